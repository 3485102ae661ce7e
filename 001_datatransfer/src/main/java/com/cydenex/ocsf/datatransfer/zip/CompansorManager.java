package com.cydenex.ocsf.datatransfer.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Reads and parses a properties config file to get providers.
 * If no properties are specified on constructor, then properties are loaded 
 * from file <b>com.cydenex.ocsf.datatransfer.zip.CompansorManager.properties</b>,
 * located on the same directory as this class (somewhere on the classpath)
 */
public class CompansorManager
{
    /**
        selection of ICompansors is cached and reutilised
    */
    private final Map mapCompansors;
    private final CompansorFactory factory;

    /**
        * @param properties map with ( id, ICompansor class name )
        * @throws CompansorManagerException if an <code>ICompansor</code> can't be created from
        * one or more elements of <code>properties</code>
     */
    public CompansorManager(Properties properties) throws CompansorManagerException
    {
        // Each manager has its own selection cache, while managers built from equal properties
        // share one factory.
        mapCompansors = Collections.synchronizedMap(new HashMap(10));
        try
        {
            this.factory = CompansorFactory.getInstance(properties);
        }
        catch(CompansorFactory.CompansorCreationException e)
        {
            throw new CompansorManagerException(e.getMessage());
        }
    }

    /**
        * <p>Loads file CompansorManager.properties located on this class package.
        * Provider instances are then created as instances of <code>ICompansor</code>.
        @throws CompansorManagerException
        @see java.util.Properties
     */    
    public CompansorManager() throws CompansorManagerException
    {
        mapCompansors = Collections.synchronizedMap(new HashMap(10));
        try
        {
            Properties properties = new Properties();
            // A relative resource name resolves in this class's package. If the file is absent the
            // stream is null and load throws NullPointerException, which is not wrapped.
            try (InputStream in = getClass().getResourceAsStream(getClass().getName()+".properties"))
            {
                properties.load(in);
            }
            this.factory = CompansorFactory.getInstance(properties);
        }
        catch(CompansorFactory.CompansorCreationException e)
        {
            throw new CompansorManagerException(e.getMessage());
        }
        catch(IOException e)
        {
            throw new CompansorManagerException(e.getMessage());
        }        
    }


    /**
        This is a convenience method. 
        @param userToken list of desired compansor IDs, comma separated and ordered by user preference
     */    
    public CompansorKey getCompansor(String userToken)
    {
        // A null token finds no compansor and returns null.
        return selectBestCompansorCached(userToken);
    }


    /**
        * Selects the first available compansor from the transmitter preferences,
        * followed by the receiver preferences.
        @param transmitterToken comma separated compansor IDs of the sending end
        @param receiverToken comma separated compansor IDs of the receiving end
     */
    public CompansorKey getBestCompansor(String transmitterToken, String receiverToken)
    {
        
        CompansorKey compansorKey = null;
        // Transmitter ids come first, e.g. "gzip" and "deflate" give "gzip,deflate". A trailing
        // comma is harmless, since empty tokens are skipped.
        String userToken = "";        
        if(transmitterToken != null)
            userToken += transmitterToken + ",";
        if(receiverToken != null)
            userToken += receiverToken;
            
        // Both null gives null without touching the cache.
        if(userToken.length() > 0)
            compansorKey = selectBestCompansorCached(userToken);
        
        return compansorKey;
    }


    /**
        @param userToken list of desired compansor IDs, comma separated and ordered by user preference
        @return one of the CompansorKey objects most preferred by user
     */     
    private CompansorKey selectBestCompansorCached(String userToken)
    {
        // Reused mechanism for selection
        CompansorKey compansorKey = (CompansorKey)mapCompansors.get(userToken);
        // The cache key is the raw string, so "gzip,deflate" and "gzip, deflate" are cached
        // separately.
        if(compansorKey != null)
            return compansorKey;
        
        synchronized(mapCompansors)
        {
            // check a second time, just in case another thread was faster creating it
            compansorKey = (CompansorKey)mapCompansors.get(userToken);
            
            if(compansorKey == null)
            {
                compansorKey = selectBestCompansor(userToken);
                // A null result is not cached, so a token with no known id is parsed again on
                // every call.
                if(compansorKey != null)
                {
                    mapCompansors.put(userToken, compansorKey);
                }
            }
        }
        
        return compansorKey;       
    }


    /**
        @param userToken see <code>selectBestCompansorCached(String userToken)</code>
        @return one of the CompansorKey objects most preferred by user
     */     
    private CompansorKey selectBestCompansor(String userToken)
    {
        ICompansor bestCompansor = null;
        String bestCompansorID = null;
        
     
        if(userToken != null)
        {
            StringTokenizer split = new StringTokenizer(userToken,",");
            int preferences = split.countTokens();
            int i = 0;
            // Ids are trimmed and unknown ones skipped; e.g. " zip , gzip" with only gzip
            // configured selects gzip.
            while(bestCompansor == null && i < preferences)
            {
                bestCompansorID = split.nextToken().trim(); 
                bestCompansor = factory.getCompansor(bestCompansorID);
                i++;
            }
        }
        // bestCompansorID holds the last tried id even when nothing matched, so it is used only
        // with a found compansor.
        return (bestCompansor != null)? new CompansorKey(bestCompansor,bestCompansorID) : null;
    }


    /**
        @return an Enumeration of Strings, each of them being an identified available Compansor
     */ 
    public Enumeration getAvailableCompansors()
    {        
        return factory.getAvailableCompansors();
    }


    /**
     * Unchecked, and carries only the message of the wrapped exception.
     */
    public static class CompansorManagerException extends RuntimeException
    {
        public CompansorManagerException(String message)
        {
            super(message);
        }
    }


    /**
        * Objects required by getCompansor family of methods in this class will be instances of this class
     */
    public static class CompansorKey
    {
        public final ICompansor compansor;
        public final String id;

        /**
         * Package-private: only classes in this package create keys.
         */
        CompansorKey(ICompansor compansor, String id)
        {
            this.compansor = compansor;
            this.id = id;
        }
    }

}
