package com.weldeno.moduel.pay;

/**
 * Follow-up for a WeChat H5 order whose page closed before the server saw it paid: the order's
 * status is asked once more a minute later.
 */
public class ConfirmDialog {

    public static void show(String sdkOrderNo) {
        new PayStatusPoller(sdkOrderNo, 1).schedule();
    }
}
