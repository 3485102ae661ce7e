/*
 * Writes XML text to a caller's PrintWriter as it is built, and also records everything printed so
 * serialize can write it again. Start tags are left open ("<a" without '>') so that attributes can
 * follow. The next event writes the pending '>' first when inCurrentTag is true. The content flag
 * then decides whether a close tag may collapse into the short "/>" form.
 */
package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * An incremental builder that represents an XML content using
 * a stream representation.
 */
public class StreamIncrementalBuilder extends AbstractIncrementalBuilder {
	
	/**
	 * Output is written straight to the given printer as it is built.
	 */
	private final PrintWriter printer;
	/** Everything printed, so that serialize can write it to another writer. */
	private final StringWriter written = new StringWriter();
	/**
	 * When true, an element with nothing between its open and close tags is written as <a/>
	 * instead of <a></a>.
	 */
	private final boolean useShortFormat;
	/**
	 * This is false right after an open tag, and set by any text, comment, instruction, CDATA or
	 * close tag.
	 */
	private boolean content = false;

	public StreamIncrementalBuilder(PrintWriter printer, 
			boolean useShortFormat, boolean addXMLDecl) {
		// Each print goes both to the given printer and to written.
		this.printer = new PrintWriter(new Writer() {
			// This write uses the constructor parameter printer, not the field, so each chunk goes
			// once to the caller's printer and once to the record, without looping back.
			public void write(char[] cbuf, int off, int len) {
				printer.write(cbuf, off, len);
				written.write(cbuf, off, len);
			}
			public void flush() {
				printer.flush();
			}
			public void close() {
				printer.close();
			}
		});
		this.useShortFormat = useShortFormat;
		if (addXMLDecl) {
			// The declaration is printed through the tee, so it is also part of what serialize
			// writes. Its encoding is read from the system property named by
			// ENCODING_PROPERTY_KEY.
			this.printer.print("<?xml version=\"1.0\" encoding=\"" +
					System.getProperty(XMLMarshallerConfig.ENCODING_PROPERTY_KEY) + "\"?>");
		}
	}
	
	public StreamIncrementalBuilder(PrintWriter printer, boolean useShortFormat) {
		this(printer, useShortFormat, false);
	}
	
	public StreamIncrementalBuilder(boolean useShortFormat) {
		this(new PrintWriter(System.out), useShortFormat);
	}
	
	public StreamIncrementalBuilder() {
		this(new PrintWriter(System.out), true);
	}
	
	protected void appendOpenTag(String tag, boolean inCurrentTag) {
		if (inCurrentTag) {
			printer.print("><");
		} else {
			printer.print('<');
		}
		printer.print(tag);
		content = false;
	}
	
	protected void appendAttr(String name, String value) {
		printer.print(' ');
		printer.print(name);
		printer.print("=\"");
		printer.print(XMLSerialization.escapeAttr(value));
		printer.print('"');
	}
	
	protected void appendText(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			printer.print('>');
		}
		printer.print(XMLSerialization.escapeText(text));
		content |= text.length() > 0;
	}
		
	protected void appendComment(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			printer.print("><!--");
		} else {
			printer.print("<!--");
		}
		printer.print(text);
		printer.print("-->");
		content = true;
	}
		
	protected void appendInstruction(String target, String data,
			boolean inCurrentTag) {
		if (inCurrentTag) {
			printer.print("><?");
		} else {
			printer.print("<?");
		}
		printer.print(target);
		printer.print(' ');
		printer.print(data);
		printer.print("?>");
		content = true;
	}
		
	protected void appendSpecialData(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			printer.print("><![CDATA[");
		} else {
			printer.print("<![CDATA[");
		}
		printer.print(text);
		printer.print("]]>");
		content = true;
	}
	
	/**
	 * With short format, putOpenTag("a") then putCloseTag("a") arrives here with inCurrentTag true
	 * and content false, giving "<a/>". With useShortFormat false the same calls give "<a></a>".
	 */
	protected void appendCloseTag(String tag, boolean inCurrentTag) {
		if (content) {
			if (inCurrentTag) {
				printer.print("></");
				printer.print(tag);
				printer.print('>');
			} else {
				printer.print("</");
				printer.print(tag);
				printer.print('>');
			}
		} else {
			if (inCurrentTag) {
				if (useShortFormat) {
					printer.print("/>");
				} else {
					printer.print("></");
					printer.print(tag);
					printer.print('>');
				}
			} else {
				printer.print("</");
				printer.print(tag);
				printer.print('>');
			}
		}
		content = true;
	}
	
	protected void appendBuilder(IncrementalBuilder builder, boolean inCurrentTag) {
		try {
			if (inCurrentTag) {
				printer.print('>');
			}
			// The child writes into the tee printer, so its output is both streamed and recorded
			// here.
			builder.serialize(printer);
		} catch(IOException e) { throw new RuntimeException(e.toString()); }
	}

	/**
	 * The builder's own printer has had the output as it was built; out gets all of it again.
	 */
	public void serialize(Writer out) throws IOException {
		printer.flush();
		out.write(written.toString());
	}

}
