/*
 * Reads a MIME message or body part from a stream when it is constructed: header lines are
 * unfolded and stored by name, and everything after the blank line that ends them is read into
 * memory as the content. Header accessors look up fixed lowercase names and, for some, a parameter
 * of the header. Subclasses decide whether the body is multipart and iterate the bodies, using
 * tokenizeParts, preamble and nextPart to split the content at boundary lines.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses the headers and the content of a MIME message or body part.
 */
abstract class AbstractMessage implements IMultipartBody {
    protected static final String STR_NL = "\r\n";
    protected static final byte[] NL = STR_NL.getBytes();
    protected static final byte[] NL2 = (STR_NL + STR_NL).getBytes();

    /**
     * A boundary line starts after a line break with "--" and the boundary string, so this prefix
     * plus the boundary is the split delimiter.
     */
    protected static final String PREFIX_BOUNDARY = STR_NL + "--";

    /**
     * Keyed by the header's name; a repeated header replaces the earlier one.
     */
    private Map headers = new HashMap();

    private InputStream content;

    /**
     * The header block and all of the content are consumed here, so later reads use the in-memory
     * copy.
     */
    public AbstractMessage(InputStream in) throws IOException,
            MimeMessageFormatException {
        parse(in);
    }

    protected Iterator iterateHeaders() {
        return this.headers.values().iterator();
    }

    public String getName() {
        return getHeaderParameterValue("content-type", "name");
    }
    
    public String getFileName() {
        return getHeaderParameterValue("content-disposition", "filename");
    }
    
    public String getContentType() {
        return getHeaderValue("content-type");
    }
    
    public String getDescription() {
        return getHeaderValue("content-description");
    }
    
    public String getContentTransferEncoding() {
        return getHeaderValue("content-transfer-encoding");
    }
    
    public String getCharset() {
        return this.getHeaderParameterValue("content-type", "charset");
    }

    protected String getHeaderValue(String name) {
        String r = null;
        MIMEHeader header = (MIMEHeader) this.headers.get(name);
        if (header != null) {
            r = header.getValue();
        }
        return r;
    }

    protected String getHeaderParameterValue(String name, String param) {
        String r = null;
        MIMEHeader header = (MIMEHeader) this.headers.get(name);
        if (header != null) {
            r = header.getParameterValue(param);
        }
        return r;
    }

    public InputStream getContent() {
        return this.content;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }
    
    private void parse(InputStream in) throws IOException,
            MimeMessageFormatException {
        // Splits the input at CRLF, so each token is one line of header text.
        InputStreamTokenizer dis = new InputStreamTokenizer(in, NL, false);
        boolean headersAvailable = true;
        String buffer = "";
        int countLines = 0;
        while (dis.hasMoreTokens() && headersAvailable) {
            InputStream lineIn = dis.nextToken();
            String line = readInputStream(lineIn);
            // A blank line flushes the pending header. When it ends the headers, headersAvailable
            // turns false, which stops the check after the loop from storing that header a second
            // time.
            if (line.length() == 0) {
                if (buffer.length() > 0) {
                    MIMEHeader header = new MIMEHeader(buffer);
                    this.headers.put(header.getName(), header);
                }
                headersAvailable = (countLines == 0);// A leading empty line is skipped, any other ends the headers
            } else {
                char chr = line.charAt(0);
                // Folded lines are appended with their leading whitespace but without the line
                // break, so "Subject: a" followed by " b" gives "Subject: a b".
                if ((chr == ' ') || (chr == '\t')) { // It is a continuation
                    buffer += line;
                } else {
                    if (buffer.length() > 0) {
                        MIMEHeader header = new MIMEHeader(buffer);
                        this.headers.put(header.getName(), header);
                    }

                    buffer = line;
                }
            }
            countLines++;
        }
        // The input ended without the empty line, so the last header is still pending.
        if (headersAvailable && buffer.length() > 0) {
            MIMEHeader header = new MIMEHeader(buffer);
            this.headers.put(header.getName(), header);
        }

        // The tokenizer's remainder, everything after the blank line, is buffered whole as the
        // content.
        byte[] b = readInputStreamBytes(dis.getRest());
        System.err.println("AbstractMessage.parse: 99: content=[" + new String(b, "ISO-8859-1") + "]");
        this.content = new ByteArrayInputStream(b);
    }

    /**
     * Reads to the end in 2048-byte chunks and grows the result with one array copy per chunk. It
     * stops at the first read that returns zero or -1.
     */
    protected static byte[] readInputStreamBytes(InputStream in) throws IOException {
        int count;
        byte[] buffer = new byte[2048];
        byte[] result = new byte[0];
        do {
            count = in.read(buffer);
            if (count > 0) {
                byte[] b2 = new byte[result.length + count];
                System.arraycopy(result, 0, b2, 0, result.length);
                System.arraycopy(buffer, 0, b2, result.length, count);
                result = b2;
            }
        } while (count > 0);
        return result;
    }

    private static String readInputStream(InputStream in)
            throws IOException {
        int count;
        byte[] buffer = new byte[256];
        String result = "";
        do {
            count = in.read(buffer);
            if (count > 0) {
                // ISO-8859-1 maps each byte to one char, so splitting the input into 256-byte
                // chunks cannot break a character.
                result += new String(buffer, 0, count, "ISO-8859-1");
            }
        } while (count > 0);
        return result;
    }

    /**
     * Splits the content at each boundary line; the CRLF put before it lets a boundary on the
     * content's first line be found. The first token is the text before the first boundary.
     */
    protected InputStreamTokenizer tokenizeParts(String boundary) throws IOException {
        return new InputStreamTokenizer(new SequenceInputStream(new ByteArrayInputStream(NL), getContent()),
                (PREFIX_BOUNDARY + boundary).getBytes("ISO-8859-1"), false);
    }

    /**
     * The first token, the text before the first boundary, read into memory without the CRLF put
     * before it.
     */
    protected static InputStream preamble(InputStreamTokenizer tokenizer) throws IOException {
        byte[] b = readInputStreamBytes(tokenizer.nextToken());
        // Example: content "pre\r\n--b..." gives the token "\r\npre", and skipping two bytes
        // leaves "pre". When the boundary is on the first line, the token is empty and both bounds
        // clamp to zero.
        return new ByteArrayInputStream(b, Math.min(NL.length, b.length), Math.max(0, b.length - NL.length));
    }

    /**
     * Reads the next part into memory; null once the closing boundary ("--" after it) or the end
     * is reached.
     */
    protected static byte[] nextPart(InputStreamTokenizer tokenizer) throws IOException {
        byte[] part = tokenizer.hasMoreTokens() ? readInputStreamBytes(tokenizer.nextToken()) : null;
        // A token that begins with "--" follows the closing boundary, as in "--b--", so it ends
        // the iteration.
        return part == null || (part.length >= 2 && part[0] == '-' && part[1] == '-') ? null : part;
    }

    public abstract boolean isMultipart();
    public abstract IMultipartBody nextBody() throws IOException,MimeMessageFormatException;
    public abstract boolean hasMoreBodies();
}
