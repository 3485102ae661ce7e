package com.cydenex.ocsf.datatransfer.mime;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Esta clase representa el contenido de un <code>MimeMessage</code>, incluyendo las cabeceras
 * existentes y su contenido. Es posible parsear bodies multiparte con esta clase.
 * Por ello, mantiene una referencia al tokenizador del stream de entrada.
 */
public class StreamedMimeMessageParser implements IMultipartBody {

  private static final String NEWLINE_STRING = "\r\n";
  private static final byte[] NEWLINE_BYTES = NEWLINE_STRING.getBytes();
  /**
   * A blank line (CRLF CRLF) ends the header block, so the first token is the headers and the rest
   * is the body.
   */
  private static final byte[] DOUBLE_NEWLINE_BYTES = (NEWLINE_STRING + NEWLINE_STRING).getBytes();
  /**
   * The boundary delimiter includes the CRLF before the dashes, so that line break is not part of
   * the preceding part's content.
   */
  private static final String BOUNDARY_PREFIX = "\r\n--";

  private InputStreamTokenizer streamTokenizer;

  private String contentType;

  private int contentLength = -1;

  private String encoding;

  private String boundary;

  private String charset;

  private String description;

  private String fileName;

  private String disposition;

  private InputStream content;

  private Map headers = new HashMap();

  private boolean isFirstToken = true;

  /**
   * Holds one line read ahead by nextLine, so a folded header can be recognised before the next
   * header is returned.
   */
  private transient String pendingLine;

  /** The next part's token, its boundary line read; null after the closing boundary. */
  private InputStream nextPart;

  /**
   * Crea un nuevo objeto para parsear un stream. Se asume que se
   * trata de un nuevo mensaje mime (nuevas cabeceras).
   * @param stream Un InputStream de donde se leerán los datos.
   * @throws IOException Si ocurre un error de E/S.
   * @throws MimeMessageFormatException Si el formato no es el esperado.
   */
  public StreamedMimeMessageParser(InputStream stream)
      throws IOException, MimeMessageFormatException {
    streamTokenizer = new InputStreamTokenizer(stream, DOUBLE_NEWLINE_BYTES, false);
    parse();
  }

  private void parse() throws IOException, MimeMessageFormatException {

    // An empty stream leaves headers empty and content and the content type null.
    if (streamTokenizer.hasMoreTokens()) {
      BufferedReader reader =
          new BufferedReader(new InputStreamReader(streamTokenizer.nextToken()));

      /** Leemos todas las cabeceras y las metemos en el Map. */
      String line;
      // A repeated header name replaces the earlier entry in the map. Only
      // MessageHeaderFormatException is ignored; MimeMessageFormatException from parseHeader still
      // aborts the constructor.
      do {
        line = nextLine(reader);
        if (line != null) {
          try {
            MessageHeader messageHeader = parseHeader(line);
            headers.put(messageHeader.getName(), messageHeader);
          } catch (MessageHeaderFormatException e) {
            // Las cabeceras mal formadas se ignoran
          }
        }
      } while (line != null);

      /** Obtenemos el contenido y lo preparamos para el uso. */
      content = streamTokenizer.getRest();

      // The whole body is held in memory so it can be limited by content-length and then tokenized
      // again by boundary.
      byte[] contentBytes = readInputStream(content);

      content = new ByteArrayInputStream(contentBytes);
      // contentLength stays -1 without a content-length header, and a negative value also leaves
      // the body uncapped.
      if (contentLength >= 0) {
        content = new LimitedInputStream(content, contentLength);
      }

      if (isMultipart()) {
        if (boundary == null) {
          throw new MimeMessageFormatException("Boundary not declared");
        }
        // For multipart messages content becomes null; the body is only reachable part by part
        // through nextBody.
        // The CRLF put before the content lets a boundary on its first line be found. The text
        // before the first boundary is no part, and is skipped.
        streamTokenizer = new InputStreamTokenizer(new SequenceInputStream(
            new ByteArrayInputStream(NEWLINE_BYTES), content), (BOUNDARY_PREFIX + boundary).getBytes(), false);
        content = null;
        writeInputStream(nextToken(), new ByteArrayOutputStream());
        nextPart = streamTokenizer.hasMoreTokens() ? nextToken() : null;
      } else {
        streamTokenizer = null;
      }
    }
  }

  public boolean hasMoreBodies() {
    return nextPart != null;
  }

  /**
   * Entrega el siguiente token cortado según el límite. Salvo en el primer token, se descarta
   * el resto de la línea del límite.
   * @return Los datos del token, en el stream entregado.
   * @throws IOException Si ocurre algún problema de E/S.
   */
  protected InputStream nextToken() throws IOException {
    // Every token after the first starts with the rest of the boundary line, for example the
    // closing "--". Bytes are dropped up to and including the first CRLF, or to the end of the
    // token if it has none. After the closing "--" there is no part: null.
    InputStream token = streamTokenizer.nextToken();
    if (isFirstToken) {
      isFirstToken = false;
    } else {
      int b;
      int pos = 0;
      int count = 0;
      boolean closing = true;
      while (pos < NEWLINE_BYTES.length && ((b = token.read()) >= 0)) {
        closing &= count++ >= 2 || b == '-';
        if (b == NEWLINE_BYTES[pos]) {
          pos++;
        } else {
          pos = 0;
        }
      }
      if (closing && count >= 2) {
        token = null;
      }
    }
    return token;
  }

