/*
 * Tracks one DownloadManager download by downloadId. getDownloadProgress reads that download's row
 * for bytes received and total size. DownloadProgressRunnable forwards those to
 * callback.onProgress. DownloadCompleteReceiver handles the completion broadcast by unregistering
 * downloadReceiver, shutting down executorService and passing the file's Uri to
 * callback.onDownloadComplete. The public fields downloadManager, downloadId, downloadReceiver and
 * executorService are read directly, so they must be assigned before either task runs.
 */
package com.obrivex.gravida.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.ScheduledExecutorService;

public class DownloadHelper {
    public DownloadManager downloadManager;
    public long downloadId;
    public BroadcastReceiver downloadReceiver;

    public ScheduledExecutorService executorService;
    public OnDownloadCallback callback;

    public interface OnDownloadCallback {
        void onDownloadComplete(Uri uri);

        void onProgress(int finish, int total);
    }

    /**
     * @return downloaded bytes and total bytes, -1 each when unknown
     */
    public final int[] getDownloadProgress() {
        // Stays {-1, -1} when no row matches downloadId. DownloadManager also reports a total of
        // -1 while the size is still unknown.
        int[] bytesAndProgress = new int[]{-1, -1};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int downloadBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndProgress[0] = downloadBytes;
                bytesAndProgress[1] = totalBytes;
            }
        } finally {
            // Closing in finally frees the cursor even when getColumnIndexOrThrow throws
            // IllegalArgumentException.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndProgress;
    }

    class DownloadProgressRunnable implements Runnable {

        @Override
        public void run() {
            int[] progress = getDownloadProgress();
            if (callback != null) {
                callback.onProgress(progress[0], progress[1]);
            }

        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Unregistering stops further deliveries, and shutdown makes executorService
                // refuse new progress tasks.
                context.unregisterReceiver(downloadReceiver);
                executorService.shutdown();

                if (callback != null) {
                    // DownloadManager returns null here when the download did not succeed, so the
                    // callback can receive null.
                    Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                    callback.onDownloadComplete(uri);
                }
            }

        }
    }
}
