// Stand-in for the Bramelio pay plugin's data packer: the app id, channel and device fields as JSON.
package com.bramelio.plugin.manager.pack;

import org.json.JSONObject;

import java.util.Map;

public class IPPackDataManager {

    public static String packToSdkInfoJson(String appId, String payChannelType, Map<String, String> deviceInfo) {
        JSONObject json = new JSONObject(deviceInfo);
        try {
            json.put("appId", appId);
            json.put("payChannelType", payChannelType);
        } catch (Exception e) {
            return "{}";
        }
        return json.toString();
    }
}
