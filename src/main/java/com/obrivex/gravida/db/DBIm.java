/*
 * Empty marker interface that database helpers such as HistoryDBIm extend.
 */
package com.obrivex.gravida.db;

public interface DBIm {
}
