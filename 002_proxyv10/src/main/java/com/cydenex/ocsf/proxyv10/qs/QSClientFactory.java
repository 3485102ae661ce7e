/*
 * Hands out query-system clients through one lazily created shared factory. Overloads without a
 * paging flag build a non-paged QSClientImpl. Overloads that take the flag build a QSClientPagImpl
 * whatever its value, and a missing browse mode defaults to forward-only. Every call creates a new
 * client.
 */
package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import java.sql.ResultSet;

public class QSClientFactory
{
	private static final Object CRITICAL_SECTION = new Object();
	private static final boolean DEFAULT_PAGIN = false;
	private static final int DEFAULT_BROWSE_MODE = ResultSet.TYPE_FORWARD_ONLY;
	private static volatile QSClientFactory instance;

	private QSClientFactory()
	{
	}

	public static QSClientFactory getInstance()
	{
		// Double-checked locking: the volatile field makes the instance built inside the lock
		// visible to threads that skip the lock.
		if (instance == null)
		{
			synchronized (CRITICAL_SECTION)
			{
				if (instance == null)
				{
					instance = new QSClientFactory();
				}
			}
    	}
    	return instance;
	}

	public IQSClient getQSClient(String strMethodName)
		throws URLMethodNotFoundException
	{
		return this.createQSClient(strMethodName,
			DEFAULT_BROWSE_MODE, DEFAULT_PAGIN);
	}

	public IQSClient getQSClient(String strMethodName, int iBrowseMode)
		throws URLMethodNotFoundException
	{
		return this.createQSClient(strMethodName,
			iBrowseMode, DEFAULT_PAGIN);
	}

	public IQSClient getQSClient(String strMethodName, boolean bEnablePagin)
		throws URLMethodNotFoundException
	{
		// Passing false here still yields the paged client type; the flag only reaches its
		// constructor.
		return this.createQSClientPag(strMethodName,
			DEFAULT_BROWSE_MODE, bEnablePagin);
	}

	public IQSClient getQSClient(String strMethodName, int iBrowseMode, boolean bEnablePagin)
		throws URLMethodNotFoundException
	{
		return this.createQSClientPag(strMethodName,
			iBrowseMode, bEnablePagin);
	}


	private IQSClient createQSClient(String strMethodName, int iBrowseMode, boolean bEnablePagin)
		throws URLMethodNotFoundException
	{
		return new QSClientImpl(strMethodName, iBrowseMode, bEnablePagin);
	}

	private IQSClient createQSClientPag(String strMethodName, int iBrowseMode, boolean bEnablePagin)
		throws URLMethodNotFoundException
	{
		return new QSClientPagImpl(strMethodName, iBrowseMode, bEnablePagin);
	}


}
