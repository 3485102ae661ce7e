package com.cydenex.ocsf.util;

import com.cydenex.ocsf.util.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

/**
 * Provides helper methods for loading <CODE>java.util.Properties</CODE> collections.
 * Helps loading Properties Collections from files on the classpath (including
 * those inside jar files) and provides shortcuts for getting typed values for
 * the properties.<br>
 * Resources filenames are interpreted/shown similarly to how java interprets a
 * path to a fully qualified resource class, but you always should use the '/'
 * (slash) character for denoting file paths.<br>
 * For example, if you want to read the file "properties/resources.properties",
 * located inside the package "com.mycom.package1", you should request the
 * reading for the file "com/mycom/package1/properties/resources.properties".
 */
public class PropertiesHelper {

	/**
	 * getAllValues fills the $(0) and $(1) tokens with the property name and the default value, so
	 * they must match the strings passed to replaceString.
	 */
	private static final String CANT_FIND_PROPERTY = "Missing value or unrecognized format for property \"$(0)\"; Using default value $(1)";

	/**
	 * Holds only static helpers, so no instances are created.
	 */
	private PropertiesHelper() {
	}

	/**
	 * Load a Properties Collection from a file in jar with name equal
	 * to the canonical name of a referenced class, but ending with the
	 * extension ".properties".
	 * @param myClass
	 *            The referenced class.
	 * @return a properties collection, whose values represent the keyed values
	 *         stored in the properties file.
	 * @exception ResourceFileNotFound
	 *                Properties collection not found
	 */
	public static final Properties loadProperties(Class myClass)
			throws ResourceFileNotFound {
		// The returned URL carries a "#" reference with the full class name, which
		// PropertiesLoader looks up in the registered repository before reading the URL contents.
		URL url = getTypicalPropertiesURL(myClass);
		if (url == null) {
			throw new ResourceFileNotFound(
					"Properties file not found for class "
							+ myClass.getName());
		} else {
			// PropertiesLoader throws ResourceFileNotFound itself when neither the repository nor
			// the URL contents give properties.
			Properties properties = PropertiesLoader.getInstance()
					.getProperties(url);
			return properties;
		}
	}

	/**
	 * Load a Properties Collection referenced by the canonical name of a
	 * referenced class followed by the suffix passed as second parameter.
	 * If the parameter strResourceName is null, the method returns the same
	 * properties returned by loadProperties(myClass);
	 * @param myClass
	 *            The referenced class
	 * @param strResourceName
	 *            The suffix of the selected properties file.
	 * @return A properties collection, whose values represent the keyed values
	 *         stored in the properties file.
	 * @exception ResourceFileNotFound
	 *                Properties collection not found
	 */
	public static final Properties loadProperties(Class myClass,
			String strResourceName) throws ResourceFileNotFound {
		// A suffix changes only the reference, not the file: class a.B with suffix "x" gives
		// ".../a.B.properties#a.B.x".
		URL url = getTypicalPropertiesURL(myClass, strResourceName);
		if (url == null) {
			throw new ResourceFileNotFound(
					"Properties file not found for class "
							+ myClass.getName());
		} else {
			Properties properties = PropertiesLoader.getInstance()
					.getProperties(url);
			return properties;
		}
	}

	/**
	 * Load a Properties Collection from a resource found by the class loader of
	 * the parameter class. The name of the resource is the simple name of the
	 * class, followed by the language and country of the locale, and extended
	 * with the extension ".properties";
	 * @param myClass
	 *            The referenced class
	 * @param locale
	 *            The locale of the resource. Can be null.
	 * @return A properties collection, whose values represent the keyed values
	 *         stored in the properties file.
	 * @exception IOException
	 *                Erroneous stream reading for properties collection
	 * @exception ResourceFileNotFound
	 *                Properties collection not found
	 */
	public static final Properties loadProperties(Class myClass,
			Locale locale) throws IOException, ResourceFileNotFound {
		Properties properties = null;
		// Locale names are not searched from specific to general: for es_ES only
		// "B_es_ES.properties" is tried, never "B_es" or "B".
		String strResourceName = getBaseName(myClass, locale) + PropertiesManager.EXT_PROPERTIES;
		// The name has no package path, so it is resolved from the class loader root and not
		// beside the class.
		URL urlClass = myClass.getClassLoader().getResource(strResourceName);
		if (urlClass != null) {
			try (InputStream input = urlClass.openStream()) {
				properties = new Properties();
				properties.load(input);
			}
			return properties;
		} else {
			throw new ResourceFileNotFound(
					"Properties file not found for resource "
							+ strResourceName);
		}
	}

