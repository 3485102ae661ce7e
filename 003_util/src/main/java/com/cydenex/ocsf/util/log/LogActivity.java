package com.cydenex.ocsf.util.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Collects information about log request.
 */
class LogActivity {

	/**
	 * Created at the log call. Its stack is rendered to text on the first getStack and then
	 * cached.
	 */
	private Throwable thStackSource;
	private String strStack = null;
	private String strMessage = null;
	private int nLevel = -1;
	private String strThreadId = null; 

	public LogActivity() {
		super();
	}
	public LogActivity(int nLevel, String strMessage, Throwable thStackSource, String strThreadId) {
		super();
		this.nLevel = nLevel;
		this.strMessage = strMessage;
		this.thStackSource = thStackSource;
		this.strThreadId = strThreadId;
	}
	/**
	 * @return Returns the stack.
	 */
	public String getStack() {
		// With the no-arg constructor thStackSource is null, so setStack must be called before
		// getStack.
		if(strStack == null) {

			StringWriter writer = new StringWriter(2048);
			thStackSource.printStackTrace(new PrintWriter(writer));
			strStack = writer.toString();
		}
		return strStack;
	}
	/**
	 * @param strStack The stack to set.
	 */
	public void setStack(String strStack) {
		this.strStack = strStack;
	}
	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return strMessage;
	}
	/**
	 * @param strMessage The message to set.
	 */
	public void setMessage(String strMessage) {
		this.strMessage = strMessage;
	}
	/**
	 * @return Returns the strThreadId.
	 */
	public String getThreadId() {
		return strThreadId;
	}
	/**
	 * @param strThreadId The strThreadId to set.
	 */
	public void setThreadId(String strThreadId) {
		this.strThreadId = strThreadId;
	}
	public int getLevel() {
		return nLevel;
	}
	public void setLevel(int nLevel) {
		this.nLevel = nLevel;
	}

}
