package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.util.Language;
import com.cydenex.ocsf.util.log.Log;
import com.cydenex.ocsf.util.servlets.Coder;
import com.cydenex.ocsf.util.servlets.CoderException;
import com.cydenex.ocsf.util.xml.DOMHelper;
import com.cydenex.ocsf.util.xml.DocumentProxy;
import com.cydenex.ocsf.util.xml.XMLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mimic the behaviour of a remote method
 */
class ServiceClientDOMImpl extends AbstractServiceClient {
    // Constants
    //
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    public static final String HEADER_LAST_MODIFIED = "Last-Modified";

    /**
     * The iderror value that means success. It is compared ignoring case, and "00" still counts as
     * an error.
     */
    public static final String INF_OK = "0";

    public static final String TAG_METHOD = "method";

    public static final String TAG_ERROR_ID = "iderror";

    public static final String TAG_ERROR_TXT = "errormessage";

    public static final String TAG_ERROR_DESC = "errordescription";

    public static final String TAG_CALLSTACK = "callstack";

    public static final String VALUE_CONTENT_TYPE = "text/xml";

    /**
     * Followed by the name of the attribute or element that was missing.
     */
    public static final String MISSING_LABEL_ERROR_MSG = "Missing node or value in response: ";

    /**
     * Constructor (set fields values)
     */
    protected ServiceClientDOMImpl(String methodName, URL serverURL,
            Properties callParam, String compressorName, Coder compressor,
            String encodings) {
        super(methodName, serverURL, callParam, compressorName, compressor,
                encodings);
    }

    /**
     * Send method call to the server
     * 
     * @param requestStream
     *            an input stream wrapping XML or <code>null</code>
     * @param resultStream
     *            return stream
     */
    public void execute(InputStream requestStream, OutputStream resultStream)
            throws RemoteExecutionException, IOException {
        // With no request stream the call still goes out, built on an empty content document.
        Document requestDOM = null;

        if (requestStream != null) {
            requestDOM = DOMHelper.inputStreamToDOM(requestStream);
        }

        Document resultDOM = execute(requestDOM);

        // A null result stream drops the response after it has been checked for errors.
        if (resultStream != null) {
            DOMHelper.documentToXML(resultDOM, resultStream);
            resultStream.flush();
        }
    }

    /**
     * Send method call to the server
     * 
     * @param requestDOM
     *            XML DOM input
     * @return Result XML DOM document
     */
    public Document execute(Document requestDOM)
            throws RemoteExecutionException, IOException {
        // Creates document and returns a new DOM
        requestDOM = createDocumentIn(requestDOM);

        // Execute the call against the remote System
        Document resultDOM = executeCall(requestDOM);

        // Checks resultDOM and may throw a remote exception
        checkResult(resultDOM);

        // Returned only when iderror is "0"; any other value has already thrown.
        return resultDOM;
    }

