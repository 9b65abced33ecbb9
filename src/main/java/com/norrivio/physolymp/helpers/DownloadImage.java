/*
 * Runs the downloads on a background thread as an AsyncTask and passes each step's count back to
 * the main thread, which updates the dialog.
 */
package com.norrivio.physolymp.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * For each URL in the first list given to execute, downloads the image if it is not already on
 * disk and saves it with Util.saveImage. A running count is shown in a progress dialog, which
 * closes when the task ends.
 */
public class DownloadImage extends AsyncTask<List<String>, Integer, Void> {

    private Context context;
    private String TAG = "DownloadImage";
    private ProgressDialog progressDialog;
    private OnRealmHelperListener onRealmHelperListener;

    public DownloadImage(Context context) {

        this.context = context;
        progressDialog = new ProgressDialog(context);

    }

    public DownloadImage(Context context, OnRealmHelperListener onRealmHelperListener) {

        this.context = context;
        this.onRealmHelperListener = onRealmHelperListener;
        progressDialog = new ProgressDialog(context);

    }

    /**
     * Reads only lists[0]. The count rises for every URL, whether it was downloaded or skipped, so
     * the final progress equals the list size.
     */
    @Override
    protected Void doInBackground(List<String>... lists) {

        int count = 0;
        for (String url : lists[0]) {

            // Both Util calls are given the URL itself, so the same URL finds the file a previous
            // run saved.
            if (!Util.isFileExists(context, url)) {
                Log.d(TAG, "IMAGE NEED TO DOWNLOAD");
                Bitmap bitmap = downloadImageBitmap(url);
                Util.saveImage(context.getApplicationContext(), bitmap, url);
            } else {
                Log.d(TAG, "IMAGE IS ALREADY DOWNLOADED");
            }

            publishProgress(++count);

        }

        return null;
    }

    /**
     * Runs on the main thread before doInBackground starts, so the dialog is already showing when
     * the first download begins.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(TAG, "onPreExecute");
        progressDialog.show();

    }

    /**
     * Called on the main thread for each publishProgress; values[0] is the count so far, so after
     * the third URL the title reads "Downloading ... 3 files".
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        progressDialog.setTitle("Downloading ... " + values[0] + " files");

    }

    /**
     * AsyncTask calls this only when the task is not cancelled; a cancelled task goes to
     * onCancelled instead.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();

    }

    /**
     * Opens the URL and decodes the stream in one pass. Any exception, from the network or from
     * decoding, is logged and leaves the result null; decodeStream also returns null for data it
     * cannot decode.
     */
    private Bitmap downloadImageBitmap(String sUrl) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(sUrl).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.d(TAG, "Exception 1, Something went wrong!");
            e.printStackTrace();
        }
        return bitmap;
    }


}
