/*
 * Holds a method name and an ordered list of QueryArguments. The add methods append an entry and
 * return its index; the set and get methods find an entry by index or by name. Name lookup builds
 * a probe QueryArguments and uses List.indexOf, so QueryArguments.equals decides which entry
 * matches.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.LinkedList;
import java.util.List;

public class MethodArguments {
  
  private String strMethodName;
  private List queryList;

  public MethodArguments() {
    strMethodName = null;
    queryList = new LinkedList();
  }
  public MethodArguments(String strMethodName) {
    this.strMethodName = strMethodName;
    queryList = new LinkedList();
  }
  public void setMethodName(String strMethodName) {
    this.strMethodName = strMethodName;
  }
  public String getMethodName() {
    return strMethodName;
  }

  /**
   * Clears the query entries only; the method name is kept.
   */
  public void reset(){
    queryList.clear();
  }
  public int getQueryArgumentsCount() {
    return queryList.size();
  }
  public boolean isEmpty() {
    return queryList.isEmpty();
  }

  
  public int addNoArguments()  {
    queryList.add( new QueryArguments() );
    // Index of the appended entry: the third add returns 2.
    return queryList.size() - 1;
  }
  public int addNoArguments(String strQueryName)  {
    queryList.add( new QueryArguments(strQueryName) );
    return queryList.size() - 1;
  }
  public int addArguments(QueryArguments queryArgs)  {
      queryList.add( queryArgs );
    return queryList.size() - 1;
  }
  
  /**
   * An unknown name gives index -1, which checkIndex rejects with IndexOutOfBoundsException;
   * checkIndex never returns false, so every call either replaces the entry or throws.
   */
  public void setNoArguments(String strQueryName) throws IndexOutOfBoundsException {
    int iQueryIndex = indexOf(strQueryName);
    if( checkIndex(iQueryIndex) ){
        queryList.set( iQueryIndex, new QueryArguments(strQueryName) );
    }
  }
  public void setNoArguments(int iQueryIndex) throws IndexOutOfBoundsException {
    if( checkIndex(iQueryIndex) ){
        queryList.set( iQueryIndex, new QueryArguments() );
    }
  }
  public void setArguments(QueryArguments queryArgs) throws IndexOutOfBoundsException {   
    int iQueryIndex = indexOf(queryArgs);
    setArguments(iQueryIndex,queryArgs);
  }
  public void setArguments(String strQueryName, QueryArguments queryArgs) throws IndexOutOfBoundsException {
    // Renames the caller's QueryArguments object itself before the lookup, so the entry replaced
    // is the one equal to it under the new name.
    queryArgs.setQueryName(strQueryName);
    setArguments(queryArgs);
  }
  public void setArguments(int iQueryIndex, QueryArguments queryArgs) throws IndexOutOfBoundsException {
    if( checkIndex(iQueryIndex) ){
      queryList.set( iQueryIndex, queryArgs );
    }
  }
  
  /**
   * A missing name throws IndexOutOfBoundsException through checkIndex rather than returning null.
   */
  public QueryArguments getArguments(String strQueryName) {
    return getArguments( indexOf(strQueryName) );
  }
  public QueryArguments getArguments(int iQueryIndex){
    QueryArguments queryArgs = null;
    if( checkIndex(iQueryIndex) ){
      queryArgs = (QueryArguments) queryList.get(iQueryIndex);
    }
    return queryArgs;
  }
  
  /**
   * Concatenates each entry's toString in list order and ends with CR LF.
   */
  public String toString() {
    String aux = new String();
    aux = aux + "Arguments for method " + strMethodName + ": ";
    for(int i = 0; i < queryList.size(); i++){
      aux = aux + queryList.get(i).toString();
    }
    aux = aux + "\r\n";
    return aux;
  }

  /**
   * Unlike getArguments, this makes no checkIndex call; a bad index fails inside LinkedList.get
   * with IndexOutOfBoundsException.
   */
  protected QueryArguments getQueryArgument(int index) {
      return (QueryArguments) queryList.get(index);
  }
  
  private int indexOf(String strQueryName) {
    QueryArguments queryArgs = new QueryArguments(strQueryName,false);
    return indexOf( queryArgs );
  }  
  private int indexOf(QueryArguments queryArgs) {
    return queryList.indexOf(queryArgs);
  } 
   
  private boolean checkIndex(int iArgIndex) throws IndexOutOfBoundsException {
    if(iArgIndex < 0 || iArgIndex >= queryList.size() ){
          throw new IndexOutOfBoundsException();
      }
      return true;
    }
}
