/*
 * Serves an IncrementalBuilder's serialized form as a DataHandler, encoding the text in the given
 * charset and optionally writing an XML header from XMLSerialization first. No commands are
 * offered to activation clients.
 */
package com.cydenex.ocsf.datatransfer.mime;

import com.cydenex.ocsf.xml.IncrementalBuilder;
import com.cydenex.ocsf.xml.XMLSerialization;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.activation.CommandInfo;
import javax.activation.DataHandler;

public class IncrementalBuilderDataHandler
	extends DataHandler
{
	private final IncrementalBuilder builder;
	private final String mimeType;
	private final String charset;
	private final boolean preppendHeader;
	
	public IncrementalBuilderDataHandler( IncrementalBuilder builder, String mimeType, String charset, boolean preppendHeader )
	{
		super( builder, mimeType );
		this.builder=builder;
		this.mimeType=mimeType;
		this.charset=charset;
		this.preppendHeader=preppendHeader;
	}
	
	public void writeTo( OutputStream os )
		throws IOException
	{
		// The writer wraps the caller's stream without closing it, so the caller keeps ownership
		// of os.
		Writer writer = new OutputStreamWriter(os, charset );
		if ( preppendHeader ) writer.write( XMLSerialization.getHeader(charset, null) );
		builder.serialize( writer );
		// OutputStreamWriter buffers, so without this flush the tail of the text might never reach
		// os.
		writer.flush();
	}
	
	public CommandInfo[] 	getAllCommands() 
	{
		return new CommandInfo[0];
	}

	public CommandInfo[] 	getPreferredCommands() 
	{
		return new CommandInfo[0];
	}
}
