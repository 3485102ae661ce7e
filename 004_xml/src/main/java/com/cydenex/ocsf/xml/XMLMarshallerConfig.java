package com.cydenex.ocsf.xml;

/**
 * Questa classe astratta gestisce le configurazioni
 * del marshalling di XML.
 */
public abstract class XMLMarshallerConfig
{
  /**
   * La proprietà di sistema da cui si legge la codifica di default.
   */
  public static final String ENCODING_PROPERTY_KEY = "file.encoding";

  /**
   * @see #getCharacterEncoding()
   * @see #setCharacterEncoding(String)
   */
  private static String CHARACTER_ENCODING = null;

  /**
   * Returns the value set through setCharacterEncoding, or else the file.encoding system property,
   * which is read again on every call.
   */
  public static String getCharacterEncoding()
  {
    String encoding = CHARACTER_ENCODING;
    if (encoding == null)
    {
      // l'encoding di default sarà quello della macchina
      encoding = System.getProperty(ENCODING_PROPERTY_KEY);
    }
    return encoding;
  }

  public static void setCharacterEncoding(String characterEncoding_)
  {
    CHARACTER_ENCODING = characterEncoding_;
  }

  /**
   * Clears the override so that the system property applies again.
   */
  public static void setDefaultCharacterEncoding()
  {
    CHARACTER_ENCODING = null;
  }

}
