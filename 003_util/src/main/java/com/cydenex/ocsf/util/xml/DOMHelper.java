package com.cydenex.ocsf.util.xml;

import com.cydenex.ocsf.util.StringHelper;
import com.cydenex.ocsf.util.log.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.InputSource;

/**
 * DOMHelper provides some useful Methods to DOM document handling.
 *
 */

public class DOMHelper {
	// Control Character Scape Matrix
	public static final String xmlControlChars[][] =
		{{ "&", "&amp;"},
		{ "\"", "&quot;"},
		{ "<", "&lt;"},
		{ ">", "&gt;"}
		};
	// No Instances of this class
	private DOMHelper() {
	}

	/**
	 * Returns a String value with the attriute value, if exists
	 * @param Node node to find attribute value in
	 * @param String attributeName attribute name
	 * @return attribute value
	 */

	public static String getAttributeValue(
		Node node,
		String attributeName) {
		String attribute = null;
		int nodeType = node.getNodeType();

		// Only elements carry attributes. Any other node type, or a missing attribute, gives null.
		if (nodeType == Node.ELEMENT_NODE) {
			NamedNodeMap attrs = node.getAttributes();
			Node attributeNode = attrs.getNamedItem(attributeName);
			if (attributeNode != null)
				attribute = attributeNode.getNodeValue();
		}

		return attribute;
	}

	/**
	 * Changes a node attribute value
	 * @param Node node node to change attribute value in
	 * @param String attributeName attribute name
	 * @param String attributeValue value to change
	 */
	public static void setAttributeValue(
		Node node,
		String attributeName,
		String attributeValue) {

		int nodeType = node.getNodeType();

		// Does nothing for non-elements or when the attribute does not exist. It never creates
		// one; insertNewAttribute does that.
		if (nodeType == Node.ELEMENT_NODE) {
			Attr attribute = ((Element) node).getAttributeNode(attributeName);
			if (attribute != null) {
				attribute.setValue(attributeValue);
			}
		}

	}

	/**
	 * Returns node value
	 * @param Node node node to get value
	 * @return Node value
	 */

	public static String getNodeValue(Node node) {
		String value = null;
		NodeList list = node.getChildNodes();

		if (list.getLength() > 0) {
			// Only the first child is read. If it is an element rather than text, DOM gives it a
			// null value, so null is returned even when text follows.
			Node valueNode = node.getChildNodes().item(0);
			if (valueNode != null)
				value = valueNode.getNodeValue();
		}

		return value;
	}

	/**
	 * Changes node value
	 * @param node node node that changes value
	 * @param value String value to change
	 */
	public static void setNodeValue(Node node, String value) {
		NodeList childNodes = node.getChildNodes();
		boolean found = false;
		int i;
		// Only the first text child is overwritten, and any later text children keep their old
		// values. With no text child, a new one is appended after all existing children. The node
		// must belong to a document for getOwnerDocument to supply one.
		if (node.hasChildNodes()) {
			for (i = 0; i < childNodes.getLength() && !found; i++) {
				if (childNodes.item(i).getNodeType()
					== Node.TEXT_NODE) {
					childNodes.item(i).setNodeValue(value);
					found = true;
				}
			}
		}
		if (!found) {
			Node newNode =
				node.getOwnerDocument().createTextNode(value);
			node.appendChild(newNode);
		}
	}

	// ******************************************************* //
	// *					getValueFromNode				   * //
	// ******************************************************* //
	//
	// Obtiene valor de un nodo de un DocumentoDOM:
	//

	/**
	 * Get value from node in a Document DOM
	 * @param docDOM Document DOM where to find value
	 * @param keyWord key to search
	 * @return value of node who have key
	 */

	public static String getValueFromNode(
		Document docDOM,
		String keyWord) {
		NodeList refNodeList = null;
		Node refNode = null;
		Element refElement = null;

		refElement = docDOM.getDocumentElement();
		// Searches all descendants of the root in document order, not just direct children, and
		// the root element itself is not a candidate.
		refNodeList = refElement.getElementsByTagName(keyWord);

		if (refNodeList.getLength() != 0)
			refNode = refNodeList.item(0).getChildNodes().item(0);

		if (refNode != null)
			return refNode.getNodeValue();

		return null;
	}

