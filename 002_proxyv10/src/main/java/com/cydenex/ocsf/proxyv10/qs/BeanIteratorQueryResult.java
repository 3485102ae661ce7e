/*
 * Reads every bean from an iterator up front into a table of rows, one column per requested
 * property. It exposes the table through a cursor with JDBC-style one-based row and column
 * numbers. Column setup runs first because the name map, the name array and each row's width all
 * come from the field list. absolute maps a one-based row n to current = n - 1, and relative,
 * first, last, beforeFirst and afterLast all go through it. After close, calls that check the
 * closed flag throw, while rowCount, getMaxNumReturnedRows and isEmpty return 0 or true instead.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementacion de IQueryResult envolviendo un Iterator sobre java beans.
 * 
 */

public class BeanIteratorQueryResult implements IQueryResult {

	/**
	 * Set by each value read, so wasNull reports only on the most recent getter call.
	 */
	private boolean bWasNull = false;
	private boolean bClosed = false;
	
	private Object[][] rows;
	private final FieldInfo[] fields;
	
	/**
	 * Zero-based row index; data rows run from 0 to rows.length - 1, with -1 meaning before the
	 * first row.
	 */
	private int current;
	
	private final Map mapColumns;
	private final String[] columnNames;
	
	/**
	 * Constructor.
	 * @param iterator Iterator con los datos
	 * @param javaBeanClass java bean class
	 * @param fieldNames nombres de los campos
	 * @throws QSExecutionException
	 */
	public BeanIteratorQueryResult(Iterator iterator, Class javaBeanClass, String[] fieldNames) 
		throws QSExecutionException {
		
		this.fields = buildFields(javaBeanClass, fieldNames);
		this.mapColumns = buildColumnMap();
		this.columnNames = buildColumnNames();
		
		// All beans are pulled from the iterator here, so the iterator is exhausted once
		// construction ends.
		this.rows = iterate(iterator);
		// Leaves the cursor before the first row, so the first next() lands on row 1.
		beforeFirst();
	}
	
	private FieldInfo[] buildFields(Class javaBeanClass, String[] fieldNames) 
		throws QSExecutionException {
		
		try {
			FieldInfo[] fields = new FieldInfo[fieldNames.length];
			for (int i=0; i<fields.length; i++) {
				// A property with no public no-argument getter makes the whole construction fail
				// with QSExecutionException.
				fields[i] = new FieldInfo(fieldNames[i], javaBeanClass);
			}
			return fields;
		}
		catch (NoSuchMethodException ex) {
			throw new QSExecutionException(ex.toString());
		}
	}

	private Map buildColumnMap() {
		Map map = new HashMap();
		for (int i=0; i<fields.length; i++) {
			// Stores zero-based positions; if a name repeats, the later index wins in this map
			// while columnNames keeps both entries.
			map.put(fields[i].name, new Integer(i));
		}
		return map;
	}
	
	private String[] buildColumnNames() {
		String[] columnNames = new String[fields.length];
		for (int i=0; i<fields.length; i++) {
			columnNames[i] = fields[i].name;
		}
		return columnNames;
	}
	
	private Object[][] iterate(Iterator iterator) throws QSExecutionException {
		List records = new ArrayList(128);
		while (iterator.hasNext()) {
			Object[] record = buildRecord(iterator.next());
			records.add(record);
		}
		return (Object[][])records.toArray(new Object[0][]);
	}
	
	private Object[] buildRecord(Object javaBean) throws QSExecutionException {
		try {
			Object[] record = new Object[fields.length];
			for (int i=0; i<fields.length; i++) {
				// Getter exceptions are wrapped in QSExecutionException, keeping only their text.
				record[i] = fields[i].invokeGetterOn(javaBean);
			}
			return record;
		}
		catch (IllegalAccessException ex) {
			throw new QSExecutionException(ex.toString());
		}
		catch (IllegalArgumentException ex) {
			throw new QSExecutionException(ex.toString());
		}
		catch (InvocationTargetException ex) {
			throw new QSExecutionException(ex.toString());
		}
	}
	
	protected final void checkClosed() throws QSExecutionException {
		if (bClosed) throw new QSExecutionException("Closed QueryResult");
	}
	
