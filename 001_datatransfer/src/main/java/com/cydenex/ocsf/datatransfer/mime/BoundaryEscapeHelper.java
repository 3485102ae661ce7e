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
    private boolean eof = false;
    
    private transient byte [] buffer;
    private int posBuffer;
    private int srcLen;
    
    public CharPostEscappingInputStream (InputStream in, byte bEscapeable, byte bEscape) {
      super(in);
      buffer = new byte [0];
      posBuffer = 0;
      srcLen = 0;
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
          if ((res = readNext()) < 0) {
            eof = true;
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
     * Bytes held back by an earlier bulk read are served before new input. Once they are used up
     * the buffer is emptied and reads go to the wrapped stream.
     */
    private int readNext() throws IOException {
      int res = -1;
      if (buffer.length > 0) {
        if (posBuffer < buffer.length) res = buffer [posBuffer++];
        else {
          buffer = new byte [0];
          posBuffer = 0;
        }
      }
      if (res < 0) res = super.read();
      return res;
    }
    
    public int read(byte [] bytes, int off, int len) throws IOException {
      int res;
      int srcLength;
      if (eof) res = -1;
      else {
        byte [] src = buffer;
        srcLen = srcLength = src.length;
        res = escape (bytes, off, len, src);
        // Only as many bytes as there is room left are requested, and each of them may still
        // expand to two.
        if (res < len) {
          src = new byte [len-res];
          srcLength = super.read(src,0,src.length);
          if (srcLength >= 0) {
            srcLen = srcLength;
            res+=escape (bytes, off+res, len-res, src);
          }
          else {
            eof = true;
            // Input ended right after bEscapeable, so the pending bEscape is the only byte
            // returned.
            if (state == 1) {
              bytes [off] = bEscape;
              res = 1;
              state = 0;
            }
            else res = -1;
          }
        }
        // Fewer source bytes were consumed than were read. For example, len 4 over "----" writes
        // "-*-*" and consumes only 2, so the other 2 are kept for the next call.
        if (srcLen < srcLength) {
          byte [] copia = new byte [srcLength-srcLen];
          System.arraycopy(src, srcLen, copia, 0, srcLength-srcLen);
          buffer = copia;
          posBuffer = 0;
        }
      }
      return res;
    }
    /**
     * Copies src[0..srcLen) into bytes with the escapes inserted and stops after len bytes. A
     * pending escape is written even when no source is left. On return srcLen is the count of
     * source bytes consumed.
     */
    private int escape (byte [] bytes, int off, int len, byte [] src) {
      int len2 = 0;
      int pos1 = 0;
      byte b;
      while (len2 < len && (pos1 < srcLen || state == 1)) {
        switch (state) {
          case 0: {
            if ((b = src [pos1++]) == bEscapeable) state = 1;
            break;
          }
          case 1: {
            b = bEscape;
            state = 0;
            break;
          }
          default: throw new IllegalStateException ("Absurd state");
        }
        bytes [off+len2++] = b;
      }
      srcLen = pos1;
      return len2;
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
    private boolean eof = false;
    private transient byte [] buffer;
    private int posBuffer;
    private int srcLen;
    
    public CharPostUnescappingInputStream (InputStream in, byte bEscapeable, byte bEscape) {
      super(in);
      buffer = new byte [0];
      posBuffer = 0;
      srcLen = 0;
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
            if ((res = readNext()) < 0) {
              eof = true;
              res = -1;
            }
            else if (res==bEscapeable) state = 1;
            break;
          }
          case 1: {
            if ((res = readNext()) < 0) {
              eof = true;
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
    
    private int readNext() throws IOException {
      int res = -1;
      if (buffer.length > 0) {
        if (posBuffer < buffer.length) res = buffer [posBuffer++];
        else {
          buffer = new byte [0];
          posBuffer = 0;
        }
      }
      if (res < 0) res = super.read();
      return res;
    }
    public int read(byte [] bytes, int off, int len) throws IOException {
      int res;
      int srcLength;
      if (eof) res = -1;
      else {
        byte [] src = buffer;
        srcLen = srcLength = src.length;
        res = escape (bytes, off, len, src);
        if (res < len) {
          src = new byte [len-res];
          srcLength = super.read(src,0,src.length);
          if (srcLength >= 0) {
            srcLen = srcLength;
            res+=escape (bytes, off+res, len-res, src);
          }
          else {
            eof = true;
            if (state == 1) {
              bytes [off] = bEscape;
              res = 1;
              state = 0;
            }
            else res = -1;
          }
        }
        if (srcLen < srcLength) {
          byte [] copia = new byte [srcLength-srcLen];
          System.arraycopy(src, srcLen, copia, 0, srcLength-srcLen);
          buffer = copia;
          posBuffer = 0;
        }
      }
      return res;
    }
    /**
     * Works like the escaping copy, but a bEscape right after bEscapeable is not written. srcLen
     * ends as the count of source bytes consumed.
     */
    private int escape (byte [] bytes, int off, int len, byte [] src) {
      int len2 = 0;
      int pos1 = 0;
      byte b;
      boolean skip;
      while (len2 < len && pos1 < srcLen) {
        skip = false;
        switch (state) {
          case 0: {
            if ((b = src [pos1++]) == bEscapeable) state = 1;
            break;
          }
          case 1: {
            if ((b = src [pos1++]) < 0) eof = true;
            else if (b == bEscape) {
              if (pos1<srcLen) skip = true;
              else eof = true;
            }
            state = 0;
            break;
          }
          default: throw new IllegalStateException ("Absurd state");
        }
        if (!eof && !skip) bytes [off+len2++] = b;
      }
      srcLen = pos1;
      return len2;
    }
  }
}
