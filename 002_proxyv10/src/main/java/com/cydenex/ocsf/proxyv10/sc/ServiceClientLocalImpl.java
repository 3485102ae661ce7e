/*
 * Runs a call inside the same process instead of over the network. From the request DOM it builds
 * a ServiceManager, using a catalog found next to the class named by the last path segment of the
 * server URL. It then builds a Request, and a Session from the call parameters, runs the chosen
 * Service, and parses the string form of the Result back into a DOM. executeCall adds detail
 * logging at level 5 around this. Every failure leaves as RemoteExecutionException; a
 * BusinessRuleException also keeps its error code and description.
 */
package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.util.Language;
import com.cydenex.ocsf.util.ResourceHelper;
import com.cydenex.ocsf.util.log.Log;
import com.cydenex.ocsf.util.servlets.Coder;
import com.cydenex.ocsf.util.xml.XMLHelper;

import isf.servlets.BusinessRuleException;
import isf.servlets.Country;
import isf.servlets.InvalidRequest;
import isf.servlets.Method;
import isf.servlets.Profile;
import isf.servlets.Request;
import isf.servlets.Result;
import isf.servlets.Service;
import isf.servlets.ServiceManager;
import isf.servlets.ServiceNotFound;
import isf.servlets.ServiceParameterImplementationNotAvailable;
import isf.servlets.Session;
import isf.servlets.User;

import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.Document;

class ServiceClientLocalImpl extends ServiceClientDOMImpl{
    
    protected ServiceClientLocalImpl(String methodName, URL serverURL,
        Properties callParam, String compressorName, Coder compressor, String encodings){
        super(methodName, serverURL, callParam, compressorName, compressor, encodings);
    }
    
    /**
     * Logs the input with content type "text/xml" and the output with an empty value, each only
     * when showLog(5) allows it.
     */
    protected Document executeCall(Document docIn) throws IOException {
    	if (showLog(5)){
    		Log.getInstance().detail(getInputLog(methodName, serverURL, docIn, compressorName, "text/xml", encodings));
    	}
        
        Document docOut = executeLocalCall(docIn);
        
    	if (showLog(5)){
    		Log.getInstance().detail(getOutputLog(methodName, serverURL, docOut, ""));
    	}
        
        return docOut;
    }
    
    public Document executeLocalCall(Document docIn) throws RemoteExecutionException{
        Document docOut = null;
        try{
            // The manager is built first because both parsing the request and finding the service
            // go through it.
            ServiceManager serviceManager = createServiceManager(serverURL);
            Request rq = createRequest(serviceManager, docIn);
            Session session = createSession(methodName, callParam);
            
            Service service = serviceManager.getServiceFor(rq, session);
            Result rs = service.execute(rq);
            
            // The result reaches the caller only through its toString text, which must be
            // well-formed XML to parse.
            docOut = XMLHelper.stringToDOM(rs.toString());
            
        } catch(ClassNotFoundException e) {
            throw createRemoteExecutionException(e);
        } catch(ServiceParameterImplementationNotAvailable e) {
            throw createRemoteExecutionException(e);
        } catch(InvalidRequest e) {
            throw createRemoteExecutionException(e);
        } catch(ServiceNotFound e) {
            throw createRemoteExecutionException(e);
        } catch(BusinessRuleException e){
            // For example, error code 42 with message "bad" gives "[" plus the text Language
            // returns for ERROR, then " 42] bad".
            String errorMsg = '[' + Language.getString("ERROR") +" " + e.getErrorCode() + "] " + e.getMessage();
            RemoteExecutionException remote = new RemoteExecutionException(errorMsg);
            // The numeric code is stored as its decimal text, so code 42 becomes "42".
            remote.setErrorId(String.valueOf(e.getErrorCode()));
            remote.setErrorDescription(e.getErrorDescription());
            remote.setCallStack(getStackTrace(e));
            remote.initCause(e);
            throw remote;
        } catch(Exception e){
            throw createRemoteExecutionException(e);
        }
        return docOut;
    }
    
    /**
     * For a server URL ending in "/com.x.MyServlet", the name "com.x.MyServlet" is loaded with
     * Class.forName and its ".services" resource becomes the catalog. A URL without "/" uses the
     * whole string. A trailing "/" gives an empty name, which fails to load and throws
     * ClassNotFoundException.
     */
    private static ServiceManager createServiceManager(URL serverURL) throws ClassNotFoundException{
        String strURLService = serverURL.toString();
        String nameServlet = strURLService.substring(strURLService.lastIndexOf("/") + 1);
        URL urlCatalog = ResourceHelper.getTypicalResourceURL(
            Class.forName(nameServlet), ".services");
        ServiceManager serviceManager = new ServiceManager(urlCatalog);
        return serviceManager;
    }
    
    private static Request createRequest(ServiceManager serviceManager, Document docIn)
        throws ServiceParameterImplementationNotAvailable, InvalidRequest, ServiceNotFound{
        
        String strDoc = XMLHelper.getDocumentXML(docIn);
        Request rq = serviceManager.getRequest(strDoc);

        // The request is stamped with the loopback address, as the session is below.
        String ipAddress = "127.0.0.1";
        rq.setIPAddress(ipAddress);
        
        return rq;
    }
    
    private static Session createSession(String methodName, Properties param){
        User user = new User();
            // Long.valueOf throws NumberFormatException when the user id is missing or not
            // numeric. executeLocalCall's generic catch turns that into RemoteExecutionException.
            // The default parameters give -1.
            user.setId(Long.valueOf(param.getProperty(ServiceClientParamImpl.TAG_USER_ID)));
            user.setName(param.getProperty(ServiceClientParamImpl.TAG_USER_NAME));
        Country country = new Country();
            country.setCountryCode(param.getProperty(ServiceClientParamImpl.TAG_COUNTRY));
        isf.servlets.Language language = new isf.servlets.Language();
            language.setLanguageCode(param.getProperty(ServiceClientParamImpl.TAG_LANGUAGE));
        Profile profile = new Profile();
            // The profile id is fixed at 0 and the profileId parameter is not read.
            profile.setId(0L);
            
        Method method = new Method(methodName);
        
        // Session and authority ids are fixed at "-1", whatever the parameters hold.
        String strSessionId = "-1";
        String strAuthorityId = "-1";
        String ipAddress = "127.0.0.1";
        
        Session session = new Session(user,
            country,
            language,
            profile,
            method,
            strSessionId,
            strAuthorityId,
            ipAddress);
            
        return session;
    }

    /**
     * The message is taken as is and may be null. The cause and formatted stack are kept.
     */
    private static RemoteExecutionException createRemoteExecutionException(Exception e){
        String errorMsg = e.getMessage();
        RemoteExecutionException remote = new RemoteExecutionException(errorMsg);
        remote.setCallStack(ServiceClientLocalImpl.getStackTrace(e));
        remote.initCause(e);
        
        return remote;
    }
    /**
     * Builds text such as "java.lang.X: msg\r\n\tat frame\r\n" for each frame, so a null stack
     * yields only the first line.
     */
    private static String getStackTrace(Exception exception){
        String aux = exception.getClass().getName() + ": " + exception.getMessage() + "\r\n";
        StackTraceElement[] stack = exception.getStackTrace();
        if (stack != null){
            for (int i = 0; i < stack.length; i++){
                aux += "\tat " + stack[i] + "\r\n";
            }
            return aux;
        } else {
            return aux;
        }
    }

}
