package com.cydenex.ocsf.datatransfer.mime;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers that put a '*' byte after every '-' byte and take it out again. Escaped output
 * therefore never has two hyphens in a row: "a--b" becomes "a-*-*b".
 */
public class BoundaryEscapeHelper {
  public static final byte HYPHEN = (byte) '-';
  public static final byte ESCAPE = (byte) '*';
  private BoundaryEscapeHelper() {
  }

  /**
   * Fills bytes from in.read() until len bytes or the end of the stream; -1 when nothing is left.
   */
  private static int readBlock(InputStream in, byte [] bytes, int off, int len) throws IOException {
    int n = 0;
    for (int c; n < len && (c = in.read()) >= 0; n++) {
      bytes [off+n] = (byte) c;
    }
    return n == 0 && len > 0 ? -1 : n;
  }
  
  /**
   * The returned stream wraps in, and closing it closes in as well.
   */
  public static InputStream escape (InputStream in) {
    return new CharPostEscappingInputStream(in, HYPHEN, ESCAPE);
  }
  /**
   * Reverses escape: "a-*-*b" reads as "a--b". A hyphen followed by any byte other than '*' passes
   * through unchanged, and so does that byte.
   */
  public static InputStream unescape(InputStream in) {
    return new CharPostUnescappingInputStream(in, HYPHEN, ESCAPE);
  }

  /**
   * Writes bEscape after every bEscapeable byte, so the output can be up to twice the input
   * length.
   */
  public static class CharPostEscappingInputStream extends FilterInputStream {
    public final byte bEscapeable;
    public final byte bEscape;
    //State:
    //  0 Idle
    //  1 Escape
    private int state = 0;
    
    public CharPostEscappingInputStream (InputStream in, byte bEscapeable, byte bEscape) {
      super(in);
      this.bEscape = bEscape;
      this.bEscapeable = bEscapeable;
    }
    /**
     * State 1 means the previous call returned bEscapeable. This call then returns bEscape and
     * consumes no input.
     */
    public int read() throws IOException {
      int res;
      switch (state) {
        case 0: {
          if ((res = super.read()) < 0) {
            res = -1;
          }
          else if (res==bEscapeable) {
              state = 1;
          }
          break;
        }
        case 1: {
          res = bEscape;
          state = 0;
          break;
        }
        default: throw new IllegalStateException("Absurd state");
      }
      return res;
    }
    
    /**
     * Reads byte by byte through read(), so an escape pending at the end of one call is written
     * at the start of the next.
     */
    public int read(byte [] bytes, int off, int len) throws IOException {
      return readBlock(this, bytes, off, len);
    }
  }
  
  /**
   * Drops the bEscape byte that directly follows a bEscapeable byte. All other bytes pass through.
   */
  public static class CharPostUnescappingInputStream extends FilterInputStream {
    public final byte bEscapeable;
    public final byte bEscape;
    //State:
    //  0 Idle
    //  1 Has escape
    private int state = 0;
    
    public CharPostUnescappingInputStream (InputStream in, byte bEscapeable, byte bEscape) {
      super(in);
      this.bEscape = bEscape;
      this.bEscapeable = bEscapeable;
    }
    /**
     * -2 marks a dropped bEscape and makes the loop fetch the byte after it, so one call can
     * consume three input bytes for one output byte.
     */
    public int read() throws IOException {
      int res;
      for (res = -2;res == -2;) {
        switch (state) {
          case 0: {
            if ((res = super.read()) < 0) {
              res = -1;
            }
            else if (res==bEscapeable) state = 1;
            break;
          }
          case 1: {
            if ((res = super.read()) < 0) {
              res = -1;
            }
            else if (res == bEscape) res = -2;
            state = 0;
            break;
          }
          default: throw new IllegalStateException("Absurd state");
        }
      }
      return res;
    }
    
    /**
     * Reads byte by byte through read(), so an escape split between two source reads is still
     * dropped.
     */
    public int read(byte [] bytes, int off, int len) throws IOException {
      return readBlock(this, bytes, off, len);
    }
  }
}
