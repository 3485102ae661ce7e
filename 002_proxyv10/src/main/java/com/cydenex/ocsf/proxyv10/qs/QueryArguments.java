package com.cydenex.ocsf.proxyv10.qs;

import com.cydenex.ocsf.util.DateConverse;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * This object is used to pass dynamic parameters defined in the queries.
 * It's used as a List of Elements whose raw data type is String.
 * 
 */


public class QueryArguments {
	
	/**
	 * Text stored for a true value. Public so that readers of the arguments can test against the
	 * same string.
	 */
	public static final String BOOLEAN_TRUE_VALUE = "1";
	public static final String BOOLEAN_FALSE_VALUE = "0";
	
	/**
	 * List of Argument
	 */
	
	private List argumentList;
	
	/**
	 * The query name 
	 */
	
	private String strQueryName;
	

	/**
	 * <code>QueryArguments</code> <code>Constructor</code>.
	 * Build the instance and create the List.
	 * @param strQueryName The query name
	 */	
	
	public QueryArguments(String strQueryName){
		this.strQueryName = strQueryName;
		argumentList = new LinkedList();
	}

	/**
	 * <code>QueryArguments</code> <code>Constructor</code>.
	 * Build the instance without query name and create the List.
	 */	
	
	public QueryArguments(){
		this.strQueryName = null;
		argumentList = new LinkedList();
	}

	/**
	 * <code>QueryArguments</code> <code>Constructor</code>.
	 * Build the instance.
	 * @param strQueryName The query name
	 * @param createList True to create the List of Arguments; otherwise, false.  
	 */	
	
	protected QueryArguments(String strQueryName, boolean createList){
		// With createList false the list stays null, and every method here that touches
		// argumentList then fails with NullPointerException.
		this.strQueryName = strQueryName;
		if (createList)
			argumentList = new LinkedList();
		else
			argumentList = null;
	}

	/**
	 * Sets the query name
	 * @param strQueryName The query name.
	 */	
	
	public void setQueryName(String strQueryName){
		this.strQueryName = strQueryName;
	}
	
	/**
	 * Gets the query name
	 * @return The query name.
	 */	
	
	public String getQueryName(){
		return strQueryName;
	}
	
	/**
	 * Resets the element list. 
	 */
	
	public void reset(){
		// This clears the arguments only; the query name is kept, and indexes returned earlier no
		// longer point at anything.
		argumentList.clear();		
	}
	
	/**
	 * Gets the number of arguments in the list.
	 * @return The number of arguments.
	 */
	
	public int getArgumentsCount(){
		return argumentList.size();
	}
	
	/**
	 * Checks whether the element list is empty.
	 * @return True if the element list is empty; otherwise, false.
	 */
	
	public boolean isEmpty(){
		return argumentList.isEmpty();
	}
	
	/**
	 * Compares the query names and returns true if both are equals.
	 * @return True if the query names are equal; otherwise, false.
	 */
	
	public boolean equals( Object queryArgs ){
	  boolean retVal = false;
	  if (!(queryArgs instanceof QueryArguments)) return false;
	  // Equality depends only on the query name; the arguments are never compared. A null name on
	  // either side always gives false, so two unnamed instances are never equal.
	  String strQueryNameToCompare = ((QueryArguments) queryArgs).strQueryName;
		if ((this.strQueryName != null) && 
		    (strQueryNameToCompare  != null) &&
		    (this.strQueryName.equals(strQueryNameToCompare)))
		    retVal = true;
    return retVal;
  }

	public int hashCode(){
		return strQueryName == null ? 0 : strQueryName.hashCode();
	}
	
	/**
	 * Adds a new simple element (String) and returns its index in the list. 
	 * @param value The new string to add.
	 * @return The index of the new added string.
	 */
	
	public int addString(String value){
		Argument argument = new Argument(value);
		argumentList.add(argument);
		// The returned index stays valid for the set methods only until reset clears the list,
		// because elements are only appended or replaced, never removed one by one.
		return argumentList.size() - 1;
	}

	/**
	 * Adds a new simple element (Date, time included) and returns its index in the list. 
	 * @param value The new date to add.
	 * @return The index of the new added date.
	 */
	
	public int addDateTime(Date value){
		return addString(dateToString(value,true));
	}
	
	/**
	 * Adds a new simple element (Date and pattern) and returns its index in the list. 
	 * @param value The new date to add.
	 * @param format The format pattern
	 * @return The index of the new added date.
	 */
	
