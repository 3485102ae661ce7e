package com.cydenex.ocsf.util;

import com.cydenex.ocsf.util.xml.DOMHelper;
import com.cydenex.ocsf.util.xml.IXPath;
import com.cydenex.ocsf.util.xml.IXPathResolver;
import com.cydenex.ocsf.util.xml.XMLHelper;
import com.cydenex.ocsf.util.xml.XPathFactory;
import com.cydenex.ocsf.util.xml.XPathResolverFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton class used for locating and providing easy access to properties
 * path used to map code to messages.<br>
 * Provides services for locating replacement classes referenced as parent of an
 * exception. Allows handling replacement messages, replacement classes and
 * severity of exceptions, as well different locations of messages for
 * localization issues. Localization of data information is provided by
 * returning locale dependent classes implementing IPropertiesInstance on
 * corresponding (locale dependent classes) properties sets.
 */
public class PropertiesManager {

	public static final String EXT_PROPERTIES = ".properties";

	public static final String PATH_NAME = "propertiespath";

	/**
	 * Separator of the propertiespath list, taken from the platform: ':' on Unix-like systems and
	 * ';' on Windows.
	 */
	public static final String PATH_SEPARATOR = System
			.getProperty("path.separator");

	// Instancia de la clase. El sistemas cliente solo puede obtener una unica
    // instancia de este factory
    private static volatile PropertiesManager instance;

    // Clase de lock para sincronización de hilos
    private static final Object objLock = new Object();

	/**
	 * Maps each raw propertiespath token to its RegisteredURL. HashMap order is unspecified, so
	 * when several documents contain the same path, the order of the tokens does not decide which
	 * document is used.
	 */
	private Map mapRegisteredURLs;

	/*
	 * Clases cargadas en memoria. Los nombres se indican con formato de "path"
	 * (separados con '/' en vez de '.' y reemplazando el carácter '$' por
	 * '/').
	 */
	private Map loadedClasses = new HashMap();

    /*
	 * Constructor privado que carga los URLs de referencia a partir del archivo
	 * de propiedades de esta clase o de la propiedad del sistema
	 * "[nombreClase].propertiespath".
	 * @exception RuntimeException Error por no localizar la propiedad
	 * 				necesaria para obtener las rutas de los properties.
    */
    private PropertiesManager() {
		// Throws RuntimeException if neither the classpath resource nor the system property gives
		// a path list.
		loadRegisteredURLs();
	}

	/**
	 * Reloads the registered URLs.
	 */
	private void refresh() {
		// Replaces mapRegisteredURLs but leaves loadedClasses alone, so entries cached earlier are
		// still returned afterwards.
		loadRegisteredURLs();
	}

