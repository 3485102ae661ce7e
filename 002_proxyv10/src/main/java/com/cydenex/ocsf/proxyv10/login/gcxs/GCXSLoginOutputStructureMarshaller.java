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
import org.w3c.dom.NodeList;

/**
 * Unmarshals a login reply into GCXSLoginOutputStructure; marshalling goes through
 * ExchangeStructureHelper.
 */
public class GCXSLoginOutputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller {
	
	/**
	 * src must be an ExchangeStructure and tgt an Element, otherwise the casts throw
	 * ClassCastException.
	 */
	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException {
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException
	{
		GCXSLoginOutputStructure result = (GCXSLoginOutputStructure)tgt;
		boolean found = false;
		
		try {
			Element fuzzyElem = null;
			Node fuzzyNode = null;
		
			fuzzyElem = (Element)searchSubnode(src, "multipleprofiles");
			// The multiple profiles block is set on the result only when it yields a last value or
			// at least one usable profile.
			if (fuzzyElem != null)
			{
				GCXSLoginOutputStructure.MultipleProfiles fuzzyResult = new GCXSLoginOutputStructure.MultipleProfiles();
				boolean fuzzyFound = false;
		
				fuzzyNode = searchAttrOrTextSubnode(fuzzyElem, "last");
				if (fuzzyNode != null)
				{
					fuzzyResult.setLast(fuzzyNode.getNodeValue());
					fuzzyFound = true;
				}
		
				NodeList nodeList = searchSubnodes(fuzzyElem, "profile");
				int i = 0;
				for (i = 0; i < nodeList.getLength(); i++)
				{
					boolean fuzzyResult_innerFound = false;
					// fuzzyElem is reused for each profile element, so after this point it no
					// longer holds the multipleprofiles element.
					fuzzyElem = (Element)nodeList.item(i);
		
					GCXSLoginOutputStructure.MultipleProfiles.Profile fuzzyResult_inner = new GCXSLoginOutputStructure.MultipleProfiles.Profile();
					fuzzyNode = searchAttrOrTextSubnode(fuzzyElem, "name");
					if (fuzzyNode != null)
					{
						fuzzyResult_inner.setName(fuzzyNode.getNodeValue());
						fuzzyResult_innerFound = true;
					}
		
					fuzzyNode = searchAttrOrTextSubnode(fuzzyElem, "code");
					if (fuzzyNode != null)
					{
						fuzzyResult_inner.setCode(fuzzyNode.getNodeValue());
						fuzzyResult_innerFound = true;
					}

					// A profile with neither name nor code is dropped.
					if (fuzzyResult_innerFound)
					{
						fuzzyResult.addProfile(fuzzyResult_inner);
						fuzzyFound = true;
					}
				}		
				if (fuzzyFound)
				{
					result.setMultipleProfiles(fuzzyResult);
					found = true;
				}
			}
		
			fuzzyNode = searchAttrOrTextSubnode(src, "userid");
			if (fuzzyNode != null)
			{
				result.setUserId(fuzzyNode.getNodeValue());
				found = true;
			}
				
			fuzzyNode = searchAttrOrTextSubnode(src, "username");
			if (fuzzyNode != null)
			{
				result.setUserName(fuzzyNode.getNodeValue());
				found = true;
			}
				
			fuzzyNode = searchAttrOrTextSubnode(src, "profileid");
			if (fuzzyNode != null)
			{
				// Long.valueOf rejects non-numeric or empty text with NumberFormatException, which
				// is rethrown below as UnmarshalException.
				result.setProfileId(Long.valueOf(fuzzyNode.getNodeValue()));
				found = true;
			}
				
			fuzzyNode = searchAttrOrTextSubnode(src, "sessionid");
			if (fuzzyNode != null)
			{
				result.setSessionId(fuzzyNode.getNodeValue());
				found = true;
			}
				
			fuzzyNode = searchAttrOrTextSubnode(src, "authorityid");
			if (fuzzyNode != null)
			{
				result.setAuthorityId(fuzzyNode.getNodeValue());
				found = true;
			}

			fuzzyNode = searchAttrOrTextSubnode(src, "expiredcredentials");
			if (fuzzyNode != null)
			{
				result.setExpiredCredentials(fuzzyNode.getNodeValue());
				found = true;
			}
		} catch (InvalidResult ex) {
			throw new UnmarshalException(ex.toString());
		} catch (NumberFormatException ex) {
			throw new UnmarshalException(ex.toString());
		}
	}
}