	// ******************************************************* //
	// *					getValueFromNode				   * //
	// ******************************************************* //
	//
	// Obtiene valor de un nodo de un Nodo:
	//

	/**
	 * Get value of node who have key
	 * @param nodeFrom node where to find value
	 * @param keyWord key to search
	 * @return  value of node who have key
	 */

	public static String getValueFromNode(
		Node nodeFrom,
		String keyWord) {
		NodeList refNodeList = null;
		Node refNode = null;

		refNodeList = nodeFrom.getChildNodes();

		for (int i = 0;
			i < refNodeList.getLength() && refNode == null;
			i++) {
			// This overload checks only direct children, with an exact case-sensitive name match,
			// and stops at the first hit.
			if (keyWord.compareTo(refNodeList.item(i).getNodeName()) == 0)
				refNode = refNodeList.item(i).getChildNodes().item(0);
		}

		if (refNode != null)
			return refNode.getNodeValue();

		return null;
	}

	//******************************************************
	//*				getListValueFromNode 			   *
	//******************************************************
	// Devuelve lista de <String> con valore para una
	// clave:   Ej:   <CAMPO clave="ARTICULOS" />
	// 			   <CAMPO clave="ARTICULOS" />
	//

	/**
	 * Get list of <String> with value for key
	 * @param docDOM document DOM to search key
	 * @param keyWord key to search
	 * @return list of <String> with value for key
	 */

	public  static Vector getListValueFromNode(
		Document docDOM,
		String keyWord) {
		NodeList refNodeList = null;
		Node refNode = null;
		Element refElement = null;
		int i = 0;
		Vector result = new Vector();

		refElement = docDOM.getDocumentElement();
		refNodeList = refElement.getElementsByTagName(keyWord);

		for (i = 0; i < refNodeList.getLength(); i++) {
			refNode = refNodeList.item(i).getChildNodes().item(0);
			if (refNode != null)
				result.addElement(refNode.getNodeValue());
		}

		// Returns null rather than an empty Vector when nothing is found. Matches without children
		// are skipped, so the result can be shorter than the match count.
		if (result.size() != 0)
			return result;
		return null;

	}

	// ******************************************************* //
	// *						getNodeByKey				   * //
	// ******************************************************* //
	//
	// Devuelve el primer nodo de un DocumentoXML que tenga como
	// nombre del elemento el parámetro nodeKey.
	// También devolverá null si no hay ninguno
	//

	/**
	 * Return the first node of the DocumentoXML with key
	 * @param doc document DOM whichs search
	 * @param nodeKey key of the stored node
	 * @return node whichs first node key is nodeKey
	 */

	public static Node getNodeByKey(
		Document doc,
		String nodeKey) {
		Node returnNode = null;

		try {
			NodeList nodeList = null;

			// Searching from the document includes the root element itself. Any exception, such as
			// a null document, is swallowed and null returned.
			nodeList = doc.getElementsByTagName(nodeKey);

			returnNode = nodeList.item(0);
		} catch (Exception e) {
		}

		return returnNode;

	}

	// ******************************************************* //
	// *					getNodeListByKey				   * //
	// ******************************************************* //
	//
	// Devuelve lista de nodoes de un DocumentoXML con key(nodeKey):
	//

	/**
	 * Return nodelist whichs nodes key is nodeKey
	 * @param doc document DOM whichs search
	 * @param nodeKey key of the stored nodes

	 * @return nodelist whichs nodes key is nodeKey
	 */

	public static NodeList getNodeListByKey(
		Document doc,
		String nodeKey) {
		NodeList returnNodeList = null;

		try {
			returnNodeList = doc.getElementsByTagName(nodeKey);
		} catch (Exception e) {
		}

		return returnNodeList;
	}

	// ******************************************************* //
	// *				filterChildrenNodesByKey 			   * //
	// ******************************************************* //
	//
	// Devuelve lista de Nodes con lo si cumplen que su nombre sea igual a una
	// clave que se pasa como parámetro y que sean elemento de un Node como son
	// TagElement Node...

