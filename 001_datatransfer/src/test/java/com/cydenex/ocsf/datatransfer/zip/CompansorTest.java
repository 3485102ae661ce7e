/*
 * Checks how CompansorManager picks a compression scheme by id from a preference list or a
 * preferred/fallback pair. It also round-trips data through each scheme's zipper and unzipper
 * streams, and checks that a manager built from Properties knows only the ids listed there.
 */
package com.cydenex.ocsf.datatransfer.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class CompansorTest {

	@Test
	public void compansorsArePickedByPreferenceAndRoundTrip() throws Exception {
		CompansorManager manager = new CompansorManager();
		// Sorted because the enumeration order is not relied on.
		List ids = Collections.list(manager.getAvailableCompansors());
		Collections.sort(ids);
		assertEquals(List.of("deflate", "gzip"), ids);
		// The first known id in the comma list wins; spaces after commas are tolerated and unknown
		// "zip7" is skipped.
		assertEquals("deflate", manager.getCompansor("zip7, deflate,gzip").id);
		assertEquals("gzip", manager.getBestCompansor("gzip", "deflate").id);
		// With null as the first choice, the second is used.
		assertEquals("deflate", manager.getBestCompansor(null, "deflate").id);
		assertNull(manager.getCompansor("zip7"));

		byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++) {
			// For example, i = 9 gives 279 % 256 = 23, so the bytes vary but repeat every 256.
			data[i] = (byte) (i * 31 % 256);
		}
		for (Object id : ids) {
			ICompansor compansor = manager.getCompansor((String) id).compansor;
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			OutputStream zipper = compansor.getZipperStream(packed);
			zipper.write(data);
			// Closed before unzipping so the compressed stream is complete.
			zipper.close();
			assertArrayEquals((String) id, data,
					compansor.getUnzipperStream(new ByteArrayInputStream(packed.toByteArray())).readAllBytes());
		}
	}

	@Test
	public void managerFromGivenPropertiesKnowsOnlyThose() {
		Properties properties = new Properties();
		properties.setProperty("z", GZIPCompansor.class.getName());
		// Each property maps an id to a compansor class name; the default "gzip" is not known
		// here.
		CompansorManager manager = new CompansorManager(properties);
		assertEquals("z", manager.getBestCompansor("gzip", "z").id);
		assertNull(manager.getCompansor("gzip"));
	}
}
