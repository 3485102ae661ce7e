/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

public class Country {
    private String countryCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
