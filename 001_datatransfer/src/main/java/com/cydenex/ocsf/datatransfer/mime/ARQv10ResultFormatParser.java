/*
 * Extends the root-name parser so that, once the root name has ended, it keeps reading up to the
 * root tag's closing '>' and turns the collected attribute text into a name-to-value map. The
 * input stream checks this overridden isDone, so bytes keep coming until the attributes are
 * parsed. getAttribute and getJustRootNodeXML only give answers after that.
 */
package com.cydenex.ocsf.datatransfer.mime;

import com.cydenex.ocsf.xml.XMLSerialization;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Parses the attributes of the root node of a ARQ's R format.
 */
class ARQv10ResultFormatParser extends ARQv10FormatParser {
    /**
     * Separate from the parent's private state: 0 waits for the byte that ended the root name, 1
     * collects attribute text, and 2 is finished.
     */
    private int state = 0;
    private final StringBuffer xmlAttributes = new StringBuffer(1024);
    private final Map attributes = new HashMap();
    
    public void updateState(int iByte) throws SAXException {
        super.updateState(iByte);
        if (super.isDone()) {
            switch (this.state) {
                case 0:
                    // This byte is the one that ended the root name. Whitespace means attributes
                    // may follow, while '>' or '/' ends the tag with an empty map, as in "<r/>".
                    if (isBlank(iByte)) {
                        this.state = 1;
                    } else
                        this.state = 2;
                    break;
                case 1:
                    if (iByte == ARQv10FormatParser.GT) {
                        this.state = 2;
                        // The '/' of a self-closing root is no attribute.
                        int last = this.xmlAttributes.length() - 1;
                        // Example: "<r a='1'/>" collects "a='1'/", which is trimmed here to
                        // "a='1'".
                        if (last >= 0 && this.xmlAttributes.charAt(last) == '/')
                            this.xmlAttributes.setLength(last);
                        parseAttributes();
                    } else
                        this.xmlAttributes.append((char) iByte);
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isDone() {
        return this.state == 2;
    }

    private void parseAttributes() throws SAXException {
        try {
            final ArgumentsTokenizer tokenizer = new ArgumentsTokenizer(
                    this.xmlAttributes.toString());
            Enumeration enumeration = tokenizer.enumerateAttributes();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                String value = tokenizer.getAttribute(key);

                this.attributes.put(key, value);
            }
        } catch (ArgumentsTokenizer.ParseException e) {
            throw new SAXException(e.toString()); // FIXME:Replace by new exception class
        }
    }

    /**
     * Throws the unchecked UnfinishedParsingException until the closing '>' has been seen; after
     * that, null means there is no such attribute.
     */
    public String getAttribute(String name) throws UnfinishedParsingException {
        if (!isDone())
            throw new UnfinishedParsingException();
        return (String) this.attributes.get(name);
    }

    public String getJustRootNodeXML() {
        return XMLSerialization.createBasicXML(getRootNodeName(),
                null, attributes, getHeader()); // FIXME: Add the children
    }

    public static class UnfinishedParsingException extends RuntimeException {
    }
}
