/*
 * Converts a GCSSLoginInputStructure to and from DOM. marshal hands the whole structure to
 * ExchangeStructureHelper.toNode, while unmarshal looks for a credentials subnode and copies its
 * login and password values into a new Credentials object before attaching it. GCSSRemoteCalls
 * passes an instance of this class to the service client along with the input structure it sends.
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
 * Marshaller para la estructura de entrada al servicio de autenticaci&oacute;n GCSS.
 */
public class GCSSLoginInputStructureMarshaller extends AbstractDOMMarshaller
	implements IXMLMarshaller
{
	/* (non-Javadoc)
	 * @see com.cydenex.ocsf.xml.AbstractDOMMarshaller#marshal(java.lang.Object, org.w3c.dom.Node)
	 */
	protected void marshal(Object obj, Node node)
		throws MarshalException, ClassCastException
	{
		// A non-ExchangeStructure object or a non-Element node throws ClassCastException, which
		// the signature declares.
		ExchangeStructureHelper.toNode((ExchangeStructure)obj, (Element)node);
	}

	/* (non-Javadoc)
	 * @see com.cydenex.ocsf.xml.AbstractDOMMarshaller#unmarshal(org.w3c.dom.Node, java.lang.Object)
	 */
	protected void unmarshal(Node node, Object obj)
		throws UnmarshalException, ClassCastException
	{
		GCSSLoginInputStructure inputStructure = (GCSSLoginInputStructure)obj;
		try
		{
			// With no credentials subnode, the structure is left as it was and no error is raised.
			Element cred = (Element)searchSubnode(node, "credentials");
			if (cred != null)
			{
				GCSSLoginInputStructure.Credentials credentials =
					new GCSSLoginInputStructure.Credentials();
				// Login and password are each copied only when found. A credentials element with
				// just login sets login and leaves password unwritten, and one with neither
				// attaches nothing.
				boolean credentialsFound = false;
				Node aux = searchAttrOrTextSubnode(cred, "login");
				if (aux != null)
				{
					credentials.setLogin(aux.getNodeValue());
					credentialsFound = true;
				}
				aux = searchAttrOrTextSubnode(cred, "password");
				if (aux != null)
				{
					credentials.setPassword(aux.getNodeValue());
					credentialsFound = true;
				}
				if (credentialsFound)
				{
					inputStructure.setCredentials(credentials);
				}
			}
		}
		catch (InvalidResult ex1)
		{
			// The setters' InvalidResult is rethrown with only its text, so the original exception
			// is not chained as a cause.
			throw new UnmarshalException(ex1.toString());
		}
	}
}