    private void loadRegisteredURLs() throws RuntimeException {
		Properties myProperties;
        /* Toma el nombre del archivo de propiedades correspondiente a este
		 * administrador */
        String strResourceName = ResourceHelper.getClassBaseName(PropertiesManager.class) + EXT_PROPERTIES;
		// The classpath resource takes precedence. The system property "<class
		// name>.propertiespath" is read only when the resource is absent.
		URL urlClass = getClass().getClassLoader().getResource(strResourceName);
		String strPath = null;
		if (urlClass == null) {
			/*
			 * Probamos a leer el valor del property del sistema
			 * "[nombreClase].propertiespath"
			 */
			strPath = System.getProperty(getClass().getName() + "." + PATH_NAME);
			if (strPath == null) {
				String strMsg = getClass().getName()
						+ ". URL for resource '" + strResourceName
						+ "' not found at classpath directories";
				System.err.println(strMsg);
				throw new RuntimeException(strMsg);
			}
		}
		if (urlClass != null || strPath != null) {
			String strURLClassBase = null;
			if (urlClass != null) {
				String strURLClass = urlClass.toString();
				int p = strURLClass.lastIndexOf('/');
				// Base for relative tokens. It stays null when the system property is used, so
				// relative tokens can then resolve only as existing local files.
				strURLClassBase = (p >= 0) ? strURLClass.substring(0, p + 1)
						: null;
			}
			try {
				if (strPath == null) {
					try (InputStream input = urlClass.openStream()) {
						myProperties = new Properties();
						myProperties.load(input);
					}
					// The path list comes from the propertiespath key of this manager's own
					// properties file.
					strPath = (String) myProperties.get(PATH_NAME);
					if (strPath == null) {
						String strMsg = getClass().getName()
								+ "."
								+ "Variable '"
								+ PATH_NAME
								+ "' not found in URL '"
								+ urlClass + "'";
						System.err.println(strMsg);
						throw new RuntimeException(strMsg);
					}
				}
				if (strPath != null) {
					// Each token becomes an alias. Tokens that cannot be resolved or read are
					// dropped, and the rest of the list is still registered.
					StringTokenizer stk = new StringTokenizer(strPath,
							PATH_SEPARATOR);
					int i, n = stk.countTokens();
					// A capacity of 2*n keeps n entries under the default 0.75 load factor, so the
					// map does not resize.
					mapRegisteredURLs = new HashMap(2 * n);
					String strURL;
					URL url;
					for (i = 0; i < n; i++) {
						strURL = stk.nextToken();
						// ':' also ends a URL's scheme and comes before its port, so with that
						// separator "http", "//host" and "8080/a.xml" are joined again.
						while (i + 1 < n && ":".equals(PATH_SEPARATOR)
								&& strURL.matches("[a-zA-Z]+(:[a-zA-Z]+)*(://[^/]*)?")) {
							strURL += PATH_SEPARATOR + stk.nextToken();
							i++;
						}
						url = getURLForUnknownString(strURL, strURLClassBase);
						if (url != null) {
							mapRegisteredURLs.put(strURL, new RegisteredURL(
									url));
						}
					}
				}
			} catch (IOException ex) {
				// Read errors on the manager's own file become RuntimeException, so construction
				// fails.
				String strMsg = getClass().getName()
						+ ".URL '"
						+ urlClass + "' not found";
				System.err.println(strMsg);
				throw new RuntimeException(strMsg);
			}
		}
	}

	/**
	 * Try loading a given file as a relative file path, an absolute file path
	 * or a URL and returns an instance of it, including local files (they are
	 * transformed into URLs).
	 * @param strUnknown
	 *            The unknown name that should contain a reference to a file.
	 * @param strURLBase
	 *            An unconverted URL string that can be used as base url for
	 *            location the desired resource. Can be null.
	 * @return The resolved URL of the given unknown string.
	 *         Returns null if no target can be reached.
	 */
	private URL getURLForUnknownString(String strUnknown,
			String strURLBase) {
		// Resolution order: an absolute URL, then an existing local file, then the token appended
		// to strURLBase.
		URL urlTarget = null;
		try {
			/*
			 * Intenta leer este archivo como una URL
			 */
			urlTarget = new URL(strUnknown);
		} catch (MalformedURLException ex) {
			/*
			 * Intenta leer este archivo como un path local (puede ser absoluto
			 * o relativo)
			 */
			try {
				File file = new File(strUnknown);
				if (file.exists()) {
					urlTarget = file.toURL();
				}
			} catch (SecurityException e) {
			} // Ignore errors
			  catch (MalformedURLException e) {
			} // Ignore errors

			/*
			 * Intentar leer el archivo, usando el path de su propio URL como
			 * base para path relativos
			 */
			if (urlTarget == null) {
				try {
					// If strURLBase is null, this builds "null" followed by the token, which fails
					// and is ignored.
					urlTarget = new URL(strURLBase + strUnknown);
				} catch (MalformedURLException ex2) {
				} // Ignore errors
			}
		}
		if (urlTarget != null) {
			try {
				// Opens and closes the stream only to prove the target is readable now. Unreadable
				// targets return null and are not registered.
				urlTarget.openStream().close();
			} catch (IOException ex) {
				urlTarget = null;
				String strMsg = getClass().getName()
						+ ".Cant read contents of URL '"
						+ strUnknown + "' ("
						+ ex.getMessage() + ")";
				System.err.println(strMsg);
			}
		}
        return urlTarget;
    }

    /**
     * Devuelve la instancia del Gestor de Propiedades.
     * @return La instancia de la clase.
     */
    protected static PropertiesManager getInstance() {
        if (instance == null) {
            synchronized (objLock) {
                if (instance == null) {
                    instance = new PropertiesManager();
                }
            }
        }
        return instance;
    }

