/*
 * Presents a subset of another query result's rows, chosen once at construction by passing every
 * row through a chain of row filters. The constructor walks the source with next. Each filter gets
 * a view whose cursor cannot be moved. The source row number of each accepted row goes into an
 * array. Afterwards the cursor here is a 0-based index into that array, and every move turns it
 * into a 1-based row number for absolute. Absolute moves the source onto the mapped row, so the
 * column getters just read from the source.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class FilteredQueryResult implements IQueryResultProxy {

  /**
   * Applied in array order; a row is kept only if every filter accepts it, and an empty array
   * keeps all rows.
   */
  private final IRowsFilter[] filters;
  private final IQueryResult source;
  /**
   * map[i] holds the source row number, as reported by the source's getRow, of the (i+1)th
   * accepted row; close sets it to null.
   */
  private int[] map;
  /**
   * 0-based index into map: -1 means before the first row, and map.length or more means after the
   * last.
   */
  private int pos = -1;
  private boolean bClosed = false;

  // REQUIRED: the resultset of source should be browsable
  public FilteredQueryResult(IQueryResult source, IRowsFilter[] filters) throws QSExecutionException {
    this.filters = filters;
    this.source = source;
    this.map = filterSource();
  }
  public IQueryResult getSource() {
    return source;
  }
 
  /**
   * Scanning starts wherever the source cursor currently is, so rows before that point are never
   * tested. The source is left wherever its final next stopped. The filter loop stops at the first
   * rejection, so later filters are not asked about a rejected row. Example: with source rows 1 to
   * 5 and a filter accepting rows 2 and 4, the result is {2, 4}.
   */
  private int[] filterSource() throws QSExecutionException {
    final Collection list = new ArrayList(source.rowCount());
      
    // criamos uma não browsable query result pois nesta altura temos apenas a certeza que é browsable...
    final IQueryResult query = new NotBrowsableQueryResult(source);
     
    while( source.next() ) { 
      boolean acceptedRow = true;
      for(int j = 0; acceptedRow && j < filters.length; j++) {
          acceptedRow = filters[j].accepted(query);
      }
      if(acceptedRow)
        list.add( new Integer( query.getRow() ) );
    }
    
    final int[] map = new int[list.size()];
    int i = 0;
    for(Iterator iterator = list.iterator(); iterator.hasNext(); i++) { 
        map[i] = ((Number) iterator.next()).intValue();
    }
      
    return map;
  }
   
  protected final void checkClosed() throws QSExecutionException {
       if(bClosed)
           throw new QSExecutionException("Closed QueryResult");
  }
    
  public boolean wasNull() throws QSExecutionException {
    return source.wasNull();
  }
  public boolean isBeforeFirst() throws QSExecutionException {
    checkClosed();
    if(pos < 0)
        return true;
    return false;
  }
  public boolean isAfterLast() throws QSExecutionException {
    checkClosed();
    // Uses >= because repeated next calls past the end keep raising pos beyond map.length.
    if(pos >= map.length)
        return true;
    return false;
  }
  public boolean isFirst() throws QSExecutionException {
    checkClosed();
    if(pos == 0)
        return true;
    return false;
  }
  public boolean isLast() throws QSExecutionException {
    checkClosed();
    // The pos >= 0 test stops an empty result, where map.length - 1 is -1, from reporting isLast
    // while before the first row.
    if(pos >= 0 && pos == (map.length - 1))
        return true;
    return false;
  }
  public void beforeFirst() throws QSExecutionException {
    absolute(0);
  }
  public void afterLast() throws QSExecutionException {
    // Checked before reading map.length, since close sets map to null.
    checkClosed();
    // Row number map.length + 1 sets pos to map.length, the after-last position; absolute returns
    // false and does not move the source.
    absolute(map.length + 1);
  }

  public boolean absolute(int n) throws QSExecutionException {
    checkClosed();
    // Example: with map = {2, 5, 7}, absolute(2) sets pos 1 and moves the source to its row 5,
    // while absolute(4) sets pos 3, returns false and leaves the source where it was.
    pos = n - 1;
    final boolean inRange = pos >= 0 && pos <= map.length - 1;
    if(inRange)
        source.absolute( map[pos] );

    return inRange;
  }
  /**
   * Example: on the third row pos is 2, so relative(-1) calls absolute(2) and lands on the second
   * row.
   */
  public boolean relative(int n) throws QSExecutionException {
    // absolute() takes a 1-based row number
    return absolute(pos + 1 + n);
  }
  
  public int  rowCount() { return map.length; }
  public int  getMaxNumReturnedRows() { return map.length; }
  
  public String[]   getColumnNames(){ return source.getColumnNames(); }
  public boolean    getBoolean(String columnName) throws QSExecutionException, NameNotFoundException {
    return source.getBoolean(columnName);
  }
  public boolean    getBoolean(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
    return source.getBoolean(columnIndex);
  }
  public byte       getByte(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return source.getByte(columnIndex);
  }
  public byte       getByte(String columnName) throws QSExecutionException, NameNotFoundException {
    return source.getByte(columnName);
  }
  public short      getShort(String columnName) throws QSExecutionException, NameNotFoundException {
    return source.getShort(columnName);
  }
  public short      getShort(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return source.getShort(columnIndex);
  }
  public int        getInt(String columnName) throws QSExecutionException, NameNotFoundException {
    return source.getInt(columnName);
  }
  public int        getInt(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return source.getInt(columnIndex);
  }
  public long       getLong(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return source.getLong(columnIndex);
  }
  public long       getLong(String columnName) throws QSExecutionException, NameNotFoundException {
    return source.getLong(columnName);
  }
  public float    getFloat(String columnName)
  throws QSExecutionException, NameNotFoundException {
    return source.getFloat(columnName);
  }
  public float    getFloat(int columnIndex)
  throws QSExecutionException, IndexOutOfBoundsException {
      return source.getFloat(columnIndex);
  }
  public double    getDouble(int columnIndex)
  throws QSExecutionException, IndexOutOfBoundsException {
      return source.getDouble(columnIndex);
  }
  public double   getDouble(String columnName) throws QSExecutionException, NameNotFoundException {
    return source.getDouble(columnName);
  }
  public boolean next() throws QSExecutionException {
    // pos + 1 is the current 1-based row, so pos + 2 is the next one; from before-first (pos -1)
    // this calls absolute(1).
    return absolute(pos+2);
  }

  public boolean isEmpty() {
    if(map.length == 0)
        return true;
    return false;
  }

  public int getType() throws QSExecutionException {
      return source.getType();
  }

  public boolean previous() throws QSExecutionException {
    // absolute(pos) targets one row before the current row number pos + 1; from the first row this
    // is absolute(0), which goes to before-first and returns false.
    return absolute(pos);
  }

  public void close() {
    bClosed = true;
    // The source itself is not closed; absolute and the position tests then throw
    // QSExecutionException through checkClosed.
    map = null;
  }

  public Date getDate(String columnName, String format) throws QSExecutionException, NameNotFoundException {
      return source.getDate(columnName, format);
  }

  public Date getDate(int columnIndex, String format) throws QSExecutionException, IndexOutOfBoundsException {
      return source.getDate(columnIndex, format);
  }

  public Date getDate(String columnName) throws QSExecutionException, NameNotFoundException {
      return source.getDate(columnName);
  }

  public Date getDate(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return source.getDate(columnIndex);
  }

  public String getString(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return source.getString(columnIndex);
  }

  public String getString(String columnName) throws QSExecutionException, NameNotFoundException {
      return source.getString(columnName);
  }
  public boolean first() throws QSExecutionException {
    return absolute(1);
  }

  public boolean last() throws QSExecutionException {
    return absolute(map.length);
  }

  public String getColumnName(int columnIndex) {
      return source.getColumnName(columnIndex);
  }

  public int columnCount() {
      return source.columnCount();
  }

  public int findColumn(String columnName) throws QSExecutionException, NameNotFoundException {
      return source.findColumn(columnName);
  }

  /**
   * Returns the row number within the filtered rows, not the source's. With map = {2, 5, 7} and
   * pos 1 this gives 2 while the source is on row 5. It gives 0 before the first row or after the
   * last.
   */
  public int getRow() throws QSExecutionException {
      int currentRow = 0;
      if(pos >= 0 && pos < this.rowCount() )
          currentRow = pos+1;
      return currentRow;
  }
}
