/*
 * Forwarding source that adds up the bytes passing through each read. After every read it reports
 * the running total to the listener of the owning response body, including the last read at end of
 * stream.
 */
package com.weldeno.moduel.download;

import chokio.Buffer;
import chokio.ForwardingSource;
import chokio.Source;

import com.weldeno.util.Logger2;

import java.io.IOException;

class ProgressSource extends ForwardingSource {
    final ProgressResponseBody body;
    private long bytesRead = 0;
    ProgressSource(ProgressResponseBody responseBody, Source delegate) {
        super(delegate);
        body = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException { 
        long bytesReaded = super.read(sink, byteCount); 
        // The end-of-stream result of -1 adds nothing. Reads of 8192 bytes, then 3000, then end of
        // stream report 8192, 11192 and 11192.
        bytesRead += bytesReaded == -1 ? 0 : bytesReaded; 
        if(body.listener != null) { 
            Logger2.debug("BufferedSource bytesReaded:" + bytesRead);
            body.listener.onProgress( bytesRead); 
        } 
        return bytesReaded; 
    } 
}
