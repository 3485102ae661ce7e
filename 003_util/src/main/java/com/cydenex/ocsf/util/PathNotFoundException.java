package com.cydenex.ocsf.util;

/**
 * Exception that represents a certain HFS path that is not found in the 
 * configuration graph
 */
class PathNotFoundException extends Exception{
	/**
	 * DOMProperties throws this when a start path matches no node or more than one.
	 */
	public PathNotFoundException( String s ){
		super(s);
	}
}
