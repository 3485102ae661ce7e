/*
 * Accepts the current row when exactly one of the two filters accepts it.
 */
package com.cydenex.ocsf.proxyv10.qs;

public class RowsFilterXOR implements IRowsFilter
{
	protected final IRowsFilter filter1;
	protected final IRowsFilter filter2;

	public RowsFilterXOR(IRowsFilter filter1, IRowsFilter filter2)
	{
		this.filter1 = filter1;
		this.filter2 = filter2;
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		boolean b = filter1.accepted(queryResult);
		// Both filters are always evaluated, and != on booleans gives exclusive or. For example,
		// true and true yields false.
		b = b != filter2.accepted(queryResult);
		return b;
	}
}
