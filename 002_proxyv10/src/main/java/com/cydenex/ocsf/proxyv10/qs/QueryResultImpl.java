package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.util.DateConverse;

import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementacion de IQueryResult sobre una matriz de datos en memoria
 */
class QueryResultImpl implements IQueryResult {
	/**
	 * Cursor position is zero-based: -1 is before the first row and iRowCount is after the last.
	 * Public row and column numbers are one-based.
	 */
	private int iCurrentRow = -1;
	/**
	 * Set by every read through getValue. It reports whether the last value read was null or
	 * empty, and is false before any read.
	 */
	private boolean bWasNull = false;
	private int iRowCount = -1;
	private int iColCount = -1;
    /**
     * Only stored and returned by getMaxNumReturnedRows. The matrix is not trimmed to this limit
     * here.
     */
    private int maxNumReturnedRows = 0;
	private String[] columnNamesArray;
	/**
	 * Maps each column name to its zero-based index.
	 */
	private Map columnNamesArrayMap;
	private String[][] dataMatrix;
	private int iBrowseMode = ResultSet.TYPE_SCROLL_INSENSITIVE;
	private boolean bEnablePagin = false;

    protected QueryResultImpl(
        final String[] columnNames,
        final String[][] data,
        final int iBrowseMode,
        final boolean bEnablePagin) {
        // A limit of 0 is passed when the caller gives none.
        this(columnNames, data, iBrowseMode, bEnablePagin, 0);
    }

	/**
	 * Constructor de la clase QueryResultImpl
	 * @param columnNames Lista con los nombres de las columnas seleccionadas
	 * @param data Lista con las filas seleccionadas
	 * @param iBrowseMode Determina la forma de moverse a traves del resultset
	 * @param bEnablePagin Determina el uso de paginación de objetos
     * @param maxNumReturnedRows Limitador de filas retornadas por la consulta
     */
	protected QueryResultImpl(
			final String[] columnNames, final String[][] data, final int iBrowseMode, final boolean bEnablePagin,
            final int maxNumReturnedRows) {
		// The arrays are kept by reference, not copied, so later changes made by the caller show
		// through here.
		this.columnNamesArray = columnNames;
		this.dataMatrix = data;
		this.iBrowseMode = iBrowseMode;
		this.bEnablePagin = bEnablePagin;

		// A null columnNames fails here with a NullPointerException.
		this.columnNamesArrayMap = createColumnMap(columnNames);
        this.maxNumReturnedRows = maxNumReturnedRows;
		// Row count is the outer array length. Each row is expected to hold at least as many
		// entries as there are column names.
		this.iRowCount = this.dataMatrix.length;
		this.iColCount = this.columnNamesArray.length;
	}


	/**
	 * A duplicate name overwrites the earlier entry, so findColumn returns the last column with
	 * that name.
	 */
	private Map createColumnMap(String[] columnNames) {
		final int columnCount = columnNames.length;
		final Map colMap = new HashMap(columnCount);
		for (int i = 0; i < columnCount; i++) {
			colMap.put(columnNames[i], new Integer(i));
		}
		return colMap;
	}

	/**
	 * Indica si un valor retornado fue nulo
	 * @return boolean
	 * @throws QSExecutionException
	 */
	public boolean wasNull() throws QSExecutionException {
		return this.bWasNull;
	}

