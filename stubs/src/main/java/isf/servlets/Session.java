/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * Who calls which method in which session; the stand-in has no use for the country, the language
 * and the address.
 */
public class Session {
    private final User user;
    private final Profile profile;
    private final Method method;
    private final String sessionId;
    private final String authorityId;

    public Session(User user, Country country, Language language, Profile profile, Method method,
            String sessionId, String authorityId, String ipAddress) {
        this.user = user;
        this.profile = profile;
        this.method = method;
        this.sessionId = sessionId;
        this.authorityId = authorityId;
    }

    public User getUser() {
        return user;
    }

    public Profile getProfile() {
        return profile;
    }

    public Method getMethod() {
        return method;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAuthorityId() {
        return authorityId;
    }
}
