/*
 * Tests settings that AbstractServiceClientFactory reads from its properties: in-process
 * execution, compression of requests, and rejection of an unknown compressor. Each factory is an
 * anonymous subclass whose loadProperties returns at most one property. Since the settings reach
 * every factory, the method that runs after each test builds one with no properties to restore the
 * defaults.
 */
package com.cydenex.ocsf.proxyv10.sc;

import static org.junit.Assert.assertEquals;

import com.cydenex.ocsf.util.xml.XMLHelper;

import com.sun.net.httpserver.HttpServer;

import isf.servlets.StubServer;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;

public class FactorySettingsTest {

	/** A factory with the given properties; its settings are shared by every factory. */
	private static AbstractServiceClientFactory factory(final String key, final String value) {
		return new AbstractServiceClientFactory() {
			protected Properties loadProperties() {
				Properties properties = new Properties();
				if (key != null) {
					properties.setProperty(key, value);
				}
				return properties;
			}
		};
	}

	private static AbstractServiceClientFactory factory(String compressor) {
		return factory(AbstractServiceClientFactory.COMPRESSOR_TAG, compressor);
	}

	@After
	public void defaults() {
		// Building the factory is enough to apply its properties, as
		// unknownCompressorFailsAtTheFactory shows with an exception at construction.
		factory(null, null);
	}

	@Test
	public void localFlagRunsCallsInProcess() throws Exception {
		// No server listens on port 1: the call runs in this JVM.
		IServiceClient client = factory(AbstractServiceClientFactory.LOCAL_FLAG_TAG, "true")
				.createServiceClient("lockRegister", url(1));
		// The request and the reply are raw DOM documents here, with no marshaller. A granted lock
		// reports indLocked "true".
		Element reply = client.execute(XMLHelper.stringToDOM(
				"<content><lock entity=\"E\" idEntity=\"local-flag\"/></content>")).getDocumentElement();
		assertEquals("true", reply.getAttribute("indLocked"));
	}

	/**
	 * The checked MalformedURLException is turned into IllegalStateException, so url can be used
	 * inside expressions.
	 */
	private static URL url(int port) {
		try {
			return new URL("http://127.0.0.1:" + port + "/servlet/isf.servlets.gcls.GclsRegisterBlockServlet");
		} catch (java.net.MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void lockCallGoesCompressedAndTheReplyIsDecoded() throws Exception {
		HttpServer server = StubServer.start(0);
		try {
			URL url = url(server.getAddress().getPort());
			// Each compressor locks its own idEntity on the shared server, so the second call is
			// not refused. The non-ASCII entity, echoed back as entityType, checks that the text
			// survives compression and decoding.
			String[] compressors = {"gzip", "compress"};
			for (int i = 0; i < compressors.length; i++) {
				IServiceClient client = factory(compressors[i]).createServiceClient("lockRegister", url);
				Element reply = client.execute(XMLHelper.stringToDOM(
						"<content><lock entity=\"Espa\u00f1a\" idEntity=\"" + compressors[i] + "\"/></content>"))
						.getDocumentElement();
				assertEquals("true", reply.getAttribute("indLocked"));
				assertEquals("Espa\u00f1a", reply.getAttribute("entityType"));
			}
		} finally {
			server.stop(0);
		}
	}

	@Test(expected = MissingResourceException.class)
	public void unknownCompressorFailsAtTheFactory() {
		// "zip7" is not a known compressor, so the factory rejects it while it is built, before
		// any call.
		factory("zip7");
	}
}
