/*
 * Serialization is recorded as two parallel lists, one of tokens and one of the values they
 * consume, and is replayed later by serialize. Each append method adds one token and zero, one or
 * two values. serialize walks the tokens in order and shares a single values iterator, so each
 * token must consume exactly the values its append method added. The FIRST variants start by
 * writing ">" to close a start tag still left open for attributes. The content flag records
 * whether the current element holds anything, and appendCloseTag uses it to choose between "/>"
 * and an explicit close tag.
 */
package com.cydenex.ocsf.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Questa classe "concreta" permette la serializzazione incrementale
 * registrando una sequenza di token e dei relativi valori.
 */
public class TokensIncrementalBuilder extends AbstractIncrementalBuilder
{

  /**
   * Classe che rappresenta un token della serializzazione:
   * ogni token sa come scrivere se stesso consumando
   * il/i valore/i successivo/i dall'iteratore dei valori.
   */
  protected static abstract class Token
  {
    /**
     * Writes ">" to close the enclosing start tag, then "<name" without a closing bracket, so
     * later ATTR tokens can add to the tag. Consumes one value.
     */
    public static final Token OPEN_NODE_START_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write(">");
        writer.write("<");
        writer.write((String) valuesIterator.next());
      }
    };

    public static final Token OPEN_NODE_START_NOT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("<");
        writer.write((String) valuesIterator.next());
      }
    };

    /**
     * Consumes two values, name then value, in the order appendAttr adds them. Only the value is
     * escaped; the name is written as given.
     */
    public static final Token ATTR = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write(" ");
        writer.write((String) valuesIterator.next());
        writer.write("=\"");
        writer.write(XMLSerialization.escapeAttr((String) valuesIterator.next()));
        writer.write("\"");
      }
    };

    /**
     * The leading ">" ends the pending start tag before the escaped text. An empty text therefore
     * still closes the tag.
     */
    public static final Token TEXT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write(">");
        writer.write(XMLSerialization.escapeText((String) valuesIterator.next()));
      }
    };

    public static final Token TEXT_NOT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write(XMLSerialization.escapeText((String) valuesIterator.next()));
      }
    };

    public static final Token COMMENT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("><!--");
        writer.write((String) valuesIterator.next());
        writer.write("-->");
      }
    };

    public static final Token COMMENT_NOT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("<!--");
        writer.write((String) valuesIterator.next());
        writer.write("-->");
      }
    };

    /**
     * Consumes target then content, joined by one space, matching the two values added by
     * appendInstruction.
     */
    public static final Token INSTRUCTION_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("><?");
        writer.write((String) valuesIterator.next());
        writer.write(" ");
        writer.write((String) valuesIterator.next());
        writer.write("?>");
      }
    };

    public static final Token INSTRUCTION_NOT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("<?");
        writer.write((String) valuesIterator.next());
        writer.write(" ");
        writer.write((String) valuesIterator.next());
        writer.write("?>");
      }
    };

    public static final Token DATA_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("><![CDATA[");
        writer.write((String) valuesIterator.next());
        writer.write("]]>");
      }
    };

    public static final Token DATA_NOT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("<![CDATA[");
        writer.write((String) valuesIterator.next());
        writer.write("]]>");
      }
    };

    /**
     * Consumes no value; appendCloseTag adds no name for this token, which keeps the values stream
     * aligned.
     */
    public static final Token EMPTY_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("/>");
      }
    };

    public static final Token CLOSE_NODE_NOT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("</");
        writer.write((String) valuesIterator.next());
        writer.write('>');
      }
    };

    /**
     * Used when the element is empty and short format is off, giving "<a></a>" instead of "<a/>".
     */
    public static final Token CLOSE_NODE_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write("></");
        writer.write((String) valuesIterator.next());
        writer.write('>');
      }
    };

    /**
     * The nested builder writes its own tokens into the same writer after the start tag is closed.
     */
    public static final Token BUILDER_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        writer.write('>');
        ((IncrementalBuilder) valuesIterator.next()).serialize(writer);
      }
    };

    public static final Token BUILDER_NOT_FIRST = new Token()
    {
      public void serialize(Iterator valuesIterator, Writer writer) throws IOException
      {
        ((IncrementalBuilder) valuesIterator.next()).serialize(writer);
      }
    };

    /**
     * Implementations must call next on the iterator exactly as many times as the matching append
     * method added values; any mismatch shifts every later token onto the wrong values.
     */
    public abstract void serialize(Iterator valuesIterator, Writer writer) throws IOException;
  }

  protected final Collection tokens;

  protected final Collection values;

  /**
   * When true, an empty element whose close tag is the first item after its start tag is written
   * as "<a/>".
   */
  private final boolean useShortFormat;

  /**
   * Flag che registra la presenza di contenuto in ogni momento.
   */
  private boolean content;

  public TokensIncrementalBuilder(int initialCapacity, boolean useShortFormat, int capacityIncrement)
  {
    content = false;
    tokens = new QuantumArrayList(initialCapacity, capacityIncrement);
    values = new QuantumArrayList(initialCapacity, capacityIncrement);
    this.useShortFormat = useShortFormat;
  }

  public TokensIncrementalBuilder(int initialCapacity, boolean useShortFormat)
  {
    this(initialCapacity, useShortFormat, 1);
  }

  public TokensIncrementalBuilder(boolean useShortFormat)
  {
    this(0, useShortFormat);
  }

  /**
   * Defaults are initial capacity 0, short format on and a growth quantum of 1.
   */
  public TokensIncrementalBuilder()
  {
    this(0, true);
  }

  protected void appendOpenTag(String name_, boolean first_)
  {
    tokens.add(first_ ? Token.OPEN_NODE_START_FIRST : Token.OPEN_NODE_START_NOT_FIRST);
    values.add(name_);
    // A newly opened element starts with no content until something is appended inside it.
    content = false;
  }

  protected void appendAttr(String name_, String value_)
  {
    tokens.add(Token.ATTR);
    values.add(name_);
    values.add(value_);
  }

  protected void appendText(String value_, boolean first_)
  {
    tokens.add(first_ ? Token.TEXT_FIRST : Token.TEXT_NOT_FIRST);
    values.add(value_);
    // The |= keeps the flag true once it is set, and an empty string does not count as content.
    content |= value_.length() > 0;
  }

  protected void appendComment(String value_, boolean first_)
  {
    tokens.add(first_ ? Token.COMMENT_FIRST : Token.COMMENT_NOT_FIRST);
    values.add(value_);
    content = true;
  }

  protected void appendInstruction(String target_, String content_, boolean first_)
  {
    tokens.add(first_ ? Token.INSTRUCTION_FIRST : Token.INSTRUCTION_NOT_FIRST);
    values.add(target_);
    values.add(content_);
    content = true;
  }

  protected void appendSpecialData(String value_, boolean first_)
  {
    tokens.add(first_ ? Token.DATA_FIRST : Token.DATA_NOT_FIRST);
    values.add(value_);
    content = true;
  }

  /**
   * Example with name "a". If nothing was appended since the open tag (content false, first_
   * true), short format writes "<a/>" and long format writes "<a></a>". If content is true, or
   * first_ is false, it writes "</a>".
   */
  protected void appendCloseTag(String name_, boolean first_)
  {
    if (content)
    {
      tokens.add(Token.CLOSE_NODE_NOT_FIRST);
      values.add(name_);
    }
    else
    {
      if (first_)
      {
        if (useShortFormat)
        {
          tokens.add(Token.EMPTY_FIRST);
        }
        else
        {
          tokens.add(Token.CLOSE_NODE_FIRST);
          values.add(name_);
        }
      }
      else
      {
        tokens.add(Token.CLOSE_NODE_NOT_FIRST);
        values.add(name_);
      }
    }
    // A closed child counts as content for its parent, so the parent's own close is always written
    // as "</name>".
    content = true;
  }

  /**
   * Leaves the content flag unchanged, so a nested builder does not mark the element as non-empty.
   */
  protected void appendBuilder(IncrementalBuilder importable_, boolean first_)
  {
    tokens.add(first_ ? Token.BUILDER_FIRST : Token.BUILDER_NOT_FIRST);
    values.add(importable_);
  }

  /**
   * A fresh iterator is created on each call and the lists are left unchanged, so calling
   * serialize again writes the same output.
   */
  public void serialize(Writer writer) throws IOException
  {
    Iterator valuesIterator = values.iterator();
    for (Iterator tokensIterator = tokens.iterator(); tokensIterator.hasNext();)
    {
      ((Token) tokensIterator.next()).serialize(valuesIterator, writer);
    }
  }

  /**
   * ArrayList la cui capacità cresce a multipli di un quanto fissato.
   */
  private static class QuantumArrayList extends ArrayList
  {
    private final int capacityIncrement;

    public QuantumArrayList(int initialCapacity_, int quantum_)
    {
      super(initialCapacity_);
      capacityIncrement = quantum_;
    }

    public void ensureCapacity(int minimumCapacity_)
    {
      // Rounds the requested capacity up to a multiple of the quantum. For example, with quantum
      // 10 and a minimum of 23, ceil(2.3) is 3, so the capacity becomes 30.
      super.ensureCapacity((int) (capacityIncrement * Math.ceil((double) minimumCapacity_ / capacityIncrement)));
    }

  }

}
