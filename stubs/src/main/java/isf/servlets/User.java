/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

/** The caller of a service. */
public class User {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
