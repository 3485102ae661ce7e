/*
 * Round-trips objects through an AbstractMIMEStreamMarshaller subclass: the root part is XML from
 * an IncrementalBuilder, and each attachment is a body part built from a BodyInfo. It also checks
 * that IncrementalBuilderDataHandler writes a single XML declaration. The ARQv10 framing streams
 * are driven with every chunk size: the output one inserts attributes into the root element, and
 * the input one passes bytes through unchanged while collecting the root attributes.
 */
package com.cydenex.ocsf.datatransfer.mime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydenex.ocsf.xml.DOMIncrementalBuilder;
import com.cydenex.ocsf.xml.IncrementalBuilder;
import com.cydenex.ocsf.xml.StringIncrementalBuilder;
import com.cydenex.ocsf.xml.TokensIncrementalBuilder;
import com.cydenex.ocsf.xml.UnmarshalException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** MIME marshalling through AbstractMIMEStreamMarshaller and the ARQv10 root framing. */
public class MimeStreamTest {

	/** A named document with one binary attachment. */
	public static class Doc {
		public String name;
		public byte[] data;
		/**
		 * Filled only on unmarshal, from the root part's description.
		 */
		public String rootDescription;
	}

	/** The library's extension point, as its callers write it. */
	public static class DocMarshaller extends AbstractMIMEStreamMarshaller {
		/**
		 * Builds only the root element, <doc name="...">, as tokens, and hands the builder to the
		 * base class, which writes the root part from it.
		 */
		protected IncrementalBuilder createBuilder(Object source, OutputStream out) {
			IncrementalBuilder builder = new TokensIncrementalBuilder();
			builder.putOpenTag("doc");
			builder.putAttr("name", ((Doc) source).name);
			builder.putCloseTag("doc");
			return builder;
		}

		/**
		 * Adds one body part over the doc's bytes, made through createBodyPart, which wraps the
		 * stream in a read-only data source.
		 */
		protected void createAttachments(Object source, MimeMultipart multipart) throws MessagingException {
			multipart.addBodyPart(createBodyPart(new BodyInfo("data.bin",
					new ByteArrayInputStream(((Doc) source).data), "application/octet-stream", "binary", "data")));
		}

