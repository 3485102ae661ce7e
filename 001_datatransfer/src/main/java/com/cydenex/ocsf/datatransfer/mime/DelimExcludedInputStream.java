package com.cydenex.ocsf.datatransfer.mime;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * An {@link InputStream} that excludes the delimiter string.
 */
public class DelimExcludedInputStream extends AbstractDelimInputStream {
  /**
   * The buffer is at least this many bytes, or the delimiter length if that is larger.
   */
  private static final int MIN_BUFFER_SIZE = 10;
  /*
   * states :
   *   0: not read yet
   *   1: have all readable data, search not done yet
   *   2: have all readable data, search done, more data available
   *   3: have all readable data, search done, no more data available
   *   4: have some (>0) data of pseudo delimiter
   *   5: have pseudo delimiter
   *   6: have all pseudo delimiter
   *   7: end of delimiter, end of stream
   */
  private int state;
  private byte [] buffer;
  private final int bufferSize;
  private int bufferPos;
  private int bufferLen;
  private boolean eofReached = false;
  private boolean delimReached = false;
  /*
   * buffer
   *    /      _________ bufferPos
   *   /      /     ____ readableLen
   *  /      /     /
   * [][][][][][][][][][][][][][]
   *  \_____________\__ bufferLen
   *        \___________ pseudoDelimPos
   */
  private int pseudoDelimPos;
  private int pseudoDelimLen;
  private int matchedLen;
  private int readableLen;
  /**
   * Reads and searches the first chunk immediately, so construction can block and can throw
   * IOException.
   */
  public DelimExcludedInputStream (InputStream in, byte [] delim) throws IOException {
    super (in, delim);
    bufferSize = Math.max(delim.length, MIN_BUFFER_SIZE);
    buffer = new byte [bufferSize];
    fillBuffer();
  }
  
  public int read(byte [] b, int off, int len) throws IOException {
    int res;
    if (delimReached) res = -1;
    else {
      // Refill only when nothing readable is left and the buffer does not already hold the whole
      // delimiter.
      if (!eofReached && readableLen == 0 && matchedLen < delim.length) fillBuffer();
      if (eofReached) {
        if (state == 6) {
          res = Math.min(len,pseudoDelimLen);
          System.arraycopy(delim, pseudoDelimPos, b, off, res);
          pseudoDelimPos+=res;
          pseudoDelimLen-=res;
          updateState();
          // A zero-length copy means the unmatched prefix is used up, so end of stream is reported
          // instead of 0.
          if (res == 0) res = -1;
        }
        else res = -1;
      }
      else {
        switch (state) {
          case 1: case 4: {
            // read some buffer content
            res = Math.min(len,readableLen);
            System.arraycopy(buffer, bufferPos, b, off, res);
            bufferPos+=res;
            readableLen-=res;
            break;
          }
          // The delimiter lies inside the buffer. Once the bytes before it are read, delimReached
          // is set and every later read returns -1.
          case 2: case 3: {
            // read all buffer content
            res = Math.min(len,readableLen);
            System.arraycopy(buffer, bufferPos, b, off, res);
            bufferPos+=res;
            delimReached = (readableLen-=res)==0;
            break;
          }
          case 5: {
            res = -1;
            delimReached = true;
            break;
          }
          // Bytes that matched only a prefix of the delimiter turned out to be data. They equal
          // the start of delim, so they are copied from delim.
          case 6: {
            res = Math.min(len,pseudoDelimLen);
            System.arraycopy(delim, pseudoDelimPos, b, off, res);
            pseudoDelimPos+=res;
            pseudoDelimLen-=res;
            updateState();
            break;
          }
          case 7: {
            res = -1;
            delimReached = true;
            break;
          }
          default: throw new IllegalStateException("state="+state);
        }
      }
    }
    return res;
  }
  
  public int read() throws IOException {
    int res = -1;
    if (!delimReached) {
      if (!eofReached && readableLen == 0 && matchedLen < delim.length) fillBuffer();
      // After the wrapped stream ends, only an unmatched delimiter prefix (state 6) still yields
      // bytes.
      if (eofReached) {
        if (state == 6) {
          if (pseudoDelimLen > 0) {
            res = delim [pseudoDelimPos++] & 0xFF;
            pseudoDelimLen--;
          }
          else res = -1;
          updateState();
        }
        else res = -1;
      }
      else {
        switch (state) {
          case 1: case 4: {
            // read some buffer content
            res = buffer [bufferPos++] & 0xFF;
            readableLen--;
            break;
          }
          case 2: case 3: {
            // read all buffer content
            res = buffer [bufferPos++] & 0xFF;
            delimReached = --readableLen==0;
            break;
          }
          case 5: {
            res = -1;
            delimReached = true;
            break;
          }
          case 6: {
            if (pseudoDelimLen > 0) {
              res = delim [pseudoDelimPos++] & 0xFF;
              pseudoDelimLen--;
              updateState();
            }
            break;
          }
          case 7: {
            res = -1;
            delimReached = true;
            break;
          }
          default: throw new IllegalStateException("state="+state);
        }
      }
    }
    return res;
  }
  
