package com.cydenex.ocsf.proxyv10.sc;

import com.cydenex.ocsf.util.PropertiesHelper;
import com.cydenex.ocsf.util.ResourceFileNotFound;
import com.cydenex.ocsf.util.log.Log;

import java.util.Properties;

/**
 * Factory class for Service client handling URL stubs.
 */
public class MultiConfigServiceClientFactory extends
        AbstractServiceClientFactory {
    /**
     * Default Constructor <br>
     * You need to run <code>setParam</code> method to setup the
     * <code>ServiceClientFactory</code>.
     * <P>
     * Factory will setup it self with resource files
     */
    public MultiConfigServiceClientFactory() {
        // Empty
    }

    /**
     * Constructor using parameters
     */
    public MultiConfigServiceClientFactory(IServiceClientParam param) {
        // init has already run in the superclass constructor. The given param therefore overrides
        // the map and server parameters set there, except for parts that are null.
        setParam(param);
    }

    /**
     * Factory to get instance of the Factory <br>
     * You need to run <code>setParam</code> method to setup the
     * <code>ServiceClientFactory</code>.
     */
    public static IServiceClientFactory getInstance() {
        // Returns a new factory on each call; only the static compression and local settings are
        // shared between them.
        return new MultiConfigServiceClientFactory();
    }

    /**
     * Factory to get instance of the Factory
     */
    public static IServiceClientFactory getInstance(IServiceClientParam param) {
        return new MultiConfigServiceClientFactory(param);
    }

    /**
     * Load properties from the resource file of this class.
     * <p>
     * If there is any problem, it returns <code>null</code>.
     */
    protected Properties loadProperties() {
        Properties properties = null;

        try {
            properties = PropertiesHelper.loadProperties(getClass());
        } catch (ResourceFileNotFound pfnfe) {
            // The failure is logged and swallowed here, so init's own ResourceFileNotFound handler
            // never runs for this class. Null reaches init instead.
            Log.getInstance().warning(
                    pfnfe.toString() + ". Using default values");
        }

        if (properties != null) {
            Log.getInstance().detail(
                    "Properties: " + properties.toString());
        }

        // Null when the resource file could not be loaded.
        return properties;
    }
}
