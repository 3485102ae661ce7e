package com.cydenex.ocsf.util.log;

import com.cydenex.ocsf.util.PropertiesHelper;
import com.cydenex.ocsf.util.ResourceFileNotFound;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Decorator that gives log methods to client classes plus accepts logging levels customization.
 * Log level activation is defined through
 * {@linkplain PropertiesHelper Properties file}:
 * <ul>
 *   <li> 1 - Informational</li>
 *   <li> 2 - Critical Error (Failure)</li>
 *   <li> 3 - An Error</li>
 *   <li> 4 - Warnings</li>
 *   <li> 5 - Detail</li>
 *   <li> 6 - Trace (Most detailed log information includes object-values tracing)</li>
 *  </ul>
 */
public class Log {

	/**
	 * Range-style setting, read only when reportable_level_codes is absent.
	 */
	private static final String MAX_TRACE_LEVEL_PROP_TAG = "max_trace_level";
	
	/**
	 * This property defines the reportable levels;
	 * <ul>
	 *     <li>To see informational, errors and detail logs activate levels 1,3 and 5.</li>
	 *     <li>Put any not numeric value to silent all log levels.</li>
	 * </ul>
	 * <p>
	 *   Example :  To include informational, warnings, and trace levels : <code>reportable_level_codes=1,4,6</code>
	 * </p>
	 */
	public static final String REPORTABLE_LEVEL_CODES_PROP_TAG = "reportable_level_codes";
	/**
	 * Level codes separator char.
	 */
	public static final char REPORTABLE_LEVEL_CODES_PROP_SEPARATOR = ',';
	/**
	 * To deactivate all log activity
	 */
	public static final int DEACTIVATE_LEVEL = ILog.DEACTIVATE_LEVEL;
	/**
	 * To define 'info' log level.
	 */
	public static final int INFO_LEVEL = ILog.INFO_LEVEL;
	/**
	 * To define a critical failures log level.
	 */
	public static final int CRITICAL_ERROR_LEVEL = ILog.CRITICAL_ERROR_LEVEL;
	/**
	 * To define 'general errors' log level.
	 */
	public static final int ERROR_LEVEL = ILog.ERROR_LEVEL;
	/**
	 * To define 'warnings' log level.
	 */
	public static final int WARNING_LEVEL = ILog.WARNING_LEVEL;
	/**
	 * To define 'detail' log level.<br>
	 * <em>Detail</em> level increases log request details to include non so typical 
	 * information like method parameters values.
	 */
	public static final int DETAIL_LEVEL = ILog.DETAIL_LEVEL;
	/**
	 * Applicable to log every step of a requested method inside the method.
	 * <br>
	 * The convention is,
	 * <ul>
	 * <li>Class scope: The trace should be issued for instance attributes manipulations;</li>
	 * <li>Methods scope : Access to class attributes;</li>
	 * <li>Block scope : Objects creation, important for tracing memory consuming. </li>
	 * </ul>
	 */
	public static final int TRACE_LEVEL = ILog.TRACE_LEVEL;
	/**
	 * To handle inner Log facility work. Use it to send a message to be processed by all
	 * active log providers that says do not consider in the log activity response resolution and
	 * log level report logic.
	 */
	public static final int INNER_LEVEL = -1;
	/**
	 * Defines the default trace level as default properties fallback.
	 */
	// Default to always have informational, critical error and error level reportable.
	private static int DEFAULT_TRACE_LEVEL = ILog.ERROR_LEVEL;

	/**
	 * Size of bReportableLevels, fixed when the singleton is built. Level n maps to slot n-1.
	 */
	protected static int MAX_LEVELS = 6;

	private static Object _objCreationCriticalRegion = new Object();
	private static Log _instance = null;

	/**
	 * All levels start off, and loadLogProperties only switches levels on.
	 */
	private final boolean[] bReportableLevels = new boolean[MAX_LEVELS];

	/**
	 * Maximum reportable level when levels are defined as a range
	 * based on the 'max_trace_level' property.
	 */
	private int _nActualTraceLevel = Log.DEACTIVATE_LEVEL;


	private Log() {

		this.loadLogProperties();

	}

	/**
	 * Every call takes the lock. The constructor, and so the property loading, runs once per
	 * process.
	 */
	public static Log getInstance() {

		synchronized (_objCreationCriticalRegion) {

			if(_instance == null) {
				_instance = new Log();
			}


		}

		return _instance;

	}

	public void dump() {
		// Force logs dump
		LogActivityResolver.getInstance().dump();
	}

	/**
	 * @param logString
	 */
	public void criticalError(String logString) {
		log(ILog.CRITICAL_ERROR_LEVEL, logString);
	}

	/**
	 * @param logString
	 */
	public void error(String logString) {
		log(ILog.ERROR_LEVEL, logString);
	}

	/**
	 * @param logString
	 */
	public void warning(String logString) {
		log(ILog.WARNING_LEVEL, logString);
	}

	/**
	 * @param logString
	 */
	public void info(String logString) {
		log(ILog.INFO_LEVEL, logString);
	}

	/**
	 * @param logString
	 */
	public void detail(String logString) {
		log(ILog.DETAIL_LEVEL, logString);
	}
	/**
	 * Trace level log requests has the most detailed log level and usually includes object values.
	 * 
	 * @param logString
	 */
	public void trace(String logString) {
		log(ILog.TRACE_LEVEL, logString);
	}

	/**
	 * Checks whether the supplied level is reportable.
	 * 
	 * @param nLevel The level whose desired report state will be checked.
	 * @return True if current reportable level set matches 'nLevel' argument.
	 */
	public boolean isLevelReportable(int nLevel) {
		// nLevel must be 1..MAX_LEVELS. A value of 0, INNER_LEVEL or anything above 6 throws
		// ArrayIndexOutOfBoundsException.
		return bReportableLevels[nLevel -1 ];
	}

