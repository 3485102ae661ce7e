/*
 * Checks the XML helpers: the same document parsed from a string, a stream, a reader or an
 * InputSource; serialising and reparsing; entity escaping; the parser pool; path search and
 * creation; and DocumentProxy, which shows a source document under a renamed root.
 */
package com.cydenex.ocsf.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Parsing, serialising, paths and the document proxy of 003_util. */
public class XmlJobsTest {

	/**
	 * The text holds a non-ASCII letter and escaped markup, so both decoding and entity handling
	 * are checked.
	 */
	private static final String XML = "<pais nombre=\"Espa\u00f1a\">Se\u00f1or &amp; &lt;tag&gt;</pais>";

	@Test
	public void documentsParseFromEverySourceAndSerialiseBack() throws Exception {
		// The letter ñ takes different bytes in these two encodings, so each parse must follow its
		// own declaration to read "España".
		byte[] latin1 = ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + XML).getBytes("ISO-8859-1");
		byte[] utf8 = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + XML).getBytes("UTF-8");
		Document[] docs = {
				XMLHelper.stringToDOM(XML),
				XMLHelper.inputStreamToDOM(new ByteArrayInputStream(latin1)),
				DOMHelper.inputStreamToDOM(new ByteArrayInputStream(utf8)),
				XMLHelper.readerToDOM(new StringReader(XML)),
				DOMHelper.inputSourceToDOM(new InputSource(new StringReader(XML)))};
		for (int i = 0; i < docs.length; i++) {
			assertEquals(String.valueOf(i), "Espa\u00f1a", docs[i].getDocumentElement().getAttribute("nombre"));
			assertEquals(String.valueOf(i), "Se\u00f1or & <tag>", docs[i].getDocumentElement().getTextContent());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLHelper.documentToXML(docs[0], out);
		Document back = XMLHelper.inputStreamToDOM(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("Espa\u00f1a", back.getDocumentElement().getAttribute("nombre"));
		assertEquals("Se\u00f1or & <tag>", XMLHelper.stringToDOM(DOMHelper.getDocumentXML(back)).getDocumentElement().getTextContent());
	}

	@Test
	public void escapingRoundTripsEntityText() {
		String text = "&lt; \"a\" <b> & c";
		// escapeControlChars escapes the & of an existing entity too, giving "&amp;lt;", so
		// unescaping yields the original text exactly.
		assertEquals("&amp;lt; &quot;a&quot; &lt;b&gt; &amp; c", DOMHelper.escapeControlChars(text));
		assertEquals(text, DOMHelper.unescapeControlChars(DOMHelper.escapeControlChars(text)));
	}

	@Test
	public void parserPoolHandsParsersOutAndBack() throws Exception {
		DOMParserPool pool = DOMParserPool.getInstance();
		DocumentBuilder parser = pool.getDOMParser("test");
		assertNotNull(parser.parse(new InputSource(new StringReader("<a/>"))));
		// A parser is handed back with freeDOMParser so that a later request can receive it again.
		pool.freeDOMParser(parser);
		DocumentBuilder again = pool.getDOMParser("test");
		assertNotNull(again);
		pool.freeDOMParser(again);
	}

	/**
	 * Builds a path object, picks a resolver for it and returns the first match; on an empty list
	 * DOM's item(0) yields null.
	 */
	private static Node find(Node start, String path) {
		IXPath xpath = XPathFactory.getXPath(path);
		return XPathResolverFactory.getXPathResolver(xpath).searchPath(xpath, start).item(0);
	}

	@Test
	public void pathsSearchAndCreate() throws Exception {
		Element root = XMLHelper.stringToDOM(
				"<r><a><c k=\"y\">c</c><b>1</b><b k=\"x\">2</b><b k=\"y\">3</b></a></r>").getDocumentElement();
		assertEquals("1", find(root, "a/b").getTextContent());
		// Positions count from 1: b[2] is the second b.
		assertEquals("2", find(root, "a/b[2]").getTextContent());
		// [@k] matches the first b that has a k attribute; the c with k is not a b.
		assertEquals("2", find(root, "a/b[@k]").getTextContent());
		assertEquals("3", find(root, "a/b[@k=\"y\"]").getTextContent());
		// An attribute written after the element name with no slash gives the attribute node.
		assertEquals("y", find(root, "a/c@k").getNodeValue());
		IXPath missing = XPathFactory.getXPath("a/d/e");
		IXPathResolver resolver = XPathResolverFactory.getXPathResolver(missing);
		assertFalse(resolver.existsPath(missing, root));
		// createPath adds the missing d and returns the new leaf e.
		Node created = resolver.createPath(missing, root);
		assertEquals("e", created.getNodeName());
		assertTrue(resolver.existsPath(missing, root));
		IXPath attribute = XPathFactory.getXPath("a/f@id");
		// One resolver serves any path, because the path is passed on each call; here it creates
		// the element f and returns its new attribute.
		assertEquals("id", resolver.createPath(attribute, root).getNodeName());
		assertTrue(resolver.existsPath(attribute, root));
		// An absolute path on a document that has no root yet creates the root.
		Document empty = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		IXPath absolute = XPathFactory.getXPath("/top/leaf");
		assertEquals("leaf", resolver.createPath(absolute, empty).getNodeName());
		assertEquals("top", empty.getDocumentElement().getNodeName());
		assertTrue(resolver.existsPath(absolute, empty));
	}

	@Test
	public void documentProxyRenamesTheRootAndPassesAttributesThrough() {
		Document source = XMLHelper.stringToDOM("<request><item/></request>");
		// Reads through the proxy go to the source document, apart from the root's name, which is
		// shown as "content".
		DocumentProxy proxy = new DocumentProxy(source, "content");
		Element root = proxy.getDocumentElement();
		assertEquals("content", root.getNodeName());
		assertEquals("", root.getAttribute("method"));
		root.setAttribute("method", "lock");
		assertTrue(root.isSameNode(root));
		assertEquals("lock", source.getDocumentElement().getAttribute("method"));
		Element item = (Element) source.getDocumentElement().getFirstChild();
		item.setAttribute("id", "i1");
		item.setIdAttribute("id", true);
		// DOM finds elements by ID only for attributes marked as IDs, so setIdAttribute must come
		// before the lookup.
		assertSame(item, proxy.getElementById("i1"));
		assertSame(item, proxy.getElementsByTagName("item").item(0));
		// A search for the new root name returns the proxy root itself.
		assertSame(root, proxy.getElementsByTagName("content").item(0));
		// Serialising the proxy writes the renamed root with the source's attributes and children.
		Element back = XMLHelper.stringToDOM(XMLHelper.getDocumentXML(proxy)).getDocumentElement();
		assertEquals("content", back.getNodeName());
		assertEquals("lock", back.getAttribute("method"));
		assertEquals("item", back.getFirstChild().getNodeName());
	}
}
