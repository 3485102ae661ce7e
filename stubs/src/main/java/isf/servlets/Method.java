/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** The name of the method a session calls. */
public class Method {
    private final String name;

    public Method(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
