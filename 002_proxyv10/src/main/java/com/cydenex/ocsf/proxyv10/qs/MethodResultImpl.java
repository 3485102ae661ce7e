/*
 * Package-private IMethodResult holding query results in a list, with a map from query name to an
 * Integer index into that list. It is valid from construction, and setResults installs the list
 * and the map. Lookup by name resolves the index and then defers to lookup by index. Close
 * invalidates the result and releases both.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.List;
import java.util.Map;

class MethodResultImpl implements IMethodResult {
   
  private boolean bIsValid;
  private String strMethodName;
  /**
   * Values are Integer positions in resultList.
   */
  private Map queryMap;
  private List resultList;
  private int iBrowseMode;
  private boolean bEnablePagin;
  
  protected MethodResultImpl(){
    bIsValid = false;
    queryMap = null;
    resultList = null;
    strMethodName = null;
    iBrowseMode = IQueryResult.TYPE_ANY_ORDER;
    bEnablePagin = false;
    bIsValid = true;
  }     
  protected MethodResultImpl(int iBrowseMode, boolean bEnablePagin){
    bIsValid = false;
    queryMap = null;
    resultList = null;
    strMethodName = null;
    this.iBrowseMode = iBrowseMode;
    this.bEnablePagin = bEnablePagin;
    bIsValid = true;
  }     
    
  protected void setResults(List resultList, Map queryMap) { 
    this.resultList = resultList;
    this.queryMap = queryMap;
    bIsValid = true;
  }


  public void close() {
    // The bIsValid test makes a second close do nothing. The count is read and each result closed
    // before resultList is set to null, since getQueryResultCount reports 0 once the list is gone.
    // queryMap.clear empties the map that was passed to setResults.
    if( bIsValid ) {
        bIsValid = false;
        if(queryMap != null)
            queryMap.clear();
        queryMap = null;
        
        int queryCount = getQueryResultCount();
        for(int i = 0; i < queryCount; i++) {
            IQueryResult result = (IQueryResult) resultList.get(i);
            result.close();
        }
        resultList = null;
    }
  }
  

  public IQueryResult getQueryResult(String queryName) throws NameNotFoundException, QSExecutionException {
    IQueryResult result = null;
    // A valid result with no map yet returns null; an unknown name throws NameNotFoundException.
    if( checkIsValid() && queryMap != null) {
        Integer indexInt = (Integer) queryMap.get(queryName);
        if(indexInt == null)
          throw new NameNotFoundException( "QUERY NAME " + queryName + " NOT FOUND" );
        
        result = getQueryResult(indexInt.intValue());
    }
    return result;
  }
  public IQueryResult getQueryResult(int iQueryIndex) throws IndexOutOfBoundsException, QSExecutionException {
    IQueryResult result = null;
    // Throws QSExecutionException after close and IndexOutOfBoundsException for an index outside 0
    // to size - 1.
    if( checkIsValid() && checkIndex(iQueryIndex) && resultList != null ) {
      result = (IQueryResult) resultList.get(iQueryIndex);
    }
    return result;
  }
  public int getQueryResultCount() {
      int retVal = 0;
      if(resultList != null)
            retVal = resultList.size();
      return retVal;
  }
  public boolean isValid() {
    return bIsValid;
  }
  
  private boolean checkIsValid() throws QSExecutionException {
      if( !isValid() )
            throw new QSExecutionException( "QUERY SYSTEM METHOD IS NOT VALID" );
      return true;
  }
  private boolean checkIndex(int iArgIndex) throws IndexOutOfBoundsException {
    if( iArgIndex < 0 || iArgIndex >= resultList.size()) {
          throw new IndexOutOfBoundsException();
      }
    return true;
  }
}
