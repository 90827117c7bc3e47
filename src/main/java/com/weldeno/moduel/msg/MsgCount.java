package com.weldeno.moduel.msg;

/**
 * 用户中心红点状态（reddot: systemMsg / walltMsg / serviceMsg）。0 无红点，1 红点，2 已读。
 */
public class MsgCount {
    /** 消息 systemMsg */
    public int msgDot;
    /** 钱包 walltMsg */
    public int moneyDot;
    /** 客服 serviceMsg */
    public int kfDot;
}
