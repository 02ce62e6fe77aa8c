package com.garnevio.commlib.download;

/**
 * 下载进度与结果
 */
public interface DownloadListener {
    /**
     * path: the downloaded file.
     */
    void onSuccess(String path);

    void onFailed();

    void onPaused();

    /**
     * progress: percent, 0-100.
     */
    void onProgress(int progress);

    void onCanceled();
}
