/*
 * Contract for a client that executes a method call and exposes the outcome as an IMethodResult. A
 * call can take MethodArguments, MethodArguments with a long start row and row count, or no
 * arguments. Executing and fetching the next result can fail with remote or IO exceptions, while
 * getMethodResult only throws QSExecutionException.
 */
package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import java.io.IOException;

public interface IQSClient {    
   void execute(MethodArguments methodArgs) throws QSExecutionException, RemoteExecutionException, IOException;
   void execute(MethodArguments methodArgs, long initRow, long numRows) throws QSExecutionException, RemoteExecutionException, IOException;
   void execute() throws QSExecutionException, RemoteExecutionException, IOException;
   IMethodResult getMethodResult() throws QSExecutionException;
   IMethodResult getNextMethodResult() throws QSExecutionException, URLMethodNotFoundException, RemoteExecutionException, IOException;
   void close();
   void closePag() throws URLMethodNotFoundException, RemoteExecutionException, IOException;
   boolean isValid();
   Boolean getMorePages();
}
