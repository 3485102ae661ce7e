/*
 * Checked exception signalling a failure while marshalling, with an optional message.
 */
package com.cydenex.ocsf.xml;

/**
 * Exception raised during marshalling.
 */
public class MarshalException extends Exception {
	
	public MarshalException(String message) { super(message); }
	public MarshalException() { super(); }

}
