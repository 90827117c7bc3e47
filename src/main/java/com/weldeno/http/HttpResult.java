/*
 * Carries a blocking request's outcome: the answer's code and message, plus data that is filled
 * only for code 200, the single success code.
 */
package com.weldeno.http;

public class HttpResult<Result> {
    public int code;
    public String msg;

    public Result data;


    public boolean isSuccess() {
        return this.code == 200;
    }

    @Override
    public String toString() {
        return " RequestSyncResult: code_" + this.code
                + ", msg_" + this.msg
                + ", obj_" + this.data;
    }
}
