package com.cydenex.ocsf.util.log;

import com.cydenex.ocsf.util.PropertiesHelper;
import com.cydenex.ocsf.util.ResourceFileNotFound;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Command pattern Client.
 * Handles log message response action following commands installed into commands registrar.<br>
 * Uses the defined property 'providers' under/table name file (see package naming) and loads
 * the listed log providers.
 */
class LogProcessor
{

	/**
	 * Lazily built singleton holding one instance of each provider class listed in the providers
	 * properties.
	 */
	static class LogServicesContainer{

		private static volatile LogServicesContainer _instance = null;
		private static String PROVIDERS = "providers";
		private static String DEFAULT_PROVIDER = "com.cydenex.ocsf.util.log.ConsoleLog";
		private static AbstractList abslAvailableLogServices = null;
		private static Object _objCreationCriticalRegion = new Object();

		public static LogServicesContainer getInstance() {

			if(_instance == null) {
				synchronized (_objCreationCriticalRegion) {
					if(_instance == null)
						_instance = new LogServicesContainer();
				}
			}

			return _instance;

		}

		private LogServicesContainer(){
			loadAvailableLogServices();
		}

		protected void loadAvailableLogServices() {

			abslAvailableLogServices = new ArrayList();

			Properties props = null;

			try {

				props = PropertiesHelper.loadProperties(this.getClass(), PROVIDERS);

			} catch (ResourceFileNotFound fileNotFoundEx) {
				props = null;
			}

			// With no providers file, only ConsoleLog is used.
			if(props == null) {

				// Set default properties fallback.
				props = new Properties();
				props.setProperty(PROVIDERS, LogServicesContainer.DEFAULT_PROVIDER);

			}

			Enumeration enumeration = null;
			String strClassName = null;
			Class clLog = null;
			ILog log = null;

			// Instantiate every listed provider class
			enumeration = props.elements();
			// Property values, not keys, are the class names, so any key works. Properties is a
			// Hashtable, so provider order does not follow the file. A class listed twice is
			// instantiated twice and logs twice.
			while(enumeration.hasMoreElements()) {

				strClassName = (String)enumeration.nextElement();
				try {

					clLog = Class.forName(strClassName.trim());
					// Each provider needs an accessible no-arg constructor and must implement
					// ILog. Any failure skips that entry without notice, which can leave the list
					// empty so that every message is dropped.
					log = (ILog)clLog.newInstance();
					abslAvailableLogServices.add(log);

				} catch (Exception e) {
					// Providers that cannot be loaded are skipped.
				} finally {
					strClassName = null;
					clLog = null;
					log = null;
				}

			}

		}

		public AbstractList getLogServicesList() {
			return abslAvailableLogServices;
		}


	}

	public LogProcessor() {
		super();
	}


	private static String PROVIDERS = "providers";

	private static String CONFIG = "config";
	private static String MAX_TRACE_LEVEL_PROP_TAG = "max_trace_level";


	/**
	 * Value is like: 1,2,4,5,...
	 */
	public static final String REPORTABLE_LEVEL_CODES_PROP_TAG = "reportable_level_codes";	
	public static final char REPORTABLE_LEVEL_CODES_PROP_SEPARATOR = ',';

	/**
	 * Log implemented method.
	 * Actual log activity: Resolves Log request sending it to all available Log services.
	 * It is invoked by LogActivityResolver actions processors.
	 * 
	 * @param logActivity
	 */
	protected static void log(LogActivity logActivity) {

		// The caller location is parsed once, and the same ExecutionInfo is shared by every
		// provider.
		ExecutionInfo ei = LogHelper.getExecutionInfo(logActivity.getStack());

		ei.setThreadId(logActivity.getThreadId());

		AbstractList abslAvailableLogServices = LogServicesContainer.getInstance().getLogServicesList();

		ILog logprovider = null;
		int nNumLogProviders = abslAvailableLogServices.size();
		int nTraceLevel = logActivity.getLevel();
		String logString = logActivity.getMessage();

		// Route log request to all available providers.
		// Send secuentially all providers the trace.
		for(int n=0; n < nNumLogProviders ; n++) {
			logprovider = (ILog)abslAvailableLogServices.get(n);

			// Levels outside 1 to 6, such as INNER_LEVEL, match no case and reach no provider.
			switch (nTraceLevel) {
			case Log.INFO_LEVEL:
				logprovider.info(ei, logString);
				break;
			case Log.CRITICAL_ERROR_LEVEL:
				logprovider.criticalError(ei, logString);
				break;
			case Log.ERROR_LEVEL:
				logprovider.error(ei, logString);
				break;
			case Log.WARNING_LEVEL:
				logprovider.warning(ei, logString);
				break;
			case Log.DETAIL_LEVEL:
				logprovider.detail(ei,logString);
				break;
			case Log.TRACE_LEVEL:
				logprovider.trace(ei,logString);
				break;
			}

			logprovider = null;
		}

	}

}
