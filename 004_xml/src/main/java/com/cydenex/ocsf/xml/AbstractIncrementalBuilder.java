package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * An abstract class for incrementally building a XML content representation.
 */
public abstract class AbstractIncrementalBuilder implements IncrementalBuilder {
	
	/**
	 * STATE_INITIAL means nothing has been written. STATE_INTO_TAG means a start tag is still
	 * unterminated, so attributes can be added. STATE_OUT_TAG follows any content or a close tag.
	 */
	private static final int STATE_INITIAL = 0;
	private static final int STATE_INTO_TAG = 1;
	private static final int STATE_OUT_TAG = 2;
	
	private int state = STATE_INITIAL;

	/**
	 * The method should open a new tag and keep it open.
	 * 
	 * @param	tag 				the name of the tag to open
	 * @param	inCurrentTag		is there a tag currently open
	 */
	protected abstract void appendOpenTag(String tag, boolean inCurrentTag);
	
	/**
	 * The method should add a new attribute to the current open tag.
	 * 
	 * @param	name				the name of the attribute to add
	 * @param	value				the value of the attribute to add
	 */
	protected abstract void appendAttr(String name, String value);
	
	/**
	 * The method should add a new simple text value to the current open tag,
	 * or another simple text value, depending on <code>inCurrentTag</code>.
	 * The output should be escaped.
	 * 
	 * @param	text				the text to add
	 * @param	inCurrentTag		is there a tag currently open
	 */
	protected abstract void appendText(String text, boolean inCurrentTag);
	
	/**
	 * The method should add a new comment inside current open tag,
	 * or another comment, depending on <code>inCurrentTag</code>.
	 * The output should include a closing tag.
	 * 
	 * @param	comment				the comment to add
	 * @param	inCurrentTag		is there a tag currently open
	 */
	protected abstract void appendComment(String comment, boolean inCurrentTag);
	
	/**
	 * The method should add a new processing instruction inside current open tag,
	 * or another comment, depending on <code>inCurrentTag</code>.
	 * The output should include a closing tag.
	 * 
	 * @param	target				target of the processing instruction
	 * @param	data				data of the processing instruction
	 * @param	inCurrentTag		is there a tag currently open
	 */
	protected abstract void appendInstruction(String target, String data,
			boolean inCurrentTag);
	
	/**
	 * The method should add a new special data inside current open tag,
	 * or another comment, depending on <code>inCurrentTag</code>.
	 * The output should include a closing tag.
	 * 
	 * @param	data				the data to add
	 * @param	inCurrentTag		is there a tag currently open
	 */
	protected abstract void appendSpecialData(String data,
			boolean inCurrentTag);
	
	/**
	 * The method should close the current open tag.
	 * 
	 * @param	tag 				the name of the tag to close
	 * @param	inCurrentTag		is there a tag currently open
	 */
	protected abstract void appendCloseTag(String tag, boolean inCurrentTag);
	
	/**
	 * The method should add an <code>IncrementalBuilder</code> to the
	 * current open tag. If the passed <code>IncrementalBuilder</code> is
	 * of the same kind of the current builder, it may do something more
	 * efficient, for example appending XML elements while directly building
	 * DOM elements. Otherwise, if the <code>IncrementalBuilder</code> is of
	 * a different kind, <code>serialize</code> must be called on it, to produce
	 * a serialized output.
	 * 
	 * @param	childBuilder		the <code>IncrementalBuilder</code> to add
	 * @param	inCurrentTag		is there a tag currently open
	 */
	protected abstract void appendBuilder(IncrementalBuilder childBuilder,
			boolean inCurrentTag);
	
	public abstract void serialize(Writer out) throws IOException;
	
	/**
	 * Allowed in every state. When a start tag is still open, inCurrentTag tells the subclass to
	 * terminate it before nesting.
	 */
	public void putOpenTag(String tag) throws InvalidStateException {
		switch(state) {
			case STATE_INITIAL:
			case STATE_OUT_TAG:
				appendOpenTag(tag, false);
				break;
			case STATE_INTO_TAG:
				appendOpenTag(tag, true);
				break;
			default:
				throw new InvalidStateException();
		}
		state = STATE_INTO_TAG;
	}
	
