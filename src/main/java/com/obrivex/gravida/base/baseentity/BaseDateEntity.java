package com.obrivex.gravida.base.baseentity;

/**
 * A calendar day: year, month (1..12) and day of month.
 */
public class BaseDateEntity {

   public int year;
   public int month;
   public int day;

   public BaseDateEntity(int year, int month, int day) {
      this.year = year;
      this.month = month;
      this.day = day;
   }
}
