/*
 * Checked exception carrying an optional description of an unmarshalling failure.
 */
package com.cydenex.ocsf.xml;

public class UnmarshalException extends Exception
{
  public UnmarshalException(String errorDescription_)
  {
    super(errorDescription_);
  }

  public UnmarshalException()
  {
  }

}
