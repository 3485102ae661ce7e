/*
 * Command-line check that gives the service client factory lock and unlock URLs, locks one entity
 * and prints OK or the lock's error message. It then unlocks the entity and prints the result the
 * same way. Any exception is printed as a stack trace.
 */
package com.cydenex.ocsf.proxyv10.ls;

import com.cydenex.ocsf.proxyv10.sc.IServiceClientParam;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientParamImpl;

import java.util.HashMap;
import java.util.Map;

class LockTester {

	public static void main(String args[]) {
		try {
			boolean retVal = false;
			
			String entityType = "PLAN_MAINTENANCE";
			String entityId   = "3";
			
			// The keys lockRegister and unlockRegister both map to the same servlet address.
			Map urls = new HashMap();
			urls.put("lockRegister", "http://lockserver.example/arqv10/servlet/isf.servlets.gcls.GclsRegisterBlockServlet");
			urls.put("unlockRegister", "http://lockserver.example/arqv10/servlet/isf.servlets.gcls.GclsRegisterBlockServlet");
			
			IServiceClientParam param = new ServiceClientParamImpl(urls);

			ServiceClientFactory.init(param);
						
			ILock lock = LockFactory.getInstance().createLock(entityType, entityId);
			retVal = lock.lock();
			
			System.out.print("lock(): ");
			if (!retVal) {
				System.out.println(lock.getErrorMsg());
			} else {
				System.out.println("OK");
			}

			// Unlock is attempted even when lock() returned false.
			retVal = lock.unlock();
			
			System.out.print("unlock(): ");
			if (!retVal) {
				System.out.println(lock.getErrorMsg());
			} else {
				System.out.println("OK");
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
