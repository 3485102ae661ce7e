/*
 * A CoderException subtype, built with or without a message, adding nothing.
 */
package com.cydenex.ocsf.util.servlets;

public class CoderNotFoundException extends CoderException
	{
	public CoderNotFoundException(String strMsg)
		{
		super(strMsg);
		}
	public CoderNotFoundException()
		{
		super();	
		}
	}
