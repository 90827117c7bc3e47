/*
 * Turns an HTTP JSON reply into a filled-in PushDataParser and hands that same parser to an
 * optional Callback2. A success records status 200 and parses a non-null body, while a failure
 * records the error code and message. Both paths then notify the callback.
 */
package com.weldeno.moduel.push;

import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.Callback2;

import org.json.JSONObject;

class PushDataCallback implements HttpCallback<JSONObject> {
    PushDataParser parser;
    Callback2<PushDataParser> callback;

    PushDataCallback(PushDataParser parser, Callback2<PushDataParser> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null body still counts as status 200 but leaves the parser empty, so its hasContent()
        // returns false.
        parser.statusCode = 200;
        if (data != null) {
            parser.parse(data);
        }
        notifyCallback();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        parser.statusCode = errorCode;
        parser.errorMessage = errorMessage;
        notifyCallback();
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onResult(parser);
        }
    }
}
