/*
 * Row filter that accepts the current row only when every filter in the combined collection
 * accepts it.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.Collection;
import java.util.Iterator;

public class RowsFilterAND extends AbstractRowsFilterCombined
{
	public RowsFilterAND(IRowsFilter filter1, IRowsFilter filter2)
	{
		super(filter1, filter2);
	}

	public RowsFilterAND(Collection filters)
	{
		super(filters);
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		// An empty collection rejects the row. The loop stops at the first rejection, so later
		// filters are not evaluated.
		boolean b = !filters.isEmpty();
		Iterator iterator = filters.iterator();
		while (b && iterator.hasNext())
		{
			b = ((IRowsFilter)iterator.next()).accepted(queryResult);
		}
		return b;
	}
}