	/**
	 * Devuelve un valor String de la columna especificada por nombre
	 * @param columnName java.lang.String Nombre de la columna
	 * @return String representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public String getString(String columnName) throws
			QSExecutionException, NameNotFoundException {
		return getString(findColumn(columnName));
	}

	/**
	 * Devuelve un valor String de la columna especificada por indice
	 * @param columnIndex Indice de la columna
	 * @return String representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public String getString(final int columnIndex) throws
			QSExecutionException, IndexOutOfBoundsException {
		// Public indexes are one-based, as in JDBC, and getValue takes zero-based ones, so column
		// 1 reads dataMatrix[row][0].
		return getValue(columnIndex - 1);
	}

	// Methods to convert strings to any other type

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor boolean
	 * @param columnName java.lang.String Nombre de la columna
	 * @return boolean representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public boolean getBoolean(String columnName) throws
			QSExecutionException, NameNotFoundException {
		return getBoolean(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor boolean
	 * @param columnIndex Indice de la columna
	 * @return boolean representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public boolean getBoolean(final int columnIndex) throws
			QSExecutionException, IndexOutOfBoundsException {
		// Numeric text is tried first: "0" is false and any other integer, such as "-3", is true.
		// Otherwise Boolean parsing gives true only for "true" in any case. A null or empty value
		// gives false.
		final String value = getString(columnIndex);
		boolean retVal = false;
		if (value != null) {
			try {
				final int intVal = Integer.parseInt(value);
				retVal = (intVal != 0);
			}
			catch (NumberFormatException nfe) {
				retVal = new Boolean(value).booleanValue();
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor byte
	 * @param columnName java.lang.String Nombre de la columna
	 * @return byte representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public byte getByte(String columnName) throws QSExecutionException,
			NameNotFoundException {
		return getByte(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor byte
	 * @param columnIndex Indice de la columna
	 * @return byte representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public byte getByte(final int columnIndex) throws
			QSExecutionException, IndexOutOfBoundsException {
		// A null or empty value yields 0, and wasNull tells it apart from a stored zero. Text out
		// of byte range, such as "300", fails the same way as non-numeric text.
		final String value = getString(columnIndex);
		byte retVal = 0;
		if (value != null) {
			try {
				retVal = new Byte(value).byteValue();
			}
			catch (NumberFormatException nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor double
	 * @param columnName java.lang.String Nombre de la columna
	 * @return double representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public double getDouble(String columnName) throws
			QSExecutionException, NameNotFoundException {
		return getDouble(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor double
	 * @param columnIndex Indice de la columna
	 * @return double representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public double getDouble(final int columnIndex) throws
			QSExecutionException, IndexOutOfBoundsException {
		// Same null rule as getByte. Parse failures are rewrapped as QSExecutionException.
		final String value = getString(columnIndex);
		double retVal = 0.0;
		if (value != null) {
			try {
				retVal = new Double(value).doubleValue();
			}
			catch (NumberFormatException nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor float
	 * @param columnName java.lang.String Nombre de la columna
	 * @return float representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public float getFloat(String columnName) throws QSExecutionException,
			NameNotFoundException {
		return getFloat(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor float
	 * @param columnIndex Indice de la columna
	 * @return float representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public float getFloat(final int columnIndex) throws
			QSExecutionException, IndexOutOfBoundsException {
		// Same null rule as getByte. Parse failures are rewrapped as QSExecutionException.
		final String value = getString(columnIndex);
		float retVal = 0.0F;
		if (value != null) {
			try {
				retVal = new Float(value).floatValue();
			}
			catch (NumberFormatException nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor int
	 * @param columnName java.lang.String Nombre de la columna
	 * @return int representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public int getInt(String columnName) throws QSExecutionException,
			NameNotFoundException {
		return getInt(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor int
	 * @param columnIndex Indice de la columna
	 * @return int representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public int getInt(final int columnIndex) throws QSExecutionException,
			IndexOutOfBoundsException {
		// Same null rule as getByte. Parse failures are rewrapped as QSExecutionException.
		final String value = getString(columnIndex);
		int retVal = 0;
		if (value != null) {
			try {
				retVal = new Integer(value).intValue();
			}
			catch (NumberFormatException nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor long
	 * @param columnName java.lang.String Nombre de la columna
	 * @return long representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public long getLong(String columnName) throws QSExecutionException,
			NameNotFoundException {
		return getLong(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor long
	 * @param columnIndex Indice de la columna
	 * @return long representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public long getLong(final int columnIndex) throws QSExecutionException,
			IndexOutOfBoundsException {
		// Same null rule as getByte. Parse failures are rewrapped as QSExecutionException.
		String value = getString(columnIndex);
		long retVal = 0L;
		if (value != null) {
			try {
				retVal = new Long(value).longValue();
			}
			catch (NumberFormatException nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor short
	 * @param columnName java.lang.String Nombre de la columna
	 * @return short representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public short getShort(String columnName) throws QSExecutionException,
			NameNotFoundException {
		return getShort(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor short
	 * @param columnIndex Indice de la columna
	 * @return short representando el valor de la columna
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public short getShort(final int columnIndex) throws
			QSExecutionException, IndexOutOfBoundsException {
		// Same null rule as getByte. Parse failures are rewrapped as QSExecutionException.
		final String value = getString(columnIndex);
		short retVal = 0;
		if (value != null) {
			try {
				retVal = new Short(value).shortValue();
			}
			catch (NumberFormatException nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor Date
	 * @param columnName java.lang.String Nombre de la columna
	 * @return Date Valor representado por dicha fecha
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public Date getDate(String columnName) throws QSExecutionException,
			NameNotFoundException {
		return getDate(findColumn(columnName));
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor Date
	 * @param columnIndex Indice de la columna
	 * @return Date Valor representado por dicha fecha
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public Date getDate(final int columnIndex) throws
			QSExecutionException, IndexOutOfBoundsException {
		final String value = getString(columnIndex);
		Date retVal = null;
		if (value != null) {
			try {
				// Any failure, not only a number format error, becomes a QSExecutionException. A
				// null or empty value gives a null Date.
				retVal = DateConverse.stringLargerToDate(value);
			}
			catch (Exception nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Convierte el valor de la columna especificada por nombre a un valor Date
	 * @param columnName java.lang.String Nombre de la columna
	 * @param format Formato de la fecha
	 * @return Date Valor representado por dicha fecha
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public Date getDate(String columnName, String format) throws
			QSExecutionException, NameNotFoundException {
		return getDate(findColumn(columnName), format);
	}

	/**
	 * Convierte el valor de la columna especificada por indice a un valor Date
	 * @param columnIndex Indice de la columna
	 * @param format Formato de la fecha
	 * @return Date Valor representado por dicha fecha
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 */
	public Date getDate(final int columnIndex, String format) throws
			QSExecutionException, IndexOutOfBoundsException {
		final String value = getString(columnIndex);
		Date retVal = null;
		if (value != null) {
			try {
				// Any failure, not only a number format error, becomes a QSExecutionException. A
				// null or empty value gives a null Date.
				retVal = DateConverse.stringToDate(value, format);
			}
			catch (Exception nfe) {
				throw new QSExecutionException(nfe.toString());
			}
		}
		return retVal;
	}

