package com.cydenex.ocsf.proxyv10.sc;

import java.util.Map;
import java.util.Properties;

/**
 * Parameters of a service client factory
 */
public interface IServiceClientParam {
    /**
     * Return method/URL map (key=method value=stringified URL)
     */
    Map getURLMap();

    /**
     * Return server parameters
     */
    Properties getServerParam();
}
