package com.cydenex.ocsf.datatransfer.zip;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Entity able to compress and decompress streams.
 */
public interface ICompansor
{
    /**
    * @param stream The stream to wrap
    */
    OutputStream getZipperStream(OutputStream stream) throws IOException;

    /**
    * @param stream The stream to wrap
    */    
    InputStream getUnzipperStream(InputStream stream) throws IOException;
}
