package com.cydenex.ocsf.proxyv10.sc;

import java.io.IOException;

/**
 * Exception thrown when a remote method throws an exception
 */
public class RemoteExecutionException extends IOException {
    /**
     * Call stack, description and id stay null until set. checkResult always sets the id, but the
     * other two only when the response has them.
     */
    private String strCallStack;

    private String strErrorDescription;

    private String strErrorId;

    /**
     * Constructor with error message
     */
    public RemoteExecutionException(String strMsg) {
        // Being an IOException, this is caught by any IOException handler. Catch it first to tell
        // remote errors apart from transport errors.
        super(strMsg);
    }

    /**
     * Null Constructor <br>
     * The exception will be used without an error message, ie.,
     * getMessage() will
     * return <code>null</code>.
     */
    public RemoteExecutionException() {
        super();
    }

    /**
     * Set call stack
     * 
     * @param strCallStack
     *            call stack of the exception
     */
    public void setCallStack(String strCallStack) {
        this.strCallStack = strCallStack;
    }

    /**
     * Get call stack
     * 
     * @return call stack of the exception or <code>null</code> if not defined
     */
    public String getCallStack() {
        return strCallStack;
    }

    /**
     * Set error description
     * 
     * @param strErrorDescription
     *            error description
     */
    public void setErrorDescription(String strErrorDescription) {
        this.strErrorDescription = strErrorDescription;
    }

    /**
     * Get error description
     * 
     * @return error description or <code>null</code> if not defined
     */
    public String getErrorDescription() {
        return strErrorDescription;
    }

    /**
     * Get error Id
     * 
     * @return error Id or <code>null</code> if not defined
     */
    public String getErrorId() {
        return strErrorId;
    }

    /**
     * Set error Id
     * 
     * @param strErrorId
     *            error Id
     */
    public void setErrorId(String strErrorId) {
        this.strErrorId = strErrorId;
    }
}
