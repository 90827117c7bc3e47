// Stand-in for the Bramelio pay plugin's result receiver, which the merchant implements.
package com.bramelio.plugin.manager.route.impl;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

    void onBramelioTransResult(ResponseParams responseParams);
}
