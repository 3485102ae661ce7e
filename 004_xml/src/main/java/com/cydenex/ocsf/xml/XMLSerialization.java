package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Questa classe "non-istanziabile"
 * gestisce (statically) le procedure
 * che servono per serializzare i nodi
 * come testo.
 */
public class XMLSerialization
{
  /**
   * Read once when this class is initialized, so later calls to
   * XMLMarshallerConfig.setCharacterEncoding do not change it.
   */
  public static final String DEFAULT_ENCODING = XMLMarshallerConfig.getCharacterEncoding();

  public static final String DEFAULT_VERSION = "1.0";

  /**
   * Costruttore privato che rende questa classe non istanziabile
   */
  private XMLSerialization()
  {

  }

  /**
   * Metodo statico che serializza sostituendo con l'equivalente XML i caratteri
   * 34,38,60 (&,",<).
   * @param value_ la stringa da Escapare
   * @return il nuovo valore
   * @see #escapeText(String)
   * @see #escapeAttr(String)
   * @see #escapeExhaustive(String)
   */
  public static String escapeAttr(String value_)
  {
    // A null value is returned as null.
    if (value_ != null)
    {
      int length = value_.length();
      // si indica il primo carattere potenzialmente speciale
      int firstSpecial = 0;
      // Scans for the first character to escape. When none is found, the same String is returned
      // without allocating. Apostrophe and ">" are left as they are, so values must go inside
      // double quotes.
      while (firstSpecial < length)
      {
        // si cerca il primo carattere da codificare
        char c = value_.charAt(firstSpecial);
        if (c == '&' || c == '"' || c == '<')
        {
          break;
        }
        firstSpecial++;
      }
      // The positions list is sized max(10, min(100, length / 100)), for example 50 slots for 5000
      // characters. Positions are added in ascending order, which the copy loop relies on.
      if (firstSpecial < length)
      {
        // si prepara la lista di caratteri da codificare e la lunghezza delle codifiche
        Collection positions = new ArrayList(Math.max(10, Math.min(100, length / 100)));
        int extraLength = 0;
        for (int i = firstSpecial; i < length; i++)
        {
          // si determinano le codifiche dei caratteri
          char c = value_.charAt(i);
          switch (c)
          {
            case '&':
            {
              positions.add(new Integer(i));
              // si somma la lunghezza della codifica
              extraLength += "&amp;".length();
            }
            break;
            case '"':
            {
              positions.add(new Integer(i));
              // si somma la lunghezza della codifica
              extraLength += "&quot;".length();
            }
            break;
            case '<':
            {
              positions.add(new Integer(i));
              // si somma la lunghezza della codifica
              extraLength += "&lt;".length();
            }
          }
        }
        // l'allocazione corretta è
        int capacity = extraLength + (length - positions.size());
        // si prepara lo StringBuffer
        StringBuffer buffer = new StringBuffer(capacity);
        // The buffer capacity is exact. "a&b" has length 3 and extraLength 5, giving 5 + (3 - 1) =
        // 7, the length of "a&amp;b".
        int previousPosition = 0;
        for (Iterator iter = positions.iterator(); iter.hasNext();)
        {
          int pos = ((Integer) iter.next()).intValue();
          // si scrivono i caratteri non codificati
          buffer.append(value_.substring(previousPosition, pos));
          // si scrive la codifica del prossimo carattere
          char c = value_.charAt(pos);
          if (c == '&')
          {
            buffer.append("&amp;");
          }
          else if (c == '"')
          {
            buffer.append("&quot;");
          }
          else if (c == '<')
          {
            buffer.append("&lt;");
          }
          // Skips the escaped character so that the next copy starts right after it.
          previousPosition = pos + 1;
        }
        // si conclude nel caso in cui rimangono ancora caratteri da scrivere
        if (previousPosition < length)
        {
          buffer.append(value_.substring(previousPosition));
        }
        // e si prepara il valore
        value_ = buffer.toString();
      }
    }
    return value_;
  }

