package com.cydenex.ocsf.util;

import com.cydenex.ocsf.util.xml.DOMHelper;
import com.cydenex.ocsf.util.xml.IXPath;
import com.cydenex.ocsf.util.xml.IXPathResolver;
import com.cydenex.ocsf.util.xml.XPathFactory;
import com.cydenex.ocsf.util.xml.XPathResolverFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Properties table filled from the property-like child elements of one DOM node. Other children
 * are ignored.
 */
class DOMProperties extends Properties {

	public DOMProperties( Node nodeRoot ) throws PathNotFoundException{
		fetchPropertyNodes(nodeRoot);
	}

	private static Node getRootNode( URL urlSource, String strStartPath ) throws IOException, PathNotFoundException{
		Node nodeRoot = null;

		// Get the current document as a string and parse it
		String strXML = ResourceHelper.getURLContent(urlSource);
		Document doc = DOMHelper.stringToDOM(strXML);

		// Búsqueda mediante XPath
		IXPath xpath = XPathFactory.getXPath(strStartPath.replace('.','/'));
		IXPathResolver xpathResolver = XPathResolverFactory.getXPathResolver(xpath);

		// The search starts at the document element
		NodeList list = xpathResolver.searchPath(xpath, doc.getDocumentElement());
		
		// Exactly one match is required. Both zero and several matches throw
		// PathNotFoundException, and only the message tells them apart.
		if( list.getLength() == 0 ){
			// The number of nodes found is zero, means that this path has not been found
			String str = "Path '"+strStartPath+"' not found in URL '"+urlSource+"'";
			throw new PathNotFoundException(str);
		}
		if( list.getLength() > 1 ){
			// The number of nodes found is more than one, means that this path is ambiguous
			String str = "Path '"+strStartPath+"' ambiguous in URL '"+urlSource+"'";
			throw new PathNotFoundException(str);
		}
		
		nodeRoot = list.item(0); 
		
		return nodeRoot;
	}

	private void fetchPropertyNodes( Node nodeRoot ){
		// Search all nodes that are properties (name and value)
		NodeList list = nodeRoot.getChildNodes();
		
		if( list != null ){
			int nChildren = list.getLength();
			
			for( int i = 0; i < nChildren; i++ ){
				Node node = list.item(i);
				
				if( isPropertyNode(node) ){
					// Fetch the name and value from the node
					String strPropName = node.getNodeName();
					String strPropValue = DOMHelper.getNodeValue(node);
					
					// Properties is a Hashtable and rejects null values, so a missing value is
					// stored as an empty string instead.
					if( strPropValue == null ){
						strPropValue = "";
					}
					
					// Vamos a llenar la tabla a mano para asegurarnos
					if( strPropName != null ){
						// Sibling elements with the same name overwrite each other, and the last
						// one wins.
						put(strPropName, strPropValue);
					}
				}
			}
		}
	}

	/**
	 * A property is an element with no children, like <port/>, or with a single text child, like
	 * <port>8080</port>. A nested element, comment or CDATA child disqualifies it.
	 */
	private static boolean isPropertyNode( Node node ){
		int n = node.getChildNodes().getLength();
		// A PROPERTY node is an element with at most one child
		boolean r = node.getNodeType()==Node.ELEMENT_NODE && n <= 1;
		
		if (r && n == 1) {
			Node child = node.getFirstChild();
			// And it must contain text
			r = child != null && child.getNodeType()==Node.TEXT_NODE;
		}
		
		return r;
	}

	private static boolean isContainerNode( Node node ){
		// Only elements count, so text and comment nodes are neither properties nor containers.
		boolean r = !isPropertyNode(node);
		r &= node.getNodeType()==Node.ELEMENT_NODE;
        return r;
	}


	/**
	 * Auxiliary class used with Properties folders
	 */
	static class MyDOMDirectoryBrowser extends DOMDirectoryBrowser{
	
		public MyDOMDirectoryBrowser( Node nodeRoot, URL urlRoot ){
			super(nodeRoot, urlRoot);
		}
		
		public Enumeration getAll(){
			// Fill out a Vector of tree nodes to all container nodes (i.e. not data nodes)
			NodeList list = getNodeRoot().getChildNodes();
			int n = list.getLength();
			Vector vecChildNodes = new Vector(n);
			
			for( int i = 0; i < n; i++ ){
				Node node = list.item(i);
				
				if( isContainerNode(node) ){
					try{
						// Unlike the base class, children are always joined with '.', whether or
						// not the URL already has a fragment.
						URL url = new URL(getURL().toString()+"."+node.getNodeName());
						vecChildNodes.addElement(new MyDOMDirectoryBrowser(node, url));
					}
					catch( MalformedURLException e ){
						// Skip: if the URL of a child can't be built,
						// that node is simply ignored
					}
				}
			}
			
			return vecChildNodes.elements();
		}
		
		/**
		 * Property elements are the data leaves, so a folder is a container only if it holds some
		 * other kind of child.
		 */
		protected boolean isDataNode( Node node ){
			return isPropertyNode(node);
		}
	
	} // End class DOMProperties.MyDOMDirectoryBrowser

} // End class DOMProperties
