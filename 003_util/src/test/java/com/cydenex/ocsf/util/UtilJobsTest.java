/*
 * Exercises the utility module's helpers through JUnit: loading properties by class, locale or
 * URL, filtering the shared Log by level while System.out and System.err are captured, i18n
 * defaults and Language translations, dates, icons and resource URLs. Log levels and the current
 * Language are process-wide, so the tests that change them put them back in finally blocks.
 */
package com.cydenex.ocsf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydenex.ocsf.util.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.junit.Test;

/** Settings, logging, i18n, dates, icons and resource URLs of 003_util. */
public class UtilJobsTest {

	@Test
	public void propertiesComeFromTheRegistryFirstThenBesideTheClass() throws Exception {
		// Loading by class gives origin "registry", but the file beside the class, loaded by URL
		// below, gives "file", so these lookups draw the value from somewhere other than that
		// file.
		assertEquals("registry", PropertiesHelper.loadProperties(UtilJobsTest.class).getProperty("origin"));
		assertEquals("registry extra", PropertiesHelper.loadProperties(UtilJobsTest.class, "extra").getProperty("origin"));
		assertEquals("hello", PropertiesHelper.loadProperties(UtilJobsTest.class, Locale.UK).getProperty("greeting"));
		URL file = UtilJobsTest.class.getResource("com.cydenex.ocsf.util.UtilJobsTest.properties");
		assertEquals("beside the class", PropertiesHelper.loadProperties(file).getProperty("only"));
		// A fragment on the URL does not stop the load: the same file still gives origin "file".
		assertEquals("file", PropertiesHelper.loadProperties(new URL(file + "#no.such.Entry")).getProperty("origin"));
	}

	@Test(expected = ResourceFileNotFound.class)
	public void missingPropertiesFileIsReported() throws Exception {
		// No properties are found for ImageLookup, so this load must throw ResourceFileNotFound.
		PropertiesHelper.loadProperties(ImageLookup.class);
	}

	@Test
	public void logWritesOnlyReportableLevels() throws Exception {
		// Log's output reaches the standard streams, so both go to one autoflushing buffer and are
		// put back in finally, even if an assertion fails.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(captured, true);
		Log log = Log.getInstance();
		try {
			System.setOut(capture);
			System.setErr(capture);
			// With the maximum at ERROR_LEVEL, INFO_LEVEL is still reportable but DETAIL_LEVEL is
			// not, so the first detail message is dropped.
			log.setMaxLevel(Log.ERROR_LEVEL);
			assertTrue(log.isLevelReportable(Log.INFO_LEVEL));
			assertFalse(log.isLevelReportable(Log.DETAIL_LEVEL));
			log.error("reported error");
			log.detail("dropped detail");
			// Enabling DETAIL_LEVEL makes only the later detail message appear; the one logged
			// before it stays out.
			log.setLevel(Log.DETAIL_LEVEL, true);
			log.detail("reported detail");
			log.dump();
		} finally {
			System.setOut(out);
			System.setErr(err);
			// Log.getInstance is shared by every test, so its level is reset here.
			log.setMaxLevel(Log.ERROR_LEVEL);
		}
		String text = captured.toString();
		assertTrue(text, text.contains("reported error"));
		assertTrue(text, text.contains("reported detail"));
		assertFalse(text, text.contains("dropped detail"));
	}

	@Test
	public void internationalizationDefaultsAndTranslations() {
		InternationalizationManager i18n = InternationalizationManager.getInstance();
		assertEquals("ISO-8859-1", i18n.getCharacterEncoding());
		assertEquals("1.0", i18n.getVersion());
		assertEquals(Locale.getDefault().getLanguage(), i18n.getCurrentLanguage());
		assertEquals(Locale.getDefault().getCountry(), i18n.getCurrentCountry());
		try {
			Language.init(Locale.FRENCH);
			// In French "Hola" becomes "Bonjour", while "Adios", which has no translation, comes
			// back unchanged.
			assertEquals("Bonjour", Language.getString("Hola"));
			assertEquals("Adios", Language.getString("Adios"));
		} finally {
			Language.init(new Locale("es", "ES"));
		}
		assertEquals("Hola", Language.getString("Hola"));
	}

