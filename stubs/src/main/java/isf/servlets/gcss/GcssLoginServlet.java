/* Stand-in for the GCSS sign-in server's servlet (see README, "stubs/"): it names the catalog
   isf.servlets.gcss.GcssLoginServlet.services beside it. */
package isf.servlets.gcss;

public class GcssLoginServlet {
}
