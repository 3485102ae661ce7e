/*
 * Converts method-call arguments to XML and turns XML replies into query results. marshal renders
 * a MethodArguments through methodArgumentsToXML, queryArgumentToXML and argumentToXML as a
 * content element wrapping a Query element, which holds a method element and one ArgumentList per
 * query argument, then writes the text to whichever target the StreamResult carries. unmarshal
 * parses the InputSource into a DOM, and createResults builds one QueryResultImpl per element
 * child of the root through createQueryResult, storing the results in a MethodResultImpl together
 * with a map from name to position. No state is kept between calls.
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

class QSArgumentsMarshalDOMImpl implements IXMLMarshaller {
    public static final String ROOT_NODE_LABEL = "Query";
    public static final String METHOD_NODE_LABEL = "method";
    public static final String ARGUMENT_LIST_NODE_LABEL = "ArgumentList";
    public static final String ARGUMENT_NODE_LABEL = "argument";
    public static final String ELEMENT_NODE_LABEL = "element";
    public static final String VALUE_ATTRIB_LABEL = "value";
    public static final String IS_ARRAY_ATRRIB_LABEL = "is_array";
    public static final String MAX_NUM_RETURNED_ROWS_LABEL = "MAX_NUM_RETURNED_ROWS";


    public QSArgumentsMarshalDOMImpl() {
    }

	/**
	 * Targets are tried in order: output stream, then writer, then the system id as a file path;
	 * if none is set, nothing is written. getBytes uses the platform default charset, and the text
	 * carries no XML encoding declaration.
	 */
	public void marshal ( Object src, StreamResult tgt) throws ClassCastException, MarshalException {
        // Make sure the parameters are valid
        if ( !(src instanceof MethodArguments) ) {
            throw new ClassCastException( src.getClass().getName() );
        }

        try
        {
            // Convert the Java object to an XML string
            String strXML = methodArgumentsToXML((MethodArguments)src);
            // Attempt to process the StreamResult
            if ( tgt.getOutputStream() != null ) {
                tgt.getOutputStream().write( strXML.getBytes() );
                tgt.getOutputStream().flush();
            }
            else if ( tgt.getWriter() != null ) {
                tgt.getWriter().write( strXML.toCharArray() );
                tgt.getWriter().flush();
            }
            else if ( tgt.getSystemId() != null ) {
                // FileOutputStream creates the file or truncates an existing one.
                OutputStream os = new FileOutputStream(new File( tgt.getSystemId() ));
                os.write( strXML.getBytes() );
                os.flush();
                os.close();
            }
        }
        // In the case of any IOException
        catch ( IOException ex )
        {
            // Only the exception text is passed on; the cause is not attached.
            throw new MarshalException( ex.toString() );
        }
	}


	/**
	 * The InputSource is read from its byte stream (through a reader when an encoding is set),
	 * otherwise from its character stream, otherwise from its system id as a file path.
	 */
	public void unmarshal(InputSource src, Object tgt) throws ClassCastException, UnmarshalException {
        // Make sure the parameters are valid
        if (!( tgt instanceof MethodResultImpl )) {
            throw new ClassCastException( tgt.getClass().getName() );
        }
        try {
            // Retrieve a DOM document from the InputSource
            Document resultDOM = null;
            if ( src.getByteStream() != null ) {
                if ( src.getEncoding() != null ) {
                    resultDOM = DOMHelper.readerToDOM( new InputStreamReader(src.getByteStream(),src.getEncoding()) );
                }
                else {
                    resultDOM = DOMHelper.inputStreamToDOM( src.getByteStream() );
                }
            }
            else if ( src.getCharacterStream() != null ) {
                resultDOM = DOMHelper.readerToDOM( src.getCharacterStream() );
            }
            else if ( src.getSystemId() != null ) {
                resultDOM = DOMHelper.inputStreamToDOM( new FileInputStream(new File( src.getSystemId() )) );
            }
            else {
                // This RuntimeException reaches the caller unwrapped, since only IOException is
                // caught below.
                throw new RuntimeException( "Invalid InputSource object" );
            }

            createResults( (MethodResultImpl)tgt, resultDOM );
        }
        // If an exception is thrown, wrap it in an UnmarshalException
        catch ( IOException ex ) {
            throw new UnmarshalException( ex.toString() );
        }
	}


    /**
     * Every element child of the root becomes one query result, while text and comment children
     * are skipped. queryMap maps each element name to its position in resultList, so children
     * named A and B map to 0 and 1; a repeated name keeps the later position.
     */
    private void createResults (MethodResultImpl result, Document document) {

        List resultList = null;
        Map queryMap = null;

        // document.getDocumentElement() retorna o Method Result Element
        Element root = document.getDocumentElement();

        // root.getChildNodes() retorna a lista de Query Results childs ao Method Result
        NodeList queryNodeList = root.getChildNodes();

        int queryCount = queryNodeList.getLength();
        resultList = new LinkedList();
        queryMap = new HashMap();

        // cria os QueryResults's childs ao Method Result
        for( int i=0; i < queryCount; i++ ) {
            Node queryNode = (Node)queryNodeList.item( i );
            if ( queryNode.getNodeType() == Node.ELEMENT_NODE )
            {
                String queryName = queryNode.getNodeName();
                // 1004: scroll-insensitive browse mode
                IQueryResult queryResult = createQueryResult( queryNode,
                                                              1004,
                                                              false);
                resultList.add( queryResult );
                queryMap.put( queryName, new Integer(resultList.size() - 1) );
            }
        }

        result.setResults( resultList, queryMap );
    }


    /**
     * Each child element is a row and each attribute is a column. Column names come from the first
     * row. Later rows are read by attribute position, up to the first row's attribute count. With
     * no children, names and data are empty.
     */
    private IQueryResult createQueryResult (Node queryNode, int iBrowseMode, boolean bEnablePagin ) {
        int rowCount = 0;
        int colCount = 0;

        String columnNames[] = new String[0];
        String data[][] = new String[rowCount][colCount];

        int maxNumReturnedRows = 0;

        // Without this attribute the row limit stays 0; a non-numeric value throws
        // NumberFormatException.
        String value = DOMHelper.getAttributeValue( queryNode, MAX_NUM_RETURNED_ROWS_LABEL );
        if ( value != null ) {
            maxNumReturnedRows = Integer.parseInt( value );
        }

        // Text between rows, as in indented XML, is dropped, so every child left is a row.
        for ( Node child = queryNode.getFirstChild(), next; child != null; child = next ) {
            // next is saved before any removal so the walk continues from the original sibling.
            // The removal changes the caller's DOM.
            next = child.getNextSibling();
            if ( child.getNodeType() != Node.ELEMENT_NODE ) queryNode.removeChild( child );
        }
        NodeList nodeList = queryNode.getChildNodes();
        if ( nodeList != null )
        {
            rowCount = nodeList.getLength();
            for ( int row = 0; row < rowCount; row++ )
            {
                Node rowNode = (Node)nodeList.item( row );
                NamedNodeMap attributes = rowNode.getAttributes();
                if ( row == 0 )
                {
                    // The first row fixes the column count; if that row has no attributes,
                    // colCount is 0, data is never reallocated and stays empty even when rows
                    // exist.
                    colCount = attributes.getLength();
                    columnNames = new String[colCount];
                }
                for ( int col = 0; col < colCount; col++ )
                {

                    // DOM does not define an order for the attributes in a NamedNodeMap, so column
                    // order, and which value lands under which name in later rows, follow the
                    // parser's ordering.
                    Node attrib = (Node)attributes.item( col );
                    if ( row == 0 )
                    {
                        if ( col == 0 ) {
                            // Allocated here, once rowCount and colCount are both known; for two
                            // rows with attributes a and b, data becomes 2 by 2 and columnNames
                            // becomes [a, b].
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
        // Browse mode and paging come from the caller; createResults passes scroll-insensitive and
        // no paging.
        IQueryResult queryResult = new QueryResultImpl( columnNames, data, iBrowseMode, bEnablePagin, maxNumReturnedRows );

        return queryResult;
    }



    /**
     * Builds the request by string concatenation; only the method name and the argument values are
     * escaped, since the labels are constants.
     */
    private String methodArgumentsToXML( MethodArguments args )
    {
        String xml = new String();

        xml += "<content>";
            xml += "<"+ROOT_NODE_LABEL+">";
                xml += "<"+METHOD_NODE_LABEL+">"+escapeXml(args.getMethodName())+"</"+METHOD_NODE_LABEL+">";

                int queryCount = args.getQueryArgumentsCount();
                for (int i=0; i<queryCount; i++) {
                    QueryArguments query = args.getQueryArgument(i);
                    xml += queryArgumentToXML(query);
                }
            xml +="</"+ROOT_NODE_LABEL+">";
        xml += "</content>";

        return xml;
    }

    private String queryArgumentToXML(QueryArguments args) {
        String xml = new String();

        xml += "<"+ARGUMENT_LIST_NODE_LABEL+">";
            int argCount = args.getArgumentsCount();
            for (int i=0; i<argCount; i++)
            {
                QueryArguments.Argument arg = args.getArgument(i);
                xml += argumentToXML( arg );
            }
        xml +="</"+ARGUMENT_LIST_NODE_LABEL+">";

        return xml;
    }

    /**
     * An array argument is written as an argument element with is_array set and one element child
     * per value, each value held in a value attribute; a scalar argument is a single self-closing
     * argument element with a value attribute.
     */
    private String argumentToXML( QueryArguments.Argument arg )
    {
        String xml = new String();
        boolean bIsArray = arg.isArray();

        xml += "<"+ARGUMENT_NODE_LABEL;
        if ( bIsArray )
        {
            // The is_array text comes from QueryArguments.booleanToString; the scalar branch
            // writes no is_array attribute.
            xml += " "+IS_ARRAY_ATRRIB_LABEL+"=\""+QueryArguments.booleanToString(bIsArray)+"\">";

            String[] valueArray = arg.getValueArray();
            for (int i=0; i<valueArray.length; i++) {
                xml += "<"+ELEMENT_NODE_LABEL+" "+VALUE_ATTRIB_LABEL+"=\""+escapeXml(valueArray[i])+"\" />";
            }

            xml += "</"+ARGUMENT_NODE_LABEL+">";
        }
        else {
            xml += " "+VALUE_ATTRIB_LABEL+"=\""+escapeXml(arg.getValue())+"\" />";
        }

        return xml;
    }

    // Escapes XML markup characters; null becomes "null" as in plain concatenation
    private static String escapeXml( Object value )
    {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again: "<" becomes "&lt;", not "&amp;lt;".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

}
