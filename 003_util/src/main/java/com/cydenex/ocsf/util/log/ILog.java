package com.cydenex.ocsf.util.log;

/**
 * Pattern interface to log providers implementations. It defines the log levels.
 */
public interface ILog
{

	/**
	 * To deactivate all log activity
	 */
	public int DEACTIVATE_LEVEL = 0;
	/**
	 * To define 'info' log level.
	 */
	public int INFO_LEVEL = 1;
	/**
	 * To define a critical failures log level.
	 */
	public int CRITICAL_ERROR_LEVEL = 2;
	/**
	 * To define 'general errors' log level.
	 */
	public int ERROR_LEVEL = 3;
	/**
	 * To define 'warnings' log level.
	 */
	public int WARNING_LEVEL = 4;
	/**
	 * To define 'detail' log level.<br>
	 * <em>Detail</em> level increases log request details to include non so typical 
	 * information like method parameters values.
	 */
	public int DETAIL_LEVEL = 5;
	/**
	 * Applicable to log every step of a requested method inside the method.
	 * <br>
	 * Following conventions,
	 * <ul>
	 * <li>Class scope: The trace should be issued for instance attributes manipulations;</li>
	 * <li>Methods scope : Access to class attributes;</li>
	 * <li>Block scope : Objects creation, important for tracing memory consuming. </li>
	 * </ul>
	 */
	public int TRACE_LEVEL = 6;

	/**
	 * Log a failure.
	 * 
	 * @param ei - Execution information
	 * @param logString - Failure description. 
	 */
	public abstract void criticalError(ExecutionInfo ei, String logString);

	/**
	 * Log an ordinary failure like unknown attribute name and any data related question
	 * that are not considered a critical failure for the instatiating caller.
	 * 
	 * @param ei - Execution information
	 * @param logString - ordinary failure description.
	 */
	public abstract void error(ExecutionInfo ei, String logString);

	/**
	 * Log non valid data values. This log is in order to bring to local log information like
	 * invalid attributes names, invalid end point, invalid login data ...
	 * This kind of log information is not fit to be sent back to caller by any reason.
	 * 
	 *  @param ei - Execution information
	 *  @param logString - Warning description.
	 */
	public abstract void warning(ExecutionInfo ei, String logString);

	/**
	 * Log some information about connection : Connection establishing and closing.
	 * 
	 *  @param ei - Execution information
	 *  @param logString - short description. 
	 */
	public abstract void info(ExecutionInfo ei, String logString);

	/**
	 *  Provide for more detailed information. It may include method calling sequence that finally brought the caller to any ordinary or critical failure found.
	 *  
	 *  @param ei - Execution information
	 *  @param logString - short description.
	 */
	public abstract void detail(ExecutionInfo ei, String logString);

	/**
	 * Applicable to log every step of a requested method inside the method.
	 * <br>
	 * Following conventions,
	 * <ul>
	 * <li>Class scope: trace instance attributes manipulations;</li>
	 * <li>Methods scope : trace access to class attributes;</li>
	 * <li>Block scope : trace objects creation, important for tracing memory consuming. </li>
	 * </ul>
	 * 
	 *  @param ei - Execution information
	 *  @param logString - short description.
	 */
	public abstract void trace(ExecutionInfo ei, String logString);

}
