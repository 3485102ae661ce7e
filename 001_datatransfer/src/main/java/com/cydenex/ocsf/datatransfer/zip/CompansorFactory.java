package com.cydenex.ocsf.datatransfer.zip;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Factory of <code>ICompansor</code> objects
 */
public class CompansorFactory
{
    /**
     * instances created for different sets of properties
     */
    private static final Map mapFactories=Collections.synchronizedMap(new HashMap());
    
    /**
        * map ID->ICompansor
     */
    private final Map mapCompansors;
    
    private static CompansorFactory instance;
    private static final Object objLock=new Object();    
    
    
    
    /**
     * Returns a (new or existing) CompansorFactory instance created with 
     * the specified set of properties
     * @param properties map with ( id, ICompansor class name )
     * @throws CompansorCreationException if an <code>ICompansor</code> can't be created from
     * one or more elements of <code>properties</code>
     */
    public static CompansorFactory getInstance(Properties properties) throws CompansorCreationException
    {
        // Properties is a Hashtable, so lookup is by content: property sets with equal pairs share
        // one factory and its compansor instances.
        CompansorFactory factory = (CompansorFactory)mapFactories.get(properties);
        if(factory == null)
            synchronized(objLock)
            {
                // Looked up again under objLock so two threads that both missed cannot each build
                // and store a factory for the same properties.
                factory = (CompansorFactory)mapFactories.get(properties);
                if(factory == null)
                {
                    // If construction throws, nothing is stored, so a later call with the same
                    // properties tries again.
                    factory = new CompansorFactory(properties);
                    mapFactories.put(properties, factory);
                }
            }
        return factory;
    }

    /**
        @param properties map with ( id, ICompansor class name )
        @throws CompansorCreationException if an <code>ICompansor</code> can't be created from
        one or more elements of <code>properties</code>
    */
    private CompansorFactory(Properties properties) throws CompansorCreationException
    {
        mapCompansors = buildMap(properties);
    }


    /**
        builds map <String> id -> <ICompansor> instance, using all the pairs id -> value, @see <code>Properties</code>
        @param properties pairs of type <<String> id,<String> <class implements ICompansor>>
        @throws CompansorCreationException if a ICompansor can't be created from one or more elements of <code>properties</code>
    */
    private Map buildMap(Properties properties) throws CompansorCreationException
    {
        // Twice the entry count keeps the map under its load factor, e.g. 5 entries ask for 10,
        // rounded up to 16, resized only past 12.
        Map map = new HashMap(properties.size()*2);
        
        // propertyNames also yields keys from the defaults of properties, and getProperty reads
        // those too.
        for(Enumeration enumeration=properties.propertyNames(); enumeration.hasMoreElements();)
        {
            String key = (String)enumeration.nextElement();//property name
            String value = properties.getProperty(key); //property value (className)
            try
            {
                // One instance per id, made through the public no-argument constructor and shared
                // by every caller of getCompansor. The first entry that fails aborts the whole
                // factory.
                map.put(key,(ICompansor)Class.forName(value).newInstance());                        
            }
            catch (ClassNotFoundException e)
            {
                throw new CompansorCreationException(this, "Compansor class "+value+" not found (key="+key+")");
            }
            catch (InstantiationException e)
            {
                throw new CompansorCreationException(this, "Compansor class "+value+" not instantiable");
            }
            catch (IllegalAccessException e)
            {
                throw new CompansorCreationException(this, "Compansor class "+value+" nullary constructor not accesible");
            }
            catch (ClassCastException e)
            {
                throw new CompansorCreationException(this, "Compansor class "+value+" does not implement interface "+ICompansor.class.getName());
            }                
        }
        return map;
    }


    /**
        getter for ICompansors
        @param id identifier for the requested compansor
     */
    public ICompansor getCompansor(String id)
    {
        // null when the id is not configured.
        return (ICompansor)mapCompansors.get(id);
    }


    /**
        returns available compansor IDs
     */
    public Enumeration getAvailableCompansors()
    {
        // The map is filled only in the constructor, so this view does not change while
        // enumerated.
        return Collections.enumeration(mapCompansors.keySet());
    }

    public static class CompansorCreationException extends Exception
    {
        private final CompansorFactory factory;
        public CompansorCreationException(CompansorFactory factory, String message)
        {
            super(message);
            this.factory = factory;
        }
    }
}
