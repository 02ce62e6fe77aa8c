package com.garnevio.commlib.util.viewtobitmap;

/**
 * ViewToBitmap 保存结果
 */
public interface OnBitmapSaveListener {
    /**
     * path is the saved file, or "" when saving failed.
     */
    void onBitmapSaved(boolean isSaved, String path);
}
