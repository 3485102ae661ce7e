package com.cydenex.ocsf.proxyv10.qs;

import java.util.HashMap;
import java.util.Map;

/**
 * Use it when you'd like to provide some proxy abilities to
 * a specific IMethodResult implementation.
 * For example, you might want to change the values of retrieved
 * QueryResults,or even some IQueryResult properties,for example,
 * type(browse mode),paginable or maxNumReturnedRows.
 */
public class ProxyMethodResult implements IMethodResult {
    private final IMethodResult src;
    private final IQueryResult[] queries;
    private final Map mapQueries = new HashMap();

    /**
     * Query results are captured once, so replacements made through setQueryResult affect only
     * this proxy.
     */
    public ProxyMethodResult(IMethodResult src) throws QSExecutionException {
        this.src = src;
        this.queries = new IQueryResult[src.getQueryResultCount()];
        for (int i=0; i < queries.length; i++) {
            queries[i] = src.getQueryResult(i);
        }
    }

    public int getQueryResultCount() {
        return src.getQueryResultCount();
    }

    public IQueryResult getQueryResult(int index) throws IndexOutOfBoundsException, QSExecutionException {
        return queries[index];
    }

    /**
     * Results replaced by name take precedence; any other name is answered by the wrapped result.
     */
    public IQueryResult getQueryResult(String name) throws NameNotFoundException, QSExecutionException {
        IQueryResult queryResult = (IQueryResult)mapQueries.get(name);
        if (queryResult == null) {
            queryResult = src.getQueryResult(name);
        }
        return queryResult;
    }

    public void close() {
        src.close();
    }

    public boolean isValid() {
        return src.isValid();
    }

    /**
     * index must be below getQueryResultCount(). This is the only place that keeps index and name
     * lookups in step.
     */
    public void setQueryResult(int index, String name, IQueryResult queryResult) {
        this.queries[index] = queryResult;
        this.mapQueries.put(name,queryResult);
    }
}
