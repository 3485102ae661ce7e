/*
 * An IMethodResult backed by a Map from query name to IQueryResult, with index access following
 * the map's iteration order. Closing closes each query result and marks this invalid; the getters
 * do not check that flag.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class MethodResultBasicImpl implements IMethodResult {
    
    private final Map queries;
    private boolean closed = false;
    
    public MethodResultBasicImpl(Map queries) {
       this.queries = queries;
    }
    public MethodResultBasicImpl(String name, IQueryResult query) {
        this(Collections.singletonMap(name,query));
    }
    
    public void close() {
        for(Iterator iterator = queries.values().iterator(); iterator.hasNext();)
            ( (IQueryResult) iterator.next()).close();
        closed = true;
    }
    public boolean isValid() {
        return closed ? false:true;
    }
    public int getQueryResultCount() { 
        return queries.size();
    }
    public IQueryResult getQueryResult(int index) throws IndexOutOfBoundsException, QSExecutionException {
        IQueryResult query = null;
        // n counts the values taken: index 1 stops after the second value with n = 1. A negative
        // index takes none and leaves query null, and an index past the end exits with n still
        // below it; both cases throw.
        int n = -1;
        for(Iterator iterator = queries.values().iterator(); iterator.hasNext() && n < index; n++)
             query = ( (IQueryResult) iterator.next());
        if(query == null || n < index)  throw new IndexOutOfBoundsException();
        return query;
    }
    public IQueryResult getQueryResult(String name) throws NameNotFoundException, QSExecutionException  {
        // Throws no NameNotFoundException; a missing name yields whatever queries.get returns.
        return (IQueryResult) queries.get(name);
    }
}
