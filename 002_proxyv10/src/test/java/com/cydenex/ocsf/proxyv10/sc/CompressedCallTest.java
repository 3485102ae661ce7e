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

public class CompressedCallTest {

	/** A factory whose properties name the given compressor; the compressor setting is shared. */
	private static AbstractServiceClientFactory factory(final String name) {
		return new AbstractServiceClientFactory() {
			protected Properties loadProperties() {
				Properties properties = new Properties();
				if (name != null) {
					properties.setProperty(COMPRESSOR_TAG, name);
				}
				return properties;
			}
		};
	}

	@After
	public void uncompressed() {
		factory(null);
	}

	@Test
	public void lockCallGoesCompressedAndTheReplyIsDecoded() throws Exception {
		HttpServer server = StubServer.start(0);
		try {
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort()
					+ "/servlet/isf.servlets.gcls.GclsRegisterBlockServlet");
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
		factory("zip7");
	}
}
