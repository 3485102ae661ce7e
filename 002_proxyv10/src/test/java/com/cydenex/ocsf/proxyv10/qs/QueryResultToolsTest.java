/*
 * Tests tools that work on an existing query result: row filters, OrderedQueryResult,
 * UniqueValuesCollector, bean-backed results and method result wrappers. This class reuses
 * QueryServiceTest's server lifecycle and factory setup, and before each test it fetches a fresh
 * GET_PLAN_LIST result. The expected PLAN_ID lists refer to that result's five rows. Filters and
 * collectors read through the result's cursor, so the helpers rewind it before use.
 */
package com.cydenex.ocsf.proxyv10.qs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Filters, ordering and collectors over GET_PLAN_LIST (columns as in QueryServiceTest). */
public class QueryResultToolsTest {

	/**
	 * These are 1-based column positions in the name order that QueryServiceTest documents. The
	 * filters and the collector take positions, not names.
	 */
	private static final int DESCRIPTION = 1, PLAN_ID = 2, STATUS = 4;

	private QueryServiceTest service = new QueryServiceTest();
	private IQueryResult plans;

	@BeforeClass
	public static void startServer() throws Exception {
		QueryServiceTest.startServer();
	}

	@AfterClass
	public static void stopServer() {
		QueryServiceTest.stopServer();
	}

	@Before
	public void readPlans() throws Exception {
		service.pointTheFactoryAtTheStandIn();
		plans = QueryServiceTest.plans();
	}

	/**
	 * Wraps the result in a FilteredQueryResult with one filter and returns the PLAN_ID values of
	 * the rows that pass, in row order.
	 */
	private List filtered(IRowsFilter filter) throws Exception {
		plans.beforeFirst();
		return QueryServiceTest.ids(new FilteredQueryResult(plans, new IRowsFilter[] {filter}), "PLAN_ID");
	}

	@Test
	public void filtersKeepExactlyTheMatchingRows() throws Exception {
		// The true flag ignores case: "open" matches OPEN in rows 1, 2 and 4. With false, nothing
		// matches, while the exact "CLOSED" and "PAUSED" further down do match.
		IRowsFilter open = new RowsFilterEQ(STATUS, "open", true);
		assertEquals(QueryServiceTest.list("1", "2", "4"), filtered(open));
		assertEquals(QueryServiceTest.list(), filtered(new RowsFilterEQ(STATUS, "open", false)));
		// Both bounds are exclusive: against "3", GT keeps 4 and 5, and LT keeps 1 and 2.
		assertEquals(QueryServiceTest.list("4", "5"), filtered(new RowsFilterGT(PLAN_ID, "3")));
		assertEquals(QueryServiceTest.list("1", "2"), filtered(new RowsFilterLT(PLAN_ID, "3")));
		assertEquals(QueryServiceTest.list("2", "3"), filtered(new RowsFilterContains(DESCRIPTION, " de ")));
		// The pattern is upper case yet it matches, so here too true makes the match ignore case.
		assertEquals(QueryServiceTest.list("5"), filtered(new RowsFilterContainsRegEx(DESCRIPTION, "EL[e\u00e9]CTRICA", true)));
		// The combined filters work as set operations. AND of open {1,2,4} with id>1 gives {2,4}.
		// XOR with id<3 {1,2} leaves {4}. NOT open gives {3,5}.
		assertEquals(QueryServiceTest.list("2", "4"), filtered(new RowsFilterAND(open, new RowsFilterGT(PLAN_ID, "1"))));
		assertEquals(QueryServiceTest.list("3", "5"), filtered(new RowsFilterOR(
				new RowsFilterEQ(STATUS, "CLOSED", false), new RowsFilterEQ(STATUS, "PAUSED", false))));
		assertEquals(QueryServiceTest.list("4"), filtered(new RowsFilterXOR(open, new RowsFilterLT(PLAN_ID, "3"))));
		assertEquals(QueryServiceTest.list("3", "5"), filtered(new RowsFilterNOT(open)));
	}

