package com.cydenex.ocsf.util.xml;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* Simple <code>IXPathResolver</code> implementation to find or create
* paths in a DOM tree.
*/
class XPathResolverBasicImpl implements IXPathResolver {
	
	private static final String LEFT_MARGIN = "  ";
	
	/**
	* Returns a serialized form of the path
	*@param strSteps The steps of the path
	*@return the serialized path
	*/
	public static String serializePath(String[] strSteps) {
		// Steps are joined with '/' and no slash is added at either end; {"", "a", "b"} gives
		// "/a/b", and an empty array gives "".
		String strSerialPath = "";
		int stepCount = strSteps.length;
		for (int i = 0; i < stepCount; i++) {
			strSerialPath += strSteps[i];
			if (i < stepCount-1) {
				strSerialPath += '/';
			}
		}
		return strSerialPath;
	}
	
	/**
	* Returns the steps of the serialized path
	*@param strSerialPath The serialized path
	*@return the steps
	*/
	public static String[] unSerializePath(String strSerialPath) {
		// Empty tokens are dropped, so "/a//b/" gives {"a", "b"} and a leading slash does not
		// survive a round trip through serializePath.
		StringTokenizer tokenizer = new StringTokenizer(
			strSerialPath,String.valueOf('/'));
		int tokenCount = tokenizer.countTokens();
		String[] strPath = new String[tokenCount];
		for (int i = 0; i < tokenCount; i++)
			strPath[i] = tokenizer.nextToken();
		return strPath;
	}
	