	/**
	 * Obtains the properties referenced by a certain class or a certain path
	 * name that marks a specific context for which some information is
	 * requested. The located classes are cached.
	 * @param strClassName
	 *            Name of the class for which a properties is requested
	 * @return The properties located for the class.
	 * @throws PathNotFoundException
	 *             No path for the class is found on the registered URLs.
	 */
	protected Properties getProperties(String strClassName)
			throws PathNotFoundException {
		// Nested names are flattened, so "a.B$C" and "a.B.C" both become "a/B/C" and share one
		// cache entry.
		String strPath = strClassName.replace('.', '/').replace('$', '/');
		RegisteredClass registeredClassTarget = getCachedRegisteredClass(strPath);
		if (registeredClassTarget == null) {
			throw new PathNotFoundException(
					"Path for class '" + strClassName
							+ "' not found on URLs repository");
		} else {
			// Each call wraps the cached node in a new DOMProperties, so all callers share the
			// same underlying node.
			return new DOMProperties(registeredClassTarget.nodeRoot);
		}
	}

	/**
	 * Obtains a RegisteredClass instance duly identified and cached.
	 * @param strPath
	 *            Full qualified class name, where dots are replaced by '/' and
	 *            only top class hierarchies are used.
	 * @return the new RegisteredClass. Returns null if no target can be
	 *         identified for this path.
	 */
	private RegisteredClass getCachedRegisteredClass(String strPath) {
		RegisteredClass registeredClassTarget;
		// Only hits are cached. A path that is not found is searched again on every call.
		registeredClassTarget = (RegisteredClass) loadedClasses.get(strPath);
		if (registeredClassTarget == null) {
			registeredClassTarget = getRegisteredClass(strPath);
			if (registeredClassTarget != null) {
				loadedClasses.put(strPath, registeredClassTarget);
			}
		}
		return registeredClassTarget;
	}

	/**
	 * Obtains a RegisteredClass instance duly identified.
	 * @param strPath
	 *            Full qualified class name, where dots are replaced by '/' and
	 *            only top class hierarchies are used.
	 * @return the new RegisteredClass. Returns null if no target can be
	 *         identified for this path.
	 */
	private RegisteredClass getRegisteredClass(String strPath) {
		IXPath xpath = XPathFactory.getXPath(strPath);
		IXPathResolver pathResolver = XPathResolverFactory.getXPathResolver(xpath);
		RegisteredClass registeredClassTarget = null;
		RegisteredURL registeredURL;
		Node nodeTarget = null;
		NodeList list;
		Iterator iterator = mapRegisteredURLs.values().iterator();
		Document doc;
		// Stops at the first registered document that has a match, and uses the first node of that
		// match.
		while (iterator.hasNext() && nodeTarget == null) {
			registeredURL = (RegisteredURL) iterator.next();
			doc = registeredURL.getDocument();
			// Documents that could not be read or parsed come back null and are skipped.
			if (doc != null) {
				list = pathResolver.searchPath(xpath, doc
						.getDocumentElement());
				if (list.getLength() > 0) {
					nodeTarget = list.item(0);
					registeredClassTarget = new RegisteredClass(
							registeredURL.getURL(), nodeTarget);
				}
			}
		}
		return registeredClassTarget;
	}

	/**
	 * Obtains a browser for the properties referenced by a certain class or a
	 * certain path name that marks a specific context for which some
	 * information is requested. No cache occurs.
	 * @param strClassName
	 *            Name of the class for which a properties is requested
	 * @return A browser over the properties located for the class.
	 * @throws NotAvailableURLBrowser
	 *             No path for the class is found on the registered URLs.
	 */
	protected IDirectoryBrowser getBrowserForURL(String strClassName)
			throws NotAvailableURLBrowser, MalformedURLException {
		// Unlike getProperties, '$' is kept and the result is not cached.
		String strPath = strClassName.replace('.', '/');
		RegisteredClass registeredClassTarget = getRegisteredClass(strPath);
		if (registeredClassTarget == null) {
			throw new NotAvailableURLBrowser(
					"Path for class '" + strClassName
							+ "' not found on URLs repository");
		} else {
			// The reference carries the name as passed in, before any '.' is turned into '/'.
			URL url = new URL(
					registeredClassTarget.url + "#" + strClassName);
			return new DOMProperties.MyDOMDirectoryBrowser(
					registeredClassTarget.nodeRoot, url);
		}
	}

