/*
 * Tests the byte-stream splitters, the length cap, boundary escaping and the string stream. Source
 * data is fed through trickle to limit bytes per read, and results are drained through drain with
 * single-byte, block or mixed reads. The loops cross chunk sizes with read styles, so a delimiter
 * or escape split across reads is exercised.
 */
package com.cydenex.ocsf.datatransfer.mime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Splitting a stream at a delimiter, capping it, and escaping boundaries. */
public class StreamSplittingTest {

	/** Hands over at most chunk bytes a call, as a network stream may. */
	static InputStream trickle(byte[] data, final int chunk) {
		// Only the array read is capped; read() still takes one byte from the underlying stream.
		return new FilterInputStream(new ByteArrayInputStream(data)) {
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, chunk));
			}
		};
	}

	/**
	 * Reads the stream one byte at a time through read(), in blocks of the given size, or, for a
	 * negative size, in blocks of -block bytes each followed by one read().
	 */
	static byte[] drain(InputStream in, int block) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Block 0 reads with read() alone.
		if (block == 0) {
			for (int c; (c = in.read()) >= 0;) {
				out.write(c);
			}
		} else {
			// The buffer is sized from the absolute value, so -3 reads 3 bytes and then one more
			// through read().
			byte[] b = new byte[Math.abs(block)];
			for (int n; (n = in.read(b, 0, b.length)) >= 0;) {
				// A block read with room for bytes must give at least one byte or -1, never 0.
				assertTrue("a block read gave no byte", n > 0);
				out.write(b, 0, n);
				if (block < 0 && (n = in.read()) >= 0) {
					out.write(n);
				}
			}
		}
		return out.toByteArray();
	}

	static List tokens(byte[] data, String delim, boolean included, int chunk, int block) throws IOException {
		// The delimiter is turned into bytes with ISO-8859-1, one byte per char.
		InputStreamTokenizer tokenizer = new InputStreamTokenizer(trickle(data, chunk), delim.getBytes("ISO-8859-1"), included);
		List tokens = new ArrayList();
		while (tokenizer.hasMoreTokens()) {
			tokens.add(new String(drain(tokenizer.nextToken(), block), "ISO-8859-1"));
		}
		return tokens;
	}

	static List list(String... tokens) {
		return java.util.Arrays.asList(tokens);
	}

	@Test
	public void tokensSplitAtTheDelimiterWhateverTheChunkSizes() throws Exception {
		// Trace with the delimiter CRLF: "one"; then "two\r", whose extra CR is data; then an
		// empty token between the two CRLFs in a row; then "thr\nee", where a lone LF is data and
		// the token ends with the stream.
		byte[] data = "one\r\ntwo\r\r\n\r\nthr\nee".getBytes("ISO-8859-1");
		// The data is 19 bytes, so chunk 20 gives it all in one read.
		for (int chunk = 1; chunk <= 20; chunk++) {
			for (int block = 0; block <= 3; block++) {
				String how = "chunk " + chunk + " block " + block;
				assertEquals(how, list("one", "two\r", "", "thr\nee"), tokens(data, "\r\n", false, chunk, block));
				// With the delimiter included, each token keeps its CRLF; the last token has none
				// to keep.
				assertEquals(how, list("one\r\n", "two\r\r\n", "\r\n", "thr\nee"), tokens(data, "\r\n", true, chunk, block));
			}
		}
	}

	@Test
	public void heldBackDelimiterPrefixesAreDataWhenNoDelimiterFollows() throws Exception {
		for (int chunk = 1; chunk <= 12; chunk++) {
			for (int block = 0; block <= 2; block++) {
				String how = "chunk " + chunk + " block " + block;
				// A CR held back as a possible delimiter start must come out as data once 'x'
				// follows it.
				assertEquals(how, list("a\rxxx"), tokens("a\rxxx".getBytes("ISO-8859-1"), "\r\n", false, chunk, block));
				// In "cdbaxcaba" the first "ab" is at index 6, giving "cdbaxc" and a final "a".
				// The 'a' at index 3 starts a match that fails on 'x'.
				assertEquals(how, list("cdbaxc", "a"), tokens("cdbaxcaba".getBytes("ISO-8859-1"), "ab", false, chunk, block));
				// In "xabaa" the 'a' after "ab" starts a match that fails on the next 'a'. That
				// next 'a' must be tried as a new start, so the token is "aa".
				assertEquals(how, list("x", "aa"), tokens("xabaa".getBytes("ISO-8859-1"), "ab", false, chunk, block));
			}
		}
	}

	@Test
	public void highBytesAreDataNotEndOfStream() throws Exception {
		// Bytes such as 0xFF must come out of read() as 255, not -1, or the stream would seem to
		// end early.
		byte[] data = {(byte) 0xFF, (byte) 0x80, 'a', 'b', (byte) 0xE9, (byte) 0xFF};
		for (int block = 0; block <= 2; block++) {
			InputStreamTokenizer tokenizer = new InputStreamTokenizer(new ByteArrayInputStream(data), "ab".getBytes(), false);
			assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0x80}, drain(tokenizer.nextToken(), block));
			// The first token ended at "ab", not at the end of the stream.
			assertTrue(tokenizer.wasDelimFound());
			assertArrayEquals(new byte[] {(byte) 0xE9, (byte) 0xFF}, drain(tokenizer.nextToken(), block));
			assertFalse(tokenizer.hasMoreTokens());
			InputStream included = new DelimIncludedInputStream(new ByteArrayInputStream(data), new byte[] {(byte) 0xE9});
			// DelimIncludedInputStream stops right after its one-byte delimiter 0xE9, keeping it
			// and dropping the 0xFF that follows.
			assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0x80, 'a', 'b', (byte) 0xE9}, drain(included, block));
		}
	}

	@Test
	public void closingATokenLeavesTheSharedSourceOpen() throws Exception {
		// An array, so the anonymous subclass can record the close.
		final boolean[] closed = {false};
		InputStream source = new FilterInputStream(new ByteArrayInputStream("one;two".getBytes())) {
			public void close() {
				closed[0] = true;
			}
		};
		InputStreamTokenizer tokenizer = new InputStreamTokenizer(source, ";".getBytes(), false);
		InputStream first = tokenizer.nextToken();
		assertEquals("one", new String(drain(first, 0)));
		first.close();
		// After the first token is closed, getRest still gives the remaining "two", and the source
		// is never closed.
		InputStream rest = tokenizer.getRest();
		assertEquals("two", new String(drain(rest, 4)));
		assertFalse(closed[0]);
	}

	@Test
	public void limitedStreamStopsAtItsLimit() throws Exception {
		LimitedInputStream limited = new LimitedInputStream(new ByteArrayInputStream("abcdef".getBytes()), 4);
		assertEquals('a', limited.read());
		assertEquals("bcd", new String(drain(limited, 2)));
		// The limit of 4 covers 'a' plus "bcd"; getRest gives the bytes past the limit.
		assertEquals("ef", new String(drain(limited.getRest(), 0)));
	}

	@Test
	public void boundaryEscapingRoundTrips() throws Exception {
		String text = "--a---b*-*--*\u00ff-";
		byte[] data = text.getBytes("ISO-8859-1");
		byte[] unescapedOnly = "a-\u00ffb-".getBytes("ISO-8859-1");
		byte h = BoundaryEscapeHelper.HYPHEN, e = BoundaryEscapeHelper.ESCAPE;
		for (int chunk = 1; chunk <= 6; chunk++) {
			for (int block = -3; block <= 5; block++) {
				String how = "chunk " + chunk + " block " + block;
				byte[] escaped = drain(BoundaryEscapeHelper.escape(trickle(data, chunk)), block);
				// As the expected text shows, each '-' gains a following '*', and every other
				// byte, '*' included, passes as it is; unescaping turns "-*" back into "-".
				assertEquals(how, "-*-*a-*-*-*b*-**-*-**\u00ff-*", new String(escaped, "ISO-8859-1"));
				// Blocks -3 to 5 include single-byte reads (0) and mixed reads (negative).
				assertEquals(how, text, new String(drain(BoundaryEscapeHelper.unescape(trickle(escaped, chunk)), block), "ISO-8859-1"));
				// The stand-alone escaping streams give the same bytes.
				assertArrayEquals(how, escaped, drain(new CharPostEscappingInputStream(trickle(data, chunk), h, e), block));
				assertArrayEquals(how, data, drain(new CharPostUnescappingInputStream(trickle(escaped, chunk), h, e), block));
				// Hyphens without a following escape byte must pass through unescaping unchanged.
				assertArrayEquals(how, unescapedOnly, drain(new CharPostUnescappingInputStream(trickle(unescapedOnly, chunk), h, e), block));
			}
		}
	}

	@Test
	public void stringStreamServesEveryByteOfItsEncoding() throws Exception {
		String text = "Espa\u00f1a \u20ac\u00ff";
		for (int block = 0; block <= 3; block++) {
			// In UTF-8, ñ and ÿ take 2 bytes each and € takes 3, so multi-byte characters get
			// split across small blocks.
			assertEquals(text, new String(drain(new BufferedStringInputStream(text, "UTF-8"), block), "UTF-8"));
			// The single byte 0xFF must be served as data, not read as end of stream.
			assertEquals("\u00ff", new String(drain(new BufferedStringInputStream("\u00ff", "ISO-8859-1"), block), "ISO-8859-1"));
		}
	}
}
