/*
 * Sends lock and unlock requests for an entity to two remote service methods. The constructor
 * resolves one service client per method through ServiceClientFactory, so an instance must exist
 * before either execute call, and a malformed configured URL becomes URLMethodNotFoundException.
 * executeLock fills a lock request with the fixed timeout and returns the reply structure.
 * executeUnlock sends its request and supplies no reply structure.
 */
package com.cydenex.ocsf.proxyv10.ls;

import com.cydenex.ocsf.proxyv10.sc.IServiceClient;
import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import isf.servlets.InvalidResult;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Remote calls for the GCLS service.
 */
class GCLSRemoteCalls 
{
	/**
	 * Sent as the timeout of every lock request. Callers cannot choose another value through this
	 * class.
	 */
	public static final long DEFAULT_TIME_OUT = 1800000;
	public static final String LOCK_METHOD_NAME = "lockRegister";
	public static final String UNLOCK_METHOD_NAME = "unlockRegister";

	private  IServiceClient scLock;
	private  IServiceClient scUnlock;



	/**
	 * Constructs an instance of the remote calls class.
	 *
	 * @throws URLMethodNotFoundException When cannot find the service configuration
	 */
	public GCLSRemoteCalls() throws URLMethodNotFoundException
	{
		try
		{
			// Both clients are created up front, so a bad configuration for either method makes
			// construction fail, even for a caller that only locks.
			scLock = ServiceClientFactory.getInstance().createServiceClient(LOCK_METHOD_NAME);
			scUnlock = ServiceClientFactory.getInstance().createServiceClient(UNLOCK_METHOD_NAME);
		}
		catch(MalformedURLException mfurle)
		{
			throw new URLMethodNotFoundException(mfurle.getMessage());
		}
	}



	public  GCLSLockOutputStructure executeLock(String entityType, String entityId)
										throws InvalidResult,
										       RemoteExecutionException,
										       IOException
	{
		GCLSLockInputStructure input = new GCLSLockInputStructure();
		GCLSLockInputStructure.Lock lock = new GCLSLockInputStructure.Lock();
		GCLSLockOutputStructure output = new GCLSLockOutputStructure();
		lock.setEntity(entityType);
		lock.setIdEntity(entityId);
		lock.setTimeout(DEFAULT_TIME_OUT);
		input.setLock(lock);

		// The output structure and its marshaller are handed to execute to be filled from the
		// reply, and the method returns that same object.
		scLock.execute(input, new GCLSLockInputStructureMarshaller(), output, new GCLSLockOutputStructureMarshaller());

		return output;
	}


	public  void executeUnlock(String entityType, String entityId)
										   throws InvalidResult,
										          RemoteExecutionException,
										          IOException
	{
		GCLSUnlockInputStructure input = new GCLSUnlockInputStructure();
		GCLSUnlockInputStructure.Lock lock = new GCLSUnlockInputStructure.Lock();
		lock.setEntity(entityType);
		lock.setIdEntity(entityId);
		input.setLock(lock);

		// Only the input marshaller is passed, so no reply content is read. Success is signalled
		// just by returning without an exception.
		scUnlock.execute(input, new GCLSUnlockInputStructureMarshaller());
	}
}
