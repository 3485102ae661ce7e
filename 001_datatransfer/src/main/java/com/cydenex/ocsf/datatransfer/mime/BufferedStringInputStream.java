package com.cydenex.ocsf.datatransfer.mime;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Serves a String as the bytes of its encoding, which are made on the first read. Positions,
 * available() and skip() count bytes.
 */
public class BufferedStringInputStream extends InputStream {
  private final String src;
  private byte [] bytes;
  private final String encoding;
  private int pos;
  private transient int posMark;
  private transient int readLimit;
  
  public BufferedStringInputStream (String src, String encoding) {
    pos = 0;
    posMark = -1;
    this.src = src;
    this.encoding = encoding;
  }
  
  public BufferedStringInputStream (String src) {
    // Uses the encoding named by the file.encoding system property.
    this (src, System.getProperty("file.encoding"));
  }
  
  private byte [] bytes() throws IOException {
    try {
      if (bytes == null) bytes = src.getBytes(encoding);
    } catch (UnsupportedEncodingException uee) {
      // An unknown encoding is only reported when reading, as an IOException, not at construction.
      throw new IOException (uee.toString());
    }
    return bytes;
  }
  
  public int read() throws IOException {
    return pos < bytes().length ? bytes [pos++] & 0xFF : -1;
  }
  
  public int read(byte [] b, int off, int len) throws IOException{
    int result;
    if (pos < bytes().length) {
      result = Math.min(bytes.length-pos,len);
      System.arraycopy(bytes, pos, b, off, result);
      pos+=result;
    }
    else result = -1;
    return result;
  }
  
  public int available() throws IOException {
    return bytes().length - pos;
  }
  
  public boolean markSupported() {
    return true;
  }
  
  public void mark(int readLimit) {
    posMark = pos;
    this.readLimit = readLimit;
  }
  
  public void reset() throws IOException {
    // Fails if mark was never called (posMark -1) or if more than readLimit bytes were read since
    // the mark.
    if (posMark < 0 || posMark+readLimit < pos) throw new IOException("Stream not marked!");
    else pos = posMark;
  }
  
  public long skip(long n) throws IOException {
    n =  Math.min(bytes().length - pos, n);
    pos+=n;
    return n;
  }
}
