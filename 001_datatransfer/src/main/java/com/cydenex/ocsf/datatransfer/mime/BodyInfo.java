/*
 * Holds the fields of one attachment for createBodyPart: name becomes the part's file name, input
 * supplies its data, and a null contentTransferEncoding means 8bit.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.InputStream;

public class BodyInfo {
    public final String name;
    public final InputStream input;
    public final String mimeType;
    public final String contentTransferEncoding;
    public final String description;

    public BodyInfo(String name, InputStream input, String mimeType,
            String contentTransferEncoding, String description) {
        this.name = name;
        this.input = input;
        this.mimeType = mimeType;
        this.contentTransferEncoding = contentTransferEncoding;
        this.description = description;
    }

    /**
     * Same as the constructor above, with a null description.
     */
    public BodyInfo(String name, InputStream input, String mimeType,
            String contentTransferEncoding) {
        this(name, input, mimeType, contentTransferEncoding, null);
    }
}