	/**
	 * A null value is ignored. Otherwise attributes are accepted only directly after putOpenTag or
	 * another putAttr, before any content.
	 */
	public void putAttr(String name, String value) throws InvalidStateException {
		if (value != null) {
			switch(state) {
				case STATE_INTO_TAG:
					appendAttr(name, value);
					break;
				default:
					throw new InvalidStateException("");
			}
		}
	}
	
	/**
	 * A null or empty value is ignored and leaves the state unchanged, so an element given only ""
	 * can still close in short form.
	 */
	public void putText(String value) throws InvalidStateException {
		if (value != null && value.length() > 0) {
			switch(state) {
				case STATE_INTO_TAG:
					appendText(value, true);
					break;
				case STATE_OUT_TAG:
					appendText(value, false);
					break;
				default:
					// Text before any tag is rejected, although comments, instructions and
					// builders are accepted there.
					throw new InvalidStateException();
			}
			state = STATE_OUT_TAG;
		}
	}
	
	public void putComment(String value) throws InvalidStateException {
		if (value != null) {
			switch(state) {
				case STATE_INITIAL:
				case STATE_OUT_TAG:
					appendComment(value, false);
					break;
				case STATE_INTO_TAG:
					appendComment(value, true);
					break;
				default:
					throw new InvalidStateException();
			}
			state = STATE_OUT_TAG;
		}
	}
	
	public void putInstruction(String target, String data) throws InvalidStateException {
		if (data != null) {
			switch(state) {
				case STATE_INITIAL:
				case STATE_OUT_TAG:
					appendInstruction(target, data, false);
					break;
				case STATE_INTO_TAG:
					appendInstruction(target, data, true);
					break;
				default:
					throw new InvalidStateException();
			}
			state = STATE_OUT_TAG;
		}
	}
	
	public void putSpecialData(String value) throws InvalidStateException {
		if (value != null) {
			switch(state) {
				case STATE_INTO_TAG:
					appendSpecialData(value, true);
					break;
				case STATE_OUT_TAG:
					appendSpecialData(value, false);
					break;
				default:
					throw new InvalidStateException();
			}
			state = STATE_OUT_TAG;
		}
	}
	
	/**
	 * The tag name is not compared with the open tag. Only a close before anything was written is
	 * rejected.
	 */
	public void putCloseTag(String tag) throws InvalidStateException {
		switch(state) {
			case STATE_INTO_TAG:
				appendCloseTag(tag, true);
				break;
			case STATE_OUT_TAG:
				appendCloseTag(tag, false);
				break;
			default:
				throw new InvalidStateException();
		}
		state = STATE_OUT_TAG;
	}
	
	/**
	 * A null builder is ignored.
	 */
	public void putBuilder(IncrementalBuilder builder) throws InvalidStateException {
		if (builder != null) {
			switch(state) {
				case STATE_INITIAL:
				case STATE_OUT_TAG:
					appendBuilder(builder, false);
					break;
				case STATE_INTO_TAG:
					appendBuilder(builder, true);
					break;
				default:
					throw new InvalidStateException();
			}
			state = STATE_OUT_TAG;
		}
	}
	
	/**
	 * A null value writes nothing. An empty value writes an element with no text, for example
	 * "<a/>" in the short format.
	 */
	public void putTextTag(String name, String value) throws InvalidStateException {
		if (value != null) {
			putOpenTag(name);
			putText(value);
			putCloseTag(name);
		}
	}

	/**
	 * A null encoding uses the platform default charset. The writer is flushed but not closed, so
	 * out stays open.
	 */
	public void serialize(OutputStream out, String encoding) throws IOException {
		Writer writer = encoding == null ? new OutputStreamWriter(out) :
				new OutputStreamWriter(out, encoding);
		serialize(writer);
		writer.flush();
	}

}
