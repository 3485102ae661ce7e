/*
 * Returns what the parent stream yields up to the delimiter, then replays the delimiter bytes
 * before end of stream, but only if the parent says the delimiter was found. Both read methods
 * share one state: 0 reads through the parent, 1 replays the delimiter from m_delimPos, 2 reports
 * end.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;

public class DelimIncludedInputStream
	extends DelimExcludedInputStream
{
	private int m_state=0;
	private int m_delimPos=0;

    public DelimIncludedInputStream( InputStream is, byte[] delim )
		throws IOException
    {
        super( is, delim );
    }

	public int read( byte[] b, int off, int len )
		throws IOException
	{
		int n;
		switch ( m_state )
		{
		case 0	:
			n=super.read( b, off, len );
			if ( n < 0 )
			{
				if ( wasDelimFound() )
				{
					m_state=1;
					// Recursing right after entering state 1 returns the first delimiter bytes in
					// this same call instead of an early -1.
					n=read( b, off, len );
				}
				else
					m_state=2;
			}
			break;
		case 1	:
			// Copies as much of the remaining delimiter as fits: with delimiter length 4, position
			// 1 and len 2, it copies two bytes and leaves position 3.
			n=Math.min(len, delim.length-m_delimPos);
			for ( int i=0; i < n; i++ )
				b[i+off]=(byte)delim[i+m_delimPos];
			m_delimPos+=n;
			if (m_delimPos == delim.length ) m_state=2;
			break;
		case 2	:
			n=-1;
			break;
		default	:
			throw new IllegalStateException( "state="+m_state );
		}			
		return n;
	}

	public int read()
		throws IOException
	{
		int state = m_state;
		switch ( m_state )
		{
		case 0	:
			state=super.read();
			if ( state < 0 )
			{
				if ( wasDelimFound() )
				{
					this.m_state=1;
					state=read();
				}
				else
					this.m_state=2;
			}
			break;
		case 1	:
			// Masking keeps bytes above 127 in 0..255 so they are not taken for the -1 end marker.
			state=delim[m_delimPos++] & 0xFF;
			if (m_delimPos == delim.length ) m_state=2;		
			break;
		case 2	:
			state=-1;
			break;
		default	:
			throw new IllegalStateException( "state="+m_state );
		}
		return state;
	}
}
