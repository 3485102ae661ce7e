package com.cydenex.ocsf.datatransfer.mime;

import org.xml.sax.SAXException;

/**
 * Byte-at-a-time state machine. Phase one skips MIME headers until two CRLFCRLF sequences have
 * been seen. Phase two keeps the text before the root tag as the header and the tag's name as the
 * root name.
 */
class ARQv10FormatParser {
    public static final byte CR = '\r';
    public static final byte LF = '\n';
    public static final byte GT = '>';
    public static final byte LT = '<';
    public static final byte BLANK = ' '; // Should I also accept other
    // whitespaces?
    public static final byte TAB = '\t';
    public static final byte QUERY = '?';

    private int state = 0;
    private int countNLs = 0;
    private final StringBuffer xmlHeader = new StringBuffer(64);
    private final StringBuffer xmlRootName = new StringBuffer(20);

    public void updateState(int iByte) throws SAXException {
        // Until two empty lines (CRLFCRLF) were seen, only the MIME headers are
        // being skipped
        if (this.countNLs < 2) {
            // A CRLFCRLF only counts when all four bytes are consecutive. Any other byte resets to
            // state 0, so phase two always starts in state 0.
            switch (this.state) {
                case 0:
                    if (iByte == ARQv10FormatParser.CR)
                        this.state = 1;
                    break;
                case 1:
                    if (iByte == ARQv10FormatParser.LF) {
                        this.state = 2;
                    } else
                        this.state = 0;
                    break;
                case 2:
                    if (iByte == ARQv10FormatParser.CR)
                        this.state = 3;
                    else
                        this.state = 0;
                    break;
                case 3:
                    if (iByte == ARQv10FormatParser.LF)
                        this.countNLs++;
                    this.state = 0;
                    break;
                default:
                    break;
            }
        } else {
            // Collects the XML declaration and the root node name; state 3
            // means whitespace after the name, state 4 means '/' or '>' was reached
            switch (this.state) {
                // Example: "<?xml version='1.0'?>\r\n<r a='1'>" leaves the header as "<?xml
                // version='1.0'?>\r\n" and the root name as "r". The root's '<' is not kept.
                case 0:
                    if (iByte == ARQv10FormatParser.LT)
                        this.state = 1;
                    else
                        this.xmlHeader.append((char) iByte);
                    break;
                case 1:
                    // A '?' right after '<' marks a declaration, which goes on into the header
                    // instead of the root name.
                    if (iByte == ARQv10FormatParser.QUERY) {
                        this.state = 0;
                        this.xmlHeader.append((char) ARQv10FormatParser.LT).append((char) iByte);
                    } else {
                        this.state = 2;
                        this.xmlRootName.append((char) iByte);
                    }
                    break;
                case 2:
                    if (isBlank(iByte)) {
                        this.state = 3;
                    } else if (iByte == ARQv10FormatParser.GT || iByte == '/') {
                        this.state = 4;
                    } else
                        this.xmlRootName.append((char) iByte);
                    break;
                // States 3 and 4 are final, so later bytes are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Space, tab, CR or LF: the bytes that may end the root name and separate attributes.
     */
    protected static boolean isBlank(int iByte) {
        return iByte == BLANK || iByte == TAB || iByte == CR || iByte == LF;
    }

    protected int getState() {
        return this.state;
    }

    public boolean isDone() {
        // countNLs never exceeds 2, since it only grows in phase one. Done as soon as the root
        // name ends in whitespace, '/' or '>'.
        return (this.countNLs == 2 && this.state > 2);
    }

    protected String getHeader() {
        return this.xmlHeader.toString();
    }

    protected String getRootNodeName() {
        return this.xmlRootName.toString();
    }
}
