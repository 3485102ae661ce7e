package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.xml.IXMLMarshaller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.w3c.dom.Document;

/**
 * Mimic the behaviour of a remote method
 */
public interface IServiceClient {
    /**
     * Get method name
     */
    String getMethod();

    /**
     * Get server URL
     */
    URL getURL();

    /**
     * Send a method call to the server
     * 
     * @param request
     *            filled and decanted request
     * @param requestMarshal
     *            marshaller for the request
     * @param result
     *            filled result
     * @param resultMarshal
     *            marshaller for the result
     * 
     * @exception RemoteExecutionException
     *                when remote method throws an exception
     * @exception IOException
     *                when an IO error occours
     */
    void execute(Object request, IXMLMarshaller requestMarshal, Object result,
            IXMLMarshaller resultMarshal) throws RemoteExecutionException,
            IOException;

    /**
     * Send a method call to the server
     * 
     * @param request
     *            filled and decanted request
     * @param requestMarshal
     *            marshaller for the request
     * 
     * @exception RemoteExecutionException
     *                when remote method throws an exception
     * @exception IOException
     *                when an IO error occours
     */
    void execute(Object request, IXMLMarshaller requestMarshal)
            throws RemoteExecutionException, IOException;

    /**
     * Send a method call to the server without request nor result
     * 
     * @exception RemoteExecutionException
     *                when remote method throws an exception
     * @exception IOException
     *                when an IO error occours
     */
    void execute() throws RemoteExecutionException, IOException;

    /**
     * Send method call to the server
     * 
     * @param requestStream
     *            an input stream wrapping XML or <code>null</code>
     * @param resultStream
     *            return stream
     */
    void execute(InputStream requestStream, OutputStream resultStream)
            throws RemoteExecutionException, IOException;

    /**
     * Send method call to the server
     * 
     * @param requestDOM
     *            XML input DOM <code>Document</code>
     * @return Result XML DOM document
     */
    Document execute(Document requestDOM) throws RemoteExecutionException,
            IOException;
}
