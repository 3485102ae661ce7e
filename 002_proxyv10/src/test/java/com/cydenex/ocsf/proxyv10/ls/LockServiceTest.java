/*
 * Exercises the lock service client against a StubServer that is started once for the class on a
 * free port. Most tests look up URLs by method key, so they call ServiceClientFactory.init first;
 * that factory state is static and shared between tests. Locks are then taken through LockFactory,
 * GCLSRemoteCalls or a raw IServiceClient with the GCLS marshallers. The server keeps its locks
 * for the whole class, so each test uses its own idEntity and a lock held by one test cannot
 * refuse another. runThroughProxy is also used by QueryServiceTest.
 */
package com.cydenex.ocsf.proxyv10.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydenex.ocsf.proxyv10.sc.IServiceClient;
import com.cydenex.ocsf.proxyv10.sc.MultiConfigServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientParamImpl;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import com.sun.net.httpserver.HttpServer;

import isf.servlets.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LockServiceTest {

	private static HttpServer server;
	private static String servletURL;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and the real port is read back from
		// getAddress to build the URL.
		server = StubServer.start(0);
		servletURL = "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/arqv10/servlet/isf.servlets.gcls.GclsRegisterBlockServlet";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Both keys point at the same servlet. missingURLKeyIsReported passes false and expects
	 * createLock itself to throw, so createLock needs unlockRegister as well as lockRegister
	 * before any lock is tried.
	 */
	private static Map urls(boolean withUnlock) {
		Map urls = new HashMap();
		urls.put("lockRegister", servletURL);
		if (withUnlock) {
			urls.put("unlockRegister", servletURL);
		}
		return urls;
	}

	/**
	 * Sends one lock request for entity ORDER and fills a new output structure through the output
	 * marshaller. The expiry test treats timeout as milliseconds: 50 expires within a 120 ms
	 * sleep, while 1800000 keeps the lock for the rest of the run.
	 */
	private static GCLSLockOutputStructure lock(IServiceClient client, String id, long timeout) throws Exception {
		GCLSLockInputStructure input = new GCLSLockInputStructure();
		GCLSLockInputStructure.Lock lock = new GCLSLockInputStructure.Lock();
		lock.setEntity("ORDER");
		lock.setIdEntity(id);
		lock.setTimeout(timeout);
		input.setLock(lock);
		GCLSLockOutputStructure output = new GCLSLockOutputStructure();
		client.execute(input, new GCLSLockInputStructureMarshaller(), output, new GCLSLockOutputStructureMarshaller());
		return output;
	}

	@Test
	public void secondLockIsRefusedWithTheHolderUntilUnlocked() throws Exception {
		ServiceClientFactory.init(new ServiceClientParamImpl(urls(true)));
		ILock first = LockFactory.getInstance().createLock("PLAN", "41");
		assertTrue(first.lock());
		assertTrue(first.getIndLocked());
		assertNotNull(first.getRegisterDate());

		// The same entity and id again: the refusal carries the holder's details, so the test
		// expects userId "-1", program "lockRegister" and the first lock's register date.
		ILock second = LockFactory.getInstance().createLock("PLAN", "41");
		assertFalse(second.lock());
		assertEquals("[ERROR -3] Entity is already locked", second.getErrorMsg());
		assertEquals("-1", second.getUserId());
		assertEquals("lockRegister", second.getRegisterProgram());
		assertEquals(first.getRegisterDate(), second.getRegisterDate());

		// Once first is released, second can take the key. second then unlocks too, leaving
		// PLAN/41 free.
		assertTrue(first.unlock());
		assertFalse(first.getIndLocked());
		assertTrue(second.lock());
		assertTrue(second.unlock());
	}

	@Test(expected = URLMethodNotFoundException.class)
	public void missingURLKeyIsReported() throws Exception {
		ServiceClientFactory.init(new ServiceClientParamImpl(urls(false)));
		LockFactory.getInstance().createLock("PLAN", "1");
	}

	@Test
	public void expiredLockIsFreeAgain() throws Exception {
		// This client is built from an explicit URL, so it does not depend on the key map set by
		// init.
		IServiceClient client = ServiceClientFactory.getInstance().createServiceClient("lockRegister", new URL(servletURL));
		assertTrue(lock(client, "expiring", 50).getIndLocked());
		assertFalse(lock(client, "expiring", 50).getIndLocked());
		// 120 ms is more than twice the 50 ms timeout, which leaves margin before the third
		// request is expected to succeed.
		Thread.sleep(120);
		assertTrue(lock(client, "expiring", 50).getIndLocked());
	}

	@Test
	public void requestWithoutEntityIsARemoteError() throws Exception {
		ServiceClientFactory.init(new ServiceClientParamImpl(urls(true)));
		try {
			// A null entity gives remote error -2. The exception keeps the message, the error id
			// and the description as separate values, and the message carries the same id in
			// brackets.
			new GCLSRemoteCalls().executeLock(null, "9");
			fail();
		} catch (RemoteExecutionException e) {
			assertEquals("[ERROR -2] Missing entity or idEntity", e.getMessage());
			assertEquals("-2", e.getErrorId());
			assertEquals("A lock request needs lock/entity and lock/idEntity", e.getErrorDescription());
		}
	}

	@Test
	public void localExecutionRunsTheSameServiceInProcess() throws Exception {
		// With true as the third argument, the replies the test expects come from execution in
		// this JVM and not from a server at this URL. Both a refused lock and an empty request
		// behave as they do remotely.
		URL unreachable = new URL("http://127.0.0.1:9/servlet/isf.servlets.gcls.GclsRegisterBlockServlet");
		IServiceClient client = ServiceClientFactory.getInstance().createServiceClient("lockRegister", unreachable, true);
		assertTrue(lock(client, "local", 1800000).getIndLocked());
		GCLSLockOutputStructure refused = lock(client, "local", 1800000);
		assertFalse(refused.getIndLocked());
		assertEquals("local", refused.getEntityId());
		try {
			client.execute(new GCLSLockInputStructure(), new GCLSLockInputStructureMarshaller(),
					new GCLSLockOutputStructure(), new GCLSLockOutputStructureMarshaller());
			fail();
		} catch (RemoteExecutionException e) {
			assertEquals("[ERROR -2] Missing entity or idEntity", e.getMessage());
			assertEquals("A lock request needs lock/entity and lock/idEntity", e.getErrorDescription());
		}
	}

	@Test
	public void multiConfigFactoryUsesItsOwnURLs() throws Exception {
		// The default factory is left with no URLs, so the lock can only succeed through the URLs
		// that MultiConfigServiceClientFactory takes from its own parameters.
		ServiceClientFactory.init(new ServiceClientParamImpl(new HashMap()));
		IServiceClient client = MultiConfigServiceClientFactory.getInstance(new ServiceClientParamImpl(urls(true)))
				.createServiceClient("lockRegister");
		assertTrue(lock(client, "multi", 1800000).getIndLocked());
	}

	/** Runs a main class in a new JVM pointed at the stand-in by the JVM proxy settings; gives its output. */
	public static String runThroughProxy(Class mainClass, int port) throws Exception {
		// Runs the java binary of the current JVM with the same classpath. Standard error is
		// merged into the output so that child failures appear in the assertion message. All
		// output is read before waitFor, so the child cannot block on a full pipe.
		Process process = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"),
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + port,
				mainClass.getName()).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			in.transferTo(out);
		}
		process.waitFor();
		return out.toString();
	}

	@Test
	public void lockTesterRunsThroughTheJVMProxySettings() throws Exception {
		// The child output is passed as the assertion message, so a failure shows what LockTester
		// printed.
		String out = runThroughProxy(LockTester.class, server.getAddress().getPort());
		assertTrue(out, out.contains("lock(): OK"));
		assertTrue(out, out.contains("unlock(): OK"));
	}
}
