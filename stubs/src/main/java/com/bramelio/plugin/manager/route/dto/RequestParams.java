// Stand-in for the Bramelio pay plugin's request bean: the merchant fields the plugin reads.
package com.bramelio.plugin.manager.route.dto;

import java.io.Serializable;

public class RequestParams implements Serializable {

    public String mhtOrderAmt;
    public String version;
    public String payChannelType;
    public String appId;
}
