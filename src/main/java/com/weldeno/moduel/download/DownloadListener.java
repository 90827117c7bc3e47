package com.weldeno.moduel.download;

/**
 * Download events. onLength gives the whole file's size, onProgress the progress so far.
 */
public interface DownloadListener {
    void onLength(long length);

    void onProgress(long progress);

    void onError(String error);

    void onComplete(String filePath);
}
