/*
 * Declares no members; its static block only creates one instance and drops it.
 */
package com.obrivex.gravida.db;

public final class SearcHistoryDao {
   static {
      new SearcHistoryDao();
   }
}
