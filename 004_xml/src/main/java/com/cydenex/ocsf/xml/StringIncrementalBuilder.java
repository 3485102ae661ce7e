/*
 * Builds XML text in an immutable String, following the same open-tag and short-close rules as the
 * other text builders. Each += creates a new String that holds the whole output so far, so the
 * cost of an append grows with the length already built.
 */
package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * An incremental builder that represents an XML content using a String
 * representation.
 */
public class StringIncrementalBuilder extends AbstractIncrementalBuilder {
	
	/**
	 * Starts empty. Serialize writes it out in full and leaves it in place, so repeated calls
	 * repeat the output.
	 */
	private String output;
	private final boolean useShortFormat;
	private boolean content = false;

	public StringIncrementalBuilder(boolean useShortFormat) {
		output = "";
		this.useShortFormat = useShortFormat;
	}
	
	public StringIncrementalBuilder() {
		this(true);
	}
	
	protected void appendOpenTag(String tag, boolean inCurrentTag) {
		if (inCurrentTag) {
			output += '>';
		}
		// '<' + tag is string concatenation because tag is a String, so tag a gives "<a".
		output += '<' + tag;
		content = false;
	}
	
	protected void appendAttr(String name, String value) {
		output += " " + name + "=\"" + XMLSerialization.escapeAttr(value) + "\"";
	}
	
	protected void appendText(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			output += '>';
		}
		output += XMLSerialization.escapeText(text);
		content |= text.length() > 0;
	}
		
	protected void appendComment(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			output += '>';
		}
		output += "<!--" + text + "-->";
		content = true;
	}
		
	protected void appendInstruction(String target, String data,
			boolean inCurrentTag) {
		if (inCurrentTag) {
			output += '>';
		}
		output += "<?" + target + ' ' + data + "?>";
		content = true;
	}
		
	protected void appendSpecialData(String text, boolean inCurrentTag) {
		if (inCurrentTag) {
			output += '>';
		}
		output += "<![CDATA[" + text + "]]>";
		content = true;
	}
	
	/**
	 * With useShortFormat true, an element that is opened and closed with no text, comment,
	 * instruction, CDATA or child in between ends as "/>"; otherwise the full close tag is
	 * written.
	 */
	protected void appendCloseTag(String tag, boolean inCurrentTag) {
		if (content) {
			if (inCurrentTag) {
				output += "></" + tag + '>';
			} else {
				output += "</" + tag + '>';
			}
		} else {
			if (inCurrentTag) {
				if (useShortFormat) {
					output += "/>";
				} else {
					output += "></" + tag + '>';
				}
			} else {
				output += "</" + tag + '>';
			}
		}
		content = true;
	}
	
	protected void appendBuilder(IncrementalBuilder builder, boolean inCurrentTag) {
		try {
			// Serialize the child builder and append its output
			StringWriter sw = new StringWriter();
			// The child is serialized before '>' is added, so a failing child leaves output
			// untouched.
			builder.serialize(sw);
			if (inCurrentTag) {
				output += '>';
			}
			output += sw.toString();
		} catch(IOException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void serialize(Writer out) throws IOException {
		out.write(output);
	}

}