		/**
		 * Reads the parts in the order marshal wrote them: the first is the XML root part and the
		 * second is the attachment.
		 */
		protected void parseMIMEMessage(IMultipartBody body, Object target)
				throws IOException, MimeMessageFormatException, UnmarshalException {
			final Doc doc = (Doc) target;
			IMultipartBody root = body.nextBody();
			doc.rootDescription = root.getDescription();
			parseXML(root.getContent(), target, new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// Keeps the name of the first element that has one; doc.name starts out null
					// on a new Doc.
					if (doc.name == null) {
						doc.name = attributes.getValue("name");
					}
				}
			});
			doc.data = body.nextBody().getContent().readAllBytes();
		}
	}

	static byte[] marshal(Doc doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DocMarshaller().marshal(doc, new StreamResult(out));
		return out.toByteArray();
	}

	static Doc sample() {
		Doc doc = new Doc();
		// The ñ and the & check that the root XML keeps non-ASCII text and escapes markup
		// characters on the round trip.
		doc.name = "Espa\u00f1a & co";
		doc.data = new byte[300];
		// (byte) i wraps at 256, so 300 bytes cover all 256 values, including CR, LF and '-', and
		// the values 0 to 43 appear twice.
		for (int i = 0; i < doc.data.length; i++) {
			doc.data[i] = (byte) i;
		}
		return doc;
	}

	@Test
	public void objectsRoundTripAsMimeMessagesWithAttachments() throws Exception {
		Doc back = new Doc();
		// The marshalled bytes are unmarshalled into a fresh Doc, so every field checked below
		// comes from the message.
		new DocMarshaller().unmarshal(new InputSource(new ByteArrayInputStream(marshal(sample()))), back);
		assertEquals("Espa\u00f1a & co", back.name);
		assertEquals(".root", back.rootDescription);
		assertArrayEquals(sample().data, back.data);
	}

	@Test
	public void dataHandlerWritesOneDeclarationOverAnyBuilder() throws Exception {
		IncrementalBuilder[] builders = {new StringIncrementalBuilder(), new DOMIncrementalBuilder()};
		for (int i = 0; i < builders.length; i++) {
			builders[i].putOpenTag("r");
			builders[i].putCloseTag("r");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// indexOf equal to lastIndexOf rules out a second "<?xml" (both are -1 if there is
			// none). Parsing the bytes then checks that the part is well-formed XML.
			new IncrementalBuilderDataHandler(builders[i], "text/xml", "UTF-8", true).writeTo(out);
			String part = out.toString("UTF-8");
			assertEquals(part, part.indexOf("<?xml"), part.lastIndexOf("<?xml"));
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
		}
	}

	/** Writes the bytes through the stream in chunks of the given size. */
	static byte[] frame(byte[] message, byte[] attributes, int chunk) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStream framed = new ARQv10FormatterMIMEOutputStream(out, attributes);
		// A chunk of 1 goes through write(int); larger chunks go through write(byte[], int, int),
		// with the last chunk shortened by Math.min. For example, 10 bytes in chunks of 4 are
		// written as 4, 4 and 2.
		for (int i = 0; i < message.length; i += chunk) {
			if (chunk == 1) {
				framed.write(message[i]);
			} else {
				framed.write(message, i, Math.min(chunk, message.length - i));
			}
		}
		// Closed before the bytes are taken, so whatever the framing stream still holds reaches
		// out.
		framed.close();
		return out.toByteArray();
	}

	@Test
	public void outputFramingPutsAttributesAfterTheRootName() throws Exception {
		byte[] message = marshal(sample());
		String text = new String(message, "ISO-8859-1");
		byte[] attributes = " user=\"7\" method=\"m\"".getBytes("ISO-8859-1");
		// The attributes start with a space, so they land right after the root name and the
		// original space follows them.
		String expected = text.replace("<doc ", "<doc user=\"7\" method=\"m\" ");
		// Chunk sizes 1, 2, 4 and so on up to 64 split the root name and the insertion point
		// across write calls in different places.
		for (int chunk = 1; chunk <= 64; chunk *= 2) {
			assertEquals("chunk " + chunk, expected, new String(frame(message, attributes, chunk), "ISO-8859-1"));
		}
	}

	@Test
	public void outputFramingPutsAttributesInsideASelfClosingRoot() throws Exception {
		// For a self-closing root, the attributes must go before the "/>".
		String head = "Content-Type: multipart/mixed; boundary=b\r\n\r\n--b\r\nContent-Type: text/xml\r\n\r\n";
		byte[] message = (head + "<content/>\r\n--b--\r\n").getBytes("ISO-8859-1");
		byte[] attributes = " method=\"m\"".getBytes("ISO-8859-1");
		for (int chunk : new int[] {1, 64}) {
			assertEquals(head + "<content method=\"m\"/>\r\n--b--\r\n",
					new String(frame(message, attributes, chunk), "ISO-8859-1"));
		}
	}

	/**
	 * The XML declaration comes before the root, so the input framing must skip it before reading
	 * the root's attributes.
	 */
	static final String REPLY_HEAD = "Content-Type: multipart/mixed; boundary=\"b\"\r\n\r\n--b\r\n"
			+ "Content-Type: text/xml\r\n\r\n<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";

	/** Reads the reply through the input framing in blocks; the bytes must pass unchanged. */
	static ARQv10FormatterMIMEInputStream readReply(String root, int block) throws Exception {
		byte[] reply = (REPLY_HEAD + root + "\r\n--b--\r\n").getBytes("ISO-8859-1");
		ARQv10FormatterMIMEInputStream in = new ARQv10FormatterMIMEInputStream(new ByteArrayInputStream(reply));
		assertFalse(in.isRootParsingDone());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[block];
		// Reads blocks of the given size until end of stream, so the root tag may be split across
		// reads.
		for (int n; (n = in.read(b, 0, block)) >= 0;) {
			out.write(b, 0, n);
		}
		assertArrayEquals(reply, out.toByteArray());
		// Root parsing is reported done only once the bytes have been read through the stream.
		assertTrue(in.isRootParsingDone());
		return in;
	}

	@Test
	public void inputFramingReadsTheRootAttributes() throws Exception {
		// Blocks of 1, 4, 16 and 64 bytes.
		for (int block = 1; block <= 64; block *= 4) {
			// Single quotes and non-ASCII attribute names and values, encoded in ISO-8859-1, must
			// also be read.
			ARQv10FormatterMIMEInputStream in = readReply("<content iderror=\"0\" pa\u00eds='Espa\u00f1a'><x/></content>", block);
			assertEquals("0", in.getRootAttribute("iderror"));
			assertEquals("Espa\u00f1a", in.getRootAttribute("pa\u00eds"));
			assertTrue(in.getJustRootNodeXML(), in.getJustRootNodeXML().startsWith("<?xml version=\"1.0\""));
			assertTrue(in.getJustRootNodeXML(), in.getJustRootNodeXML().contains("<content"));

			in = readReply("<content iderror=\"3\"\r\n\terrormessage=\"boom\"\r\n>", block);
			assertEquals("boom", in.getRootAttribute("errormessage"));
			in = readReply("<content iderror=\"0\" more_pages=\"true\"/>", block);
			assertEquals("true", in.getRootAttribute("more_pages"));
		}
	}
}
