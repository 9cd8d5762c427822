/*
 * Callback contract reporting an update's start, integer progress, completion, or error to a
 * listener.
 */
package com.dratetix.lib_version.listener;

public interface OnUpdateListener {
   void onStart();

   void onProgress(int progress);

   void onComplete();

   void onError();
}
