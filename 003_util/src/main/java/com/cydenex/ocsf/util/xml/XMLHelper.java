package com.cydenex.ocsf.util.xml;

import com.cydenex.ocsf.util.InternationalizationManager;
import com.cydenex.ocsf.util.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Helper class with static XML parsing and serialization utilities.
 */
public class XMLHelper
{

	/**
	 * Read once when the class loads. The same encoding is declared in the header and used for the
	 * stream writers, so the written bytes match the declaration.
	 */
	public static final String DEFAULT_ENCODING = InternationalizationManager.getInstance().getCharacterEncoding();
	public static final String DEFAULT_VERSION = InternationalizationManager.getInstance().getVersion();	
	/**
	 * With version 1.0 and encoding UTF-8, this is <?xml version="1.0" encoding="UTF-8"?>.
	 */
	private static final String DEFAULT_HEADER = "<?xml version=\"" + DEFAULT_VERSION + "\" encoding=\"" + DEFAULT_ENCODING + "\"?>";
	
    public static final String CONTENT_TAG = "content";
    
   /**
	* This method converts a String to an XML Document.
	* @param xml Input String
	* @return Document
	*/
	public static final Document stringToDOM(String xml)
	{		
		// Returns null when parsing fails; the error is logged together with the input text
		// instead of being thrown.
		return parse(xml);
	}
    
    /**
     * Returns null when reading or parsing fails; the failure is logged, not thrown. The parser
     * reads the bytes in the encoding that the document declares.
     */
    public static Document inputStreamToDOM(InputStream byteStream)
    {
        return inputSourceToDOM(new InputSource(byteStream));
    }
    
