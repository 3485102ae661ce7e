/*
 * Keeps one lazily created factory shared by the whole process, built with double-checked locking
 * on a volatile field. Callers pass parameters through init or getInstance(param), which both hand
 * them to that shared instance. loadProperties reads this class's properties resource through
 * PropertiesHelper, logs a warning and returns null when the resource is missing, and logs the
 * loaded values otherwise.
 */
package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.util.PropertiesHelper;
import com.cydenex.ocsf.util.ResourceFileNotFound;
import com.cydenex.ocsf.util.log.Log;

import java.util.Properties;

public class ServiceClientFactory extends AbstractServiceClientFactory{
    
    /**
     * Volatile, so a thread that sees it non-null in the unlocked check also sees a fully built
     * object.
     */
    private static volatile ServiceClientFactory instance = null;
    private final static Object CRITICAL_REGION = new Object();
    
    private ServiceClientFactory(){
        super();
    }
    
    public static void init(IServiceClientParam param){
        getInstance().setParam(param);
    }
    
    public static ServiceClientFactory getInstance(){
        if (instance == null){
            synchronized(CRITICAL_REGION){
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (instance == null){
                    instance = new ServiceClientFactory();
                }
            }
        }
        return instance;
    }
    
    public static ServiceClientFactory getInstance(IServiceClientParam param){
        ServiceClientFactory factory = getInstance();
        factory.setParam(param);
        return factory;
    }
    
    protected Properties loadProperties(){
    	Properties properties = null;
    	try{
    		properties = PropertiesHelper.loadProperties(this.getClass());
    	} catch(ResourceFileNotFound pfnfe) {
    		Log.getInstance().warning(
    			pfnfe.toString() + ". Using default values");
    	}
    	// Null here means the resource was missing; callers of loadProperties must handle that
    	// case.
    	if (properties != null){
    		Log.getInstance().detail("Properties: " + properties.toString());
    	}
    	return properties;
    }
}
