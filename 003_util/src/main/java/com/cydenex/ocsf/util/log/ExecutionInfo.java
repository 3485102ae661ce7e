package com.cydenex.ocsf.util.log;

/**
 * Holds the caller's location parsed from one stack line. Every field may be null, for example the
 * line position of a native frame. The thread id is set afterwards by LogProcessor, not by the
 * parser.
 */
class ExecutionInfo {

    private String _strClassName = null;
    private String _strMethod    = null;
    private String _strLinePos   = null;
    private String _strThreadId  = null;

	/**
	 * Defines the class name field property.
	 * 
	 * @param str
	 */
	public void setClassName(String str) {
		_strClassName  = str;
	}
	/**
	 * Retrieves the class name.
	 * 
	 * @return
	 */
	public String getClassName() {
		return  _strClassName;
	}

	/**
	 * Defines the method name field property.
	 * 
	 * @param str
	 */
	public void setMethodName(String str) {
		_strMethod  = str;
	}
	/**
	 * Retrieves the method name.
	 * 
	 * @return
	 */
	public String getMethodName() {
		return  _strMethod;
	}

	/**
	 * Defines the line position at the logging requesting source file field property.
	 * @param str
	 */
	public void setLinePos(String str) {
		_strLinePos  = str;
	}
	/**
	 * Retrieves the line position at logging requesting source file.
	 * 
	 * @return
	 */
	public String getLinePos() {
		return  _strLinePos;
	}
	/**
	 * @param str
	 */
	public void setThreadId(String str) {
		_strThreadId  = str;
	}

	/**
	 * @return
	 */
	public String getThreadId() {
		return  _strThreadId;
	}

}
