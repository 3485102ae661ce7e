/*
 * Splits one input stream into consecutive sub-streams at a byte delimiter, with each token
 * reading up to the delimiter and optionally returning it too. Each new token wraps the rest of
 * the previous one, so nextToken first drains the previous token; callers may abandon a token
 * partly read. Enumeration methods wrap IOException as NoSuchElementException.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class InputStreamTokenizer
	implements Enumeration
{
	private AbstractDelimInputStream	tokenStream;
	private	byte[]						delim;
	private	final boolean				delimIncluded;
	private	transient InputStream		lastToken=null;
	
	public InputStreamTokenizer( InputStream is, byte[] delim, boolean delimIncluded )
		throws IOException
	{
		this.delimIncluded=delimIncluded;
		this.delim=delim;
		this.tokenStream=this.delimIncluded?
							(AbstractDelimInputStream)new DelimIncludedInputStream(is, this.delim):
							(AbstractDelimInputStream)new DelimExcludedInputStream(is, this.delim);
	}

	public Object nextElement()
		throws NoSuchElementException
	{
		try { return nextToken(); }
		catch( IOException ex ) { throw new NoSuchElementException( ex.toString() ); }
	}

	public InputStream nextToken()
		throws NoSuchElementException, IOException
	{
		return nextToken( this.delim );
	}
	
	public InputStream nextToken( byte[] delim )
		throws NoSuchElementException, IOException
	{
		if ( !hasMoreTokens() ) throw new NoSuchElementException();
		// The first call returns the stream built by the constructor; each later call drains the
		// old token and builds the next one on its rest.
		if ( this.lastToken != null )
		{
			consumeLastToken();
			// A delimiter passed here also becomes the default for later nextToken calls.
			this.delim=delim;
			this.tokenStream=this.delimIncluded?
								(AbstractDelimInputStream)new DelimIncludedInputStream(tokenStream.getRest(), this.delim):
								(AbstractDelimInputStream)new DelimExcludedInputStream(tokenStream.getRest(), this.delim);
		}
		this.lastToken=tokenStream;
		return this.tokenStream;
	}
	
	public boolean hasMoreElements()
	{
		return hasMoreTokens();
	}
	
	public boolean hasMoreTokens()
	{
		return !tokenStream.isEOF();
	}

	public boolean wasDelimFound()
	{
		return tokenStream.wasDelimFound();
	}

	public boolean isEOF()
	{
		return tokenStream.isEOF();
	}

	public InputStream getRest()
		throws IOException
	{
		// Draining first makes the rest start just after the last token handed out.
		consumeLastToken();
		return tokenStream.getRest();
	}
	
	private void consumeLastToken()
		throws IOException
	{
		if ( this.lastToken != null )
		{
			// Reads and discards 4096-byte chunks until the token reports end of stream.
			byte[] b = new byte[4096];
			while ( this.lastToken.read(b) >= 0 );
		}
	}
}
