/*
 * Checks the IncrementalBuilder kinds and XMLSerialization: each builder, with a builder of each
 * kind nested inside it, must yield the same parsed document. Builders reject calls made out of
 * order. The escaping and serialising helpers must produce XML that a parser reads back unchanged.
 * The marshaller must write the encoding set in XMLMarshallerConfig.
 */
package com.cydenex.ocsf.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class BuildersAndSerializationTest {

	static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** One builder of each kind. */
	static IncrementalBuilder[] builders() throws Exception {
		// Each call makes fresh builders, since a builder keeps the state of whatever it has
		// already built.
		return new IncrementalBuilder[] {new StringIncrementalBuilder(), new StringBufferIncrementalBuilder(),
				new TokensIncrementalBuilder(), new StreamIncrementalBuilder(new PrintWriter(new StringWriter()), true),
				new DOMIncrementalBuilder()};
	}

	/**
	 * The child is finished before it is nested with putBuilder, after the item element and before
	 * the text tag.
	 */
	static void build(IncrementalBuilder builder, IncrementalBuilder child) {
		child.putOpenTag("child");
		child.putAttr("k", "v");
		child.putCloseTag("child");
		builder.putOpenTag("root");
		builder.putAttr("a", "1 & \"2\" <3>");
		builder.putComment("note");
		builder.putOpenTag("item");
		builder.putText("x < y & z");
		builder.putCloseTag("item");
		builder.putBuilder(child);
		builder.putTextTag("t", "v\u00e9");
		// putSpecialData becomes a CDATA section and putInstruction a processing instruction, as
		// in the expected document.
		builder.putSpecialData("<raw>");
		builder.putInstruction("pi", "data");
		builder.putCloseTag("root");
	}

	@Test
	public void everyBuilderBuildsTheSameDocumentNestedInEveryOther() throws Exception {
		Document expected = parse("<root a=\"1 &amp; &quot;2&quot; &lt;3>\"><!--note--><item>x &lt; y &amp; z</item>"
				+ "<child k=\"v\"/><t>v\u00e9</t><![CDATA[<raw>]]><?pi data?></root>");
		// The 25 pairs cover every parent kind holding every child kind; the failure message names
		// the pair and the output.
		for (int p = 0; p < 5; p++) {
			for (int c = 0; c < 5; c++) {
				IncrementalBuilder builder = builders()[p];
				build(builder, builders()[c]);
				StringWriter out = new StringWriter();
				builder.serialize(out);
				assertTrue(p + "/" + c + ": " + out, expected.isEqualNode(parse(out.toString())));
			}
		}
	}

	@Test
	public void wrongCallOrderIsRejected() throws Exception {
		IncrementalBuilder[] builders = builders();
		for (int i = 0; i < builders.length; i++) {
			try {
				builders[i].putText("text before any tag");
				fail(builders[i].getClass().getName());
			} catch (IncrementalBuilder.InvalidStateException expected) {
			}
			builders[i].putOpenTag("a");
			builders[i].putCloseTag("a");
			try {
				builders[i].putAttr("late", "x");
				fail(builders[i].getClass().getName());
			} catch (IncrementalBuilder.InvalidStateException expected) {
			}
		}
	}

	@Test
	public void serializationGivesWellFormedXmlThatReadsBack() throws Exception {
		String value = "a<b>&\"c\" \u00f1";
		// escapeAttr escapes <, & and " but leaves > and the non-ASCII letter as they are.
		assertEquals("a&lt;b>&amp;&quot;c&quot; \u00f1", XMLSerialization.escapeAttr(value));
		Element text = parse("<x>" + XMLSerialization.escapeText(value) + "</x>").getDocumentElement();
		assertEquals(value, text.getTextContent());
		// A null value writes no attribute, so the element ends up with only one.
		Element attr = parse("<x" + XMLSerialization.serializeAttr("v", value) + XMLSerialization.serializeAttr("none", null) + "/>")
				.getDocumentElement();
		assertEquals(value, attr.getAttribute("v"));
		assertEquals(1, attr.getAttributes().getLength());

		Map atts = new LinkedHashMap();
		atts.put("id", "7");
		// The LinkedHashMap keeps attribute order; with null content the element comes out empty,
		// straight after the header.
		String basic = XMLSerialization.createBasicXML("item", null, atts, XMLSerialization.getHeader("UTF-8", null));
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><item id=\"7\"/>", basic);

		Document doc = parse("<r a=\"" + XMLSerialization.escapeAttr(value) + "\"><c>" + XMLSerialization.escapeText(value)
				+ "</c><!--k--></r>");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		XMLSerialization.serializeDocument(doc, bytes, "ISO-8859-1", true);
		// The declaration is followed directly by the root, with nothing between them.
		assertTrue(bytes.toString("ISO-8859-1").startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><r"));
		Document back = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes.toByteArray()));
		assertTrue(doc.getDocumentElement().isEqualNode(back.getDocumentElement()));
		StringWriter node = new StringWriter();
		// A single node is serialised as a fragment that parses on its own.
		XMLSerialization.serializeNode(doc.getDocumentElement().getFirstChild(), node);
		assertEquals(value, parse(node.toString()).getDocumentElement().getTextContent());
	}

	@Test
	public void marshallerConfigEncodingIsTheOneDeclaredAndWritten() throws Exception {
		try {
			// The encoding is static configuration, so finally restores the default to keep it
			// from reaching other tests.
			XMLMarshallerConfig.setCharacterEncoding("ISO-8859-1");
			// The hooks write toString into attribute v of the top node and read it back into a
			// StringBuffer.
			AbstractDOMMarshaller marshaller = new AbstractDOMMarshaller() {
				protected void marshal(Object o, org.w3c.dom.Node topNode) {
					((Element) topNode).setAttribute("v", o.toString());
				}

				protected void unmarshal(org.w3c.dom.Node contentNode, Object o) {
					((StringBuffer) o).append(((Element) contentNode).getAttribute("v"));
				}
			};
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			marshaller.marshal("Espa\u00f1a", new javax.xml.transform.stream.StreamResult(out));
			String written = out.toString("ISO-8859-1");
			// The declared encoding must match the bytes, so ñ written in ISO-8859-1 reads back as
			// "España".
			assertTrue(written, written.contains("encoding=\"ISO-8859-1\""));
			assertTrue(written, written.contains("Espa\u00f1a"));
			StringBuffer back = new StringBuffer();
			marshaller.unmarshal(new InputSource(new ByteArrayInputStream(out.toByteArray())), back);
			assertEquals("Espa\u00f1a", back.toString());
			// An instance of a nested or anonymous class has '$' in its class name.
			out = new ByteArrayOutputStream();
			marshaller.marshal(new Object() {
				public String toString() {
					return "anonymous";
				}
			}, new javax.xml.transform.stream.StreamResult(out));
			assertTrue(out.toString("ISO-8859-1"), out.toString("ISO-8859-1").contains("v=\"anonymous\""));
		} finally {
			XMLMarshallerConfig.setDefaultCharacterEncoding();
		}
	}
}
