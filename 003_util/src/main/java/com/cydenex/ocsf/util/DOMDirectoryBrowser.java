package com.cydenex.ocsf.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Browses the children of a DOM node, giving each child a URL built from this node's URL and the
 * child's node name.
 */
class DOMDirectoryBrowser implements IDirectoryBrowser{

	private Node nodeRoot;
	private URL urlRoot;

	public DOMDirectoryBrowser( Node nodeRoot, URL urlRoot ){
		this.nodeRoot = nodeRoot;
		this.urlRoot = urlRoot;
	}

	protected Node getNodeRoot(){
		return nodeRoot;
	}

	public Enumeration getAll(){
		// Fill out a Vector of tree nodes for every child node
		NodeList list = nodeRoot.getChildNodes();
		int n = list.getLength();
		Vector vecChildNodes = new Vector(n);
		
		for( int i = 0; i < n; i++ ){
			Node node = list.item(i);
			
			try{
				// The first level is added as a fragment with '#'. Once the URL has a non-empty
				// fragment, deeper levels are joined with '.'. For example, "file:/a.xml" gives
				// "file:/a.xml#db", then "file:/a.xml#db.pool".
				String strRef = urlRoot.getRef();
				String strSeparator = (strRef != null && strRef.length()>0)?".":"#";
				
				URL url = new URL(urlRoot.toString()+strSeparator+node.getNodeName());
				vecChildNodes.addElement(new DOMDirectoryBrowser(node, url));
			}
			catch( MalformedURLException e ){
				// Skip: if the URL of a child can't be built,
				// that node is simply ignored
			}
		}
		
		return vecChildNodes.elements();
	}
	
	public URL getURL() throws MalformedURLException{
		return urlRoot;
	}

	public boolean isContainer(){
		boolean bContainer = false;
		NodeList list = nodeRoot.getChildNodes();
		int n = list.getLength();
		
		// Stops at the first non-data child. A node with no children is never a container.
		for( int i = 0; !bContainer && i < n; i++ ){
			// Any child that is not a DATA node makes this node a container
			bContainer = !isDataNode(list.item(i));
		}
		
		return bContainer;
	}
	
	protected boolean isDataNode( Node node ){
		// What a DATA node is depends on the application; subclasses override this
		return false;
	}

	public boolean hasURL(){
		return urlRoot != null;
	}

} // End class DOMDirectoryBrowser
