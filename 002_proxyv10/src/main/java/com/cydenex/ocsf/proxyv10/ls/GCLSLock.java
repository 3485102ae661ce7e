package com.cydenex.ocsf.proxyv10.ls;

import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;
import com.cydenex.ocsf.util.log.Log;

import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;

import java.io.IOException;

/**
 * Lock of an entity held through the remote lock service.
 */
class GCLSLock implements ILock
{
	/**
	 * Used as the error message when the server answers without granting the lock.
	 */
	public static final String DEFAULT_ERROR_MSG = "[ERROR -3] Entity is already locked";
	private boolean indLocked;
	private String userName;
	private String userId;
	private String entityType;
	private String entityId;
	private String registerProgram;
	private String registerDate;
	private String errorMsg;
	private GCLSRemoteCalls server;



	/**
	 * Constructs an instance of the lock class.
	 *
	 * @param entityType The type of entity for lock.
	 * @param entityId The id of entity for lock.
	 * @throws URLMethodNotFoundException when cannot find the service configuration
	 */
	public GCLSLock(String entityType, String entityId) throws URLMethodNotFoundException
	{
		this.entityType = entityType;
		this.entityId = entityId;
		// Both service clients are resolved here, so a missing configuration fails at construction
		// rather than at the first lock call.
		this.server = new GCLSRemoteCalls();
		
		init();

	}



	/**
	 * Clears the outcome of any previous call. lock and unlock both call this first, so the
	 * getters never report a stale holder or message.
	 */
	private void init()
	{
		indLocked = false;
		userName = null;
		userId = null;
		registerProgram = null;
		registerDate = null;
		errorMsg = null;
	}



	/**
	 * Locks the entity.
	 *
	 * @return True if the server locks the entity.
	 * @throws IOException When IO fails.
	 */
	public boolean lock() throws IOException
	{
		boolean retVal = false;

		init();

		try
		{
			// The holder fields are copied even when the lock is refused, so they can describe who
			// currently holds it.
			GCLSLockOutputStructure lock = server.executeLock(this.entityType, this.entityId);

			this.indLocked = lock.getIndLocked();
			this.userName = lock.getUserName();
			this.userId = lock.getUserId();
			this.registerProgram = lock.getRegisterProgram();
			this.registerDate = lock.getRegisterDate();

			// A refusal is not an exception. It yields false and DEFAULT_ERROR_MSG.
			if (!this.indLocked)
				this.errorMsg = DEFAULT_ERROR_MSG;

			retVal = this.indLocked;
		}
		catch (RemoteExecutionException ree)
		{
			// Remote errors keep only their message and are not logged, unlike the structure
			// errors below. IOException propagates to the caller.
			this.errorMsg = ree.getMessage();
		}
		catch(InvalidRequest ireq)
		{
			this.errorMsg = ireq.toString();
			Log.getInstance().error(this.errorMsg);
		}
		catch (InvalidResult ires)
		{
			this.errorMsg = ires.toString();
			Log.getInstance().error(this.errorMsg);
		}

		return retVal;
	}



	/**
	 * Unlocks the entity.
	 *
	 * @return True if the server unlocks the entity.
	 * @throws IOException When IO fails.
	 */
	public boolean unlock() throws IOException
	{
		boolean retVal = false;

		init();

		try
		{
			// A call that returns without an exception counts as success, since no reply is read.
			server.executeUnlock(this.entityType, this.entityId);

			this.indLocked = false;

			retVal = true;
		}
		catch (RemoteExecutionException ree)
		{
			this.errorMsg = ree.getMessage();
		}
		catch (InvalidResult ires)
		{
			this.errorMsg = ires.toString();
			Log.getInstance().error(this.errorMsg);
		}

		return retVal;
	}



	/**
	 * Allows to know if the entity is locked.
	 *
	 * @return Indicator of whether or not the element is locked.
	 */
	public boolean getIndLocked()
	{
		return this.indLocked;
	}



	/**
	 * Returns the error message.
	 *
	 * @return In the event of a failure returns the failure message, null otherwise.
	 */
	public String getErrorMsg()
	{
		return this.errorMsg;
	}



	/**
	 * Bean method for property entityId
	 */
	public String getEntityId()
	{
		return entityId;
	}



	/**
	 * Bean method for property entityType
	 */
	public String getEntityType()
	{
		return entityType;
	}



	/**
	 * Bean method for property registerDate
	 */
	public String getRegisterDate()
	{
		return registerDate;
	}



	/**
	 * Bean method for property registerProgram
	 */
	public String getRegisterProgram()
	{
		return registerProgram;
	}



	/**
	 * Bean method for property userId
	 */
	public String getUserId()
	{
		return userId;
	}



	/**
	 * Bean method for property userName
	 */
	public String getUserName()
	{
		return userName;
	}
}
