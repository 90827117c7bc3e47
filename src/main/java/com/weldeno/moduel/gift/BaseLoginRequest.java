/*
 * Plain data for a gift push; toString joins id, title and dailyLimit with commas.
 */
package com.weldeno.moduel.gift;

/**
 * 礼包推送：图片、标题、内容，点击打开用户中心中 url 对应的页签；每个账号每天最多显示 dailyLimit 次。
 */
public class BaseLoginRequest {
    public String id;
    public String picUrl;
    public String title;
    public String content;
    public String url;
    public int dailyLimit;

    @Override
    public String toString() {
        return id + "," + title + "," + dailyLimit;
    }
}
