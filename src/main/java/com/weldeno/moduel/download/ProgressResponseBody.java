/*
 * Response body that passes length and content type through to the original response body. For
 * reading, it wraps the original source in a ProgressSource that counts bytes, then buffers it.
 * The buffered source is built on the first call to source, and later calls return that same
 * object.
 */
package com.weldeno.moduel.download;

import chokhttp3.MediaType;
import chokhttp3.Response;
import chokhttp3.ResponseBody;

import chokio.BufferedSource;
import chokio.ForwardingSource;
import chokio.Okio;

public class ProgressResponseBody extends ResponseBody {
    private Response response;
    DownloadListener listener; 
    private BufferedSource bufferedSource ; 
    public ProgressResponseBody(Response response,DownloadListener listener) { 
        this.response = response;
        this.listener=listener;
    } 
    @Override
    public BufferedSource source() { 
        // Building the source once keeps one running byte count and does not lose bytes already
        // buffered.
        if(bufferedSource == null) { 
            ForwardingSource source = new ProgressSource(this,response.body().source());
            bufferedSource = Okio.buffer(source); 
        } 
        return bufferedSource; 
    } 

    @Override
    public long contentLength() { 
        return response.body().contentLength(); 
    } 

    @Override
    public MediaType contentType() { 
        return response.body().contentType(); 
    } 
}
