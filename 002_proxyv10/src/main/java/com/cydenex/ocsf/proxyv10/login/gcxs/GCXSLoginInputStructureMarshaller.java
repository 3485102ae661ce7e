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

    /**
     * If there is no credentials element, dest is left untouched and no error is raised.
     */
    protected void unmarshal(Node orig, Object dest) throws UnmarshalException, ClassCastException {
        GCXSLoginInputStructure objGCXSLoginInputStructure  = (GCXSLoginInputStructure) dest;
        boolean bobjGCXSLoginInputStructure = false;
        try {
            Element node1= (Element) searchSubnode(orig, "credentials");
            if (node1!= null){
                GCXSLoginInputStructure.Credentials objCredentialsTgt1 = new GCXSLoginInputStructure.Credentials();
                boolean bobjCredentialsTgt1 = false;

            	// Each field is looked up on its own. A missing one stays unset while the other is
            	// still copied.
            	Node node33= searchAttrOrTextSubnode(node1, "password");
            	if (node33!= null){
                objCredentialsTgt1.setPassword(node33.getNodeValue());
                bobjCredentialsTgt1 = true;
            	}

            	Node node34= searchAttrOrTextSubnode(node1, "login");
            	if (node34!= null){
                objCredentialsTgt1.setLogin(node34.getNodeValue());
                bobjCredentialsTgt1 = true;
            	}
                
            	// Credentials are attached if either field was found. For example, a request with
            	// only a login still produces credentials, with the password left unset.
            	if (bobjCredentialsTgt1){
            	    objGCXSLoginInputStructure.setCredentials(objCredentialsTgt1);
                    bobjGCXSLoginInputStructure = true;
            	}
            }
        } catch (InvalidResult ex) {
            // Only the text of the InvalidResult is carried into the UnmarshalException.
            throw new UnmarshalException(ex.toString());
        }
    }

}
