package com.cydenex.ocsf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Loads Properties Collection for a locale type whose resource files are stored
 * inside zip files or folder paths.
 */
class PropertiesLoader {

	//Instancia única de administrador
	protected static volatile PropertiesLoader _instance = null;
	/**
	 * Lock object used only for the lazy creation of _instance.
	 */
	private static Object _objCreationCriticalRegion = new Object();

	private PropertiesLoader() {
	}

	/**
	 * Obtains the unique instance of PropertiesLoader for this execution
	 * process.
	 * @return The reference to the unique instance.
	 */
	public static PropertiesLoader getInstance() {
		if (_instance == null) {
			synchronized (_objCreationCriticalRegion) {
				if (_instance == null) {
					_instance = new PropertiesLoader();
				}
			}
		}
		return _instance;
	}

	/**
	 * Loads the properties for the identifier referenced by a path.
	 * @param strPath
	 *            Complete path of the referenced properties file (ending with
	 *            ".properties"). It can be a file on the local host or a URL
	 *            string.
	 * @return the Properties instance loaded.
	 * @exception ResourceFileNotFound
	 *                The properties can't be found.
	 */
	public synchronized Properties getProperties(String strPath)
			throws ResourceFileNotFound {
		Properties properties = null;
		// Only the file name is used as the repository key, so "/etc/conf/a.B.properties" is
		// looked up as "a.B" and the directory is ignored.
		File file = new File(strPath);
		try {
			String strName = file.getName();
			if (strName.endsWith(PropertiesManager.EXT_PROPERTIES)) {
				strName = strName.substring(0, strName.length()
						- PropertiesManager.EXT_PROPERTIES.length());
			}
			properties = PropertiesManager.getInstance()
					.getProperties(strName);
		} catch (PathNotFoundException ex) {
			// The disk is read only when the repository reports PathNotFoundException. A missing
			// file or a read error ends in ResourceFileNotFound.
			if (file.exists()) {
				try (InputStream input = new FileInputStream(file)) {
					properties = new Properties();
					properties.load(input);
				} catch (IOException e) {
					// Ignore errors
					properties = null;
				}
			}
			if (properties == null) {
				throw new ResourceFileNotFound(
						"Properties file not found: " + strPath);
			}
		}
		return properties;
	}

	/**
	 * Loads the properties for the identifier referenced by the reference part
	 * of a url, or else the contents of the url.
	 * @param urlSource
	 *            URL of the referenced properties file.
	 * @return the Properties instance loaded.
	 * @exception ResourceFileNotFound
	 *                The properties can't be found.
	 */
	public synchronized Properties getProperties(URL urlSource)
			throws ResourceFileNotFound {
		String strPath = null;
		Properties properties = null;
		try {
			// The URL reference is the repository key. The URL contents are read only when no
			// registered document holds that path.
			strPath = urlSource.getRef();
			if (strPath == null) {
				throw new PathNotFoundException("No reference in URL " + urlSource);
			}
			properties = PropertiesManager.getInstance().getProperties(
					strPath);
		} catch (PathNotFoundException ex) {
			try (InputStream input = urlSource.openStream()) {
				properties = new Properties();
				properties.load(input);
			} catch (IOException e) {
				// Ignore errors
				properties = null;
			}
			if (properties == null) {
				throw new ResourceFileNotFound(
						"Properties file not found: " + strPath);
			}
		}
		return properties;
	}

	/**
	 * @see PropertiesManager#getBrowserForURL(String)
	 */
	public IDirectoryBrowser getBrowserForURL(String strPath)
			throws NotAvailableURLBrowser, MalformedURLException {
		// Derives the key exactly as getProperties(String) does, so browsing and loading resolve
		// the same name.
		String strName = new File(strPath).getName();
		if (strName.endsWith(PropertiesManager.EXT_PROPERTIES)) {
			strName = strName.substring(0, strName.length()
					- PropertiesManager.EXT_PROPERTIES.length());
		}
		IDirectoryBrowser browser = PropertiesManager.getInstance()
				.getBrowserForURL(strName);
		return browser;
	}
}
