/*
 * Renders a parsed MIME body as XML on a print stream, and can be run from the command line.
 * messageToXML writes the prolog and hands the body to bodyToXML. bodyToXML writes the headers and
 * the escaped content. For multipart bodies it then recurses into each part, so parts nest as
 * message elements inside their parent's body element. escapeAttr and escapeTextNode keep header
 * values and content from breaking the markup.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class TestMultipartBody {

  /**
   * Writes the XML declaration, a DOCTYPE and a stylesheet instruction with no line breaks between
   * them, then the root message; bodyToXML alone writes no prolog, so nested parts reuse it
   * directly.
   */
  public static void messageToXML(IMultipartBody body, PrintStream out) throws IOException,
      MimeMessageFormatException {
    out.print("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
    out.print("<!DOCTYPE message SYSTEM \"message.dtd\">");
    out.print("<?xml-stylesheet type=\"text/xsl\" href=\"message.xsl\"?>");
    bodyToXML(body, out);
  }

  public static void bodyToXML(IMultipartBody body, PrintStream out) throws IOException,
      MimeMessageFormatException {
    out.print("<message>");

    // Print the headers
    out.print("<head>");
    // Bodies of type AbstractMessage expose all their headers with parameters; any other body only
    // offers the fixed getters below, so headers it does not model are not printed.
    if (body instanceof AbstractMessage) {
      for (Iterator iterator = ((AbstractMessage) body).iterateHeaders(); iterator.hasNext();) {
        MIMEHeader header = (MIMEHeader) iterator.next();
        out.print("<header name=\"" + escapeAttr(header.getName()) + "\" value=\""
            + escapeAttr(header.getValue()) + "\">");
        // Each header parameter becomes a nested attribute element holding the parameter's name
        // and its value.
        for (Enumeration enume = header.enumerateParameters(); enume.hasMoreElements();) {
          String param = (String) enume.nextElement();
          out.print("<attribute name=\"" + escapeAttr(param) + "\" value=\""
              + escapeAttr(header.getParameterValue(param)) + "\"/>");
        }
        out.print("</header>");
      }
    } else { // Write the known headers because we have a non-MIMEMessage
      // Each known header is written only when non-null; the element names filename and
      // description differ from the header names the values came from.
      if (body.getContentType() != null) {
        out.print("<header name=\"content-type\" value=\"" + escapeAttr(body.getContentType())
            + "\"/>");
      }
      if (body.getFileName() != null) {
        out.print("<header name=\"filename\" value=\"" + escapeAttr(body.getFileName())
            + "\"/>");
      }
      if (body.getDescription() != null) {
        out.print("<header name=\"description\" value=\"" + escapeAttr(body.getDescription())
            + "\"/>");
      }
      if (body.getContentTransferEncoding() != null) {
        out.print("<header name=\"content-transfer-encoding\" value=\""
            + escapeAttr(body.getContentTransferEncoding()) + "\"/>");
      }
      if (body.getCharset() != null) {
        out.print("<header name=\"charset\" value=\"" + escapeAttr(body.getCharset()) + "\"/>");
      }
    }
    out.print("</head>");

    // Print the content
    out.print("<body>");
    // The content is read as ISO-8859-1, the declared encoding, so only '&', '<' and '>' change.
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    // A multipart StreamedMimeMessageParser returns null here, which writeInputStream turns into
    // empty body text.
    writeInputStream(body.getContent(), content);
    // ISO-8859-1 maps each byte to one char and back, so the escaped bytes go straight to the
    // stream, bypassing the print stream's own charset.
    out.write(escapeTextNode(content.toString("ISO-8859-1")).getBytes("ISO-8859-1"));

    // println all the MIME parts
    if (body.isMultipart()) {
      try {
        // The loop has no other exit: it ends when nextBody throws NoSuchElementException, as
        // StreamedMimeMessageParser does after its last part; any other exception propagates and
        // leaves the body and message elements unclosed.
        for (;;) {
          bodyToXML(body.nextBody(), out);
        }
      } catch (NoSuchElementException nsee) {
        // The notice goes to standard error so it stays out of the XML when out is standard
        // output.
        System.err.println("Hemos detectado por las buenas el fin de la enumeraci\u00f3n de bodies");
      }
    }
    out.print("</body>");
    out.print("</message>");
  }

  public static String escapeTextNode(String value) {
    if (value != null) {
      int strlen = value.length();
      // Sized at 1.2 times the input to leave room for a few entities, growing if more are needed.
      // Null comes back as null, and "a<b" becomes "a&lt;b".
      StringBuffer escapedStr = new StringBuffer((int) (value.length() * 1.2));
      char currentChar;
      for (int i = 0; i < strlen; i++) {
        currentChar = value.charAt(i);

        // Each character is examined once, so an existing "&amp;" becomes "&amp;amp;" rather than
        // being left as is. Quotes are kept as they are, so this suits text nodes only.
        if (currentChar == '&') {
          escapedStr.append("&amp;");
        } else if (currentChar == '>') {
          escapedStr.append("&gt;");
        } else if (currentChar == '<') {
          escapedStr.append("&lt;");
        } else {
          escapedStr.append(currentChar);
        }
      }
      value = escapedStr.toString();
    }
    return value;
  }

  /**
   * Escapes values written inside double quotes: '&', '"' and '<' are replaced, while '>' and
   * single quotes are left, as neither ends such a value. For example, say "hi" becomes say
   * &quot;hi&quot;.
   */
  public static String escapeAttr(String value) {
    if (value != null) {
      int strlen = value.length();
      StringBuffer escapedStr = new StringBuffer((int) (value.length() * 1.2));
      char currentChar;
      for (int i = 0; i < strlen; i++) {
        currentChar = value.charAt(i);

        if (currentChar == '&') {
          escapedStr.append("&amp;");
        } else if (currentChar == '"') {
          escapedStr.append("&quot;");
        } else if (currentChar == '<') {
          escapedStr.append("&lt;");
        } else {
          escapedStr.append(currentChar);
        }
      }
      value = escapedStr.toString();
    }
    return value;
  }

  /**
   * Permite copiar el contenido de un stream hacia otro.
   */
  private static void writeInputStream(InputStream in, OutputStream out) throws IOException {
    // A null stream, as from a multipart body, copies nothing.
    if (in == null) {
      return;
    }
    byte[] buffer = new byte[2048];
    int bytesLeidos;
    // Copies in 2048-byte chunks until a read returns no bytes.
    do {
      bytesLeidos = in.read(buffer);
      if (bytesLeidos > 0) {
        out.write(buffer, 0, bytesLeidos);
      }
    } while (bytesLeidos > 0);
  }

  public static void main(String argv[]) throws Throwable {
    // Only the first argument is read, and the exit status is 0 even after the usage message.
    if (argv.length < 1) {
      System.err.println("Usage: <filename>");
    } else {

      int count = 0;

      messageToXML(new SinglepartBody2(new FileInputStream(argv[count++])), System.out);
    }
    System.exit(0);
  }
}