	public int addDate(Date value, String format){
		return addString(dateToString(value, format));
	}
	
	/**
	 * Adds a new simple element (Date) and returns its index in the list. 
	 * @param value The new date to add.
	 * @return The index of the new added date.
	 */
	
	public int addDate(Date value){
		return addString(dateToString(value, false));
	}
	
	/**
	 * Adds a new simple element (boolean) and returns its index in the list. 
	 * @param value The new boolean to add.
	 * @return The index of the new added boolean.
	 */
				
	public int addBoolean(boolean value){
		return addString(booleanToString(value));
	}
	
	/**
	 * Adds a new simple element (byte) and returns its index in the list. 
	 * @param value The new byte to add.
	 * @return The index of the new added byte.
	 */
	
	public int addByte(byte value){
		// Numbers are stored in their decimal form. A byte goes through the int overload, so
		// (byte)-1 becomes "-1".
		return addString(String.valueOf(value));
	}
	
	/**
	 * Adds a new simple element (short) and returns its index in the list. 
	 * @param value The new short to add.
	 * @return The index of the new added short.
	 */
	
	public int addShort(short value){
		return addString(String.valueOf(value));
	}
	
	/**
	 * Adds a new simple element (int) and returns its index in the list. 
	 * @param value The new int to add.
	 * @return The index of the new added int.
	 */
	
	public int addInt(int value){
		return addString(String.valueOf(value));
	}

	/**
	 * Adds a new simple element (long) and returns its index in the list. 
	 * @param value The new long to add.
	 * @return The index of the new added long.
	 */

	public int addLong(long value){
		return addString(String.valueOf(value));
	}
	
	/**
	 * Adds a new simple element (float) and returns its index in the list. 
	 * @param value The new float to add.
	 * @return The index of the new added float.
	 */

	public int addFloat(float value){
		return addString(String.valueOf(value));
	}
	
	/**
	 * Adds a new simple element (double) and returns its index in the list. 
	 * @param value The new double to add.
	 * @return The index of the new added double.
	 */

	public int addDouble(double value){
		// Double text follows Double.toString, so 1e7 is stored as "1.0E7" and 0.5 as "0.5", not
		// in a fixed-point layout.
		return addString(String.valueOf(value));
	}
	
	/**
	 * Adds a new array element (String[]) and returns its index in the list. 
	 * @param valueArray The new string array to add.
	 * @return The index of the new added string array.
	 */
	
	public int addStringArray(String[] valueArray){
		Argument argument = new Argument(valueArray);
		// The caller's array is stored by reference, not copied, so later changes to it show up in
		// this argument. A null array is stored as an array argument whose value array is null.
		argumentList.add(argument);
		return argumentList.size() - 1;
	}

	/**
	 * Adds a new array element (Date[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new date array to add.
	 * @param format The format pattern
	 * @return The index of the new added date array.
	 */
	
	public int addDateArray(Date[] valueArray, String format){
		return addStringArray(arrayToStringArray(valueArray, format));
	}
	
	/**
	 * Adds a new array element (Date[], time included) in string representation, and returns its index in the list. 
	 * @param valueArray The new date array to add.
	 * @return The index of the new added date array.
	 */
	
	public int addDateTimeArray(Date[] valueArray){
		return addStringArray(arrayToStringArray(valueArray,true));
	}
	
	/**
	 * Adds a new array element (Date[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new date array to add.
	 * @return The index of the new added date array.
	 */
	
	public int addDateArray(Date[] valueArray){
		return addStringArray(arrayToStringArray(valueArray, false));
	}
	
	/**
	 * Adds a new array element (boolean[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new boolean array to add.
	 * @return The index of the new added boolean array.
	 */
	
	public int addBooleanArray(boolean[] valueArray){
		return addStringArray(arrayToStringArray(valueArray));
	}
	
	/**
	 * Adds a new array element (byte[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new byte array to add.
	 * @return The index of the new added byte array.
	 */

	public int addByteArray(byte[] valueArray){
		return addStringArray(arrayToStringArray(valueArray));
	}
	
	/**
	 * Adds a new array element (short[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new short array to add.
	 * @return The index of the new added short array.
	 */
	
	public int addShortArray(short[] valueArray){
		return addStringArray(arrayToStringArray(valueArray));
	}
	
