package com.cydenex.ocsf.datatransfer.mime;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.SAXException;

/**
 * This injects data right after the root node name of a ARQ's R format while
 * it is being written
 * 
 */
public class ARQv10FormatterMIMEOutputStream extends FilterOutputStream {

    /**
     * The base parser is used, so it is done as soon as the root name ends, before any attributes.
     */
    private final ARQv10FormatParser parser = new ARQv10FormatParser();
    private final byte[] injectedData;

    public ARQv10FormatterMIMEOutputStream(OutputStream out, byte[] injectedData) {
        super(out);
        this.injectedData = injectedData;
    }

    /**
     * Injected data goes before the byte that ended the root name: "<root a='1'>" is written as
     * "<root", the injected data, then " a='1'>". Injection happens at most once, since later
     * writes take the pass-through branch.
     */
    public void write(int iByte) throws IOException {
        if (this.parser.isDone()) {
            this.out.write(iByte);
        } else {
            try {
                this.parser.updateState(iByte);
                if (this.parser.isDone()) {
                    this.out.write(this.injectedData);
                }
                this.out.write(iByte);
            } catch (SAXException e) {
                throw new IOException(e.toString());
            }
        }
    }

    /**
     * @see FilterOutputStream#write(byte[], int, int)
     * @param thizBuffer
     *            source buffer
     * @param offset
     *            relative array offset
     * @param count
     *            number of bytes to write
     */
    public void write(byte[] thizBuffer, int offset, int count)
            throws IOException {
        if (this.parser.isDone()) {
            this.out.write(thizBuffer, offset, count);
        } else {
            try {
                int countIndex = offset;
                for (int i = 0; (!this.parser.isDone()) && i < count; i++) {
                    this.parser.updateState(thizBuffer[countIndex++]);
                }
                // The last parsed byte is written after the injected data
                int processed = countIndex - offset;
                // Example: count 10 with the parser done at the 4th byte gives processed 4. That
                // writes 3 bytes, then the injected data, then 7 bytes starting with the 4th. If
                // the chunk ends before parsing is done, processed equals count and the two writes
                // cover the whole chunk with nothing injected. A count of 0 writes nothing.
                if (processed - 1 > 0)
                    this.out.write(thizBuffer, offset, processed - 1);

                if (this.parser.isDone()) {
                    this.out.write(this.injectedData);
                }

                if (processed > 0 && count - processed + 1 > 0)
                    this.out.write(thizBuffer, offset + processed - 1, count
                            - processed + 1);
            } catch (SAXException e) {
                throw new IOException(e.toString());
            }
        }
    }

}
