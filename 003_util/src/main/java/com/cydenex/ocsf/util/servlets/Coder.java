package com.cydenex.ocsf.util.servlets;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface that must be implemented by all classes that can code/decode a string into a stream.
 *
 */
public interface Coder 
	{
	/**
	 * Method used to code a String into a stream.
	 * @param os Stream to write the semi-encoded result into.
	 * @param strData String to encode.
	 * @exception UnableToCodeException Thrown by the implementation class if it unables to encode the string
	 * into a stream.
	 */
	public void encode(OutputStream os, String strData) throws UnableToCodeException;
	/**
	 * Method used to decode a encoded String previously encoded by this class. 
	 * @param nSize Size of the encoded string on the InputStream.
	 * @return The decoded String.
	 * @exception UnableToDecodeException Thrown by the implementation class if it unables to decode 
	 * stream into a String of the given size. 
	 **/
	public String decode(InputStream is, int nSize) throws UnableToDecodeException;
	/**
	 * Method used to decode a encoded String previously encoded by this class. 
	 * @return The decoded String.
	 * @exception UnableToDecodeException Thrown by the implementation class if it unables to decode 
	 * stream into a String. 
	 **/
	public String decode(InputStream is) throws UnableToDecodeException;
	
	//{{{ UnableToDecodeException exception
	/**
	 * 'Exception' created to wrap the different exception
	 * that can be thrown during a decode action.
	 **/
	public class UnableToDecodeException extends Exception
		{
		public UnableToDecodeException()
			{
			super();
			}
		public UnableToDecodeException(String strMessage)
			{
			super(strMessage);
			}
		}//}}}
		
	//{{{ UnableToCodeException exception
	/**
	 * 'Exception' created to wrap the different exceptions
	 * that can be thrown during a code operation.
	 **/
	public class UnableToCodeException extends Exception
		{
		public UnableToCodeException()
			{
			super();
			}
		public UnableToCodeException(String strMessage)
			{
			super(strMessage);
			}
		}//}}}
	}
