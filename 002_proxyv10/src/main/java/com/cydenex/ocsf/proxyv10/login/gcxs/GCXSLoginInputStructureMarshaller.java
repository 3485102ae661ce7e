/*
 * Converts GCXSLoginInputStructure to and from DOM nodes. Marshalling delegates to
 * ExchangeStructureHelper. Unmarshalling finds a credentials element and reads its password and
 * login from attributes or text children. It attaches a Credentials to the target only if at least
 * one of the two was present.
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

public class GCXSLoginInputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller {

    protected void marshal(Object orig, Node dest) throws MarshalException, ClassCastException {
        ExchangeStructureHelper.toNode((ExchangeStructure)orig, (Element)dest);
    }

    protected void unmarshal(Node orig, Object dest) throws UnmarshalException, ClassCastException {
        GCXSLoginInputStructure input = (GCXSLoginInputStructure) dest;
        try {
            // If there is no credentials element, the target is not changed.
            Element credentialsNode= (Element) searchSubnode(orig, "credentials");
            if (credentialsNode!= null){
                GCXSLoginInputStructure.Credentials credentials = new GCXSLoginInputStructure.Credentials();
                // Either field alone sets this flag, so a credentials element with only a login
                // still produces a Credentials whose password was never set.
                boolean credentialsFound = false;

            	Node passwordNode= searchAttrOrTextSubnode(credentialsNode, "password");
            	if (passwordNode!= null){
                credentials.setPassword(passwordNode.getNodeValue());
                credentialsFound = true;
            	}

            	Node loginNode= searchAttrOrTextSubnode(credentialsNode, "login");
            	if (loginNode!= null){
                credentials.setLogin(loginNode.getNodeValue());
                credentialsFound = true;
            	}
                
            	if (credentialsFound){
            	    input.setCredentials(credentials);
            	}
            }
        } catch (InvalidResult ex) {
            // Only the string form of the InvalidResult is kept in the UnmarshalException.
            throw new UnmarshalException(ex.toString());
        }
    }

}
