/*
 * Removes the escaping made by CharPostEscappingInputStream: a bEscape byte that directly follows
 * a bEscapeable byte is dropped, and any other byte passes through. The byte after a bEscapeable
 * is only checked for being bEscape, so "-*-*" comes out as "--" and "---" comes out unchanged.
 * Single-byte and block reads share the state flag and the leftover buffer and may be mixed.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class CharPostUnescappingInputStream extends FilterInputStream {
  public final byte bEscapeable;
  public final byte bEscape;
  //State:
  //  0 Idle
  //  1 Has escape
  private int state = 0;
  /**
   * Set once the source reports its end; after that, read(byte[],int,int) returns -1 at once.
   */
  private boolean eof = false;
  private transient byte [] buffer;
  private int posBuffer;
  /**
   * Shared with escape(): on entry it is the number of src bytes allowed, and on return the number
   * used.
   */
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
   * -2 marks a dropped bEscape, so the loop reads again. State 1 survives between calls, so an
   * escape split across calls is still removed.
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
        // The state is reset even when this byte is bEscapeable, so that byte is returned as data
        // and does not start a new escape.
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
  
  /**
   * Buffered bytes from an earlier block read are served before new source bytes.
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
   * With '-' escaped by '*', a source "a-*b" and len 4: the buffer is empty, so 4 source bytes are
   * read. escape() writes a, - and b and skips '*', so res is 3, all 4 bytes are used and nothing
   * is buffered.
   */
  public int read(byte [] bytes, int off, int len) throws IOException {
    int res;
    int srcLength;
    if (eof) res = -1;
    else {
      byte [] src = Arrays.copyOfRange(buffer, posBuffer, buffer.length);
      srcLen = srcLength = src.length;
      res = escape (bytes, off, len, src);
      // Output never outnumbers input, so reading len-res source bytes cannot overrun the room
      // left.
      if (res < len) {
        src = new byte [len-res];
        srcLength = super.read(src,0,src.length);
        if (srcLength >= 0) {
          srcLen = srcLength;
          res+=escape (bytes, off+res, len-res, src);
        }
        else {
          eof = true;
          // The bEscapeable before the end was already returned; nothing is owed for it.
          state = 0;
          if (res == 0) res = -1;
        }
      }
      // Any unused tail of the src escaped last is kept and served first by the next read.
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
      // A source chunk that held only a dropped bEscape gave no byte, so the next one is read.
      if (res == 0 && len > 0) res = read(bytes, off, len);
    }
    return res;
  }
  /**
   * Returns the number of bytes written, which can be fewer than the src bytes used, because a
   * dropped bEscape is not counted.
   */
  private int escape (byte [] bytes, int off, int len, byte [] src) {
    int len2 = 0;
    int pos1 = 0;
    byte b;
    boolean skip;
    // A pending state needs no output byte here, so the loop ends once the src is used up.
    while (len2 < len && pos1 < srcLen) {
      skip = false;
      switch (state) {
        case 0: {
          if ((b = src [pos1++]) == bEscapeable) state = 1;
          break;
        }
        case 1: {
          if ((b = src [pos1++]) == bEscape) skip = true;
          state = 0;
          break;
        }
        default: throw new IllegalStateException ("Absurd state");
      }
      if (!skip) bytes [off+len2++] = b;
    }
    srcLen = pos1;
    return len2;
  }
}
