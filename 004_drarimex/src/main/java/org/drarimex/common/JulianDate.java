package org.drarimex.common;

public class JulianDate { 

	public JulianDate() {
	}
	
	public static void main(String[] argv) {
		
		java.util.Calendar cal = java.util.Calendar.getInstance();

		if (argv.length == 3) {
			System.out.println("Julian date = " + JulianDate.convertGtoJ(Integer.parseInt(argv[1]), Integer.parseInt(argv[0]),
			Integer.parseInt(argv[2])));
		} else {
		  	System.out.println("Julian date = " + JulianDate.convertGtoJ(cal.get(java.util.Calendar.DAY_OF_MONTH),
		  	 cal.get(java.util.Calendar.MONTH)+1,
		  	 cal.get(java.util.Calendar.YEAR)));
		  	System.out.println("day " + cal.get(java.util.Calendar.DAY_OF_MONTH) + " month: " 
						+ (cal.get(java.util.Calendar.MONTH)+1) + " year: " + cal.get(java.util.Calendar.YEAR));
		}
	}	
		
	/*
	 * Converts a date in the Gregorian calendar to a Julian Day Number.
	 * January and February are counted as months 13 and 14 of the previous year;
	 * all divisions are integer divisions.
	 */
	public static synchronized int convertGtoJ(int nDay, int nMonth, int nYear) {
		int nReturnJulianDate = 0;

		int lYearF = nYear;
		int lMonthF = nMonth;
		int lDayF = nDay;

		lYearF += 8000;
		if (lMonthF < 3) {
			lYearF -= 1;
			lMonthF += 12;
		}
		nReturnJulianDate 	= (lYearF*365) + (lYearF/4) - (lYearF/100) +
							  (lYearF/400) - 1200820 + (lMonthF*153+3)/5 - 92 + lDayF - 1;
		return nReturnJulianDate;
	}	
}
