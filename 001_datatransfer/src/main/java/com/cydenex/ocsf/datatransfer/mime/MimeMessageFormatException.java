/*
 * Checked exception for malformed MIME message data.
 */
package com.cydenex.ocsf.datatransfer.mime;

public class MimeMessageFormatException
	extends Exception
{
	public MimeMessageFormatException( String msg, int code )
	{
		// The code is appended to the text, e.g. "bad part (code=3)".
		super( msg+" (code="+code+")" );
	}
	
	public MimeMessageFormatException( String msg )
	{
		super( msg );
	}
	
	public MimeMessageFormatException() {}
}