    public static Document readerToDOM(Reader reader)
    {
        Document doc=null;
        
        try
        {
            String strXML = readReaderFully(reader);
            doc = parse(strXML);
        }
        catch(IOException ex)
        {
            handleException(ex);
        }
        
        return doc;
    }    
	
    
    public static Document inputSourceToDOM(InputSource xml)
    {
    	Document returnDoc = null;
		DocumentBuilder parser=null;
		DOMParserPool pool = DOMParserPool.getInstance();	    	
    	
    	try
    	{
    		parser=pool.getDOMParser(XMLHelper.class.getName());			
    		
    		if(parser!=null)
    		{
    			returnDoc  = parser.parse(xml);
    		}    		
    	}
    	catch(Exception ex)
    	{
    		Log.getInstance().error( ex.getClass().getName() + ": (" + ex.getMessage() + "): (unknown xml string)"	);
    	}
    	finally
    	{
    		// The parser is handed back in finally, so it returns to the pool even when parse
    		// throws.
    		pool.freeDOMParser(parser);
    	}
    	
    	return returnDoc;
    }
	
	
	/**
	 * This method converts the provided XML Document to a String.
	 * @param document XML Document
	 * @return String
	 */
	public static final String getDocumentXML(Document document)
	{
		// A null document gives an empty string, because documentToWriter skips it.
		StringWriter writer = new StringWriter(2048);
		documentToWriter(document, new PrintWriter(writer));
		String str = writer.toString();
		return str;
	}
	
	
	/**
	 * This method writes the provided XML Document to an OutputStream.
	 * @param document XML Document
	 * @param oStream OutputStream destination
	 */
	public static void documentToXML(Document document, OutputStream oStream)
	{
		if (document != null)
    	{
			try
    		{
				// The writer is not closed, so the caller keeps ownership of the stream; nodeToXML
				// flushes after each node.
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(oStream, DEFAULT_ENCODING));
				nodeToXML(document, writer);
    		}				
    		catch(UnsupportedEncodingException ex)
    		{
    			handleException(ex);
    		}    		
    	}		
	}
	
	
	/**
	 * This method writes the provided XML Document to a PrintWriter.
	 * @param document XML Document
	 * @param writer PrintWriter destination
	 */
    public static final void documentToWriter(Document document, PrintWriter writer)
    {
    	if (document != null) 
    	{
    		nodeToXML(document, writer);
    	}
    }
	
	
	/**
	 * This method converts the provided XML Document to a String
	 * using the escaping serializer.
	 * @param document XML Document
	 * @return String
	 */
	public static String getDocumentXMLEsc(Document document)
	{
		StringWriter writer = new StringWriter(2048);
		documentToWriterEsc(document, new PrintWriter(writer));
		String str = writer.toString();
		return str;
	}

	
	/**
	 * This method writes the provided XML Document to an OutputStream.
	 * @param document XML Document
	 * @param oStream OutputStream destination
	 */
	public static void documentToXMLEsc(Document document, OutputStream oStream)
	{
		if (document != null)
		{
			try
			{
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(oStream, DEFAULT_ENCODING));
				nodeToXMLEsc(document, writer);
			}
			catch(UnsupportedEncodingException ex)
			{
				handleException(ex);
			}
		}
	}

	/**
	 * This method writes the provided XML Document to a PrintWriter.
	 * @param document XML Document
	 * @param writer PrintWriter destination
	 */
	public static final void documentToWriterEsc(Document document, PrintWriter writer)
	{
		if (document != null) 
		{
			nodeToXMLEsc(document, writer);
		}
	}
	
	
	/**
	 * This method is responsible to manage a node and save its values in an XML.
	 * Process recursive calls if a node has more nodes inside itself of values.
	 * @param node Node to be encoded.
	 * @param out PrintWriter Destination where the node will be saved.
	 */
	public static void nodeToXML(Node node, PrintWriter out)
	{
		int type = node.getNodeType();
		StringBuffer stbTmp = new StringBuffer(1024);		
	
		switch (type)
		{
			case Node.DOCUMENT_NODE :
		    	{
		    		// Only a document node writes the header, so serializing an element gives a
		    		// fragment without an XML declaration.
		    		out.print(getHeader());
		    		// Only the document element is written; a doctype and any comments or
		    		// processing instructions outside it are left out.
		    		nodeToXML(((Document)node).getDocumentElement(), out);
		    		break;
		    	}
		    	
		    case Node.ELEMENT_NODE :
		    	{
		    		stbTmp.append("<");
		    		// Names come from getNodeName, so a DocumentProxy is written with its
		    		// substitute root name.
		    		stbTmp.append(node.getNodeName());
		    		
		    		NamedNodeMap attrs = node.getAttributes();		
		    		
		    		for (int i = 0; i < attrs.getLength(); i++) 			    				    		{
		    			Node attr = attrs.item(i);
		    			stbTmp.append(" ");
		    			stbTmp.append(attr.getNodeName());
		    			stbTmp.append("=\"");
		    			// Attribute values, text, processing-instruction data and comments pass
		    			// through DOMHelper.escapeControlChars, while names and CDATA content are
		    			// written as they are.
		    			stbTmp.append(DOMHelper.escapeControlChars(attr.getNodeValue()));
		    			stbTmp.append("\"");		    			
		    		}
		    		
		    		NodeList children = node.getChildNodes();
		    		
		    		// The start tag is always closed with '>' and an end tag always follows, so an
		    		// empty element comes out as <a></a>, never <a/>.
		    		stbTmp.append(">");
		    		
		    		out.print(stbTmp.toString());
		    		
		    		for (int i = 0, len = children.getLength(); i < len; i++)
		    		{
		    			nodeToXML(children.item(i), out);
		    		}
		    		
		    		out.print("</" + node.getNodeName() + ">");

		    		break;
		    	}
		    case Node.ENTITY_REFERENCE_NODE :
		    	{
		    		stbTmp.append("&");
		    		stbTmp.append(node.getNodeName());
		    		stbTmp.append(";");
		    		out.print(stbTmp.toString());
		    		break;
		    	}
		    case Node.CDATA_SECTION_NODE :
		    	{
		    		stbTmp.append("<![CDATA[");
		    		stbTmp.append(node.getNodeValue());
		    		stbTmp.append("]]>");
		    		out.print(stbTmp.toString());
		    		break;
		    	}
		    case Node.TEXT_NODE :
		    	{
		    		out.print(DOMHelper.escapeControlChars(node.getNodeValue()));
		    		break;
		    	}
		    case Node.PROCESSING_INSTRUCTION_NODE :
		    	{
		    		stbTmp.append("<?");
		    		stbTmp.append(node.getNodeName());
		    		stbTmp.append(" ");
		    		stbTmp.append(DOMHelper.escapeControlChars(node.getNodeValue()));
		    		stbTmp.append("?>");
		    		out.print(stbTmp.toString());
		    		break;
		    	}
		    case Node.COMMENT_NODE :
		    	{
		    		stbTmp.append("<!--");
		    		stbTmp.append(DOMHelper.escapeControlChars(node.getNodeValue()));
		    		stbTmp.append("-->");
		    		out.print(stbTmp.toString());
		    		break;
		    	}
		    default:
		    	{
		    		// Other node types, such as document types or fragments, write nothing.
		    		break;
		    	}
		}
		
		// The writer is flushed after every node, including each recursive call.
		out.flush();
	}
	
	
	/**
	 * Serializes a node and its children as XML, in the same way as nodeToXML.
	 * @param node Node to be encoded.
	 * @param out PrintWriter Destination where the node will be saved.
	 */   
	public static void nodeToXMLEsc(Node node, PrintWriter out)
	{
		// This matches nodeToXML step for step, so a change to one serializer needs the same
		// change in the other for their output to stay equal.
		int type = node.getNodeType();
		StringBuffer stbTmp = new StringBuffer(1024);	

		switch (type)
		{
		case Node.DOCUMENT_NODE :
			{
				out.print(getHeader());
				nodeToXMLEsc(((Document)node).getDocumentElement(), out);
				break;
			}

		case Node.ELEMENT_NODE :
			{
				stbTmp.append("<");
				stbTmp.append(node.getNodeName());

				NamedNodeMap attrs = node.getAttributes();		

				for (int i = 0; i < attrs.getLength(); i++) 			    				    		{
					Node attr = attrs.item(i);
					stbTmp.append(" ");
					stbTmp.append(attr.getNodeName());
					stbTmp.append("=\"");
					stbTmp.append(DOMHelper.escapeControlChars(attr.getNodeValue()));
					stbTmp.append("\"");		    			
				}

				NodeList children = node.getChildNodes();

				stbTmp.append(">");

				out.print(stbTmp.toString());

				for (int i = 0, len = children.getLength(); i < len; i++)
				{
					nodeToXMLEsc(children.item(i), out);
				}

				out.print("</" + node.getNodeName() + ">");

				break;
			}
		case Node.ENTITY_REFERENCE_NODE :
			{
				stbTmp.append("&");
				stbTmp.append(node.getNodeName());
				stbTmp.append(";");
				out.print(stbTmp.toString());
				break;
			}
		case Node.CDATA_SECTION_NODE :
			{
				stbTmp.append("<![CDATA[");
				stbTmp.append(node.getNodeValue());
				stbTmp.append("]]>");
				out.print(stbTmp.toString());
				break;
			}
		case Node.TEXT_NODE :
			{
				out.print(DOMHelper.escapeControlChars(node.getNodeValue()));
				break;
			}
		case Node.PROCESSING_INSTRUCTION_NODE :
			{
				stbTmp.append("<?");
				stbTmp.append(node.getNodeName());
				stbTmp.append(" ");
				stbTmp.append(DOMHelper.escapeControlChars(node.getNodeValue()));
				stbTmp.append("?>");
				out.print(stbTmp.toString());
				break;
			}
		case Node.COMMENT_NODE :
			{
				stbTmp.append("<!--");
				stbTmp.append(DOMHelper.escapeControlChars(node.getNodeValue()));
				stbTmp.append("-->");
				out.print(stbTmp.toString());
				break;
			}
		default:
			{
				break;
			}
		}

		out.flush();
	}

	    
	/**
	 * Getter for the XML document header
	 * @return String
	 */
	public static final String getHeader()
	{
		return DEFAULT_HEADER;
	}
	
	
	/**
	 * This method logs any exception raised within this class.
	 * @param ex Exception object.
	 */
	private static final void handleException(Exception ex)
	{
		Log.getInstance().error(	ex.getClass().getName() + ": " + ex.getMessage()		);
	}	

	
	
	/**
	 * This method takes a String and tries to parse it as an XML.
	 * @param strXML String to be parsed.
	 * @return Document
	 */
    private static Document parse(String strXML)
    {
    	Document doc=null;
		DocumentBuilder parser=null;
		DOMParserPool pool = DOMParserPool.getInstance();	    	
    	
    	try
    	{
    		parser = pool.getDOMParser(XMLHelper.class.getName());			       	
    		
    		if(parser!=null)
    		{
    			doc  = parser.parse(new InputSource(new StringReader(strXML)));
        	}
    	}
    	catch(Exception ex)
    	{
    		// The whole input text goes into the error log along with the exception.
    		Log.getInstance().error(  ex.getClass().getName() + ": (" + ex.getMessage() + "): strXML=" + strXML		);
    	}
    	finally
    	{
    		pool.freeDOMParser(parser);
    	}
    	
    	return doc;
    }
	
	
	/**
	 * This method reads a Reader until it finishes.
	 * @param reader Reader to feed from.
	 * @return String
	 * @exception IOException
	 */
	private static String readReaderFully(Reader reader) throws IOException
	{
	    char[] buffer = new char[2048];
	    List list = new ArrayList(1000);
	    int n;
	    int nLength=0;
	
	    do
	    {
	        // Reading stops at the first call that returns zero or less, and the reader is not
	        // closed.
	        n = reader.read(buffer);
	
	        if(n > 0)
	        {
	            // Each chunk is copied because buffer is reused by the next read; nLength then
	            // sizes the StringBuffer exactly.
	            char[] buffer2 = new char[n];
	            System.arraycopy(buffer, 0, buffer2, 0, n);
	            list.add(buffer2);
	            nLength += n;
	        }
	    }
	    while(n > 0);
	
	    StringBuffer stb = new StringBuffer(nLength);
	
	    for(int i=0; i<list.size(); i++)
	        stb.append((char[])list.get(i));
	
	    return stb.toString();
	}

}
