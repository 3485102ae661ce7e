/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** Who calls which method, from where, in which session. */
public class Session {
    private final User user;
    private final Country country;
    private final Language language;
    private final Profile profile;
    private final Method method;
    private final String sessionId;
    private final String authorityId;
    private final String ipAddress;

    public Session(User user, Country country, Language language, Profile profile, Method method,
            String sessionId, String authorityId, String ipAddress) {
        this.user = user;
        this.country = country;
        this.language = language;
        this.profile = profile;
        this.method = method;
        this.sessionId = sessionId;
        this.authorityId = authorityId;
        this.ipAddress = ipAddress;
    }

    public User getUser() {
        return user;
    }

    public Country getCountry() {
        return country;
    }

    public Language getLanguage() {
        return language;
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

    public String getIPAddress() {
        return ipAddress;
    }
}
