/* Stand-in for the GCXS sign-in server's servlet (see README, "stubs/"): it names the catalog
   isf.servlets.gcxs.GcxsLoginServlet.services beside it. */
package isf.servlets.gcxs;

public class GcxsLoginServlet {
}
