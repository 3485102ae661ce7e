/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * A result, or a value written into a structure, that is not valid.
 */
public class InvalidResult extends Exception {
    public InvalidResult(String message) {
        super(message);
    }
}
