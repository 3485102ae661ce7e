/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Runs the services of one catalog: a ".services" properties file that maps each request
 * method (the root's "method" attribute) to the Service class that answers it.
 */
public class ServiceManager {
    private final URL catalogURL;
    private Properties catalog;

    public ServiceManager(URL catalogURL) {
        this.catalogURL = catalogURL;
    }

    private Properties getCatalog() throws ServiceParameterImplementationNotAvailable {
        if (catalog == null) {
            if (catalogURL == null) {
                throw new ServiceParameterImplementationNotAvailable("No services catalog");
            }
            Properties props = new Properties();
            try (InputStream in = catalogURL.openStream()) {
                props.load(in);
            } catch (IOException e) {
                throw new ServiceParameterImplementationNotAvailable(catalogURL + ": " + e);
            }
            catalog = props;
        }
        return catalog;
    }

    /** Parses the request document; its method must be in the catalog. */
    public Request getRequest(String xml)
            throws ServiceParameterImplementationNotAvailable, InvalidRequest, ServiceNotFound {
        Request rq;
        try {
            rq = new Request(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement());
        } catch (Exception e) {
            throw new InvalidRequest("Malformed request: " + e.getMessage());
        }
        if (getCatalog().getProperty(rq.getMethod()) == null) {
            throw new ServiceNotFound("No service for method '" + rq.getMethod() + "'");
        }
        return rq;
    }

    /** A new instance of the request method's service, bound to the session. */
    public Service getServiceFor(Request rq, Session session)
            throws ServiceNotFound, ServiceParameterImplementationNotAvailable {
        String className = getCatalog().getProperty(rq.getMethod());
        if (className == null) {
            throw new ServiceNotFound("No service for method '" + rq.getMethod() + "'");
        }
        Service service;
        try {
            service = (Service) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ServiceParameterImplementationNotAvailable(className + ": " + e);
        }
        service.session = session;
        return service;
    }
}
