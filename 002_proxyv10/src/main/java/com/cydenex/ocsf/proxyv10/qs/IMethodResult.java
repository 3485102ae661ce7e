/*
 * Contract for a method's result: a count of query results fetched by name or index, plus close
 * and a validity check.
 */
package com.cydenex.ocsf.proxyv10.qs;

public interface IMethodResult {   
   int getQueryResultCount();
   IQueryResult getQueryResult(String strQueryName) throws NameNotFoundException, QSExecutionException;
   IQueryResult getQueryResult(int iQueryIndex) throws IndexOutOfBoundsException, QSExecutionException;
   void close();
   boolean isValid();
}