	/**
	 * Retorna la fila actual
	 * @return int Índice o nro. de la fila actual sobre el cual está el cursor
	 * @throws QSExecutionException
	 */
	public int getRow() throws QSExecutionException {
		int currentRow = 0;
		// Returns 0 when the cursor is before the first row or after the last. Otherwise it
		// returns the one-based row number.
		if (this.iCurrentRow > -1 && this.iCurrentRow < this.iRowCount) {
			currentRow = this.iCurrentRow + 1;
		}
		return currentRow;
	}

	/**
	 * Mueve el cursor a la fila indicada
	 * @param row int Numero de la fila (base 1)
	 * @return boolean Si el cursor quedo sobre una fila valida
	 * @throws QSExecutionException
	 */
    // como el indice base es cero, y en el ResultSet es 1
    // el absolute es como si fuera un getRow con parametro de entrada
	public boolean absolute(int row) throws QSExecutionException {
		// relative, previous, first, last, beforeFirst and afterLast all go through here, so they
		// all fail on forward-only results. next does not.
		if (getType() == ResultSet.TYPE_FORWARD_ONLY) {
			throw new QSExecutionException("RESULT SET TYPE IS FORDWARD ONLY");
		}
		boolean validPosition = false;
		int newCurrentRow = this.iCurrentRow;
		// Row 0 maps to position -1, before the first row.
		if (row >= 0) {
			newCurrentRow = row - 1;
		}
		else {
			newCurrentRow = this.iRowCount + row;
		}
		// Out-of-range targets clamp to just before the first or just after the last row and
		// return false. With 5 rows, absolute(9) leaves the cursor at 5.
		if (newCurrentRow <= -1) {
			newCurrentRow = -1;
		}
		else if (newCurrentRow >= this.iRowCount) {
			newCurrentRow = this.iRowCount;
		}
		else {
			validPosition = true;
		}
		this.iCurrentRow = newCurrentRow;
		return validPosition;
	}

