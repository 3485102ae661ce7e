/*
 * Queues log activities from any thread and hands them to LogProcessor.log on daemon worker
 * threads. The single resolver's constructor reads num_threads and poll_time, then starts that
 * many workers. planActivityResolution appends to a shared FIFO list and notifies the resolver
 * monitor. Each worker drains the list under its own monitor, then waits on the resolver until
 * notified or until the poll time elapses. dump lets a caller flush the queue itself.
 */
package com.cydenex.ocsf.util.log;

import com.cydenex.ocsf.util.PropertiesHelper;
import com.cydenex.ocsf.util.ResourceFileNotFound;

import java.net.URL;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * Command pattern for log messages delivering.
 * <p>Permits to resolve asynchronously log message requests.</p>
 */
class LogActivityResolver {

	static class LogActivityWorker implements Runnable {

		/**
		 * Both fields are static, so all workers share one resolver and one stop flag; stop on any
		 * worker stops all of them.
		 */
		private static LogActivityResolver lor = null;
		private static boolean bStop = false;
		private int nDelay;

		private Thread ownerThread;

		/**
		 * Requests the workers to stop and wakes up the waiting ones.
		 */
		public void stop() {
			bStop = true;
			synchronized(lor){
				lor.notifyAll();
			}


		}

		public LogActivityWorker(LogActivityResolver lor, int nDelay) {
			super();
			this.lor = lor;
			this.nDelay = nDelay;
		}

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {

			LogActivity log = null;

			ownerThread = Thread.currentThread();
			try {

				while(!bStop) {
					// The worker holds its own monitor for the whole drain, and dump synchronizes
					// on that monitor to wait for a batch to finish.
					synchronized(this) {
						log = lor.getPendingActivity();
						while(log!=null) {
							LogProcessor.log(log);
							if(bStop) break;
							log = lor.getPendingActivity();
						}
					}
					synchronized (lor) {
						// With this timed wait, a missed notify delays an entry by at most nDelay
						// ms. A poll_time of 0 makes the wait last until a notify arrives.
						lor.wait(nDelay);
					}
				}
			} catch (InterruptedException itex) {
				// Immediate termination
			}

		}

	}

	/**
	 * With num_threads 0 no worker starts, so queued entries are written only by dump.
	 */
	private static int nNumThreads = 1; // Default thread count.
	private static int nPollTime = 1000;

	private static LogActivityResolver _instance = null;
	private static Object _objCreationCriticalRegion = new Object();

	// Property names for LogActivityResolver 
	private static String NUM_THREADS = "num_threads";
	private static String POLL_TIME = "poll_time";

	/**
	 * The queue is guarded by its own monitor, which is separate from the resolver monitor used
	 * for wake-ups.
	 */
	private static LinkedList llPendingActivities = null;

	private LogActivityWorker[] workers;

	public static LogActivityResolver getInstance() {

		synchronized (_objCreationCriticalRegion) {
			if(_instance == null)
				_instance = new LogActivityResolver();
		}

		return _instance;

	}


	private LogActivityResolver() {

		llPendingActivities = new LinkedList();

		loadProperties();

		workers = new LogActivityWorker[nNumThreads];

		ThreadGroup threads = new ThreadGroup("Log Workers");

		for(int n=0; n < nNumThreads; n++) {

			workers[n] = new LogActivityWorker(this, nPollTime);
			Thread thrAux = new Thread(threads,workers[n],"log worker " + n);
			thrAux.setDaemon(true); // workers do not keep the JVM alive
			thrAux.start();
		}

	}


	private void loadProperties() {

		URL urlLogProviders = null;

		urlLogProviders = PropertiesHelper.getTypicalPropertiesURL(this.getClass());

		if (urlLogProviders == null) {
			return;
		}

		Properties props=null;

		try {

			props = PropertiesHelper.loadProperties(this.getClass());

			nNumThreads = getPropertyInt(props,NUM_THREADS,nNumThreads);
			nPollTime = getPropertyInt(props,POLL_TIME,nPollTime);

		} catch (ResourceFileNotFound fileNotFoundEx) {
			props = null;
		}

	}


	private static int getPropertyInt(Properties props,String strName,int nDefault) {

		int nValue = nDefault;
		// A non-integer value such as "abc" prints a message to System.err and keeps the default,
		// e.g. 1000 for poll_time.
		String strValue = props.getProperty(strName);
		if (strValue != null) {
			try {
				nValue = Integer.parseInt(strValue);
			} catch (NumberFormatException exc) {
				// defaulting
				System.err.println(LogActivityResolver.class.getName() + ".getPropertyInt: Invalid number format for property '"
						+ strName + "' (" + strValue + "); using default value " + nDefault);
			}
		}
		return nValue;
	}

	public void dump() {

		LogActivity activity = getPendingActivity();
		while(activity != null) {

			LogProcessor.log(activity);
			activity = getPendingActivity();
		}

		// Wait for every worker to finish the batch it is processing.
		for(int index=0; index<workers.length; index++) {
			// Entering this empty block waits until that worker leaves its drain loop, so batches
			// already taken are logged before dump returns.
			synchronized (workers[index]) {
			}
		}
	}


	public void planActivityResolution(LogActivity logActivity) {

		synchronized (llPendingActivities) {
			llPendingActivities.add(logActivity);
		}
		synchronized (this) {
			// notify wakes one waiting worker; the others resume on their timeout.
			notify();
		}

	}

	public LogActivity getPendingActivity() {

		synchronized (llPendingActivities) {
			if (llPendingActivities.size() > 0) {
				try {
					LogActivity activity = (LogActivity) llPendingActivities.removeFirst();
					return activity;
				} catch (NoSuchElementException e) {
				}
			}
		}
		return null;

	}

}
