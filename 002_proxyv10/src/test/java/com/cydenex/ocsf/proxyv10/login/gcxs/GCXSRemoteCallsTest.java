/*
 * Runs GCXSRemoteCalls against a local stub HTTP server: login with several profiles, associating
 * a profile, logoff, a session started without a profile, and changing expired credentials. A
 * single calls object is shared by all the tests and initialised once with the URLs. Each test
 * begins with its own login and init, so it doesn't depend on the session of another test.
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;

import com.sun.net.httpserver.HttpServer;

import isf.servlets.StubServer;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GCXSRemoteCallsTest {

	private static HttpServer server;
	/**
	 * Shared by every test; its session and profile are whatever the last init set.
	 */
	private static GCXSRemoteCalls calls = new GCXSRemoteCalls();

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		String servlet = "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/isf.servlets.gcxs.GcxsLoginServlet";
		String[] methods = {"login", "logoff", "getUserSettings", "updateExpiredCredentials", "associateProfile"};
		Properties urls = new Properties();
		for (int i = 0; i < methods.length; i++) {
			urls.setProperty(methods[i], servlet);
		}
		calls.init(urls);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Lets lambdas that throw checked exceptions be passed to assertRefused.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/**
	 * fail throws an AssertionError, which the catch does not take, so a call that succeeds fails
	 * the test.
	 */
	private static void assertRefused(String message, Call call) throws Exception {
		try {
			call.run();
			fail();
		} catch (RemoteExecutionException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void loginWithSeveralProfilesThenAssociateOne() throws Exception {
		GCXSLoginOutputStructure login = calls.executeLogin("luis", "clave");
		assertEquals("8", login.getUserId());
		assertEquals("Luis Pe\u00f1a", login.getUserName());
		assertEquals(10, login.getProfileId());
		assertEquals("false", login.getExpiredCredentials());
		GCXSLoginOutputStructure.MultipleProfiles profiles = login.getMultipleProfiles();
		assertEquals("10", profiles.getLast());
		assertEquals(3, profiles.getProfileCount());
		assertEquals("30", profiles.getProfile(2).getCode());
		assertEquals("Auditor", profiles.getProfile(2).getName());
		// init with the login output makes later calls use its session.
		calls.init(login);

		assertEquals(20, calls.executeAssociateProfile("20").getProfileId());
		// init with a profile code makes later calls run under that profile, as the settings reply
		// shows.
		calls.init("20");
		assertEquals("20", calls.executeGetUserSettings().getDocumentElement().getAttribute("profileId"));
		// A profile not in the user's list is refused with the server's message.
		assertRefused("[ERROR -23] Profile 99 not granted to luis", () -> calls.executeAssociateProfile("99"));

		calls.executeLogoff();
		assertRefused("[ERROR -21] Invalid session", () -> calls.executeGetUserSettings());
	}

	@Test
	public void replyWithoutProfileStartsTheSessionAndTheProfileIsSetLater() throws Exception {
		GCXSLoginOutputStructure login = calls.executeLogin("ana", "secret");
		// Only the user, session and authority are copied, leaving the profile unset.
		GCXSLoginOutputStructure withoutProfile = new GCXSLoginOutputStructure();
		withoutProfile.setUserId(login.getUserId());
		withoutProfile.setSessionId(login.getSessionId());
		withoutProfile.setAuthorityId(login.getAuthorityId());
		calls.init(withoutProfile);
		assertEquals("7", calls.executeGetUserSettings().getDocumentElement().getAttribute("userId"));
		// Setting the profile afterwards changes the profile the following calls run under.
		calls.init("10");
		assertEquals("10", calls.executeGetUserSettings().getDocumentElement().getAttribute("profileId"));
	}

	@Test
	public void expiredCredentialsAreChanged() throws Exception {
		assertEquals("true", calls.executeLogin("eva", "old").getExpiredCredentials());
		// A wrong current password is refused before anything changes.
		assertRefused("[ERROR -20] Invalid login or password", () -> calls.executeExpiredCredentials("eva", "bad", "new"));

		GCXSUpdateExpiredCredentialsOutputStructure changed = calls.executeExpiredCredentials("eva", "old", "new");
		assertEquals(20, changed.getXprofileId());
		assertEquals(2, changed.getMultipleProfiles().getProfileCount());
		assertEquals("Consulta", changed.getMultipleProfiles().getProfile(0).getName());

		// Once the password is changed, the old one is refused and the new one logs in with
		// credentials no longer expired.
		assertRefused("[ERROR -20] Invalid login or password", () -> calls.executeLogin("eva", "old"));
		assertEquals("false", calls.executeLogin("eva", "new").getExpiredCredentials());
	}
}
