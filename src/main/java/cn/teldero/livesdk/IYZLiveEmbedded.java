/*
 * Declares the SDK's public entry points: login and config setup, session clearing, launcher mode,
 * audio control, opening and closing the home and studio screens, state notifications, network
 * listener subscription and an availability check. The nested SdkEmbeddedSimple implements every
 * method as a no-op. Its three queries answer null for the visited room, null for the attached
 * Activity and false for checkSdkEnable, so code holding it gets no behaviour and reports the SDK
 * as unavailable.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.common.listener.NetStateChangeListener;
import cn.teldero.livesdk.studio.model.StudioDetails;

import java.util.Map;

/**
 * <p>声明SDK对外提供接口
 */
interface IYZLiveEmbedded {

  /**
   * 初始化登录用户信息
   * <pre>
   *   openId  业务侧提供的对外用户标识
   * </pre>
   */
  void initialize(
    @NonNull Activity activity,
    String token,
    String openId,
    @NonNull Map<String, String> others,
    @Nullable IYZLiveListener statChange
  );

  /**
   * Takes a plain Context rather than the Activity that initialize needs, so it does not depend on
   * a screen being shown.
   */
  void initConfigs(
    @NonNull Context context,
    String appHash,
    String statisticsHash,
    String activityHash,
    String sn,
    String channelInfo
  );

  /**
   * 清空当前用户
   */
  void clearUserSession();

  /**
   * 设置启动器位置
   */
  void toggleLauncherMode(int mode, Point point);

  /**
   * 释放启动器资源
   */
  void close();

  /**
   * 移除直播
   */
  void removeLive();

  /**
   * 停止播放直播音频
   */
  void stopAudio();

  /**
   * 恢复直播音频播放
   */
  void resumeAudio(boolean close);

  /**
   * 打开直播大厅
   * <pre>
   *   提供业务侧默认播客资源
   * </pre>
   */
  void openHome(Activity activity, String url, String cover);

  /**
   * 展示启动器
   * <pre>
   *   提供业务侧默认播客资源
   * </pre>
   */
  void resumeEntrance(String url, String cover);

  /**
   * 打开指定直播间
   */
  void openStudio(Activity activity, String member);

  /**
   * 打开直播间
   */
  void openStudio(Activity activity, StudioDetails cast);


  /**
   * 关闭直播间
   */
  void closeStudio(Activity activity, String member);

  /**
   * 关闭直播间
   */
  void closeStudio(Activity activity, StudioDetails cast);

  /**
   * 对外接口<获取当前访问的直播间>
   */
  String obtainVisitStudioRoom();

  /**
   * 对外接口<关闭直播间>
   */
  void closeLiveStudio();

  /**
   * 接收状态变化消息
   */
  void notifyStateChanged(Bundle data);

  /**
   * Enable log [only for debug]
   */
  void enableLiveDebug(boolean flag, int level);

  /**
   * Registers a NetStateChangeListener. unSubscribeNetworkChange below takes the same listener
   * type to remove it.
   */
  void subscribeNetworkChange(NetStateChangeListener listener);

  void unSubscribeNetworkChange(NetStateChangeListener listener);

  void stashStudioRoom(StudioDetails cast);

  void clickRechange();

  /**
   * May return null. SdkEmbeddedSimple returns null here, so callers must null-check before using
   * the Activity.
   */
  Activity curAttachedActivity();

  /**
   * SDK对外是否可调用
   *
   * @return True 可用
   */
  boolean checkSdkEnable();

  /**
   * [SDK Disabled] SDK当前不可用
   */
  class SdkEmbeddedSimple implements IYZLiveEmbedded {

    /**
     * Ignores every argument, including statChange, so no status callback ever reaches that
     * listener through this class.
     */
    @Override
    public void initialize(@NonNull Activity activity,
                           String token,
                           String openId,
                           @NonNull Map<String, String> others,
                           @Nullable IYZLiveListener statChange) {

    }

    @Override
    public void clearUserSession() {

    }

    @Override
    public void toggleLauncherMode(int mode, Point point) {

    }

    @Override
    public void close() {

    }

    @Override
    public void removeLive() {

    }

    @Override
    public void stopAudio() {

    }

    /**
     * The parameter is named open here but close in the interface. Java matches overrides by
     * parameter types only, so the name has no effect.
     */
    @Override
    public void resumeAudio(boolean open) {

    }

    @Override
    public void openHome(Activity activity, String url, String cover) {

    }

    @Override
    public void resumeEntrance(String url, String cover) {

    }

    @Override
    public void openStudio(Activity activity, String member) {

    }

    @Override
    public void openStudio(Activity activity, StudioDetails cast) {

    }

    @Override
    public void closeStudio(Activity activity, String member) {

    }

    @Override
    public void closeStudio(Activity activity, StudioDetails cast) {

    }

    @Override
    public String obtainVisitStudioRoom() {
      // Returns null, whereas SdkEmbeddedProxy answers an empty string when disabled, so callers
      // of the interface must handle both.
      return null;
    }

    @Override
    public void closeLiveStudio() {

    }

    @Override
    public void enableLiveDebug(boolean flag, int level) {

    }

    /**
     * Drops the state Bundle, so nothing reacts to state changes while this implementation is in
     * use.
     */
    @Override
    public void notifyStateChanged(Bundle msgData) {

    }

    @Override
    public void subscribeNetworkChange(NetStateChangeListener listener) {
    }

    @Override
    public void unSubscribeNetworkChange(NetStateChangeListener listener) {

    }

    @Override
    public void stashStudioRoom(StudioDetails cast) {

    }

    @Override
    public void clickRechange() {

    }

    @Override
    public Activity curAttachedActivity() {
      return null;
    }

    @Override
    public boolean checkSdkEnable() {
      // Reports the SDK as unavailable, which matches every other method here doing nothing.
      return false;
    }

    /**
     * Discards all five configuration strings and the Context. None of them are stored.
     */
    @Override
    public void initConfigs(
      @NonNull Context context,
      String appHash,
      String statisticsHash,
      String activityHash,
      String sn,
      String channelInfo
    ) {

    }
  }

}
