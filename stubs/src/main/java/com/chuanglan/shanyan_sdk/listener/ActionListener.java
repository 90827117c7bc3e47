// Stand-in for the ShanYan one-key login SDK's ActionListener: user actions on the auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void onActionListener(String event, int code, String message);
}
