/*
 * One parsed MIME body: its headers, its content stream and, when multipart, an iteration over its
 * sub-bodies through hasMoreBodies and nextBody.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;

public interface IMultipartBody
{
	public boolean isMultipart();
	public boolean hasMoreBodies();
	public IMultipartBody nextBody()
		throws IOException, MimeMessageFormatException;
		
	public String getFileName();

	public String getContentType();
	
	public String getDescription();

	public String getContentTransferEncoding();

	public String getCharset();
	
	public InputStream getContent();
}
