/*
 * Sends a call over a URLConnection as a MIME request and reads the reply only after its root
 * element has been checked for an error. The request formatter is given the call parameters and
 * the method name, serialized as attributes. The marshalling execute and the stream execute follow
 * the same path: open the connection, wrap its output in ARQv10FormatterMIMEOutputStream, write
 * the body, connect, then pass the response through getResultCheckedInputStream. The shorter
 * overloads pass nulls to the marshalling one, and the DOM overload always throws
 * UnsupportedOperationException.
 */
package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.datatransfer.mime.ARQv10FormatterMIMEInputStream;
import com.cydenex.ocsf.datatransfer.mime.ARQv10FormatterMIMEOutputStream;
import com.cydenex.ocsf.xml.IXMLMarshaller;
import com.cydenex.ocsf.xml.MarshalException;
import com.cydenex.ocsf.xml.UnmarshalException;
import com.cydenex.ocsf.xml.XMLSerialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ServiceClientMIMEStreamImpl implements IServiceClient{
	
    /**
     * Attribute name that carries methodName, appended after all call parameters.
     */
    private static final String TAG_METHOD = "method";
    
    private final String methodName;
    
    private final URL serverURL;
    
    private final Properties callParam;
    
    private final String preferredCompression;
    
    public ServiceClientMIMEStreamImpl(
        String methodName,
        URL serverURL,
        Properties callParam,
        String preferredCompression){
        
        this.methodName = methodName;
        this.serverURL = serverURL;
        this.callParam = callParam;
        this.preferredCompression = preferredCompression;
		        
    }
    
    public ServiceClientMIMEStreamImpl(
            String methodName,
            URL serverURL,
            Properties callParam){
    	
    	this(methodName, serverURL, callParam, null);
    }
    
    public String getMethod(){
        return methodName;
    }

    public URL getURL(){
        return serverURL;
    }
    
    
    /**
     * A null request sends no body. A null result unmarshals nothing, but the response is still
     * asked for and closed, since only that sends the request. Marshal errors
     * are rethrown as IOException keeping only their text.
     */
    public void execute(
        Object request,
        IXMLMarshaller requestMarshal,
        Object result, IXMLMarshaller resultMarshal) throws
            RemoteExecutionException,
            IOException{
        try{
            URLConnection connection = serverURL.openConnection();
            
            if (request != null){
                // doOutput has to be set before getOutputStream, which refuses to open otherwise.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/mixed");
            	OutputStream outConnection = connection.getOutputStream();

            	outConnection = new ARQv10FormatterMIMEOutputStream(outConnection,
        		    getSessionAttributes().getBytes());
                StreamResult tgt = new StreamResult(outConnection);
                requestMarshal.marshal(request, tgt);
            	
                // The body is flushed and closed before any response is read.
                outConnection.flush();
                outConnection.close();
            }
            // connect does nothing if getOutputStream has already connected.
            connection.connect();
            if (result != null){
				InputStream inConnection = connection.getInputStream();
                inConnection = getResultCheckedInputStream(inConnection);
				resultMarshal.unmarshal(new InputSource(inConnection), result);
				inConnection.close();
            } else {
                connection.getInputStream().close();
            }
            
        }catch(MarshalException ex){
        	throw new IOException(ex.toString());
        }catch(UnmarshalException ex){
        	throw new IOException(ex.toString());
        }
    }

    /**
     * Attributes follow the order of the propertyNames enumeration, which for Properties is not
     * insertion order, and the method attribute always comes last. Empty parameters give only
     * serializeAttr("method", methodName). A parameter itself named "method" appears as well.
     */
    protected String getSessionAttributes(){
        String s = "";
        
        for (Enumeration enumParams = callParam.propertyNames() ;
        enumParams.hasMoreElements();){
            String atName = (String)enumParams.nextElement();
            s += XMLSerialization.serializeAttr(atName, callParam.getProperty(atName));
        }
        
        s += XMLSerialization.serializeAttr(TAG_METHOD, methodName);
        return s;
    }
    
    /**
     * The checker consumes bytes while looking for the root element, so those bytes are buffered
     * and replayed ahead of the rest of input through a SequenceInputStream. Callers therefore get
     * the whole response, and any error already raised by checkResult stops them first.
     */
    protected InputStream getResultCheckedInputStream(InputStream input)
        throws RemoteExecutionException, ProtocolException, IOException{

        ARQv10FormatterMIMEInputStream inputChecker = new ARQv10FormatterMIMEInputStream(input);
        
        int MAX = 2*1024;
        byte[] buffer = new byte[MAX];
        byte[] oldBuffer;
        int len = 0;
        int n;
        do{
            // Keeps at least MAX free bytes after len so the next read fits. From 2048 bytes,
            // reading 2048 leaves 0 free and grows the buffer to 4096. Reading 100 leaves 1948
            // free and grows it to 2148.
            if ((buffer.length - len) < MAX){
                oldBuffer = buffer;
                buffer = new byte[len+MAX];
                System.arraycopy(oldBuffer, 0, buffer, 0, len);
            }            
            n = inputChecker.read(buffer, len, MAX);
            if (n > 0){
                len += n;
            }
        } while ((n >= 0) && !checkResult(inputChecker));
        return new SequenceInputStream(new ByteArrayInputStream(buffer, 0, len), input);
    }
    
    /**
     * Returns false until the root is parsed. After that, iderror must exist and equal "0": a
     * missing value throws ProtocolException, while iderror "17" with errormessage "bad" throws
     * RemoteExecutionException "[ERROR 17] bad".
     */
    protected boolean checkResult(ARQv10FormatterMIMEInputStream inputChecker)
        throws RemoteExecutionException, ProtocolException {
        
        boolean checked = inputChecker.isRootParsingDone();
        if (checked) {
            String errorId = inputChecker.getRootAttribute("iderror");
            if (errorId == null) {
                throw new ProtocolException("Missing attribute 'iderror' in method response");
            } else if (! errorId.equalsIgnoreCase("0")) {
                RemoteExecutionException ex = new RemoteExecutionException("[ERROR " + errorId + "] "
                    + inputChecker.getRootAttribute("errormessage"));
                throw ex;
            }
        }
        return checked;
    }

    
    /**
     * Copies raw streams in 2 KB chunks. Unlike the marshalling execute, it sets no Content-Type.
     */
    public void execute(InputStream requestStream, OutputStream resultStream)
        throws RemoteExecutionException, IOException{
        
        URLConnection connection = serverURL.openConnection();
        if (requestStream != null){
            connection.setDoOutput(true);
            OutputStream outConnection = connection.getOutputStream();
            
    	    outConnection = new ARQv10FormatterMIMEOutputStream(outConnection,
    		getSessionAttributes().getBytes());
        
            writeInputStream(requestStream, outConnection);
            outConnection.close();
        }
            
        connection.connect();
        if (resultStream != null){
            InputStream inConnection = connection.getInputStream();
            inConnection = getResultCheckedInputStream(inConnection);
            // resultStream is filled but neither flushed nor closed here; that is left to the
            // caller.
            writeInputStream(inConnection, resultStream);

            inConnection.close();
        } else {
            // As in the marshalling execute, only asking for the response sends the request.
            connection.getInputStream().close();
        }
    }

    public void execute(Object request, IXMLMarshaller requestMarshal)
        throws RemoteExecutionException, IOException {
        
        this.execute(request, requestMarshal, null, null);
    }

    public void execute() throws RemoteExecutionException, IOException{
        
        this.execute(null, null, null, null);
    }
    /**
     * Copies until read returns 0 or -1 and closes neither stream.
     */
    private static void writeInputStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[2*1024];
        int n;
        do {
            n = input.read(buffer);
            if (n > 0) {
                output.write(buffer, 0, n);
            }
        } while (n > 0);
    }

    /**
     * Always throws, so callers must use the stream or marshalling overloads.
     */
    public Document execute(Document doc) throws RemoteExecutionException,
            IOException {
    	throw new UnsupportedOperationException("This opperation is no longer supported is this implementation, coñes");
    }

}
