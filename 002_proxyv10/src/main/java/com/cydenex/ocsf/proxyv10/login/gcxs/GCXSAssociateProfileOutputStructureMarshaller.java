/*
 * Converts GCXSAssociateProfileOutputStructure to and from DOM nodes. Marshalling hands the
 * structure to ExchangeStructureHelper. Unmarshalling reads a profileid attribute or text child
 * and parses it as a long.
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

public class GCXSAssociateProfileOutputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller {

    protected void marshal(Object orig, Node dest) throws MarshalException, ClassCastException {
        ExchangeStructureHelper.toNode((ExchangeStructure)orig, (Element)dest);
    }

    protected void unmarshal(Node orig, Object dest) throws UnmarshalException, ClassCastException {
        GCXSAssociateProfileOutputStructure output = (GCXSAssociateProfileOutputStructure) dest;
        try {
            Node profileIdNode= searchAttrOrTextSubnode(orig, "profileid");
                // When there is no profileid node, the output keeps whatever profileId it already
                // had.
                if (profileIdNode!= null){
               output.setProfileId(Long.parseLong(profileIdNode.getNodeValue()));
            }
            
        } catch (InvalidResult ex) {
            throw new UnmarshalException(ex.toString());
        } catch (NumberFormatException ex) {
            throw new UnmarshalException(ex.toString());
        }
    }

}
