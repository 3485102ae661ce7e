/*
 * Holds a URL map and the server parameters handed to service clients. When no parameters are
 * given, a default set is built: -1 for authority, session, user name, user id and profile, with
 * country and language taken from InternationalizationManager. The TAG constants are the property
 * keys, and ServiceClientLocalImpl reads some of them when it builds a session.
 */
package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.util.InternationalizationManager;

import java.util.Map;
import java.util.Properties;

public class ServiceClientParamImpl implements IServiceClientParam {
	
	public static final String TAG_AUTHORITY_ID = "authorityId";

	public static final String TAG_COUNTRY = "country";
	
	public static final String TAG_LANGUAGE = "language";

	
	public static final String TAG_SESSION_ID = "sessionId";
	
	public static final String TAG_USER_NAME = "userName";
	
	/**
	 * The user id lives under the key "user". ServiceClientLocalImpl parses it as a long, so it
	 * must be numeric.
	 */
	public static final String TAG_USER_ID = "user";
	
	public static final String TAG_PROFILE_ID = "profileId";
	
	/**
	 * Kept as given and may stay null; nothing here checks it.
	 */
	private Map urlMap = null;
	private Properties serverParam = null;
	
	public ServiceClientParamImpl(){
		init(null, null);
	}
	
	public ServiceClientParamImpl(Map urlMap){
		init(urlMap, null);
	}
	
	public ServiceClientParamImpl(Properties serverParam){
		init(null, serverParam);
	}
	
	public ServiceClientParamImpl(Map urlMap, Properties serverParam){
		init(urlMap, serverParam);
	}
	
    /**
     * After this, serverParam is never null, while urlMap may be. Given parameters are stored by
     * reference, not copied.
     */
    private void init(Map urlMap, Properties serverParam){
		this.urlMap = urlMap;
		if (serverParam != null){
			this.serverParam = serverParam;
        } else {
			this.serverParam = createDefaultServerParam();
        }
	}
	
	public Map getURLMap(){
		return urlMap;
    }
	
	public Properties getServerParam(){
		return serverParam;
    }
	
    private static Properties createDefaultServerParam(){
        Properties param = new Properties();
        param.setProperty(TAG_AUTHORITY_ID, "-1");
        param.setProperty(TAG_COUNTRY, InternationalizationManager.getInstance().getCurrentCountry());
        param.setProperty(TAG_LANGUAGE, InternationalizationManager.getInstance().getCurrentLanguage());
        param.setProperty(TAG_SESSION_ID, "-1");
        param.setProperty(TAG_USER_NAME, "-1");
        param.setProperty(TAG_USER_ID, "-1");
        param.setProperty(TAG_PROFILE_ID, "-1");
        
        return param;
    }
    
    /**
     * Prints the parameters first, then the URLs, each in brackets.
     */
    public String toString(){
        String aux = "";
        aux += "[serverParam: " + serverParam + "] ";
        aux += "[URLS: " + urlMap + "] ";
        return aux;
    }
 }
