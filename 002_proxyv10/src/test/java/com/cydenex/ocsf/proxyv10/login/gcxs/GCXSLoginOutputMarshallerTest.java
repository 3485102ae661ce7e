/*
 * Marshals a GCXS login output holding two profiles, unmarshals it into a new structure, and
 * checks that every field comes back, including profile order.
 */
package com.cydenex.ocsf.proxyv10.login.gcxs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.xml.sax.InputSource;

public class GCXSLoginOutputMarshallerTest {

	@Test
	public void loginOutputWithTwoProfilesRoundTrips() throws Exception {
		GCXSLoginOutputStructure output = new GCXSLoginOutputStructure();
		output.setUserId("7");
		output.setUserName("Ana");
		output.setProfileId(20);
		output.setSessionId("s1");
		output.setAuthorityId("a1");
		output.setExpiredCredentials("false");
		GCXSLoginOutputStructure.MultipleProfiles profiles = new GCXSLoginOutputStructure.MultipleProfiles();
		profiles.setLast("20");
		for (int i = 1; i <= 2; i++) {
			GCXSLoginOutputStructure.MultipleProfiles.Profile profile = new GCXSLoginOutputStructure.MultipleProfiles.Profile();
			// Codes become "10" and "20", so last refers to the second profile.
			profile.setCode(i + "0");
			profile.setName("Perfil " + i);
			profiles.addProfile(profile);
		}
		output.setMultipleProfiles(profiles);

		GCXSLoginOutputStructureMarshaller marshaller = new GCXSLoginOutputStructureMarshaller();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		marshaller.marshal(output, new StreamResult(out));
		GCXSLoginOutputStructure back = new GCXSLoginOutputStructure();
		// Unmarshalling fills the given empty structure, not a new one.
		marshaller.unmarshal(new InputSource(new ByteArrayInputStream(out.toByteArray())), back);

		assertEquals("7", back.getUserId());
		assertEquals("Ana", back.getUserName());
		assertEquals(20, back.getProfileId());
		assertEquals("s1", back.getSessionId());
		assertEquals("a1", back.getAuthorityId());
		assertEquals("false", back.getExpiredCredentials());
		assertEquals("20", back.getMultipleProfiles().getLast());
		// Both profiles come back, in the order they were added.
		assertEquals(2, back.getMultipleProfiles().getProfileCount());
		for (int i = 0; i < 2; i++) {
			assertEquals((i + 1) + "0", back.getMultipleProfiles().getProfile(i).getCode());
			assertEquals("Perfil " + (i + 1), back.getMultipleProfiles().getProfile(i).getName());
		}
	}
}
