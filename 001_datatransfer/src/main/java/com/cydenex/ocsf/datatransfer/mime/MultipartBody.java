package com.cydenex.ocsf.datatransfer.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

class MultipartBody
	extends AbstractMessage
{
	private InputStreamTokenizer bodyTokenizer;
	/** The next part, read ahead; null after the last one. */
	private byte[] nextPart;

	public MultipartBody( InputStream msgData )
		throws IOException, MimeMessageFormatException
	{
		super( msgData );
		// Content up to the first CRLF "--" boundary becomes this body's own content; the same
		// tokenizer then yields the sub-parts, each read ahead so that hasMoreBodies can tell.
		bodyTokenizer = tokenizeParts( getBoundary() );
		this.setContent( preamble( bodyTokenizer ) );
		nextPart = nextPart( bodyTokenizer );
	}

	public boolean isMultipart() { return (getContentType()!=null&&getContentType().startsWith("multipart/")); }
	/**
	 * False after the last part; nextBody then throws NoSuchElementException.
	 */
	public boolean hasMoreBodies() { return nextPart != null; }
	public IMultipartBody nextBody()
		throws IOException, MimeMessageFormatException
	{
		if ( nextPart == null ) throw new NoSuchElementException();
		InputStream in = new ByteArrayInputStream( nextPart );
		nextPart = nextPart( bodyTokenizer );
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
