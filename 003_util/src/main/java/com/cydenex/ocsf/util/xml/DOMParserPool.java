/*
 * Lends DocumentBuilder parsers from a bounded pool, all built by one shared factory that is told
 * not to load external entities or external DTDs. A caller takes a parser through
 * getInstance().getDOMParser(user) and must hand it back with freeDOMParser. getOrCreateParser
 * first reuses a free parser, then creates a new one while fewer than the configured maximum
 * exist, and otherwise blocks until one is freed. Each lent parser is recorded with its user and
 * lending time; freed parsers return to the available list, whose monitor also guards the creation
 * count and the waiting.
 */
package com.cydenex.ocsf.util.xml;

import com.cydenex.ocsf.util.PropertiesManager;
import com.cydenex.ocsf.util.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

class DOMParserPool {

	private final static String PROP_MAX_PARSERS = "max_parsers";
	/**
	 * Every parser comes from this one factory, so the static block below sets it up before any
	 * parser is built.
	 */
	private static final DocumentBuilderFactory FACTORY =
		DocumentBuilderFactory.newInstance();
	static {
		FACTORY.setNamespaceAware( false );
		// Do not resolve external entities or external DTDs
		try {
			// If setFeature rejects a feature, the exception is logged and the features after it
			// in this try block are not set.
			FACTORY.setFeature("http://xml.org/sax/features/external-general-entities", false);
			FACTORY.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FACTORY.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			Log.getInstance().error(e.toString());
		}
		FACTORY.setXIncludeAware(false);
	}
	private static Object _objCreationCriticalRegion = new Object();
	/**
	 * Volatile so that a thread reading this field outside the lock in getInstance sees a fully
	 * constructed pool.
	 */
	private static volatile DOMParserPool instance = null;

	// Config
	private int nMaxAvailableParsers;

	// control vbles
	private int nCreatedParsers = 0;

	private ErrorHandler myErrorHandler = null;

	/**
	 * Keyed by the parser's hash code boxed as a Long; freeDOMParser looks the parser up by the
	 * same key.
	 */
	private Map assignedParsers;
	/**
	 * This list is also the lock for nCreatedParsers and the monitor that waiting callers sleep
	 * on.
	 */
	private AbstractList availableParsers;

	private static class AssignmentInfo {
		public String user;
		public DocumentBuilder parser;
		public long lTime;

		public AssignmentInfo(String user, DocumentBuilder parser) {
			lTime = System.currentTimeMillis();
			this.user = user;
			this.parser = parser;
		}
	}

	private DOMParserPool() {
		loadConfigProperties();
		assignedParsers = Collections.synchronizedMap(new HashMap(nMaxAvailableParsers));
		availableParsers = new ArrayList(nMaxAvailableParsers);
	}

	private void loadConfigProperties() {
		String resourceName =
			getClass().getName() + PropertiesManager.EXT_PROPERTIES;
		// The name has no leading slash, so it resolves inside this class's package, e.g.
		// com/cydenex/ocsf/util/xml/com.cydenex.ocsf.util.xml.DOMParserPool.properties.
		URL url = getClass().getResource(resourceName);
		// Used when the resource is missing or unreadable, or when max_parsers is absent or not a
		// number; parseInt(null) throws NumberFormatException too. With max_parsers=4 the pool
		// holds at most 4.
		int n = 10;

		if (url != null) {
			try (InputStream input = url.openStream()) {
				Properties properties = new Properties();
				properties.load(input);
				n = Integer.parseInt(properties.getProperty(PROP_MAX_PARSERS));
			} catch (IOException e) {
			} catch (NumberFormatException e) {
			}
		}
		nMaxAvailableParsers = n;
	}

	public static DOMParserPool getInstance() {
		if (instance == null) {
			synchronized (_objCreationCriticalRegion) {
				if (instance == null) {
					instance = new DOMParserPool();
				}
			}
		}

		return instance;
	}

	public DocumentBuilder getDOMParser(String strUser)
		throws NotAvailableDOMParser {
		return getOrCreateParser(strUser);
	}

	private DocumentBuilder getOrCreateParser(String strUser) {
		DocumentBuilder parser = getAvailableParser();
		if (parser == null) {
			synchronized (availableParsers) {
				// The check and the increment share the lock, so concurrent callers cannot create
				// more than nMaxAvailableParsers parsers.
				if (nCreatedParsers < nMaxAvailableParsers) {
					parser = createDOMParser();
					nCreatedParsers++;
				} else {
					// The lock is already held here; wait inside getParserWhenAvailable releases
					// it while sleeping, so freeDOMParser can still add parsers.
					parser = getParserWhenAvailable();
				}
			}
		}

		if (parser != null) {
			AssignmentInfo info = new AssignmentInfo(strUser, parser);
			assignedParsers.put(new Long(parser.hashCode()), info);
		}

		return parser;
	}

	private DocumentBuilder getAvailableParser() {
		DocumentBuilder parser;

		synchronized (availableParsers) {
			parser =
				(availableParsers.size() > 0)
					? (DocumentBuilder) availableParsers.remove(0)
					: null;
		}

		return parser;
	}

	private DocumentBuilder getParserWhenAvailable() {
		DocumentBuilder parser;

		synchronized (availableParsers) {
			while (availableParsers.size() == 0) {
				try {
					// The list size is checked before the first wait, since a parser freed before
					// this lock was taken sends no further notice, and again after every wake-up,
					// because wait can return spuriously, or after notifyAll when another waiter
					// has already taken the freed parser.
					availableParsers.wait();
				} catch (InterruptedException e) {
				}
			}

			parser = (DocumentBuilder) availableParsers.remove(0);
		}

		return parser;
	}

	public void freeDOMParser(DocumentBuilder parser) {
		AssignmentInfo info =
			(AssignmentInfo) assignedParsers.remove(new Long(parser.hashCode()));

		// A parser that is not recorded as lent is only logged and never added to the available
		// list.
		if (info == null) {
			Log.getInstance().error(
				"ABSURD ERROR: DOMParserPool.freeDOMParser: Parser " + parser.hashCode() + " not found as assigned");
		} else {
			synchronized (availableParsers) {
				availableParsers.add(info.parser);
				// notifyAll wakes every waiter; the one that does not get the parser finds the
				// list empty again and goes back to waiting.
				availableParsers.notifyAll();
			}
		}

		info = null;
	}

	private DocumentBuilder createDOMParser() {
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = FACTORY.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			// Parser with specified options can't be built
			Log.getInstance().error(pce.toString());
		}
		return docBuilder;
	}

	/**
	 * Routes SAX error, fatal error and warning reports to the log's error, critical error and
	 * warning levels.
	 */
	private class MyErrorHandler implements ErrorHandler {

		MyErrorHandler() {
		}

		private Log log = Log.getInstance();

		public void error(SAXParseException exception) {
			log.error(exception.toString());
		}

		public void fatalError(SAXParseException exception) {
			log.criticalError(exception.toString());
		}

		public void warning(SAXParseException exception) {
			log.warning(exception.toString());
		}

	}

	static class NotAvailableDOMParser extends RuntimeException {
		public NotAvailableDOMParser(String s) {
			super(s);
		}

		public NotAvailableDOMParser() {
			super();
		}
	}
}
