package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;

class SinglepartBody2
	extends AbstractMessage
{
	private InputStreamTokenizer bodiesTokenizer;
	private boolean wasRest=false;

	public SinglepartBody2( InputStream msgData )
		throws IOException, MimeMessageFormatException
	{
		super( msgData );
		// Only multipart content is split. The text before the first boundary replaces this body's
		// content.
		if ( isMultipart() )
		{
			bodiesTokenizer = new InputStreamTokenizer( getContent(), ("\r\n--"+getBoundary()).getBytes("ISO-8859-1"), false );
			this.setContent( bodiesTokenizer.nextToken() );
		}
	}

	protected String getBoundary()
	{
		return getHeaderParameterValue( "content-type","boundary" );
	}

	public boolean isMultipart() { return (getContentType()!=null&&getContentType().startsWith("multipart/")); }
	public boolean hasMoreBodies() { return true; }
	/**
	 * Each call wraps the next boundary-delimited token as a new part, which parses its own
	 * headers.
	 */
	public IMultipartBody nextBody()
		throws IOException, MimeMessageFormatException
	{
		if ( wasRest )
		{
			
		}
		wasRest=true;
		return new SinglepartBody2( bodiesTokenizer.nextToken() );
	}
}
