/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** A simple member holding a String. */
public class ExchangeVariable_String extends ExchangeVariable {
    public ExchangeVariable_String(String name, String description, boolean mandatory) {
        super(name, String.class, null);
    }

    public ExchangeVariable_String(String name, String description) {
        this(name, description, false);
    }
}