	/**
	 * Return nodelist whichs nodes key is strChildrenName and are childs of the node
	 * @param nodeParent parent node to search nodes
	 * @param strChildrenName key of the stored nodes
	 *
	 * @return nodelist whichs nodes key is strChildrenName
	 */

	public static Vector filterChildrenNodesByKey(
		Node nodeParent,
		String strChildrenName) {

		// Unlike the other lookups, null arguments are rejected here instead of yielding null.
		if (nodeParent == null || strChildrenName == null)
			throw new IllegalArgumentException();

		NodeList nlChildren = nodeParent.getChildNodes();
		int i = 0;
		int nChildren = nlChildren.getLength();
		Vector vecChildren = new Vector();
		Node nodeOneChild = null;
		int nType = 0;

		for (i = 0; i < nChildren; i++) {
			nodeOneChild = nlChildren.item(i);
			nType = nodeOneChild.getNodeType();
			// Text and comment children are skipped before comparing names. Only direct children
			// are examined, and the result is never null.
			if (Node.TEXT_NODE != nType
				&& Node.COMMENT_NODE != nType
				&& strChildrenName.equals(nodeOneChild.getNodeName())) {
				vecChildren.addElement(nodeOneChild);
			}
		}

		return vecChildren;
	}

	// ******************************************************* //
	// *					getNodeListByKeyFromNode		   * //
	// ******************************************************* //
	//
	// Devuelve lista de Nodes con key(nodeKey) que
	// esta dentro de refNode:
	//

	/**
	 * Return nodelist whichs nodes key is nodeKey and child of refNode
	 * @param doc document DOM whichs search
	 * @param nodeKey key of the stored nodes
	 * @param refNode node parent node whichs child search
	 * @return nodelist whichs nodes key is nodeKey
	 */

	public static NodeList getNodeListByKeyFromNode(
		Document doc,
		String nodeKey,
		Node refNode) {
		NodeList refNodeResultList = null;
		NodeList refNodeList = null;
		Node refNodeResult = null;
		boolean bSeguir;

		if (refNode != null) {
			refNodeList = refNode.getChildNodes();

			bSeguir = true;
			if (refNodeList != null) {
				for (int i = 0;
					i < refNodeList.getLength() && bSeguir;
					i++) {
					refNodeResult = refNodeList.item(i);
					if (refNodeResult != null) {
						String nodeName = refNodeResult.getNodeName();
						// Returns the children of the first direct child named nodeKey, not the
						// matching node. nodeKey must not be null.
						if (nodeName.compareTo(nodeKey) == 0) {
							bSeguir = false;
							refNodeResultList = refNodeResult.getChildNodes();
						}
					}
				}
			}
		}

		return refNodeResultList;
	}

	// ****************************************************************** //
	// *			getNodeListByKeyFromNode					    	* //
	// ****************************************************************** //
	//
	// Se obtiene una lista de nodos con una keyList determinada.
	// Después filtramos esos nodos con key.
	//

	/**
	 * Return nodes of refNode child with nodeKey from nodelist of nodeKeyList
	 * @param doc document DOM whichs search
	 * @param nodeKeyList key of nodelist child from refNodes
	 * @param nodeKey key of the stored nodes
	 * @param refNode parent node whichs child search
	 * @return nodelist whichs nodes key is nodeKey
	 */

	public static Vector getNodeListByKeyFromNode(
		Document doc,
		String nodeKeyList,
		String nodeKey,
		Node refNode) {
		NodeList refNodeList = null;
		Node nodeResult = null;
		Vector resultList = new Vector();
		int nodeCount;
		int count;

		// Two-level lookup: for refNode <A><LIST><ITEM/><ITEM/><X/></LIST></A>, nodeKeyList "LIST"
		// and nodeKey "ITEM" yield the two ITEM nodes. The result is always a Vector, empty when
		// nothing matches.
		refNodeList = getNodeListByKeyFromNode(doc, nodeKeyList, refNode);

		if (refNodeList != null) {
			nodeCount = refNodeList.getLength();

			for (count = 0; count < nodeCount; count++) {
				nodeResult = refNodeList.item(count);
				if (nodeResult.getNodeName().compareTo(nodeKey) == 0)
					resultList.addElement(nodeResult);
			}

			return resultList;
		}

		return resultList;
	}

