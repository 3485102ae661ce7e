/*
 * Keeps one lazily created, process-wide registry that maps trimmed property keys to Coder
 * instances, filled once when that instance is built. Each property value names a class that is
 * loaded and instantiated by reflection. Callers then fetch a coder by key or enumerate the
 * registered keys.
 */
package com.cydenex.ocsf.util.servlets;

import com.cydenex.ocsf.util.PropertiesHelper;
import com.cydenex.ocsf.util.ResourceFileNotFound;
import com.cydenex.ocsf.util.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class EncodingImplFactory
	{
	private static volatile EncodingImplFactory _instance = null;
	
	private Hashtable _htImpl=null;
	
	private static Object _objCreationCriticalRegion = new Object();
	
	/**
	 * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
	 * built instance, while the lock ensures only one is constructed.
	 */
	public static EncodingImplFactory getInstance()
		{
		if (_instance == null) 
			{
			synchronized(_objCreationCriticalRegion) 
				{
				if (_instance == null) 
					{
					_instance = new EncodingImplFactory();
					}
				}
			}
			    
		return _instance;
		}
		
	/* Constructs a new instance.
	 */
	private EncodingImplFactory()
		{
		loadImplementations();
		}
	
	private Properties getProperties()
		{
		Properties properties = null;
		// Load the property file
		try 
			{
			properties = PropertiesHelper.loadProperties(getClass());
			}
		catch (ResourceFileNotFound pfnfe) 
			{
			Log.getInstance().warning(pfnfe.toString()+". Using default values");
			}
		return properties;
		}
	
	private void loadImplementations()
		{
		if(_htImpl==null)
			_htImpl= new Hashtable();
		_htImpl.clear();
		// With no properties file, the registry stays empty but non-null.
		Properties props = getProperties();
		if(props==null)
			return;
		Enumeration e = props.propertyNames();
		String strSystemKey=null;
		String strClassNameAux=null;
		Coder coder=null;
		Class clAux=null;
		while(e.hasMoreElements())
			{
			strClassNameAux="";
			strSystemKey="";
			strSystemKey=(String)e.nextElement();
			strSystemKey = strSystemKey.trim();
			strClassNameAux = props.getProperty(strSystemKey, "default");
			strClassNameAux = strClassNameAux.trim();
			// A value of exactly "default", or a trimmed key that no longer matches, yields
			// "default", and that key is skipped.
			if(!strClassNameAux.equals("default"))
				{
				// A class that cannot be found, instantiated or accessed is logged and left out,
				// and the remaining keys still load.
				try
					{
					clAux=Class.forName(strClassNameAux);
					coder = (Coder)clAux.newInstance();
					_htImpl.put(strSystemKey,coder);
					coder = null;
					}
				catch(ClassNotFoundException cnf)
					{
					Log.getInstance().error(cnf.toString());
					}
				catch(InstantiationException ie)
					{
					Log.getInstance().error(ie.toString());
					}
				catch(IllegalAccessException iae)
					{
					Log.getInstance().error(iae.toString());
					}
				}
			}
		}
		
	public Coder getEncodigImpl(String str)
		{
		if(_htImpl==null)
			return null;
		// The name is trimmed to match the trimmed keys; an unknown name gives null.
		return (Coder)_htImpl.get(str.trim());
		}
		
	public Enumeration getAvailableEncodigs()
		{
		return _htImpl.keys();
		}
	}