    /**
     * Execute call by opening URL connection
     * 
     * @param docIn
     *            XML document to be sent first
     * @return DOM
     * 
     * @exception IOException
     *                if an I/O error occurs
     * @exception CoderException
     *                if the document can not be encoded or decoded
     */
    protected Document executeCall(Document docIn) throws IOException,
            CoderException {

        // Level 5: detail logs
        if (showLog(5)) {
            Log.getInstance().detail(
                    getInputLog(methodName, serverURL, docIn, compressorName,
                            VALUE_CONTENT_TYPE, encodings));
        }

        // All headers must be set before getOutputStream, which for HTTP opens the connection.
        // Setting them afterwards fails.
        URLConnection connection = serverURL.openConnection();

        // Enable sending the request body
        connection.setDoOutput(true);

        // HTTP header
        connection.setRequestProperty(HEADER_CONTENT_TYPE, VALUE_CONTENT_TYPE);
        // Advertises every locally available encoding, whichever one the request itself uses.
        connection.setRequestProperty(HEADER_ACCEPT_ENCODING, encodings);
        // Content-Encoding is sent only when the body really is compressed, matching the branch
        // below.
        if (compressor != null) {
            connection.setRequestProperty(HEADER_CONTENT_ENCODING,
                    compressorName);
        }

        // Encode and send document to the server
        OutputStream output = connection.getOutputStream();

        if (compressor != null) {
            try {
                // The compressed path builds the whole XML as a string before encoding it.
                compressor.encode(output, XMLHelper.getDocumentXML(docIn));
                output.flush();
            } catch (Coder.UnableToCodeException ex) {
                throw new CoderException(ex.toString());
            }
        } else {
            XMLHelper.documentToXML(docIn, output);
        }
        // Closing ends the request body, and this must happen before the response is read.
        output.close();

        // Connect
        connection.connect();

        // Read document
        InputStream input = connection.getInputStream();

        // Decode output Document
        String strCoder = connection.getHeaderField(HEADER_CONTENT_ENCODING);
        // The response's own Content-Encoding decides decoding. An absent or blank header means
        // plain XML, and an unknown name fails.
        Coder coder = getCompressor(strCoder);
        Document docOut;
        if (coder != null) {
            try {
                docOut = XMLHelper.stringToDOM(coder.decode(input));
            } catch (Coder.UnableToDecodeException ex) {
                throw new CoderException(ex.toString());
            }
        } else {
            docOut = XMLHelper.inputStreamToDOM(input);
        }

        input.close();

        if (showLog(5)) {
            Log
                    .getInstance()
                    .detail(
                            getOutputLog(methodName, serverURL, docOut,
                                    strCoder));
        }

        return docOut;
    }

    /**
     * Check if result DOM contains error. Error must be identified with root
     * attribute <code>iderror</code> different from 0.
     * 
     * @throws RemoteExecutionException
     *             if attribute <code>iderror</code> exists and its value
     *             differs of 0
     * @throws ProtocolException
     *             if there is no <code>iderror</code> attribute in response
     */
    protected void checkResult(Document doc)
            throws RemoteExecutionException, ProtocolException {
        String label = null;
        Element eleRoot = doc.getDocumentElement();

        // label tracks each lookup, so a failure message names the item being read at that moment.
        label = TAG_ERROR_ID;
        String errorId = eleRoot.getAttribute(TAG_ERROR_ID);

        // getAttribute returns an empty string for a missing attribute, hence the length check.
        if (errorId == null || errorId.length() == 0) {
            throw new ProtocolException(MISSING_LABEL_ERROR_MSG + label);
        }

        if (!errorId.equalsIgnoreCase(INF_OK)) {
            label = TAG_ERROR_TXT;

            String errorMsg = eleRoot.getAttribute(label);

            // For example, id 12 with text "x" gives "[<ERROR text> 12] x". A missing errormessage
            // leaves the text after "] " empty.
            errorMsg = "[" + Language.getString("ERROR") + " " + errorId + "] " + errorMsg;

            RemoteExecutionException remoteException = new RemoteExecutionException(
                    errorMsg);

            remoteException.setErrorId(errorId);

            try {
                // Retrieve for errorDescription and callStack
                // If there is more than one node with these names,
                // the values from the last occurrence are taken
                label = TAG_CALLSTACK;

                // getElementsByTagName searches all descendants, not only direct children of the
                // root.
                String callStack = getLastInnerNodeValue(eleRoot, label);

                if (callStack != null) {
                    remoteException.setCallStack(callStack);
                }

                label = TAG_ERROR_DESC;

                String errorDesc = getLastInnerNodeValue(eleRoot, label);

                if (errorDesc != null) {
                    remoteException.setErrorDescription(errorDesc);
                }
            } catch (DOMException e) {
                throw new ProtocolException(MISSING_LABEL_ERROR_MSG + label);
            }

            // Reached only after both optional fields were read or skipped.
            throw remoteException;
        }
    }

