/*
 * Converts a login reply between XML and GCXSLoginOutputStructure. marshal writes the exchange
 * structure into the target element through ExchangeStructureHelper. unmarshal fills a target
 * supplied by the caller: first from an optional multipleprofiles block with its profile children,
 * then from the flat values userid, username, profileid, sessionid, authorityid and
 * expiredcredentials under the source node. Each value is looked up as an attribute or a text
 * subnode and is set only when found, so missing values leave the target as it was.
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
import org.w3c.dom.NodeList;

public class GCXSLoginOutputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller {
	
	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException {
		// Both casts throw ClassCastException, as the signature declares, when src is not an
		// ExchangeStructure or tgt is not an Element.
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException
	{
		// The target is filled in place rather than returned. A target of another type fails here
		// with ClassCastException before any value is read.
		GCXSLoginOutputStructure result = (GCXSLoginOutputStructure)tgt;
		
		try {
			Element element = (Element)searchSubnode(src, "multipleprofiles");
			Node valueNode;
			if (element != null)
			{
				GCXSLoginOutputStructure.MultipleProfiles multipleProfiles = new GCXSLoginOutputStructure.MultipleProfiles();
				// Becomes true once a last value or a usable profile is read. An empty
				// multipleprofiles element therefore leaves the result with no MultipleProfiles
				// set at all.
				boolean multipleProfilesFound = false;
		
				valueNode = searchAttrOrTextSubnode(element, "last");
				if (valueNode != null)
				{
					multipleProfiles.setLast(valueNode.getNodeValue());
					multipleProfilesFound = true;
				}
		
				NodeList nodeList = searchSubnodes(element, "profile");
				int i = 0;
				for (i = 0; i < nodeList.getLength(); i++)
				{
					// A profile is kept only if it has a name or a code. A profile element with
					// neither is dropped without any error.
					boolean profileFound = false;
					// element is reused for each profile element, so after this point it no
					// longer holds the multipleprofiles element.
					element = (Element)nodeList.item(i);
		
					GCXSLoginOutputStructure.MultipleProfiles.Profile profile = new GCXSLoginOutputStructure.MultipleProfiles.Profile();
					valueNode = searchAttrOrTextSubnode(element, "name");
					if (valueNode != null)
					{
						profile.setName(valueNode.getNodeValue());
						profileFound = true;
					}
		
					valueNode = searchAttrOrTextSubnode(element, "code");
					if (valueNode != null)
					{
						profile.setCode(valueNode.getNodeValue());
						profileFound = true;
					}

					if (profileFound)
					{
						multipleProfiles.addProfile(profile);
						multipleProfilesFound = true;
					}
				}		
				if (multipleProfilesFound)
				{
					result.setMultipleProfiles(multipleProfiles);
				}
			}
		
			valueNode = searchAttrOrTextSubnode(src, "userid");
			if (valueNode != null)
			{
				result.setUserId(valueNode.getNodeValue());
			}
				
			valueNode = searchAttrOrTextSubnode(src, "username");
			if (valueNode != null)
			{
				result.setUserName(valueNode.getNodeValue());
			}
				
			valueNode = searchAttrOrTextSubnode(src, "profileid");
			if (valueNode != null)
			{
				// Long.valueOf turns text such as "42" into 42. Text that is not numeric, such as
				// "abc", throws NumberFormatException, which the catch below rethrows as
				// UnmarshalException.
				result.setProfileId(Long.valueOf(valueNode.getNodeValue()));
			}
				
			valueNode = searchAttrOrTextSubnode(src, "sessionid");
			if (valueNode != null)
			{
				result.setSessionId(valueNode.getNodeValue());
			}
				
			valueNode = searchAttrOrTextSubnode(src, "authorityid");
			if (valueNode != null)
			{
				result.setAuthorityId(valueNode.getNodeValue());
			}

			valueNode = searchAttrOrTextSubnode(src, "expiredcredentials");
			if (valueNode != null)
			{
				result.setExpiredCredentials(valueNode.getNodeValue());
			}
		} catch (InvalidResult ex) {
			// Only the text of the caught exception is carried into the UnmarshalException.
			throw new UnmarshalException(ex.toString());
		} catch (NumberFormatException ex) {
			throw new UnmarshalException(ex.toString());
		}
	}
}
