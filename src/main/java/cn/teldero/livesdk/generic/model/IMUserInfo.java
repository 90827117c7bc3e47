/*
 * Holds the token, numeric uid and port for an IM connection, each tied to a JSON key by its
 * annotation, and carries them across Android Parcels through writeToParcel and the private Parcel
 * constructor.
 */
package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

@Keep
public class IMUserInfo implements Parcelable {
  @JSONField(name = "token") private String token;
  @JSONField(name = "uid") private int uid;
  @JSONField(name = "port") private int port;

  public IMUserInfo() {
  }

  private IMUserInfo(Parcel in) {
    token = in.readString();
    uid = in.readInt();
    port = in.readInt();
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public void setPort(int port) {
    this.port = port;
  }

  /**
   * Writes token, uid, then port; the Parcel constructor must read in this exact order, or values
   * land in the wrong fields.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(token);
    dest.writeInt(uid);
    dest.writeInt(port);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<IMUserInfo> CREATOR = new Creator<IMUserInfo>() {
    @Override public IMUserInfo createFromParcel(Parcel source) {
      return new IMUserInfo(source);
    }

    @Override public IMUserInfo[] newArray(int size) {
      return new IMUserInfo[size];
    }
  };

  public int getPort() {
    return port;
  }

  public String getToken() {
    return token;
  }

  public int getUid() {
    return uid;
  }
}
