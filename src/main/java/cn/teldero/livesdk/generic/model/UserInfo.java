/*
 * Holds a user's profile and balances. The profile covers app id, nickname, avatar, sex, birthday,
 * anchor flag, room and user ids. The balances are coin and point plus several game counters, each
 * field mapped to a JSON key, and the object travels across Android Parcels. Coin and point start
 * at -1, and their setters accept only non-negative values, so -1 remains until a real balance is
 * stored. Parcel reads and writes follow one fixed field order that both sides must share.
 */
package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

@Keep
public class UserInfo implements Parcelable {

  @JSONField(name = "app_id") private String appId;
  @JSONField(name = "nickname") private String nickname;
  @JSONField(name = "avatar") private String avatar;
  @JSONField(name = "sex") private int sex;
  @JSONField(name = "birthday") private int birthday;
  @JSONField(name = "is_anchor") private boolean isAnchor;
  @JSONField(name = "room_id") private String roomId;
  @JSONField(name = "user_id") private String userId;
  /**
   * Starts at -1, a value setCoin can never write because it drops negatives; a copy rebuilt from
   * a Parcel keeps whatever int was written.
   */
  @JSONField(name = "u_coin") private int coin = -1;
  /**
   * Starts at -1 like coin, and setPoint likewise refuses negatives; it is a long, so the Parcel
   * stores it with writeLong.
   */
  @JSONField(name = "point") private long point = -1;
  @JSONField(name = "contribute") private int contribute;  //贡献值
  @JSONField(name = "modify_nickname_time") private int modifyNameTime;  //修改昵称次数
  @JSONField(name = "game_coin") private int gameCoinIngot; //小游戏游戏币
  @JSONField(name = "u_rice") private int uRice;  //米粒数量
  @JSONField(name = "game_points") private int gamePoints; //用于小游戏嗨币

  public UserInfo() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field names,
   * so a mismatch shifts every later value.
   */
  protected UserInfo(Parcel in) {
    appId = in.readString();
    nickname = in.readString();
    avatar = in.readString();
    sex = in.readInt();
    birthday = in.readInt();
    // The anchor flag comes back from a single byte, where any non-zero value means true.
    isAnchor = in.readByte() != 0;
    roomId = in.readString();
    userId = in.readString();
    coin = in.readInt();
    point = in.readLong();
    contribute = in.readInt();
    modifyNameTime = in.readInt();
    gameCoinIngot = in.readInt();
    uRice = in.readInt();
    gamePoints = in.readInt();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(appId);
    dest.writeString(nickname);
    dest.writeString(avatar);
    dest.writeInt(sex);
    dest.writeInt(birthday);
    // The anchor flag is stored as one byte, 1 for true and 0 for false, to match the readByte in
    // the constructor.
    dest.writeByte((byte) (isAnchor ? 1 : 0));
    dest.writeString(roomId);
    dest.writeString(userId);
    // coin is an int and point a long. Swapping readInt and readLong on either side would misalign
    // every field that follows.
    dest.writeInt(coin);
    dest.writeLong(point);
    dest.writeInt(contribute);
    dest.writeInt(modifyNameTime);
    dest.writeInt(gameCoinIngot);
    dest.writeInt(uRice);
    dest.writeInt(gamePoints);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
    @Override public UserInfo createFromParcel(Parcel in) {
      return new UserInfo(in);
    }

    @Override public UserInfo[] newArray(int size) {
      return new UserInfo[size];
    }
  };

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public void setBirthday(int birthday) {
    this.birthday = birthday;
  }

  public void setAnchor(boolean anchor) {
    isAnchor = anchor;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Ignores negative input. With coin at 120, setCoin(-5) leaves 120, while setCoin(0) stores 0.
   */
  public void setCoin(int coin) {
    if (coin >= 0) {
      this.coin = coin;
    }
  }

  /**
   * Same guard as setCoin for the long balance: setPoint(30) followed by setPoint(-1) keeps 30.
   */
  public void setPoint(long point) {
    if (point >= 0) {
      this.point = point;
    }
  }

  public void setContribute(int contribute) {
    this.contribute = contribute;
  }

  public void setModifyNameTime(int modifyNameTime) {
    this.modifyNameTime = modifyNameTime;
  }

  public void setGameCoinIngot(int gameCoinIngot) {
    this.gameCoinIngot = gameCoinIngot;
  }

  public void setURice(int value) {
    uRice = value;
  }

  public void setGamePoints(int gamePoints) {
    this.gamePoints = gamePoints;
  }

  public String getAppId() {
    return appId;
  }

  public String getAvatar() {
    return avatar;
  }

  public int getBirthday() {
    return birthday;
  }

  public int getCoin() {
    return coin;
  }

  public int getContribute() {
    return contribute;
  }

  public int getGameCoinIngot() {
    return gameCoinIngot;
  }

  public int getGamePoints() {
    return gamePoints;
  }

  public int getModifyNameTime() {
    return modifyNameTime;
  }

  public String getNickname() {
    return nickname;
  }

  public long getPoint() {
    return point;
  }

  public String getRoomId() {
    return roomId;
  }

  public int getSex() {
    return sex;
  }

  public int getURice() {
    return uRice;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isAnchor() {
    return isAnchor;
  }

  /**
   * Lists all fifteen fields for logging. Its order differs from the Parcel order and has no
   * effect on it.
   */
  @Override
  public String toString() {
    return "UserInfo{" +
        "appId='" + appId + '\'' +
        ", nickname='" + nickname + '\'' +
        ", avatar='" + avatar + '\'' +
        ", sex=" + sex +
        ", birthday=" + birthday +
        ", isAnchor=" + isAnchor +
        ", roomId='" + roomId + '\'' +
        ", userId='" + userId + '\'' +
        ", coin=" + coin +
        ", point=" + point +
        ", uRice='" + uRice + '\'' +
        ", gamePoints='" + gamePoints + '\'' +
        ", contribute=" + contribute +
        ", modifyNameTime=" + modifyNameTime +
        ", gameCoinIngot=" + gameCoinIngot +
        '}';
  }
}