	// ******************************************************* //
	// *					getNodeByKeyFromNode			   * //
	// ******************************************************* //
	//
	// Devuelve Node con key(nodeKey) que
	// esta dentro de refNode:
	//

	/**
	 * Return node of refNode child with nodeKey
	 * @param doc document DOM whichs search
	 * @param nodeKey key of the stored nodes
	 * @param refNode parent node whichs child search
	 * @return node whichs key is nodeKey
	 */

	public static Node getNodeByKeyFromNode(
		Document doc,
		String nodeKey,
		Node refNode) {
		NodeList refNodeList = null;
		Node refNodeResult = null;
		Node refSearchNode = null;

		boolean bSeguir;

		if (refNode != null) {
			refNodeList = refNode.getChildNodes();

			bSeguir = true;
			if (refNodeList != null) {
				for (int i = 0;
					i < refNodeList.getLength() && bSeguir;
					i++) {
					refNodeResult = refNodeList.item(i);
					if (refNodeResult != null) {
						String nodeName = refNodeResult.getNodeName();
						// Stops at the first direct child with this exact name, and grandchildren
						// are not searched.
						if (nodeName.compareTo(nodeKey) == 0) {
							bSeguir = false;
							refSearchNode = refNodeResult;
						}
					}
				}
			}
		}

		return refSearchNode;
	}

	// ******************************************************* //
	// *					getNodeByKeyFromNode			   * //
	// ******************************************************* //
	//
	// Devuelve nodo con key(nodeKey) que
	// cuelgue del refNode:
	//

	/**
	 * Return node of refNode child with nodeKey
	 * @param nodeKey key of the stored nodes
	 * @param refNode parent node whichs child search
	 * @return node whichs key is nodeKey
	 */

	public static Node getNodeByKeyFromNode(
		String nodeKey,
		Node refNode) {
		NodeList refNodeList = null;
		Node refNodeResult = null;
		Node refSearchNode = null;
		boolean bSeguir;

		if (refNode != null) {
			refNodeList = refNode.getChildNodes();

			bSeguir = true;
			if (refNodeList != null) {
				for (int i = 0;
					i < refNodeList.getLength() && bSeguir;
					i++) {
					refNodeResult = refNodeList.item(i);
					if (refNodeResult != null) {
						String nodeName = refNodeResult.getNodeName();
						if (nodeName.compareTo(nodeKey) == 0) {
							bSeguir = false;
							refSearchNode = refNodeResult;
						}
					}
				}
			}
		}

		return refSearchNode;
	}

	// ******************************************************* //
	// *				insertNewAttribute					   * //
	// ******************************************************* //
	//
	//  Inserta un nuevo atributo a un elemento

	/**
	 * Insert new attribute
	 * @param element element to insert atribute
	 * @param attributeName attribute name
	 *@param String attributeValue attribute value
	 *@return new attribute inserted
	 */

	public static Attr insertNewAttribute(
		Element element,
		String attributeName,
		String attributeValue) {
		// setAttributeNode replaces any existing attribute of the same name. A null value leaves
		// the new attribute empty.
		Attr newAttribute =
			element.getOwnerDocument().createAttribute(attributeName);
		if (attributeValue != null)
			newAttribute.setValue(attributeValue);
		element.setAttributeNode(newAttribute);
		return newAttribute;
	}

	// ******************************************************* //
	// *				insertNewChildElement				   * //
	// ******************************************************* //
	//
	//  Inserta un nuevo elemento

	/**
	 * Insert new element
	 * @param parentNode parent node which insert an element
	 * @param String childName child node name
	 * @param String chlidValue child node value
	 * @return new element inserted
	 */

