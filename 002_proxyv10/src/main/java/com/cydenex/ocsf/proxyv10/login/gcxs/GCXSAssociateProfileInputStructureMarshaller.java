package com.cydenex.ocsf.proxyv10.login.gcxs;

import com.cydenex.ocsf.xml.AbstractDOMMarshaller;
import com.cydenex.ocsf.xml.IXMLMarshaller;
import com.cydenex.ocsf.xml.MarshalException;
import com.cydenex.ocsf.xml.UnmarshalException;

import isf.servlets.ExchangeStructure;
import isf.servlets.ExchangeStructureHelper;
import isf.servlets.InvalidResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GCXSAssociateProfileInputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller {

    /**
     * orig must be an ExchangeStructure and dest an Element, or the casts throw
     * ClassCastException.
     */
    protected void marshal(Object orig, Node dest) throws MarshalException, ClassCastException {
        ExchangeStructureHelper.toNode((ExchangeStructure)orig, (Element)dest);
    }

    /**
     * Fills dest from the XML. If there is no associateto element, dest is left untouched and no
     * error is raised.
     */
    protected void unmarshal(Node orig, Object dest) throws UnmarshalException, ClassCastException {
        GCXSAssociateProfileInputStructure objGCXSAssociateProfileInputStructure  = (GCXSAssociateProfileInputStructure) dest;
        boolean bobjGCXSAssociateProfileInputStructure = false;
        try {
            // The lookup key is the lowercase form of the structure name "associateTo".
            Element node1= (Element) searchSubnode(orig, "associateto");
            if (node1!= null){
                GCXSAssociateProfileInputStructure.AssociateTo objAssociateToTgt1 = new GCXSAssociateProfileInputStructure.AssociateTo();
                boolean bobjAssociateToTgt1 = false;

            	Node node33= searchAttrOrTextSubnode(node1, "profile");
            	if (node33!= null){
                objAssociateToTgt1.setProfile(node33.getNodeValue());
                bobjAssociateToTgt1 = true;
            	}
                
            	// The nested structure is attached only when at least one of its fields was found.
            	// An element with no profile sets nothing.
            	if (bobjAssociateToTgt1){
            	    objGCXSAssociateProfileInputStructure.setAssociateTo(objAssociateToTgt1);
                    bobjGCXSAssociateProfileInputStructure = true;
            	}
            }
        } catch (InvalidResult ex) {
            // Only the text of the InvalidResult is carried into the UnmarshalException.
            throw new UnmarshalException(ex.toString());
        }
    }

}