  /**
   * Moves an unread partial delimiter to the start of the buffer before reading more. This lets a
   * delimiter split across two reads still be matched.
   */
  private void fillBuffer() throws IOException {
    do {
      int off = 0;
      int len = buffer.length;
      if (pseudoDelimLen > 0) {
        System.arraycopy(buffer, bufferPos, buffer, 0, pseudoDelimLen);
        off+=pseudoDelimLen;
        len-=pseudoDelimLen;
        pseudoDelimLen = 0;
      }
      bufferPos = 0;
      // A single read may return fewer bytes than there is room for; -1 is counted as 0 bytes with
      // eofReached set.
      int res = in.read(buffer,off,len);
      if (res < 0) {
        res = 0;
        eofReached = true;
      }
      off+=res;
      bufferLen = off;
      searchDelim();
      // A buffer holding only the start of a delimiter is kept and read on, since the bytes that
      // follow decide whether it is data or the delimiter.
      if (!eofReached && readableLen == 0 && matchedLen > 0 && matchedLen < delim.length) {
        pseudoDelimLen = matchedLen;
      }
    } while (pseudoDelimLen > 0);
    updateState();
  }
  
  /**
   * Derives the state from the last search. When the delimiter ends exactly at bufferLen, it is
   * state 3 because nothing follows it in the buffer: for example bufferLen 10, delim length 2,
   * readableLen 8.
   */
  private void updateState() {
    if (eofReached)  {
      if (state != 6 && matchedLen > 0 && matchedLen < delim.length) {
        // have some data of pseudo delimiter and end of stream: it is data
        state = 6;
        pseudoDelimLen = matchedLen;
        pseudoDelimPos = 0;
      }
    }
    else if (bufferLen == 0) {
      // no more data in stream
    }
    else if (readableLen == 0) {
      // end of buffer has been reached
      if (pseudoDelimLen > 0) {
        // have some not yet readed data of pseudo delimiter
        state = 5;
      }
      else if (matchedLen == delim.length) {
        // have all delimiter, end of stream
        state = 7;
      }
      else {
        // have all pseudo delimiter, search for remaining delimiter
        state = 6;
        pseudoDelimLen = matchedLen;
        pseudoDelimPos = 0;
      }
    }
    else if (matchedLen == 0) {
      // have some not yet readed data of pseudo delimiter
      if (pseudoDelimLen > 0) state = 6;
      else state = 1;
    }
    else if (readableLen+delim.length == bufferLen) {
      // have all readable data
      state = 3;
    }
    else if (matchedLen < delim.length) {
      // have some data of pseudo delimiter
      state = 4;
      pseudoDelimLen = matchedLen;
      pseudoDelimPos = 0;
    }
    else {
      // have all readable data
      state = 2;
    }
  }
  
  /**
   * Finds the first full match, or a partial match that runs up to bufferLen. For "xxxxabyyyy"
   * with delim "ab", readableLen is 4 and matchedLen is 2. With no match, the whole buffer is
   * readable.
   */
  private void searchDelim() {
    int pos1 = 0;
    int pos2 = 0;
    boolean found = false;
    for (found = false;pos1 < bufferLen && !found;pos1++) {
      pos2 = 0;
      do {
        found = buffer [pos1+pos2]==delim [pos2];
        pos2++;
      } while (found && pos2<delim.length && pos1+pos2 < bufferLen);
    }
    if (found) {
      matchedLen = pos2;
      // The for update moved pos1 one past the start of the match.
      readableLen = pos1-1;
    }
    else {
      matchedLen = 0;
      readableLen = bufferLen;
    }
  }
  
  /**{@inheritDoc}
   * All remaining data will be sent to a {@link SequenceInputStream} but not
   * available data will be never readed.
   */
  public InputStream getRest() {
    // Requires the stream to be ended or the delimiter reached, otherwise IllegalStateException.
    if (!eofReached && !delimReached) throw new IllegalStateException("All input must be consumed before calling this method");
    // returned InputStream build
    InputStream in = this.in;
    Collection streams = new ArrayList(3);
    int off = bufferPos;
    int len = bufferLen-off;
    switch (state) {
      case 0: case 1: {
        // add nothing
        break;
      }
      // There is no break, so this case continues into the remaining-buffer case with off and len
      // widened by pseudoDelimLen.
      case 5: {
        off = -pseudoDelimLen;
        len = bufferLen+pseudoDelimLen;
      }
      case 2: case 3: case 7: {
        // add remaining buffer
        off+=delim.length;
        len-=delim.length;
        if (len > 0) streams.add(new ByteArrayInputStream(buffer, off, len));
        break;
      }
      case 4: case 6: {
        // add remaining pseudodelim
        off = pseudoDelimPos;
        len = pseudoDelimLen;
        if (len > 0) streams.add(new ByteArrayInputStream(delim, off, len));
        break;
      }
      default: throw new IllegalStateException("state="+state);
    }
    // add underlying stream; the sequence closes each stream it finishes, and this one is shared
    streams.add(new FilterInputStream(in) {
      public void close() {
      }
    });
    // The leftover bytes are read first, then the wrapped stream.
    return new SequenceInputStream(Collections.enumeration(streams));
  }

  public boolean wasDelimFound () {
    return delimReached;
  }
  
  public boolean isEOF () {
    return eofReached;
  }
}
