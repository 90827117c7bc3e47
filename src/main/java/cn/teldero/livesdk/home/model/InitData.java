/*
 * Holds the init reply: session token, user, settings, coin rate, link config, IM user, and the
 * account-link flag and id. It is filled from JSON by field name and can be passed between Android
 * components as a Parcelable. The private Parcel constructor and writeToParcel must handle the
 * same fields in the same order. CREATOR is how Android rebuilds an instance from a Parcel through
 * that constructor.
 */
package cn.teldero.livesdk.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;
import cn.teldero.livesdk.generic.model.IMUserInfo;
import cn.teldero.livesdk.generic.model.Settings;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.generic.model.WebLinkConf;

@Keep
public class InitData implements Parcelable {

    @JSONField(name = "token")
    private String token;
    @JSONField(name = "userInfo")
    private UserInfo userInfo;
    @JSONField(name = "settings")
    private Settings settings;
    @JSONField(name = "to_coin_rate")
    private int coinRate;
    @JSONField(name = "links")
    private WebLinkConf linkConf;
    @JSONField(name = "imUserInfo")
    private IMUserInfo imInfo;

    //相应的社交账号绑定方和被绑定方是否进行账号互通, 1为绑定， 0为未绑定
    @JSONField(name = "intermodal")
    private int intermodal;
    //账号互通后 账号的id
    @JSONField(name = "acount_system_id")
    private String intermodalId;

    public static final Creator<InitData> CREATOR = new Creator<InitData>() {
        @Override
        public InitData createFromParcel(Parcel in) {
            return new InitData(in);
        }

        @Override
        public InitData[] newArray(int size) {
            return new InitData[size];
        }
    };

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setCoinRate(int coinRate) {
        this.coinRate = coinRate;
    }

    public void setLinkConf(WebLinkConf linkConf) {
        this.linkConf = linkConf;
    }

    public void setImUserInfo(IMUserInfo imUserInfo) {
        this.imInfo = imUserInfo;
    }

    public void setIntermodal(int intermodal) {
        this.intermodal = intermodal;
    }

    public void setIntermodalId(String intermodalId) {
        this.intermodalId = intermodalId;
    }

    public InitData() {
    }

    /**
     * Reads in the same order writeToParcel writes: token, userInfo, settings, coinRate, linkConf,
     * imInfo, intermodal, intermodalId. Adding or moving a field on one side only would make every
     * later read take the wrong value.
     */
    private InitData(Parcel in) {
        this.token = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.settings = in.readParcelable(Settings.class.getClassLoader());
        this.coinRate = in.readInt();
        this.linkConf = in.readParcelable(WebLinkConf.class.getClassLoader());
        this.imInfo = in.readParcelable(IMUserInfo.class.getClassLoader());
        // The byte is widened back to an int, so only 0 or 1 come back here.
        this.intermodal = in.readByte();
        this.intermodalId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.settings, flags);
        dest.writeInt(this.coinRate);
        dest.writeParcelable(this.linkConf, flags);
        dest.writeParcelable(this.imInfo, flags);
        // Only the value 1 is written as 1; any other value, such as 2 or -1, is written as 0.
        // After a round trip isIntermodal() gives the same answer, but the raw number may differ.
        dest.writeByte((byte) (this.intermodal == 1 ? 1 : 0));
        dest.writeString(this.intermodalId);
    }

    public int getCoinRate() {
        // Clamps the rate to at least 1, so a missing or zero rate and a negative one like -3 both
        // give 1. toString still shows the raw stored value.
        return Math.max(1, coinRate);
    }

    public IMUserInfo getImUserInfo() {
        return imInfo;
    }

    public String getIntermodalId() {
        return intermodalId;
    }

    public WebLinkConf getLinkConf() {
        return linkConf;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isIntermodal() {
        return intermodal == 1;
    }

    @Override
    public String toString() {
        // Leaves out the intermodal flag and its id.
        return "InitData{" +
                "token='" + token + '\'' +
                ", userInfo=" + userInfo +
                ", settings=" + settings +
                ", coinRate=" + coinRate +
                ", linkConf=" + linkConf +
                ", imUserInfo=" + imInfo +
                '}';
    }
}