  /**
   * Devuelve el siguiente body multiparte.
   * @throws IOException Si hay algún error de E/S al leer del stream.
   * @throws MimeMessageFormatException Si el formato parece ser inválido.
   */
  public IMultipartBody nextBody() throws IOException, MimeMessageFormatException {
    if (streamTokenizer != null) {
      if (nextPart == null) {
        throw new NoSuchElementException();
      }
      // Each part is fully buffered and parsed as a complete message, headers first, so its own
      // content-length and nested boundary apply.
      ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
      writeInputStream(nextPart, baos);
      nextPart = streamTokenizer.hasMoreTokens() ? nextToken() : null;
      return new StreamedMimeMessageParser(new ByteArrayInputStream(baos.toByteArray()));
    } else {
      throw new MimeMessageFormatException("Not a multipart message");
    }
  }

  protected String nextLine(BufferedReader reader) throws IOException {
    // Joins folded lines: a line starting with a space or tab is appended without its line break.
    // For example, "Content-Type: multipart/mixed;" followed by "\tboundary=x" becomes one line.
    // An empty line or end of input stops the join and is kept for the next call. Returns null
    // once the reader is exhausted.
    String line = (pendingLine == null) ? reader.readLine() : pendingLine;
    boolean found = false;
    while (!found) {
      String currentLine = reader.readLine();
      if ((currentLine == null)
          || (currentLine.length() <= 0)
          || ((currentLine.charAt(0) != ' ') && (currentLine.charAt(0) != '\t'))) {
        found = true;
        pendingLine = currentLine;
      } else {
        line += currentLine;
      }
    }
    return line;
  }

  protected MessageHeader parseHeader(String header) throws MimeMessageFormatException {
    MessageHeader messageHeader = new MessageHeader(header);
    String name = messageHeader.getName();

    // Names are compared exactly against lower-case literals.
    if (name.equals("content-type")) {
      contentType = messageHeader.getValue();
      if (contentType.toLowerCase().startsWith("multipart/")) {

        boundary = messageHeader.getAttribute("boundary");
        if (boundary == null) {
          throw new MimeMessageFormatException(
              "A valid boundary value is expected in a multipart message");
        }

      } else if (contentType.startsWith("text/")) {
        charset = messageHeader.getAttribute("charset");
        if ((charset != null) && (charset.length() == 0)) {
          throw new MimeMessageFormatException("A valid charset value is expected");
        }
      }

    } else if (name.equals("content-description")) {
      description = messageHeader.getValue();

    } else if (name.equals("content-length")) {
      try {
        contentLength = Integer.parseInt(messageHeader.getValue());
      } catch (NumberFormatException e) {
        throw new MimeMessageFormatException("Integer numeric expected as "
            + "content-length' (" + e.toString() + ")");
      }

    } else if (name.equals("content-transfer-encoding")) {
      encoding = messageHeader.getValue();

    } else if (name.equals("content-disposition")) {
      disposition = messageHeader.getValue();
      // Only the exact value "attachment" requires a non-empty filename.
      if (disposition.equals("attachment")) {
        fileName = messageHeader.getAttribute("filename");
        if ((fileName == null) || (fileName.length() == 0)) {
          throw new MimeMessageFormatException("A 'filename' was expected in an "
              + "attachment message");
        }
      }
    }
    return messageHeader;
  }

  public boolean isMultipart() {
    return (contentType != null) && contentType.toLowerCase().startsWith("multipart/");
  }

  public String getFileName() {
    return fileName;
  }

  public String getContentType() {
    return contentType;
  }

  public String getDescription() {
    return description;
  }

  public String getContentTransferEncoding() {
    return encoding;
  }

  public String getCharset() {
    return charset;
  }

  public InputStream getContent() {
    return content;
  }

  public String getBoundary() {
    return boundary;
  }

  public MessageHeader getHeader(String headerName) {
    return (MessageHeader) headers.get(headerName);
  }

  public String getHeaderValue(String headerName) {
    // Unlike getHeader, an absent name ends in a NullPointerException here.
    return ((MessageHeader) headers.get(headerName)).getValue();
  }

  /**
   * Permite copiar el contenido de un stream hacia otro.
   */
  private static void writeInputStream(InputStream in, OutputStream out) throws IOException {
    // A null stream writes nothing. Copying stops at the first read that returns zero or less.
    if (in != null) {
      byte[] buffer = new byte[2048];
      int bytesLeidos;
      do {
        bytesLeidos = in.read(buffer);
        if (bytesLeidos > 0) {
          out.write(buffer, 0, bytesLeidos);
        }
      } while (bytesLeidos > 0);
    }
  }

  private static byte[] readInputStream(InputStream in) throws IOException {
    byte[] buffer = new byte[2048];
    byte[] resultMessage = new byte[0];
    int bytesLeidos = 0;
    do {
      bytesLeidos = in.read(buffer);

      if (bytesLeidos > 0) {
        byte[] tempBuffer = resultMessage;

        // The array is regrown on every read, so each chunk of up to 2048 bytes costs a copy of
        // everything read so far.
        resultMessage = new byte[tempBuffer.length + bytesLeidos];
        System.arraycopy(tempBuffer, 0, resultMessage, 0, tempBuffer.length);
        System.arraycopy(buffer, 0, resultMessage, tempBuffer.length, bytesLeidos);

      }
    } while (bytesLeidos > 0);
    return resultMessage;
  }
}
