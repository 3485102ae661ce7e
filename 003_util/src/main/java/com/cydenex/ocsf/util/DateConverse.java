package com.cydenex.ocsf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for conversions between Date and String objects<br>
 * <br>
 * SimpleDateFormat class, which parses String to Date,is not thread-safe
 * so we encloses this SimpleDateFormat attribute in a Thread-safe class to
 * achieve Thread-Safe with similar performance penalty that parsing directly
 * with Strings.<br>
 * Moreover DateConverse class have the adventage of centralize date parsing
 * in an unique utility class
 * @see java.text.SimpleDateFormat
 */
public final class DateConverse {
	// Property which contains the different date format used.
    final static String DD_MM_AAAA_SEP_BARRA = "dd/MM/yyyy";
	final static String DD_MM_AAAA_SEP_GUION = "dd-MM-yyyy";
	final static String DD_MM_AA_SEP_BARRA = "dd/MM/yy";
	final static String DD_MM_AA_SEP_GUION = "dd-MM-yy";
	final static String AAAA_MM_DD_SEP_BARRA = "yyyy/MM/dd";
	final static String AAAA_MM_DD_SEP_GUION = "yyyy-MM-dd";
	final static String AAAA_MM_DD = "yyyyMMdd";

    /**SimpleDateFormat object to handle conversions*/
    static SimpleDateFormat formatter = new SimpleDateFormat(AAAA_MM_DD_SEP_GUION);
	static SimpleDateFormat formatterToQS = new SimpleDateFormat(AAAA_MM_DD);
	static Exception ex = new Exception ("Wrong date format");
	static SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
	static SimpleDateFormat formatter3 = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
	static SimpleDateFormat formatter4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// Private constructor to prevent instantiation
	private DateConverse() {		
	}
	
	private static class FormatDate {
		public String str_format;
		public FormatDate(String _str){
			str_format=_str;
		}
	}
	/**
	 * Predefined patterns passed to dateToStringFormat.
	 */
	public static final FormatDate
		FD_DD_MM_AAAA_SEP_BARRA = new FormatDate(DD_MM_AAAA_SEP_BARRA),
		FD_DD_MM_AAAA_SEP_GUION = new FormatDate(DD_MM_AAAA_SEP_GUION),
		FD_DD_MM_AA_SEP_BARRA = new FormatDate(DD_MM_AA_SEP_BARRA),
		FD_DD_MM_AA_SEP_GUION = new FormatDate(DD_MM_AA_SEP_GUION),
		FD_AAAA_MM_DD_SEP_BARRA = new FormatDate(AAAA_MM_DD_SEP_BARRA),
		FD_AAAA_MM_DD_SEP_GUION = new FormatDate( AAAA_MM_DD_SEP_GUION);

	/**
	 * Returns the absolute difference between the dates, in whole days
	 * (hours divided by 24 and rounded, so a DST change loses no day)
	 *
	 * @return	The absolute difference between both dates
	 * @param	fecha1	Older date
	 * @param	fecha2	Newer date
        *
	 */
	public static long daysBetween(Date fecha1,Date fecha2) {
		long result = 0;
		long milis1 = fecha1.getTime();
		long milis2 = fecha2.getTime();

		result = milis2 - milis1;
		result = Math.abs(result);
		result = result / 1000;
		result = result / 3600;
		result = Math.round(result / 24.0);

		return result;
	}


	/**
	 * From a Date and a formated date, returns a formated String
	 * date.
	 *
	 * @param	date		Date
	 * @param	fd_format	Format to apply
	 * @return	String		The formatted date, or an empty string if the date is null or can't be formatted
	 */
	private static String dateToStringFormat(Date date, FormatDate fd_format) {
		String dateString = new String( "" );
		if (date == null)
			return dateString;

        // The pattern is switched only while the lock is held. The finally block restores
        // "yyyy-MM-dd" so the other users of this formatter always see their expected pattern.
        // Formatting errors are swallowed and give an empty string.
        synchronized(formatter) {
            try {
                formatter.applyPattern(fd_format.str_format);
                dateString = formatter.format( date );
            }
            catch(Exception e){
            }
            finally {
                formatter.applyPattern(AAAA_MM_DD_SEP_GUION);
            }
        }

        return dateString;
	}

