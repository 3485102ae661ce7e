/*
 * Runs a named query in a single request through the service client the factory creates for
 * "execute", without paging. A caller passes arguments to execute(MethodArguments), which stamps
 * this client's method name onto them, and then reads the filled result from getMethodResult. Once
 * close() runs, execute, getMethodResult and getNextMethodResult throw QSExecutionException.
 */
package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.proxyv10.sc.IServiceClient;
import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;

class QSClientImpl implements IQSClient
{
	public static final String	QUERY_SYSTEM_METHOD_NAME	= "execute";

	private boolean				bIsValid					= false;
	private String				strMethodName				= null;
	private MethodArguments		arguments					= null;
	private IMethodResult		results						= null;
	private int					iBrowseMode					= ResultSet.TYPE_FORWARD_ONLY;

	private boolean				bEnablePagin				= false;

	private IServiceClient		serviceClient			= null;

	protected QSClientImpl(String strMethodName, int iBrowseMode, boolean bEnablePagin)
		throws URLMethodNotFoundException
	{
		this.strMethodName = strMethodName;
		this.iBrowseMode = iBrowseMode;

		this.bEnablePagin = bEnablePagin;

		try
		{
			// A MalformedURLException from the factory is rethrown as URLMethodNotFoundException
			// with the same message, so no client is returned.
			this.serviceClient = ServiceClientFactory.getInstance().createServiceClient(QUERY_SYSTEM_METHOD_NAME);
		}
		catch (MalformedURLException mfurle)
		{
			throw new URLMethodNotFoundException(mfurle.getMessage());
		}
		this.bIsValid = true;
	}

	public void close()
	{
		if (this.results != null)
		{
			this.results.close();
		}

		// Both the execute and result-getter checks fail after this, with the validity check
		// tested first.
		this.arguments = null;
		this.bIsValid = false;
	}

	public void closePag()
	{
		this.close();
	}

	public void execute(MethodArguments arguments)
		throws QSExecutionException, RemoteExecutionException, IOException
	{
 		this.arguments = arguments;
		// setMethodName alters the caller's own MethodArguments object.
		this.arguments.setMethodName(strMethodName);
		this.execute();
	}

	public void execute(MethodArguments arguments, long ll_page_size, long ll_cache_type)
		throws QSExecutionException, RemoteExecutionException, IOException
	{
 		this.arguments = arguments;
		this.arguments.setMethodName(strMethodName);
		this.execute();
	}

	public void execute()
		throws QSExecutionException, RemoteExecutionException, IOException
	{

		if (!this.bIsValid)
		{
			throw new QSExecutionException("QUERY SYSTEM METHOD IS NOT VALID");
		}
		if (this.arguments == null)
		{
			throw new QSExecutionException("ARGUMENTS ARE NOT SET");
		}
		this.executeService();
	}

	public IMethodResult getMethodResult()
		throws QSExecutionException
	{
		if (!this.bIsValid)
		{
			throw new QSExecutionException("QUERY SYSTEM METHOD IS NOT VALID");
		}
		return this.results;
	}

	public IMethodResult getNextMethodResult()
		throws QSExecutionException
	{
		IMethodResult nullResults = null;
		if (!this.bIsValid)
		{
			throw new QSExecutionException("QUERY SYSTEM METHOD IS NOT VALID");
		}
		// After the validity check this always returns null.
		return nullResults;
	}

	public boolean isValid()
	{
		return this.bIsValid;
	}


	public Boolean getMorePages()
	{
		return (new Boolean(false));
	}


	private void executeService()
		throws RemoteExecutionException, IOException
	{
		// One result object is reused across executions: its earlier contents are closed before
		// the new call. A reference taken earlier from getMethodResult is therefore this same
		// object.
		if (this.results == null)
		{
			this.results = new MethodResultImpl();
		}
		else
		{
			this.results.close();
		}

		QSArgumentsMarshalDOMImpl marshal = new QSArgumentsMarshalDOMImpl();

		// The same marshaller object is passed in both marshaller positions of the service call.
		this.serviceClient.execute(this.arguments, marshal, this.results, marshal);
		this.bIsValid = true;
	}

}
