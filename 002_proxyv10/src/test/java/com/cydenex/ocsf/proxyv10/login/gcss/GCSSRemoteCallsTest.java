/*
 * Runs GCSSRemoteCalls against a local stub HTTP server: login, reading and updating user
 * settings, logoff, and refused logins. Every remote method name maps to the same servlet URL.
 * init(Properties) must come first, and init with the login output gives later calls their
 * session.
 */
package com.cydenex.ocsf.proxyv10.login.gcss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;

import com.sun.net.httpserver.HttpServer;

import isf.servlets.StubServer;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class GCSSRemoteCallsTest {

	private static HttpServer server;
	private static Properties urls = new Properties();

	@BeforeClass
	public static void startServer() throws Exception {
		// The port is read back from the server address, so start(0) is expected to bind any free
		// port.
		server = StubServer.start(0);
		String servlet = "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/isf.servlets.gcss.GcssLoginServlet";
		String[] methods = {"login", "logoff", "getUserSettings", "updateUserConfiguration"};
		for (int i = 0; i < methods.length; i++) {
			urls.setProperty(methods[i], servlet);
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void loginSettingsAndLogoff() throws Exception {
		GCSSRemoteCalls calls = new GCSSRemoteCalls();
		calls.init(urls);
		GCSSLoginOutputStructure login = calls.executeLogin("ana", "secret");
		assertEquals("7", login.getUserId());
		assertEquals("Ana Garcia", login.getUserName());
		assertEquals("1", login.getAuthorityId());
		assertNotNull(login.getSessionId());
		// Later calls run in the session that login returned.
		calls.init(login);

		Element settings = calls.executeGetUserSettings().getDocumentElement();
		assertEquals("7", settings.getAttribute("userId"));
		Properties conf = new Properties();
		conf.setProperty("LANGUAGE", "es");
		conf.setProperty("SPLIT_MODE", "1");
		// The optimistLock value just read is sent back with the update.
		calls.executeUpdateUserConfiguration(Integer.parseInt(settings.getAttribute("optimistLock")), conf);
		settings = calls.executeGetUserSettings().getDocumentElement();
		Element first = (Element) settings.getElementsByTagName("setting").item(0);
		assertEquals("LANGUAGE", first.getAttribute("name"));
		assertEquals("es", first.getAttribute("value"));
		// After the update the user has exactly the two settings sent, LANGUAGE first.
		assertEquals(2, settings.getElementsByTagName("setting").getLength());

		calls.executeLogoff();
		try {
			calls.executeGetUserSettings();
			fail();
		} catch (RemoteExecutionException e) {
			// After logoff the same session is refused with the server's error code and text.
			assertEquals("[ERROR -21] Invalid session", e.getMessage());
		}
	}

	@Test
	public void wrongPasswordAndUnknownLoginAreRefused() throws Exception {
		GCSSRemoteCalls calls = new GCSSRemoteCalls();
		calls.init(urls);
		// A wrong password and an unknown login must give the same error.
		String[][] attempts = {{"ana", "wrong"}, {"nobody", "secret"}};
		for (int i = 0; i < attempts.length; i++) {
			try {
				calls.executeLogin(attempts[i][0], attempts[i][1]);
				fail();
			} catch (RemoteExecutionException e) {
				assertEquals("[ERROR -20] Invalid login or password", e.getMessage());
			}
		}
	}
}
