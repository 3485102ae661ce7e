/*
 * Checked exception carrying an optional message and nothing else beyond Exception.
 */
package com.cydenex.ocsf.proxyv10.sc;

public class URLMethodNotFoundException extends Exception {
    
    public URLMethodNotFoundException(){
        super();
    }
    
    public URLMethodNotFoundException(String msg){
        super(msg);
    }
}