	/**
	 * Adds a new array element (int[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new int array to add.
	 * @return The index of the new added int array.
	 */

	public int addIntArray(int[] valueArray){
		return addStringArray(arrayToStringArray(valueArray));
	}
	
	/**
	 * Adds a new array element (long[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new long array to add.
	 * @return The index of the new added long array.
	 */
	
	public int addLongArray(long[] valueArray){
		return addStringArray(arrayToStringArray(valueArray));
	}
	
	/**
	 * Adds a new array element (float[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new float array to add.
	 * @return The index of the new added float array.
	 */
	
	public int addFloatArray(float[] valueArray){
		return addStringArray(arrayToStringArray(valueArray));
	}
	
	/**
	 * Adds a new array element (double[]) in string representation, and returns its index in the list. 
	 * @param valueArray The new double array to add.
	 * @return The index of the new added double array.
	 */
	
	public int addDoubleArray(double[] valueArray){
		return addStringArray(arrayToStringArray(valueArray));
	}
	
	/**
	 * Sets the value of the selected element as a simple string.
	 * @param iArgIndex The element index.
	 * @param value The string to set.
	 * @throws IndexOutOfBoundsException
	 */
					
	public void setString(int iArgIndex, String value) throws IndexOutOfBoundsException
	{
		if (checkIndex(iArgIndex))
		{
			Argument argument = new Argument(value);
			// The whole Argument is replaced, so an element added as an array can be turned into a
			// simple value here, and the reverse in setStringArray.
			argumentList.set(iArgIndex, argument);
		}
	}
	
	
	/**
	 * Sets the value of the selected element as a simple date.
	 * @param iArgIndex The element index.
	 * @param value The date to set.
	 * @throws IndexOutOfBoundsException
	 */
	
	public void setDateTime(int iArgIndex, Date value) throws IndexOutOfBoundsException
	{
		setString(iArgIndex, dateToString(value, true));
	}
	
	/**
	 * Sets the value of the selected element as a simple date.
	 * @param iArgIndex The element index.
	 * @param value The date to set.
	 * @param format The format pattern
	 * @throws IndexOutOfBoundsException
	 */
	
	public void setDate(int iArgIndex, Date value, String format) throws IndexOutOfBoundsException
	{
		setString(iArgIndex, dateToString(value, format));
	}
	
	/**
	 * Sets the value of the selected element as a simple date.
	 * @param iArgIndex The element index.
	 * @param value The date to set.
	 * @throws IndexOutOfBoundsException
	 */

	public void setDate(int iArgIndex, Date value) throws IndexOutOfBoundsException
	{
		setString(iArgIndex, dateToString(value, false));
	}

	/**
	 * Sets the value of the selected element as a simple boolean.
	 * @param iArgIndex The element index.
	 * @param value The boolean to set.
	 */

	public void setBoolean(int iArgIndex, boolean value)
	{
		setString(iArgIndex, booleanToString(value));
	}

	/**
	 * Sets the value of the selected element as a simple byte.
	 * @param iArgIndex The element index.
	 * @param value The byte to set.
	 */

	public void setByte(int iArgIndex, byte value)
	{
		setString(iArgIndex, String.valueOf(value));
	}
	
	/**
	 * Sets the value of the selected element as a simple short.
	 * @param iArgIndex The element index.
	 * @param value The short to set.
	 */

	public void setShort(int iArgIndex, short value)
	{
		setString(iArgIndex, String.valueOf(value));
	}

	/**
	 * Sets the value of the selected element as a simple int.
	 * @param iArgIndex The element index.
	 * @param value The int to set.
	 */

	public void setInt(int iArgIndex, int value)
	{
		setString(iArgIndex, String.valueOf(value));
	}
	
	/**
	 * Sets the value of the selected element as a simple long.
	 * @param iArgIndex The element index.
	 * @param value The long to set.
	 */

	public void setLong(int iArgIndex, long value)
	{
		setString(iArgIndex, String.valueOf(value));
	}
	
	/**
	 * Sets the value of the selected element as a simple float.
	 * @param iArgIndex The element index.
	 * @param value The float to set.
	 */

	public void setFloat(int iArgIndex, float value)
	{
		setString(iArgIndex, String.valueOf(value));
	}
	
	/**
	 * Sets the value of the selected element as a simple double.
	 * @param iArgIndex The element index.
	 * @param value The double to set.
	 */
	
