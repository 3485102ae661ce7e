/* Stand-in for the lock server's servlet (see README, "stubs/"): it names the catalog
   isf.servlets.gcls.GclsRegisterBlockServlet.services beside it. */
package isf.servlets.gcls;

public class GclsRegisterBlockServlet {
}
