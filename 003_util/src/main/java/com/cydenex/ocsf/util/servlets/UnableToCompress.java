package com.cydenex.ocsf.util.servlets;

/**
 * Thrown when cannot be compressed an object to a stream.
 **/
public class UnableToCompress extends Exception
	{
	/**
	 * Constructs an instance.
	 */
	public UnableToCompress()
		{
		super();
		}

	/**
	 * Constructs an instance.
	 */
	public UnableToCompress(String string)
		{
		super(string);
		}
	}
