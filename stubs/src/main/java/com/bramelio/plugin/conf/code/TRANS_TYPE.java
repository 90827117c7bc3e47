// Stand-in for the Bramelio pay plugin's channel codes.
package com.bramelio.plugin.conf.code;

public enum TRANS_TYPE {
    WECHAT_WAPORBANK_PAY("13"),
    WECHAT_PLUGIN_PAY("14"),
    QQ_PAY("15");

    private final String code;

    TRANS_TYPE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
