/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A parsed request document. Values are looked up by name after normalisation (letters and digits
 * only, lower case): an attribute first, then the text of a child element.
 */
public class Request {
    private final Element root;
    private String ipAddress;

    public Request(Element root) {
        this.root = root;
    }

    public Element getRoot() {
        return root;
    }

    public String getMethod() {
        return root.getAttribute("method");
    }

    public void setIPAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** The value named so in the element, or null. */
    public static String getValue(Element element, String name) {
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            if (normalize(attrs.item(i).getNodeName()).equals(normalize(name))) {
                return attrs.item(i).getNodeValue();
            }
        }
        Element child = getChild(element, name);
        return child == null ? null : child.getTextContent();
    }

    /** The first child element named so, or null. */
    public static Element getChild(Element element, String name) {
        List children = getChildren(element, name);
        return children.isEmpty() ? null : (Element) children.get(0);
    }

    public static List getChildren(Element element, String name) {
        List children = new ArrayList();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && normalize(n.getNodeName()).equals(normalize(name))) {
                children.add(n);
            }
        }
        return children;
    }

    private static String normalize(String name) {
        return name.replaceAll("[^\\p{L}\\p{N}]", "").toLowerCase();
    }
}