	/**
	 * Sets 'nLevel' traces as reportable.
	 * 
	 * @param nLevel The level to set as reportable.
	 */
	protected void setLevelReportable(int nLevel) {
		setLevelReportable(nLevel, true);
	}

	/**
	 * If 'bMode' argument is TRUE traces of level 'nLevel' will be reported and, 
	 * for FALSE argument value will not be reported.
	 * 
	 * @param nLevel
	 * @param bMode If false silents the logging of level 'nLevel'.
	 */
	protected void setLevelReportable(int nLevel, boolean bMode) {

		--nLevel; // Align nLevel field to array index beginning 'zero' base.

		// Out-of-range levels are ignored here, unlike in isLevelReportable.
		if((nLevel >= 0) && (nLevel < bReportableLevels.length))
		{
			bReportableLevels[nLevel] = bMode;
		}
	}
	/**
	 * Allows to activate and deactivate specified levels of reportable logs.
	 * 
	 * @param nLevel
	 * @param bMode If false silents the logging of level 'nLevel'.
	 */
	public void setLevel(int nLevel,boolean bMode) {
		setLevelReportable(nLevel, bMode);
		// Log action
		innerLog("Reportable level " + nLevel + " set to " + bMode);
	}

	/**
	 * This method defines traces of levels up to 'nMaxLevel' to be reported.
	 * 
	 * @param nMaxLevel Level number 'zero' is equivalent to DEACTIVATE_LEVEL. A negative
	 *                  value silents all levels and a value greater than the maximum
	 *                  allowed level makes all levels reportable.
	 */
	public void setMaxLevel(int nMaxLevel) {

		// Levels at or below nMaxLevel go on and the rest go off. For example, setMaxLevel(3)
		// enables info, critical error and error and silences 4 to 6, while 0 or a negative value
		// silences all.
		for(int i=1; i<=MAX_LEVELS; i++) {
			setLevelReportable(i, (i <= nMaxLevel));
		}
		// Log action
		innerLog("Max level set to " + nMaxLevel);
	}


	/**
	 * Log implemented method.
	 * 
	 * @param nTraceLevel
	 * @param logString
	 */
	protected void log(int nTraceLevel, String logString) {

		// The Throwable captures the caller's stack now, and the thread name is read now. Both are
		// needed because delivery happens later on a worker thread.
		if(isLevelReportable(nTraceLevel)) {

			LogActivity lo = new LogActivity(nTraceLevel, logString, new Throwable(), Thread.currentThread().getName());
			LogActivityResolver lor = LogActivityResolver.getInstance();
			lor.planActivityResolution(lo);
		}

	}
	/**
	 * It routes the log message to the log processors at 'TRACE_LEVEL',
	 * whatever the actual reportable levels setup is.
	 * 
	 * @param logString
	 */
	private void innerLog(String logString) {

		// Bypasses bReportableLevels, so level changes are queued even when tracing is off.
		// Providers still receive the message as TRACE_LEVEL.
		LogActivity lo = new LogActivity(ILog.TRACE_LEVEL, logString, new Throwable(), Thread.currentThread().getName());
		LogActivityResolver lor = LogActivityResolver.getInstance();
		lor.planActivityResolution(lo);
	}

	/**
	 * This method attempts to load Log properties from the typical properties file stored at resources.
	 */
	protected void loadLogProperties() {

		Properties props = null;

		try {

			props = PropertiesHelper.loadProperties(this.getClass());

		} catch (ResourceFileNotFound fileNotFoundEx) {
			props = null;
		}

		// Precedence: with no file, levels 1 to DEFAULT_TRACE_LEVEL (1, 2, 3) are enabled.
		// Otherwise reportable_level_codes wins over max_trace_level.
		if(props == null) {

			// Set default properties fallback.
			for(int i=1; i<=DEFAULT_TRACE_LEVEL; i++) {
				setLevelReportable(i);
			}
			return;
		}

		// ReportableLevels is like: 1,2,4,5,...
		String strValAux = props.getProperty(Log.REPORTABLE_LEVEL_CODES_PROP_TAG);
		if(strValAux == null) {
			// Default to old style, max level based.
			strValAux = props.getProperty(MAX_TRACE_LEVEL_PROP_TAG);
			if(strValAux == null) {
				// _nActualTraceLevel is set only on this range path. A non-numeric value falls
				// back to 3.
				_nActualTraceLevel = DEFAULT_TRACE_LEVEL;
			} else {
				try {
					_nActualTraceLevel = Integer.parseInt(strValAux);
				} catch (NumberFormatException nfe) {
					_nActualTraceLevel = DEFAULT_TRACE_LEVEL;
				}
			}
			// Set default properties fallback.
			for(int i=1; i<=_nActualTraceLevel; i++) {
				setLevelReportable(i);
			}
		} else {

			// Only listed levels are enabled. "1, 4,6" enables 1, 4 and 6, and an empty or
			// non-numeric list enables none. Numbers outside 1..6 are dropped by
			// setLevelReportable.
			StringTokenizer st = new StringTokenizer(strValAux, String.valueOf(Log.REPORTABLE_LEVEL_CODES_PROP_SEPARATOR));
			int n = st.countTokens();
			for(int i=0; i<n; i++) {
				try {
					int nLevel = Integer.parseInt(st.nextToken().trim());
					setLevelReportable(nLevel);
				} catch (NumberFormatException nfe) {
					// Non numeric codes are ignored.
				}
			}

		}

	}

	public static int getMaxLevels() {
		return MAX_LEVELS;
	}


}
