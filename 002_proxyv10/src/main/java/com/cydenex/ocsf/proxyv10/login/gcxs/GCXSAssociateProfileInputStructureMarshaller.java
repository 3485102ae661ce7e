/*
 * Converts GCXSAssociateProfileInputStructure to and from DOM nodes. Marshalling hands the whole
 * structure to ExchangeStructureHelper. Unmarshalling walks the XML by hand: it finds an
 * associateto element and reads its profile from an attribute or a text child. It stores an
 * AssociateTo on the target only when a profile was found.
 */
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

    protected void marshal(Object orig, Node dest) throws MarshalException, ClassCastException {
        ExchangeStructureHelper.toNode((ExchangeStructure)orig, (Element)dest);
    }

    protected void unmarshal(Node orig, Object dest) throws UnmarshalException, ClassCastException {
        GCXSAssociateProfileInputStructure input = (GCXSAssociateProfileInputStructure) dest;
        try {
            // The lookup names are lowercase, and if no associateto element exists, the target is
            // left untouched.
            Element associateToNode= (Element) searchSubnode(orig, "associateto");
            if (associateToNode!= null){
                GCXSAssociateProfileInputStructure.AssociateTo associateTo = new GCXSAssociateProfileInputStructure.AssociateTo();
                boolean associateToFound = false;

            	Node profileNode= searchAttrOrTextSubnode(associateToNode, "profile");
            	if (profileNode!= null){
                associateTo.setProfile(profileNode.getNodeValue());
                associateToFound = true;
            	}
                
            	// An associateto element with no profile yields no AssociateTo, so it ends the
            	// same way as a missing element.
            	if (associateToFound){
            	    input.setAssociateTo(associateTo);
            	}
            }
        } catch (InvalidResult ex) {
            // Only the string form of the InvalidResult is carried into the UnmarshalException.
            throw new UnmarshalException(ex.toString());
        }
    }

}
