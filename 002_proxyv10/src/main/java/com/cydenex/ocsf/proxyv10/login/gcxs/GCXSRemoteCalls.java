package com.cydenex.ocsf.proxyv10.login.gcxs;

import com.cydenex.ocsf.proxyv10.sc.IServiceClient;
import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientParamImpl;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * Llamadas remotas a los metodos de gcxs (login, logoff, configuracion de usuario, etc.).
 * Cada inicializaci&oacute;n reconfigura el {@link ServiceClientFactory} compartido.
 */
public class GCXSRemoteCalls 
{
	public static final String LOGIN_METHOD_NAME = "login";
	public static final String LOGOFF_METHOD_NAME = "logoff";
	public static final String GET_USER_SETTINGS_METHOD_NAME = "getUserSettings";
	public static final String SET_USER_SETTINGS_METHOD_NAME = "setUserSettings";
	public static final String UPDATE_USER_CONFIG_METHOD_NAME = "updateUserConfiguration";
	public static final String UPDATE_EXPIRED_CREDENTIAL_METHOD_NAME = "updateExpiredCredentials";
	public static final String ASSOCIATE_PROFILE_METHOD_NAME = "associateProfile";
	public static final String GET_ABOUT_DATA_METHOD_NAME = "getAboutData";
	
	/**
	 * Clave:Valor<br>
	 * donde <br>
	 * Clave== nombre del metodo (e.g. login)<br>
	 * Valor== un valor aceptable por java.net.URL
	 */
	private Map urlMap = null;

	private Properties serverParam = null;

	/**
	 * Sets up the shared factory with no URLs and no server parameters until one of the init
	 * overloads is called.
	 */
	public GCXSRemoteCalls() {
		init();
	}

	public Properties getServerParam() {
		return serverParam;
	}

	/**
	 * Every overload ends here and passes both the current urlMap and serverParam. A later
	 * init(Properties) keeps earlier server parameters, and init(credentials) keeps the URLs.
	 */
	private void init()
	{
		ServiceClientFactory.init(new ServiceClientParamImpl(urlMap, serverParam));
	}

	/**
	 * El objeto Properties debe tener pares nombre de metodo:valor donde los valores deben ser URL (e.g. https://127.0.0.1/servlets/gxcs/select)<br>
	 * Los nombres de metodos disponibles son:
	 * <ul>
	 * <li>{@link #LOGIN_METHOD_NAME}</li>
	 * <li>{@link #LOGOFF_METHOD_NAME}</li>
	 * <li>{@link #GET_USER_SETTINGS_METHOD_NAME}</li>
	 * <li>{@link #SET_USER_SETTINGS_METHOD_NAME}</li>
	 * <li>{@link #UPDATE_USER_CONFIG_METHOD_NAME}</li>
	 * <li>{@link #UPDATE_EXPIRED_CREDENTIAL_METHOD_NAME}</li>
	 * <li>{@link #ASSOCIATE_PROFILE_METHOD_NAME}</li>
	 * <li>{@link #GET_ABOUT_DATA_METHOD_NAME}</li>
	 * </ul>
	 */
	public void init(Properties config)
	{
		String method = null;
		String value = null;
		// The map is rebuilt on each call. A method missing from config is dropped even if an
		// earlier call set it, and keys other than the eight method names are ignored.
		urlMap = new HashMap();

		method = LOGIN_METHOD_NAME;
		// A non-String value under one of these keys throws ClassCastException.
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}
		
