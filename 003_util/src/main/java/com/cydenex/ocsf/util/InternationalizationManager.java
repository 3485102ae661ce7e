package com.cydenex.ocsf.util;

import java.util.Locale;
import java.util.Properties;

/**
 * Helper class for internationalization issues.
 * It provides information regarding default language, character encoding
 * and similar information the is needed for generation of certain documents
 * and messages. The information is loaded from the properties associated
 * with this class, or set to defaults if they can't be found.
 */
public class InternationalizationManager{

	/**
	 * Lazily created singleton. The constructor fills the static _props, so every getter depends
	 * on getInstance having run first.
	 */
	private static volatile InternationalizationManager _instance = null;
	/** Properties loader */
	private static PropertiesLoader _propsLoader = null;

	private static Properties	_props = null;

	public static final String VERSION_TAG = "version";
	public static final String DEFAULT_ENCODING_VERSION = "1.0";
	public static final String ENCODING_CHARACTER_TAG = "encoding";
	public static final String DEFAULT_ENCODING_ID = "ISO-8859-1";
	public static final String LANGUAGE_TAG ="language";
    public static final String COUNTRY_TAG = "country";

	/**
	 * Constructor. Loads the properties, or the default ones if not found.
	 */
	private InternationalizationManager(){
		try{
			// If no properties resource is found for this class, the built-in defaults are used
			// instead.
			_props = PropertiesHelper.loadProperties(this.getClass());
		}catch(ResourceFileNotFound rfnf){
			_props = setDefaultProperties();
		}
	}

	private Properties setDefaultProperties(){
		Properties props = new Properties();
		// Set default values
		props.setProperty(VERSION_TAG, DEFAULT_ENCODING_VERSION);
		props.setProperty(ENCODING_CHARACTER_TAG, DEFAULT_ENCODING_ID);
		// The locale values are captured once, at construction. Later Locale.setDefault calls do
		// not change them.
		props.setProperty(LANGUAGE_TAG, Locale.getDefault().getLanguage());
        props.setProperty(COUNTRY_TAG, Locale.getDefault().getCountry());
		return props;
	}

	/**
	 * Returns the instance of this class, creating it if necessary.
	 * @return an instance of the InternationalizationManager
	 */
	public static InternationalizationManager getInstance(){
		// The second check inside the lock stops two threads that both saw null from each creating
		// an instance. The lock object is declared further down but is set during class
		// initialization, before any call can reach this point.
		if(_instance == null){
			synchronized (_objCreationCriticalRegion) {
				if(_instance == null){
					_instance = new InternationalizationManager();
				}
			}
		}

		return _instance;
	}
	/** Objecto crítico multithread. */
	private static Object _objCreationCriticalRegion = new Object();

	/**
	 * Returns the version for the internationalization properties.
	 * @return a string with the version of the internationalization properties.
	 */
	public String getVersion() {
		String Str_version = null;

		// The fallback applies only when a loaded file lacks the key. The default properties
		// always hold all four keys.
		Str_version = _props.getProperty(VERSION_TAG, DEFAULT_ENCODING_VERSION);

		return Str_version;
	}

	/**
	 * Returns the character encoding set.
	 * @return a string with the character encoding.
	 */
	public String getCharacterEncoding() {
		String Str_characterEncoding = null;

		Str_characterEncoding = _props.getProperty(ENCODING_CHARACTER_TAG
			, DEFAULT_ENCODING_ID);

		return Str_characterEncoding;
	}


	/**
	 * Returns the current language.
	 * @return a string with the current language.
	 */
	public String getCurrentLanguage(){
		String Str_language = null;

		Str_language = _props.getProperty(LANGUAGE_TAG
			, Locale.getDefault().getLanguage());

		return Str_language;
	}


    /**
     * Returns the current country.
     * @return a string with the current country.
     */
    public String getCurrentCountry(){
        String Str_country = null;

        Str_country = _props.getProperty(COUNTRY_TAG
            , Locale.getDefault().getCountry());

        return Str_country;
    }

} // class InternationalizationManager
