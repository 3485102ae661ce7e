package com.cydenex.ocsf.util.xml;

/**
 * This interface represents the path to a scalar value inside an XML document.
 * 
 * 
 * @see com.cydenex.ocsf.util.xml.XPathBasicImpl
 */
public interface IXPath
{
  public static final char TOKEN_SEPARATOR = '/';
  public static final char SCOPE = '.';
  public static final char ASSIGN = '=';
  public static final char QUOTE = '"';
  public static final char CARAC_INI = '[';
  public static final char CARAC_END = ']';
  public static final char ATTR = '@';
  
  public int length();
  public Token get(int n);
  public void add(IXPath xpath);
  public void add(String strStep);
  
  /**
   * Internal class used to indicate one of the steps of the route sequence
   * that composes the path.
   * 
   * 
   * @see IXPath
   */
  public static class Token
  {
    public String strToken;
    public String strName;
    public String strCaracterization;
    
    public Token(String strToken)
    {
      int n0, n1;
      
      // The step text is trimmed before anything else, so it must not be null.
      this.strToken = strToken.trim();
      strName = this.strToken;
      
      if(this.strToken != null)
      {
        // A step of the form name[caracterization] is split in two: " item [ @id=\"3\" ] " gives
        // the name "item" and the caracterization "@id=\"3\"". With no ']' after the '[', the
        // whole text stays the name and strCaracterization stays null.
        n0 = this.strToken.indexOf(CARAC_INI);
        
        if(n0 >= 0)
        {
          n1 = this.strToken.indexOf(CARAC_END, n0);
          
          if(n1 >= 0)
          {
            strCaracterization = this.strToken.substring(n0+1, n1).trim();
            strName = this.strToken.substring(0, n0).trim();
          }
        }
      }
    }
    
    public String getText()
    {
      return strToken;
    }

    public String getName()
    {
      return strName;
    }
    
    public String getCaracterization()
    {
      return strCaracterization;
    }
    
    public String toString()
    {
      // Shows the name and the caracterization, not the raw step text returned by getText.
      return "strToken={" + strName + "," + strCaracterization + "}";
    }
  }
}
