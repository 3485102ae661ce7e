/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/**
 * A simple member of an ExchangeStructure: its name, its description, whether it is mandatory,
 * the type of its values and the value it holds.
 */
public abstract class ExchangeVariable {
    private final String name;
    private final String description;
    private final boolean mandatory;
    private final Class type;
    private final Object defaultValue;
    Object value;

    protected ExchangeVariable(String name, String description, boolean mandatory, Class type, Object defaultValue) {
        this.name = name;
        this.description = description;
        this.mandatory = mandatory;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMandatory() {
        return mandatory;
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
