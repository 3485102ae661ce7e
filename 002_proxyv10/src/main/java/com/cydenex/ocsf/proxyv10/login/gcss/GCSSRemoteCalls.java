package com.cydenex.ocsf.proxyv10.login.gcss;

import com.cydenex.ocsf.proxyv10.sc.IServiceClient;
import com.cydenex.ocsf.proxyv10.sc.RemoteExecutionException;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientFactory;
import com.cydenex.ocsf.proxyv10.sc.ServiceClientParamImpl;
import com.cydenex.ocsf.proxyv10.sc.URLMethodNotFoundException;

import isf.servlets.InvalidRequest;
import isf.servlets.InvalidResult;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * Clase que implementa la interfaz para las llamadas de autenticaci&oacute;n GCSS.
 */
public class GCSSRemoteCalls
{

	/**
	 * Nombre del m&oacute;todo de login.
	 */
	public final static String LOGIN_METHOD_NAME = "login";

	/**
	 * Nombre del m&oacute;todo de logoff.
	 */
	public final static String LOGOFF_METHOD_NAME = "logoff";

	/**
	 * Nombre del m&oacute;todo que recupera las preferencias del usuario.
	 */
	public final static String GET_USER_SETTINGS_METHOD_NAME =
		"getUserSettings";

	/**
	 * Nombre del m&oacute;todo que graba las preferencias del usuario.
	 */
	public final static String SET_USER_SETTINGS_METHOD_NAME =
		"setUserSettings";

	/**
	 * Nombre del m&oacute;todo que actualiza la configuraci&oacute;n del usuario.
	 */
	public final static String UPDATE_USER_CONFIG_METHOD_NAME =
		"updateUserConfiguration";

	/**
	 * Both fields start null. init() passes the current pair to ServiceClientFactory, so each init
	 * overload replaces one of them and re-sends the other unchanged.
	 */
	private Map urlMap = null;
	private Properties serverParam = null;

	/**
	 * Crea una nueva instancia.
	 */
	public GCSSRemoteCalls()
	{
		super();
		// Runs with both maps null, so the factory is initialized before any URLs or session data
		// are supplied.
		init();
	}

	public Properties getServerParam()
	{
		return serverParam;
	}

	/**
	 * Incializa este componente.
	 */
	private void init()
	{
		// Called from the constructor and at the end of both overloads. Each call re-initializes
		// the shared factory with a new ServiceClientParamImpl.
		ServiceClientFactory.init(
			new ServiceClientParamImpl(urlMap, serverParam));
	}

	/**
	 * Inicializa el componente con las urls de cada m&oacute;todo.
	 *
	 * @param config Urls usadas para las llamadas, indexadas por nombre de m&oacute;todo.
	 */
	public void init(Properties config)
	{
		String key = null;
		String value = null;
		// The URL map is rebuilt from scratch. Keys other than the five method names are ignored,
		// and a name missing from config has no URL afterwards. A non-String value throws
		// ClassCastException, and a null config throws NullPointerException.
		urlMap = new HashMap();
		key = LOGIN_METHOD_NAME;
		value = (String)config.get(key);
		if (value != null)
		{
			urlMap.put(key, value);
		}
		key = LOGOFF_METHOD_NAME;
		value = (String)config.get(key);
		if (value != null)
		{
			urlMap.put(key, value);
		}
		key = GET_USER_SETTINGS_METHOD_NAME;
		value = (String)config.get(key);
		if (value != null)
		{
			urlMap.put(key, value);
		}
		key = SET_USER_SETTINGS_METHOD_NAME;
		value = (String)config.get(key);
		if (value != null)
		{
			urlMap.put(key, value);
		}
		key = UPDATE_USER_CONFIG_METHOD_NAME;
		value = (String)config.get(key);
		if (value != null)
		{
			urlMap.put(key, value);
		}
		init();
	}

	/**
	 * Incializa el componente a partir de datos del servidor de login GCSS.
	 *
	 * @param glos Parametros de inicialización del servidor
	 * @throws InvalidRequest
	 */
	public void init(GCSSLoginOutputStructure glos)
		throws InvalidRequest
	{
		// Session data is rebuilt from scratch on every call. A null field from the login response
		// is simply omitted.
		serverParam = new Properties();
		String key = null;
		String value = null;
		key = "authorityId";
		value = glos.getAuthorityId();
		if (value != null)
		{
			serverParam.setProperty(key, value);
		}
		key = "sessionId";
		value = glos.getSessionId();
		if (value != null)
		{
			serverParam.setProperty(key, value);
		}
		// The response field userId is stored under the key "user", not "userId".
		key = "user";
		value = glos.getUserId();
		if (value != null)
		{
			serverParam.setProperty(key, value);
		}
		key = "userName";
		value = glos.getUserName();
		if (value != null)
		{
			serverParam.setProperty(key, value);
		}
		key = "country";
		// Locale getters return empty strings rather than null, so country and language are always
		// set from the JVM default locale.
		value = Locale.getDefault().getCountry();
		if (value != null)
		{
			serverParam.setProperty(key, value);
		}
		key = "language";
		value = Locale.getDefault().getLanguage();
		if (value != null)
		{
			serverParam.setProperty(key, value);
		}
		key = "profileId";
		// profileId is always sent as "-1".
		value = "-1";
		if (value != null)
		{
			serverParam.setProperty(key, value);
		}
		init();
	}

