/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

public class Language {
    private String languageCode;

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