	/**
	 * Load a Properties Collection from the repository of registered
	 * properties. If not found there, reads it from a file stored on disk.
	 * @param strPath
	 *            URL or File complete path.
	 * @return A properties collection, whose values represent the keyed values
	 *         stored in the properties file.
	 * @exception ResourceFileNotFound
	 *                Properties collection not found
	 */
	private static Properties loadProperties(String strPath)
			throws ResourceFileNotFound {
		// The loader first asks the repository under the file name with ".properties" removed,
		// then reads the file from disk.
		Properties properties = PropertiesLoader.getInstance().getProperties(
				strPath);
		if (properties == null) {
			throw new ResourceFileNotFound(
					"Properties file not found for path " + strPath);
		} else {
			return properties;
		}
	}

	/**
	 * Load a Properties Collection from the repository of registered
	 * properties. If not found there, reads it from the given URL.
	 * @param urlPath
	 *            URL complete path.
	 * @return A properties collection, whose values represent the keyed values
	 *         stored in the properties file.
	 * @exception ResourceFileNotFound
	 *                Properties collection not found
	 */
	public static Properties loadProperties(URL urlPath)
			throws ResourceFileNotFound {
		Properties properties = PropertiesLoader.getInstance().getProperties(
				urlPath);
		if (properties == null) {
			throw new ResourceFileNotFound(
					"Properties file not found for path " + urlPath);
		} else {
			return properties;
		}
	}

	/**
	 * An unreadable or null strUrl is not reported here: props stays null and each entry is
	 * resolved against null properties.
	 */
	public static Object[] getAllValues(String strUrl, PropertyInfo[] infos) {
		Properties props = null;
		try {
			props = strUrl == null ? null : loadProperties(strUrl);
		} catch (ResourceFileNotFound found) {
		}
		return getAllValues(props, infos);
	}

	public static Object[] getAllValues(URL url, PropertyInfo[] infos) {
		Properties props = null;
		try {
			props = url == null ? null : loadProperties(url);
		} catch (ResourceFileNotFound found) {
		}
		return getAllValues(props, infos);
	}

	/**
	 * The result runs parallel to infos, so objValues[i] belongs to infos[i]. An empty infos gives
	 * an empty array; every missing value is replaced by its default and logged as a warning.
	 */
	public static Object[] getAllValues(Properties properties, PropertyInfo[] infos) {
		Object objValue;
		String strMsg;
		int n = infos.length;
		Object[] objValues = new Object[n];
		for (int i = 0; i < n; i++) {
			objValue = infos[i].getValue(properties);
			if (objValue == null) {
				objValue = infos[i].getDefaultValue();
				strMsg = CANT_FIND_PROPERTY;
				strMsg = StringHelper.replaceString(strMsg, "$(0)",
						infos[i].getName());
				// A null default is shown as null without quotes and any other default is quoted,
				// so a default of 10 logs: Using default value "10".
				String strDefault = String.valueOf(objValue);
				if (objValue != null) {
					strDefault = "\"" + objValue + "\"";
				}
				strMsg = StringHelper.replaceString(strMsg, "$(1)",
						strDefault);
				Log.getInstance().warning(strMsg);
			}
			objValues[i] = objValue;
		}
		return objValues;
	}

	/**
	 * Obtains the URL of the typical path used of storing properties files. For
	 * example, a properties file for the class "com.mypackage.MyClass" would
	 * be "com.mypackage.MyClass.properties", located in the same directory as
	 * the class file, with the reference "#com.mypackage.MyClass".
	 * @return URL to properties file
	 */
	public static URL getTypicalPropertiesURL(Class myClass) {
		// With no resource name, the reference is just the class name.
		return getTypicalPropertiesURL(myClass, null);
	}

	/**
	 * Obtains the URL of the typical path used of storing properties files. For
	 * example, a properties file for the class "com.mypackage.MyClass" and the
	 * resource context "alternatemyclass" would be
	 * "com.mypackage.MyClass.properties", located in the same directory as the
	 * class file, with the reference "#com.mypackage.MyClass.alternatemyclass".
	 * @return URL to properties file
	 */
	public static URL getTypicalPropertiesURL(Class myClass,
			String strResourceName) {
		URL url;
		String strClassName = ResourceHelper.getClassFileBaseName(myClass);
		// If the class file resource cannot be found, the method returns null and callers throw
		// ResourceFileNotFound.
		url = myClass.getResource(strClassName);
		if (url != null) {
			String strURL = url.toString();
			// Keeps everything up to and including the last '/', which is the folder of the
			// resource found for the class, whether the URL points into a jar or a directory.
			int p = strURL.lastIndexOf('/');
			if (p >= 0) {
				strURL = strURL.substring(0, p + 1)
						+ myClass.getName() + PropertiesManager.EXT_PROPERTIES;
				String strRef = myClass.getName();
				if (strResourceName != null) {
					strRef += "." + strResourceName;
				}
				try {
					strURL = strURL + "#" + strRef;
					// If this URL cannot be built, url keeps the class resource URL found above
					// and that URL is returned.
					url = new URL(strURL);
				} catch (MalformedURLException ex) {
				} // Ignore errors
			}
		}
		return url;
	}

