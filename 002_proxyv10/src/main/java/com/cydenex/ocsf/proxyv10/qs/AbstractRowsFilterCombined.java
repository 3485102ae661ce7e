/*
 * Base for filters built from other IRowsFilter instances, held either as a pair or as a supplied
 * collection.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class AbstractRowsFilterCombined implements IRowsFilter {

	protected Collection filters;

	protected AbstractRowsFilterCombined(IRowsFilter filter1, IRowsFilter filter2) {
		this.filters = createCollection(filter1, filter2); 
	}

	protected AbstractRowsFilterCombined(Collection filters) {
		// Wraps without copying, so later changes to the caller's collection show through, while
		// the view itself rejects changes.
		this.filters = Collections.unmodifiableCollection(filters); 
	}
	
	protected static Collection createCollection(IRowsFilter filter1, IRowsFilter filter2) {
		Collection c = new ArrayList(2);
		c.add(filter1);
		c.add(filter2);
		return c;
	}
	
}
