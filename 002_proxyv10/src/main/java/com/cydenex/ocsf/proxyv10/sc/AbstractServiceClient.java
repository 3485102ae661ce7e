package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.util.log.Log;
import com.cydenex.ocsf.util.servlets.Coder;
import com.cydenex.ocsf.util.servlets.CoderNotFoundException;
import com.cydenex.ocsf.util.servlets.EncodingImplFactory;
import com.cydenex.ocsf.xml.IXMLMarshaller;
import com.cydenex.ocsf.xml.MarshalException;
import com.cydenex.ocsf.xml.UnmarshalException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * Abstract class to implement <code>ServiceClient</code>
 */
abstract class AbstractServiceClient implements IServiceClient {
    /** Debug flag */
    protected static final boolean DEBUG = true;

    /** Method name */
    protected String methodName = null;

    /** URL */
    protected URL serverURL = null;

    /** Call parameters sent to remote method */
    protected Properties callParam = null;

    /** Compressor name */
    protected String compressorName = null;

    /** Compressor */
    protected Coder compressor = null;

    /** List of the server supported compressors (comma separated string) */
    protected String encodings = null;

    /**
     * Constructor (set fields values)
     */
    protected AbstractServiceClient(String methodName, URL serverURL,
            Properties callParam, String compressorName, Coder compressor,
            String encodings) {
        // Arguments are stored by reference, without checks.
        this.methodName = methodName;
        this.serverURL = serverURL;
        this.callParam = callParam;
        this.compressorName = compressorName;
        this.compressor = compressor;
        this.encodings = encodings;
    }

    /**
     * Get method name
     */
    public String getMethod() {
        return methodName;
    }

    /**
     * Get server URL
     */
    public URL getURL() {
        return serverURL;
    }

    /**
     * Send a method call to the server without request nor result
     * 
     * @exception RemoteExecutionException
     *                when remote method throws an exception
     * @exception IOException
     *                when an IO error occours
     */
    public void execute() throws IOException, RemoteExecutionException {
        // With no request and no result the remote call is still made, and remote errors are still
        // thrown.
        execute(null, null, null, null);
    }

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
    public void execute(Object request, IXMLMarshaller requestMarshal)
            throws RemoteExecutionException, IOException {
        // No result buffer is passed, so whatever the server returns is dropped after the error
        // check.
        execute(request, requestMarshal, null, null);
    }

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
    public void execute(Object request, IXMLMarshaller requestMarshal,
            Object result, IXMLMarshaller resultMarshal)
            throws RemoteExecutionException, IOException {
        // The request is marshalled fully into memory before the call, and the result is buffered
        // fully before it is unmarshalled. Neither side streams.
        try {
            PipedByteArrayInputStream requestInputStream = null;

            // requestMarshal is used only when request is non-null, so it may be null for a call
            // without a body. The same holds for resultMarshal and result.
            if (request != null) {
                ByteArrayOutputStream requestOutputStream = new ByteArrayOutputStream();

                requestMarshal.marshal(request, new StreamResult(
                        requestOutputStream));

                requestOutputStream.flush();

                // Wrap only after marshalling ends: the input stream takes a copy of the bytes
                // written so far.
                requestInputStream = new PipedByteArrayInputStream(
                        requestOutputStream);

                requestOutputStream.close();
            }

            ByteArrayOutputStream resultOutputStream = null;

            if (result != null) {
                resultOutputStream = new ByteArrayOutputStream();
            }

            // A null stream on either side means no request body from the caller and no result
            // wanted.
            execute(requestInputStream, resultOutputStream);

            if (requestInputStream != null) {
                requestInputStream.close();
            }

            if (resultOutputStream != null) {
                resultOutputStream.flush();

                PipedByteArrayInputStream resultInputStream = new PipedByteArrayInputStream(
                        resultOutputStream);

                // The caller's result object is filled in place; nothing is returned.
                resultMarshal.unmarshal(new InputSource(resultInputStream),
                        result);

                resultInputStream.close();
                resultOutputStream.close();
            }
        } catch (MarshalException me) {
            // XML errors surface as IOException carrying only the original's toString text.
            // Callers therefore see one exception type for transport and XML failures.
            throw new IOException(me.toString());
        } catch (UnmarshalException me) {
            throw new IOException(me.toString());
        }
    }

    /**
     * Verify if a specific log level is enabled
     */
    protected boolean showLog(int nLevel) {
        return Log.getInstance().isLevelReportable(nLevel);
    }

    /**
     * Get coder from a name
     * 
     * @return <code>null</code> if name is <code>null</code> or empty
     * 
     * @throws CoderNotFoundException
     */
    protected static Coder getCompressor(String name)
            throws CoderNotFoundException {
        Coder coder = null;

        // A null or blank name means no compression and yields null; for example, "  " returns
        // null rather than failing.
        if (name != null && name.trim().length() != 0) {
            coder = EncodingImplFactory.getInstance().getEncodigImpl(name);

            // A non-blank name the factory does not know is an error, not a silent fallback to
            // uncompressed.
            if (coder == null) {
                StringBuffer buffer = new StringBuffer("'").append(name)
                        .append(
                                "' is not a valid compressing algorithm "
                                        + "(not accepted by ");

                throw new CoderNotFoundException(buffer.append(
                        EncodingImplFactory.class.getName()).append(")")
                        .toString());
            }
        }

        return coder;
    }
}
