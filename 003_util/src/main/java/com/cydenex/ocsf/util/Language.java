package com.cydenex.ocsf.util;

import com.cydenex.ocsf.util.log.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
 * Multi-lenguaje support.
 *
 * If the configured locale is Spanish (es_ES), getString() returns the
 * strings unchanged. Otherwise getString() looks for the translation in the
 * language pack; if it doesn't have the property, the original (spanish)
 * string is returned.
 */
public class Language{

	/** List of translations */
	private static Properties lang;
	/** Whether a translation is needed */
	private static boolean translate;

	/**
	 * Stays null until init is called, and is used only in the warning message.
	 */
	private static Locale locale;

	/**
	 * Private constructor to prevent instantiation.
	 */
	private Language() {
	}

	/**
	 * Configures the language module. If the locale is spanish (es_ES),
	 * no translation is loaded. Else a Properties object containing the
	 * translations is loaded.
	 * @param newLocale locale to translate to
	 */
	public static void init(Locale newLocale){
		locale = newLocale;
		// Only an exact es_ES match skips translation. Plain "es" or any other Spanish region
		// loads a language pack.
		Locale spain = new Locale("es", "ES"); 
		if (!spain.equals(locale)) {
			try{
				// A load failure logs the error and turns translation off, so getString then
				// returns its input unchanged.
				lang = PropertiesHelper.loadProperties(Language.class, locale);
				translate = true;
			}catch(IOException  ioe){
				translate = false;
				Log.getInstance().error(ioe.toString());
			}catch(ResourceFileNotFound pfnfe){
				translate = false;
				Log.getInstance().error(pfnfe.toString());
			}
		} else
			translate = false;
	}


	/** Translate method.
 	 * @param inStr the string of a SINGLE word
     * @return the translation, the same string if there is none, or null if inStr is null
 	 */
	public static final String getString(String inStr){
		String outStr = null;

        // Not null tested
        if (inStr != null) {
		    // Before init, translate is false and the input is returned as is.
		    if(translate){
			    // The keys are the Spanish strings themselves. Every miss logs a warning on each
			    // call.
			    outStr = lang.getProperty(inStr);	// Do the translation
			    if(outStr == null){
				    Log.getInstance().warning(
                        "Can't find translation of: \"" + inStr + "\" to "+locale);
			    }
		    }
		    // If no translation is found, the original string is returned
		    outStr = 	(outStr==null)? inStr:outStr;
        }

		return outStr;
	}

}
