/*
 * Parses one header line into a lowercase name, the trimmed full value, a lowercased primary value
 * and a map of parameters. Segments after the first semicolon that hold an equals sign become
 * parameters with lowercase keys and unquoted values; other segments are appended to the primary
 * value. main parses its first argument and prints the results.
 */
package com.cydenex.ocsf.datatransfer.mime;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

class MIMEHeader
{
	private final String name, fullValue, value;
	private final Map parameters = new HashMap();
	
	public MIMEHeader( String hdr )
		throws MessageHeaderFormatException
	{
		int i = hdr.indexOf(':');
		if ( i < 0 ) throw new MessageHeaderFormatException( "Line '"+hdr+"' does not have colon (:) symbol" ); 
		name=hdr.substring( 0, i ).trim().toLowerCase();
		fullValue=hdr.substring( i+1 ).trim();
		String normValue=null;
		// StringTokenizer skips empty segments, so ";;" adds nothing.
		for ( StringTokenizer tk = new StringTokenizer(fullValue,";"); tk.hasMoreTokens(); )
		{
			String tk2=tk.nextToken();
			// Only the first segment is trimmed and lowercased; appended segments keep their
			// spaces and case.
			if ( normValue == null )
				normValue=tk2.trim().toLowerCase();
			else
			{
				Parameter param = new Parameter();
				// For "text/plain; foo; charset=x" the value becomes "text/plain foo" and charset
				// maps to x; a repeated parameter overwrites the earlier one.
				if ( parseParameter(tk2,param) )
					parameters.put(param.name.toLowerCase(), param.value );
				else
					normValue+=tk2;
			}
		}
		// no tokens at all: keep the whole value
		if ( normValue == null )
			normValue=fullValue;
		value=normValue;
	}
	
	class Parameter
	{
		public String name, value;
		public String toString() { return name+"="+value; }
	}
	
	private boolean parseParameter( String paramStr, Parameter param )
	{
		boolean parsed=false;
		int i = paramStr.indexOf('=');
		// Quotes are stripped only when both ends are quotes and the value is longer than one
		// character, so a lone quote stays.
		if ( (parsed=(i >= 0)) )
		{
			String name=paramStr.substring(0,i).trim(), value=paramStr.substring(i+1).trim();
			// remove quotes
			if ( value.length() > 1 && value.charAt(0) == '"' && value.charAt(value.length()-1) == '"' )
				value=value.substring( 1, value.length()-1 );

			param.name=name;
			param.value=value;
		}
		return parsed;
	}

	public String getName() { return name; }
	public String getFullValue() { return fullValue; }
	public String getValue() { return value; }
	public Enumeration enumerateParameters() { return Collections.enumeration(parameters.keySet()); }
	/**
	 * Keys are stored lowercased, so lookups must pass a lowercase name.
	 */
	public String getParameterValue( String name ) { return (String)parameters.get(name); }
	
	public static void main(String[] args)
		throws Throwable
	{
		if ( args.length >= 1 )
		{
			int i=0;
			MIMEHeader header = new MIMEHeader(args[i++]);
			System.out.println( "header.getName()="+header.getName() );
			System.out.println( "header.getValue()="+header.getValue() );
			for ( Enumeration e=header.enumerateParameters(); e.hasMoreElements(); )
			{
				String name=(String)e.nextElement();
				System.out.println( "header.parameter "+name+"="+header.getParameterValue(name) );
			}
		}
		else
		{
			System.err.println( "Usage: <header>" );
		}
		System.exit( 0 );
	}
}
