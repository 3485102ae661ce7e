/* Stand-in for the remote server (see README, "stubs/"): a small HTTP server on loopback that
   answers POST .../servlet/<servlet class> by running that class's ".services" catalog. */
package isf.servlets;

import com.cydenex.ocsf.datatransfer.mime.StreamedMimeMessageParser;
import com.cydenex.ocsf.util.ResourceHelper;
import com.cydenex.ocsf.util.servlets.Coder;
import com.cydenex.ocsf.util.servlets.EncodingImplFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.w3c.dom.Element;

/**
 * XML requests are answered with XML, MIME stream requests (the XML root as first part) with a
 * MIME message of the same form. Requests may name this server or, through the JVM's http.proxyHost and http.proxyPort, any
 * other host: only the last path segment counts. A request with Content-Encoding is decoded with
 * the coder of that name, and its reply is encoded with the same coder.
 */
public class StubServer {

    private static final Pattern ENCODING = Pattern.compile("encoding=[\"']([^\"']+)[\"']");

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            URL catalog = null;
            try {
                catalog = ResourceHelper.getTypicalResourceURL(
                        Class.forName(path.substring(path.lastIndexOf('/') + 1)), ".services");
            } catch (ClassNotFoundException e) {
                // answered below as not found
            }
            if (!"POST".equals(exchange.getRequestMethod()) || catalog == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String encodingName = exchange.getRequestHeaders().getFirst("Content-Encoding");
            Coder coder = null;
            boolean mime = false;
            String xml;
            if (encodingName != null && encodingName.trim().length() > 0) {
                coder = EncodingImplFactory.getInstance().getEncodigImpl(encodingName);
                if (coder == null) {
                    exchange.sendResponseHeaders(415, -1);
                    return;
                }
                xml = coder.decode(new ByteArrayInputStream(body));
            } else if (isMime(exchange.getRequestHeaders().getFirst("Content-Type"), body)) {
                mime = true;
                xml = decode(new StreamedMimeMessageParser(new ByteArrayInputStream(body)).nextBody()
                        .getContent().readAllBytes());
            } else {
                xml = decode(body);
            }
            String reply = answer(catalog, xml, exchange.getRemoteAddress().getAddress().getHostAddress());
            byte[] out;
            if (mime) {
                out = mimeMessage(reply);
                exchange.getResponseHeaders().set("Content-Type", "multipart/mixed");
            } else if (coder != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                coder.encode(buffer, reply);
                out = buffer.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", encodingName.trim());
            } else {
                out = reply.getBytes(StandardCharsets.UTF_8);
            }
            if (!mime) {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            }
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /**
     * The MIME stream form: a multipart/mixed content type, or a body that is no XML document
     * (a client streaming the form may send no content type of its own).
     */
    static boolean isMime(String contentType, byte[] body) {
        String text = new String(body, 0, Math.min(body.length, 100), StandardCharsets.ISO_8859_1).trim();
        return (contentType != null && contentType.toLowerCase().startsWith("multipart/"))
                || (text.length() > 0 && text.charAt(0) != '<');
    }

    /** A MIME message whose one part, described ".root", is the XML document. */
    static byte[] mimeMessage(String xml) throws MessagingException, IOException {
        MimeBodyPart root = new MimeBodyPart();
        root.setText(xml, "UTF-8", "xml");
        root.setHeader("Content-Transfer-Encoding", "8bit");
        root.setDescription(".root");
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(root);
        MimeMessage message = new MimeMessage(javax.mail.Session.getInstance(new Properties()));
        message.setContent(multipart);
        message.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    /** The bytes as text in the charset that the XML declaration names (UTF-8 by default). */
    static String decode(byte[] xml) {
        Matcher m = ENCODING.matcher(new String(xml, 0, Math.min(xml.length, 200), StandardCharsets.ISO_8859_1));
        String charset = m.find() && xml.length > 0 && xml[0] == '<' ? m.group(1) : "UTF-8";
        return new String(xml, Charset.forName(charset));
    }

    /**
     * Runs the request through the catalog's service with a session built from the root's
     * attributes, and gives the reply document; a failure is an error reply.
     */
    static String answer(URL catalog, String xml, String ipAddress) {
        try {
            ServiceManager manager = new ServiceManager(catalog);
            Request rq = manager.getRequest(xml);
            rq.setIPAddress(ipAddress);
            Element root = rq.getRoot();
            User user = new User();
            user.setId(toLong(root.getAttribute("user")));
            user.setName(root.getAttribute("userName"));
            Country country = new Country();
            country.setCountryCode(root.getAttribute("country"));
            Language language = new Language();
            language.setLanguageCode(root.getAttribute("language"));
            Profile profile = new Profile();
            profile.setId(toLong(root.getAttribute("profileId")));
            Session session = new Session(user, country, language, profile, new Method(rq.getMethod()),
                    root.getAttribute("sessionId"), root.getAttribute("authorityId"), ipAddress);
            return manager.getServiceFor(rq, session).execute(rq).toString();
        } catch (BusinessRuleException e) {
            return Result.error(String.valueOf(e.getErrorCode()), e.getMessage(), e.getErrorDescription(), null)
                    .toString();
        } catch (Exception e) {
            StringWriter stack = new StringWriter();
            e.printStackTrace(new PrintWriter(stack));
            return Result.error("-1", e.getMessage(), e.getClass().getName(), stack.toString()).toString();
        }
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
