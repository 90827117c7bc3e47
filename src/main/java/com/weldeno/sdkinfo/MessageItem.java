/*
 * Plain holder for one push message's type, title, content and time text.
 */
package com.weldeno.sdkinfo;

/**
 * 推送消息
 */
public class MessageItem {
    public int messageType;
    public String messageTitle;
    public String messageContent;
    public String messageTime;
}
