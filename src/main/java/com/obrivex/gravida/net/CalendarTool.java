/*
 * Holds the year and month read once from the device calendar when the object is built, next to
 * day counts per month for common and leap years.
 */
package com.obrivex.gravida.net;

import com.obrivex.gravida.base.baseentity.BaseDateEntity;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarTool<T extends BaseDateEntity> {
	
	private final String TAG = CalendarTool.class.getSimpleName();
	
	public int currentYear;
	public int currentMonth;
	
	/**
	 * Indexed 0 for January to 11 for December; leapyearDays differs only in February, 29 instead
	 * of 28.
	 */
	private final int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private final int[] weekDays = { 0, 1, 2, 3, 4, 5, 6 };
	private ArrayList<T> data = new ArrayList();
	private final int[] leapyearDays = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };


	public CalendarTool() {
		Calendar cal = Calendar.getInstance();
		
		this.currentYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 stores 1 for January through 12 for December.
		this.currentMonth = cal.get(Calendar.MONTH) + 1;
		cal.get(Calendar.DAY_OF_MONTH);
	}




}
