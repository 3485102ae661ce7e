/*
 * Row filter that accepts the current row when at least one filter in the combined collection
 * accepts it.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.Collection;
import java.util.Iterator;

public class RowsFilterOR extends AbstractRowsFilterCombined
{
	public RowsFilterOR(IRowsFilter filter1, IRowsFilter filter2)
	{
		super(filter1, filter2);
	}

	public RowsFilterOR(Collection filters)
	{
		super(filters);
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		// Starting from false makes an empty collection reject the row. Evaluation stops at the
		// first filter that accepts.
		boolean b = false;
		Iterator iterator = filters.iterator();
		while (!b && iterator.hasNext())
		{
			b = ((IRowsFilter)iterator.next()).accepted(queryResult);
		}
		return b;
	}
}
