/*
 * Parses one header line of the form name: value; attr=val and rejects any malformed piece with
 * MessageHeaderFormatException. The name is lowercased, the primary value is the first semicolon
 * segment kept in its own case, and every later segment must be a named attribute with a value.
 * toString rebuilds a header line from the parsed parts.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class MessageHeader
{
	private String name, fullValue, value;
	private final Map attributes = new HashMap();

	public MessageHeader( String hdr )
		throws MessageHeaderFormatException
	{
		parse( hdr );
	}

	private void parse( String headerLine )
		throws MessageHeaderFormatException
	{
		StringSplitter splitter = new StringSplitter();
		// interpret everything before the first colon (:) symbol as header name
		splitter.splitAndTrim( headerLine, ':', null );
		if ( splitter.right == null )
			throw new MessageHeaderFormatException( "A value is required in the header '"+splitter.left+"'" );
		
		this.name=splitter.left.toLowerCase().trim();
		this.fullValue=splitter.right.trim();

		StringTokenizer tk = new StringTokenizer(this.fullValue,";");
		// An empty value, as in "Subject:", yields no tokens and is rejected below.
		if ( tk.hasMoreTokens() )
		{
			// The first segment is not trimmed, so "a ; b=c" keeps the value "a " with its
			// trailing space.
			this.value=tk.nextToken();
			while ( tk.hasMoreTokens() )
			{
				// Splits at the first equals sign, so "a=b=c" gives attribute a with value "b=c".
				splitter.splitAndTrim( tk.nextToken(), '=', null );
				if ( splitter.left == null || splitter.left.length() == 0 )
					throw new MessageHeaderFormatException( "An attribute must have a name (value='"+splitter.right+"')" );
				if ( splitter.right == null )
					throw new MessageHeaderFormatException( "Attribute '"+splitter.left+"' must have a value" );

				String attrName=splitter.left.toLowerCase();
				String attrValue=unquote(splitter.right);
				// Names are lowercased and a repeated attribute overwrites the earlier one.
				this.attributes.put(attrName, attrValue);
			}
		}
		else
			throw new MessageHeaderFormatException( "At least a value is required in the header '"+splitter.left+"'" );
	}
	
	/**
	 * Strips one pair of surrounding quotes when both ends have one; null passes through.
	 */
	protected static String unquote( String str )
	{
		if (
			str != null && str.length() > 1 &&
			str.charAt(0) == '"' && str.charAt(str.length()-1) == '"'
			)		
			str=str.substring( 1, str.length()-1 );
		return str;
	}

	public String getName() { return name; }
	public String getFullValue() { return fullValue; }
	public String getValue() { return value; }
	public Enumeration enumAttributeNames() { return Collections.enumeration(attributes.keySet()); }
	public String getAttribute( String name ) { return (String)attributes.get(name); }

	/**
	 * Attribute order follows the HashMap, not the input, and every value is written in quotes.
	 */
	public String toString()
	{
		String str=name+":"+value;
		for ( Iterator i=attributes.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry)i.next();
			str+=";"+e.getKey()+"=\""+e.getValue()+"\"";
		}
		return str;
	}

	/**
	 * One instance is reused for each split; each call overwrites both left and right.
	 */
	private static class StringSplitter
	{
		public String left, right;
		
		/**
		 * With no delimiter the whole sequence becomes left and right takes defaultRight.
		 */
		public void split( String sequence, char delimiter, String defaultRight )
		{
			int i = sequence.indexOf(delimiter);
			if ( i >=0 )
			{
				left=sequence.substring(0, i);
				right=sequence.substring(i+1);
			}
			else
			{
				left=sequence;
				right=defaultRight;
			}
		}
		
		public void splitAndTrim( String sequence, char delimiter, String defaultRight )
		{
			split(sequence, delimiter, defaultRight);
			if ( left != null ) left=left.trim();
			if ( right != null ) right=right.trim();
		}
	}
}
