/*
 * Negates a wrapped filter, so it accepts every row that filter rejects, including rows with null
 * columns.
 */
package com.cydenex.ocsf.proxyv10.qs;

public class RowsFilterNOT implements IRowsFilter
{
	protected final IRowsFilter filter;

	public RowsFilterNOT(IRowsFilter filter)
	{
		this.filter = filter;
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		return !filter.accepted(queryResult);
	}
}