	/**
	 * Browses contents of each one of the available properties repositories
	 * branches duly registered.
	 * @param strContainerPrefix
	 *            Required container prefix.
	 * @return an enumeration of String instances containing full qualified
	 *         canonical name of potential properties repositories containing
	 *         the prefix localized inside the request source URLs. Browses
	 *         all repositories and returns each element that contains the
	 *         supplied prefix.
	 * @throws PathNotFoundException
	 *             Error al recorrer alguno de los URLs registrados.
	 */
	private Enumeration browse(String strContainerPrefix)
			throws PathNotFoundException {
		try {
			RegisteredURL registeredURL;
			// Creates one ContainerBrowser per registered URL, chained by EnumerationSequence. A
			// failure on any single URL aborts the whole browse.
			Enumeration[] enums = new Enumeration[mapRegisteredURLs.values()
					.size()];
			int i = 0;
			Iterator iterator = mapRegisteredURLs.values().iterator();
			while (iterator.hasNext()) {
				registeredURL = (RegisteredURL) iterator.next();
				enums[i] = new ContainerBrowser(registeredURL,
						strContainerPrefix);
				i++;
			}
			return new EnumerationSequence(enums);
		} catch (NotAvailableURLBrowser ex) {
			throw new PathNotFoundException(ex.toString());
		} catch (IOException ex) {
			throw new PathNotFoundException(ex.toString());
		}
	}

	/**
	 * Returns all registered URLs aliases with their respective contents.
	 * @param strURLAlias
	 *            alias of a single registered URL, whose contents are the
	 *            only ones returned. If empty, then all registered contents
	 *            are returned.
	 * @return a map containing all registered URL contents. If an alias is
	 *         supplied, then it contains only this content.
	 * @throws PathNotFoundException
	 *             El alias indicado no está registrado.
	 */
	private Map getRootContent(String strURLAlias)
			throws PathNotFoundException {
		Map mapContents;
		// An empty alias returns every registered content. strURLAlias must not be null.
		if (strURLAlias.length() == 0) {
			mapContents = new HashMap(2 * mapRegisteredURLs.size());
			RegisteredURL registeredURL;
			Iterator iterator = mapRegisteredURLs.entrySet()
					.iterator();
			Map.Entry entry;
			while (iterator.hasNext()) {
				entry = (Map.Entry) iterator.next();
				registeredURL = (RegisteredURL) entry.getValue();
				mapContents.put(entry.getKey(), registeredURL.getContent());
			}
		} else {
			RegisteredURL registeredURL = (RegisteredURL) mapRegisteredURLs
					.get(strURLAlias);
			if (registeredURL == null) {
				throw new PathNotFoundException(
						"URL alias '" + strURLAlias
								+ "' not found.");
			}
			mapContents = new HashMap(1);
			mapContents.put(strURLAlias, registeredURL.getContent());
		}
		return mapContents;
	}

	/**
	 * Walks one registered document depth-first, keeping parent enumerations on a stack. It yields
	 * each URL reference that starts with the fixed prefix plus the requested prefix, with the
	 * fixed prefix removed.
	 */
	private class ContainerBrowser implements Enumeration {

		private final String strContainerPrefix;

		private final Stack stack = new Stack();

		private IDirectoryBrowser browser;

		private String next;

		private Enumeration enumURLs;

		private String strFixedPrefix;

		ContainerBrowser(RegisteredURL registeredURL,
				String strContainerPrefix) throws NotAvailableURLBrowser,
				IOException {
			this.strContainerPrefix = strContainerPrefix;
			// The empty "#" reference gives the browser a base URL with no reference.
			URL url = new URL(registeredURL.url + "#");
			this.browser = new DOMProperties.MyDOMDirectoryBrowser(
					registeredURL.getDocument(), url);
			enumURLs = browser.getAll();
			stack.push(enumURLs);
			// Fetches one element ahead, so hasMoreElements only checks whether next is set.
			this.next = fetchNext();
		}

