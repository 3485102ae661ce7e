package com.cydenex.ocsf.util.xml;

/**
* Factory for XPath implementations.
*<p>
* This implementation just returns a <code>XPathBasicImpl</code>.
*</p>
*/
public class XPathFactory {
	
	/**
	* Retrieves a xpath instance for the given text representation.
	*@param strPath The text representation of the xpath
	*@return the <code>IXPath</code>
	*/
	public static IXPath getXPath(String strPath) {
		// Every call builds a new instance; nothing is cached or shared between callers.
		return new XPathBasicImpl(strPath);
	}
}
