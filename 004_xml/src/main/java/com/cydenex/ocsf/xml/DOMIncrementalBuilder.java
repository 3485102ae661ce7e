/*
 * Builds XML as an in-memory DOM Document. Each put call from the base class lands on current, the
 * node that new content is appended under. Open tags descend into the new element, and close tags
 * climb back to its parent. Nested builders are grafted in as imported element trees, and
 * serialize writes the finished tree through an identity Transformer. The inCurrentTag flags are
 * not needed here, because the DOM writer closes start tags itself.
 */
package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An incremental builder that represents an XML content using a DOM tree.
 */
public class DOMIncrementalBuilder extends AbstractIncrementalBuilder {
	
	private DocumentBuilder parser;
	private Document doc;
	/**
	 * This is the insertion point. It starts at the Document itself, so the first open tag becomes
	 * the document element, and a Document accepts only one element child.
	 */
	private Node current;

	public DOMIncrementalBuilder() throws ParserConfigurationException, TransformerConfigurationException {
		parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		doc = parser.newDocument();
		current = doc;
	}
	
	protected void appendOpenTag(String tag, boolean inCurrentTag) {
		Element node = doc.createElement(tag);
		current.appendChild(node);
		current = node;
	}
	
	protected void appendAttr(String name, String value) {
		((Element)current).setAttribute(name, value);
	}
	
	protected void appendText(String text, boolean inCurrentTag) {
		Text node = doc.createTextNode(text);
		current.appendChild(node);
	}
		
	protected void appendComment(String text, boolean inCurrentTag) {
		current.appendChild(doc.createComment(text));
	}
		
	protected void appendInstruction(String target, String data,
			boolean inCurrentTag) {
		current.appendChild(doc.createProcessingInstruction(target, data));
	}
		
	protected void appendSpecialData(String text, boolean inCurrentTag) {
		current.appendChild(doc.createCDATASection(text));
	}
	
	protected void appendCloseTag(String tag, boolean inCurrentTag) {
		// The tag name is not checked: the builder simply returns to the parent, so close calls
		// must mirror open calls in number.
		current = current.getParentNode();
	}
	
	protected void appendBuilder(IncrementalBuilder builder, boolean inCurrentTag) {
		try {
			// A DOM child's root element is deep-copied into this document with importNode,
			// because a node cannot be appended to a document other than the one that owns it.
			if (builder instanceof DOMIncrementalBuilder) {
				Node elm = ((DOMIncrementalBuilder)builder).getDocument().getDocumentElement();
				Node clone = doc.importNode(elm, true);
				if (clone != null) {
					current.appendChild(clone);
				}
			} else {
				// Serialize and import the builder
				StringWriter sw = new StringWriter();
				// Any other builder is written to text and parsed back. Its output must then be a
				// single well-formed element, or parse fails and the SAXException surfaces as a
				// RuntimeException.
				builder.serialize(sw);
				StringReader sr = new StringReader(sw.toString());
				Document subDoc = parser.parse(new InputSource(sr));
				Node clone = doc.importNode(subDoc.getDocumentElement(), true);
				current.appendChild(clone);
			}
		} catch (SAXException e) {
			throw new RuntimeException(e.toString());
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void serialize(Writer out) throws IOException {
		try {
			// Only the elements are written, as by the other builders: whoever writes the document
			// (IncrementalBuilderDataHandler, for one) writes the XML declaration.
			Transformer transformer =
		        TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			
			StreamResult result = new StreamResult(out);
			transformer.transform(new DOMSource(doc), result);
		} catch (TransformerConfigurationException e) {
			throw new IOException(e.toString());
		} catch (TransformerException e) {
			throw new IOException(e.toString());
		}
	}

	public Document getDocument() {
		return doc;
	}

}