	/**
	 * Mueve la fila actual una determinada cantidad de veces hacia adelante
	 * o hacia atras, indicado por el parametro rows (neg. backward ; pos. forward)
	 * @param rows int Desplazamiento respecto de la fila actual
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean relative(int rows) throws QSExecutionException {
		// Converts to one-based first. From zero-based row 2, relative(1) calls absolute(4), which
		// lands on index 3.
		// A move to before the first row stays there rather than counting back from the end.
		return absolute(Math.max(0, this.iCurrentRow + 1 + rows));
	}

	/**
	 * Mueve el cursor al final del resultset
	 * @throws QSExecutionException
	 */
	public void afterLast() throws QSExecutionException {
		// One past the count clamps to iRowCount, the after-last position.
		this.absolute(this.iRowCount + 1);
	}

	/**
	 * Mueve el cursor al inicio del resultset
	 * @throws QSExecutionException
	 */
	public void beforeFirst() throws QSExecutionException {
		this.absolute(0);
	}

	/**
	 * Mueve el cursor a la primera fila del resultset
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean first() throws QSExecutionException {
		return this.absolute(1);
	}

	/**
	 * Mueve el cursor a la ultima fila del resultset
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean last() throws QSExecutionException {
		// With no rows this becomes absolute(0), which returns false.
		return this.absolute(this.iRowCount);
	}

	/**
	 * Mueve el cursor a la siguiente fila del resultset
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean next() throws QSExecutionException {
		boolean validPosition = false;
		// Never moves past iRowCount, so repeated calls at the end keep returning false. The
		// browse mode is not checked, so this also works on forward-only results.
		if ( (this.iRowCount > 0) && (this.iCurrentRow < this.iRowCount)) {
			this.iCurrentRow++;
			if (this.iCurrentRow < this.iRowCount) {
				validPosition = true;
			}
		}
		return validPosition;
	}

	/**
	 * Mueve el cursor a la fila anterior del resultset
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean previous() throws QSExecutionException {
		// From the first row this is absolute(0), which leaves the cursor before the first row.
		return this.relative( -1);
	}

	/**
	 * Verifica si el cursor esta despues de la ultima fila
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean isAfterLast() throws QSExecutionException {
		// All position tests return false on an empty result, wherever the cursor is.
		if ( (this.iRowCount > 0) && (this.iCurrentRow >= this.iRowCount)) {
			return true;
		}
		return false;
	}

	/**
	 * Verifica si el cursor esta antes de la primera fila
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean isBeforeFirst() throws QSExecutionException {
		if ( (this.iRowCount > 0) && (this.iCurrentRow < 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Verifica si el cursor esta en la primera fila
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean isFirst() throws QSExecutionException {
		if ( (this.iRowCount > 0) && (this.iCurrentRow == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Verifica si el cursor esta en la ultima fila
	 * @return boolean Si tuvo o no exito el metodo al ser ejecutado
	 * @throws QSExecutionException
	 */
	public boolean isLast() throws QSExecutionException {
		if ( (this.iRowCount > 0) && (this.iCurrentRow == this.iRowCount - 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Devuelve el número de la columna para el nombre especificado
	 * @param columnName java.lang.String Nombre de la columna
	 * @return int Numero de columna especificada
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	public int findColumn(final String columnName) throws
			QSExecutionException, NameNotFoundException {
		// One-based, to match the getter overloads that take an index.
		return getColumnIndex(columnName) + 1;
	}

	/**
	 * Cierra el resultset actual
	 */
	public void close() {
		// A zero count makes later reads throw CLOSED RESULT SET. The cursor is not reset, but
		// getRow returns 0 because no position lies below a zero count.
		this.iRowCount = 0;
		this.iColCount = 0;
		this.columnNamesArray = null;
		this.columnNamesArrayMap = null;
		this.dataMatrix = null;
	}

    /**
     * Devuelve el número de columnas que devolverá el resultset
     * @return int Numero de columnas que devolverá el resultset
     */
    public int columnCount() {
        return this.iColCount;
    }

	/**
	 * Devuelve el número de filas que devolverá el resultset
	 * @return int Numero de filas que devolverá el resultset
	 */
	public int rowCount() {
		return this.iRowCount;
	}

    /**
     * Retorna el limitador de filas
     * @return int
     */
    public int getMaxNumReturnedRows() {
        return this.maxNumReturnedRows;
    }

	/**
	 * Retorna el nombre de la columna con el indice indicado
	 * @param col int Indice de la columna para retornar su nombre
	 * @return String Nombre de la columna
	 */
	public String getColumnName(final int col) {
		// Returns null rather than throwing for indexes outside 1..column count, and after close.
		String columnName = null;
		if ( (this.columnNamesArray != null) && (col > 0) &&
			(col <= this.columnNamesArray.length)) {
			columnName = this.columnNamesArray[col - 1];
		}
		return columnName;
	}

    public String[] getColumnNames() {
        // Returns the internal array, so changes made by the caller alter this result. After close
        // this is null.
        return this.columnNamesArray;
    }

    /**
     * Verdadero si el result set está vacío
     * @return boolean
     */
    public boolean isEmpty() {
        // Also true after close, since close sets the count to 0.
        if (this.iRowCount == 0) {
            return true;
        }
        return false;
    }

	/**
	 * Returna un entero que define el tipo de scrollable cursor
	 * @return int
	 * @throws QSExecutionException
	 */
	public int getType() throws QSExecutionException {
		return this.iBrowseMode;
	}

	/**
	 * Devuelve el resultset en un string.
	 * @return String
	 */
	public String toString() {
		// Builds the whole matrix into one string. Row labels are zero-based.
		String aux = super.toString() + ": ";
		if (this.iRowCount > 0) {
			aux += "\r\n";
			aux += "  Columns: ";
			for (int col = 0; col < this.iColCount; col++) {
				aux += this.columnNamesArray[col] + "\t";
			}
			aux += "\r\n";
			try {
				for (int row = 0; row < this.iRowCount; row++) {
					aux += "  Row [" + row + "]: ";
					for (int col = 0; col < this.iColCount; col++) {
						aux += this.dataMatrix[row][col] + "\t";
					}
					aux += "\r\n";
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			aux += "is empty";
		}
		return aux;
	}

	/**
	 * Devuelve el indice de la columna especificada por su nombre
	 * @param columnName String nombre de la columna
	 * @return int Indice de la columna correspondiente al nombre indicado
	 * @throws QSExecutionException
	 * @throws NameNotFoundException
	 */
	private int getColumnIndex(String columnName) throws QSExecutionException,
			NameNotFoundException {
		// An empty result is rejected here the same as a closed one. This check comes before the
		// map is read, so the null map left by close is never touched.
		if (this.iRowCount == 0) {
			throw new QSExecutionException("CLOSED RESULT SET");
		}
		final Object col = this.columnNamesArrayMap.get(columnName);
		if (col == null)
			throw new NameNotFoundException("COLUMN NAME " + columnName + " DOES NOT EXIST");
		return (Integer)col;
	}

	/**
	 * Returns the value of the specified column in the current row
	 * @throws QSExecutionException
	 * @throws IndexOutOfBoundsException
	 * @param columnIndex int zero-based column index
	 * @return String
	 */
	private String getValue(final int columnIndex) throws QSExecutionException,
			IndexOutOfBoundsException {
		if (this.iRowCount == 0) {
			throw new QSExecutionException("CLOSED RESULT SET");
		}
		if ( (this.iCurrentRow >= 0) && (this.iCurrentRow < this.iRowCount)) {
			String value = null;
			value = this.dataMatrix[this.iCurrentRow][columnIndex];
			// Empty strings are reported as null, so a stored "" cannot be told apart from a
			// missing value.
			if (value != null && value.length() == 0) {
				value = null;
			}
			this.bWasNull = (value == null);
			return value;
		}
		else {
			// Thrown when the cursor is before the first row or after the last. A column index
			// outside the row throws ArrayIndexOutOfBoundsException from the array access instead.
			throw new IndexOutOfBoundsException("ROW INDEX " + columnIndex +
												" OUT OF RANGE");
		}
	}

}
