/*
 * Checks the MIME parsers against two multipart messages, one serialised by javax.mail and one
 * hand-written, plus a one-part message. Each parser is read through IMultipartBody: hasMoreBodies
 * and nextBody give the parts in order, and getContent gives a part's body. The last two tests run
 * the TestMultipartBody and MIMEHeader main methods in a child JVM and search their printed
 * output.
 */
package com.cydenex.ocsf.datatransfer.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

/** The parsers over a message that javax.mail wrote and one written by hand. */
public class MimeParsingTest {

	/**
	 * The hand-written message has a preamble and an epilogue, a "--" inside a body line rather
	 * than at its start, and a non-standard X-Extra header. Its type is written "Multipart/Mixed",
	 * which the printing test expects to see lower-cased.
	 */
	static final String HAND_WRITTEN = "Content-Type: Multipart/Mixed; boundary=\"b1\"\r\n"
			+ "\r\n"
			+ "This is the preamble.\r\n"
			+ "--b1\r\n"
			+ "Content-Type: text/plain; charset=ISO-8859-1\r\n"
			+ "Content-Description: .root\r\n"
			+ "\r\n"
			+ "first -- line\r\n"
			+ "--b1\r\n"
			+ "Content-Type: application/octet-stream\r\n"
			+ "Content-Disposition: attachment; filename=\"data.bin\"\r\n"
			+ "X-Extra: yes\r\n"
			+ "\r\n"
			+ "second\r\n"
			+ "--b1--\r\n"
			+ "This is the epilogue.\r\n";

	/**
	 * saveChanges lets javax.mail set the message headers, such as the multipart boundary, before
	 * writeTo serialises the message. The root part carries description ".root" and charset UTF-8,
	 * and the second part carries a file name, so the parsers' header getters can be checked.
	 */
	static byte[] javaMailMessage() throws Exception {
		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart root = new MimeBodyPart();
		root.setText("<root a=\"1\"/>", "UTF-8");
		root.setDescription(".root");
		multipart.addBodyPart(root);
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.setText("attached text");
		attachment.setFileName("notes.txt");
		multipart.addBodyPart(attachment);
		MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setContent(multipart);
		message.saveChanges();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		message.writeTo(out);
		return out.toByteArray();
	}

	/**
	 * ISO-8859-1 maps each byte to exactly one char, so the decoded text matches the bytes one for
	 * one, whatever they are.
	 */
	static String text(InputStream in) throws Exception {
		return new String(in.readAllBytes(), "ISO-8859-1");
	}

	/**
	 * Takes every remaining part, so afterwards hasMoreBodies is false on the same body.
	 */
	static List parts(IMultipartBody body) throws Exception {
		List parts = new ArrayList();
		while (body.hasMoreBodies()) {
			parts.add(body.nextBody());
		}
		return parts;
	}

	@Test
	public void streamedParserGivesExactlyTheParts() throws Exception {
		// The parts are cast to StreamedMimeMessageParser, so nextBody on this parser is expected
		// to return that type.
		IMultipartBody message = new StreamedMimeMessageParser(new ByteArrayInputStream(javaMailMessage()));
		assertTrue(message.isMultipart());
		List parts = parts(message);
		assertEquals(2, parts.size());
		StreamedMimeMessageParser root = (StreamedMimeMessageParser) parts.get(0);
		assertEquals(".root", root.getDescription());
		assertEquals("text/plain", root.getContentType());
		assertEquals("UTF-8", root.getCharset());
		// The content must end before the CRLF that precedes the next boundary, so no trailing
		// line break is expected.
		assertEquals("<root a=\"1\"/>", text(root.getContent()));
		IMultipartBody attachment = (IMultipartBody) parts.get(1);
		assertEquals("notes.txt", attachment.getFileName());
		assertEquals("attached text", text(attachment.getContent()));

		message = new StreamedMimeMessageParser(new ByteArrayInputStream(HAND_WRITTEN.getBytes("ISO-8859-1")));
		assertTrue(message.isMultipart());
		parts = parts(message);
		assertEquals(2, parts.size());
		StreamedMimeMessageParser first = (StreamedMimeMessageParser) parts.get(0);
		// "--" in the middle of a line must stay data; only a line starting with "--b1" splits
		// parts.
		assertEquals("first -- line", text(first.getContent()));
		assertEquals("ISO-8859-1", first.getCharset());
		assertEquals(".root", first.getDescription());
		StreamedMimeMessageParser second = (StreamedMimeMessageParser) parts.get(1);
		assertEquals("data.bin", second.getFileName());
		// The header was written as "X-Extra" but is looked up as "x-extra", so header lookup must
		// not depend on case.
		assertEquals("yes", second.getHeaderValue("x-extra"));
		assertEquals("second", text(second.getContent()));
		// The closing "--b1--" ends the parts, so the epilogue never shows up as a third body.
		assertFalse(message.hasMoreBodies());
	}

	@Test
	public void singlePartMessageIsItsOwnBody() throws Exception {
		IMultipartBody message = new StreamedMimeMessageParser(new ByteArrayInputStream(
				"Content-Type: text/plain\r\nContent-Transfer-Encoding: 8bit\r\n\r\nonly body".getBytes("ISO-8859-1")));
		// Without a multipart type the message itself is the body: it has no sub-bodies, and
		// getContent gives the bytes after the blank line.
		assertFalse(message.isMultipart());
		assertFalse(message.hasMoreBodies());
		assertEquals("8bit", message.getContentTransferEncoding());
		assertEquals("only body", text(message.getContent()));
	}

