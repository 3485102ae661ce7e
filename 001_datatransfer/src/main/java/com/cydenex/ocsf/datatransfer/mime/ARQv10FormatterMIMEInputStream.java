package com.cydenex.ocsf.datatransfer.mime;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

/**
 * This parses the root node attributes of a ARQ's R format while the stream is
 * being read
 * 
 */
public class ARQv10FormatterMIMEInputStream extends FilterInputStream {
    public static final String INF_OK = "0";
    public static final String TAG_ERROR_ID = "iderror";
    public static final String TAG_ERROR_TXT = "errormessage";
    public static final String TAG_ERROR_DESC = "errordescription";

    private final ARQv10ResultFormatParser parser = new ARQv10ResultFormatParser();

    public ARQv10FormatterMIMEInputStream(InputStream in) {
        super(in);
    }

    public int read() throws IOException {
        int result = this.in.read();
        // Bytes are returned unchanged. The parser only watches them, and parse errors surface as
        // IOException.
        if (!this.parser.isDone()) {
            try {
                this.parser.updateState(result);
            } catch (SAXException e) {
                throw new IOException(e.toString());
            }
        }
        return result;
    }

    /**
     * @see FilterInputStream#read(byte[], int, int)
     * @param thizBuffer
     *            receiver buffer
     * @param offset
     *            relative array offset
     * @param count
     *            number of readable bytes
     * @return number of bytes read
     */
    public int read(byte[] thizBuffer, int offset, int count)
            throws IOException {
        int readCount = this.in.read(thizBuffer, offset, count);
        if (!this.parser.isDone()) {
            try {
                int countIndex = offset;
                // Only the bytes actually read are fed, and feeding stops at the byte that
                // completes parsing. When readCount is -1 the loop does not run.
                for (int i = 0; (!this.parser.isDone()) && i < readCount; i++) {
                    this.parser.updateState(thizBuffer[countIndex++] & 0xFF);
                }
            } catch (SAXException e) {
                throw new IOException(e.toString());
            }
        }
        return readCount;
    }

    public boolean isRootParsingDone() {
        return this.parser.isDone();
    }

    /**
     * Throws ARQv10ResultFormatParser.UnfinishedParsingException before parsing is done. Returns
     * null for an attribute the root tag lacks.
     */
    public String getRootAttribute(String name) {
        return this.parser.getAttribute(name);
    }

    public String getJustRootNodeXML() {
        // null until the root tag has been fully parsed.
        return this.parser.isDone() ? this.parser.getJustRootNodeXML() : null;
    }
}
