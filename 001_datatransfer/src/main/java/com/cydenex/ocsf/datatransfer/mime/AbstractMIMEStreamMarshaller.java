/*
 * Turns an object into a multipart MIME message and back. Marshalling builds a root part whose XML
 * comes from an incremental builder supplied by the subclass, lets the subclass add attachment
 * parts, and writes the whole message to the result's output stream. Unmarshalling wraps the input
 * byte stream in a streamed MIME parser, requires a multipart message and hands it to the
 * subclass's parseMIMEMessage, which can use parseXML for XML parts. Subclasses supply
 * createBuilder, createAttachments and parseMIMEMessage; IO and messaging errors come out as
 * MarshalException or UnmarshalException carrying the cause's text.
 */
package com.cydenex.ocsf.datatransfer.mime;

import com.cydenex.ocsf.xml.IXMLMarshaller;
import com.cydenex.ocsf.xml.IncrementalBuilder;
import com.cydenex.ocsf.xml.MarshalException;
import com.cydenex.ocsf.xml.UnmarshalException;
import com.cydenex.ocsf.xml.XMLMarshallerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class AbstractMIMEStreamMarshaller implements IXMLMarshaller {
    /**
     * Shared by all instances; each parseXML call asks it for a new SAXParser rather than reusing
     * one.
     */
    private static SAXParserFactory factory = SAXParserFactory.newInstance();

    /**
     * @see com.cydenex.ocsf.xml.IXMLMarshaller#marshal(Object,
     *      javax.xml.transform.stream.StreamResult)
     */
    public void marshal(Object source, StreamResult streamResult)
            throws ClassCastException, MarshalException {
        try {
            // Only the result's output stream is used, and createMessage closes it when done.
            createMessage(source, streamResult.getOutputStream());
        } catch (IOException e) {
            throw new MarshalException(e.toString());
        } catch (MessagingException e) {
            throw new MarshalException(e.toString());
        }
    }

    protected void createMessage(Object source, OutputStream out)
            throws ClassCastException, IOException, MessagingException,
            MarshalException {
        MimeMultipart multipart = new MimeMultipart();
        BodyPart part;

        Properties props = new Properties();
        props.setProperty("Content-Transfer-Encoding", "8bit");
        // getDefaultInstance returns the JVM-wide default session, so these properties only count
        // when no default session exists yet.
        Session session = Session.getDefaultInstance(props, null);
        MimeMessage mMessage = new MimeMessage(session);

        /* Root part */
        part = new MimeBodyPart(); // In Multiparts root part is the holder of
                                   // the root object

        final String characterEncoding = XMLMarshallerConfig
                .getCharacterEncoding();
        // The builder gets the output stream as well as the source, and the data handler wraps it
        // as the root part's text/xml content in the configured character encoding.
        final IncrementalBuilder builder = createBuilder(source, out);
        final IncrementalBuilderDataHandler builderDataHandler = new IncrementalBuilderDataHandler(
                builder, "text/xml", characterEncoding, true);
        part.setDataHandler(builderDataHandler);
        part.setHeader("Content-Transfer-Encoding", "8bit");
        part.setDescription(".root");
        // FIXME: Use constant instead of hardcoding string

        multipart.addBodyPart(part);

        /* attachments */
        createAttachments(source, multipart);

        // saveChanges updates the message headers to match the content before writeTo serialises
        // the message and all its parts to out.
        mMessage.setContent(multipart);
        mMessage.saveChanges();

        mMessage.writeTo(out);
        out.close(); // No more parts, so content was written
    }

    /**
     * Builds one attachment part from a BodyInfo: the stream becomes the part's data source with
     * the given MIME type, and the name becomes the part's file name.
     */
    protected BodyPart createBodyPart(BodyInfo bodyInfo)
            throws MessagingException {
        BodyPart part = new MimeBodyPart();
        final InputStreamDataSource ds = new InputStreamDataSource(
                bodyInfo.input, bodyInfo.mimeType, null); // FIXME:Replace the
                                                          // last null with a
                                                          // real file name
        final DataHandler dataHandler = new DataHandler(ds);

        part.setDataHandler(dataHandler);

        // A null encoding falls back to 8bit, the same as the root part.
        String encoding = bodyInfo.contentTransferEncoding;
        if (encoding == null)
            encoding = "8bit";
        part.setHeader("Content-Transfer-Encoding", encoding);
        part.setDescription(bodyInfo.description);
        part.setFileName(bodyInfo.name);

        return part;
    }

    protected abstract IncrementalBuilder createBuilder(Object source,
            OutputStream out) throws MarshalException, ClassCastException;

    /**
     * Called after the root part has been added, so attachments follow it in the multipart.
     */
    protected abstract void createAttachments(Object source, MimeMultipart multipart)
            throws MessagingException;

    /**
     * @see com.cydenex.ocsf.xml.IXMLMarshaller#unmarshal(org.xml.sax.InputSource,
     *      Object)
     */
    public void unmarshal(InputSource inputSource, Object target)
            throws ClassCastException, UnmarshalException {
        InputStream in = inputSource.getByteStream();
        try {
            parseInputStream(in, target);
        } catch (IOException e) {
            throw new UnmarshalException(e.toString());
        } finally {
            // The input is closed whether parsing succeeded or not. A failure to close is only
            // printed to standard error and does not replace the parse outcome.
            try {
                in.close();
            } catch (IOException exc) {
                System.err.println(exc.toString());
            }
        }
    }

    protected void parseInputStream(InputStream in, Object target)
            throws ClassCastException, UnmarshalException, IOException {
        try {
            IMultipartBody body = new StreamedMimeMessageParser(in);
            // Anything other than a multipart body is rejected before the subclass sees it.
            if (!body.isMultipart()) {
                throw new UnmarshalException(
                        "Input stream is not a MIME multipart message");
            }

            parseMIMEMessage(body, target);
        } catch (MimeMessageFormatException e) {
            throw new UnmarshalException(e.toString());
        }
    }

    protected abstract void parseMIMEMessage(IMultipartBody body, Object target)
            throws ClassCastException, UnmarshalException, IOException,
            MimeMessageFormatException;

    protected void parseXML(InputStream in, Object target,
            DefaultHandler handler)
            throws ClassCastException, UnmarshalException {
        try {
            SAXParser parser = factory.newSAXParser();
            // Turns off external general and parameter entities on each new reader, where the
            // parser supports these features, so entity references are not resolved to outside
            // resources.
            disableExternalEntities(parser.getXMLReader());
            parser.parse(in, handler);
        } catch (ParserConfigurationException e) {
            throw new UnmarshalException(e.toString());
        } catch (SAXException e) {
            throw new UnmarshalException(e.toString());
        } catch (IOException e) {
            throw new UnmarshalException(e.toString());
        }
    }

    private static void disableExternalEntities(XMLReader reader) {
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // The parser doesn't support these features
        }
    }

    /**
     * Lowercases the letters and digits of str and drops every other character; for example,
     * "Content_Type-1" becomes "contenttype1".
     */
    protected static String getNormalizedName(String str) {
        int len = str.length();
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            char chr = str.charAt(i);
            if ((chr != '_') && Character.isLetterOrDigit(chr)) {
                sb.append(Character.toLowerCase(chr));
            }
        }
        return sb.toString();
    }

}
