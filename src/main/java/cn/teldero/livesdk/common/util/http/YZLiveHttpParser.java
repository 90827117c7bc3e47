package cn.teldero.livesdk.common.util.http;

import cn.teldero.livesdk.common.model.BaseResp;

/**
 * Turns a response body into its envelope; may throw on a malformed body.
 */
public interface YZLiveHttpParser<T> {
    BaseResp<T> parse(String response);
}