  /**
   * NON FUNZIONA SE LA STRINGA E' NULL
   * Metodo statico che serializza sostituendo con l'equivalente XML i caratteri
   * 38,60 (&,<).
   * @param value_ la stringa da Escapare
   * @return il nuovo valore
   * @see #escapeAttr(String)
   * @see #escapeExhaustive(String)
   */
  public static String escapeText(String value_)
  {
    // A null value throws NullPointerException here. Only "&" and "<" are escaped, while ">" and
    // quotes pass through, so the result suits text content but not attribute values.
    int length = value_.length();
    // si indica il primo carattere potenzialmente speciale
    int firstSpecial = 0;
    while (firstSpecial < length)
    {
      // si cerca il primo carattere da codificare
      // il carattere “>” si ritiene ammissibile anche in questa codifica
      char c = value_.charAt(firstSpecial);
      if (c == '&' || c == '<')
      {
        break;
      }
      firstSpecial++;
    }
    if (firstSpecial < length)
    {
      // il carattere su cui si mette il puntatore non è standard
      // si prepara la lista di caratteri da codificare e la lunghezza delle codifiche
      Collection positions = new ArrayList(Math.max(10, Math.min(100, length / 100)));
      int extraLength = 0;
      for (int i = firstSpecial; i < length; i++)
      {
        // si determinano le codifiche dei caratteri
        char c = value_.charAt(i);
        switch (c)
        {
          case '&':
          {
            positions.add(new Integer(i));
            // si somma la lunghezza della codifica
            extraLength += "&amp;".length();
          }
          break;
          case '<':
          {
            positions.add(new Integer(i));
            // si somma la lunghezza della codifica
            extraLength += "&lt;".length();
          }
        }
      }
      // l'allocazione corretta è
      int capacity = extraLength + (length - positions.size());
      // si prepara lo StringBuffer
      StringBuffer buffer = new StringBuffer(capacity);
      int previousPosition = 0;
      for (Iterator iter = positions.iterator(); iter.hasNext();)
      {
        int pos = ((Integer) iter.next()).intValue();
        // si scrivono i caratteri non codificati
        buffer.append(value_.substring(previousPosition, pos));
        // si scrive la codifica del prossimo carattere
        char c = value_.charAt(pos);
        if (c == '&')
        {
          buffer.append("&amp;");
        }
        else if (c == '<')
        {
          buffer.append("&lt;");
        }
        previousPosition = pos + 1;
      }
      // si conclude nel caso in cui rimangono ancora caratteri da scrivere
      if (previousPosition < length)
      {
        buffer.append(value_.substring(previousPosition));
      }
      // e si prepara il valore
      value_ = buffer.toString();
    }
    return value_;
  }

