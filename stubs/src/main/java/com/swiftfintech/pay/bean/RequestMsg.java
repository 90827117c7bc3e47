// Stand-in for the SwiftFintech pay plugin's request bean: holds what the caller sets.
package com.swiftfintech.pay.bean;

import java.io.Serializable;

public class RequestMsg implements Serializable {

    private String tokenId;
    private String appId;
    private String miniProgramId;
    private int miniProgramType;
    private String isBack;
    private String tradeType;
    private String pathVersion;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setPathVersion(String pathVersion) {
        this.pathVersion = pathVersion;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTradeType() {
        return tradeType;
    }
}
