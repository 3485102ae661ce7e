/*
 * Row test that FilteredQueryResult applies to each source row, read through a non-browsable view.
 */
package com.cydenex.ocsf.proxyv10.qs;

public interface IRowsFilter {
  boolean accepted(IQueryResult query) throws QSExecutionException; 
}
