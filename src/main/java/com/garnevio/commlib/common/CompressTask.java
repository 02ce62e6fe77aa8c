package com.garnevio.commlib.common;

import android.os.AsyncTask;

import java.io.File;

/**
 * @Description: 上传前压缩图片. execute(file): onPre runs first (main thread), the picture is
 * compressed in the background, then onResult gets the compressed file, or null when the file
 * is not a readable image.
 */
public class CompressTask extends AsyncTask<File, Void, File> {

    /** quality to start from, and the size the upload should fit in */
    private static final int QUALITY = 80;
    private static final long MAX_BYTES = 500 * 1024;

    private final ComPressListener listener;

    public CompressTask(ComPressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPre();
    }

    @Override
    protected File doInBackground(File... files) {
        return ImgUtil.compress(files[0], QUALITY, MAX_BYTES);
    }

    @Override
    protected void onPostExecute(File file) {
        listener.onResult(file);
    }

    public interface ComPressListener {
        void onPre();

        void onResult(File file);
    }
}
