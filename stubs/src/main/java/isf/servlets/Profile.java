/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

public class Profile {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
