/*
 * Converts GCLSUnlockInputStructure to and from DOM nodes. Writing is handed wholly to
 * ExchangeStructureHelper. Reading looks for a lock subnode and fills a new Lock from attribute or
 * text subnodes named entity and identity. It attaches that Lock only when at least one of them
 * was found.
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
 * Marshaller para GCLSUnlockInputStructure.
 *
 */
class GCLSUnlockInputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller {
	
	//
	// Implementacion de AbstractDOMMarshaller.
	// 

	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException {
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException {
		GCLSUnlockInputStructure unlockInput = (GCLSUnlockInputStructure)tgt;

		try {
			Element lockNode = (Element)AbstractDOMMarshaller.searchSubnode(src, "lock");
			if (lockNode != null) {
				GCLSUnlockInputStructure.Lock lock = new GCLSUnlockInputStructure.Lock();
				boolean lockFilled = false;
				Node valueNode = AbstractDOMMarshaller.searchAttrOrTextSubnode(lockNode, "entity");
				if (valueNode != null) {
					lock.setEntity(valueNode.getNodeValue());
					lockFilled = true;
				}
				valueNode = AbstractDOMMarshaller.searchAttrOrTextSubnode(lockNode, "identity");
				if (valueNode != null) {
					lock.setIdEntity(valueNode.getNodeValue());
					lockFilled = true;
				}
				// Without this flag an empty lock element leaves the input with no lock instead of
				// an empty one.
				if (lockFilled) {
					unlockInput.setLock(lock);
				}
			}
		} catch (InvalidResult e) {
			// Setter failures surface as UnmarshalException carrying only the original exception's
			// text.
			throw new UnmarshalException(e.toString());
		}
	}
	
}
