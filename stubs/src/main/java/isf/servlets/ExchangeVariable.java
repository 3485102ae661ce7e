/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * A simple member of an ExchangeStructure: its name, the type of its values and the value it
 * holds. The stand-in has no use for the description and the mandatory flag.
 */
public abstract class ExchangeVariable {
    private final String name;
    private final Class type;
    private final Object defaultValue;
    Object value;

    protected ExchangeVariable(String name, Class type, Object defaultValue) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    /** Checks the type of a value before it is stored. */
    void write(Object obj) throws InvalidResult {
        if (obj != null && !type.isInstance(obj)) {
            throw new InvalidResult(name + ": " + obj.getClass().getName() + " is not a " + type.getName());
        }
        value = obj;
    }

    /** The value held, or the default; a required read of neither is an InvalidRequest. */
    Object read(boolean required) throws InvalidRequest {
        Object obj = value != null ? value : defaultValue;
        if (obj == null && required) {
            throw new InvalidRequest("Missing value: " + name);
        }
        return obj;
    }
}
