package com.cydenex.ocsf.proxyv10.ls;

import java.io.IOException;

/**
 * A lock on one entity, identified by getEntityType and getEntityId.
 */
public interface ILock {

	// Bloquea la relacion
	boolean lock() throws IOException;
	// Desbloquea la relacion
	boolean unlock() throws IOException;
	
	// Retorna el estado del bloqueo
	boolean getIndLocked();
	
	/**
	 * After lock or unlock returns false, callers print getErrorMsg.
	 */
	String getErrorMsg();
	String getUserName();
	String getUserId();
	String getRegisterDate();
	String getRegisterProgram();
	String getEntityType();
	String getEntityId();
	
}
