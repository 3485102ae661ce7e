/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** A simple member holding an Integer, read as its default until a value is written. */
public class ExchangeVariable_Int extends ExchangeVariable {
    public ExchangeVariable_Int(String name, String description, Integer defaultValue) {
        super(name, Integer.class, defaultValue);
    }
}
