/*
 * Declares the message channel between the SDK and a live module: int codes for the what argument,
 * action and state strings, and three methods. attachLiveModule takes the module, and sendMessage
 * posts a code with an optional Bundle, either at once or at a given uptime in milliseconds.
 */
package cn.teldero.livesdk;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.generic.view.IYZLiveModule;

/**
 * <p>TeldeRo-Live SDK 公共消息定义
 */
public interface ILiveModuleBridge {
  /**
   * Int codes for sendMessage's what argument, written in a mix of decimal and hex. They are all
   * distinct: 32, 285, 570, 571, 622, 921, 909, 1002 and 577 in decimal.
   */
  int OPEN_LIVE_HOME = 32;

  int RESUME_LAUNCHER = 285;

  /**
   * 0x23A is 570, and CLOSE_LIVE_STUDIO on the next code line is 0x23B, which is 571.
   */
  int OPEN_LIVE_STUDIO = 0x23A;

  int CLOSE_LIVE_STUDIO = 0x23B;

  int UNSUBSCRIBE_CONN_CHANGE = 0x26E;

  int SUBSCRIBE_CONN_CHANGE = 0x399;

  int NOTIFICATION_STATE_CHANGED = 0x38D;

  int NOTIFICATION_RECHANGE = 0x3EA;

  /**
   * 0x241 is 577 in decimal.
   */
  int RESUME_LIVE_HOME = 0x241;

  /**
   * Shared action string. The STATE_ and NOTI_ACTION_ strings below use the same
   * "cn.teldero.sdk.live." prefix.
   */
  String NOTIFICATION_ACTION = "cn.teldero.sdk.live.NOTIFICATION_ACTION";

  /**
   * 启动器播放中
   */
  String STATE_LAUNCHER_PLAYING = "cn.teldero.sdk.live.STATE_LAUNCHER_PLAYING";

  /**
   * 大厅出现
   */
  String STATE_LIVE_HOME_VISIBLE = "cn.teldero.sdk.live.STATE_LIVE_HOME_VISIBLE";

  /**
   * 启动器悬浮显示
   */
  String STATE_LAUNCHER_VISIBLE = "cn.teldero.sdk.live.STATE_LAUNCHER_VISIBLE";

  /**
   * 直播间播放器启动打开
   */
  String STATE_LIVE_STUDIO_PLAYING = "cn.teldero.sdk.live.STATE_LIVE_PLAYING";

  /**
   * 直播间出现
   */
  String STATE_LIVE_STUDIO_VISIBLE = "cn.teldero.sdk.live.STATE_LIVE_STUDIO_VISIBLE";

  /**
   * 启动器显示状态改变
   */
  String NOTI_ACTION_LAUNCHER_VISIBILITY = "cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_VISIBILITY";

  /**
   * 启动器播放状态改变
   */
  String NOTI_ACTION_LAUNCHER_PLAYING = "cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_AUDIO_PLAYING";

  /**
   * 大厅显示状态改变
   */
  String NOTI_ACTION_LIVE_HOME_VISIBILITY = "cn.teldero.sdk.live.NOTIFICATION_LIVE_HOME_VISIBILITY";

  /**
   * 直播间显示状态改变
   */
  String NOTI_ACTION_LIVE_STUDIO_VISIBILITY = "cn.teldero.sdk.live.NOTIFICATION_LIVE_STUDIO_VISIBILITY";


  /**
   * 绑定直播模块
   */
  void attachLiveModule(IYZLiveModule liveModule);

  /**
   * 发送消息到模块
   */
  void sendMessage(int what, @Nullable Bundle data);

  /**
   * 定时发送消息到模块
   */
  void sendMessage(int what, long uptimeMillis, @Nullable Bundle data);
}
