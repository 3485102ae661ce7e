package com.cydenex.ocsf.util.xml;

/**
* Factory for XPathResolver implementations.
*<p>
* This implementation just returns a <code>XPathResolverBasicImpl</code>.
*</p>
*/
public class XPathResolverFactory {
	
	/**
	* Retrieves a xpath resolver.
	*@param xpath The xpath used to find or create stuff in the xml;
	* not used by this implementation
	*@return the <code>IXPathResolver</code>
	*/
	public static IXPathResolver getXPathResolver(IXPath xpath) {
		// The argument is ignored, so every call returns a fresh resolver whatever the path.
		return new XPathResolverBasicImpl();
	}
}
