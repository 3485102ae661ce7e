package com.cydenex.ocsf.util.log;

import java.util.StringTokenizer;

class LogHelper {

	private static String LOG_CLASS = null;

    private static final String MARK_AT = "at ";

	static {
		// Matching is by substring, so any frame whose class name starts with this name, such as
		// LogHelper or LogActivity, counts as a Log frame.
		LOG_CLASS = Log.class.getName();
	}

	/**
	 * Extracts trace info from 'strTrace' and returns it packaged as a structured
	 * information object at ExecutionInfo type.
	 * <p>IMPORTANT : Information returned is actually extracted from the first stack entry following the Log class entries.</p>
	 * 
	 * @param strTrace Execution stack trace. @see {@link java.lang.Throwable#printStackTrace()}
	 * 
	 * @return Execution info packaged into ExecutionInfo object type.
	 */
	public static ExecutionInfo getExecutionInfo( String strTrace ) {

		ExecutionInfo ei = null;
		final int SEARCH_ORIGIN = 0;
		final int LOK_FOR_ORIG_CALL = 1;
		final int GOT_ORIG_CALL = 2;
		int nState = SEARCH_ORIGIN;
		String strLine = null;

		// strTrace must have at least one line, or nextToken throws NoSuchElementException.
		StringTokenizer stk = new StringTokenizer(strTrace, System.getProperty("line.separator"));

		// Skips the first line, the Throwable description
		int nTokens = stk.countTokens() - 1;
		strLine = stk.nextToken();

		// Skips frames until the first Log frame, then takes the first frame after the Log frames.
		// For the frames Log.log, Log.info, App.run, the result is App.run.
		for(int i=0; ((nState < GOT_ORIG_CALL) && (i<nTokens)); i++) { // Get original context
			strLine = stk.nextToken();
			if(nState == SEARCH_ORIGIN) {
				if ( strLine.indexOf( LOG_CLASS ) >= 0 ) {
					nState = LOK_FOR_ORIG_CALL;
				}

			} else {
				if ( strLine.indexOf( LOG_CLASS ) < 0 ) {
					nState = GOT_ORIG_CALL;
					ei = parseStackTraceLine(strLine);
				}
			}

		}

		// Fallback in case the last available stack line is to be used whatever it is.
		if(ei == null && strLine != null) {
			ei = parseStackTraceLine(strLine);
		}

		return ei;

	}

	/**
	 * Format is like:
	 * <code>
	 *   Throwable.fillInStackTrace(Native Method)
	 *   Throwable.fillInStackTrace(Throwable.java:49)
	 *   Throwable.&#060;init&#062;(Throwable.java:34)
	 *   Throwable.&#060;init&#062;(Throwable.java:50)
	 *   TestApp1.logLoadItem(TestApp1.java:523)
	 * </code>
	 * @param strTrace
	 * @return
	 */
	private static ExecutionInfo parseStackTraceLine( String strTrace ) {

		ExecutionInfo ei = new ExecutionInfo();
		// Gather information at at position:
		// at TestApp.parseStackTraceLine (TestApp.java:57)
		int start = strTrace.indexOf( MARK_AT );
		// Example: "\tat com.x.App.run(App.java:57)" gives class com.x.App, method run and line
		// position 57. A "(Native Method)" frame has no ':' or ',', so its line position stays
		// null.
		if ( start >= 0 ) {
			start += MARK_AT.length();
			int argsStart = strTrace.indexOf( '(', start );
			if ( argsStart >= 0 ) {
				argsStart++;
				int argsEnd = strTrace.lastIndexOf( ')' );
				if ( argsEnd >= argsStart ) {
					// LINE POSITION
					int separator = strTrace.indexOf( ':', argsStart );
					if ( separator < 0 ) {
						separator = strTrace.indexOf( ',', argsStart );
					}
					if ( separator >= 0 ) {
						ei.setLinePos(strTrace.substring(separator +1, argsEnd));
					}
				}
				// METHOD
				int dot = strTrace.lastIndexOf( '.', argsStart );
				if ( dot >= 0 ) {
					ei.setMethodName(strTrace.substring( dot + 1, argsStart - 1 ));
					// CLASS
					String strClass = strTrace.substring( start, dot );
					ei.setClassName(strClass);
				}
			}
		}

		return ei;
	}

}
