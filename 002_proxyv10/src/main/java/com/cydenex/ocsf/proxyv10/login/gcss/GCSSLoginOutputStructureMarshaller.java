/*
 * Converts a GCSSLoginOutputStructure to and from DOM. marshal delegates to
 * ExchangeStructureHelper.toNode. unmarshal reads userid, username, sessionid and authorityid
 * directly under the given node and writes each one it finds into the structure.
 * GCSSRemoteCalls.executeLogin returns that structure, and init(GCSSLoginOutputStructure) turns it
 * into server parameters.
 */
package com.cydenex.ocsf.proxyv10.login.gcss;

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
 * Marshaller para la estructura de salida en servicio de login.
 */
public class GCSSLoginOutputStructureMarshaller extends AbstractDOMMarshaller
	implements IXMLMarshaller
{
	/* (non-Javadoc)
	 * @see com.cydenex.ocsf.xml.AbstractDOMMarshaller#marshal(java.lang.Object, org.w3c.dom.Node)
	 */
	protected void marshal(Object obj, Node node)
		throws MarshalException, ClassCastException
	{
		ExchangeStructureHelper.toNode((ExchangeStructure)obj, (Element)node);
	}
	/* (non-Javadoc)
	 * @see com.cydenex.ocsf.xml.AbstractDOMMarshaller#unmarshal(org.w3c.dom.Node, java.lang.Object)
	 */
	protected void unmarshal(Node node, Object obj)
		throws UnmarshalException, ClassCastException
	{
		GCSSLoginOutputStructure outputStructure = (GCSSLoginOutputStructure)obj;
		try
		{
			// Lookups use all-lowercase names, unlike the structure's own field names such as
			// userId. A value that is not found simply leaves that field unwritten.
			Node aux = searchAttrOrTextSubnode(node, "userid");
			if (aux != null)
			{
				outputStructure.setUserId(aux.getNodeValue());
			}
			aux = searchAttrOrTextSubnode(node, "username");
			if (aux != null)
			{
				outputStructure.setUserName(aux.getNodeValue());
			}
			aux = searchAttrOrTextSubnode(node, "sessionid");
			if (aux != null)
			{
				outputStructure.setSessionId(aux.getNodeValue());
			}
			aux = searchAttrOrTextSubnode(node, "authorityid");
			if (aux != null)
			{
				outputStructure.setAuthorityId(aux.getNodeValue());
			}
		}
		catch (InvalidResult ex1)
		{
			// The InvalidResult from any setter aborts the remaining lookups and is rethrown as
			// text only.
			throw new UnmarshalException(ex1.toString());
		}
	}
}
