package com.cydenex.ocsf.util;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public final class StringHelper {

	public final static String EMPTY_STRING = "";
	public final static char NEMONIC_CHAR_TAG = '&';
	
	private StringHelper() {
		super();
	}
	
	public static final List getTokenList(String listStr) {
		List list = new LinkedList();
		String nextToken;
	
	
		if ( listStr != null ) {
			// Comma and space are each delimiters. Runs of them collapse and empty tokens are
			// dropped: "a, b,,c" gives [a, b, c]. Null input gives an empty list.
			StringTokenizer st = new StringTokenizer( listStr, ", ");
	
			for ( ; st.hasMoreTokens(); ) {
				nextToken = st.nextToken();
				list.add( nextToken );
			}
			return list;
		}
		return list;
	}
	
	/**
	 * Removes only the first '&': "&File" gives "File", "A&&B" gives "A&B", "A&" gives "A".
	 */
	public static final String getTextWithoutNemonic(String inputText) {
		String outputText = null;
		int tagPos;
		
		if (inputText != null) {
			outputText = new String();
			
			tagPos = inputText.indexOf(NEMONIC_CHAR_TAG);
			
			if (tagPos == -1)
				outputText = inputText;
			else {
				if (tagPos > 0)
					outputText = outputText + inputText.substring(0,tagPos);
				
				if (tagPos < (inputText.length() - 1))
					outputText = outputText + inputText.substring(tagPos+1);
			}
		}
		
		return outputText;
	}
	
	/**
	 * Returns the single character after the first '&', e.g. "Sa&ve" gives "v". Null if there is
	 * no '&' or it is the last character.
	 */
	public static final String getNemonic(String inputText) {
		String nemonic = null;
		int tagPos;
		
		if (inputText != null) {
			tagPos = inputText.indexOf(NEMONIC_CHAR_TAG);
			
			if (tagPos > -1) {
				if (tagPos < (inputText.length() - 1))
					nemonic = inputText.substring(tagPos+1, tagPos+2);
			}
		}
		
		return nemonic;
	}
	
	/**
	 * replaceStringTemplate: finds all matches for the given template in the given string, and replaces
	 * them with the given new string. The search string is checked for the template, and the new string is used
	 * to modify the matched string
	 */
	private static String replaceStringTemplate(String strHost, String strHostTemplate, String strOld, String strNew) {
	
		// Matches are searched in the template, but text is copied from strHost at the same
		// positions, so both must be the same length. Matching resumes after each hit, so matches
		// never overlap: "aaa" with "aa" to "b" gives "ba". strOld must not be empty, because
		// indexOf of "" matches at the current position and the loop never advances.
		int nPos, nPosAnterior, n_LongOld, n_LongNew, n_LongText, nAuxPos;
		// Vector to store text sub-parts
		Vector vecScraps = new Vector();
		
		// Obtain both string's length, and initialize scraping process
		n_LongOld = strOld.length();
		n_LongNew = strNew.length();
		n_LongText = strHost.length();
		nPosAnterior = 0;
		nAuxPos = 0;
		// Scrape all the string
		do {
			// Get an occurrence of the old string inside parent string
			nPos = strHostTemplate.indexOf(strOld, nPosAnterior);
			// Found ocurrance 
			if (nPos>=0) {
				// If there was text between this occurrance and the last one, store it 
				if (nPos>nPosAnterior) {
					vecScraps.addElement(strHost.substring(nPosAnterior, nPos));
					// Update counter
					nAuxPos += nPos-nPosAnterior;
				}
				// Add substitute string
				vecScraps.addElement(strNew);
				// Update counter
				nAuxPos += n_LongNew;
				// Update position pointer
				nPosAnterior = nPos + n_LongOld;
			}
		} while (nPos>=0);
	
		// Add rest of string
		if (nPosAnterior<n_LongText) {
			vecScraps.addElement(strHost.substring(nPosAnterior));
			// Update counter
			nAuxPos += n_LongText-nPosAnterior;
		}
		
		// Put all altered strings together
		n_LongText = vecScraps.size();
		// nAuxPos holds the exact output length, so the buffer never has to grow.
		StringBuffer strbOutput = new StringBuffer(nAuxPos);
		for (nPos=0; nPos<n_LongText; nPos++)
			strbOutput.append((String) vecScraps.elementAt(nPos));
		
		// Dump output string to the result variable
		return strbOutput.toString();
	}	
	
	/**
	 * Replaces every non-overlapping occurrence, scanning left to right.
	 */
	public static String replaceString(String strHost, String strOld, String strNew) {
		return replaceStringTemplate(strHost, strHost, strOld, strNew);
	}
	
}
