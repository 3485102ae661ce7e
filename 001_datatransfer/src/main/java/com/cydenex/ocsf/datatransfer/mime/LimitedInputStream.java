/*
 * Caps how many bytes can be read or skipped from the wrapped stream; once the count reaches zero
 * every read returns -1. getRest hands back the underlying stream so reading can go on past the
 * cap.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream
	extends FilterInputStream
{
	private int nAvailable;

	public LimitedInputStream(InputStream in, int nMaxAvailable)
	{
		super(in);
		nAvailable=nMaxAvailable;
	}
	
	public int read()
		throws IOException
	{
		int c;
		if ( nAvailable == 0 )
			c=-1;
		else
		{
			c=super.read();
			nAvailable--;
		}
		return c;
	}
	
	public int read(byte[] b, int off, int len)
		throws IOException
	{
		int n;
		if ( nAvailable == 0 )
			n=-1;
		else
		{
			// With 10 bytes left and len 4096, at most 10 bytes are asked for.
			n=super.read(b, off, Math.min(len,nAvailable));
			nAvailable-=n;
		}
		return n;
	}
	
	public long skip(long n)
		throws IOException
	{
		long nSkipped = super.skip(Math.min(n,nAvailable));
		nAvailable-=nSkipped;
		return nSkipped;
	}
	
	public int available()
		throws IOException
	{
		return Math.min(super.available(), nAvailable);
	}

	public InputStream getRest()
	{
		return in;
	}
	
}
