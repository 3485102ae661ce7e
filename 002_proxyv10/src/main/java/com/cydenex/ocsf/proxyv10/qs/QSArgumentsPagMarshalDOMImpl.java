/*
 * Converts query-system calls to XML request text and parses XML responses into a
 * MethodResultImpl. marshal builds a string of the form content, then Query, then method, then one
 * ArgumentList per query argument, followed by the extra nodes given at construction. It writes
 * that string to whichever target the StreamResult has set. unmarshal parses the response and
 * records the execution_id and more_pages attributes of the first content element in instance
 * fields. It then turns each element child of the document root into a query result. Callers read
 * those two fields through getExecutionId and getMorePages after unmarshal, so each instance
 * carries the state of the last response it parsed.
 */
package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.util.xml.DOMHelper;
import com.cydenex.ocsf.xml.IXMLMarshaller;
import com.cydenex.ocsf.xml.MarshalException;
import com.cydenex.ocsf.xml.UnmarshalException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class QSArgumentsPagMarshalDOMImpl implements IXMLMarshaller
{
	public static final String	ROOT_NODE_LABEL					= "Query";
	public static final String	METHOD_NODE_LABEL				= "method";
	public static final String	ARGUMENT_LIST_NODE_LABEL		= "ArgumentList";
	public static final String	ARGUMENT_NODE_LABEL				= "argument";

	public static final String	ELEMENT_NODE_LABEL				= "element";
	public static final String	VALUE_ATTRIB_LABEL				= "value";
	public static final String	IS_ARRAY_ATRRIB_LABEL			= "is_array";

	/**
	 * Raw XML placed inside content after the closing Query element; it is fixed at construction
	 * and inserted as given, without escaping.
	 */
	private String				ls_extraNodes		= "";
	/**
	 * Set only by unmarshal from response attributes. A later response that lacks an attribute
	 * leaves the previous value on this instance.
	 */
	private String				ls_ExecutionId		= "";
	private Boolean				lb_MorePages;


	public QSArgumentsPagMarshalDOMImpl(String extraNodes)
	{
		this.ls_extraNodes 			= extraNodes;
	}

    /**
     * Transforma el objeto Java MethodArguments en XML.
     *
     * @param src objeto a marshalear.
     * @param tgt stream al que se envia la salida.
     * @throws ClassCastException si el objeto src no es una instancia
     *                            de MethodArguments.
     * @throws MarshalException
     */
    public void marshal(Object src, StreamResult tgt) throws ClassCastException, MarshalException
    {
		// Any source other than MethodArguments ends in ClassCastException carrying the actual
		// class name.
		if (src instanceof MethodArguments)
        {
			try
			{
				String strXML = methodArgumentsToXML((MethodArguments) src);
                // Escribimos el XML.
                if(tgt.getOutputStream() != null)
                {
                    // String.getBytes() encodes with the platform default charset.
                    tgt.getOutputStream().write(strXML.getBytes());
                    tgt.getOutputStream().flush();
                }
                else if(tgt.getWriter() != null)
                {
                    tgt.getWriter().write(strXML.toCharArray());
                    tgt.getWriter().flush();
                }
                else if(tgt.getSystemId() != null)
                {
                    // The file is created or overwritten, and the finally block closes it even
                    // when the write fails.
                    OutputStream os = new FileOutputStream(new File(tgt.getSystemId()));
                    try
                    {
                        os.write(strXML.getBytes());
                        os.flush();
                    }
                    finally
                    {
                        os.close();
                    }
                }
			}
			catch (IOException ex)
			{
				// Only the IOException's text is carried into MarshalException.
				throw new MarshalException(ex.toString());
			}
		}
		else
        {
			throw new ClassCastException(src.getClass().getName());
        }
	}

    /**
     * Convierte los datos XML en un objeto Java MethodResult.
     *
     * @param src stream con los datos a convertir.
     * @param tgt objeto (ya creado) de tipo <code>MethodResult</code>, en el
     *            que se guardará el resultado.
     *
     * @throws ClassCastException si el objeto tgt no es del tipo
     *                            <code>MethodResult</code>.
     * @throws UnmarshalException
     */
	public void unmarshal(InputSource src, Object tgt) throws ClassCastException, UnmarshalException
	{
		if (tgt instanceof MethodResultImpl)
		{
			try
            {
                Document resultDOM = null;
                // Input is taken from the byte stream first, decoded with its declared encoding
                // when one is given. Otherwise it comes from the character stream, then from a
                // file named by the system id.
                if(src.getByteStream() != null)
                {
                    if(src.getEncoding() != null)
                    {
                        resultDOM = DOMHelper.readerToDOM(
                            new InputStreamReader(src.getByteStream(), src.getEncoding()));
                    }
                    else
                    {
                        resultDOM = DOMHelper.inputStreamToDOM(src.getByteStream());
                    }
                }
                else if(src.getCharacterStream() != null)
                {
                    resultDOM = DOMHelper.readerToDOM(src.getCharacterStream());
                }
                else if(src.getSystemId() != null)
                {
                    resultDOM = DOMHelper.inputStreamToDOM(new FileInputStream(new File(src.getSystemId())));
                }
                else
                {
                    throw new RuntimeException("Invalid InputSource object");
                }

				// Only the first content element is consulted for the execution_id and more_pages
				// attributes.
				NodeList nodeListContent = resultDOM.getElementsByTagName("content");

				Node nodeContent = nodeListContent.item(0);

				Node nodeExecutionId = nodeContent.getAttributes().getNamedItem("execution_id");

				if (nodeExecutionId != null)
				{
					ls_ExecutionId = nodeExecutionId.getNodeValue();
				}

				Node nodeMorePages = nodeContent.getAttributes().getNamedItem("more_pages");

				if (nodeMorePages != null)
				{
					// Boolean(String) is true only for "true" in any letter case, so "TRUE" gives
					// true while "yes" or "1" give false.
					lb_MorePages = new Boolean(nodeMorePages.getNodeValue());
				}

				// createResults receives the whole document, not just the content element.
				createResults((MethodResultImpl) tgt, resultDOM);
			}
			catch (IOException ex)
			{
                throw new UnmarshalException(ex.toString());
			}
		}
		else
        {
			throw new ClassCastException(tgt.getClass().getName());
        }
	}

	/**
	 * Falls back to an empty string when no id is held. QSClientPagImpl tests for that empty
	 * string to decide whether an execution is open.
	 */
	protected String getExecutionId()
	{
		if (ls_ExecutionId != null)
		{
			return ls_ExecutionId;
		}
		else
		{
			return (new String(""));
		}
	}


	/**
	 * False until some response on this instance carries a more_pages attribute.
	 */
	protected Boolean getMorePages()
	{
		if (lb_MorePages != null)
		{
			return lb_MorePages;
		}
		else
		{
			return (new Boolean(false));
		}
	}


	/**
	 * Each element child of the document root becomes one query result, in document order, and its
	 * tag name maps to its list index. For children A, whitespace, B, the list holds two results
	 * and the map is A to 0, B to 1. A repeated tag name keeps both results in the list, but the
	 * map points at the later one.
	 */
	private void createResults(MethodResultImpl result, Document document)
	{
		List resultList = null;
		Map queryMap = null;

        Element root = document.getDocumentElement();

        NodeList queryNodeList = root.getChildNodes();
        int queryCount = queryNodeList.getLength();
		resultList = new LinkedList();
		queryMap = new HashMap();
		for(int i=0; i<queryCount; i++)
		{
			Node queryNode = queryNodeList.item(i);
			if (queryNode.getNodeType() == Node.ELEMENT_NODE)
			{
				String queryName = queryNode.getNodeName();
				// Every result is built with TYPE_SCROLL_INSENSITIVE and paging off.
				IQueryResult queryResult = createQueryResult(queryNode, ResultSet.TYPE_SCROLL_INSENSITIVE, false);
				resultList.add(queryResult);
				queryMap.put(queryName, new Integer(resultList.size() - 1));
			}
		}
		result.setResults(resultList, queryMap);
	}

    /**
     * The first child element fixes the column names and count from its attributes. Later rows are
     * read by attribute position up to that same count. A query with no children gives zero
     * columns and zero rows.
     */
    private IQueryResult createQueryResult(Node queryNode, int iBrowseMode, boolean bEnablePagin)
    {
        IQueryResult queryResult;
		int rowCount = 0;
		int colCount = 0;
		String[] columnNames = new String[0];
		String[][] data = new String[rowCount][colCount];

		// Text between rows, as in indented XML, is dropped, so every child left is a row.
		for (Node child = queryNode.getFirstChild(), next; child != null; child = next)
		{
			next = child.getNextSibling();
			// next is read before removal because a removed node no longer links to its siblings.
			// The removal edits the caller's DOM itself.
			if (child.getNodeType() != Node.ELEMENT_NODE) queryNode.removeChild(child);
		}
		NodeList nodeList = queryNode.getChildNodes();

		if (nodeList != null)
		{
			rowCount = nodeList.getLength();

			for(int row=0; row<rowCount; row++)
			{
				Node rowNode = nodeList.item(row);
				NamedNodeMap attributes = rowNode.getAttributes();

				// Values are matched to columns by position in each row's NamedNodeMap, not by
				// attribute name. Attributes beyond the first row's count are ignored on later
				// rows.
				if (row == 0)
				{
					colCount = attributes.getLength();
					columnNames = new String[colCount];
				}

            	for(int col=0; col<colCount; col++)
            	{
            		Node attrib = attributes.item(col);

            		if (row == 0)
            		{
            			if (col == 0)
            			{
    		        		// data is sized only here, so if the first row has no attributes it
    		        		// stays 0 by 0 and the result has no rows. For rows with a="1" b="2"
    		        		// and a="3" b="4", columns are [a, b] and data is [[1, 2], [3, 4]].
    		        		data = new String[rowCount][colCount];
            			}
                		String attribName = attrib.getNodeName();
                		columnNames[col] = attribName;
                	}

                	String attribValue = attrib.getNodeValue();
                	data[row][col] = attribValue;
				}
            }
        }

        queryResult = new QueryResultImpl(columnNames, data, iBrowseMode, bEnablePagin);

        return queryResult;
	}


	/**
	 * For method M with two query arguments this gives content, Query, method M, two ArgumentList
	 * blocks in index order, closing Query, the extra nodes, closing content.
	 */
	private String methodArgumentsToXML(MethodArguments args)
	{
		String str = new String();
	    str += "<content>";
		str += "<Query>";
	   	str += "<method>";
		str += args.getMethodName();
    	str += "</method>";

        int queryCount = args.getQueryArgumentsCount();

        for(int i=0; i<queryCount; i++)
        {
        	QueryArguments query = args.getQueryArgument(i);
			str += queryArgumentToXML(query);
        }

		str += "</Query>";
		str += ls_extraNodes;
	    str += "</content>";

		return str;
	}

	private String queryArgumentToXML(QueryArguments args)
	{
		String str = new String();

		str += "<ArgumentList>";

		int argCount = args.getArgumentsCount();

        for(int i=0; i<argCount; i++)
        {
			QueryArguments.Argument arg = args.getArgument(i);
			str += argumentToXML(arg);
        }

		str += "</ArgumentList>";

		return str;
	}

	private String argumentToXML(QueryArguments.Argument arg)
	{
		String str = new String();
		boolean bIsArray = arg.isArray();
		str += "<" + ARGUMENT_NODE_LABEL;

		// Arrays become an argument element with is_array and one element child per value. Scalars
		// become a self-closing argument with a value attribute and no is_array attribute.
		if (bIsArray)
		{
			str += " " + IS_ARRAY_ATRRIB_LABEL + "=\"" +
					QueryArguments.booleanToString(bIsArray) + "\">";

			String[] valueArray = arg.getValueArray();

			for(int i=0; i<valueArray.length; i++)
			{
				str += "<" + ELEMENT_NODE_LABEL + " " + VALUE_ATTRIB_LABEL + "=\"" +
						escapeXml(valueArray[i]) + "\" />";
			}

			str += "</" + ARGUMENT_NODE_LABEL + ">";
		}
		else
		{
			str += " " + VALUE_ATTRIB_LABEL + "=\"" + escapeXml(arg.getValue()) + "\" />";
		}
		return str;
	}

	// Escapa los caracteres especiales de XML para usar el valor dentro de un atributo.
	private static String escapeXml(Object value)
	{
		// String.valueOf turns a null value into the text "null".
		String text = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(text.length());

		// For the input a<b & "c" the output is a&lt;b &amp; &quot;c&quot;, which keeps the value
		// inside its double-quoted attribute.
		for(int i=0; i<text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&':
					escaped.append("&amp;");
					break;
				case '<':
					escaped.append("&lt;");
					break;
				case '>':
					escaped.append("&gt;");
					break;
				case '"':
					escaped.append("&quot;");
					break;
				case '\'':
					escaped.append("&apos;");
					break;
				default:
					escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