    /**
     * Get first inner text node of <code>element</code> that has name
     * <code>strName</code>
     * 
     * @param element
     *            parent element
     * @param strName
     *            tag name of the inner element that wraps a single text node
     * @return inner text, or <code>null</code> if no element or no child
     *         node is available
     */
    protected String getInnerNodeValue(Element element, String strName) {
        String str = null;
        NodeList list = element.getElementsByTagName(strName);

        if (list.getLength() > 0) {
            // Only the first child is read. If it is an element, getNodeValue gives null, and text
            // split across several nodes is cut at the first.
            Node node = list.item(0).getFirstChild();

            if (node != null) {
                str = node.getNodeValue();
            }
        }

        return str;
    }

    /**
     * Get last inner text node of <code>element</code> that has name
     * <code>strName</code>. If there is more than one node with the same name,
     * this method takes the value of the last one.
     * 
     * @param element
     *            parent element
     * @param strName
     *            tag name of the inner elements that wrap text nodes
     * @return inner text of the last node, or <code>null</code> if no element
     *         or no child node is available
     */
    protected String getLastInnerNodeValue(Element element, String strName) {
        String str = null;
        NodeList list = element.getElementsByTagName(strName);
        int length = list.getLength();

        if (length > 0) {
            // Same first-child rule as getInnerNodeValue.
            Node node = list.item(length - 1).getFirstChild();

            if (node != null) {
                str = node.getNodeValue();
            }
        }

        return str;
    }

    /**
     * Creates an input document
     * 
     * @param docIn
     *            request document (can be <tt>null</tt>)
     * 
     * @return document ready to be sent to the server
     */
    protected Document createDocumentIn(Document docIn) {
        // Create a document if explicit document has not been
        // supplied
        if (docIn == null) {
            // A null request becomes an empty content element, so every call has a root to carry
            // the method and parameters.
            docIn = XMLHelper.stringToDOM(XMLHelper
                    .getHeader() + "<" + "content" + " />");
        }

        DocumentProxy docOut = new DocumentProxy(docIn, "content");
        Element rootOut = docOut.getDocumentElement();
        // This is set before the parameters, so a call parameter named method would replace it.
        rootOut.setAttribute(TAG_METHOD, methodName);

        // Set each parameter
        for (Enumeration paramName = callParam.propertyNames(); paramName
                .hasMoreElements();) {
            // callParam must not be null. Its defaults are included, and every value goes onto the
            // root as an attribute.
            String attribName = (String) paramName.nextElement();
            String attribValue = callParam.getProperty(attribName);

            rootOut.setAttribute(attribName, attribValue);
        }

        return docOut;
    }

    /**
     * Get input log
     */
    protected String getInputLog(String method, URL url, Document doc,
            String contentType, String acceptEncoding, String contentEncoding) {
        // getLog takes contentEncoding, contentType and acceptEncoding in that order. These three
        // values are forwarded by position.
        return getLog("Input", method, url, doc, contentType, acceptEncoding,
                contentEncoding);
    }

    /**
     * Get output log
     */
    protected String getOutputLog(String method, URL url, Document doc,
            String contentEncoding) {
        // Output logs carry only the response's Content-Encoding; the other two are null and not
        // printed.
        return getLog("Output", method, url, doc, contentEncoding, null, null);
    }

    /**
     * Get input or output log
     */
    protected String getLog(String inOut, String method, URL url, Document doc,
            String contentEncoding, String contentType, String acceptEncoding) {
        Date now = new Date(System.currentTimeMillis());
        String log = "";
        log += "\r\n**************************************************************************\r\n";
        log += "Date: [" + now + "]\r\n";

        log += inOut + " method: [" + method + "]\r\n";
        log += "URL: [" + url + "]\r\n";
        // Content-Type and Accept-Encoding lines appear only in input logs.
        if (inOut.equals("Input")) {
            log += "Content-Type: [" + contentType + "]\r\n";

            log += "Accept-Encoding: [" + acceptEncoding + "]\r\n";
        }

        log += "Content-Encoding: [" + contentEncoding + "]\r\n";
        // The whole document is serialised into the log, so large requests give large log entries.
        log += "param: [" + DOMHelper.getDocumentXML(doc) + "]\r\n";
        log += "**************************************************************************\r\n";

        return log;
    }
}
