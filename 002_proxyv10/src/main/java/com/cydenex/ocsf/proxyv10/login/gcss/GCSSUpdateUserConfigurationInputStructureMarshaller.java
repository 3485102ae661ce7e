/*
 * Fills a GCSSUpdateUserConfigurationInputStructure from DOM and writes it back out. marshal
 * delegates to ExchangeStructureHelper.toNode. unmarshal looks up optimistlock and
 * userconfiguration under the node, parses the first as an int, and sets each one it finds.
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

public class GCSSUpdateUserConfigurationInputStructureMarshaller
			extends AbstractDOMMarshaller
			implements IXMLMarshaller {
	/* (non-Javadoc)
	 * @see com.cydenex.ocsf.xml.AbstractDOMMarshaller#marshal(java.lang.Object, org.w3c.dom.Node)
	 */
	protected void marshal(Object obj, Node node)
		throws MarshalException,ClassCastException {
		ExchangeStructureHelper.toNode((ExchangeStructure)obj, (Element)node);
	}
	/* (non-Javadoc)
	 * @see com.cydenex.ocsf.xml.AbstractDOMMarshaller#unmarshal(org.w3c.dom.Node, java.lang.Object)
	 */
	protected void unmarshal(Node node, Object obj)
		throws UnmarshalException,ClassCastException {
		GCSSUpdateUserConfigurationInputStructure inputStructure =
			(GCSSUpdateUserConfigurationInputStructure) obj;
		// optimistlock is handled first. A value of "12" sets the lock to 12, while "abc" raises
		// an UnmarshalException before userconfiguration is even looked up.
		try {
				Node aux =
					searchAttrOrTextSubnode(node, "optimistlock");
				if (aux != null) {
					// Integer.parseInt accepts only optional-sign decimal text. Surrounding
					// spaces or a value outside int range give NumberFormatException.
					inputStructure.setOptimistLock(Integer.parseInt(aux.getNodeValue()));
				}
				// This value is stored as raw text with no parsing, so lines in the
				// key-tab-value-newline form from propertiesToString are copied as they are.
				aux =
					searchAttrOrTextSubnode(node, "userconfiguration");
				if (aux != null) {
					inputStructure.setUserConfiguration(aux.getNodeValue());
				}
		}
		catch (InvalidResult ex) {
			// Both InvalidResult from the setters and NumberFormatException from parsing end as an
			// UnmarshalException carrying only the exception's text.
			throw new UnmarshalException(ex.toString());
		}
		catch (NumberFormatException ex) {
			throw new UnmarshalException(ex.toString());
		}
	}

}