  /**
   * Metodo statico che serializza sostituendo con
   * l'equivalente XML i caratteri
   * 34,38,60,62 (&,",<,>).
   * @param value_ la stringa da Escapare
   * @return il nuovo valore
   * @see #escapeAttr(String)
   * @see #escapeText(String)
   */
  private static String escapeExhaustive(String value_)
  {
    // Escapes all four characters and returns null for null. serializeNode uses it for attribute,
    // text, comment and processing instruction values.
    if (value_ != null)
    {
      int length = value_.length();
      // si indica il primo carattere potenzialmente speciale
      int firstSpecial = 0;
      while (firstSpecial < length)
      {
        // si cerca il primo carattere da codificare
        char c = value_.charAt(firstSpecial);
        if (c == '&' || c == '"' || c == '<' || c == '>')
        {
          break;
        }
        firstSpecial++;
      }
      if (firstSpecial < length)
      {
        // il carattere su cui si mette il puntatore non è standard
        // si prepara la lista di caratteri da codificare e la lunghezza delle codifiche
        Collection positions = new ArrayList(Math.max(10, Math.min(100, length / 100)));
        int extraLength = 0;
        for (int i = firstSpecial; i < length; i++)
        {
          // si determinano le codifiche dei caratteri
          char c = value_.charAt(i);
          switch (c)
          {
            case '&':
            {
              positions.add(new Integer(i));
              // si somma la lunghezza della codifica
              extraLength += "&amp;".length();
            }
            break;
            case '"':
            {
              positions.add(new Integer(i));
              // si somma la lunghezza della codifica
              extraLength += "&quot;".length();
            }
            break;
            case '<':
            {
              positions.add(new Integer(i));
              // si somma la lunghezza della codifica
              extraLength += "&lt;".length();
            }
            break;
            case '>':
            {
              positions.add(new Integer(i));
              // si somma la lunghezza della codifica
              extraLength += "&gt;".length();
            }
          }
        }
        // l'allocazione corretta è
        int capacity = extraLength + (length - positions.size());
        // si prepara lo StringBuffer
        StringBuffer buffer = new StringBuffer(capacity);
        int previousPosition = 0;
        for (Iterator iter = positions.iterator(); iter.hasNext();)
        {
          int pos = ((Integer) iter.next()).intValue();
          // si scrivono i caratteri non codificati
          buffer.append(value_.substring(previousPosition, pos));
          // si scrive la codifica del prossimo carattere
          char c = value_.charAt(pos);
          if (c == '&')
          {
            buffer.append("&amp;");
          }
          else if (c == '"')
          {
            buffer.append("&quot;");
          }
          else if (c == '<')
          {
            buffer.append("&lt;");
          }
          else if (c == '>')
          {
            buffer.append("&gt;");
          }
          previousPosition = pos + 1;
        }
        // si conclude nel caso in cui rimangono ancora caratteri da scrivere
        if (previousPosition < length)
        {
          buffer.append(value_.substring(previousPosition));
        }
        // e si prepara il valore
        value_ = buffer.toString();
      }
    }
    return value_;
  }

  /**
   * Null arguments fall back to DEFAULT_ENCODING and "1.0". For example, ("UTF-8", null) gives
   * <?xml version="1.0" encoding="UTF-8"?>.
   */
  public static String getHeader(String encoding_, String xmlVersion_)
  {
    if (encoding_ == null)
    {
      encoding_ = XMLSerialization.DEFAULT_ENCODING;
    }
    if (xmlVersion_ == null)
    {
      xmlVersion_ = XMLSerialization.DEFAULT_VERSION;
    }
    return "<?xml version=\"" + xmlVersion_ + "\" encoding=\"" + encoding_ + "\"?>";
  }

  /**
   * Metodo statico che serializza un attributo XML.
   * @param name_ il nome dell'attributo
   * @param value_ il valore dell'attributo
   * @return l'attributo serializzato
   */
  public static final String serializeAttr(String name_, String value_)
  {
    // se il valore è null allora non scrive l'attributo
    String serialized = value_ == null ? "" :
      (" "
       + name_
       + "=\"" + escapeAttr(value_) + "\"");
    // A null value yields "", so the attribute is omitted. The name is written unescaped after a
    // leading space.
    return serialized;
  }

  /**
   * The alternate header, if any, goes before the tag. Content is inserted unescaped, and null
   * content gives a self-closing tag: tag "a" with attribute x=1 gives <a x="1"/>. Attributes with
   * null values are omitted, and the rest follow the map's iteration order.
   */
  public static String createBasicXML(String tag_, String content_, Map atts_, String alternateHeader_)
  {
    String xml = "<" + tag_;
    if (alternateHeader_ != null)
    {
      xml = alternateHeader_ + xml;
    }
    if (atts_ != null)
    {
      Iterator iter = atts_.entrySet().iterator();
      for (; iter.hasNext();)
      {
        Map.Entry atts = (Map.Entry) iter.next();
        xml += XMLSerialization.serializeAttr((String) atts.getKey(), (String) atts.getValue());
      }
    }
    if (content_ != null)
    {
      xml += ">" + content_ + "</" + tag_ + ">";
    }
    else
    {
      xml += "/>";
    }
    return xml;
  }

