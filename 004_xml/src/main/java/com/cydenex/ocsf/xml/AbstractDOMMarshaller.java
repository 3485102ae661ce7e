package com.cydenex.ocsf.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * An abstract class for binding objects to XML representations
 * (and viceversa) by using an intermediary DOM tree. It provides
 * general utility methods and methods for building a DOM
 * intermediary and for marshalling a DOM tree.
 */
public abstract class AbstractDOMMarshaller implements IXMLMarshaller {
	
	/**
	 * Shared by every instance and configured once in the static block below; each call makes its
	 * own DocumentBuilder from it.
	 */
	private static final DocumentBuilderFactory FACTORY =
			DocumentBuilderFactory.newInstance();
	
	static {
		// Keep external entities and DTDs from being resolved while parsing
		try {
			FACTORY.setFeature("http://xml.org/sax/features/external-general-entities", false);
			FACTORY.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FACTORY.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch(ParserConfigurationException e) {
			// Features not supported by this parser
		}
	}
	
	/**
	 * Parses the source and passes the root element, not the Document, to the subclass. Any
	 * failure, including an UnmarshalException or ClassCastException from the subclass, reaches
	 * the caller as a RuntimeException holding only the original exception's toString() text.
	 */
	public void unmarshal(InputSource source, Object o)
			throws ClassCastException, UnmarshalException {
		try {
			// A new DocumentBuilder per call, since DocumentBuilder instances are not required to
			// be thread-safe.
			DocumentBuilder parser = FACTORY.newDocumentBuilder();
			Document tree = parser.parse(source);
			unmarshal(tree.getDocumentElement(), o);
		} catch(Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Builds an object from a given DOM tree node.
	 * 
	 * @param contentNode		a DOM tree representing the object to build
	 * @param o					the object to fill with data
	 * @throws ClassCastException	if <code>o</code> is not an object of the
	 *							expected class
	 * @throws UnmarshalException	if an exception occurs during unmarshalling
	 */
	protected abstract void unmarshal(Node contentNode, Object o)
			throws ClassCastException, UnmarshalException;
	
	/**
	 * Failures surface the same way as in unmarshal: a RuntimeException carrying the original
	 * exception's toString() text.
	 */
	public void marshal(Object o, StreamResult result)
			throws ClassCastException, MarshalException {
		try {
			DocumentBuilder parser = FACTORY.newDocumentBuilder();
			Document tree = parser.newDocument();
			// The root element is named after the fully qualified class name of the object, for
			// example "java.util.Date", with '$', which no XML name may hold, read as '.': a.B$C
			// gives "a.B.C". It must be appended before the subclass is called, because the
			// subclass receives it as the document element.
			tree.appendChild(tree.createElement(o.getClass().getName().replace('$', '.')));
			marshal(o, tree.getDocumentElement());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The configured encoding is used both for the written bytes and in the XML
			// declaration.
			transformer.setOutputProperty(OutputKeys.ENCODING,
					XMLMarshallerConfig.getCharacterEncoding());
			transformer.transform(new DOMSource(tree), result);
		} catch(Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Builds a DOM tree representing a given object.
	 * 
	 * @param o					the object to represent
	 * @param topNode			the top node, to be filled with the object's data
	 * @throws ClassCastException	if <code>o</code> cannot be converted into a
	 *							DOM representation, for whatever reason
	 * @throws MarshalException	if an exception occurs during marshalling
	 */
	protected abstract void marshal(Object o, Node topNode)
		 	throws ClassCastException, MarshalException;
	
	/**
	 * Normalizes a given name, removing any spaces, dashes or underscores
	 * and setting all characters to lower case.
	 * 
	 * @param name	the name to normalize
	 * @return		the normalized name
	 * @see #searchSubnode
	 * @see #searchSubnodes
	 */
	protected static String getNormalizedName(String name) {
		// Keeps only letters and digits, lower-cased, so "First_Name", "first-name" and "FIRST
		// NAME" all become "firstname". Any other punctuation is dropped too, and an empty name
		// stays empty.
		int len = name.length();
		StringBuffer out = new StringBuffer(len);
		for(int i = 0; i < len; i++) {
			char c = name.charAt(i);
			if (c != '_' && Character.isLetterOrDigit(c))
				out.append(Character.toLowerCase(c));
		}
		return out.toString();
	}
	
	/**
	 * Search an element sub-node of a given DOM tree node, by name.
	 * 
	 * @param elm				the DOM tree node to search in
	 * @param subnodeName		the name of the searched sub-node, will be
	 * 							normalized before the search
	 * @return					the first element sub-node with the given name,
	 *							or <tt>null</tt> if no matching node found
	 * @see #getNormalizedName
	 * @see #searchSubnodes
	 * @see #searchAttrOrTextSubnode
	 */
	protected static Node searchSubnode(Node elm, String subnodeName) {
		// Returns the first match in document order.
		NodeList nodes = searchSubnodes(elm, subnodeName);
		return nodes.getLength() > 0 ? nodes.item(0) : null;
	}
	
	/**
	 * Search the element sub-nodes of a given DOM tree node, by name.
	 * 
	 * @param elm				the DOM tree node to search in
	 * @param subnodeName		the name of the searched sub-nodes, will be
	 * 							normalized before the search
	 * @return					a node list containing all the element sub-nodes with
	 * 							the given name. The list will be empty if no matching
	 * 							nodes found
	 * @see #getNormalizedName
	 * @see #searchSubnode
	 */
	protected static NodeList searchSubnodes(Node elm, String subnodeName) {
		// Both the wanted name and each child's name are normalized, so either side may use any
		// spelling that normalizes alike.
		subnodeName = getNormalizedName(subnodeName);
		NodeList list = elm.getChildNodes();
		// The matches are copied into a fixed list, so later changes to the children of elm do not
		// change the returned list.
		final List filteredList = new ArrayList(list.getLength());
		for(int i = 0; i < list.getLength(); i++) {
			Node subelm = list.item(i);
			if (subelm.getNodeType() == Node.ELEMENT_NODE &&
					getNormalizedName(subelm.getNodeName())
						.equalsIgnoreCase(subnodeName)) {
				filteredList.add(subelm);
			}
		}
		// As with a DOM NodeList, an index out of range gives null rather than an exception.
		return new NodeList() {
			public int getLength() { return filteredList.size(); }
			public Node item(int index) {
				return index >= 0 && index < filteredList.size() ?
						(Node)filteredList.get(index) : null;
			}
		};
	}
	
	/**
	 * Search for the text sub-nodes of a given DOM tree node, by name.
	 * 
	 * @param elm				the DOM tree node to search in
	 * @param subnodeName		the name of the sub-nodes to search, will
	 *							be normalized before the search
	 * @return					a node list containing all the nodes of
	 * 							type <code>TEXT_NODE</code> with the given name.
	 * 							The list will be empty if no matching nodes found
	 */
	protected static NodeList searchTextSubnodes(Node elm, String subnodeName) {
		subnodeName = getNormalizedName(subnodeName);
		NodeList list = elm.getChildNodes();
		final List filteredList = new ArrayList(list.getLength());
		for(int i = 0; i < list.getLength(); i++) {
			Node subelm = list.item(i);
			// A matching element counts only if its first child is a text node. Both <a/> and
			// <a><!--x-->text</a> are skipped.
			if (subelm.getNodeType() == Node.ELEMENT_NODE &&
					getNormalizedName(subelm.getNodeName())
						.equalsIgnoreCase(subnodeName) && subelm.hasChildNodes() &&
					subelm.getFirstChild().getNodeType() == Node.TEXT_NODE) {
				filteredList.add(subelm.getFirstChild());
			}
		}
		return new NodeList() {
			public int getLength() { return filteredList.size(); }
			public Node item(int index) {
				return index >= 0 && index < filteredList.size() ?
						(Node)filteredList.get(index) : null;
			}
		};
	}
	
	/**
	 * Search for an attribute or a value element matching the given name
	 * in a given DOM tree node. Nodes are matched against the given name,
	 * after normalization, by comparison.
	 * 
	 * @param elm				the DOM tree node to search in
	 * @param name				the name of the searched attribute or value element
	 * @return					an attribute node or a text value of
	 *							of the corresponding value element, or
	 *							<code>null</code> if the attribute
	 *							or the value element cannot be found
	 * @see #getNormalizedName
	 * @see #searchSubnode
	 * @see #searchSubnodes
	 */
	protected static Node searchAttrOrTextSubnode(Node elm, String name) {
		// Attributes are searched first. A child element is consulted only if no attribute name
		// matches.
		name = getNormalizedName(name);
		// elm must be an Element, because DOM returns null attributes for other node types.
		NamedNodeMap attrs = elm.getAttributes();
		Node attr = null;
		for(int i = 0; attr == null && i < attrs.getLength(); i++) {
			Node inode = attrs.item(i);
			if (name.equals(getNormalizedName(inode.getNodeName()))) {
				attr = inode;
			}
		}
		if (attr == null) {
			NodeList list = searchSubnodes(elm, name);
			if (list.getLength() > 0) {
				Node inode = list.item(0);
				// Only the first matching element is used, and the Text node itself is returned,
				// not the element.
				if (inode.hasChildNodes() && inode.getFirstChild().getNodeType() ==
						Node.TEXT_NODE) {
					attr = inode.getFirstChild();
				}
			}
		}
		return attr;
	}
	
	/**
	 * Sets an attribute of a given DOM tree node to the given value.
	 * 
	 * @param node				the DOM tree node to modify
	 * @param name				the name of the attribute to set
	 * @param value				the value of the attribute to set
	 */
	protected static void setAttr(Node node, String name, String value) {
		((Element)node).setAttribute(name, value);
	}
	
	/**
	 * Adds a sub-node to a given DOM tree node.
	 * 
	 * @param node				the DOM tree node to modify
	 * @param name				the name of the sub-node to add
	 * @param value				the text value of the sub-node, or
	 *							<code>null</code> for none
	 * @return					the added node
	 */
	protected static Node addChildNode(Node node, String name, String value) {
		// The child is created by the owner document of node, so node must already belong to a
		// document.
		Element child = node.getOwnerDocument().createElement(name);
		if (value != null) {
			Text text = node.getOwnerDocument().createTextNode(value);
			child.appendChild(text);
		}
		// Appended last, so children keep the order of the calls.
		node.appendChild(child);
		return child;
	}
	
	/**
	 * Adds a sub-node to a given DOM tree node.
	 * 
	 * @param node				the DOM tree node to modify
	 * @param name				the name of the sub-node to add
	 * @return					the added node
	 */
	protected static Node addChildNode(Node node, String name) {
		return addChildNode(node, name, null);
	}

}
