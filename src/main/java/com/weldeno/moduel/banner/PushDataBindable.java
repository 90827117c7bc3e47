package com.weldeno.moduel.banner;

/**
 * 需要推送数据的悬浮球内容，数据在 inflate 之前设置。
 */
public interface PushDataBindable {
    void setPushData(PushData pushData);
}
