/*
 * Row filter that accepts rows whose column text sorts after the configured value.
 */
package com.cydenex.ocsf.proxyv10.qs;

public class RowsFilterGT extends AbstractRowsFilter
{
	public RowsFilterGT(int fieldIndex, String value)
	{
		super(fieldIndex, value);
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		final String s = queryResult.getString(fieldIndex);
		// The comparison is by string, not by number. With value "9", a column holding "10" is
		// rejected.
		return value == null || s == null ? false : value.compareTo(s) < 0;
	}

}