	protected Object getValue(int column) throws QSExecutionException {
		checkClosed();
		// Both indexes shift by one: with the cursor on row 1 and column 2 this reads rows[0][1].
		// A cursor outside the data raises ArrayIndexOutOfBoundsException.
		Object value = rows[current][column-1];
		bWasNull = (value == null);
		return value;
	}
	
	protected int findColumnByName(String name) throws QSExecutionException {
		// The map holds Integer values, read back through Number; unknown names raise
		// QSExecutionException rather than NameNotFoundException.
		Number num = (Number)mapColumns.get(name);
		if (num == null) {
			throw new QSExecutionException(
					"Invalid column name '" + name + "'"
					);
		}
		return num.intValue();
	}

	//
	// Implementacion de la interfaz IQueryResult
	//

	public boolean wasNull() throws QSExecutionException {
		return this.bWasNull;
	}
	
	public boolean isBeforeFirst() throws QSExecutionException {
		checkClosed();
		if (current < 0) return true;
		return false;
	}
	
	public boolean isAfterLast() throws QSExecutionException {
		checkClosed();
		if (current >= rows.length) return true;
		return false;
	}
	
	public boolean isFirst() throws QSExecutionException {
		checkClosed();
		if (current == 0) return true;
		return false;
	}
	
	public boolean isLast() throws QSExecutionException {
		checkClosed();
		if (current == rows.length - 1) return true;
		return false;
	}
	
	public void beforeFirst() throws QSExecutionException {
		// absolute(0) gives current = -1, the before-first position, and its false result is
		// ignored.
		absolute(0);
	}
	
	public void afterLast() throws QSExecutionException {
		checkClosed();
		// For 3 rows this calls absolute(4), so current becomes 3, one past the last row.
		absolute(1 + rows.length);
	}
	
	public boolean absolute(int n) throws QSExecutionException {
		checkClosed();
		current = n - 1;
		// Returns true only when the new position is a data row; out-of-range positions are still
		// stored.
		if (current >= 0 && current <= rows.length - 1) return true;
		return false;
	}
	
	public boolean relative(int n) throws QSExecutionException {
		// Adding 1 undoes the subtraction in absolute, so the net effect is current += n; from row
		// 2, relative(-1) moves to row 1.
		return absolute(1 + current + n);
	}
	
	public int rowCount() {
		try {
			checkClosed();
			return rows.length;
		}
		catch (QSExecutionException e) { }
		// Reached only after close, so a closed result reports zero rows here.
		return 0;
	}
	
	public int getMaxNumReturnedRows() {
		try {
			checkClosed();
			return rows.length; 
		}
		catch (QSExecutionException e) { }
		return 0;
	}
	
	public String[] getColumnNames() {
		return columnNames;
	}
	
	public boolean getBoolean(String name) throws QSExecutionException, NameNotFoundException {
		return getBoolean(findColumn(name)); 
	}
	
	public boolean getBoolean(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Boolean x = (Boolean)getValue(index);
		// Null reads as false here, and the numeric getters below turn null into zero, so only
		// wasNull tells them apart. A column of another type throws ClassCastException.
		return x == null ? false : x.booleanValue();
	}
	
	public byte getByte(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Number x = (Number)getValue(index);
		return x == null ? (byte)0 : x.byteValue();
	}
	
	public byte getByte(String name) throws QSExecutionException, NameNotFoundException {
		return getByte(findColumn(name));
	}
	
	public short getShort(String name) throws QSExecutionException, NameNotFoundException {
		return getShort(findColumn(name));
	}
	
	public short getShort(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Number x = (Number)getValue(index);
		return x == null ? (short)0 : x.shortValue();
	}
	
	public int getInt(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Number x = (Number)getValue(index);
		return x == null ? 0 : x.intValue();
	}
	
	public int getInt(String name) throws QSExecutionException, NameNotFoundException {
		return getInt(findColumn(name));
	}
	
	public long getLong(String name) throws QSExecutionException, NameNotFoundException {
		return getLong(findColumn(name));
	}
	
