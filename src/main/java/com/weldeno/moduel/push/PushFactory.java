/*
 * Maps a push type to its dialog: 2 gives MsgPushWindow, 1 gives PicPushWindow, and any other
 * value gives null.
 */
package com.weldeno.moduel.push;

public class PushFactory {
    public static BaseDialog createPushByType(int type) {
        if (type == 2) {
            return new MsgPushWindow();
        } else if (type == 1) {
            return new PicPushWindow();
        }
        return null;
    }
}
