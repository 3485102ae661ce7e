package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;

class MultipartBody
	extends AbstractMessage
{
	private InputStreamTokenizer bodyTokenizer;

	public MultipartBody( InputStream msgData )
		throws IOException, MimeMessageFormatException
	{
		super( msgData );
		// Content up to the first CRLF "--" boundary becomes this body's own content. A second
		// tokenizer on the remainder yields the sub-parts. ISO-8859-1 maps each boundary char to
		// one byte.
		bodyTokenizer = new InputStreamTokenizer( getContent(), ("\r\n--"+getBoundary()).getBytes("ISO-8859-1"), false );
		this.setContent( bodyTokenizer.nextToken() );
		bodyTokenizer = new InputStreamTokenizer( bodyTokenizer.getRest(), ("\r\n--"+getBoundary()).getBytes("ISO-8859-1"), false );
	}

	public boolean isMultipart() { return (getContentType()!=null&&getContentType().startsWith("multipart/")); }
	/**
	 * Always true; when no token is left, nextToken throws NoSuchElementException.
	 */
	public boolean hasMoreBodies() { return true; }
	public IMultipartBody nextBody()
		throws IOException, MimeMessageFormatException
	{
		InputStream in = bodyTokenizer.nextToken();
		return new MultipartBody( in );
	}
	
	/**
	 * Reads until read returns 0 or less and returns everything read; an empty stream gives an
	 * empty array.
	 */
	private static byte[] readInputStream( InputStream is )
		throws IOException
	{
		int chunkSize=2048, n;
		byte[] buffer=new byte[chunkSize], newBuffer=new byte[0];
		do
		{
			n=is.read(buffer);
			if ( n > 0 )
			{
				byte[] oldBuffer=newBuffer;
				newBuffer=new byte[newBuffer.length+n];
				System.arraycopy( oldBuffer, 0, newBuffer, 0, oldBuffer.length );
				System.arraycopy( buffer, 0, newBuffer, oldBuffer.length, n );
			}
		} while ( n > 0 );
		return newBuffer;
	}
	
	protected String getBoundary()
	{
		return getHeaderParameterValue( "content-type","boundary" );
	}
}
