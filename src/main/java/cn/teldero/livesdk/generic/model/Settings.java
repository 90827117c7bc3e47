/*
 * Holds playback and window options as integer flags, each mapped to a JSON key, plus two local
 * booleans. isAutoPlayNoWlan and isInPlay combine them: either the integer equals 1 or the local
 * flag is true.
 */
package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

@Keep
public class Settings implements Parcelable {

  /**
   * The JSON key "internet" feeds this field, and isAutoPlayNoWlan compares it with 1.
   */
  @JSONField(name = "internet") private int isAutoPlay;
  @JSONField(name = "small_window") private int isSmallWindow;
  @JSONField(name = "backstage") private int isBackstage;
  @JSONField(name = "inplay") private int isInPlay;
  @JSONField(name = "minitype") private int miniType;

  private boolean autoPlayNoWlan;//是否支持非wifi播放
  private boolean inPlay;//是否支持游戏

  public Settings() {
  }

  private Settings(Parcel in) {
    isAutoPlay = in.readInt();
    isSmallWindow = in.readInt();
    isBackstage = in.readInt();
    isInPlay = in.readInt();
    miniType = in.readInt();
  }

  /**
   * Writes the five integers in declaration order; the Parcel constructor reads them back in the
   * same order, so the two must change together.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(isAutoPlay);
    dest.writeInt(isSmallWindow);
    dest.writeInt(isBackstage);
    dest.writeInt(isInPlay);
    dest.writeInt(miniType);
  }

  public void setIsAutoPlay(int isAutoPlay) {
    this.isAutoPlay = isAutoPlay;
  }

  public void enableAutoplayNoWlan(boolean flag) {
    autoPlayNoWlan = flag;
  }

  /**
   * Does the same as setInPlay: either one sets the local flag that isInPlay ORs with the JSON
   * value.
   */
  public void enableInplay(boolean flag) {
    inPlay = flag;
  }

  public void setIsSmallWindow(int isSmallWindow) {
    this.isSmallWindow = isSmallWindow;
  }

  public void setIsBackstage(int isBackstage) {
    this.isBackstage = isBackstage;
  }

  public void setInPlay(boolean flag) {
    inPlay = flag;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Settings> CREATOR = new Creator<Settings>() {
    @Override
    public Settings createFromParcel(Parcel source) {
      return new Settings(source);
    }

    @Override
    public Settings[] newArray(int size) {
      return new Settings[size];
    }
  };

  public int getIsAutoPlay() {
    return isAutoPlay;
  }

  public int getIsBackstage() {
    return isBackstage;
  }

  public int getIsInPlay() {
    return isInPlay;
  }

  public int getIsSmallWindow() {
    return isSmallWindow;
  }

  public int getMiniType() {
    return miniType;
  }

  /**
   * With isAutoPlay 0 and autoPlayNoWlan true this gives true. With isAutoPlay 1 it is true
   * whatever the flag. Any other value, such as 2, counts as off.
   */
  public boolean isAutoPlayNoWlan() {
    return autoPlayNoWlan || isAutoPlay == 1;
  }

  /**
   * Same rule as isAutoPlayNoWlan, built from isInPlay == 1 or the local inPlay flag.
   */
  public boolean isInPlay() {
    return inPlay || isInPlay == 1;
  }

  public void setMiniType(int value) {
    miniType = value;
  }
}
