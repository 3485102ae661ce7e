/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * A catalog or a service class that cannot be loaded.
 */
public class ServiceParameterImplementationNotAvailable extends Exception {
    public ServiceParameterImplementationNotAvailable(String message) {
        super(message);
    }
}
