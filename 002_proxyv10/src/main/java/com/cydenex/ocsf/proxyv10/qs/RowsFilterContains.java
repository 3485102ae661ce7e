/*
 * Row filter that accepts the current row when the column text contains the configured value as a
 * substring.
 */
package com.cydenex.ocsf.proxyv10.qs;

public class RowsFilterContains extends AbstractRowsFilter
{
	public RowsFilterContains(int fieldIndex, String value)
	{
		super(fieldIndex, value);
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		// A null column or a null value rejects the row. QueryResultImpl also returns null for
		// empty strings.
		final String s = queryResult.getString(fieldIndex);
		return value != null && s != null ?
				s.indexOf(value) >= 0 :
				false;
	}

}
