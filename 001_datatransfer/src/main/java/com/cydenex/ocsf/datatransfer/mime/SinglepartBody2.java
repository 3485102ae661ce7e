/*
 * A body whose sub-parts are read only when its content type starts with "multipart/". The
 * preamble becomes its own content, and each nextBody wraps the read-ahead bytes in a new
 * SinglepartBody2, so nested multiparts recurse.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

class SinglepartBody2
	extends AbstractMessage
{
	private InputStreamTokenizer bodiesTokenizer;
	/** The next part, read ahead; null after the last one. */
	private byte[] nextPart;

	public SinglepartBody2( InputStream msgData )
		throws IOException, MimeMessageFormatException
	{
		super( msgData );
		// For other types the tokenizer stays null and nextPart stays null, so hasMoreBodies is
		// false.
		if ( isMultipart() )
		{
			bodiesTokenizer = tokenizeParts( getBoundary() );
			this.setContent( preamble( bodiesTokenizer ) );
			nextPart = nextPart( bodiesTokenizer );
		}
	}

	protected String getBoundary()
	{
		return getHeaderParameterValue( "content-type","boundary" );
	}

	public boolean isMultipart() { return (getContentType()!=null&&getContentType().startsWith("multipart/")); }
	public boolean hasMoreBodies() { return nextPart != null; }
	public IMultipartBody nextBody()
		throws IOException, MimeMessageFormatException
	{
		if ( nextPart == null ) throw new NoSuchElementException();
		InputStream part = new ByteArrayInputStream( nextPart );
		// Reading the following part before returning lets hasMoreBodies answer without touching
		// the stream.
		nextPart = nextPart( bodiesTokenizer );
		return new SinglepartBody2( part );
	}
}
