/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * A request, or a value read from a structure, that is not valid.
 */
public class InvalidRequest extends Exception {
    public InvalidRequest(String message) {
        super(message);
    }
}
