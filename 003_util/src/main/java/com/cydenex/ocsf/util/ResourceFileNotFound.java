/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.cydenex.ocsf.util;

/**
 * Resource File Not Found.
 */
public class ResourceFileNotFound extends RuntimeException {

	public ResourceFileNotFound(){
		super();
	}
	public ResourceFileNotFound(String s){
		super(s);
	}
}