	public void setDouble(int iArgIndex, double value)
	{
		setString(iArgIndex, String.valueOf(value));
	}
	
	/**
	 * Sets the value of the selected element as an array of string.
	 * @param iArgIndex The element index.
	 * @param valueArray The string array to set.
	 */

	public void setStringArray(int iArgIndex, String[] valueArray)
	{
		if (checkIndex(iArgIndex))
		{
			Argument argument = new Argument(valueArray);
			argumentList.set(iArgIndex, argument);
		}
	}
	

	/**
	 * Sets the value of the selected element as an array of date.
	 * @param iArgIndex The element index.
	 * @param valueArray The date array to set.
	 * @throws IndexOutOfBoundsException
	 */
	
	public void setDateTimeArray(int iArgIndex, Date[] valueArray) throws IndexOutOfBoundsException
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray, true));
	}

	/**
	 * Sets the value of the selected element as an array of date.
	 * @param iArgIndex The element index.
	 * @param valueArray The date array to set.
	 * @param format The pattern string.
	 * @throws IndexOutOfBoundsException
	 */
	
	public void setDateTimeArray(int iArgIndex, Date[] valueArray, String format) throws IndexOutOfBoundsException
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray, format));
	}
	
	/**
	 * Sets the value of the selected element as an array of date.
	 * @param iArgIndex The element index.
	 * @param valueArray The date array to set.
	 * @throws IndexOutOfBoundsException
	 */
	
	public void setDateArray(int iArgIndex, Date[] valueArray) throws IndexOutOfBoundsException
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray, false));
	}

	/**
	 * Sets the value of the selected element as an array of boolean.
	 * @param iArgIndex The element index.
	 * @param valueArray The boolean array to set.
	 */
	
	public void setBooleanArray(int iArgIndex, boolean[] valueArray)
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray));
	}

	/**
	 * Sets the value of the selected element as an array of byte.
	 * @param iArgIndex The element index.
	 * @param valueArray The byte array to set.
	 */

	public void setByteArray(int iArgIndex, byte[] valueArray)
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray));
	}
	
	/**
	 * Sets the value of the selected element as an array of short.
	 * @param iArgIndex The element index.
	 * @param valueArray The short array to set.
	 */
	
	public void setShortArray(int iArgIndex, short[] valueArray)
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray));
	}
	
	/**
	 * Sets the value of the selected element as an array of int.
	 * @param iArgIndex The element index.
	 * @param valueArray The int array to set.
	 */
	
	public void setIntArray(int iArgIndex, int[] valueArray)
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray));
	}
		
	/**
	 * Sets the value of the selected element as an array of long.
	 * @param iArgIndex The element index.
	 * @param valueArray The long array to set.
	 */
	
	public void setLongArray(int iArgIndex, long[] valueArray)
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray));
	}

	/**
	 * Sets the value of the selected element as an array of float.
	 * @param iArgIndex The element index.
	 * @param valueArray The float array to set.
	 */
		
	public void setFloatArray(int iArgIndex, float[] valueArray)
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray));
	}

	/**
	 * Sets the value of the selected element as an array of double.
	 * @param iArgIndex The element index.
	 * @param valueArray The double array to set.
	 */
		
	public void setDoubleArray(int iArgIndex, double[] valueArray)
	{
		setStringArray(iArgIndex, arrayToStringArray(valueArray));
	}
	
	public String toString(){
		String aux = new String();
		
		// The format is a query line followed by one argument line, each ending in CRLF. The
		// arguments are run together with no separator between them.
		aux+="  Query: " + strQueryName + "\r\n";
		aux+="    Arguments: ";
		for(int i=0; i<argumentList.size(); i++)
			aux+= argumentList.get(i).toString();
		aux+="\r\n";
		return aux;
	}
  
	protected Argument getArgument(int index){
		// A bad index is not checked here; it propagates as the list's IndexOutOfBoundsException.
		return (Argument)argumentList.get(index);
	}
	
	
	protected static String booleanToString(boolean bValue){
		// Booleans are stored as "1" or "0", not "true" or "false". Any code that reads the
		// arguments back must compare against these constants.
		return bValue? BOOLEAN_TRUE_VALUE : BOOLEAN_FALSE_VALUE;
	}
	
	private String[] arrayToStringArray(boolean[] valueArray){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			// The output array has the same length and order as the input, so element i of the
			// result always matches value i.
			for(int i=0; i<valueCount; i++){
				strArray[i] =  booleanToString(valueArray[i]);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}

	private String[] arrayToStringArray(byte[] valueArray){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			for(int i=0; i<valueCount; i++){
				strArray[i] =  String.valueOf(valueArray[i]);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}

	private String[] arrayToStringArray(short[] valueArray){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			for(int i=0; i<valueCount; i++){
				strArray[i] =  String.valueOf(valueArray[i]);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}

	private String[] arrayToStringArray(int[] valueArray){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			for(int i=0; i<valueCount; i++){
				strArray[i] =  String.valueOf(valueArray[i]);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}

	private String[] arrayToStringArray(long[] valueArray){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			for(int i=0; i<valueCount; i++){
				strArray[i] =  String.valueOf(valueArray[i]);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}

	private String[] arrayToStringArray(float[] valueArray){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			for(int i=0; i<valueCount; i++){
				strArray[i] =  String.valueOf(valueArray[i]);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}

	private String[] arrayToStringArray(double[] valueArray){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			for(int i=0; i<valueCount; i++){
				strArray[i] =  String.valueOf(valueArray[i]);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}		

	private String[] arrayToStringArray(Date[] valueArray, boolean dateTime){
		String[] strArray = (String[])null;
		int valueCount;
		
		if (valueArray != null){
			valueCount = valueArray.length;
			strArray = new String[valueCount];
			for(int i=0; i<valueCount; i++){
				// Each date goes through dateToString one by one, so a null entry in the array is
				// passed on to DateConverse as it stands.
				strArray[i] =  dateToString(valueArray[i], dateTime);
			}
			return strArray;
		}
		else{
			return strArray;
		}
	}
	
	private String[] arrayToStringArray(Date[] valueArray, String format){
			String[] strArray = (String[])null;
			int valueCount;
			
			// A null format makes the whole result null, not an array of nulls, so the element
			// becomes an array argument with no values.
			if ((valueArray != null) && (format != null)){
				valueCount = valueArray.length;
				strArray = new String[valueCount];
				for(int i=0; i<valueCount; i++){
					strArray[i] =  dateToString(valueArray[i], format);
				}
				return strArray;
			}
			else{
				return strArray;
			}
		}
	
	private String dateToString(Date value, boolean dateTime){
		String strDate = null;
		
		// The flag selects between the two DateConverse formatters: true keeps the time of day,
		// false uses the plain date form.
		if (dateTime)
			strDate = DateConverse.dateToString_yyyy_MM_dd_HHmmss(value);
		else
		  strDate = DateConverse.dateToString(value);
		return strDate;
	}

	private String dateToString(Date value, String pattern){
		String strDate = null;
		
		// A null date or a null pattern yields a null string, and that null is still added or set
		// as an element rather than rejected.
		if ((value != null) && (pattern != null))
			strDate = DateConverse.dateToString(value, pattern);
		return strDate;
	}

	private boolean checkIndex(int iArgIndex) throws IndexOutOfBoundsException
	{
		// This method either returns true or throws, so the callers' if-blocks always run when it
		// returns. An index outside 0..size-1 raises IndexOutOfBoundsException and leaves the list
		// unchanged.
		if ((iArgIndex >= 0) && (iArgIndex < argumentList.size()))
		  return true;
		else
			throw new IndexOutOfBoundsException();
	}
	
	
	/**
	 * One query parameter, either a single string or an array of strings. bIsArray tells which
	 * field is meaningful, and the other field is always null.
	 */
	protected static class Argument{
		private boolean bIsArray;
		private String strValue;
		private String[] strValueArray;
		
		private Argument(String strValue){
			bIsArray = false;
			this.strValue = strValue;
			this.strValueArray = null;			
		}

		private Argument(String[] strValueArray){
			bIsArray = true;
			this.strValueArray = strValueArray;
			this.strValue = null;			
		}
		
		protected boolean isArray(){
			return bIsArray;
		}
		
		protected String getValue(){
			return strValue;
		}
		
		protected String[] getValueArray(){
			return strValueArray;
		}
		
		public String toString(){
			String aux = new String();
			// For an array this appends the array object's default Object.toString form, not its
			// elements.
			if (bIsArray)
				aux+=strValueArray;
			else
				aux+=strValue;
			return aux;
		}
	}	
}
