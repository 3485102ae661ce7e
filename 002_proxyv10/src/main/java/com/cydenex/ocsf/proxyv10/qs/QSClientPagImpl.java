/*
 * Runs a named query as a paged session across three service clients. "execute-first" opens the
 * session, "execute-next" fetches further pages and "execute-close" ends it. Each response's
 * execution_id and more_pages are copied into this client, and next and close requests send that
 * id back. The next and close clients are created on first use. Each request kind keeps its own
 * result object, closed and refilled on every repeat, and close() closes all three.
 */
package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.proxyv10.sc.IServiceClient;
import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;

class QSClientPagImpl implements IQSClient
{
	public static final String	QUERY_SYSTEM_METHOD_NAME		= "execute-first";
	public static final String	QUERY_SYSTEM_METHOD_NAME_NEXT	= "execute-next";
	public static final String	QUERY_SYSTEM_METHOD_NAME_CLOSE	= "execute-close";

	private boolean				bIsValid					= false;
	private String				strMethodName				= null;
	private MethodArguments		arguments					= null;
	private IMethodResult		results						= null;
	private IMethodResult		resultsNext					= null;
	private IMethodResult		resultsClose				= null;
	private int					iBrowseMode					= ResultSet.TYPE_FORWARD_ONLY;

	private boolean				bEnablePagin				= true;

	private IServiceClient		serviceClient			= null;
	private IServiceClient		serviceClientNext		= null;
	private IServiceClient		serviceClientClose		= null;

	private long				pageSize					= 50L;
	private long				cacheType					= 0L;
	/**
	 * Empty until a response supplies execution_id; closePag relies on the empty value to skip the
	 * server call.
	 */
	private String				ls_ExecutionId				= "";
	private Boolean				lb_MorePages;

	/**
	 * Last extra XML built for the first request and for next or close requests, kept at package
	 * visibility.
	 */
	String						ls_extraNodesFirst;
	String						ls_extraNodesNext;

	protected QSClientPagImpl(String strMethodName, int iBrowseMode, boolean bEnablePagin)
		throws URLMethodNotFoundException
	{
		this.strMethodName = strMethodName;
		this.iBrowseMode = iBrowseMode;

		this.bEnablePagin = bEnablePagin;

		try
		{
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
		if (this.resultsNext != null)
		{
			this.resultsNext.close();
		}
		if (this.resultsClose != null)
		{
			this.resultsClose.close();
		}

		this.arguments = null;
		this.bIsValid = false;
	}

	public void closePag()
		throws URLMethodNotFoundException, RemoteExecutionException, IOException
	{
		// Solo se cierra en el servidor si hay una ejecución abierta
		if (!"".equals(ls_ExecutionId))
		{
			// The close client is built once and reused on later closePag calls.
			if(this.serviceClientClose==null)
			{
				try
				{
					this.serviceClientClose = ServiceClientFactory.getInstance().createServiceClient(QUERY_SYSTEM_METHOD_NAME_CLOSE);
				}
				catch (MalformedURLException mfurle)
				{
					throw new URLMethodNotFoundException(mfurle.getMessage());
				}
			}
			this.resultsClose = this.launchExecuteService(this.resultsClose, this.serviceClientClose);
		}

		// close() runs whether or not a server close was sent, leaving the client invalid for
		// execute and getNextMethodResult.
		this.close();
		return;
	}

	public void execute(MethodArguments arguments)
		throws QSExecutionException, RemoteExecutionException, IOException
	{
 		this.arguments = arguments;
		this.arguments.setMethodName(strMethodName);

		// This overload always asks for pages of 100 with cache type 0.
		this.pageSize = 100;
		this.cacheType = 0;
		this.execute();
	}

	public void execute(MethodArguments arguments, long ll_page_size, long ll_cache_type)
		throws QSExecutionException, RemoteExecutionException, IOException
	{
 		this.arguments = arguments;
		this.arguments.setMethodName(strMethodName);

		this.pageSize = ll_page_size;
		this.cacheType = ll_cache_type;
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

		// With page size 100 and cache type 0 this is
		// <page_size>100</page_size><cache_type>0</cache_type>, placed inside content after the
		// Query element.
		ls_extraNodesFirst = "<page_size>" + this.pageSize + "</page_size>"
				+ "<cache_type>" + this.cacheType + "</cache_type>";

		QSArgumentsPagMarshalDOMImpl marshal = new QSArgumentsPagMarshalDOMImpl(ls_extraNodesFirst);
		this.results = this.executeService(this.results, marshal, this.serviceClient);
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
		throws QSExecutionException, URLMethodNotFoundException, RemoteExecutionException, IOException
	{
		// Invoca execute-next con la ExecutionId de la ejecución en curso
		if (!this.bIsValid)
		{
			throw new QSExecutionException("QUERY SYSTEM METHOD IS NOT VALID");
		}

		// Created lazily so a session that never asks for a second page never builds the next
		// client.
		if(this.serviceClientNext==null)
		{
			try
			{
				this.serviceClientNext = ServiceClientFactory.getInstance().createServiceClient(QUERY_SYSTEM_METHOD_NAME_NEXT);
			}
			catch (MalformedURLException mfurle)
			{
				throw new URLMethodNotFoundException(mfurle.getMessage());
			}
		}
		// Each call closes and refills the same resultsNext object, so a page returned earlier is
		// the same object as the newest one.
		this.resultsNext = this.launchExecuteService(this.resultsNext, this.serviceClientNext);

		return this.resultsNext;
	}

	public boolean isValid()
	{

		return this.bIsValid;
	}

	/**
	 * Reflects the most recent response of any of the three request kinds, and is false before any
	 * response.
	 */
	public Boolean getMorePages()
	{
		if (lb_MorePages != null)
		{
			return lb_MorePages;
		}
		else
		{
			return (new Boolean(false));
		}
	}

	private IMethodResult launchExecuteService(IMethodResult l_result, IServiceClient l_serviceClient)
		throws RemoteExecutionException, IOException
	{

		if (this.ls_ExecutionId != null)
		{
			// Next and close requests resend the same arguments, with only the execution id as
			// extra XML; for id 42 this is <execution_id>42</execution_id>.
			ls_extraNodesNext = "<execution_id>" + this.ls_ExecutionId + "</execution_id>";

			QSArgumentsPagMarshalDOMImpl marshalNext = new QSArgumentsPagMarshalDOMImpl(ls_extraNodesNext);
			l_result = this.executeService(l_result, marshalNext, l_serviceClient);
		}

		return l_result;
	}

	private IMethodResult executeService(IMethodResult l_result, QSArgumentsPagMarshalDOMImpl l_marshal, IServiceClient l_serviceClient)
		throws RemoteExecutionException, IOException
	{
		// Reused result objects are closed before the new call refills them.
		if (l_result == null)
		{
			l_result = new MethodResultImpl();
		}
		else
		{
			l_result.close();
		}

		l_serviceClient.execute(this.arguments, l_marshal, l_result, l_marshal);

		// A fresh marshaller per request means a response without these attributes yields an empty
		// id and false here, not the previous response's values. An empty id also makes closePag
		// skip the server call.
		this.ls_ExecutionId = l_marshal.getExecutionId();
		this.lb_MorePages = l_marshal.getMorePages();
		this.bIsValid = true;

		return l_result;
	}

}
