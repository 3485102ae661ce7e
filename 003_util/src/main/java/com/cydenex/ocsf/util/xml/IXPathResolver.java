package com.cydenex.ocsf.util.xml;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resolves paths against a DOM node.
 * 
 * @see IXPath
 */
public interface IXPathResolver
{
	/**
	 * Each method works on the path taken from the given node.
	 */
	public boolean existsPath(IXPath path, Node node);
	public NodeList searchPath(IXPath path, Node node);
	public Node createPath(IXPath path, Node node);
}
