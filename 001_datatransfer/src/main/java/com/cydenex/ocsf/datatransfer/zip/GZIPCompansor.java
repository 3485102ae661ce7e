/*
 * Implements ICompansor with GZIP from java.util.zip, wrapping the caller's stream to compress on
 * write or decompress on read.
 */
package com.cydenex.ocsf.datatransfer.zip;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
  * GZIP based Compansor
  * @see ICompansor
  */
public class GZIPCompansor implements ICompansor
{
    public OutputStream getZipperStream(OutputStream stream) throws IOException
    {
        return new GZIPOutputStream(stream);
    }

    public InputStream getUnzipperStream(InputStream stream) throws IOException
    {
        // Reads the GZIP header now, so this may block or throw IOException on non-GZIP input.
        return new GZIPInputStream(stream);
    }
}
