/*
 * Row filter that accepts the current row when the column text equals the configured value,
 * optionally ignoring case.
 */
package com.cydenex.ocsf.proxyv10.qs;

public class RowsFilterEQ extends AbstractRowsFilter
{
	protected final boolean ignoreCase;

	public RowsFilterEQ(int fieldIndex, String value, boolean ignoreCase)
	{
		super(fieldIndex, value);
		this.ignoreCase = ignoreCase;
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		final String s = queryResult.getString(fieldIndex);
		// A null value matches only a null column. Otherwise a null column makes equals or
		// equalsIgnoreCase return false.
		final boolean x = value == null ? s == null :
				(ignoreCase ? value.equalsIgnoreCase(s) : value.equals(s));
		return x;
	}

}
