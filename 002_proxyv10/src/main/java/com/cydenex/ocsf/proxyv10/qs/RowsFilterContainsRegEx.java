/*
 * Row filter that accepts the current row when part of the column text matches a regular
 * expression, with optional case folding.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.regex.Pattern;

public class RowsFilterContainsRegEx extends AbstractRowsFilter
{
	protected final boolean ignoreCase;

	public RowsFilterContainsRegEx(int fieldIndex, String regex, boolean ignoreCase)
	{
		super(fieldIndex, regex);
		this.ignoreCase = ignoreCase;
	}

	public boolean accepted(IQueryResult queryResult) throws QSExecutionException
	{
		final String s = queryResult.getString(fieldIndex);
		// Wrapping the value in ".*" makes matches() act like a find. The pattern is compiled
		// again on every row.
		return value != null && s != null ?
												Pattern.compile(".*" + value + ".*",
		                             ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(s).matches() :
												false;
	}

}
