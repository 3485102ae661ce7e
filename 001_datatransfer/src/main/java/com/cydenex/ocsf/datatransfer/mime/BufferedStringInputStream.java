package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Serves a String as bytes one char at a time. Positions, available() and skip() count chars, and
 * each char yields only the first byte of its encoding.
 */
public class BufferedStringInputStream extends InputStream {
  private final String src;
  private final int length;
  private final String encoding;
  private int pos;
  private transient int posMark;
  private transient int readLimit;
  
  public BufferedStringInputStream (String src, String encoding) {
    pos = 0;
    posMark = -1;
    this.src = src;
    this.length = this.src.length();
    this.encoding = encoding;
  }
  
  public BufferedStringInputStream (String src) {
    // Uses the encoding named by the file.encoding system property.
    this (src, System.getProperty("file.encoding"));
  }
  
  public int read() throws IOException {
    int result;
    try {
      if (pos<length) result = src.substring(pos, ++pos).getBytes (encoding) [0];
      else result = -1;
    } catch (UnsupportedEncodingException uee) {
      // An unknown encoding is only reported when reading, as an IOException, not at construction.
      throw new IOException (uee.toString());
    }
    return result;
  }
  
  public int read(byte [] b, int off, int len) throws IOException{
    try {
      int result;
      if (pos<length) {
        result = Math.min(length-pos,len);
        byte [] buffer = src.substring(pos, pos+=result).getBytes(encoding);
        System.arraycopy(buffer, 0, b, off, result);
      }
      else result = -1;
      return result;
    } catch (UnsupportedEncodingException uee) {
      throw new IOException (uee.toString());
    }
  }
  
  public int available() throws IOException {
    return length - pos;
  }
  
  public boolean markSupported() {
    return true;
  }
  
  public void mark(int readLimit) {
    posMark = pos;
    this.readLimit = readLimit;
  }
  
  public void reset() throws IOException {
    // Fails if mark was never called (posMark -1) or if more than readLimit chars were read since
    // the mark.
    if (posMark < 0 || posMark+readLimit < pos) throw new IOException("Stream not marked!");
    else pos = posMark;
  }
  
  public long skip(long n) throws IOException {
    n =  Math.min(length - pos, n);
    pos+=n;
    return n;
  }
}
