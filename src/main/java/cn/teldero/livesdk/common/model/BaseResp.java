package cn.teldero.livesdk.common.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

/**
 * Envelope of every live server answer: {"code": 0, "msg": "...", "data": T}. Code 0 is success;
 * any other code carries the server's reason in msg.
 */
@Keep
public class BaseResp<T> {

    public static final int CODE_OK = 0;

    @JSONField(name = "code")
    private int code = -1;

    @JSONField(name = "msg")
    private String msg;

    @JSONField(name = "data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == CODE_OK;
    }
}
