/*
 * Turns the XML reply of the updateExpiredCredentials call into a
 * GCXSUpdateExpiredCredentialsOutputStructure, and writes such a structure back to XML through
 * ExchangeStructureHelper. Unmarshalling reads an optional multipleprofiles block, with its last
 * value and its profile entries, and then an optional xprofileid number from the root node. Parse
 * and setter errors come out as UnmarshalException.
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

/**
 * Marshaller for the output structure of the method updateExpiredCredentials of the GCXS login service. 
 */
public class GCXSUpdateExpiredCredentialsOutputStructureMarshaller extends AbstractDOMMarshaller implements IXMLMarshaller
{
	/**
	 * Writing is handed whole to ExchangeStructureHelper. src must be an ExchangeStructure and tgt
	 * an Element, or the casts throw ClassCastException, which the signature lets escape.
	 */
	protected void marshal(Object src, Node tgt) throws MarshalException, ClassCastException
	{
		ExchangeStructureHelper.toNode((ExchangeStructure)src, (Element)tgt);
	}
	
	protected void unmarshal(Node src, Object tgt) throws UnmarshalException, ClassCastException
	{
		// tgt must already be the output structure to fill. Values missing from the XML are never
		// written, so the target keeps its earlier contents for them.
		GCXSUpdateExpiredCredentialsOutputStructure output = (GCXSUpdateExpiredCredentialsOutputStructure)tgt;

		try {
			Element multipleProfilesNode,profileNode;
			Node commonElement,lastNode;
			NodeList profiles;

			// The block is optional. With no multipleprofiles child, nothing profile-related is
			// set on the output.
			if((multipleProfilesNode = (Element)AbstractDOMMarshaller.searchSubnode(src, "multipleprofiles")) != null) {
				GCXSUpdateExpiredCredentialsOutputStructure.MultipleProfiles multipleProfiles = new GCXSUpdateExpiredCredentialsOutputStructure.MultipleProfiles();
				// hasProfiles stops an empty block from producing an empty MultipleProfiles. It
				// turns true only when last is present or at least one profile is kept. For
				// example, a block holding a single profile with neither name nor code, and no
				// last, sets nothing.
				boolean hasProfiles = false;

				lastNode = AbstractDOMMarshaller.searchAttrOrTextSubnode(multipleProfilesNode, "last");
				if(lastNode != null) {
					multipleProfiles.setLast(lastNode.getNodeValue());
					hasProfiles = true;
				}

				profiles = AbstractDOMMarshaller.searchSubnodes(multipleProfilesNode, "profile");
				for(int i = 0; i < profiles.getLength(); i++) {
					boolean hasProfileValues = false;
					// Each match is cast to Element, so searchSubnodes must return element nodes
					// here.
					profileNode = (Element)profiles.item(i);
					GCXSUpdateExpiredCredentialsOutputStructure.MultipleProfiles.Profile profile = new GCXSUpdateExpiredCredentialsOutputStructure.MultipleProfiles.Profile();

					// name and code are each read as an attribute or a text child. A profile that
					// has only one of them is still kept.
					commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(profileNode, "name");
					if(commonElement != null) {
						profile.setName(commonElement.getNodeValue());
						hasProfileValues = true;
					}

					commonElement = AbstractDOMMarshaller.searchAttrOrTextSubnode(profileNode, "code");
					if(commonElement != null) {
						profile.setCode(commonElement.getNodeValue());
						hasProfileValues = true;
					}

					// only profiles carrying at least one value are added
					if(hasProfileValues) {
						multipleProfiles.addProfile(profile);
						hasProfiles = true;
					}
				}
				if(hasProfiles) {
					output.setMultipleProfiles(multipleProfiles);
				}
			}

			// xprofileid is looked up on the root node, independently of the profiles block.
			Node xprofileIdNode = AbstractDOMMarshaller.searchAttrOrTextSubnode(src, "xprofileid");
			if(xprofileIdNode != null)
			{
				// new Long parses decimal text, so "42" gives 42. Empty or non-numeric text throws
				// NumberFormatException, which is rethrown below as UnmarshalException.
				output.setXprofileId(new Long(xprofileIdNode.getNodeValue()));
			}
		}
		catch(InvalidResult ex)
		{
			// Both failure kinds are rewrapped with only their toString text, so the original
			// stack trace is not carried along.
			throw new UnmarshalException(ex.toString());
		}
		catch(NumberFormatException ex)
		{
			throw new UnmarshalException(ex.toString());
		}
	}
}
