/*
 * Checks that EncodingImplFactory offers exactly the compress and gzip coders, and that each one
 * encodes accented XML text and decodes it back unchanged.
 */
package com.cydenex.ocsf.util.servlets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CoderTest {

	@Test
	public void namedCodersRoundTripAccentedText() throws Exception {
		List names = Collections.list(EncodingImplFactory.getInstance().getAvailableEncodigs());
		// The enumeration's order is not fixed, so the names are sorted before the comparison.
		Collections.sort(names);
		assertEquals(List.of("compress", "gzip"), names);
		String text = "<content pa\u00eds=\"Espa\u00f1a\">se\u00f1or \u00e1\u00e9\u00ed\u00f3\u00fa</content>";
		for (Object name : names) {
			Coder coder = EncodingImplFactory.getInstance().getEncodigImpl((String) name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			coder.encode(out, text);
			assertEquals((String) name, text, coder.decode(new ByteArrayInputStream(out.toByteArray())));
			// The second decode is also given the encoded byte count.
			assertEquals((String) name, text, coder.decode(new ByteArrayInputStream(out.toByteArray()), out.size()));
		}
	}
}
