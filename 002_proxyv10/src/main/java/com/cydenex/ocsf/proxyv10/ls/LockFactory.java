/*
 * Process-wide singleton, created lazily with double-checked locking, that builds a new GCLSLock
 * on every createLock call.
 */
package com.cydenex.ocsf.proxyv10.ls;

import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

public class LockFactory {

    private static final Object CRITICAL_SECTION = new Object();
    
	/**
	 * Volatile so a thread that skips the synchronized block still sees a fully built instance.
	 */
	private static volatile LockFactory instance;
	
	private LockFactory() {
		// NOP
	}
	
	public static LockFactory getInstance() {
		if (instance == null) {
			synchronized (CRITICAL_SECTION) {
				if (instance == null) {
					instance = new LockFactory();
				}
			}
		}
		return instance;
	}
	
	public ILock createLock(String entityType, String entityId) throws URLMethodNotFoundException {
		ILock lock = new GCLSLock(entityType, entityId);
		return lock;
	}
	
}
