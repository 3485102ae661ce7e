/*
 * Holds only a reference to src and copies nothing, so every value reported comes from src's
 * current row and state at the time of the call. Only whoever owns src can move its cursor.
 * Turning moves into exceptions keeps a filter from shifting the row under FilteredQueryResult's
 * scanning loop, which drives src with next.
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.Date;

/**
 * Read-only view of src. Getters and state queries forward to src, while the cursor moves throw
 * QSExecutionException. FilteredQueryResult hands this view to its filters.
 */
public class NotBrowsableQueryResult implements IQueryResult {
 
  /**
   * Assigned only by the constructor; the wrapper never replaces or closes it.
   */
  private IQueryResult src;
  
  public NotBrowsableQueryResult(IQueryResult src) {
    this.src = src;
  }
  public boolean wasNull() throws QSExecutionException {
      return src.wasNull();
  }
  /**
   * Position tests report src's own position, not a filtered one; during FilteredQueryResult's
   * scan that is the source row being tested.
   */
  public boolean isBeforeFirst() throws QSExecutionException {
      return src.isBeforeFirst();
  }  
  public boolean isAfterLast() throws QSExecutionException {
      return src.isAfterLast();
  }
  public boolean isFirst() throws QSExecutionException {
      return src.isFirst();
  }
  public boolean isLast() throws QSExecutionException {
      return src.isLast();
  }
  /**
   * Throws without touching src, so src's cursor is unchanged when the exception propagates.
   */
  public void     beforeFirst() throws QSExecutionException {
    throw new QSExecutionException("Not browsable Query Result");
  }  
  public void afterLast() throws QSExecutionException {
    throw new QSExecutionException("Not browsable Query Result");
  }
  public boolean absolute( int n ) throws QSExecutionException {
    throw new QSExecutionException("Not browsable Query Result");  
  }  
  public boolean relative(int n) throws QSExecutionException  {  
      throw new QSExecutionException("Not browsable Query Result");  
  }
  /**
   * Counts come from src as a whole, so rowCount is the unfiltered total even while filtering is
   * under way.
   */
  public int  rowCount() { return src.rowCount(); }
  public int  getMaxNumReturnedRows() { return src.getMaxNumReturnedRows(); }
  
  public String[]   getColumnNames() { return src.getColumnNames(); }
  /**
   * Typed getters pass the column name or index straight to src, so any name or index error is
   * whatever src throws.
   */
  public boolean    getBoolean(String  columnName) throws QSExecutionException, NameNotFoundException {
    return src.getBoolean(columnName);
  }
  public boolean    getBoolean(int     columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
    return src.getBoolean(columnIndex);
  } 
  public byte  getByte(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return src.getByte(columnIndex);
    }
  public byte  getByte(String columnName) throws QSExecutionException, NameNotFoundException {
    return src.getByte(columnName);
    }
  public short  getShort(String columnName) throws QSExecutionException, NameNotFoundException {
    return src.getShort(columnName);
  }
  public short  getShort(int columnIndex) 
      throws QSExecutionException, IndexOutOfBoundsException {
      return src.getShort(columnIndex);
  }
  public int     getInt(String columnName) throws QSExecutionException, NameNotFoundException {
    return src.getInt(columnName);
  }
  public int     getInt(int columnIndex) 
      throws QSExecutionException, IndexOutOfBoundsException {
      return src.getInt(columnIndex);
  }
  public long    getLong(int columnIndex) 
      throws QSExecutionException, IndexOutOfBoundsException {
      return src.getLong(columnIndex);
  }
  public long    getLong(String columnName) throws QSExecutionException, NameNotFoundException {
    return src.getLong(columnName);
  }
  public float    getFloat(String columnName) 
      throws QSExecutionException, NameNotFoundException {
      return src.getFloat(columnName);
  }
  public float    getFloat(int columnIndex) 
      throws QSExecutionException, IndexOutOfBoundsException {
      return src.getFloat(columnIndex);
  }
  public double    getDouble(int columnIndex) 
      throws QSExecutionException, IndexOutOfBoundsException {
      return src.getDouble(columnIndex);
  }
  public double  getDouble(String columnName) throws QSExecutionException, NameNotFoundException {
    return src.getDouble(columnName);
  }

  /**
   * next throws too; only the owner of src advances it, as FilteredQueryResult does in its while
   * loop.
   */
  public boolean next() throws QSExecutionException {
    throw new QSExecutionException("Not browsable Query Result");
  }

  public boolean isEmpty() {
    return src.isEmpty();
  }

  public int getType() throws QSExecutionException {
      return src.getType();
  }

  public boolean previous() throws QSExecutionException {
    throw new QSExecutionException("Not browsable Query Result");
  }

  /**
   * Closing the view releases nothing because FilteredQueryResult keeps calling absolute and the
   * getters on the same source after filtering.
   */
  public void close() {
    // We must not close the source...
  }

  public Date getDate(String columnName, String format) throws QSExecutionException, NameNotFoundException {
      return src.getDate(columnName, format);
  }
  
  /**
   * The format string is passed to src unchanged.
   */
  public Date getDate(int columnIndex, String format) throws QSExecutionException, IndexOutOfBoundsException {
      return src.getDate(columnIndex, format);
  }

  public Date getDate(String columnName) throws QSExecutionException, NameNotFoundException {
      return src.getDate(columnName);
  }

  public Date getDate(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return src.getDate(columnIndex);
  }

  public String getString(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
      return src.getString(columnIndex);
  }

  public String getString(String columnName) throws QSExecutionException, NameNotFoundException {
      return src.getString(columnName);
  }

  public boolean first() throws QSExecutionException {
    throw new QSExecutionException("Not browsable Query Result");
  }

  public boolean last() throws QSExecutionException {
    throw new QSExecutionException("Not browsable Query Result");
  }

  public String getColumnName(int columnIndex) {
      return src.getColumnName(columnIndex);
  }

  public int columnCount() {
      return src.columnCount();
  }

  public int findColumn(String columnName) throws QSExecutionException, NameNotFoundException {
      return src.findColumn(columnName);
  }

  /**
   * Returns src's row number, which is exactly the value FilteredQueryResult stores in its row map
   * for each accepted row.
   */
  public int getRow() throws QSExecutionException {
      return src.getRow();
  }

}
