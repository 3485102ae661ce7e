package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.util.InternationalizationManager;
import com.cydenex.ocsf.util.ResourceFileNotFound;
import com.cydenex.ocsf.util.log.Log;
import com.cydenex.ocsf.util.servlets.Coder;
import com.cydenex.ocsf.util.servlets.CoderNotFoundException;
import com.cydenex.ocsf.util.servlets.EncodingImplFactory;
import com.cydenex.ocsf.xml.XMLMarshallerConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Abstract Factory Class for Service Client
 */
abstract class AbstractServiceClientFactory implements IServiceClientFactory {
    /** Associates method name with url */
    protected Map urlMap = null;

    /** Server parameters */
    protected Properties serverParam = null;

    /** Compressor name */
    protected static String compressorName = null;

    /** Compressor */
    protected static Coder compressor = null;

    /** List of the server supported compressors (comma separated string) */
    protected static String encodings = null;

    /** Use servlets locally flag */
    protected static boolean localFlag = false;

    //
    // non-public interface
    //

    /** Mutual exclusion lock for initialization */
    private static final Object CRITICAL_REGION = new Object();

    /** Initialized flag */
    private static boolean initialized = false;

    //
    // non-public methods
    //

    /**
     * Load properties
     */
    protected abstract Properties loadProperties()
            throws ResourceFileNotFound;

    /**
     * Constructor.
     * <p>
     * <code>init</code> method is called to assure that initialization is
     * done properly
     */
    protected AbstractServiceClientFactory() {
        // This runs from the superclass constructor. A subclass's loadProperties therefore
        // executes before that subclass's own field initializers and constructor body.
        init();
    }

    /**
     * Initialize class
     */
    private void init() throws MissingResourceException {
        // The compressor, encodings and local flag are static, so what is loaded here applies to
        // every factory instance of every subclass.
        if (!initialized) {
            synchronized (CRITICAL_REGION) {
                if (!initialized) {
                    Properties properties = null;

                    try {
                        // A null result keeps the current static values; on first load that means
                        // no compressor and local execution off.
                        properties = loadProperties();
                    } catch (ResourceFileNotFound pfnfe) {
                        Log.getInstance().warning(
                                pfnfe.toString() + ". Using default values");
                    }

                    // Get property settings if available
                    if (properties != null) {
                        // A missing compressor entry gives null, which later means no compression.
                        compressorName = properties.getProperty(COMPRESSOR_TAG);
                        // Only "true", ignoring case, turns local execution on. Any other value,
                        // such as "yes", leaves it off.
                        localFlag = Boolean.valueOf(
                                properties.getProperty(LOCAL_FLAG_TAG, "false"))
                                .booleanValue();
                    }

                    try {
                        // An unknown compressor name aborts construction of the factory with
                        // MissingResourceException, using the name as both class name and key.
                        compressor = getCompressor(compressorName);
                    } catch (CoderNotFoundException e) {
                        throw new MissingResourceException(e.getMessage(),
                                compressorName, compressorName);
                    }

                    // Now you know what compressors are the available ones
                    encodings = getEncodings();

                    // Set encoding mechanism informed by the
                    // InternationalizationManager, so that any XMLunmarshaller
                    // or marshaller created directly or indirectly from this
                    // class use it
                    XMLMarshallerConfig.setCharacterEncoding(InternationalizationManager
                            .getInstance().getCharacterEncoding());

                    // Create empty parameters
                    setParam(new ServiceClientParamImpl());
                }
            }
        }
    }

    /**
     * Get URL of a method from the method/URL map
     */
    protected URL getURL(String methodName) throws URLMethodNotFoundException,
            MalformedURLException {
        // A missing map and a missing entry both end in URLMethodNotFoundException. An entry that
        // is present but malformed throws MalformedURLException instead.
        URL url = null;

        if (urlMap != null) {
            String strURL = (String) urlMap.get(methodName);

            if (strURL != null) {
                url = new URL(strURL);
            }
        }

        if (url == null) {
            throw new URLMethodNotFoundException(methodName);
        }

        return url;
    }

    //
    // public Methods
    //

    /**
     * Set parameter call
     * 
     * @see #setParam
     */
    public void setParam(IServiceClientParam param) {
        // param must not be null. Null parts leave the current map or parameters in place, so a
        // partial update is possible, but neither can be cleared this way.
        Map newUrlMap = param.getURLMap();

        if (newUrlMap != null) {
            urlMap = newUrlMap;
        }

        Properties newServerParam = param.getServerParam();

        if (newServerParam != null) {
            serverParam = newServerParam;
        }
    }

    /**
     * Get parameter call
     * 
     * @see #getParam
     */
    public IServiceClientParam getParam() {
        // Built on each call from the current fields.
        return new ServiceClientParamImpl(urlMap, serverParam);
    }

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * 
     * @exception MalformedURLException
     * @exception URLMethodNotFoundException
     */
    public IServiceClient createServiceClient(String methodName)
            throws URLMethodNotFoundException, MalformedURLException {
        // Fails before any client is built if the method has no URL.
        URL url = getURL(methodName);
        return createServiceClient(methodName, url);
    }

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * @param url
     */
    public IServiceClient createServiceClient(String methodName, URL url) {
        // Uses the local flag read from the properties file.
        return createServiceClient(methodName, url, localFlag);
    }

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * @param localExecution
     * 
     * @exception MalformedURLException
     * @exception URLMethodNotFoundException
     */
    public IServiceClient createServiceClient(String methodName,
            boolean localExecution) throws URLMethodNotFoundException,
            MalformedURLException {
        URL url = getURL(methodName);
        return createServiceClient(methodName, url, localExecution);
    }

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * @param url
     * @param localExecution
     */
    public IServiceClient createServiceClient(String methodName, URL url,
            boolean localExecution) {
        // Each client keeps the serverParam reference current at creation. A later setParam
        // replaces the factory's field but not the one held by clients already made.
        IServiceClient serviceClient = null;

        if (localExecution) {
            serviceClient = new ServiceClientLocalImpl(methodName, url,
                    serverParam, compressorName, compressor, encodings);
        } else {
            serviceClient = new ServiceClientDOMImpl(methodName, url,
                    serverParam, compressorName, compressor, encodings);
        }

        return serviceClient;
    }

    /**
     * Get coder from a name
     * 
     * @return <code>null</code> if name is <code>null</code> or empty
     * 
     * @throws CoderNotFoundException
     */
    private static Coder getCompressor(String name)
            throws CoderNotFoundException {
        Coder coder = null;

        if (name != null && name.trim().length() != 0) {
            // Blank names return null (no compression). An unknown name throws rather than falling
            // back.
            coder = EncodingImplFactory.getInstance().getEncodigImpl(name);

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

    /**
     * Get a comma separated string with the list of the available encodings
     */
    private static String getEncodings() {
        // Names are joined with ", "; for example, two encodings a and b give "a, b". With none
        // the result is empty, and that is what Accept-Encoding later carries.
        String strEncodings = "";
        Enumeration availableEncodigs = EncodingImplFactory.getInstance()
                .getAvailableEncodigs();
        for (Enumeration enuEncodigs = availableEncodigs; enuEncodigs.hasMoreElements();) {
            if (strEncodings.length() > 0) {
                strEncodings += ", ";
            }

            strEncodings += (String) enuEncodigs.nextElement();
        }

        return strEncodings;
    }
}
