// Stand-in for the SwiftFintech pay plugin's constants: the trade type of a WeChat mini-program payment.
package com.swiftfintech.pay;

public class MainApplication {

    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
}
