/*
 * Presents the rows of another query result in sorted order without copying their values. The
 * constructor and reorder build an index array by insertion sort, comparing rows through
 * compareRecords, which moves the source cursor and reads each key column as the TypeInfo for that
 * column says, in the key order OrderInfo gives. Afterwards every cursor move here maps the
 * 0-based sorted position through the index and repositions the source with absolute, so the value
 * getters, which all delegate to the source, read whichever row is current in sorted order. The
 * nested OrderInfo and TypeInfo parse their settings from short strings such as "2-" or
 * "DATE(fmt)".
 */
package com.cydenex.ocsf.proxyv10.qs;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderedQueryResult implements IQueryResultProxy {
    /**
     * One sort key: a 0-based column number, used both to pick the TypeInfo and, plus one, to read
     * the source, together with the sort direction.
     */
    public static class OrderInfo {
        public final int column;
        public final boolean ascending;

        public OrderInfo(int column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }

        /**
         * Parses a column number with an optional trailing sign: "2-" gives column 2 descending,
         * while "2+" or "2" gives column 2 ascending. An empty string is rejected here; any other
         * text that is not a number makes Integer.parseInt throw NumberFormatException.
         */
        public OrderInfo(String s) {
            int n = s.length();
            if (n == 0) {
                throw new IllegalArgumentException("OrderInfo string length must be >0!");
            }
            final boolean ascending;
            switch(s.charAt(n - 1)) {
            case '+':
                ascending = true;
                // The sign is dropped from the length so only the digits reach parseInt.
                n--;
                break;
            case '-':
                ascending = false;
                n--;
                break;
            default:
                ascending = true;
            }

            this.column = Integer.parseInt(s.substring(0, n));
            this.ascending = ascending;
        }

        /**
         * A null array decodes to an empty one, which compareRecords treats as no keys, so every
         * pair compares equal and source order is kept.
         */
        public static OrderInfo[] decodeFromArray(String[] values) {
            final int n = (values == null ? 0 : values.length);
            final OrderInfo[] orderInfos = new OrderInfo[n];
            for (int i = 0; i < n; i++) {
                orderInfos[i] = new OrderInfo(values[i]);
            }
            return orderInfos;
        }
    }

    /**
     * Says how one column's values are read and compared: a DATATYPE_ code, an optional format for
     * date reads, and whether text comparison ignores case.
     */
    public static class TypeInfo {
        public final int type;
        public final String format;
        public final boolean ignoreCase;

        public TypeInfo(int type, String format, boolean ignoreCase) {
            this.type = type;
            this.format = format;
            this.ignoreCase = ignoreCase;
        }

        public TypeInfo(int type) {
            this(type, null, false);
        }

        /**
         * Parses a type name with an optional format in trailing parentheses. For "DATE(fmt)",
         * lastIndexOf('(') gives 4, the format becomes "fmt" and the name "DATE" maps to
         * DATATYPE_DATE. A bare "(fmt)" leaves n at 0, so no name is looked up and the type falls
         * back to DATATYPE_TEXT.
         */
        public TypeInfo(String s) {
            int n = s.length();
            String format = null;
            Number numDataType = null;

            if (s.charAt(n - 1) == ')') {
                // From here n marks the end of the type name.
                n = s.lastIndexOf('(');
                if (n < 0) {
                    throw new IllegalArgumentException("A format was expected between parehenteses into an OrderInfo string");
                }
                format = s.substring(n + 1, s.length() - 1);
            }

            boolean ignoreCase = false;
            if (n > 0) {
                final String strDataType = s.substring(0, n);
                // The lookup ignores case because every map key is lower-case, so "Integer" and
                // "INTEGER" both resolve.
                numDataType = (Number)DATATYPES.get(strDataType.toLowerCase());
                if (numDataType == null) {
                    throw new IllegalArgumentException("Unknown datatype '" + strDataType + "'");
                }
                // Both text names map to DATATYPE_TEXT, so this flag is what tells them apart.
                ignoreCase = strDataType.equalsIgnoreCase(DATATYPE_TEXT_IGNORE_CASE_TXT);
            }
            type = (numDataType == null ? DATATYPE_TEXT : numDataType.intValue());
            this.format = format;
            this.ignoreCase = ignoreCase;
        }

        public static TypeInfo[] decodeFromArray(String[] values) {
            final int n = (values == null ? 0 : values.length);
            final TypeInfo[] typeInfos = new TypeInfo[n];
            for (int i = 0; i < n; i++) {
                typeInfos[i] = new TypeInfo(values[i]);
            }
            return typeInfos;
        }
    }

    public static final String DATATYPE_TEXT_TXT = "TEXT";
    public static final String DATATYPE_TEXT_IGNORE_CASE_TXT = "TEXT-IGNORE-CASE";
    public static final String DATATYPE_DATE_TXT = "DATE";
    public static final String DATATYPE_DATETIME_TXT = "DATETIME";
    public static final String DATATYPE_INTEGER_TXT = "INTEGER";
    public static final String DATATYPE_LONG_TXT = "LONG";
    public static final String DATATYPE_FLOAT_TXT = "FLOAT";
    public static final String DATATYPE_DOUBLE_TXT = "DOUBLE";
    public static final int DATATYPE_TEXT = 10;
    public static final int DATATYPE_DATE = 11;
    public static final int DATATYPE_DATETIME = 12;
    public static final int DATATYPE_INTEGER = 13;
    public static final int DATATYPE_LONG = 14;
    public static final int DATATYPE_FLOAT = 15;
    public static final int DATATYPE_DOUBLE = 16;
    /**
     * Lower-case type names mapped to Integer codes, built once when the class loads and read only
     * by TypeInfo(String).
     */
    private static final Map DATATYPES = createDataTypes();

    private IQueryResult source;
    /**
     * Indexed by 0-based column number, the same numbering as OrderInfo.column.
     */
    private final TypeInfo[] typeInfos;
    /**
     * index[p] is the 0-based source row shown at sorted position p; its length is the source row
     * count at construction.
     */
    private int[] index;

    // pos: indica em que posicao do arranjo de indexes esta a linha correntemente selecionada no resultSet source
    // (se for >= 0 e < que index.length)
    private int pos = -1;

    /**
     * typeInfos is assigned before reorder because compareRecords reads it during the sort.
     */
    public OrderedQueryResult(IQueryResult source, TypeInfo[] typeInfos, OrderInfo[] orderInfos) throws QSExecutionException {
        this.source = source;
        this.index = new int[this.source.rowCount()];
        this.typeInfos = typeInfos;
        reorder(orderInfos);
    }

    public IQueryResult getSource() {
        return source;
    }

    /**
     * Insertion sort: each row i is placed before the first already-placed row it compares
     * strictly less than, otherwise it stays at the end, so equal rows keep source order. With
     * ascending values 5, 3, 4 in rows 0 to 2 the index goes [0], then [1,0], then [1,2,0]. The
     * number of comparisons grows with the square of the row count.
     */
    public void reorder(OrderInfo[] orderInfos) throws QSExecutionException {
        final int len = source.rowCount();
        for (int i = 0; i < len; i++) {
            index[i] = i;
            for (int j = 0; j < i; j++) {
                if (compareRecords(orderInfos, i, index[j]) < 0) {
                    for (int k = i; k > j; k--) {
                        index[k] = index[k-1];
                    }
                    index[j] = i;
                    break;
                }
            }
        }
        // Puts this cursor before the first row; the source cursor stays where the last comparison
        // left it, because updateSourcePosition does nothing at position -1.
        beforeFirst();
    }

    /**
     * Compares two 0-based source rows key by key, stopping at the first non-zero result, and
     * returns a negative, zero or positive value as rowCompared sorts before, with or after
     * rowReference. Every read first moves the source cursor, so afterwards the source sits on the
     * row read last.
     */
    protected int compareRecords(OrderInfo[] orderInfos, int rowCompared, int rowReference) throws QSExecutionException {
        // The source's absolute takes 1-based rows.
        rowCompared++;
        rowReference++;
        int result = 0;
        for (int i = 0; (result == 0) && (i < orderInfos.length); i++) {
            final OrderInfo orderInfo = orderInfos[i];
            final TypeInfo typeInfo = typeInfos[orderInfo.column];
            // Source getters take 1-based column numbers, while typeInfos is 0-based.
            final int column = 1 + orderInfo.column;
            switch(typeInfo.type) {
                case DATATYPE_TEXT: {
                    source.absolute(rowCompared);
                    String strCom = source.getString(column);
                    source.absolute(rowReference);
                    String strRef = source.getString(column);
                    result = compareStrings(strCom, strRef, typeInfo.ignoreCase);
                    break;
                }
                case DATATYPE_DATE:
                case DATATYPE_DATETIME:{
                    source.absolute(rowCompared);
                    // When the TypeInfo carries a format, the getDate overload that takes a format
                    // is used.
                    Date dateCom = (typeInfo.format == null ? source.getDate(column) : source.getDate(column,typeInfo.format));
                    source.absolute(rowReference);
                    Date dateRef = (typeInfo.format == null ? source.getDate(column) : source.getDate(column,typeInfo.format));
                    // Through compareObjects, null dates sort before non-null ones.
                    result = compareObjects(dateCom, dateRef);
                    break;
                }
                case DATATYPE_INTEGER: {
                    source.absolute(rowCompared);
                    int nCom = source.getInt(column);
                    source.absolute(rowReference);
                    int nRef = source.getInt(column);
                    result = (nCom == nRef ? 0 : (nCom < nRef ? -1 : 1));
                    break;
                }
                case DATATYPE_LONG: {
                    source.absolute(rowCompared);
                    long lCom = source.getLong(column);
                    source.absolute(rowReference);
                    long lRef = source.getLong(column);
                    result = (lCom == lRef ? 0 : (lCom < lRef ? -1 : 1));
                    break;
                }
                case DATATYPE_FLOAT: {
                    source.absolute(rowCompared);
                    float fCom = source.getFloat(column);
                    source.absolute(rowReference);
                    float fRef = source.getFloat(column);
                    // If either value is NaN, both tests fail and the result is 1.
                    result = (fCom == fRef ? 0 : (fCom < fRef ? -1 : 1));
                    break;
                }
                case DATATYPE_DOUBLE: {
                    source.absolute(rowCompared);
                    double dCom = source.getDouble(column);
                    source.absolute(rowReference);
                    double dRef = source.getDouble(column);
                    result = (dCom == dRef ? 0 : (dCom < dRef ? -1 : 1));
                    break;
                }
                default:
                    // Reached only for a type code passed directly to a TypeInfo constructor,
                    // since every parsed name maps to one of the listed codes.
                    throw new IllegalArgumentException("Invalid datatype "+typeInfo.type);
            }
            // Negation applies per key, so keys "0+" and "1-" sort column 0 upward and break ties
            // by column 1 downward.
            if (!orderInfo.ascending) {
                result = -result;
            }
        }
        return result;
    }

    /**
     * Nulls sort first: null against non-null gives -1, and two nulls give 0.
     */
    protected static int compareObjects(Comparable first, Comparable second) {
        final int result;
        if (first == null) {
            result = (second == null ? 0 : -1);
        }
        else if (second == null) {
            result = 1;
        }
        else {
            result = first.compareTo(second);
        }
        return result;
    }

    /**
     * Uses the same null ordering as compareObjects, switching to compareToIgnoreCase for columns
     * typed TEXT-IGNORE-CASE.
     */
    protected static int compareStrings(String first, String second, boolean ignoreCase) {
        final int result;
        if (first == null) {
            result = (second == null ? 0 : -1);
        }
        else if (second == null) {
            result = 1;
        }
        else {
            result = (ignoreCase ? first.compareToIgnoreCase(second) : first.compareTo(second));
        }
        return result;
    }

    /**
     * Keys are lower-cased to match the lower-casing done in TypeInfo(String).
     */
    private static Map createDataTypes() {
        final Map map = new HashMap();
        map.put(DATATYPE_TEXT_TXT.toLowerCase(), new Integer(DATATYPE_TEXT));
        map.put(DATATYPE_TEXT_IGNORE_CASE_TXT.toLowerCase(), new Integer(DATATYPE_TEXT));
        map.put(DATATYPE_DATE_TXT.toLowerCase(), new Integer(DATATYPE_DATE));
        map.put(DATATYPE_DATETIME_TXT.toLowerCase(), new Integer(DATATYPE_DATETIME));
        map.put(DATATYPE_INTEGER_TXT.toLowerCase(), new Integer(DATATYPE_INTEGER));
        map.put(DATATYPE_LONG_TXT.toLowerCase(), new Integer(DATATYPE_LONG));
        map.put(DATATYPE_FLOAT_TXT.toLowerCase(), new Integer(DATATYPE_FLOAT));
        map.put(DATATYPE_DOUBLE_TXT.toLowerCase(), new Integer(DATATYPE_DOUBLE));
        return map;
    }

    /* Faz com que o ResultSet fonte mande o registro indexado pelo arranjo de indexes para a posicao
     * atualmente selecionada dele mesmo(OrderedQueryResult).
     */
    protected final void updateSourcePosition() throws QSExecutionException {
        // Positions -1 (before first) and index.length (after last) have no source row, so the
        // source is not moved for them.
        if ((pos >= 0) && (pos < index.length)) {
            source.absolute(1+index[pos]);
        }
    }



    /*
    * IQueryResultProxy interface methods implementation
    * */
    public boolean wasNull() throws QSExecutionException {
        // Refers to the last getter call, which also went to the source.
        return source.wasNull();
    }


    /*
    * Methods delegated to the source QueryResult
    * */
    public int rowCount() {
        // Row count, column names and type come straight from the source, because sorting changes
        // only the row order.
        return source.rowCount();
    }

    public int getMaxNumReturnedRows() {
        return source.getMaxNumReturnedRows();
    }

    public String[] getColumnNames() {
        return source.getColumnNames();
    }

    public boolean getBoolean(String name) throws QSExecutionException, NameNotFoundException {
        return source.getBoolean(name);
    }

    public boolean isEmpty() {
        return source.isEmpty();
    }

    public int getType() throws QSExecutionException {
        return source.getType();
    }

    public void close() {
        source.close();
    }

    public String getColumnName(int index) {
        return source.getColumnName(index);
    }

    public int columnCount() {
        return source.columnCount();
    }

    public int findColumn(String name) throws QSExecutionException, NameNotFoundException{
        return source.findColumn(name);
    }


    /*
    * CursorMoveSupport interface methods implementation
    * */
    public int getRow() throws QSExecutionException {
        // Returns the 1-based sorted position, or 0 when the cursor is before the first or after
        // the last row.
        int currentRow = 0;

        if ((pos >= 0) && (pos < rowCount()) ) {
            currentRow = pos + 1;
        }

        return currentRow;
    }

    /**
     * Moves to a 1-based sorted row, with negative rows counting from the end. With 5 rows,
     * absolute(-1) gives pos 4, the last row; absolute(7) is clamped to pos 5, after last, and
     * returns false; absolute(0) gives pos -1, before first.
     */
    public boolean absolute(int row) throws QSExecutionException {
        // 1003: forward-only browse mode
        if ( getType() == 1003 ) {
            throw new QSExecutionException("QueryResult is forward only");
        }

        boolean validPosition = false;
        int newCurrentRow = pos;

        if ( row >= 0 ) {
            newCurrentRow = row - 1;
        }
        else {
            newCurrentRow = rowCount() + row;
        }

        // Out-of-range targets are clamped to the two off-row positions rather than rejected, so
        // pos always ends between -1 and rowCount.
        if ( newCurrentRow <= -1 ) {
            newCurrentRow = -1;
        }
        else if ( newCurrentRow >= rowCount() ) {
            newCurrentRow = rowCount();
        }
        else {
            validPosition = true;
        }

        pos = newCurrentRow;
        // Keeps the source cursor on the matching row so the delegated getters read it.
        updateSourcePosition();

        return validPosition;
    }

    public boolean relative(int rows) throws QSExecutionException {
        // pos is 0-based and absolute takes 1-based rows, hence +1. From row 3 (pos 2),
        // relative(-1) calls absolute(2).
        // A move to before the first row stays there rather than counting back from the end.
        return absolute( Math.max( 0, pos + rows + 1 ) );
    }

    public void afterLast() throws QSExecutionException {
        // rowCount()+1 becomes pos rowCount, the after-last position.
        absolute( rowCount() + 1 );
    }

    public void beforeFirst() throws QSExecutionException {
        absolute(0);
    }

    public boolean first() throws QSExecutionException {
        return absolute(1);
    }

    public boolean last() throws QSExecutionException {
        // With no rows this is absolute(0), which returns false.
        return absolute( rowCount() );
    }

    /**
     * Steps one sorted row forward. From after-last, or with no rows, pos does not change and
     * false is returned; from the last row, pos becomes rowCount and false is returned.
     */
    public boolean next() throws QSExecutionException {
        boolean validPosition = false;

        if ( (rowCount() > 0) && (pos < rowCount()) ) {
            pos++;

            if ( (pos < rowCount()) ) {
                validPosition = true;
            }
        }

        updateSourcePosition();

        return validPosition;
    }

    public boolean previous() throws QSExecutionException {
        // From the first row this reaches absolute(0), before first, and returns false.
        return relative(-1);
    }

    /**
     * These four position tests all return false for an empty result.
     */
    public boolean isAfterLast() throws QSExecutionException {
        if ( (rowCount() > 0) && (pos >= rowCount()) ) {
            return true;
        }

        return false;
    }

    public boolean isBeforeFirst() throws QSExecutionException {
        if ( (rowCount() > 0) && (pos < 0) ) {
            return true;
        }

        return false;
    }

    public boolean isFirst() throws QSExecutionException {
        if ( (rowCount() > 0) && (pos == 0) ) {
            return true;
        }

        return false;
    }

    public boolean isLast() throws QSExecutionException {
        if ( (rowCount() > 0) && (pos == rowCount() - 1) ) {
            return true;
        }

        return false;
    }


    /*
    * QueryResultValues methods implementation (overrided methods, in order to
    * use the source QueryResult guts), since we changed the order of it's data
    * */
    public boolean getBoolean(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
        // Each value getter reads the source's current row, which the last cursor move set to
        // index[pos]; before first or after last, the source stays on whatever row it last held.
        return source.getBoolean(columnIndex);
    }

    public byte getByte(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
        return source.getByte(columnIndex);
    }

    public byte getByte(String columnName) throws QSExecutionException, NameNotFoundException {
        return source.getByte(columnName);
    }

    public short getShort(String columnName) throws QSExecutionException, NameNotFoundException {
        return source.getShort(columnName);
    }

    public short getShort(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
        return source.getShort(columnIndex);
    }

    public int getInt(String columnName) throws QSExecutionException, NameNotFoundException {
        return source.getInt(columnName);
    }

    public int getInt(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
        return source.getInt(columnIndex);
    }

    public long getLong(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
        return source.getLong(columnIndex);
    }

    public long getLong(String columnName) throws QSExecutionException, NameNotFoundException {
        return source.getLong(columnName);
    }

    public float getFloat(String columnName) throws QSExecutionException, NameNotFoundException {
        return source.getFloat(columnName);
    }

    public float getFloat(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
        return source.getFloat(columnIndex);
    }

    public double getDouble(int columnIndex) throws QSExecutionException, IndexOutOfBoundsException {
        return source.getDouble(columnIndex);
    }

    public double getDouble(String columnName) throws QSExecutionException, NameNotFoundException {
        return source.getDouble(columnName);
    }

    public Date getDate(String columnName, String format) throws QSExecutionException, NameNotFoundException {
        return source.getDate(columnName, format);
    }

    public Date getDate(int columnOrder, String format) throws QSExecutionException, IndexOutOfBoundsException {
        return source.getDate(columnOrder, format);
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


}
