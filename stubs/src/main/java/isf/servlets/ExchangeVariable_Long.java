/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** An optional simple member holding a Long. */
public class ExchangeVariable_Long extends ExchangeVariable {
    public ExchangeVariable_Long(String name, String description) {
        super(name, Long.class, null);
    }
}