	public long getLong(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Number x = (Number)getValue(index);
		return x == null ? 0L : x.longValue();
	}
	
	public float getFloat(String name) throws QSExecutionException, NameNotFoundException {
		return getFloat(findColumn(name));
	}
	
	public float getFloat(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Number x = (Number)getValue(index);
		return x == null ? 0.0f : x.floatValue();
	}
	
	public double getDouble(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Number x = (Number)getValue(index);
		return x == null ? 0.0 : x.doubleValue();
	}
	
	public double getDouble(String name) throws QSExecutionException, NameNotFoundException {
		return getDouble(findColumn(name));
	}
	
	public boolean next() throws QSExecutionException {
		checkClosed();
		++current;
		if (current < rows.length) return true;
		return false;
	}
	
	public boolean isEmpty() {
		try {
			checkClosed();
			if (rows.length == 0) return true;
			return false;
		}
		catch (QSExecutionException ex) {
			// A closed result counts as empty.
			return true;
		}
	}

	public int getType() throws QSExecutionException {
		return 1004;
	}

	public boolean previous() throws QSExecutionException {
		checkClosed();
		--current;
		if (current >= 0) return true;
		return false;
	}

	public void close() {
		this.bClosed = true;
		// Dropping the rows frees the data; later cursor calls fail in checkClosed before touching
		// the null array.
		this.rows = null;
	}

	public Date getDate(String name) throws QSExecutionException, NameNotFoundException {
		return getDate(findColumn(name));
	}
	
	public Date getDate(int index, String format) throws QSExecutionException, IndexOutOfBoundsException {
		try {
		    String x = (String)getValue(index);
			// The stored value must be a String here. A new SimpleDateFormat is built on each call
			// from the given pattern, and unparseable text becomes QSExecutionException.
			return x == null ? null : new SimpleDateFormat(format).parse(x);
		}
		catch (ParseException ex) {
			throw new QSExecutionException(
					"Invalid date input " + ex.toString()
					);
		}
	}
	
	public Date getDate(String name, String format) throws QSExecutionException, NameNotFoundException {
		return getDate(findColumn(name), format);
	}

	public Date getDate(int index) throws QSExecutionException, IndexOutOfBoundsException {
		// Without a format the stored value must already be a Date.
		return (Date)getValue(index);
	}
	
	public String getString(String name) throws QSExecutionException, NameNotFoundException {
		return getString(findColumn(name));
	}
	
	public String getString(int index) throws QSExecutionException, IndexOutOfBoundsException {
		Object o = getValue(index);
		// Any non-null value is returned through toString, so numbers and dates come back as text.
		return o == null ? null : o.toString();
	}
	
	public boolean first() throws QSExecutionException {
		checkClosed();
		return absolute(1);
	}
	
	public boolean last() throws QSExecutionException {
		checkClosed();
		// On an empty result this is absolute(0), which returns false and leaves the cursor before
		// the first row.
		return absolute(rows.length);
	}
	
	public String getColumnName(int n) {
		// n is one-based, like the value accessors.
		return columnNames[n - 1];
	}
	
	public int columnCount() {
		return columnNames.length;
	}
	
	public int findColumn(String name) throws QSExecutionException, NameNotFoundException {
		// Turns the zero-based map position into the one-based index the getters expect; the
		// column first in fieldNames is 1.
		return 1 + findColumnByName(name);
	}
	
	public int getRow() throws QSExecutionException {
		checkClosed();
		return 1 + current;
	}
	
	//
	// Clases internas
	//
	
	public static class FieldInfo {
		
		public final String name;
		private final Method getter;
		
		public FieldInfo(String name, Class classSrc) throws NoSuchMethodException {
			this.name = name;
			// Only a public no-argument method named get plus the capitalized name is found; for
			// the name id that is getId.
			this.getter = classSrc.getMethod("get" + capitalize(name));
		}
		
		private static String capitalize(String s) {
			// An empty name fails here with StringIndexOutOfBoundsException.
			return Character.toUpperCase(s.charAt(0)) + s.substring(1);
		}

		public Object invokeGetterOn(Object javaBean) 
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
			
			return this.getter.invoke(javaBean);
		}
		
	}
	
}