		method = LOGOFF_METHOD_NAME;
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}
		
		method = GET_USER_SETTINGS_METHOD_NAME;
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}
		
		method = SET_USER_SETTINGS_METHOD_NAME;
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}
		
		method = UPDATE_USER_CONFIG_METHOD_NAME;
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}
		
		method = UPDATE_EXPIRED_CREDENTIAL_METHOD_NAME;
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}
		
		method = ASSOCIATE_PROFILE_METHOD_NAME;
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}
		
		method = GET_ABOUT_DATA_METHOD_NAME;
		value = (String)config.get(method);
		if (value != null)
		{
			urlMap.put(method, value);
		}

		init();		
	}

	/**
	 * Inicializa los parametros de servidor a partir de los credenciales obtenidos en el login.
	 */
	public void init(GCXSLoginOutputStructure credentials) throws InvalidRequest
	{
		String param = null;
		String value = null;
		// Replacing serverParam discards any profileId set earlier through init(String).
		serverParam = new Properties();

		param = "authorityId";
		value = credentials.getAuthorityId();
		if (value != null)
		{
			serverParam.setProperty(param, value);
		}
		
		param = "sessionId";
		value = credentials.getSessionId();
		if (value != null)
		{
			serverParam.setProperty(param, value);
		}
	    
		param = "user";
		value = credentials.getUserId();
		if (value != null)
		{
			serverParam.setProperty(param, value);
		}
		
		param = "userName";
		value = credentials.getUserName();
		if (value != null)
		{
			serverParam.setProperty(param, value);
		}
	    
		param = "profileId";
		// A reply without profileId, whose absent value getProfileId cannot unbox, leaves it unset
		// until init(String) names the chosen profile.
		try
		{
			value = ""+credentials.getProfileId();
		}
		catch (InvalidRequest | NullPointerException absent)
		{
			value = null;
		}
		if (value != null)
		{
			serverParam.setProperty(param, value);
		}
	    
		param = "country";
		// Country and language come from the JVM default locale, not from the login reply. Locale
		// returns an empty string rather than null when none is set, so both keys are always
		// present.
		value = Locale.getDefault().getCountry();
		if (value != null)
		{
			serverParam.setProperty(param, value);
		}
	    
		param = "language";
		value = Locale.getDefault().getLanguage();
		if (value != null)
		{
			serverParam.setProperty(param, value);
		}
		 
		init();
	    		
	}
	
	/**
	 * Este m&eacute;todo sobre escribe la configuraci&oacute;n del perfil
	 * @param profileId
	 */
	public void init(String profileId)
	{
		// Requires init(credentials) first, because serverParam is null before it. Properties also
		// rejects a null profileId with NullPointerException.
		serverParam.setProperty("profileId",profileId);
		init();
	}

	/**
	 * Invocar al servidor remoto con el metodo logoff de gcxs.
	 * 
	 * @throws URLMethodNotFoundException Este metodo debe estar declarado al inicializar este objeto
	 * @throws RemoteExecutionException Error al intentar ejecutar el metodo (e.g. servidor no existe o no disponible en el momento)
	 * @throws IOException Error de entrada salida al hablar con el servidor remoto
	 */
	public void executeLogoff() throws URLMethodNotFoundException, RemoteExecutionException, IOException
	{
		IServiceClient sc = ServiceClientFactory.getInstance().createServiceClient(LOGOFF_METHOD_NAME);
		sc.execute();
	}

	/**
	 * Invocar al servidor remoto con el metodo getUserSettings de gcxs.
	 * @return El {@link org.w3c.dom.Document} con la informacion de configuracion del servidor para este usuario
	 * 
	 * @throws URLMethodNotFoundException Este metodo debe estar declarado al inicializar este objeto
	 * @throws RemoteExecutionException Error al intentar ejecutar el metodo (e.g. servidor no existe o no disponible en el momento)
	 * @throws IOException Error de entrada salida al hablar con el servidor remoto
	 */
	public Document executeGetUserSettings() throws URLMethodNotFoundException, RemoteExecutionException, IOException
	{
		IServiceClient sc = ServiceClientFactory.getInstance().createServiceClient(GET_USER_SETTINGS_METHOD_NAME);
		Document output = sc.execute(null);		//null porque este metodo no defiene parametros
		return output;
	}
	
	/**
	 * Invocar al servidor remoto con el metodo login de gcxs.
	 * 
	 * @return Los credenciales de la organizaci&oacute;n para la cual hemos inicializado
	 * 
	 * @throws URLMethodNotFoundException
	 * @throws InvalidResult
	 * @throws RemoteExecutionException
	 * @throws IOException
	 */
	public GCXSLoginOutputStructure executeLogin(String user, String password) throws URLMethodNotFoundException, InvalidResult, RemoteExecutionException, IOException
	{
		GCXSLoginInputStructure input = new GCXSLoginInputStructure();
		GCXSLoginInputStructure.Credentials credentials = new GCXSLoginInputStructure.Credentials();
		credentials.setLogin(user);
		credentials.setPassword(password);
		input.setCredentials(credentials);
		// Starts empty and is filled by the output marshaller during execute; values absent from
		// the reply stay unset.
		GCXSLoginOutputStructure output = new GCXSLoginOutputStructure();
		
		IServiceClient sc = ServiceClientFactory.getInstance().createServiceClient(LOGIN_METHOD_NAME);
		sc.execute(input, new GCXSLoginInputStructureMarshaller(), output, new GCXSLoginOutputStructureMarshaller());
		return output;
	}

	/**
	 * Invocar al servidor remoto con el metodo updateExpiredCredentials de gcxs.
	 */
	public GCXSUpdateExpiredCredentialsOutputStructure executeExpiredCredentials(String user, String password, String newPassword) throws URLMethodNotFoundException, InvalidResult, RemoteExecutionException, IOException
	{
		// The current password goes into the old password field and newPassword into the password
		// field.
		GCXSUpdateExpiredCredentialsInputStructure input = new GCXSUpdateExpiredCredentialsInputStructure();
		GCXSUpdateExpiredCredentialsInputStructure.Credentials credentials = new GCXSUpdateExpiredCredentialsInputStructure.Credentials();
		credentials.setLogin(user);
		credentials.setOldPassword(password);
		credentials.setPassword(newPassword);
		input.setCredentials(credentials);
		GCXSUpdateExpiredCredentialsOutputStructure output = new GCXSUpdateExpiredCredentialsOutputStructure();
		
		IServiceClient sc = ServiceClientFactory.getInstance().createServiceClient(UPDATE_EXPIRED_CREDENTIAL_METHOD_NAME);
		sc.execute(input, new GCXSUpdateExpiredCredentialsInputStructureMarshaller(), output, new GCXSUpdateExpiredCredentialsOutputStructureMarshaller());
		return output;
	}

	/**
	 * Invocar al servidor remoto con el metodo associateProfile de gcxs.
	 */
	public GCXSAssociateProfileOutputStructure executeAssociateProfile(String profileId) throws URLMethodNotFoundException, InvalidResult, RemoteExecutionException, IOException
	{
		// Only sends the request; the profileId in serverParam stays unchanged until init(String)
		// is called.
		GCXSAssociateProfileInputStructure input = new GCXSAssociateProfileInputStructure();
		GCXSAssociateProfileInputStructure.AssociateTo associateTo = new GCXSAssociateProfileInputStructure.AssociateTo();
		associateTo.setProfile(profileId);
		input.setAssociateTo(associateTo);
		GCXSAssociateProfileOutputStructure output = new GCXSAssociateProfileOutputStructure();
		
		IServiceClient sc = ServiceClientFactory.getInstance().createServiceClient(ASSOCIATE_PROFILE_METHOD_NAME);
		sc.execute(input, new GCXSAssociateProfileInputStructureMarshaller(), output, new GCXSAssociateProfileOutputStructureMarshaller());
		return output;
	}
}
