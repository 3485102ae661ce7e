/*
 * Wraps a byte stream so that each bEscapeable byte it yields is followed by an inserted bEscape
 * byte. read() and read(byte[],int,int) share the escape state and a leftover buffer, so the two
 * can be mixed. Source bytes that a block read took but had no room to write are kept and served
 * first by either path.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * An {@link InputStream} that escapes received bEscapeable bytes with a following bEscape byte.
 * If the underlying stream ends while in escape state (waiting for bEscape), the
 * bEscape byte is added to the read data and all subsequent reading attempts
 * return a negative value (eof).
*/
public class CharPostEscappingInputStream extends FilterInputStream {
  public final byte bEscapeable;
  public final byte bEscape;
  //State:
  //  0 Idle
  //  1 Escape
  private int state = 0;
  /**
   * Set once the source reports its end; after that, read(byte[],int,int) returns -1 at once
   * without calling the source again.
   */
  private boolean eof = false;
  
  private transient byte [] buffer;
  private int posBuffer;
  /**
   * Shared with escape(): on entry it is the number of src bytes escape() may use, and on return
   * the number it used.
   */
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
   * Returns the bEscapeable byte itself first, and its bEscape on the next call, which reads
   * nothing from the source.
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
   * Leftover block-read bytes come before new source bytes, so no source byte is skipped or
   * reordered.
   */
  private int readNext() throws IOException {
    int res = -1;
    if (buffer.length > 0) {
      if (posBuffer < buffer.length) res = buffer [posBuffer++] & 0xFF;
      else {
        buffer = new byte [0];
        posBuffer = 0;
      }
    }
    if (res < 0) res = super.read();
    return res;
  }
  
  /**
   * With '-' escaped by '*', a source "a-b" and len 3: the buffer is empty, so 3 source bytes are
   * read. escape() writes a, - and * but uses only 2 of them, so "b" is buffered and comes first
   * on the next call.
   */
  public int read(byte [] bytes, int off, int len) throws IOException {
    int res;
    int srcLength;
    if (eof) res = -1;
    else {
      byte [] src = Arrays.copyOfRange(buffer, posBuffer, buffer.length);
      srcLen = srcLength = src.length;
      res = escape (bytes, off, len, src);
      // Only the room left is read from the source, since each source byte yields at least one
      // output byte.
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
          else if (res == 0) res = -1;
        }
      }
      // Keeps the unused tail of whichever src was escaped last.
      if (srcLen < srcLength) {
        byte [] copia = new byte [srcLength-srcLen];
        System.arraycopy(src, srcLen, copia, 0, srcLength-srcLen);
        buffer = copia;
        posBuffer = 0;
      }
      else {
        buffer = new byte [0];
        posBuffer = 0;
      }
    }
    return res;
  }
  private int escape (byte [] bytes, int off, int len, byte [] src) {
    int len2 = 0;
    int pos1 = 0;
    byte b;
    // The loop goes on while an escape is pending, even with no src left, so a pending bEscape is
    // written whenever there is room.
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