	/**
	 * Ejecuta la llamada al servicio url del login.
	 *
	 * @param user Identificador del usuario
	 * @param password Contraseña del usuario
	 * @return Estructura de salida del login.
	 *
	 * @throws URLMethodNotFoundException url no encontrada.
	 * @throws InvalidResult
	 * @throws RemoteExecutionException
	 * @throws IOException
	 */
	public GCSSLoginOutputStructure executeLogin(
		String user,
		String password)
		throws
			URLMethodNotFoundException,
			InvalidResult,
			RemoteExecutionException,
			IOException
	{
		GCSSLoginInputStructure gls = new GCSSLoginInputStructure();
		GCSSLoginInputStructure.Credentials cred =
			new GCSSLoginInputStructure.Credentials();
		cred.setLogin(user);
		cred.setPassword(password);
		gls.setCredentials(cred);
		GCSSLoginOutputStructure out = new GCSSLoginOutputStructure();
		// A new client is created on every call. execute fills out in place, and out is then
		// returned.
		IServiceClient sc =
			ServiceClientFactory.getInstance().createServiceClient(
				LOGIN_METHOD_NAME);
		sc.execute(
			gls,
			new GCSSLoginInputStructureMarshaller(),
			out,
			new GCSSLoginOutputStructureMarshaller());
		return out;
	}

	/**
	 * Ejecuta la llamada al servicio url que recupera las preferencias del usuario.
	 * @exception URLMethodNotFoundException Se produce cuando no se encuentra la URL
	 * @exception RemoteExecutionException Se produce cuando se produce un error al ejecutar el metodo remoto
	 * @exception IOException Se produce cuando se produce un error de comunicación
	 *
	 * @return Preferencias del usuario.
	 */
	public Document executeGetUserSettings()
		throws
			URLMethodNotFoundException,
			RemoteExecutionException,
			IOException
	{
		IServiceClient sc =
			ServiceClientFactory.getInstance().createServiceClient(
				GET_USER_SETTINGS_METHOD_NAME);
		// No input structure is sent. The response comes back as a raw DOM document.
		Document out = sc.execute(null);
		return out;
	}

	/**
	 * Ejecuta la llamada al servicio url que actualiza la configuraci&oacute;n del usuario.
	 *
	 * @param optimistLock Valor del optimist lock.
	 * @param confProperties Configuraci&oacute;n del usuario.
	 */
	public void executeUpdateUserConfiguration(int optimistLock, Properties confProperties)
		throws
			URLMethodNotFoundException,
			InvalidResult,
			RemoteExecutionException,
			IOException
	{
		GCSSUpdateUserConfigurationInputStructure in =
			new GCSSUpdateUserConfigurationInputStructure();
		in.setOptimistLock(optimistLock);
		// Each entry becomes key, tab, value, newline; for example a=1 and b=2 give
		// "a\t1\nb\t2\n". The order follows the hash table's enumeration and is not defined.
		String stringProperties = propertiesToString(confProperties);

		in.setUserConfiguration(stringProperties);
		IServiceClient sc =
			ServiceClientFactory.getInstance().createServiceClient(
				UPDATE_USER_CONFIG_METHOD_NAME);
		sc.execute(
			in,
			new GCSSLoginInputStructureMarshaller());
	}

	/**
	 *Toma un objeto Properties y devuelve su equivalente en formato String
	 */
	private String propertiesToString(Properties properties)
	{
		// A null or empty Properties yields "". A non-String key throws ClassCastException, and a
		// non-String value is appended as "null".
		String aux = "";
		if (properties != null)
		{
			Enumeration en = properties.keys();
			while (en.hasMoreElements())
			{
				String key = (String)en.nextElement();
				aux =
					aux
						+ key
						+ "\t"
						+ properties.getProperty(key)
						+ "\n";
			}
			return aux;
		}
		else
		{
			return aux;
		}
	}

	/**
	 * Ejecuta la llamada al servicio url del logoff.
	 * @exception RemoteExecutionException Se produce cuando se produce un error al ejecutar el metodo remoto
	 * @exception URLMethodNotFoundException Se produce cuando no se encuentra la URL
	 * @exception IOException Se produce cuando se produce un error de comunicación
	 */
	public void executeLogoff()
		throws URLMethodNotFoundException, RemoteExecutionException, IOException
	{
		IServiceClient sc =
			ServiceClientFactory.getInstance().createServiceClient(
				LOGOFF_METHOD_NAME);
		// The logoff call sends no payload.
		sc.execute();
	}

}
