/*
 * Maps the lock reply between GCLSLockOutputStructure and XML. unmarshal reads seven flat values
 * straight from the root node, each as an attribute or text child matched by the lowercase form of
 * the field name, and sets only those it finds. GCLSLock.lock then reads them back through the
 * structure's getters after GCLSRemoteCalls.executeLock returns.
 */
package com.cydenex.ocsf.proxyv10.ls;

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
 * Marshaller for the output structure of the lock service method.
 */
class GCLSLockOutputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller
{
	/**
	 * src must be an ExchangeStructure and tgt an Element. A wrong type surfaces as
	 * ClassCastException.
	 */
	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException
	{
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException
	{
		// Values missing from the reply are never written, so the target keeps its earlier
		// contents for them.
		GCLSLockOutputStructure output = (GCLSLockOutputStructure)tgt;

		try {
			Node commonElement;

			commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "indlocked");
			if(commonElement != null) {
				// Boolean.parseBoolean gives true only for "true" in any letter case. Any other text,
				// "1" included, gives false and never throws.
				output.setIndLocked(Boolean.parseBoolean(commonElement.getNodeValue()));
			}

			// The string fields are copied as found, with no trimming or validation.
			commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "username");
			if(commonElement != null) {
				output.setUserName(commonElement.getNodeValue());
			}

			commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "userid");
			if(commonElement != null) {
				output.setUserId(commonElement.getNodeValue());
			}

			commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "entitytype");
			if(commonElement != null) {
				output.setEntityType(commonElement.getNodeValue());
			}

			commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "entityid");
			if(commonElement != null) {
				output.setEntityId(commonElement.getNodeValue());
			}

			commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "registerprogram");
			if(commonElement != null) {
				output.setRegisterProgram(commonElement.getNodeValue());
			}

			commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "registerdate");
			if(commonElement != null) {
				output.setRegisterDate(commonElement.getNodeValue());
			}
		}
		catch(InvalidResult ex)
		{
			// Setter failures reported as InvalidResult are rethrown as UnmarshalException,
			// carrying only the original message text.
			throw new UnmarshalException(ex.toString());
		}
		catch(NumberFormatException ex)
		{
			throw new UnmarshalException(ex.toString());
		}
	}
}
