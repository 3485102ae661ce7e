/*
 * Tests the query service client against a StubServer. It covers cursor-style browsing, typed
 * argument binding, paged execution over one or several argument lists, parsing of indented
 * replies, and remote errors. Before each test the static ServiceClientFactory is given one URL
 * per query method key. QueryResultToolsTest reuses the static helpers plans, run, ids, list and
 * filter, and runs this class's setup from its own lifecycle methods.
 */
package com.cydenex.ocsf.proxyv10.qs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydenex.ocsf.proxyv10.ls.LockServiceTest;
import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientParamImpl;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;
import com.cydenex.ocsf.xml.IXMLMarshaller;

import com.sun.net.httpserver.HttpServer;

import isf.servlets.StubServer;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Columns of GET_PLAN_LIST, in the reply's (name) order: 1 DESCRIPTION, 2 PLAN_ID, 3 START_DATE,
 * 4 STATUS, 5 TOTAL_COST. Plans 1 to 5: OPEN, OPEN, CLOSED, OPEN, PAUSED.
 */
public class QueryServiceTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void pointTheFactoryAtTheStandIn() {
		String servlet = "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/arqv10/servlet/isf.servlets.gcqs.GcqsQuerySystemServlet";
		Map urls = new HashMap();
		String[] methods = {"execute", "execute-first", "execute-next", "execute-close"};
		for (int i = 0; i < methods.length; i++) {
			urls.put(methods[i], servlet);
		}
		ServiceClientFactory.init(new ServiceClientParamImpl(urls));
	}

	static IQueryResult plans() throws Exception {
		return run("GET_PLAN_LIST", new QueryArguments());
	}

	/**
	 * Wraps a single argument list in a MethodArguments block and returns the first result. A
	 * block may hold several lists, each giving its own result at its own index, as
	 * pagesCoverTheLongestOfSeveralResults shows.
	 */
	static IQueryResult run(String query, QueryArguments arguments) throws Exception {
		IQSClient client = QSClientFactory.getInstance().getQSClient(query);
		MethodArguments block = new MethodArguments();
		block.addArguments(arguments);
		client.execute(block);
		return client.getMethodResult().getQueryResult(0);
	}

	/**
	 * Rewinds first, so a result that has already been partly read still yields every row.
	 */
	static List ids(IQueryResult result, String column) throws Exception {
		List ids = new ArrayList();
		result.beforeFirst();
		while (result.next()) {
			ids.add(result.getString(column));
		}
		return ids;
	}

	/**
	 * Arrays.asList gives a fixed-size list, but List.equals compares elements only, so it equals
	 * the ArrayList built by ids.
	 */
	static List list(String... values) {
		return java.util.Arrays.asList(values);
	}

	@Test
	public void resultIsBrowsedLikeAResultSet() throws Exception {
		IQueryResult result = plans();
		// Row 1 gives PLAN_ID 1, getString(1) is DESCRIPTION, and getDouble(5) is TOTAL_COST
		// 12000.5. Row 5 has no START_DATE, so getDate returns null and wasNull then reports true.
		assertEquals(5, result.rowCount());
		assertEquals(list("DESCRIPTION", "PLAN_ID", "START_DATE", "STATUS", "TOTAL_COST"), list(result.getColumnNames()));
		assertTrue(result.next());
		assertEquals(1, result.getInt("PLAN_ID"));
		assertEquals("Mantenimiento anual", result.getString(1));
		assertEquals(12000.5, result.getDouble(5), 0.001);
		assertEquals("2024-01-15", new SimpleDateFormat("yyyy-MM-dd").format(result.getDate("START_DATE")));
		assertTrue(result.last());
		assertEquals(5, result.getLong(2));
		assertNull(result.getDate(3));
		assertTrue(result.wasNull());
		assertTrue(result.previous());
		assertEquals("Pintura exterior", result.getString("DESCRIPTION"));
		// Negative positions count from the end: with five rows, -1 is row 5 and -5 is row 1.
		// relative(2) from row 1 lands on row 3, and absolute(6) is past the end, so it returns
		// false.
		assertTrue(result.absolute(-1));
		assertEquals(5, result.getInt(2));
		assertTrue(result.absolute(-5));
		assertEquals(1, result.getInt(2));
		assertTrue(result.relative(2));
		assertEquals(3, result.getShort(2));
		assertTrue(result.first());
		assertTrue(result.isFirst());
		result.beforeFirst();
		assertTrue(result.isBeforeFirst());
		result.afterLast();
		assertTrue(result.isAfterLast());
		assertFalse(result.absolute(6));
	}

	@Test
	public void argumentsOfSeveralTypesAreBound() throws Exception {
		// The order of the add calls fixes each argument's position. The query takes exactly four
		// arguments, as the wrong-count test shows.
		QueryArguments arguments = new QueryArguments();
		arguments.addString("OPEN");
		arguments.addDate(new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-01"));
		arguments.addInt(500);
		arguments.addIntArray(new int[] {1, 2, 4});
		assertEquals(list("1", "2"), ids(run("GET_PLANS_FILTERED", arguments), "PLAN_ID"));
	}

	@Test
	public void qsTesterRunsThroughTheJVMProxySettings() throws Exception {
		// The child JVM reaches the server only through its proxy settings. The two expected lines
		// are the descriptions of rows 1 and 4.
		String text = LockServiceTest.runThroughProxy(QSTester.class, server.getAddress().getPort());
		assertTrue(text, text.contains("result1.getString(1)=Mantenimiento anual"));
		assertTrue(text, text.contains("result1.getString(1)=Pintura exterior"));
	}

	@Test
	public void pagedExecutionGivesEveryRowOnceInOrder() throws Exception {
		// true selects the paged client. The second argument of execute is the number of rows per
		// page, so 23 tasks arrive as pages of 10, 10 and 3. getMorePages is checked before each
		// getNextMethodResult, and closePag ends the paging.
		IQSClient client = QSClientFactory.getInstance().getQSClient("GET_TASK_LIST", true);
		assertTrue(client instanceof QSClientPagImpl);
		MethodArguments block = new MethodArguments();
		block.addArguments(new QueryArguments());
		client.execute(block, 10, 0);
		List seen = ids(client.getMethodResult().getQueryResult(0), "TASK_ID");
		List pageSizes = new ArrayList();
		pageSizes.add(seen.size());
		while (client.getMorePages().booleanValue()) {
			List page = ids(client.getNextMethodResult().getQueryResult(0), "TASK_ID");
			pageSizes.add(page.size());
			seen.addAll(page);
		}
		client.closePag();
		assertEquals(java.util.Arrays.asList(10, 10, 3), pageSizes);
		// The page sizes add up to 23, so this checks every TASK_ID once, from 1 to 23 in order.
		for (int i = 0; i < 23; i++) {
			assertEquals(String.valueOf(i + 1), seen.get(i));
		}
	}

	/**
	 * Builds the four arguments of GET_PLANS_FILTERED. Only the status and the id list vary
	 * between calls; the date and the int stay fixed.
	 */
	static QueryArguments filter(String status, int... planIds) throws Exception {
		QueryArguments arguments = new QueryArguments();
		arguments.addString(status);
		arguments.addDate(new SimpleDateFormat("yyyy-MM-dd").parse("2000-01-01"));
		arguments.addInt(0);
		arguments.addIntArray(planIds);
		return arguments;
	}

	@Test
	public void pagesCoverTheLongestOfSeveralResults() throws Exception {
		IQSClient client = QSClientFactory.getInstance().getQSClient("GET_PLANS_FILTERED", true);
		MethodArguments block = new MethodArguments();
		block.addArguments(filter("CLOSED", 3));
		block.addArguments(filter("OPEN", 1, 2, 4));
		// With two argument lists and one row per page, the first page holds plan 3 and plan 1.
		// The second page is empty for the first list, which is already used up, and holds plan 2
		// for the second. Paging goes on as long as the longest result has rows left.
		client.execute(block, 1, 0);
		assertEquals(list("3"), ids(client.getMethodResult().getQueryResult(0), "PLAN_ID"));
		assertEquals(list("1"), ids(client.getMethodResult().getQueryResult(1), "PLAN_ID"));
		assertTrue(client.getMorePages().booleanValue());
		IMethodResult next = client.getNextMethodResult();
		assertEquals(list(), ids(next.getQueryResult(0), "PLAN_ID"));
		assertEquals(list("2"), ids(next.getQueryResult(1), "PLAN_ID"));
		assertFalse(client.getMorePages().booleanValue());
		client.closePag();
	}

	@Test
	public void indentedRepliesReadLikeCompactOnes() throws Exception {
		// Whitespace-only text between elements must be ignored by both the plain and the paged
		// marshaller. Each child of content becomes a result named after its tag, and the
		// attributes of each row become its columns.
		String reply = "<content execution_id=\"7\" more_pages=\"false\">\n <A>\n  <row X=\"1\"/>\n  <row X=\"2\"/>\n </A>\n"
				+ " <B>\n  <row Y=\"3\"/>\n </B>\n</content>";
		IXMLMarshaller[] marshallers = {new QSArgumentsMarshalDOMImpl(), new QSArgumentsPagMarshalDOMImpl("")};
		for (int m = 0; m < marshallers.length; m++) {
			MethodResultImpl result = new MethodResultImpl();
			marshallers[m].unmarshal(new InputSource(new StringReader(reply)), result);
			assertEquals(list("1", "2"), ids(result.getQueryResult("A"), "X"));
			assertEquals(list("3"), ids(result.getQueryResult("B"), "Y"));
		}
	}

	@Test
	public void unknownQueryAndWrongArgumentCountAreRemoteErrors() throws Exception {
		try {
			// An unknown query gives error -30. A wrong argument count gives -32, with a message
			// naming the expected and the given count.
			run("NO_SUCH_QUERY", new QueryArguments());
			fail();
		} catch (RemoteExecutionException e) {
			assertEquals("[ERROR -30] Unknown query NO_SUCH_QUERY", e.getMessage());
		}
		QueryArguments arguments = new QueryArguments();
		arguments.addString("OPEN");
		try {
			run("GET_PLANS_FILTERED", arguments);
			fail();
		} catch (RemoteExecutionException e) {
			assertEquals("[ERROR -32] GET_PLANS_FILTERED takes 4 arguments, not 1", e.getMessage());
		}
	}

	@Test(expected = URLMethodNotFoundException.class)
	public void missingURLKeyIsReported() throws Exception {
		// With no URLs, getQSClient fails as soon as the key is looked up, before any call is
		// made.
		ServiceClientFactory.init(new ServiceClientParamImpl(new HashMap()));
		QSClientFactory.getInstance().getQSClient("GET_PLAN_LIST");
	}
}
