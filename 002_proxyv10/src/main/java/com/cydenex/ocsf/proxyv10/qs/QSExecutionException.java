/*
 * Checked exception the query-system clients throw when used after close or without arguments.
 */
package com.cydenex.ocsf.proxyv10.qs;

public class QSExecutionException extends Exception
{
	public QSExecutionException()
	{
		super();
	}

	public QSExecutionException(String msg)
	{
		super(msg);
	}
}
