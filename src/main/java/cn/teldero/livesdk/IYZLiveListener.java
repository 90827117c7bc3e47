package cn.teldero.livesdk;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * <p>直播状态接口
 */
public interface IYZLiveListener {

  /**
   * 登陆成功
   */
  int TELDERO_LIVE_LOGGED_IN = 101;

  /**
   * 登录异常
   */
  int TELDERO_LIVE_LOGIN_FAILURE = 102;

  /**
   * 关闭直播大厅
   */
  @Deprecated
  int TELDERO_LIVE_CLOSE_CAROUSEL = 104;

  /**
   * 打开直播大厅
   */
  int TELDERO_LIVE_OPEN_CAROUSEL = 103;

  /**
   * 打开直播间
   */
  int TELDERO_LIVE_OPEN_STUDIO = 105;

  /**
   * 最小化直播界面
   */
  int TELDERO_LIVE_MINIMIZE = 106;

  /**
   * 关闭直播界面
   */
  int TELDERO_LIVE_CLOSED = 107;

  /**
   * 关闭直播间
   */
  int TELDERO_LIVE_CLOSE_STUDIO = 109;

  /**
   * 已退出登陆
   */
  int TELDERO_LIVE_LOGOUT = 108;

  /**
   * Deprecated codes such as 501, 409 and 104 still belong to the stat values listed for
   * onLiveStatChanged. Handlers switching on stat need a default case for them. New codes must not
   * reuse any of these values, because all statuses share one int range.
   */
  @Deprecated
  int TELDERO_LIVE_AND_PLAY = 501;

  /**
   * 打开直播
   * <pre>
   *   打开直播大厅
   *   打开直播间
   *   恢复直播
   * </pre>
   */
  @Deprecated
  int TELDERO_LIVE_OPENED = 409;

  /**
   * 打开启动器
   */
  int TELDERO_LIVE_FLOAT_LAUNCHER_SHOW = 901;

  /**
   * 关闭启动器
   */
  int TELDERO_LIVE_FLOAT_LAUNCHER_HIDE = 902;

  /**
   * 点击回调
   */
  void onClickRechange();

  /**
   * 直播状态变化
   * <pre>
   * {@link #TELDERO_LIVE_LOGGED_IN} <登录成功>
   * {@link #TELDERO_LIVE_LOGOUT}
   *
   * {@link #TELDERO_LIVE_MINIMIZE}
   * {@link #TELDERO_LIVE_AND_PLAY}
   * {@link #TELDERO_LIVE_OPENED}
   *
   * {@link #TELDERO_LIVE_CLOSE_STUDIO}
   * {@link #TELDERO_LIVE_CLOSE_CAROUSEL}
   *
   * {@link #TELDERO_LIVE_OPEN_CAROUSEL}
   * {@link #TELDERO_LIVE_OPEN_STUDIO}
   *
   * {@link #TELDERO_LIVE_FLOAT_LAUNCHER_SHOW}
   * {@link #TELDERO_LIVE_FLOAT_LAUNCHER_HIDE}
   * </pre>
   */
  void onLiveStatChanged(int stat, @Nullable Bundle data);

  /**
   * (Deprecated) 启动器是否显示
   */
  @Deprecated
  void onToggleLiveLauncher(boolean stat);
}
