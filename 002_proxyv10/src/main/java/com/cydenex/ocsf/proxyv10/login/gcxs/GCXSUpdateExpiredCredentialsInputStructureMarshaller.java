/*
 * Converts the updateExpiredCredentials request between XML and its exchange structure. marshal
 * hands the structure to ExchangeStructureHelper, which writes it into the target element.
 * unmarshal looks for a credentials subnode and copies its oldpassword, password and login values,
 * each read as an attribute or text, into a new Credentials. That Credentials is attached to the
 * target only when at least one value was found.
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

public class GCXSUpdateExpiredCredentialsInputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller
{
	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException
	{
		// The casts throw ClassCastException when src is not an ExchangeStructure or tgt is not an
		// Element.
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException
	{
		//Construye el resultado (input) a la llamada y rellena estructuras y campos superficiales
		GCXSUpdateExpiredCredentialsInputStructure input = (GCXSUpdateExpiredCredentialsInputStructure)tgt;
		
		try {
			Element credentialsNode = (Element)searchSubnode(src, "credentials");
			// When there is no credentials subnode, the target is left unchanged and no error is
			// raised.
			if (credentialsNode != null)
			{
				GCXSUpdateExpiredCredentialsInputStructure.Credentials credentials = new GCXSUpdateExpiredCredentialsInputStructure.Credentials();
				boolean credentialsFound = false;
		
				Node valueNode = searchAttrOrTextSubnode(credentialsNode, "oldpassword");
				if (valueNode != null)
				{
					credentials.setOldPassword(valueNode.getNodeValue());
					credentialsFound = true;
				}
		
				valueNode = searchAttrOrTextSubnode(credentialsNode, "password");
				if (valueNode != null)
				{
					credentials.setPassword(valueNode.getNodeValue());
					credentialsFound = true;
				}
		
				valueNode = searchAttrOrTextSubnode(credentialsNode, "login");
				if (valueNode != null)
				{
					credentials.setLogin(valueNode.getNodeValue());
					credentialsFound = true;
				}
		
				if (credentialsFound)
				{
					input.setCredentials(credentials);
				}
			}
		} catch (InvalidResult ex) {
			// A setter failure reported as InvalidResult is rethrown as UnmarshalException,
			// carrying only the exception's text.
			throw new UnmarshalException(ex.toString());
		}
	}
}
