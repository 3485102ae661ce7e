/*
 * Base for row filters that hold one column index and one string value, both fixed at
 * construction.
 */
package com.cydenex.ocsf.proxyv10.qs;

public abstract class AbstractRowsFilter implements IRowsFilter {

	protected final int fieldIndex;
	protected final String value;
	
	protected AbstractRowsFilter(int fieldIndex, String value) {
		this.fieldIndex = fieldIndex;
		this.value = value; 
	}
	
}
