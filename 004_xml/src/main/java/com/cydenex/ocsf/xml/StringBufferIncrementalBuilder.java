/*
 * Accumulates XML text in a StringBuffer that serialize copies out, using the same scheme as the
 * stream builder. Start tags stay open for attributes, the next event writes the pending '>', and
 * a content flag decides whether an empty element may close as "/>".
 */
package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * An incremental builder that represents an XML content using a StringBuffer
 * representation.
 */
public class StringBufferIncrementalBuilder extends AbstractIncrementalBuilder {
	
	/**
	 * Holds the whole output and is never cleared, so each serialize call writes everything built
	 * so far.
	 */
	protected StringBuffer s;
	private final boolean useShortFormat;
	private boolean content = false;

	public StringBufferIncrementalBuilder(int capacity,
			boolean useShortFormat) {
		this.useShortFormat = useShortFormat;
		// A capacity of zero is valid; the buffer grows as appends arrive.
		s = new StringBuffer(capacity);
	}
	
	public StringBufferIncrementalBuilder(boolean useShortFormat) {
		this(0, useShortFormat);
	}
	
	public StringBufferIncrementalBuilder() {
		this(true);
	}
	
	protected void appendOpenTag(String tag, boolean inCurrentTag) {
		if (inCurrentTag) {
			s.append('>');
		}
		// The '>' is deferred so that putAttr can still add attributes to this tag.
		s.append('<').append(tag);
		content = false;
	}
	
	protected void appendAttr(String name, String value) {
		s.append(' ').append(name).append("=\"").
			append(XMLSerialization.escapeAttr(value)).append('"');
	}
	
	protected void appendText(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			s.append('>');
		}
		s.append(XMLSerialization.escapeText(text));
		// Only non-empty text sets content here. The base class already drops empty strings before
		// calling this method.
		content |= text.length() > 0;
	}
		
	protected void appendComment(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			s.append('>');
		}
		s.append("<!--").append(text).append("-->");
		content = true;
	}
		
	protected void appendInstruction(String target, String data,
			boolean inCurrentTag) {
		if (inCurrentTag) {
			s.append('>');
		}
		s.append("<?").append(target).append(' ').append(data).
			append("?>");
		content = true;
	}
		
	protected void appendSpecialData(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			s.append('>');
		}
		s.append("<![CDATA[").append(text).append("]]>");
		content = true;
	}
	
	protected void appendCloseTag(String tag, boolean inCurrentTag) {
		if (content) {
			if (inCurrentTag) {
				s.append("></").append(tag).append('>');
			} else {
				s.append("</").append(tag).append('>');
			}
		} else {
			if (inCurrentTag) {
				if (useShortFormat) {
					s.append("/>");
				} else {
					s.append("></").append(tag).append('>');
				}
			} else {
				s.append("</").append(tag).append('>');
			}
		}
		content = true;
	}
	
	public void serialize(Writer out) throws IOException {
		out.write(s.toString());
	}
	
	protected void appendBuilder(IncrementalBuilder builder,
			boolean inCurrentTag) {
		try {
			// Serialize the child builder and append its output
			StringWriter sw = new StringWriter();
			// The child is serialized before the pending '>' is appended, so an IOException leaves
			// s unchanged.
			builder.serialize(sw);
			if (inCurrentTag) {
				s.append('>');
			}
			s.append(sw.getBuffer());
		} catch(IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

}