	public static Element insertNewChildElement(
		Node parentNode,
		String childName,
		String childValue) {

		// The element is appended as the last child. A null value gives an empty element with no
		// text node.
		Element newChild = parentNode.getOwnerDocument().createElement(childName);
		if (childValue != null) {
			Node newChildValueNode =
				parentNode.getOwnerDocument().createTextNode(childValue);
			newChild.appendChild(newChildValueNode);
		}

		parentNode.appendChild(newChild);
		return newChild;
	}

	public static Document stringToDOM(String xmlText) {
		return XMLHelper.stringToDOM(xmlText);
	}

	public static Document inputStreamToDOM(InputStream byteStream) {
		return XMLHelper.inputStreamToDOM(byteStream);
	}

	public static Document readerToDOM(Reader reader) {
		return XMLHelper.readerToDOM(reader);
	}

	public static Document inputSourceToDOM(InputSource xml) {
		return XMLHelper.inputSourceToDOM(xml);
	}

	public static String getDocumentXML(Document document) {
		return XMLHelper.getDocumentXML(document);
	}

	public static void documentToXML(Document document, OutputStream oStream) {
		XMLHelper.documentToXML(document, oStream);
	}

	public static void flushNodeToXML(Node node, PrintWriter out) {
		XMLHelper.nodeToXML(node, out);
	}

	public static String escapeControlChars(String p_str) {
		String str = p_str;

		if (p_str != null) {
			final int n = str.length();
			// Capacity is only a starting guess, and the buffer grows if needed: "&&&" becomes 15
			// characters. Because escaping is done in one pass, an "&" produced by a replacement
			// is never escaped again. Single quotes pass through unchanged.
			final StringBuffer stb = new StringBuffer(2 * str.length());

			for (int i = 0; i < n; i++) {
				char c = str.charAt(i);

				if (c == '&')
					stb.append("&amp;");
				else if (c == '"')
					stb.append("&quot;");
				else if (c == '<')
					stb.append("&lt;");
				else if (c == '>')
					stb.append("&gt;");
				else
					stb.append(c);
			}

			str = stb.toString();
		}

		return str;
	}

	public static String escapeAmpersand(String p_str) {
		String str = p_str;

		if (p_str != null) { // code from escapeControlChars(String p_str) but escaping "&" only
			int n = str.length();
			StringBuffer stb = new StringBuffer(2 * str.length());

			for (int i = 0; i < n; i++) {
				char c = str.charAt(i);

				if (c == '&')
					stb.append("&amp;");
				else
					stb.append(c);
			}

			str = stb.toString();
		}

		return str;

	}

	public static String unescapeControlChars(String p_str) {
		String str = p_str;
		if (p_str != null) {
			for (int i = DOMHelper.xmlControlChars.length - 1; 
				i >= 0;
				i--) {
				// Walks the table from its end, replacing each entity (column 1) with its
				// character (column 0), so "&amp;" goes last and "&amp;lt;" gives "&lt;".
				str = StringHelper.replaceString(
					str,
					DOMHelper.xmlControlChars[i][1],
					DOMHelper.xmlControlChars[i][0]);
			}
		}
		return str;
	}	
	
	// ///////////////////////////////////////////////////////////////////////
	// easy-of-use methods
	// ///////////////////////////////////////////////////////////////////////////

	public static Element insertNewChildElementEscaped(
		Node parentNode,
		String childName,
		String childValue) {
		// The escaped form is stored as text content, e.g. a<b is stored as a&lt;b.
		return insertNewChildElement(
			parentNode,
			childName,
			escapeControlChars(childValue));
	}

	public static Node cloneStringDOMIntoNode(
		String strSource,
		Node nodeTarget) {
		// Wrapping in a dummy root lets a fragment with several top-level elements or bare text
		// parse as one document. Only the dummy's children are copied, e.g. "<a/><b/>" adds a and
		// b to the target.
		return cloneStringDOMContentsIntoNode(
			"<dummy>" + strSource + "</dummy>",
			nodeTarget);
	}

