/*
 * Checks how the service client reports failures: an error reply exposes its message, id,
 * description and call stack, and a reply without an error id raises ProtocolException.
 */
package com.cydenex.ocsf.proxyv10.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydenex.ocsf.util.xml.XMLHelper;

import com.sun.net.httpserver.HttpServer;

import isf.servlets.StubServer;

import java.net.ProtocolException;
import java.net.URL;

import org.junit.Test;

public class ServiceClientErrorTest {

	@Test
	public void unknownMethodComesBackWithDescriptionAndCallStack() throws Exception {
		HttpServer server = StubServer.start(0);
		try {
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort()
					+ "/servlet/isf.servlets.gcls.GclsRegisterBlockServlet");
			// The no-argument execute is called with an unknown method key. The test expects error
			// -1 naming the method, and a call stack that starts with the same class name as the
			// description.
			ServiceClientFactory.getInstance().createServiceClient("noSuchMethod", url, false).execute();
			fail();
		} catch (RemoteExecutionException e) {
			assertEquals("[ERROR -1] No service for method 'noSuchMethod'", e.getMessage());
			assertEquals("-1", e.getErrorId());
			assertEquals("isf.servlets.ServiceNotFound", e.getErrorDescription());
			assertTrue(e.getCallStack(), e.getCallStack().startsWith("isf.servlets.ServiceNotFound"));
		} finally {
			server.stop(0);
		}
	}

	@Test(expected = ProtocolException.class)
	public void replyWithoutErrorIdIsAProtocolError() throws Exception {
		// Only checkResult runs here, on a hand-built reply, with no server involved.
		new ServiceClientDOMImpl("m", null, null, null, null, null)
				.checkResult(XMLHelper.stringToDOM("<content errormessage=\"x\"/>"));
	}
}