	/**
	 * Obtains the URL of the typical path used of storing properties files. For
	 * example, a properties file for the class "com.mypackage.MyClass" and the
	 * resource context "myalternate" would be
	 * "com.mypackage.MyClass.myalternate.properties", located in the same
	 * directory as the class file, with the reference
	 * "#com.mypackage.MyClass.myalternate".
	 * @return URL to properties file
	 */
	public static URL getTypicalSubPropertiesURL(Class myClass,
			String strResourceName) {
		URL url;
		String strClassName = ResourceHelper.getClassFileBaseName(myClass);
		url = myClass.getResource(strClassName);
		if (url != null) {
			String strURL = url.toString();
			int p = strURL.lastIndexOf('/');
			if (p >= 0) {
				strURL = strURL.substring(0, p + 1)
						+ myClass.getName();
				if (strResourceName != null) {
					// Unlike getTypicalPropertiesURL, the suffix is part of the file name here:
					// a.B with "x" gives ".../a.B.x.properties#a.B.x".
					strURL += "." + strResourceName;
				}
				strURL += PropertiesManager.EXT_PROPERTIES;
				String strRef = myClass.getName();
				if (strResourceName != null) {
					strRef += "." + strResourceName;
				}
				try {
					strURL = strURL + "#" + strRef;
					url = new URL(strURL);
				} catch (MalformedURLException ex) {
				} // Ignore errors
			}
		}
		return url;
	}

	/**
	 * Obtains the URL of the typical path used of storing properties files. For
	 * example, a properties file for the class "com.mypackage.MyClass" and the
	 * resource context "myalternate" would be
	 * "com.mypackage.myalternate.properties", located in the same directory as
	 * the class file, with the reference "#com.mypackage.myalternate".
	 * @return URL to properties file
	 */
	public static URL getPropertiesURL(Class myClass, String strResourceName) {
		URL url;
		String strClassName = ResourceHelper.getClassFileBaseName(myClass);
		url = myClass.getResource(strClassName);
		if (url != null) {
			String strURL = url.toString();
			int p = strURL.lastIndexOf('/');
			if (p >= 0) {
				// The package name is used instead of the class name: a.B with "x" gives
				// ".../a.x.properties#a.x". For a class in the default package the package part is
				// empty and no leading dot is added.
				String strFullName = myClass.getName();
				int p1 = strFullName.lastIndexOf('.');
				if (p1 >= 0) {
					strFullName = strFullName.substring(0, p1);
				} else {
					strFullName = "";
				}
				if (strResourceName != null) {
					if (strFullName.length() > 0) {
						strFullName += ".";
					}
					strFullName += strResourceName;
				}
				strURL = strURL.substring(0, p + 1) + strFullName
						+ PropertiesManager.EXT_PROPERTIES;
				strURL += "#" + strFullName;
				try {
					url = new URL(strURL);
				} catch (MalformedURLException ex) {
				} // Ignore errors
			}
		}
		return url;
	}

	/**
	 * Obtains the base name for a request of a Class resource name. The base
	 * name contains only the part of the name without the package part of
	 * the full name.
	 * @param cls
	 *            The required class to the resource.
	 * @param locale
	 *            The locale for which the name is required. Can be null.
	 * @return The base name of the resource.
	 */
	private static final String getBaseName(Class cls, Locale locale) {
		// Keeps only the simple name. Nested classes keep their '$' part, so "a.B$C" gives "B$C".
		String strName = cls.getName();
		int p = strName.lastIndexOf('.');
		if (p >= 0) {
			strName = strName.substring(p + 1);
		}
		if (locale != null) {
			strName = getBaseName(strName, locale);
		}
		return strName;
	}

	/**
	 * Obtains the base name for a request of a resource name for the supplied
	 * name and locale.
	 * @param familyName
	 *            The base name of the resource.
	 * @param locale
	 *            The required locale to the resource. Can be null.
	 * @return The base name of the resource associated to this locale.
	 */
	private static final String getBaseName(String familyName,
			Locale locale) {
		String aux = null;
		String name = familyName;
		if (locale != null) {
			// Only language and country are appended, and empty parts are skipped: Locale("es")
			// gives "B_es" and Locale("es","ES") gives "B_es_ES". Variants are ignored.
			aux = locale.getLanguage(); // Primer nivel. Idioma general en
			// minúsculas
			if (aux != null && !aux.equals(""))
				name += "_" + aux;
			aux = locale.getCountry(); // Segundo nivel. País del idioma en
			// mayúsculas
			if (aux != null && !aux.equals(""))
				name += "_" + aux;
			// La variante del país del idioma no se tiene en cuenta.
		}
		return name;
	}
}
