/* Stand-in for the query server's servlet (see README, "stubs/"): it names the catalog
   isf.servlets.gcqs.GcqsQuerySystemServlet.services beside it. */
package isf.servlets.gcqs;

public class GcqsQuerySystemServlet {
}
