/*
 * An IQueryResult that also returns the result it is built on; FilteredQueryResult implements it.
 */
package com.cydenex.ocsf.proxyv10.qs;

public interface IQueryResultProxy extends  IQueryResult {
    IQueryResult getSource();
}
