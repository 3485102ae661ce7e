package com.cydenex.ocsf.proxyv10.qs;

/**
 * Checked exception raised when a query or column name has no match.
 */
public class NameNotFoundException extends Exception {
  /**
   * Creates an exception without a message.
   */
  public NameNotFoundException()
  {
    super();
  }  // End public NameNotFoundException()
  /**
   * Creates an exception whose message is the custom
   * message being passed into the constructor.
   */
  public NameNotFoundException(String msg)
  {
    super(msg);
  } // public NameNotFoundException(String msg)
} // end public class NameNotFoundException extends Exception
