/*
 * Declares no members; its static block only builds one instance and drops it.
 */
package com.obrivex.gravida.db;

public final class HistoryDBCode {
   static {
      new HistoryDBCode();
   }
}
