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

/**
 * Marshals the request through ExchangeStructureHelper; unmarshal rebuilds a
 * GCXSUpdateExpiredCredentialsInputStructure from a credentials element.
 */
public class GCXSUpdateExpiredCredentialsInputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller
{
	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException
	{
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException
	{
		//Construye el resultado (input) a la llamada y rellena estructuras y campos superficiales
		GCXSUpdateExpiredCredentialsInputStructure input = (GCXSUpdateExpiredCredentialsInputStructure)tgt;
		boolean found = false;
		
		try {
			Element fuzzyElem = null;
			Node fuzzyNode = null;
		
			fuzzyElem = (Element)searchSubnode(src, "credentials");
			if (fuzzyElem != null)
			{
				GCXSUpdateExpiredCredentialsInputStructure.Credentials fuzzyResult = new GCXSUpdateExpiredCredentialsInputStructure.Credentials();
				boolean fuzzyFound = false;
		
				// The value is looked up under oldpassword, without the underscore used in the
				// field declaration.
				fuzzyNode = searchAttrOrTextSubnode(fuzzyElem, "oldpassword");
				if (fuzzyNode != null)
				{
					fuzzyResult.setOldPassword(fuzzyNode.getNodeValue());
					fuzzyFound = true;
				}
		
				fuzzyNode = searchAttrOrTextSubnode(fuzzyElem, "password");
				if (fuzzyNode != null)
				{
					fuzzyResult.setPassword(fuzzyNode.getNodeValue());
					fuzzyFound = true;
				}
		
				fuzzyNode = searchAttrOrTextSubnode(fuzzyElem, "login");
				if (fuzzyNode != null)
				{
					fuzzyResult.setLogin(fuzzyNode.getNodeValue());
					fuzzyFound = true;
				}
		
				// A credentials element with none of the three values leaves the input without
				// credentials.
				if (fuzzyFound)
				{
					input.setCredentials(fuzzyResult);
					found = true;
				}
			}
		} catch (InvalidResult ex) {
			// Only the message text of the original exception is carried over.
			throw new UnmarshalException(ex.toString());
		}
	}
}
