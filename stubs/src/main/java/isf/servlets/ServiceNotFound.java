/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * No service in the catalog for the request's method.
 */
public class ServiceNotFound extends Exception {
    public ServiceNotFound(String message) {
        super(message);
    }
}
