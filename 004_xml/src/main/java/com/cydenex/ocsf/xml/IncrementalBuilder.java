package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * An interface for incrementally building an XML content representation.
 * The interface can be used to add elements to an XML content while
 * keeping opening / closing tags, attributes and values in a correct
 * order, thus relieving the user from the need to maintain external
 * states.
 */
public interface IncrementalBuilder {
	
	/**
	 * Outputs an open XML tag (<code>&lt;name></code>).
	 * 
	 * @param 	name		name of the XML tag to open
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putOpenTag(String name) throws InvalidStateException;
	
	/**
	 * Outputs an open XML tag simple attribute (<code>name="value"</code>).
	 * 
	 * @param 	name		name of the XML attribute
	 * @param	value		string value for the XML attribute
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putAttr(String name, String value) throws InvalidStateException;
	
	/**
	 * Outputs a simple XML value.
	 * 
	 * @param	value		string value (will be XML-escaped)
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putText(String value) throws InvalidStateException;

	/**
	 * Outputs an XML comment.
	 * 
	 * @param	value		comment string
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putComment(String value) throws InvalidStateException;

	/**
	 * Outputs an XML processing instruction.
	 * 
	 * @param	target		target application
	 * @param	value		processing instruction data string
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putInstruction(String target, String value) throws InvalidStateException;

	/**
	 * Outputs an XML special data wrapped inside a CDATA section.
	 * 
	 * @param	value		data string
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putSpecialData(String value) throws InvalidStateException;

	/**
	 * Closes the open element identified by <code>name</code>.
	 * 
	 * @param 	name		name of the element to close
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putCloseTag(String name) throws InvalidStateException;
	
	/**
	 * Outputs a set of open / close tags for an XML value
	 * (<code>&lt;name>value&lt;/name></code>).
	 * 
	 * @param	name		name of the XML tag
	 * @param	value		string value (will be XML-escaped)
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putTextTag(String name, String value) throws InvalidStateException;
	
	/**
	 * Adds a sub-builder. A sub-builder can be an XML element or an XML fragment
	 * of any complexity.
	 * 
	 * @param	builder		The <code>IncrementalBuilder</code> to add 
	 * @throws InvalidStateException if the method is called when not allowed
	 */
	public void putBuilder(IncrementalBuilder builder) throws InvalidStateException;
	
	/**
	 * Serialize the output XML to a <code>Writer</code>.
	 */
	public void serialize(Writer out) throws IOException;
	
	/**
	 * An exception raised when the builder is in an invalid state.
	 */
	public class InvalidStateException extends RuntimeException {
		
		/**
		 * Unchecked, so callers need not catch it. It is thrown when a call arrives in a state
		 * that does not allow it, for example putAttr after text, or putText or putCloseTag before
		 * anything was written.
		 */
		public InvalidStateException(String msg) { super(msg); }
		/**
		 * Thrown without a message by most of the state checks.
		 */
		public InvalidStateException() { super(); }
		
	}

}
