/*
 * A body that never has sub-bodies: headers and content come from AbstractMessage, hasMoreBodies
 * is false and nextBody always throws NoSuchElementException.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

class SinglepartBody
	extends AbstractMessage
{
	public SinglepartBody( InputStream msgData )
		throws IOException, MimeMessageFormatException
	{
		super( msgData );
	}

	public boolean isMultipart() { return false; }
	public boolean hasMoreBodies() { return false; }
	public IMultipartBody nextBody()
		throws IOException, MimeMessageFormatException
	{
		throw new NoSuchElementException();
	}
}
