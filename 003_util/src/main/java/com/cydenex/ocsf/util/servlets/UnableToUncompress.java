package com.cydenex.ocsf.util.servlets;

/**
 * Thrown when cannot be uncompressed a stream to an object.
 **/
public class UnableToUncompress extends Exception
	{
	/**
	 * Constructs an instance.
	 */
	public UnableToUncompress()
		{
		super();
		}

	/**
	 * Constructs an instance.
	 */
	public UnableToUncompress(String string)
		{
		super(string);
		}
	}
