/*
 * Serializable calendar cell built from year, month and day, with public display fields for
 * weekday, whether a record exists, today, same-month membership, and color.
 */
package com.obrivex.gravida.entity.response;

import com.obrivex.gravida.base.baseentity.BaseDateEntity;

import java.io.Serializable;

public class DateEntity extends BaseDateEntity implements Serializable {

   public static final long serialVersionUID = -6053739977785155088L;

   public DateEntity(int year, int month, int day) {
      super(year, month, day);
   }

   public int date;
   public int  weekDay;
   public boolean hasRecord=false;
   public boolean isNowDate;
   public boolean isSelfMonthDate;
   public int color=0;
}
