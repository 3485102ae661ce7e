/*
 * Describes one named setting with a default and reads it from a Properties object. Subclasses
 * supply getValue, and getValueNotNull falls back to the default when that returns null. A list is
 * stored as keys of the form name.N and read back in order of N.
 */
package com.cydenex.ocsf.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class PropertyInfo {

	protected String strName;
	protected Object objDefaultValue;
	
	public PropertyInfo(String strName, Object objDefaultValue) {
		super();
		this.strName = strName;
		this.objDefaultValue = objDefaultValue;
	}
	public String getName() {
		return strName;
	}
	public Object getDefaultValue() {
		return objDefaultValue;
	}
	public boolean exists(Properties props) {
		if (props!=null && props.containsKey(strName))
			return true;
		else
			return false;
	}
	protected String getValueFromProperties(Properties props) {
		return (props!=null)?props.getProperty(strName):null;
	}
	protected String[] getValuesFromProperties(Properties props) {
		String[] arrayValues = new String[0];
		if (props!=null) {
			// Integer keys sort numerically, so name.10 comes after name.2. Keys name.1 and
			// name.01 parse to the same serial, so one overwrites the other.
			SortedMap values = new TreeMap();
			String strPrefix = strName + ".";
			Iterator itEntries = props.entrySet().iterator();
			while (itEntries.hasNext()) {
				Map.Entry entry = (Map.Entry) itEntries.next();
				String strKey = (String) entry.getKey();
				// Check for matching prefix
				if (strKey.startsWith(strPrefix)) {
					// Prefix is already matching
					if (strKey.length()==strPrefix.length()) 
						throw new RuntimeException("Missing serial number for property " + strName + ": " + strKey);
					else if (strKey.length()>strPrefix.length()) {
						String strSerial = strKey.substring(strPrefix.length());
						try {
							int nSerial = Integer.parseInt(strSerial);
							values.put(new Integer(nSerial), entry.getValue());
							
						} catch (NumberFormatException nfe) {
							throw new RuntimeException("Invalid serial number for property " + strName + ": " + strKey);
						}
					}
				}
			}
			// Each matching value must be a String, or copying into the String array fails.
			arrayValues = (String[]) values.values().toArray(new String[0]);
		}
		return arrayValues;
	}
	public abstract Object getValue(Properties props);
	public Object getValueNotNull(Properties props) {
		Object objValue = getValue(props);
		// Only a null result is replaced, so an empty string is returned as it is.
		return (objValue!=null)?objValue:objDefaultValue;
	}
}
