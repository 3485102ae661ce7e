package com.cydenex.ocsf.proxyv10.sc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Input byte stream reading the bytes written to an output byte stream, used
 * to pass an output byte stream to another object as an input byte stream.
 */
class PipedByteArrayInputStream extends ByteArrayInputStream {
    /**
     * Constructor
     */
    public PipedByteArrayInputStream(ByteArrayOutputStream os) {
        // toByteArray copies the buffer, so later writes to os are not seen here.
        super(os.toByteArray());
    }
}
