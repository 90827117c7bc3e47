// Stand-in for the ShanYan one-key login SDK's OneKeyLoginListener: receives the result of the auth page (a token on success).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
