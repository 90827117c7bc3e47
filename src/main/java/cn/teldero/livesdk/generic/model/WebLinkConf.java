/*
 * Holds the web page and socket addresses that arrive as configuration, each mapped to a JSON key,
 * and carries all eight across Android Parcels. Values are stored as given. Any of them may be
 * null, and Parcel's writeString and readString pass null through. A copy rebuilt from a Parcel
 * matches the source only because the constructor and writeToParcel use the same sequence.
 */
package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

@Keep
public class WebLinkConf implements Parcelable {
  @JSONField(name = "audio_play_url") private String audioPlayUrl;//电台在线播放 h5地址
  @JSONField(name = "chest_weburl") private String chestWebUrl;//主播箱地址
  @JSONField(name = "websocket_url") private String websocketUrl;//IM 连接地址
  @JSONField(name = "insideweb_url") private String insidewebUrl;//直播间内嵌页
  @JSONField(name = "help_weburl") private String helpWebUrl;//帮助界面
  @JSONField(name = "event_weburl") private String eventWebUrl;//活动页面
  @JSONField(name = "notice_weburl") private String noticeWebUrl;//公告页面
  @JSONField(name = "message_weburl") private String msgWebUrl;//消息页面

  public WebLinkConf() {
  }

  /**
   * Reads in Parcel order, not declaration order. chestWebUrl comes last here and in
   * writeToParcel, even though it is declared second, and the two sequences must stay identical.
   */
  private WebLinkConf(Parcel in) {
    audioPlayUrl = in.readString();
    websocketUrl = in.readString();
    insidewebUrl = in.readString();
    helpWebUrl = in.readString();
    eventWebUrl = in.readString();
    noticeWebUrl = in.readString();
    msgWebUrl = in.readString();
    chestWebUrl = in.readString();
  }

  /**
   * Writes eight strings. Any new field must be appended at the same position in the constructor
   * above, since a Parcel holds only values in sequence.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(audioPlayUrl);
    dest.writeString(websocketUrl);
    dest.writeString(insidewebUrl);
    dest.writeString(helpWebUrl);
    dest.writeString(eventWebUrl);
    dest.writeString(noticeWebUrl);
    dest.writeString(msgWebUrl);
    dest.writeString(chestWebUrl);
  }

  /**
   * Sets the address that writeToParcel places last in the Parcel.
   */
  public void setChestWebUrl(String chestWebUrl) {
    this.chestWebUrl = chestWebUrl;
  }

  public void setAudioPlayUrl(String audioPlayUrl) {
    this.audioPlayUrl = audioPlayUrl;
  }

  public void setWebsocketUrl(String websocketUrl) {
    this.websocketUrl = websocketUrl;
  }

  public void setInsidewebUrl(String insidewebUrl) {
    this.insidewebUrl = insidewebUrl;
  }

  public void setHelpWebUrl(String helpWebUrl) {
    this.helpWebUrl = helpWebUrl;
  }

  public void setEventWebUrl(String eventWebUrl) {
    this.eventWebUrl = eventWebUrl;
  }

  public void setNoticeWebUrl(String noticeWebUrl) {
    this.noticeWebUrl = noticeWebUrl;
  }

  public void setMsgWebUrl(String msgWebUrl) {
    this.msgWebUrl = msgWebUrl;
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<WebLinkConf> CREATOR = new Creator<WebLinkConf>() {
    @Override public WebLinkConf createFromParcel(Parcel source) {
      return new WebLinkConf(source);
    }

    @Override public WebLinkConf[] newArray(int size) {
      return new WebLinkConf[size];
    }
  };

  public String getAudioPlayUrl() {
    return audioPlayUrl;
  }

  public String getChestWebUrl() {
    return chestWebUrl;
  }

  public String getEventWebUrl() {
    return eventWebUrl;
  }

  public String getHelpWebUrl() {
    return helpWebUrl;
  }

  public String getInsidewebUrl() {
    return insidewebUrl;
  }

  public String getMsgWebUrl() {
    return msgWebUrl;
  }

  public String getNoticeWebUrl() {
    return noticeWebUrl;
  }

  /**
   * Returns the stored address unchanged; it is null until set through setWebsocketUrl, the Parcel
   * constructor or the JSON mapping.
   */
  public String getWebsocketUrl() {
    return websocketUrl;
  }
}
