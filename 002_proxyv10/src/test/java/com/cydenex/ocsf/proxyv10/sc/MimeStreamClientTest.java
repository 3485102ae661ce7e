/*
 * Tests ServiceClientMIMEStreamImpl, which sends requests and reads replies as multipart MIME,
 * against a StubServer on the lock servlet. LockMarshaller builds requests from a two-string
 * array, and rootAttributes reduces each reply to its root element's attributes in a Properties
 * object. Calls are made with marshallers on both sides, with a request marshaller only, and as
 * raw streams. Failures are checked both as remote errors and as malformed replies. The server
 * keeps its locks for the class, so each test locks its own idEntity.
 */
package com.cydenex.ocsf.proxyv10.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cydenex.ocsf.datatransfer.mime.AbstractMIMEStreamMarshaller;
import com.cydenex.ocsf.datatransfer.mime.IMultipartBody;
import com.cydenex.ocsf.datatransfer.mime.StreamedMimeMessageParser;
import com.cydenex.ocsf.xml.IncrementalBuilder;
import com.cydenex.ocsf.xml.StringIncrementalBuilder;

import com.sun.net.httpserver.HttpServer;

import isf.servlets.StubServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Properties;

import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/** ServiceClientMIMEStreamImpl against the stand-in, which answers the MIME stream form in kind. */
public class MimeStreamClientTest {

	private static HttpServer server;
	private static URL url;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		url = new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/servlet/isf.servlets.gcls.GclsRegisterBlockServlet");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Writes a lock request {entity, id} as the root part; reads the reply root's attributes. */
	static class LockMarshaller extends AbstractMIMEStreamMarshaller {
		/**
		 * source must be a String array holding the entity and then the idEntity. The out stream
		 * is not written here; the returned builder carries the XML.
		 */
		protected IncrementalBuilder createBuilder(Object source, OutputStream out) {
			String[] lock = (String[]) source;
			IncrementalBuilder builder = new StringIncrementalBuilder();
			builder.putOpenTag("content");
			builder.putOpenTag("lock");
			builder.putAttr("entity", lock[0]);
			builder.putAttr("idEntity", lock[1]);
			builder.putCloseTag("lock");
			builder.putCloseTag("content");
			return builder;
		}

		/**
		 * No attachments are added, so the message holds only the root part.
		 */
		protected void createAttachments(Object source, MimeMultipart multipart) {
		}

		/**
		 * The method may throw only IOException, so any parse failure is wrapped, and toString
		 * keeps the cause's class and message.
		 */
		protected void parseMIMEMessage(IMultipartBody body, Object target) throws IOException {
			try {
				rootAttributes(body, (Properties) target);
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
		}
	}

	/**
	 * Parses the next body part as XML and copies each root attribute under its own name.
	 * setProperty overwrites a key only when the new reply has it, so a reused Properties object
	 * keeps older keys.
	 */
	static void rootAttributes(IMultipartBody message, Properties target) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(message.nextBody().getContent()).getDocumentElement();
		NamedNodeMap attributes = root.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			target.setProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
	}

	/**
	 * Each call gets a new client. The session's user and userName are expected back in the reply
	 * as userId and userName.
	 */
	static ServiceClientMIMEStreamImpl client() {
		Properties session = new Properties();
		session.setProperty("user", "5");
		session.setProperty("userName", "Ana");
		return new ServiceClientMIMEStreamImpl("lockRegister", url, session);
	}

	@Test
	public void marshalledCallGoesAndComesBackInMimeForm() throws Exception {
		Properties result = new Properties();
		client().execute(new String[] {"ORDER", "mime-1"}, new LockMarshaller(), result, new LockMarshaller());
		assertEquals("0", result.getProperty("iderror"));
		assertEquals("true", result.getProperty("indLocked"));
		assertEquals("5", result.getProperty("userId"));
		assertEquals("Ana", result.getProperty("userName"));
		assertEquals("mime-1", result.getProperty("entityId"));
	}

	@Test
	public void callWithoutResultStillReachesTheServer() throws Exception {
		// The first call has no result marshaller, yet it still takes the lock: the full call that
		// follows is refused for mime-3. The raw stream call with a null output is checked the
		// same way for mime-4.
		client().execute(new String[] {"ORDER", "mime-3"}, new LockMarshaller());
		Properties result = new Properties();
		client().execute(new String[] {"ORDER", "mime-3"}, new LockMarshaller(), result, new LockMarshaller());
		assertEquals("false", result.getProperty("indLocked"));

		ByteArrayOutputStream request = new ByteArrayOutputStream();
		new LockMarshaller().marshal(new String[] {"ORDER", "mime-4"}, new StreamResult(request));
		client().execute(new ByteArrayInputStream(request.toByteArray()), (OutputStream) null);
		// result is reused from the mime-3 call, so the entityId "mime-4" shows that this reply
		// overwrote it.
		client().execute(new String[] {"ORDER", "mime-4"}, new LockMarshaller(), result, new LockMarshaller());
		assertEquals("false", result.getProperty("indLocked"));
		assertEquals("mime-4", result.getProperty("entityId"));
	}

	@Test
	public void streamedCallGoesAndComesBackInMimeForm() throws Exception {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		new LockMarshaller().marshal(new String[] {"ORDER", "mime-2"}, new StreamResult(request));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// A raw stream call copies the reply bytes unparsed, so they are parsed here with
		// StreamedMimeMessageParser.
		client().execute(new ByteArrayInputStream(request.toByteArray()), reply);
		Properties result = new Properties();
		rootAttributes(new StreamedMimeMessageParser(new ByteArrayInputStream(reply.toByteArray())), result);
		assertEquals("true", result.getProperty("indLocked"));
		assertEquals("mime-2", result.getProperty("entityId"));
	}

	@Test
	public void errorReplyIsARemoteExecutionException() throws Exception {
		try {
			// A null entity yields server error -2, which arrives as a RemoteExecutionException
			// with the same message as with the XML clients.
			client().execute(new String[] {null, "x"}, new LockMarshaller(), new Properties(), new LockMarshaller());
			fail();
		} catch (RemoteExecutionException e) {
			assertEquals("[ERROR -2] Missing entity or idEntity", e.getMessage());
		}
	}

	@Test(expected = ProtocolException.class)
	public void replyWithoutErrorIdIsAProtocolError() throws Exception {
		// A hand-built multipart message with boundary "b" and one text/xml part whose root has no
		// iderror attribute. ISO-8859-1 maps each character to exactly one byte.
		String reply = "Content-Type: multipart/mixed; boundary=b\r\n\r\n--b\r\nContent-Type: text/xml\r\n\r\n"
				+ "<content errormessage=\"x\"/>\r\n--b--\r\n";
		client().getResultCheckedInputStream(new ByteArrayInputStream(reply.getBytes("ISO-8859-1")));
	}
}