	public static Node cloneStringDOMContentsIntoNode(
		String strSource,
		Node nodeTarget) {
		Document docSource = stringToDOM(strSource);
		return cloneNodeContentsIntoNode(
			docSource.getDocumentElement(),
			nodeTarget);
	}

	public static Node cloneNodeContentsIntoNode(
		Node nodeSourceParent,
		Node nodeTargetParent) {
		Node nodeTargetChild = null;

		// Depth-first: each copied child becomes the target for its own children, so recursion
		// depth follows the source tree depth.
		for (Node nodeAux = nodeSourceParent.getFirstChild();
			nodeAux != null;
			nodeAux = nodeAux.getNextSibling()) {
			nodeTargetChild = copyNode(nodeAux, nodeTargetParent);
			cloneNodeContentsIntoNode(nodeAux, nodeTargetChild);
		}

		return nodeTargetParent;
	}

	public static Node cloneNodeIntoNode(
		Node nodeSourceParent,
		Node nodeTargetParent) {
		Node nodeNew = copyNode(nodeSourceParent, nodeTargetParent);

		// Unlike cloneNodeContentsIntoNode, the source node itself is copied too, and the returned
		// node is the new copy, not the target.
		return cloneNodeContentsIntoNode(nodeSourceParent, nodeNew);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// used to attach a Node from another document (different from this) to a
	// parent Node from this document
	// ///////////////////////////////////////////////////////////////////////////

	private static Node copyNode(Node nodeSource, Node nodeTarget) {
		// Nodes cannot be appended across documents, so a new node is built by the target's owner
		// document. Only the node itself is copied here, with attributes for elements; callers
		// recurse for children. Document, document type, entity and notation nodes fall through to
		// default and give null, and nothing is appended. The target must not be a Document node,
		// whose owner document is null.
		int nType = nodeSource.getNodeType();
		Document docTarget = nodeTarget.getOwnerDocument();
		Node nodeNew = null;

		switch (nType) {
			case Node.ENTITY_REFERENCE_NODE : {
				nodeNew = docTarget.createEntityReference(nodeSource.getNodeName());
				break;
			}

			case Node.CDATA_SECTION_NODE : {
				nodeNew = docTarget.createCDATASection(nodeSource.getNodeValue());
				break;
			}

			case Node.PROCESSING_INSTRUCTION_NODE : {
				ProcessingInstruction instructionSource =
					(ProcessingInstruction) nodeSource;

				nodeNew =
					docTarget.createProcessingInstruction(
						instructionSource.getTarget(),
						instructionSource.getData());
				break;
			}

			case Node.COMMENT_NODE : {
				nodeNew = docTarget.createComment(nodeSource.getNodeValue());
				break;
			}

			case Node.ELEMENT_NODE : {
				Element eleNew = docTarget.createElement(nodeSource.getNodeName());
				NamedNodeMap attrs = nodeSource.getAttributes();
				int nAttrs = attrs.getLength();

				for (int i = 0; i < nAttrs; i++) {
					Attr attrSource = (Attr) attrs.item(i);
					// Only the qualified name and value are copied, so specified and default
					// attributes alike become plain attributes on the copy.
					eleNew.setAttribute(
						attrSource.getName(),
						attrSource.getValue());
				}
				nodeNew = eleNew;
				break;
			}

			case Node.DOCUMENT_FRAGMENT_NODE : {
				nodeNew = docTarget.createDocumentFragment();
				break;
			}

			case Node.TEXT_NODE : {
				nodeNew = docTarget.createTextNode(nodeSource.getNodeValue());
				break;
			}

			case Node.ATTRIBUTE_NODE : {
				Attr attr = docTarget.createAttribute(nodeSource.getNodeName());
				attr.setValue(nodeSource.getNodeValue());
				nodeNew = attr;
				break;
			}

			default :
		};
		if (nodeNew != null) {
			try {
				// A DOMException is logged, not rethrown, and the new node is still returned even
				// though it was not attached.
				nodeTarget.appendChild(nodeNew);
			} catch (DOMException ex) {
				Log.getInstance().error(ex.toString()+", code: "+ex.code);
			}
		}
		return nodeNew;
	}
}