  /**
   * To serialize an XML Document.
   * @param doc_ The document to serialize into XML
   * @param out_ The stream (ex.: a FileOutputStream) to write into
   * @param characterEncoding_ The encoding of your serialization
   * @param header_ Whether to write the XML header
   * @throws java.io.IOException If it cannot write into the output stream
   */
  public static void serializeDocument(Node doc_, OutputStream out_,
                                       String characterEncoding_, boolean header_)
      throws IOException
  {
    // The stream is flushed but not closed, so closing it stays with the caller. The same encoding
    // is used for the writer and written into the header, so the two agree.
    Writer writer;
    if (characterEncoding_ == null)
    {
      characterEncoding_ = XMLSerialization.DEFAULT_ENCODING;
    }
    writer = new OutputStreamWriter(out_, characterEncoding_);
    serializeDocument(doc_, writer, characterEncoding_, header_);
    writer.flush();
  }

  /**
   * Metodo statico che serializza un documento XML in un Writer.
   * @param doc_ il documento
   * @param writer_ lo stream in uscita
   * @param characterEncoding_ la codifica dei caratteri
   * @param header_ Whether to write the XML header
   * @throws java.io.IOException Se c'è stato un errore di scrittura
   */
  public static void serializeDocument(Node doc_, Writer writer_,
                                       String characterEncoding_, boolean header_)
      throws IOException
  {
    // doc_ must be a Document because it is cast. This overload does not flush the writer.
    if (header_)
    {
      writer_.write(getHeader(characterEncoding_,
                              XMLSerialization.DEFAULT_VERSION));
    }
    // Only the root element is written, so comments or processing instructions outside it are
    // dropped.
    serializeNode( ((Document) doc_).getDocumentElement(), writer_);
  }

  /**
   * Metodo statico che serializza un nodo XML in un Writer.
   * @param node_ il nodo da serializzare
   * @param writer_ lo stream in uscita
   * @throws java.io.IOException IOException
   */
  public static void serializeNode(Node node_, Writer writer_)
      throws IOException
  {
    // Recurses once per tree level. Node types not listed, such as a document type or a fragment,
    // write nothing.
    int i, j;
    String name;
    NamedNodeMap atts;
    switch (node_.getNodeType())
    {
      // Elements always get a separate close tag and never the "/>" form, so an empty element
      // becomes <a></a>.
      case Node.ELEMENT_NODE:
        name = node_.getNodeName();
        writer_.write('<');
        writer_.write(name);
        atts = node_.getAttributes();
        j = atts.getLength();
        for (i = 0; i < j; i++)
        {
          Node att = atts.item(i);
          writer_.write(' ');
          writer_.write(att.getNodeName());
          writer_.write("=\"");
          writer_.write(escapeExhaustive(att.getNodeValue()));
          writer_.write('"');
        }
        writer_.write('>');
        NodeList children = node_.getChildNodes();
        j = children.getLength();
        for (i = 0; i < j; i++)
        {
          serializeNode(children.item(i), writer_);
        }
        writer_.write('<');
        writer_.write('/');
        writer_.write(node_.getNodeName());
        writer_.write('>');
        break;
      case Node.ATTRIBUTE_NODE:
        writer_.write(' ');
        writer_.write(node_.getNodeName());
        writer_.write("=\"");
        writer_.write(escapeExhaustive(node_.getNodeValue()));
        writer_.write('"');
        break;
      case Node.TEXT_NODE:
        writer_.write(escapeExhaustive(node_.getNodeValue()));
        break;
      // CDATA content is written as it is, since entities are not recognised inside a CDATA
      // section.
      case Node.CDATA_SECTION_NODE:
        writer_.write("<![CDATA[");
        writer_.write(node_.getNodeValue());
        writer_.write("]]>");
        break;
      case Node.ENTITY_REFERENCE_NODE:
        writer_.write('&');
        writer_.write(node_.getNodeName());
        writer_.write(';');
        break;
      case Node.DOCUMENT_NODE:
        serializeNode(
            ( (Document) node_).getDocumentElement(),
            writer_);
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        writer_.write("<?");
        writer_.write(node_.getNodeName());
        writer_.write(' ');
        writer_.write(node_.getNodeValue());
        writer_.write("?>");
        break;
      // Comments and instructions decode no entities, so their text is written as it is.
      case Node.COMMENT_NODE:
        writer_.write("<!--");
        writer_.write(node_.getNodeValue());
        writer_.write("-->");
        break;
    }
  }

}
