/*
 * Signals a malformed header line; handlers of MimeMessageFormatException also catch it.
 */
package com.cydenex.ocsf.datatransfer.mime;

public class MessageHeaderFormatException
	extends MimeMessageFormatException
{
	public MessageHeaderFormatException( String msg )
	{
		super( msg );
	}

	public MessageHeaderFormatException() {}
}
