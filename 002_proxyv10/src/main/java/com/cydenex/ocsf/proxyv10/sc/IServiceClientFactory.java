package com.cydenex.ocsf.proxyv10.sc;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Factory of service clients
 */
public interface IServiceClientFactory {
    /** compressor TAG in properties */
    public static final String COMPRESSOR_TAG = "compressor";

    /** local flag TAG in properties */
    public static final String LOCAL_FLAG_TAG = "local";

    /**
     * Set parameter call
     * 
     * @see #setParam
     */
    void setParam(IServiceClientParam param);

    /**
     * Get parameter call
     * 
     * @see #getParam
     */
    IServiceClientParam getParam();

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * 
     * @exception MalformedURLException
     * @exception URLMethodNotFoundException
     */
    IServiceClient createServiceClient(String methodName)
            throws URLMethodNotFoundException, MalformedURLException;

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * @param url
     */
    IServiceClient createServiceClient(String methodName, URL url);

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * @param localExecution
     * 
     * @exception MalformedURLException
     * @exception URLMethodNotFoundException
     */
    IServiceClient createServiceClient(String methodName,
            boolean localExecution) throws URLMethodNotFoundException,
            MalformedURLException;

    /**
     * Create a ServiceClient object representing a specific method
     * 
     * @param methodName
     * @param url
     * @param localExecution
     */
    IServiceClient createServiceClient(String methodName, URL url,
            boolean localExecution);
}
