/*
 * Forwards IYZLiveEmbedded calls to an implementation class that is loaded by name when this class
 * initializes, then created lazily and shared through a static field. Each public method except
 * notifyStateChanged first checks checkSdkEnable; if that is false, it logs a label with
 * ERR_DISABLE and returns. Otherwise it fetches getProxy and forwards only when the result is
 * non-null. initialize calls the superclass before the implementation, while clearUserSession
 * calls the implementation first and the superclass last. If the class is missing or cannot be
 * instantiated, getProxy yields null, so forwarded calls do nothing and obtainVisitStudioRoom
 * answers an empty string.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.studio.model.StudioDetails;

import java.util.Map;

/**
 * <p>SDK代理执行尽量模拟动态代理实现, 对外接口部分业务执行仅在公共部分。
 */
class SdkEmbeddedProxy extends SdkEmbeddedSuper implements IYZLiveEmbedded {

  /**
   * Appended after the method label in each disabled-path log line.
   */
  private static final String ERR_DISABLE = "SDK 当前不可用";

  // embedded implementation class, loaded by name
  private static Class<? extends IYZLiveEmbedded> IMPL;

  static {
    // Runs once when this class initializes. If loading fails, IMPL stays null and getProxy
    // returns null for the life of the process.
    try {
      IMPL = (Class<? extends IYZLiveEmbedded>) Class.forName("cn.teldero.livesdk.YZLiveEmbeddedImpl");
    } catch (ClassNotFoundException e) {
      // Only logs; the exception is not rethrown, so this class still loads and its methods fall
      // back to no-ops.
      Logger.e("TeldeRoLive", "SdkEmbeddedProxy => static initializer: \nFail to load class <cn.teldero.livesdk.YZLiveEmbeddedImpl>", e);
    }
  }

  /**
   * Volatile, so the double-checked creation in getProxy publishes a fully constructed instance to
   * other threads.
   */
  private static volatile IYZLiveEmbedded IMPLInstance;

  /**
   * Locks on the class object itself, the same monitor that static synchronized methods of this
   * class would use.
   */
  private static final Object S_LOCK = SdkEmbeddedProxy.class;

  /**
   * SDK初始化，登录
   */
  @Override
  public void initialize(@NonNull Activity activity,
                         String token,
                         String openId,
                         @NonNull Map<String, String> others,
                         @Nullable IYZLiveListener statChange) {
    if (!checkSdkEnable()) {
      // The log label is signIn, not the method name, so search logs for that label.
      Logger.e(String.format("Called %s: %s", "signIn", ERR_DISABLE));
      return;
    }

    // The superclass runs first, so anything it sets up is in place before the implementation's
    // initialize runs.
    super.initialize(activity, token, openId, others, statChange);

    if (getProxy() != null) {
      getProxy().initialize(activity, token, openId, others, statChange);
    }
  }

  /**
   * SDK退出登录
   */
  @Override
  public void clearUserSession() {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "signOut", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().clearUserSession();
    }

    // Reverse order from initialize: the implementation clears its session before the superclass
    // does.
    super.clearUserSession();
  }

  /**
   * SDK设置启动器固定显示
   */
  @Override
  public void toggleLauncherMode(int mode, Point point) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "toggleLauncherFixed", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().toggleLauncherMode(mode, point);
    }
  }

  /**
   * SDK销毁
   */
  @Override
  public void close() {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "release", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().close();
    }
  }

  @Override
  public void removeLive() {
    if (!checkSdkEnable()) {
      // This is the only disabled path in this class that logs at warning level; the others use
      // error.
      Logger.w(String.format("Internal %s: %s", "removeLive", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().removeLive();
    }
  }

  @Override
  public void stopAudio() {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Internal %s: %s", "stopAudio", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().stopAudio();
    }
  }

  @Override
  public void resumeAudio(boolean close) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Internal %s: %s", "checkSdkEnable", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().resumeAudio(close);
    }
  }

  @Override
  public void openHome(Activity activity, String url, String cover) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "openLives", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().openHome(activity, url, cover);
    }
  }

  @Override
  public void resumeEntrance(String url, String cover) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Internal %s: %s", "resumeEntrance", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().resumeEntrance(url, cover);
    }
  }

  @Override
  public void openStudio(Activity activity, String member) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "showLiveStudio", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().openStudio(activity, member);
    }
  }

  @Override
  public void openStudio(Activity activity, StudioDetails cast) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Internal %s: %s", "openStudio", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().openStudio(activity, cast);
    }
  }

  @Override
  public void closeStudio(Activity activity, String member) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "showLiveStudio", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().closeStudio(activity, member);
    }
  }

  @Override
  public void closeStudio(Activity activity, StudioDetails cast) {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Internal %s: %s", "openStudio", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().closeStudio(activity, cast);
    }
  }

  @Override
  public String obtainVisitStudioRoom() {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "getLiveRoomVisit", ERR_DISABLE));
      // Answers an empty string, not null, both when disabled and when no implementation exists.
      return "";
    }

    // getProxy is called twice, and both calls return the same cached instance. If creation fails,
    // the first call returns null and the result is an empty string.
    return getProxy() != null ? getProxy().obtainVisitStudioRoom() : "";
  }

  @Override
  public void closeLiveStudio() {
    if (!checkSdkEnable()) {
      Logger.e(String.format("Called %s: %s", "closeLiveStudio", ERR_DISABLE));
      return;
    }

    if (getProxy() != null) {
      getProxy().closeLiveStudio();
    }
  }

  @Override
  public void notifyStateChanged(Bundle msgData) {
    // No enable check here, unlike every other public forwarding method in this class, so state
    // messages reach the implementation whenever one exists.
    if (getProxy() != null) {
      getProxy().notifyStateChanged(msgData);
    }
  }

  @Nullable
  private IYZLiveEmbedded getProxy() {
    // The class failed to load in the static block, so no instance can ever be made.
    if (IMPL == null) {
      return null;
    }

    // Double-checked locking: the unlocked read keeps the common path free of contention, and the
    // second check inside the lock stops two threads from both creating an instance.
    if (IMPLInstance == null) {
      synchronized (S_LOCK) {
        if (IMPLInstance == null) {
          try {
            // Needs an accessible no-argument constructor. If creation throws, IMPLInstance stays
            // null and the next getProxy call tries again.
            IMPLInstance = IMPL.newInstance();
          } catch (InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
        }
      }
    }

    return IMPLInstance;
  }

  @Override
  protected Application.ActivityLifecycleCallbacks provideLifecycleCallbacks() {
    // Supplies no lifecycle callbacks to the superclass hook.
    return null;
  }

}
