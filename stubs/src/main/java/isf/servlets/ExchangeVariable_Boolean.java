/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** A simple member holding a Boolean. */
public class ExchangeVariable_Boolean extends ExchangeVariable {
    public ExchangeVariable_Boolean(String name, String description, boolean mandatory) {
        super(name, Boolean.class, null);
    }
}