	@Test
	public void orderedResultSortsByTypedColumnsAndReorders() throws Exception {
		// One TypeInfo per column, in column order, which sets how each column is compared.
		// reorder replaces the sort keys on the same object and sorts again. Plan 5 ends up last
		// under both orders.
		OrderedQueryResult.TypeInfo[] types = OrderedQueryResult.TypeInfo.decodeFromArray(
				new String[] {"TEXT", "INTEGER", "DATETIME", "TEXT-IGNORE-CASE", "DOUBLE"});
		OrderedQueryResult ordered = new OrderedQueryResult(plans, types,
				OrderedQueryResult.OrderInfo.decodeFromArray(new String[] {"3+", "4-"}));
		assertEquals(QueryServiceTest.list("3", "1", "2", "4", "5"), QueryServiceTest.ids(ordered, "PLAN_ID"));
		ordered.reorder(new OrderedQueryResult.OrderInfo[] {new OrderedQueryResult.OrderInfo(2, false)});
		assertEquals(QueryServiceTest.list("4", "2", "1", "3", "5"), QueryServiceTest.ids(ordered, "PLAN_ID"));
		// absolute(-1) addresses the last row in sorted order, not in server order.
		assertTrue(ordered.absolute(-1));
		assertEquals(5, ordered.getInt(PLAN_ID));
	}

	@Test
	public void uniqueValuesAreDistinctAndSorted() throws Exception {
		// STATUS holds OPEN three times plus CLOSED and PAUSED, and each value is expected once,
		// in sorted order. Rewinding first means the outcome does not depend on where the cursor
		// was left.
		plans.beforeFirst();
		List values = new ArrayList();
		for (Iterator i = new UniqueValuesCollector(plans, STATUS, false).iterator(); i.hasNext();) {
			values.add(i.next());
		}
		assertEquals(QueryServiceTest.list("CLOSED", "OPEN", "PAUSED"), values);
	}

	/**
	 * A plain bean whose getters BeanIteratorMethodResult reads through the property names "name"
	 * and "age".
	 */
	public static class Person {
		private final String name;
		private final int age;

		public Person(String name, int age) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public int getAge() {
			return age;
		}
	}

	@Test
	public void beanIteratorReadsEveryBeanByIndexAndByName() throws Exception {
		List people = Arrays.asList(new Person("Ana", 30), new Person("Luis", 41));
		// Columns follow the order of the names array and are 1-based. After the end, beforeFirst
		// restarts at Ana even though a one-pass Iterator cannot restart, so the result must hold
		// the rows it has read.
		IQueryResult result = new BeanIteratorMethodResult("people", people.iterator(), Person.class,
				new String[] {"name", "age"}).getQueryResult("people");
		assertTrue(result.isBeforeFirst());
		assertEquals("name", result.getColumnName(1));
		assertEquals("age", result.getColumnName(2));
		assertTrue(result.next());
		assertEquals("Ana", result.getString("name"));
		assertEquals(30, result.getInt("age"));
		assertEquals("Ana", result.getString(1));
		assertTrue(result.next());
		assertEquals(41, result.getInt("age"));
		assertFalse(result.next());
		result.beforeFirst();
		assertTrue(result.next());
		assertEquals("Ana", result.getString("name"));
	}

	@Test
	public void proxyAndBasicMethodResultsSubstituteResults() throws Exception {
		// A single result is reachable by index 0 and by its name. The proxy puts open at index 0
		// under a new name, while the old name still resolves to plans through the wrapped result,
		// and the count stays 1.
		IQueryResult open = new FilteredQueryResult(plans, new IRowsFilter[] {new RowsFilterEQ(STATUS, "OPEN", false)});
		MethodResultBasicImpl basic = new MethodResultBasicImpl("GET_PLAN_LIST", plans);
		assertSame(plans, basic.getQueryResult(0));
		assertSame(plans, basic.getQueryResult("GET_PLAN_LIST"));
		ProxyMethodResult proxy = new ProxyMethodResult(basic);
		proxy.setQueryResult(0, "OPEN_PLANS", open);
		assertSame(open, proxy.getQueryResult(0));
		assertSame(open, proxy.getQueryResult("OPEN_PLANS"));
		assertSame(plans, proxy.getQueryResult("GET_PLAN_LIST"));
		assertEquals(1, proxy.getQueryResultCount());
	}
}
