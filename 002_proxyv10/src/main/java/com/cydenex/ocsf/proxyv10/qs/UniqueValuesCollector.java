/*
 * Collects the distinct values of one column into a sorted array that callers then iterate. The
 * constructor reads from the cursor's current position and calls next() until it returns false,
 * which leaves the result past its last row.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class UniqueValuesCollector
{
	private final Object[] values;

	public UniqueValuesCollector(IQueryResult src, int field, boolean ignoreCase) throws QSExecutionException
	{
		this.values = collectUniqueValues(src, field, ignoreCase);
	}

	public Iterator iterator()
	{
		return Arrays.asList(values).iterator();
	}

	private static Object[] collectUniqueValues(IQueryResult src, int field, boolean ignoreCase) throws QSExecutionException
	{
		// The TreeMap keys give both deduplication and order. With ignoreCase, "Abc" and "abc"
		// count as one key, and the first one seen is kept.
		Map map = new TreeMap(new NullableComparator(ignoreCase));
		while (src.next())
		{
			final String s = src.getString(field);
			if (!map.containsKey(s))
			{
				map.put(s, null);
			}
		}
		return map.keySet().toArray();
	}

	protected static class NullableComparator implements Comparator
	{
		private final boolean ignoreCase;

		public NullableComparator(boolean ignoreCase)
		{
			this.ignoreCase = ignoreCase;
		}

		/**
		 * Null sorts before any non-null value. The ignoreCase branch casts both objects to
		 * String.
		 */
		public int compare(Object o1, Object o2)
		{
			int x;
			if (o1 == null)
			{
				if (o2 == null)
				{
					x = 0;
				}
				else
				{
					x = -1;
				}
			}
			else if (o1 instanceof Comparable)
			{
				if (o2 == null)
				{
					x = 1;
				}
				else
				{
					x = ignoreCase ?
							((String)o1).compareToIgnoreCase((String)o2) :
							((Comparable)o1).compareTo(o2);
				}
			}
			else
			{
				throw new ClassCastException("A java.util.Comparable instance is needed instead of " + o1 == null ? "null" : o1.getClass().getName());
			}

			return x;
		}

		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

}
