package com.cydenex.ocsf.proxyv10.qs;

import java.util.Date;

/**
 * Interface that represents the result of a query.
 **/
public interface IQueryResult {

    /**
    ResultSet constant indicating forward-only scrolling
    */
    static final int TYPE_FORWARD_ONLY = 1003;
    /**
    ResultSet constant indicating unpredictable ordering of rows
    of the ResultSet object, just like in java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE
    */
    static final int  TYPE_ANY_ORDER = 1004;
    
    /**
     * Value getters read the current row. The wrappers in this package forward them unchanged, so
     * they answer for wherever the source cursor is.
     */
    public boolean wasNull() throws QSExecutionException;

    /**
     * int overloads signal a bad column with the unchecked IndexOutOfBoundsException. Name
     * overloads use the checked NameNotFoundException, which callers must catch or declare.
     */
    public String getString(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public String getString(String columnName) throws QSExecutionException, NameNotFoundException;
    public boolean getBoolean(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public boolean getBoolean(String columnName) throws QSExecutionException, NameNotFoundException;
    public byte getByte(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public byte getByte(String columnName) throws QSExecutionException, NameNotFoundException;
    public short getShort(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public short getShort(String columnName) throws QSExecutionException, NameNotFoundException;
    public int getInt(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public int getInt(String columnName) throws QSExecutionException, NameNotFoundException;
    public long getLong(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public long getLong(String columnName) throws QSExecutionException, NameNotFoundException;
    public float getFloat(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public float getFloat(String columnName) throws QSExecutionException, NameNotFoundException;
    public double getDouble(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public double getDouble(String columnName) throws QSExecutionException, NameNotFoundException;
    /**
     * These two take no format string; the format overloads below take a SimpleDateFormat pattern.
     */
    public Date getDate(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException;
    public Date getDate(String columnName) throws QSExecutionException, NameNotFoundException;

    /** 
     * Gets the value of the designated column in the current row of this ResultSet object as a java.util.Date object 
     * @param columnIndex The column index.
     * @param format The format of java.util.Date object to return. Format see java.text.SimpleDateFormat documentation.
     * @return The value of the designated column in the current row of this ResultSet.
     * @throws QSExecutionException If the column doesn't contain a valid java.util.Date object.
     * @throws IndexOutOfBoundsException If the column index is out of bounds.
     */
    public Date getDate(int columnIndex, String format) throws QSExecutionException, IndexOutOfBoundsException;
    
    /**
     * Gets the value of the designated column in the current row of this ResultSet object as a java.util.Date object.
     * @param columnName The name of the column.
     * @param format The format of java.util.Date object to return. Format see java.text.SimpleDateFormat documentation.
     * @return The value of the designated column in the current row of this ResultSet.
     * @throws QSExecutionException If the column doesn't contain a valid java.util.Date object.
     * @throws NameNotFoundException If the column name doesn't exist.
     */
    public Date getDate(String columnName, String format) throws QSExecutionException, NameNotFoundException;
    
    /** 
     * Moves the cursor of this ResultSet to the next row.
     * @return true if the next row is valid; false if no more rows exist.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean next() throws QSExecutionException ;

    /** 
     * Moves the cursor of this ResultSet to the previous row.
     * @return true if the previous row is valid; false if no more rows exist.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean previous() throws QSExecutionException;

    /** 
     * Determines if the cursor of this ResultSet is before the first row.
     * @return true if the cursor is before the first row of this ResultSet; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean isBeforeFirst() throws QSExecutionException;

    /** 
     * Determines if the cursor of this ResultSet is after the last row.
     * @return true if the cursor is after the last row of this ResultSet; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean isAfterLast() throws QSExecutionException;

    /** 
     * Determines if the cursor of this ResultSet is on the first row.
     * @return true if the cursor is on the first row of this ResultSet; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean isFirst() throws QSExecutionException;

    /** 
     * Determines if the cursor of this ResultSet is on the last row.
     * @return true if the cursor is on the last row of this ResultSet; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean isLast() throws QSExecutionException;

    /** 
     * Moves the cursor of this ResultSet before the first row.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public void beforeFirst() throws QSExecutionException;

    /** 
     * Moves the cursor of this ResultSet after the last row.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public void afterLast() throws QSExecutionException;

    /** 
     * Moves the cursor of this ResultSet to the last row.
     * @return true if the cursor was successfully moved; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean last() throws QSExecutionException;

    /** 
     * Moves the cursor of this ResultSet to the first row.
     * @return true if the cursor was successfully moved; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean first() throws QSExecutionException;

    /**
     * Return the row index of the current row.
     * @return The current row index.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public int getRow() throws QSExecutionException;

    /**
     * Move the cursor to the specified row index.
     * @param absolutePos the row index to move.
     * @return true if the cursor is successfully moved; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean absolute( int absolutePos ) throws QSExecutionException;
    
    /**
     * Move the cursor a relative number of rows, either positive or negative.
     * @param relativePos The number of rows to move the cursor. 
     * @return true if the cursor is successfully moved; false otherwise.
     * @throws QSExecutionException If an error occurs during the method execution.
     */
    public boolean relative( int relativePos ) throws QSExecutionException ;

    /**
     * When finished with a ResultSet object, use close to release its resources.
     */
    public void close();

    /**
     * Retrieve the number of columns in this ResultSet.
     * @return The number of columns in this ResultSet.
     */
    public int columnCount();

    /**
     * Retrieve the number of rows available in this ResultSet.
     * @return The size of this ResultSet.
     */
    public int rowCount();
    
    /** Returns the maximum number of returned row in this ResultSet.
     * @return the maximum number of returned row in this ResultSet.
     */
    public int getMaxNumReturnedRows() ;

    /**
     * Retrieve the Column Name of the col.
     * @return the Column Name of the col.
     */
    public String getColumnName( int col );
    
    /** Return the column names in position order
     * @return the name of the column in position order
     */
    public String[] getColumnNames();

    /**
     * Determine if this ResultSet is empty (having no row).
     * @return true if this ResultSet is empty; false otherwise.
     */
    public boolean isEmpty();

    /**
     * Map the given ResultSet column label to its ResultSet column index.
     * @param columnName the name of the column
     * @return the column index of the given column name.
     */
    public int findColumn( String columnName) throws QSExecutionException, NameNotFoundException ;

    /**
     * Get the type of this ResultSet.
     * @return the type of this ResultSet; either TYPE_FORWARD_ONLY or TYPE_ANY_ORDER.
     */
    public int getType() throws QSExecutionException ;

}
