/*
 * Parses a space-separated list of name='value' or name="value" pairs, such as the attribute text
 * of an XML start tag, into a map in the constructor; for example, "a='1' b="x y"" gives a=1 and
 * b=x y. A small state machine walks the string in one pass, and any character out of place throws
 * the checked ParseException. Afterwards, callers enumerate the names and look up each value.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ArgumentsTokenizer {
    /**
     * Maps each name to its value; a repeated name keeps the last value.
     */
    private final Map attributes;

    public ArgumentsTokenizer(String s) throws ParseException {
        this.attributes = new HashMap();
        parse(s);
    }

    private void parse(String s) throws ParseException {
        final int length = s.length();
        // An empty string yields no attributes and no error.
        if (length > 0) {
            int token;
            // The first character decides the start state so the loop can begin at index 1; pos1
            // stays 0, the start of a name that begins there.
            char ch = s.charAt(0);
            // Skips the initial whitespace
            if (Character.isWhitespace(ch)) {
                token = 0;
            } else // it's a letter, number or underscore, so move to
                // store the name
            if (Character.isLetter(ch) || Character.isDigit(ch) || (ch == '_')) {
                token = 1;
            } else
                throw new ParseException("A invalid symbol '" + ch
                        + "' was found at the beginning");

            int pos1 = 0;
            String name = null;
            String value = null;

            for (int i = 1; i < length; i++) {
                ch = s.charAt(i);
                switch (token) {
                    case 0: // SKIPPING WHITESPACE
                        if (!Character.isWhitespace(ch)) // It's not whitespace
                        {
                            // A name must start with a letter, digit or underscore; later name
                            // characters may also be '-'.
                            if (Character.isLetter(ch) || Character.isDigit(ch)
                                    || (ch == '_'))
                            {
                                pos1 = i;
                                token = 1;
                            } else
                                throw new ParseException("A invalid symbol '"
                                        + ch + "' was found (pos=" + i + ")");
                        }
                        break;
                    case 1: // 1ST-PART OF ATTRIBUTE
                        // The name ends right at '=', so no whitespace is allowed around it: "a =
                        // '1'" fails on the space.
                        if (ch == '=')
                        {
                            name = s.substring(pos1, i);
                            if (pos1 == i)
                                throw new ParseException(
                                        "An empty name was found (pos=" + i
                                                + ")");
                            token = 2;
                        } else if (Character.isLetter(ch)
                                || Character.isDigit(ch) || (ch == '_')
                                || (ch == '-')) {
                            // valid name character
                        } else
                            throw new ParseException("A invalid symbol '" + ch
                                    + "' was found in name (pos=" + i + ")");
                        break;
                    case 2: // EXPECTING THE OPENING QUOTE
                        if (ch == '"') {
                            pos1 = i;
                            token = 3;
                        } else if (ch == '\'') {
                            pos1 = i;
                            token = 4;
                        } else
                            throw new ParseException(
                                    "A literal symbol was expected, but '" + ch
                                            + "' was received instead (pos " + i
                                            + ")");
                        break;
                    case 3: // DOUBLE-QUOTED STRING
                        // A value runs to the matching quote with no escapes, so a double-quoted
                        // value may hold single quotes and the other way round.
                        if (ch == '"') {
                            value = s.substring(pos1 + 1, i);
                            attributes.put(name, value);
                            token = 5;
                        }
                        break;
                    case 4: // SINGLE-QUOTED STRING
                        if (ch == '\'') {
                            value = s.substring(pos1 + 1, i);
                            attributes.put(name, value);
                            token = 5;
                        }
                        break;
                    case 5: // CHECKING TRAILING WHITESPACE
                        // Whitespace is required after a closing quote, so "a='1'b='2'" fails at
                        // b.
                        if (Character.isWhitespace(ch)) // It's whitespace
                        {
                            token = 0;
                        } else
                            throw new ParseException(
                                    "A whitespace was expected, but '" + ch
                                            + "' was received instead (pos " + i
                                            + ")");
                }
            }
            // Ending inside a name, before a quote or inside a value is an error, as for "a" or
            // "a='1". Ending after whitespace or right after a closing quote is accepted.
            if ((token != 0) && (token != 5))
                throw new ParseException("Input exahusted before parsing was complete");
        }
    }

    public String getAttribute(String s) {
        return (String) this.attributes.get(s);
    }

    /**
     * Names come in the HashMap's order, not the order of the input.
     */
    public Enumeration enumerateAttributes() {
        return Collections.enumeration(this.attributes.keySet());
    }

    public static class ParseException extends Exception {
        public ParseException(String msg) {
            super(msg);
        }
    }
}
