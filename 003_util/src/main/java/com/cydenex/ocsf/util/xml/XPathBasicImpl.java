/*
 * Holds a path as an array of Token steps, built by splitting a string on the '/' separator. Each
 * add replaces that array with a longer copy, so length and get always see the current steps, and
 * toString joins the step texts with '/' again.
 */
package com.cydenex.ocsf.util.xml;

import com.cydenex.ocsf.util.PathTokenizer;

class XPathBasicImpl implements IXPath
{
  private IXPath.Token[] tokens;
  
  // -----------------------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------------------
  
  public XPathBasicImpl(String strPath)
  {
  	PathTokenizer ptk = new PathTokenizer(strPath, String.valueOf(TOKEN_SEPARATOR));
  	int n = ptk.countTokens();
    tokens = new IXPath.Token[n];
    
    for(int i=0; i<n; i++)
    {
    	// Each piece becomes a Token, which trims it and splits a bracketed part such as "b[x]"
    	// into name "b" and "x".
    	tokens[i] = new IXPath.Token(ptk.nextToken());
    }
  }
  
  // -----------------------------------------------------------------------
  // Public Operations
  // -----------------------------------------------------------------------
  
  public int length()
  {
    return tokens.length;
  }
  
  public IXPath.Token get(int n)
  {
    // An n outside 0 to length()-1 throws ArrayIndexOutOfBoundsException.
    return tokens[n];
  }
  
  public void add(IXPath xpath)
  {
    int n1 = xpath.length();
    int n0 = tokens.length;
    int n = n0 + n1;
    IXPath.Token tokensNew[] = new IXPath.Token[n];
    
    System.arraycopy(tokens, 0, tokensNew, 0, n0);
    
    // The other path's Token objects are stored as they are, so both paths share them.
    for(int i=0; i<n1; i++)
      tokensNew[i+n0] = xpath.get(i);
    
    tokens = tokensNew;
  }
  
  public void add(String strStep)
  {
    int n0 = tokens.length;
    int n = n0 + 1;
    IXPath.Token tokensNew[] = new IXPath.Token[n];
    
    System.arraycopy(tokens, 0, tokensNew, 0, n0);
    tokensNew[n0] = new IXPath.Token(strStep);
    
    tokens = tokensNew;
  }
  
  /**
   * Método que devuelve la representación textual de la ruta.
   */
  public String toString()
  {
    String str = "";
    int n = tokens.length;
    String strTokenSeparator = String.valueOf(TOKEN_SEPARATOR);
    
    for(int i=0; i<n; i++)
    {
      // getText gives the trimmed step with its brackets, so steps "a" and "b[x]" give "a/b[x]".
      str += tokens[i].getText();
      
      if(i < n-1)
        str += strTokenSeparator;
    }
    
    return str;
  }
}
