/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A reply document: a root "content" element with iderror="0" by default; the service adds its
 * values as attributes and child elements of the root. toString() gives the document.
 */
public class Result {
    private final Document doc;

    public Result() {
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ((Element) doc.appendChild(doc.createElement("content"))).setAttribute("iderror", "0");
    }

    public Element getRoot() {
        return doc.getDocumentElement();
    }

    /** Appends a new element to the parent and returns it. */
    public Element addElement(Element parent, String name) {
        return (Element) parent.appendChild(doc.createElement(name));
    }

    /** An error reply: iderror, errormessage and, where given, the description and call stack. */
    public static Result error(String errorId, String message, String description, String callStack) {
        Result rs = new Result();
        rs.getRoot().setAttribute("iderror", errorId);
        rs.getRoot().setAttribute("errormessage", String.valueOf(message));
        if (description != null) {
            rs.addElement(rs.getRoot(), "errordescription").setTextContent(description);
        }
        if (callStack != null) {
            rs.addElement(rs.getRoot(), "callstack").setTextContent(callStack);
        }
        return rs;
    }

    public String toString() {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
