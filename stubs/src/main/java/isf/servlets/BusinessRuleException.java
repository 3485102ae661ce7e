/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** A service's refusal: a code, a message and a description. */
public class BusinessRuleException extends Exception {
    private final int errorCode;
    private final String errorDescription;

    public BusinessRuleException(int errorCode, String message, String errorDescription) {
        super(message);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
