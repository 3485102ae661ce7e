/*
 * An IOException subtype that only passes an optional message upward.
 */
package com.cydenex.ocsf.util.servlets;

import java.io.IOException;

public class CoderException extends IOException
	{
	public CoderException(String strMsg)
		{
		super(strMsg);
		}
	public CoderException()
		{
		super();	
		}
	}
