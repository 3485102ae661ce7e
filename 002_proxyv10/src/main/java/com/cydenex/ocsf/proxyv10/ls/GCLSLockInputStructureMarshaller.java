/*
 * Converts the lock request between GCLSLockInputStructure and XML. marshal hands the whole
 * structure to ExchangeStructureHelper, while unmarshal rebuilds the nested Lock from a lock child
 * holding entity, identity and timeout values.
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
 * Marshaller for the input structure of the lock service method.
 */
class GCLSLockInputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller
{
	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException
	{
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException
	{
		GCLSLockInputStructure input = (GCLSLockInputStructure)tgt;

		try {
			Element lockNode;
			Node commonElement;

			// The cast requires the lock match to be an Element. With no lock child, the input is
			// left untouched.
			lockNode = (Element)AbstractDOMMarshaller.searchSubnode(src, "lock");

			if(lockNode != null) {
				GCLSLockInputStructure.Lock lock = new GCLSLockInputStructure.Lock();
				boolean hasLockValues = false;

				commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(lockNode, "entity");
				if(commonElement != null) {
					lock.setEntity(commonElement.getNodeValue());
					hasLockValues = true;
				}

				// The XML name is the lowercase form of the idEntity field.
				commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(lockNode, "identity");
				if(commonElement != null) {
					lock.setIdEntity(commonElement.getNodeValue());
					hasLockValues = true;
				}

				commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(lockNode, "timeout");
				if(commonElement != null) {
					// Long.parseLong accepts an optional sign followed by decimal digits, so
					// "1800000" gives 1800000. Text like "30m" throws NumberFormatException.
					lock.setTimeout(Long.parseLong(commonElement.getNodeValue()));
					hasLockValues = true;
				}

				// A lock element carrying none of the three values is dropped rather than set as
				// an empty Lock.
				if(hasLockValues) {
					input.setLock(lock);
				}
			}
		}
		catch(InvalidResult | NumberFormatException ex)
		{
			throw new UnmarshalException(ex.toString());
		}
	}
}
