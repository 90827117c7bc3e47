// Stand-in for the Bramelio pay plugin's result bean: respCode 00 paid, 01 failed, 02 cancelled, 03 unknown.
package com.bramelio.plugin.manager.route.dto;

import java.io.Serializable;

public class ResponseParams implements Serializable {

    public String respCode;
    public String errorCode;
    public String respMsg;
}
