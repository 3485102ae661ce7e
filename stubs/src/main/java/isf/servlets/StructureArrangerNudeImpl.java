/* Stand-in for the server framework's class of the same name (see README, "stubs/"). */
package isf.servlets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a structure's members straight into a given element, with no element of its own: fields
 * as attributes, simple definitions as child elements holding their text, and each instance of a
 * complex member as a child element named after that member.
 */
public class StructureArrangerNudeImpl {
    private final ExchangeStructure structure;

    public StructureArrangerNudeImpl(ExchangeStructure structure) {
        this.structure = structure;
    }

    public void toNode(Element element) {
        Document doc = element.getOwnerDocument();
        for (int i = 0; i < structure.fields.length; i++) {
            ExchangeVariable field = structure.fields[i];
            if (field.value != null) {
                element.setAttribute(field.getName(), field.value.toString());
            }
        }
        for (int i = 0; i < structure.simpleDefinitions.length; i++) {
            ExchangeVariable definition = structure.simpleDefinitions[i];
            if (definition.value != null) {
                Element child = doc.createElement(definition.getName());
                child.appendChild(doc.createTextNode(definition.value.toString()));
                element.appendChild(child);
            }
        }
        for (int i = 0; i < structure.complexDefinitions.length; i++) {
            ExchangeStructure definition = structure.complexDefinitions[i];
            for (int n = 0; n < definition.readInstanceCount(); n++) {
                Element child = doc.createElement(definition.name);
                definition.readInstance(n).readArranger().toNode(child);
                element.appendChild(child);
            }
        }
    }
}
