/*
 * Presents a stream as a run of tokens by forwarding reads, available and EOF checks to a
 * delimiter stream held in tokenStream. The delimIncluded flag, fixed at construction, picks
 * between the delimiter-included and delimiter-excluded kinds, and every later swap keeps that
 * kind. setDelim and resetDelim replace the delegate with one built over its getRest stream, which
 * is how reading moves on with a new or the same delimiter.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;

/**
 * The TokenizedInputStream reads trough the whole DelimStream until the end. It treats the
 * delimiters specified as separators between tokens so that the InputStream is read as returning
 * the tokens between delimiters.
 */

public class TokenizedInputStream extends java.io.InputStream {

  private AbstractDelimInputStream tokenStream;

  private byte[] delim;

  private final boolean delimIncluded;

  public TokenizedInputStream(InputStream is, byte[] delim, boolean delimIncluded)
      throws IOException {
    this.delimIncluded = delimIncluded;
    this.delim = delim;
    if (this.delimIncluded) {
      this.tokenStream = new DelimIncludedInputStream(is, this.delim);
    } else {
      this.tokenStream = new DelimExcludedInputStream(is, this.delim);
    }
  }

  /**
   * The new delegate is built over the old one's getRest stream with the new delimiter, and the
   * old delegate is dropped.
   */
  public void setDelim(byte[] delim) throws IOException {
    this.delim = delim;
    if (this.delimIncluded) {
      this.tokenStream = new DelimIncludedInputStream(this.tokenStream.getRest(), this.delim);
    } else {
      this.tokenStream = new DelimExcludedInputStream(this.tokenStream.getRest(), this.delim);
    }

  }

  /**
   * Rebuilds the delegate with the unchanged delimiter, over the old one's getRest stream.
   */
  public void resetDelim() throws IOException {
    setDelim(this.delim);
  }

  public boolean wasDelimFound() {
    return this.tokenStream.wasDelimFound();
  }

  public int read() throws IOException {
    return this.tokenStream.read();
  }

  public boolean isEOF() {
    return this.tokenStream.isEOF();
  }

  public InputStream getRest() throws IOException {
    return this.tokenStream.getRest();
  }

  public int read(byte[] buffer, int from, int len) throws IOException {
    return this.tokenStream.read(buffer, from, len);
  }

  public int available() throws IOException {
    return this.tokenStream.available();
  }

  /**
   * Reads and discards through the current delegate in 4096-byte blocks until it reports end of
   * stream with a negative count.
   */
  public void consume() throws IOException {
    byte[] b = new byte[4096];
    while (this.tokenStream.read(b) >= 0);
  }
}
