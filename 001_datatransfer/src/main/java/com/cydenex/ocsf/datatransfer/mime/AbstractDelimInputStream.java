package com.cydenex.ocsf.datatransfer.mime;

import java.io.FilterInputStream;
import java.io.InputStream;

public abstract class AbstractDelimInputStream extends FilterInputStream {
    protected final byte[] delim;

    protected AbstractDelimInputStream(InputStream in, byte[] delim) {
        super(in);
        // Subclasses can rely on delim holding at least one byte. The array is stored as given,
        // not copied.
        if (delim == null || delim.length == 0)
            throw new IllegalArgumentException(
                    "Expected a non-zero length delimitter");
        this.delim = delim;
    }

    public abstract boolean wasDelimFound();

    public abstract boolean isEOF();

    public abstract InputStream getRest();

    /**
     * Does not close the wrapped stream: the tokens of one stream share it, and the ones after this
     * still read from it.
     */
    public void close() {
    }
}
