/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * One method of a catalog. ServiceManager makes a new instance for each call and hands it the
 * caller's session.
 */
public abstract class Service {
    protected Session session;

    public abstract Result execute(Request request) throws InvalidRequest, BusinessRuleException;
}
