/*
 * Keyword history store bound to a named table. setTableName returns the store itself so calls can
 * be chained, and saving and loading each run as an RxJava Observable.
 */
package com.obrivex.gravida.db;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HistoryDBIm extends DBIm {

   @NotNull
   HistoryDBIm setTableName(@NotNull String tableName);

   @NotNull
   Observable<String> saveKeyword(@NotNull String keyword);

   @NotNull
   Observable<List<String>> loadHistory();
}
