package com.cydenex.ocsf.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * The PathTokenizer class allows an application to break a String
 * representing a 'hierarchical-path' into an enumeration of tokens.
 * <br><br>
 * @see java.util.StringTokenizer
 */
public class PathTokenizer implements Enumeration 
{

	/**
	 * Default delimiters: tab, newline, carriage return, formfeed and space.
	 */
	public static final String DEFAULT_DELIMITERS = "\t\n\r\f ";

	/** The string of delimiters */
	private String strDelimiters;
	
	/** If delimiters are kept at the end of each token */
	private boolean bReturnTokens;

	/** Cache of tokens */
	private String[] strTokens;
	
	// Iterative mode
	private int nIndex;

	/**
	 * Creates a new instance of PathTokenizer
	 * @param str the path or string to be parsed
	 * @param strDelimiters the delimiters to be identified
	 * @param bReturnTokens boolean flag that indicates if delimiters must be returned as tokens
	 */
	public PathTokenizer( String str, String strDelimiters, boolean bReturnTokens ){
		this.strDelimiters = strDelimiters;
		this.bReturnTokens = bReturnTokens;
		
		// Tokenize the path supplied
		tokenize(str);
	}
	
	public PathTokenizer( String str, String strDelimiters ){
		this( str, strDelimiters, false);
	}
 
	public PathTokenizer( String str ){
		this( str, DEFAULT_DELIMITERS, false);
	}

	/**
	 * Unlike StringTokenizer, consecutive delimiters produce empty tokens, and an empty string
	 * yields one empty token. With delimiter '.', "a..b" gives "a", "", "b" and "a." gives "a",
	 * "". A null string throws NullPointerException.
	 */
	private void tokenize( String strPath ){		
		int p2=0;
		int n = strPath.length();
		Vector vecTokens = new Vector();
		
		for( int i = 0; i < n; i++ ){
			char c = strPath.charAt(i);
			
			// Delimiter found
			if( isDelimiter(c) ){
				
				// Add a new token to the vector
				int p1 = i + (bReturnTokens?1:0);
				String strToken = strPath.substring(p2, p1);
				vecTokens.add(strToken);
				
				// The next token starts after the delimiter (marked by 'p2')
				p2=i+1;
			}
		}
		
		// Adds the text after the last delimiter (possibly empty) as the last token
		if (p2 <= n) {
			String strToken = strPath.substring(p2);
			vecTokens.add(strToken);
		}
		
		// All tokens are computed at construction. The enumeration methods only walk this array.
		strTokens = (String[])VectorHelper.vectorToClassArray(vecTokens, String.class);
		
		nIndex = 0;
	}

	/**
	 * Subclasses can override this to change what counts as a delimiter.
	 */
	protected boolean isDelimiter( char c ){
		boolean b = false;
		
		int n = strDelimiters.length();
		for( int i = 0; !b && i < n; i++ ){
			b = c == strDelimiters.charAt(i);
		}

		return b;
	}

/** Implementation of the Enumeration interface. **********************************/

	/** 
	 * Same as nextToken()
	 */
	public Object nextElement(){
		return nextToken();
	}
	
	/**
	 * Same as hasMoreTokens()
	 */
	public boolean hasMoreElements(){
		return hasMoreTokens();
	}

/** Redeclaration of methods from the StringTokenizer class. **********************************/

 	/**
	 * Returns the number of tokens of this PathTokenizer
	 */
	public int countTokens(){
		// Counts only the tokens not yet returned, so the value falls with each nextToken call.
		return strTokens.length-nIndex;
	}
	
 	/**
	 * Returns the next token.
	 */
	public String nextToken(){
		if( nIndex >= strTokens.length ){
			throw new NoSuchElementException();
		}
		
		return strTokens[nIndex++];
	}

	/**
	 * This method is provided strictly for compatibility with
	 * the StringTokenizer class, but it is not implemented!
	 */
	public String nextToken(String str){
		throw new UnsupportedOperationException("Method not implemented in "+getClass().getName());
	}

	public boolean hasMoreTokens(){
		return nIndex < strTokens.length;
	}

} // End class PathTokenizer
