// Stand-in for the ShanYan one-key login SDK's GetPhoneInfoListener: receives the result of the number pre-fetch.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