	@Test
	public void olderParsersGiveEveryPartAndEnd() throws Exception {
		// Index m 0 is the hand-written message and 1 the javax.mail one; each is read by both
		// older parsers.
		byte[][] messages = {HAND_WRITTEN.getBytes("ISO-8859-1"), javaMailMessage()};
		for (int m = 0; m < messages.length; m++) {
			IMultipartBody[] bodies = {new SinglepartBody2(new ByteArrayInputStream(messages[m])),
					new MultipartBody(new ByteArrayInputStream(messages[m]))};
			for (int b = 0; b < bodies.length; b++) {
				// On these parsers the top-level content is the preamble: the hand-written text
				// for message 0, and empty for message 1, which has no preamble.
				assertEquals(m == 0 ? "This is the preamble." : "", text(bodies[b].getContent()));
				List parts = parts(bodies[b]);
				String how = "message " + m + " parser " + b;
				assertEquals(how, 2, parts.size());
				assertEquals(how, m == 0 ? "first -- line" : "<root a=\"1\"/>", text(((IMultipartBody) parts.get(0)).getContent()));
				assertEquals(how, m == 0 ? "second" : "attached text", text(((IMultipartBody) parts.get(1)).getContent()));
				// The last part must report no further bodies, so nothing is read past the closing
				// boundary.
				assertFalse(how, ((IMultipartBody) parts.get(1)).hasMoreBodies());
			}
		}
		// The input ends straight after the last header, with no CRLF and no blank line, and that
		// header must still be read.
		SinglepartBody single = new SinglepartBody(new ByteArrayInputStream(
				"Content-Type: text/plain\r\nContent-Description: last header".getBytes("ISO-8859-1")));
		assertEquals("last header", single.getDescription());
		assertFalse(single.hasMoreBodies());
		// A single-part message with a body gives no sub-bodies on SinglepartBody2 either.
		assertFalse(new SinglepartBody2(new ByteArrayInputStream("Content-Type: text/plain\r\n\r\nx".getBytes("ISO-8859-1")))
				.hasMoreBodies());
	}

	/** Runs a main class in a new JVM; its standard output, with its error output when asked. */
	static String runMain(boolean withErrors, Class main, String... args) throws Exception {
		// Uses the running JVM's own java executable and class path, so the child finds the same
		// main classes.
		List command = new ArrayList(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(withErrors);
		// Without withErrors the child's error output is discarded. With it, error output is
		// merged into standard output, which is read to its end before waitFor so the child cannot
		// block on a full pipe.
		Process process = (withErrors ? builder : builder.redirectError(ProcessBuilder.Redirect.DISCARD)).start();
		String out = text(process.getInputStream());
		process.waitFor();
		return out;
	}

	@Test
	public void testMultipartBodyPrintsEveryPart() throws Exception {
		// The same temporary file is rewritten for the second run, and it is removed when the JVM
		// exits.
		File file = File.createTempFile("message", ".eml");
		file.deleteOnExit();
		Files.write(file.toPath(), HAND_WRITTEN.getBytes("ISO-8859-1"));
		String out = runMain(false, TestMultipartBody.class, file.getPath());
		// The printed XML gives the header name and value lower-cased and the boundary as an
		// attribute element, followed by the preamble as the body text.
		assertTrue(out, out.contains("<message><head><header name=\"content-type\" value=\"multipart/mixed\">"
				+ "<attribute name=\"boundary\" value=\"b1\"/></header></head><body>This is the preamble."));
		assertTrue(out, out.contains("<header name=\"content-description\" value=\".root\"></header>"));
		assertTrue(out, out.contains("</head><body>first -- line</body></message>"));
		assertTrue(out, out.contains("<header name=\"x-extra\" value=\"yes\"></header>"));
		assertTrue(out, out.contains("</head><body>second</body></message></body></message>"));
		Files.write(file.toPath(), "Content-Type: text/html\r\n\r\n<p>a & b</p>".getBytes("ISO-8859-1"));
		out = runMain(false, TestMultipartBody.class, file.getPath());
		// A single-part HTML body is printed as the message body with <, > and & turned into
		// entities.
		assertTrue(out, out.endsWith("</head><body>&lt;p&gt;a &amp; b&lt;/p&gt;</body></message>"));
		// With no file argument the usage message may go to error output, so the two outputs are
		// merged for this run.
		assertTrue(runMain(true, TestMultipartBody.class).contains("Usage: <filename>"));
	}

	@Test
	public void mimeHeaderMainPrintsNameValueAndParameters() throws Exception {
		// The whole header is one argument. The output shows the name and value lower-cased, the
		// quotes stripped from charset, and the parameter values otherwise as written.
		String out = runMain(false, MIMEHeader.class, "Content-Type: Text/Plain; charset=\"UTF-8\"; name=a.txt");
		assertTrue(out, out.contains("header.getName()=content-type"));
		assertTrue(out, out.contains("header.getValue()=text/plain"));
		assertTrue(out, out.contains("header.parameter charset=UTF-8"));
		assertTrue(out, out.contains("header.parameter name=a.txt"));
	}
}
