/*
 * Chains several enumerations into one, returning each element of every inner enumeration in turn.
 * hasMoreElements does the advancing and nextElement relies on it.
 */
package com.cydenex.ocsf.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This wrapper class for an Enumeration joins the elements of n 
 * enumerations into one. 
 */
public class EnumerationSequence implements Enumeration {
	private final Enumeration sources;
	private Enumeration current;
	
	/**
	 * @see java.util.Enumeration
	 */
  	public EnumerationSequence(final Enumeration[] array) {
  		// Wraps the array in an enumeration of its entries so both constructors share one path.
  		this(new Enumeration() { 
  			
  			private int index = 0;
  		
  			public boolean hasMoreElements() { return (index < array.length); }
  			public Object nextElement() { return array[index++]; }
  		});
  	}
  	
  	/**
  	 * @see java.util.Enumeration
  	 */
  	public EnumerationSequence(Enumeration sources) {
  		this.sources = sources;
  	}
  	
  	public boolean hasMoreElements() {
  		boolean b = false;
  		// Drops exhausted inner enumerations until one has elements or the sources run out; each
  		// source element is cast to Enumeration.
  		do {
  			if (current == null) {
  				if (sources.hasMoreElements())
  					current = (Enumeration)sources.nextElement();
  				else
  					b = false;
  			}
  			
  			if (current != null)
				b = current.hasMoreElements();
						
  			if (!b)
  				current = null;
		} while (!b && sources.hasMoreElements());
		
		return b;
  	}

	public Object nextElement() {
		// This call positions current on a non-empty enumeration before it is read.
		if (!hasMoreElements())
			throw new NoSuchElementException();
		return current.nextElement();
	}
} // End class EnumerationSequence
