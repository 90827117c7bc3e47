/*
 * Downloads a URL into a local file and resumes from the data already on disk. startDownload reads
 * the resume offset from the file, sends a GET with a Range header from that offset and enqueues
 * the call with this object as its callback. handleResponse then streams the body into a
 * RandomAccessFile at that offset and reports total length, percent progress, completion or an
 * error through the listener. handleResponse depends on the call and startPoint fields that
 * startDownload sets, and it shares its stream fields with closeStreams. downloadToFile and
 * downloadMapped are other writers that keep their streams in local variables. cancel deletes the
 * file and cancels the call.
 */
package com.weldeno.moduel.download;

import chokhttp3.Call;
import chokhttp3.Interceptor;
import chokhttp3.Request;
import chokhttp3.Response;

import com.weldeno.util.Logger2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileDownloader extends BaseDownloader {
    private static final String TAG = "FileDownloader";
    /**
     * Set by startDownload. handleResponse checks it to keep errors caused by a cancel from being
     * reported, and cancel uses it to stop the request.
     */
    private Call call;
    /**
     * Byte offset in the file where writing resumes. It is also added to the body length to get
     * the full file size.
     */
    private long startPoint;
    private String filePath;

    public FileDownloader( String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void handleResponse(Response response) {
        long contentLength = response.body().contentLength();
        // An empty body reports completion with the path as given and leaves the file untouched,
        // for example when the range asked for holds no more data.
        if (0 ==contentLength) {
            Logger2.debug(TAG, "handleResponse: response.body().contentLength() = 0");
            Logger2.debug(TAG, "下载完成:" + filePath);
            listener.onComplete(filePath);
            return;
        }
        Logger2.debug(TAG, "下载开始: length_", contentLength, "start", startPoint);
        // The listener gets the full size, not the remaining part: with 999 bytes already on disk
        // and a 500-byte body it receives 1499.
        listener.onLength(contentLength + startPoint);

        boolean failed = false;
        // The streams go into fields so that closeStreams can close them on every exit path below.
        inputStream = response.body().byteStream();
        bufferedInputStream = new BufferedInputStream(inputStream);
        File targetFile = new File(filePath);
        try {
            // Mode "rwd" creates the file if it is missing and writes each content update
            // synchronously to storage. The seek puts new bytes at the resume offset, so earlier
            // bytes are kept.
            randomAccessFile = new RandomAccessFile(targetFile, "rwd");
            randomAccessFile.seek(startPoint);
        } catch (FileNotFoundException e) {
            try {
                Logger2.error(TAG, "handleResponse FileNotFoundException:" + e);
                listener.onError("下载出错, 文件读取失败");
            } finally {
                closeStreams();
            }
            return;
        } catch (IOException e) {
            try {
                Logger2.error(TAG, "handleResponse randomAccessFile seek IOException:" + e);
                listener.onError("下载出错, 文件读写失败");
            } finally {
                closeStreams();
            }
            return;
        }
        // Doubles make the division fractional. With startPoint 999, 500 bytes to come and 201
        // bytes read so far, the result is 1200 / 1499 * 100, which truncates to 80.
        double currentSize = startPoint, totalSize = startPoint + contentLength;
        byte[] buffer = new byte[2048];
        int len;
        try {
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                currentSize += len;
                // Progress is reported for a chunk before that chunk is written.
                listener.onProgress((int) ((currentSize / totalSize) * 100));
                if (!writeChunk(randomAccessFile, buffer, len)) {
                    failed = true;
                    // If the call was cancelled, the write failure is not reported as an error, so
                    // a cancel does not show up as a download error.
                    if (!call.isCanceled()) {
                        listener.onError("下载出错, 文件写入失败");
                    }
                    break;
                }
            }
        } catch (IOException e) {
            failed = true;
            Logger2.error(TAG, "handleResponse InputStream.read IOException:" + e);
            if (!call.isCanceled()) {
                listener.onError("下载出错, 请检查网络状况");
            }
        } finally {
            closeStreams();
        }
        // Completion is reported only when neither the read nor a write failed. The path passed on
        // is absolute, unlike the empty-body case above.
        if (!failed) {
            Logger2.debug(TAG, "下载完成:" + filePath);
            listener.onComplete(String.valueOf(targetFile.getAbsoluteFile()));
        }
    }

    private void closeStreams() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same way as handleResponse, but the streams are locals and any exception becomes
     * one generic error with no check for a cancel. Because onComplete is called inside the try,
     * an exception thrown by the listener there also leads to onError.
     */
    public void downloadToFile(Response response) {
        long contentLength = response.body().contentLength();
        if (0 == contentLength) {
            Logger2.debug(TAG, "handleResponse: response.body().contentLength() = 0");
            listener.onComplete(filePath);
            return;
        }
        listener.onLength(contentLength + startPoint);
        byte[] buffer = new byte[2048];
        int len;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            inputStream = response.body().byteStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            File targetFile = new File(filePath);
            randomAccessFile = new RandomAccessFile(targetFile, "rwd");
            randomAccessFile.seek(startPoint);
            double currentSize = startPoint, totalSize = startPoint + contentLength;
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                currentSize += len;
                listener.onProgress((int) ((currentSize / totalSize) * 100));
                randomAccessFile.write(buffer, 0, len);
            }
            listener.onComplete(String.valueOf(targetFile.getAbsoluteFile()));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "handleResponse error:" + e + ", msg:" + e.getMessage());
            listener.onError("下载出错");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a write IOException into false, so the caller can tell a disk failure apart from a
     * network read failure.
     */
    private boolean writeChunk(RandomAccessFile stream, byte[] bytes, int len) {
        try {
            stream.write(bytes, 0, len);
            return true;
        } catch (IOException e) {
            Logger2.error(TAG, "writeAccessFile IOException:" + e);
            return false;
        }
    }

    @Override
    public void startDownload(String url) {
        Logger2.debug(TAG, "url:" + url);
        // The resume offset comes from the file on disk. It is 0 if the file is missing or empty.
        startPoint = getDownloadedLength();
        Logger2.debug(TAG, "startsPoint", startPoint);
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(url);
        // For an offset of 999 the header is "bytes=999-", which asks for everything from that
        // byte to the end.
        builder.header("RANGE", "bytes=" + startPoint + "-");
        Request request = builder.build();
        client.newBuilder().addInterceptor(createInterceptor(listener));
        // The call is stored before it is enqueued, so cancel can reach it while the request is
        // still in flight.
        call = client.newCall(request);
        call.enqueue(this);
    }

    /**
     * Maps the file region from startPoint to startPoint plus the body length read-write and
     * copies the body into it. The mapping grows the file when needed. No listener callbacks are
     * made, and IO errors are only printed.
     */
    public void downloadMapped(Response response) {
        InputStream inputStream = response.body().byteStream();
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        try {
            File targetFile = new File(filePath);
            randomAccessFile = new RandomAccessFile(targetFile, "rwd");
            fileChannel = randomAccessFile.getChannel();
            MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, startPoint, response.body().contentLength());
            byte[] temp = new byte[1024];
            int len;
            while ((len = inputStream.read(temp)) != -1) {
                buffer.put(temp, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file length minus one when the file is not empty. A 1000-byte file gives 999, so
     * the last byte is fetched again and rewritten in place.
     */
    private long getDownloadedLength() {
        long length = new File(filePath).length();
        if (length > 0) {
            length--;
        }
        return length;
    }

    public void cancel() {
        // The partial file is deleted first, so the next startDownload starts again from offset 0.
        deleteFile();
        // call is null until startDownload has run. A call that is already cancelled is left
        // alone.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public void deleteFile() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Package-private stream fields. handleResponse assigns them and closeStreams closes them.
     */
    RandomAccessFile randomAccessFile;
    InputStream inputStream;
    BufferedInputStream bufferedInputStream;
    /**
     * Builds a ProgressInterceptor bound to this downloader and the given listener.
     */
    private Interceptor createInterceptor(DownloadListener listener) {
        //设置拦截器
        return new ProgressInterceptor(this, listener);
    }
}
