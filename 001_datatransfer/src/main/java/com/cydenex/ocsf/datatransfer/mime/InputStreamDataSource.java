package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Read-only DataSource over a given stream, MIME type and name; used by
 * AbstractMIMEStreamMarshaller.createBodyPart to attach a stream as a body part.
 */
public class InputStreamDataSource
	implements DataSource
{
	private final InputStream input;
	private final String mimeType;
	private final String name;

	public InputStreamDataSource( InputStream input, String mimeType, String name )
	{
		this.input=input;
		this.mimeType=mimeType;
		this.name=name;
	}

	public InputStream getInputStream()
	{
		return input;
	}

	public OutputStream getOutputStream()
		throws IOException
	{
		throw new IOException( "InputStreamDataSource is read-only" );
	}

	public String getContentType()
	{
		return mimeType;
	}

	public String getName()
	{
		return name;
	}
}
