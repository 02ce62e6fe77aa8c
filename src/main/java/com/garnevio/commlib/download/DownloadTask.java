/*
 * Runs an HTTP GET on a background thread, streams the body into a file and reports through
 * DownloadListener. doInBackground returns the absolute path or null, which onPostExecute turns
 * into onSuccess or onFailed; a cancelled task gets onCanceled instead. Progress values pass
 * through onProgressUpdate, which forwards only changes.
 */
package com.garnevio.commlib.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 下载文件. execute(url, dirName): saves the file (named after the url's last path
 * segment) in the app's external files folder dirName, reporting percent progress, then the
 * file path (onSuccess), onFailed, or onCanceled after cancel(). Callbacks run on the main thread.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private final DownloadListener listener;
    private final Context context;
    private int lastProgress = -1;

    public DownloadTask(DownloadListener listener, Context context) {
        this.listener = listener;
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        // With no second parameter, the root external files folder is used; if external storage is
        // unavailable, the internal cache folder takes over.
        File dir = context.getExternalFilesDir(params.length > 1 ? params[1] : null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name is the text after the last slash with any query removed, so .../app-1.2.apk?t=5
        // gives app-1.2.apk; an empty name falls back to download.apk.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        File file = new File(dir, name.isEmpty() ? "download.apk" : name);
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, including a redirect, returns null before the file is
            // opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Cancellation is checked once per 8 KB chunk; the partial file is then
                    // deleted and null is returned.
                    if (isCancelled()) {
                        file.delete();
                        return null;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Skipped when the length is unknown (-1); 4096 of 16384 bytes publishes
                        // 25.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Many chunks map to the same percent, so repeats are dropped; lastProgress starts at -1,
        // so 0 is still reported.
        if (values[0] != lastProgress) {
            lastProgress = values[0];
            listener.onProgress(lastProgress);
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            listener.onSuccess(path);
        } else {
            listener.onFailed();
        }
    }

    @Override
    protected void onCancelled(String path) {
        listener.onCanceled();
    }
}