		/**
		 * @throws IllegalArgumentException
		 *             if a browsed URL is malformed.
		 */
		private String fetchNext() throws IllegalArgumentException {
			try {
				String strURL = null;
				while (strURL == null && !stack.empty()) {
					while (strURL == null && enumURLs.hasMoreElements()) {
						browser = (IDirectoryBrowser) enumURLs
								.nextElement();
						// The walk descends into a container before checking the container's own
						// URL, so a container with a URL is still reported, followed by its
						// children.
						if (browser.isContainer()) {
							stack.push(enumURLs);
							enumURLs = browser.getAll();
						}
						if (browser.hasURL()) {
							strURL = browser.getURL().toString();
							if (strURL != null) {
								// nos quedamos con la referencia del URL
								strURL = new URL(strURL).getRef();
								// The fixed prefix comes from the first reference seen and is kept
								// for the rest of the walk: it runs up to the second dot, so
								// "ab.cd.ef" and "ab.cd" both give "ab.cd.", and a reference
								// without a dot gives "".
								if (strFixedPrefix == null) {
									int p1 = strURL.indexOf('.');
									if (p1 >= 0) {
										int p2 = strURL.indexOf('.',
												p1 + 1);
										if (p2 < 0) {
											p2 = strURL.length();
										}
										strFixedPrefix = strURL.substring(0,
												p2)
												+ ".";
									}
									if (strFixedPrefix == null) {
										strFixedPrefix = "";
									}
								}
								// With fixed prefix "ab.cd." and requested prefix "x", the
								// reference "ab.cd.xy" is returned as "xy". Non-matching
								// references are skipped.
								if (strURL != null
										&& strURL.startsWith(
												strFixedPrefix + strContainerPrefix)) {
									strURL = strURL
											.substring(strFixedPrefix
													.length());
								} else {
									strURL = null;
								}
							}
						}
					}
					// When the current level is exhausted, the walk resumes with the parent
					// level's enumeration.
					if (strURL == null && !enumURLs.hasMoreElements()
							&& !stack.empty()) {
						enumURLs = (Enumeration) stack.pop();
					}
				}
				return strURL;
			} catch (MalformedURLException ex) {
				// Wrapped as an unchecked exception because Enumeration methods cannot throw
				// checked ones.
				throw new IllegalArgumentException(ex.toString());
			}
		}

		public boolean hasMoreElements() {
			if (next != null) {
				return true;
			} else {
				return false;
			}
		}

		public Object nextElement() {
			if (next == null) {
				throw new NoSuchElementException();
			}
			Object obj = next;
			// The next element is fetched before returning, so a malformed URL surfaces on the
			// call that returns the element before it.
			next = fetchNext();
			return obj;
		}
	}

	private static class RegisteredClass {

		public final URL url;

		public final Node nodeRoot;

		public RegisteredClass(URL url, Node nodeRoot) {
			this.url = url;
			this.nodeRoot = nodeRoot;
		}
	}

	private class RegisteredURL {

		/**
		 * Set after the first load attempt even if it fails, so a failed load is not retried and
		 * getDocument keeps returning null.
		 */
		private boolean bLoaded = false;

		private URL url;

		private Document document;

		private String strDocumentXML;

		public RegisteredURL(URL url) {
			this.url = url;
		}

		public URL getURL() {
			return url;
		}

		public Document getDocument() {
			if (document == null) {
				// Synchronizes on this RegisteredURL so that concurrent first calls parse the
				// document only once.
				synchronized (this) {
					if (document == null && !bLoaded) {
						try {
							InputStream input = url.openStream();
							document = DOMHelper.inputStreamToDOM(input);
							input.close();
						} catch (IOException e) {
						} // Ignore errors
						bLoaded = true;
					}
				}
			}
			return document;
		}

		public String getContent() {
			if (strDocumentXML == null) {
				// The serialized XML is built once from getDocument and then reused.
				strDocumentXML = XMLHelper
						.getDocumentXML(getDocument());
			}
			return strDocumentXML;
		}
	}
}
