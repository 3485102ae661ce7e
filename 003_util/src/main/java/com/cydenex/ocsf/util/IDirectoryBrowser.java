package com.cydenex.ocsf.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

/**
 * Interface for browsing a hierarchy of nodes identified by URLs
 */
interface IDirectoryBrowser {
	/**
	 * The DOM implementations return one browser per child, each with its own URL.
	 */
	public Enumeration getAll();

	public URL getURL() throws MalformedURLException;

	/**
	 * Tells whether the entry has children to browse rather than only data.
	 */
	public boolean isContainer();

	/**
	 * Indicates if a PropertiesFolder has a URL or not
	 * @return boolean
	 */
	public boolean hasURL();

} // End interface IDirectoryBrowser