	public boolean existsPath(IXPath xpath,Node nodeStart) {
		if (searchPath(xpath,nodeStart).getLength() > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public NodeList searchPath(IXPath xpath,Node nodeStart) {
		Vector vecFound = new Vector();
		int stepCount = xpath.length();
		Node nodeTarget = nodeStart;
		// The walk stops at the first step that finds nothing, and the result is then empty.
		for (int j = 0; (j < stepCount) && (nodeTarget != null); j++) {
			IXPath.Token token = xpath.get(j);
			// An empty first step means the path starts at the document
			if (stepCount > 1 && j == 0 && token.getText().length() == 0) {
					nodeTarget = nodeStart instanceof Document ? nodeStart : nodeStart.getOwnerDocument();
			}
			else {
				nodeTarget = moveStep(nodeTarget,token);
			}
		}
		if (nodeTarget != null) {
			vecFound.addElement(nodeTarget);
		}
		int count = vecFound.size();
		Node[] list = new Node[count];
		vecFound.copyInto(list);
		// The list holds at most one node, the match of the last step.
		return new MyNodeList(list);
	}
	
	private static Node moveStep(Node nodeStart,IXPath.Token token) {
		Node nodeTarget = null;
		String strNodeName = token.getName();
		// Detect if the name contains an attribute (outer) specification
		String strOuterAttName = null;
		// "item@id" selects the element and then moves to its id attribute; a node without an
		// attribute map stays as the result.
		int atIndex = strNodeName.indexOf('@');
		if (atIndex >= 0) {
			strOuterAttName = strNodeName.substring(atIndex+1);
			strNodeName = strNodeName.substring(0,atIndex);
		}
		// Store caracterization (condition)
		String strCaracterization = token.getCaracterization();
		int nRepetitions = 1;
		String strAttName = null;
		String strAttValue = null;
		// Detect if it is a repetition (a number) 
		//  or a condition of an attribute; without one it is the first occurrence
		if (strCaracterization != null) {
			int caracterizationLen = strCaracterization.length();
			try {
				// A numeric condition is a 1-based occurrence, so "2" selects the second match;
				// zero or a negative number matches nothing.
				nRepetitions = Integer.parseInt(strCaracterization);
			}
			catch (NumberFormatException ex) {
				int atPos = strCaracterization.indexOf('@');
				if (atPos >= 0) {
					// It is not a simple number
					// either it is a condition on the attribute value
					int eqPos = strCaracterization.indexOf('=');
					if (eqPos >= 0) {
						int openQuote = strCaracterization.indexOf('"',eqPos);
						if (openQuote >= 0) {
							int closeQuote = strCaracterization.indexOf('"',openQuote+1);
							// For @type="x" this keeps x, trimmed.
							strAttValue = strCaracterization.substring(openQuote+1,closeQuote).trim();
						}
					}
					else {
						// Without '=' only the presence of the attribute is tested, and its name
						// runs to the end of the condition.
						eqPos = caracterizationLen;
					}
					// Now store the attribute name
					strAttName = strCaracterization.substring(atPos+1,eqPos).trim();
				}
			}
		}
		// A condition that is neither a number nor contains '@' is ignored, so the first child
		// with the name is taken.
		if (strAttName != null) {
			nodeTarget = searchNodeByAttValue(
				nodeStart,strNodeName,strAttName,strAttValue,nRepetitions);
		}
		else {
			nodeTarget = searchNodeByName(nodeStart,strNodeName,nRepetitions);
		}
		// If we found it and there is an outer attribute specification, jump there
		if (strOuterAttName != null && nodeTarget != null) {
			NamedNodeMap attrs = nodeTarget.getAttributes();
			if (attrs != null) {
				nodeTarget = attrs.getNamedItem(strOuterAttName);
			}
		}
		return nodeTarget;
	}
	
	private static Node searchNodeByName(Node nodeStart,String strName,int nRepetitions) {
		Node nodeTarget = null;
		NodeList children = nodeStart.getChildNodes();
		int matched = 0;
		int nChildren = children.getLength();
		// Only direct children are scanned, and each is compared by node name.
		for (int i = 0; (matched < nRepetitions) && (i < nChildren); i++) {
			Node node = children.item(i);
			if (strName.equals(node.getNodeName())) {
				matched++;
				if (matched == nRepetitions) {
					nodeTarget = node;
				}
			}
		}
		return nodeTarget;
	}
	
	private static Node searchNodeByAttValue(Node nodeStart,String strNodeName,
		String strAtName,String strAtValue,int nRepetitions) {
		Node nodeTarget = null;
		NodeList children = nodeStart.getChildNodes();
		int matched = 0;
		int nChildren = children.getLength();
		// With fewer than nRepetitions matches, the last match is returned rather than null.
		for (int i = 0; (matched < nRepetitions) && (i < nChildren); i++) {
			Node node = children.item(i);
			String strValue = strNodeName.equals(node.getNodeName()) ?
				DOMHelper.getAttributeValue(node,strAtName) : null;
			if ((strAtValue == null && strValue != null) || 
				(strAtValue != null && strAtValue.equals(strValue))) {
				nodeTarget = node;
				matched++;
			}
		}
		return nodeTarget;
	}

	public Node createPath(IXPath xpath,Node nodeStart) {
		int stepCount = xpath.length();
		Node nodeTarget = nodeStart;
		for (int j = 0; (j < stepCount) && (nodeTarget != null); j++) {
			IXPath.Token token = xpath.get(j);
			if (stepCount > 1 && j == 0 && token.getText().length() == 0) {
					nodeTarget = nodeStart instanceof Document ? nodeStart : nodeStart.getOwnerDocument();
			}
			else {
				// Existing steps are reused, and only a step that finds nothing gets a new
				// element.
				Node nodeFound = moveStep(nodeTarget,token);
				if (nodeFound == null) {
					nodeFound = createNode(nodeTarget,token);
				}
				nodeTarget = nodeFound;
			}
		}
		return nodeTarget;
	}
	
	public void deletePath(IXPath xpath,Node nodeStart) {
		NodeList list = searchPath(xpath,nodeStart);
		if (list.getLength() > 0) {
			// A node with no parent, such as the document, is left in place.
			Node nodeTarget = list.item(0);
			Node nodeParent = nodeTarget.getParentNode();
			if (nodeParent != null) {
				nodeParent.removeChild(nodeTarget);
			}
		}
	}
	
	private Node createNode(Node nodeParent,IXPath.Token token) {
		Document doc = nodeParent instanceof Document ? (Document) nodeParent
			: nodeParent.getOwnerDocument();
		// The element is appended as the last child. For "item@id" it is named item and gets an
		// empty id attribute, which is the node returned, as moveStep would find it.
		String strName = token.getName();
		int atIndex = strName.indexOf('@');
		Element nodeNew = doc.createElement(atIndex >= 0 ? strName.substring(0,atIndex) : strName);
		nodeParent.appendChild(nodeNew);
		if (atIndex >= 0) {
			nodeNew.setAttribute(strName.substring(atIndex+1),"");
			return nodeNew.getAttributeNode(strName.substring(atIndex+1));
		}
		return nodeNew;
	}

	/**
	 * Fixed list over the given array; item expects 0 <= index < getLength().
	 */
	private class MyNodeList implements NodeList {
		
		private Node[] list;
		
		public MyNodeList(Node[] list) {
			this.list = list;
		}
		
		public int getLength() {
			return list.length;
		}
		
		public Node item(int index) {
			return list[index];
		}
	}
}
