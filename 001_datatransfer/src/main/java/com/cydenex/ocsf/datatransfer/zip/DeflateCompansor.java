/*
 * Implements ICompansor with zlib deflate from java.util.zip: written bytes are compressed and
 * read bytes decompressed, each by wrapping the caller's stream.
 */
package com.cydenex.ocsf.datatransfer.zip;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
  * Deflate based Compansor
  * @see ICompansor
  */
public class DeflateCompansor implements ICompansor
{    
    public OutputStream getZipperStream(OutputStream stream) throws IOException
    {
        // Closing this stream finishes the compressed data and closes the wrapped one.
        return new DeflaterOutputStream(stream);
    }

    public InputStream getUnzipperStream(InputStream stream) throws IOException
    {
        return new InflaterInputStream(stream);
    }
}
