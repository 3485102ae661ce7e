/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

import org.w3c.dom.Element;

public class ExchangeStructureHelper {
    /** Writes the structure into the given element, through the structure's arranger. */
    public static void toNode(ExchangeStructure structure, Element element) {
        structure.readArranger().toNode(element);
    }
}