	/**
	 * From a Date and AAAA-MM-DD (Year, Month, Day separated with -),
	 * returns a equivalent String
	 *
	 * @param	date Date to be translated
	 * @return	String String with the date in AAAA-MM-DD
	 */
	public static String dateToString(Date date) {
        String dateString = new String( "" );
        if (date == null)
            return dateString;

        synchronized(formatter) {
            dateString = formatter.format( date );
        }

		return dateString;
	}

    /**
     * From a Date, produces a String with the chain conversion of the date
     * @param date date to be converted
     * @return converted chain
     */
    public static String dateToString(Date date,String pPattern){
        String str = null;
        if(date!=null){
            // A new formatter per call needs no lock. A null date returns null here, unlike the
            // other formatting methods, which return "".
            SimpleDateFormat dateFormater =
                    new SimpleDateFormat(pPattern);
            str = dateFormater.format(date);
        }

        return str;
    }


    /**
     * From a String, produces a Date parsed with the given pattern
     * @param pDate
     * @param pPattern
     * @return converted Date
     * @throws ParseException
     */
    public static Date stringToDate(String pDate,String pPattern)
        throws ParseException
    {
        Date date = null;
        if(pDate!=null){
            // A null string returns null, and unparseable text throws ParseException. Parsing is
            // lenient by default, so out-of-range fields roll over: month 13 becomes January of
            // the next year.
            SimpleDateFormat dateFormater = new SimpleDateFormat(pPattern);
            date = dateFormater.parse(pDate);
        }

        return date;
    }

	/**
	 * Returns a converted date from a YYYY-MM-DD format string
	 * @param dateString date to be parsed as date
	 * @return The converted date
	 * @throws Exception
	 */
	public static Date stringToDate(String dateString) throws Exception {
		Date returnDate = null;

		if(dateString != null) {
            // SimpleDateFormat is not synchronized, so the access
			// must be synchronized externally
            synchronized(formatter) {
                // parse(String) reads from the start and ignores trailing text. An input with a
                // time after the date parses to that date at midnight.
                returnDate = formatter.parse(dateString);
            }

            if (returnDate == null)
                throw ex;
        }

		return returnDate;
	}

    /**
	 * Transform a Date to a string for InputStream
	 *
	 * @param	date	Date
	 * @return	String	Value
	 */
	public static String dateToQSInputStream(Date date) {
		String dateString = new String( "" );
		if (date == null)
			return dateString;

        // Eight digits with no separators.
        synchronized(formatterToQS) {
            dateString = formatterToQS.format( date );
        }

		return dateString;
	}

	/**
	 * From a Date and a formated date, returns a formated String
	 * date.
	 *
	 * @param	date		Date
	 * @return	String		dd-MM-yy HH:mm:ss
	 */
	public static String dateToString_ddMMyyhhmmss(Date date) {
		String dateString = new String( "" );
		if (date == null)
			return dateString;

        // The year is written with two digits only.
        synchronized(formatter2) {
            dateString = formatter2.format( date );
        }

        return dateString;
	}

    /**
	 * From a Date and a formated date, returns a formated String date.
	 * @param	date		Date
	 * @return	String		yyyyMMdd HH:mm:ss.SSS
	 */
    public static String dateToString_yyyyMMddHHmmss(Date date)
    {
        String dateString = "";
        if (date!=null)
        {
            synchronized(formatter3)
            {
                dateString = formatter3.format(date);
            }
        }
        return dateString;
    }

	public static String dateToString_yyyy_MM_dd_HHmmss(Date date)
	{
		String dateString = "";
		if (date!=null)
		{
			synchronized(formatter4)
			{
				dateString = formatter4.format(date);
			}
		}
		return dateString;
	}

	public static Date stringLargerToDate(String fechaDate) throws Exception {
		Date returnDate = null;

		if(fechaDate != null) {
			// The full "yyyy-MM-dd HH:mm:ss" form is required. A date-only string throws
			// ParseException.
			synchronized(formatter4) {
				returnDate = formatter4.parse(fechaDate);
			}

			if (returnDate == null)
				throw ex;
		}

		return returnDate;
	}

}
