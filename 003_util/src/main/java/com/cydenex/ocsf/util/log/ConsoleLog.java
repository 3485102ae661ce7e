/*
 * Writes each log request to the console as one tab-separated line. Critical-error and error
 * levels go through logErr to System.err, and the other four levels go through log to System.out.
 * Before the first line on each stream, a banner with the current time is printed once per stream.
 * composeLine builds the line from the ExecutionInfo fields and a level tag, and write prints it
 * when both stream and text are non-null.
 */
package com.cydenex.ocsf.util.log;

import com.cydenex.ocsf.util.DateConverse;

import java.io.PrintStream;
import java.util.Date;

class ConsoleLog implements ILog {

	/**
	 * Four-character tags for the third column; composeLine picks one by level number.
	 */
	private static String CRITICAL_ERROR_TAG = "ERR+";
	private static String ERROR_TAG = "ERRO";
	private static String WARNING_TAG = "WARN";
	private static String INFO_TAG = "INFO";
	private static String DETAIL_TAG = "DETA";
	private static String TRACE_TAG = "TRAC";

	/**
	 * There is one monitor and one flag per stream, so the error and info banners are each written
	 * at most once, independently.
	 */
	private static Object _obCritErr = new Object();
	private static Object _obCritOut = new Object();
	private static boolean _bErrInitialized = false;
	private static boolean _bOutInitialized = false;

	public ConsoleLog() {
		super();
	}

	/**
	 * @see com.cydenex.ocsf.util.log.ILog#criticalError(ExecutionInfo, java.lang.String)
	 */
	public void criticalError(ExecutionInfo ei, String logString) {
		logErr(Log.CRITICAL_ERROR_LEVEL, ei, logString);
	}

	/**
	 * @see com.cydenex.ocsf.util.log.ILog#error(ExecutionInfo, java.lang.String)
	 */
	public void error(ExecutionInfo ei, String logString) {
		logErr(Log.ERROR_LEVEL, ei, logString);
	}

	/**
	 * @see com.cydenex.ocsf.util.log.ILog#warning(ExecutionInfo, java.lang.String)
	 */
	public void warning(ExecutionInfo ei, String logString) {
		log(Log.WARNING_LEVEL, ei, logString);
	}

	/**
	 * @see com.cydenex.ocsf.util.log.ILog#info(ExecutionInfo, java.lang.String)
	 */
	public void info(ExecutionInfo ei, String logString) {
		log(Log.INFO_LEVEL, ei, logString);
	}

	/**
	 * @see com.cydenex.ocsf.util.log.ILog#detail(ExecutionInfo, java.lang.String)
	 */
	public void detail(ExecutionInfo ei, String logString) {
		log(Log.DETAIL_LEVEL, ei, logString);
	}

	public void trace(ExecutionInfo ei, String logString) {
		log(Log.TRACE_LEVEL, ei, logString);
	}

	/**
	 * Null counts as zero so the capacity estimate cannot throw; e.g. null gives 0 and "abc" gives
	 * 3.
	 */
	private static int getNoNullLength(String str) {
		if (str == null) {
			return 0;
		} else {
			return str.length();
		}
	}

	/**
	 * @param nTraceLevel
	 * @param ei
	 * @param logString
	 * @return
	 */
	private String composeLine(int nTraceLevel, ExecutionInfo ei, String logString) {
		// This is only an initial capacity: 30 is a fixed allowance for the date, six tabs and the
		// tag. A low estimate just makes the buffer grow.
		int nLen = 30 + getNoNullLength(ei.getThreadId()) + getNoNullLength(ei.getClassName()) + getNoNullLength(ei
				.getMethodName()) + getNoNullLength(ei.getLinePos()) + getNoNullLength(logString);
		StringBuffer strBuff = new StringBuffer(nLen);
		String string = DateConverse.dateToString_ddMMyyhhmmss(new Date());
		strBuff.append(string);
		strBuff.append("\t");
		strBuff.append(ei.getThreadId());
		strBuff.append("\t");
		// A level outside 1..6 matches no case and leaves the tag column empty; e.g. level 0
		// yields two adjacent tabs.
		switch (nTraceLevel) {
		case Log.INFO_LEVEL:
			strBuff.append(INFO_TAG);
			break;
		case Log.CRITICAL_ERROR_LEVEL:
			strBuff.append(CRITICAL_ERROR_TAG);
			break;
		case Log.ERROR_LEVEL:
			strBuff.append(ERROR_TAG);
			break;
		case Log.WARNING_LEVEL:
			strBuff.append(WARNING_TAG);
			break;
		case Log.DETAIL_LEVEL:
			strBuff.append(DETAIL_TAG);
			break;
		case Log.TRACE_LEVEL:
			strBuff.append(TRACE_TAG);
			break;
		}
		strBuff.append("\t");
		strBuff.append(ei.getClassName());
		strBuff.append("\t");
		strBuff.append(ei.getMethodName());
		strBuff.append("\t");
		// A frame such as "(Native Method)" has no ':' or ',' to parse, so it leaves the line
		// position null. Printing "?" keeps the column count fixed.
		if (ei.getLinePos() == null) {
			strBuff.append("?");
		} else {
			strBuff.append(ei.getLinePos());
		}
		strBuff.append("\t");
		strBuff.append(logString);

		return strBuff.toString();
	}

	/**
	 * @param nTraceLevel
	 * @param ei
	 * @param logString
	 */
	protected void logErr(int nTraceLevel, ExecutionInfo ei, String logString) {
		// The first check, outside the lock, skips locking once the banner is out. The recheck
		// inside the lock stops two threads from both printing it.
		if (!_bErrInitialized) {

			synchronized (_obCritErr) {
				if (!_bErrInitialized) {
					ConsoleLog.write(System.err, " -------------------------------------------------------  \r\n Error log initialized : " + DateConverse.dateToString_ddMMyyhhmmss(new Date()) + " \r\n ------------------------------------------------------- ");
					_bErrInitialized = true;
				}
			}

		}
		ConsoleLog.write(System.err, composeLine(nTraceLevel, ei, logString));
	}

	/**
	 * @param nTraceLevel
	 * @param ei
	 * @param logString
	 */
	protected synchronized void log(int nTraceLevel, ExecutionInfo ei, String logString) {

		// This is the same banner pattern as logErr, for System.out. Because this method is also
		// synchronized on the instance, its lines are composed and printed one at a time.
		if (!_bOutInitialized) {

			synchronized (_obCritOut) {
				if (!_bOutInitialized) {
					ConsoleLog.write(System.out, " -------------------------------------------------------  \r\n Info log initialized : " + DateConverse.dateToString_ddMMyyhhmmss(new Date()) + " \r\n ------------------------------------------------------- ");
					_bOutInitialized = true;
				}
			}

		}
		ConsoleLog.write(System.out, composeLine(nTraceLevel, ei, logString));
	}

	/**
	 * @param pr
	 * @param str
	 */
	protected static void write(PrintStream pr, String str) {
		// Null stream or null text is dropped rather than printed.
		if ((pr != null) && (str != null)) {
			pr.println(str);
		}
	}

}