	@Test
	public void datesAreFormattedParsedAndCountedInDays() throws Exception {
		// stringLargerToDate reads date and time; dateToString without a pattern prints only the
		// yyyy-MM-dd date.
		Date date = DateConverse.stringLargerToDate("2024-03-01 10:30:00");
		assertEquals("2024-03-01", DateConverse.dateToString(date));
		assertEquals("01/03/2024", DateConverse.dateToString(date, "dd/MM/yyyy"));
		assertEquals(date, DateConverse.stringToDate("01/03/2024 10:30", "dd/MM/yyyy HH:mm"));
		assertEquals(10, DateConverse.daysBetween(date, DateConverse.stringLargerToDate("2024-03-11 10:30:00")));
	}

	@Test
	public void aDaylightSavingChangeLosesNoDay() {
		ZoneId madrid = ZoneId.of("Europe/Madrid");
		// The clocks go forward between these two Madrid midnights, so only 47 hours pass; whole
		// 24-hour spans would give 1, yet daysBetween must give 2.
		Date before = Date.from(ZonedDateTime.of(2024, 3, 30, 0, 0, 0, 0, madrid).toInstant());
		Date after = Date.from(ZonedDateTime.of(2024, 4, 1, 0, 0, 0, 0, madrid).toInstant());
		assertEquals(2, DateConverse.daysBetween(before, after));
	}

	@Test
	public void iconsAreFoundAsResourcesAndFiles() throws Exception {
		ImageIcon icon = ResourceHelper.getImageIcon("/com/cydenex/ocsf/util/icons/red.png");
		assertEquals(3, icon.getIconWidth());
		assertNull(ResourceHelper.getImageIcon("/com/cydenex/ocsf/util/icons/none.png"));
		// Resource names are found with or without a leading slash.
		assertEquals(3, ImageLookup.getImageIconAsResource("com/cydenex/ocsf/util/icons/red.png", false).getIconWidth());
		assertEquals(3, ImageLookup.getImageIconAsResource("/com/cydenex/ocsf/util/icons/red.png", false).getIconWidth());

		// The copy lands under the working directory, and REPLACE_EXISTING lets the test run again
		// over an earlier copy.
		File file = new File("target/icon-copy.png");
		Files.copy(UtilJobsTest.class.getResourceAsStream("icons/red.png"), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertEquals(3, ImageLookup.getImageIconAsFile("target/icon-copy.png", false).getIconWidth());
		assertEquals(3, ImageLookup.getImageIconAsFile("/target/icon-copy.png", false).getIconWidth());
		assertNull(ImageLookup.getImageIconAsFile("target/none.png", false));

		// With the default icon enabled, a missing name returns the lookup's default icon itself;
		// once disabled, it returns null.
		ImageLookup lookup = new ImageLookup("icons/");
		assertSame(lookup.getDefaultIcon(), lookup.getImageIcon("none.png"));
		lookup.setDefaultIconEnabled(false);
		assertNull(lookup.getImageIcon("none.png"));
		assertNotSame(lookup.getDefaultIcon(), new ImageLookup("/com/cydenex/ocsf/util/icons/").getImageIcon("red.png"));
	}

	@Test
	public void resourceURLHelpers() throws Exception {
		URL url = ResourceHelper.getTypicalResourceURL(UtilJobsTest.class, ".properties");
		assertNotNull(url);
		assertTrue(ResourceHelper.getURLContent(url).contains("only=beside the class"));
		// The ".." step cancels out, so the resolved path equals that of icons/red.png.
		URL absolute = ResourceHelper.getAbsoluteURL(UtilJobsTest.class, "icons/../icons/red.png");
		assertEquals(UtilJobsTest.class.getResource("icons/red.png").getPath(), absolute.getPath());
	}
}
