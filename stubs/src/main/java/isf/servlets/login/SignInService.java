/* Stand-in for the sign-in servers' services (see README, "stubs/"); GCSS and GCXS share it. */
package isf.servlets.login;

import isf.servlets.BusinessRuleException;
import isf.servlets.Request;
import isf.servlets.Result;
import isf.servlets.Service;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * Checks login and password against users.properties, hands out a session and authority id, and
 * keeps sessions, changed passwords, chosen profiles and each user's settings in memory.
 */
public class SignInService extends Service {
    private static final String AUTHORITY_ID = "1";
    private static final Map USERS = loadUsers();
    /** sessionId to login */
    private static final Map SESSIONS = new HashMap();

    private static class User {
        String login, id, name, password, lastProfile;
        String[][] profiles;
        boolean expired;
        int optimistLock = 1;
        Map settings = new TreeMap();
    }

    private static Map loadUsers() {
        Properties props = new Properties();
        try (InputStream in = SignInService.class.getResourceAsStream("users.properties")) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map users = new HashMap();
        for (String login : props.stringPropertyNames()) {
            String[] data = props.getProperty(login).split(";");
            User user = new User();
            user.login = login;
            user.id = data[0];
            user.name = data[1];
            user.password = data[2];
            String[] profiles = data[3].split(",");
            user.profiles = new String[profiles.length][];
            for (int i = 0; i < profiles.length; i++) {
                user.profiles[i] = profiles[i].split(":", 2);
            }
            user.lastProfile = user.profiles[0][0];
            user.expired = Boolean.parseBoolean(data[4]);
            users.put(login, user);
        }
        return users;
    }

    public Result execute(Request request) throws BusinessRuleException {
        String method = request.getMethod();
        Element root = request.getRoot();
        Result rs = new Result();
        synchronized (USERS) {
            if ("login".equals(method) || "updateExpiredCredentials".equals(method)) {
                Element credentials = Request.getChild(root, "credentials");
                User user = credentials == null ? null
                        : (User) USERS.get(Request.getValue(credentials, "login"));
                String password = credentials == null ? null : Request.getValue(credentials,
                        "login".equals(method) ? "password" : "oldPassword");
                if (user == null || !user.password.equals(password)) {
                    throw new BusinessRuleException(-20, "Invalid login or password", null);
                }
                if ("login".equals(method)) {
                    String sessionId = UUID.randomUUID().toString();
                    SESSIONS.put(sessionId, user.login);
                    rs.getRoot().setAttribute("userId", user.id);
                    rs.getRoot().setAttribute("userName", user.name);
                    rs.getRoot().setAttribute("profileId", user.lastProfile);
                    rs.getRoot().setAttribute("sessionId", sessionId);
                    rs.getRoot().setAttribute("authorityId", AUTHORITY_ID);
                    rs.getRoot().setAttribute("expiredCredentials", String.valueOf(user.expired));
                } else {
                    user.password = Request.getValue(credentials, "password");
                    user.expired = false;
                    rs.getRoot().setAttribute("xprofileId", user.lastProfile);
                }
                if (user.profiles.length > 1 || !"login".equals(method)) {
                    Element block = rs.addElement(rs.getRoot(), "MultipleProfiles");
                    block.setAttribute("last", user.lastProfile);
                    for (int i = 0; i < user.profiles.length; i++) {
                        Element profile = rs.addElement(block, "profile");
                        profile.setAttribute("code", user.profiles[i][0]);
                        profile.setAttribute("name", user.profiles[i][1]);
                    }
                }
                return rs;
            }
            User user = (User) USERS.get(SESSIONS.get(session.getSessionId()));
            if (user == null || !user.id.equals(String.valueOf(session.getUser().getId()))
                    || !AUTHORITY_ID.equals(session.getAuthorityId())) {
                throw new BusinessRuleException(-21, "Invalid session", "Sign in again");
            }
            if ("logoff".equals(method)) {
                SESSIONS.remove(session.getSessionId());
            } else if ("getUserSettings".equals(method)) {
                rs.getRoot().setAttribute("userId", user.id);
                rs.getRoot().setAttribute("profileId", String.valueOf(session.getProfile().getId()));
                rs.getRoot().setAttribute("optimistLock", String.valueOf(user.optimistLock));
                for (Object key : user.settings.keySet()) {
                    Element setting = rs.addElement(rs.getRoot(), "setting");
                    setting.setAttribute("name", (String) key);
                    setting.setAttribute("value", (String) user.settings.get(key));
                }
            } else if ("updateUserConfiguration".equals(method)) {
                String lock = Request.getValue(root, "optimistLock");
                if (lock == null || Integer.parseInt(lock.trim()) != user.optimistLock) {
                    throw new BusinessRuleException(-22, "Settings changed by another session",
                            "Read the settings again");
                }
                String configuration = Request.getValue(root, "userConfiguration");
                for (String line : (configuration == null ? "" : configuration).split("\n")) {
                    String[] entry = line.split("\t", 2);
                    if (entry.length == 2) {
                        user.settings.put(entry[0], entry[1]);
                    }
                }
                user.optimistLock++;
            } else {
                String profile = Request.getValue(Request.getChild(root, "associateTo"), "profile");
                for (int i = 0; i < user.profiles.length; i++) {
                    if (user.profiles[i][0].equals(profile)) {
                        user.lastProfile = profile;
                        rs.getRoot().setAttribute("profileId", profile);
                        return rs;
                    }
                }
                throw new BusinessRuleException(-23, "Profile " + profile + " not granted to " + user.login, null);
            }
        }
        return rs;
    }
}
