/*
 * Holds per-session SDK data as a lazily created singleton: app id and key, channel info, user and
 * device values, login and invite state, timing marks and a session id. Each new instance
 * registers itself with SdkLifeCycle's destroy list, so onDestroy calls dispose, which nulls the
 * singleton; the next getInstance builds a fresh, empty session. Fields are plain and
 * unsynchronized, so callers read whatever was last set.
 */
package com.weldeno.lifecycle;

import com.weldeno.api.WeldeNo;
import com.weldeno.sdkinfo.SourceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SdkSession implements Disposable {
   private static volatile SdkSession instance;
   private SourceInfo channelInfo;
   private String userId;
   private String deviceNo;
   private String regName;
   private String smsNumber;
   private boolean guestMode;
   private boolean oneKeyAuthOpened;
   int loginPlan;
   int loginPlanSub;
   boolean regAuthDialog;
   private boolean floatBallShown;
   private boolean switchEnabled;
   private Runnable switchTask;
   private long startTime;
   /**
    * Created on the first recordTime; a key never recorded reads as 0.
    */
   private Map<String, Long> recordedTimes;
   String inviteCode;
   String wzInviteCode;
   boolean notchScreen;
   private int orientation;
   private int appId;
   private String appKey;
   /**
    * 0 means not yet assigned; see getSessionId.
    */
   long sessionId;

   /**
    * Registration in the constructor puts every instance on the destroy list, including ones
    * created after an earlier dispose.
    */
   private SdkSession() {
      SdkLifeCycle.getInstance().addDestroyDisposable(this);
   }

   public static SdkSession getInstance() {
      if (instance == null) {
         synchronized (SdkSession.class) {
            if (instance == null) {
               instance = new SdkSession();
            }
         }
      }

      return instance;
   }

   public void setOrientation(int orientation) {
      this.orientation = orientation;
   }

   public void setAppId(int appId) {
      this.appId = appId;
   }

   public void setAppKey(String appKey) {
      this.appKey = appKey;
   }

   public void setChannelInfo(SourceInfo channelInfo) {
      this.channelInfo = channelInfo;
   }

   /**
    * With no channel info set, the rate is 0.0; otherwise it is the channel's version field.
    */
   public float getChannelRate() {
      return this.channelInfo != null ? this.channelInfo.version : 0.0F;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   public void setDeviceNo(String deviceNo) {
      this.deviceNo = deviceNo;
   }

   public void setRegName(String regName) {
      this.regName = regName;
   }

   public void setSmsNumber(String smsNumber) {
      this.smsNumber = smsNumber;
   }

   public void setGuestMode(boolean guestMode) {
      this.guestMode = guestMode;
   }

   public void markOneKeyAuthOpened(boolean succeeded) {
      this.oneKeyAuthOpened = true;
   }

   public void setLoginPlan(int loginPlan) {
      this.loginPlan = loginPlan;
   }

   public void setLoginPlanSub(int loginPlanSub) {
      this.loginPlanSub = loginPlanSub;
   }

   public void setRegAuthDialog(boolean regAuthDialog) {
      this.regAuthDialog = regAuthDialog;
   }

   @Override
   public void dispose() {
      // Only drops the static reference; callers still holding this object keep its values, while
      // getInstance returns a new one.
      synchronized (SdkSession.class) {
         instance = null;
      }
   }

   public void setFloatBallShown(boolean floatBallShown) {
      this.floatBallShown = floatBallShown;
   }

   public void setSwitchEnabled(boolean switchEnabled) {
      this.switchEnabled = switchEnabled;
   }

   public void setSwitchTask(Runnable switchTask) {
      this.switchTask = switchTask;
   }

   public void markStartTime() {
      this.startTime = System.currentTimeMillis();
   }

   /**
    * Recording the same key again overwrites its earlier time.
    */
   public void recordTime(String key) {
      if (this.recordedTimes == null) {
         this.recordedTimes = new HashMap<>();
      }

      this.recordedTimes.put(key, System.currentTimeMillis());
   }

   public long getRecordedTime(String key) {
      return this.recordedTimes != null && this.recordedTimes.containsKey(key) ? this.recordedTimes.get(key) : 0L;
   }

   public void setInviteCode(String inviteCode) {
      this.inviteCode = inviteCode;
   }

   public void setWzInviteCode(String wzInviteCode) {
      this.wzInviteCode = wzInviteCode;
   }

   // Lazily built from the current time plus a random offset below one second.
   public long getSessionId() {
      // For example, with the clock at 5000 and a random value of 250, the id becomes 5250 and
      // stays fixed for this session. It is rebuilt only if the field is 0 again.
      if (this.sessionId == 0L) {
         this.sessionId = System.currentTimeMillis() + new Random().nextInt(1000);
      }

      return this.sessionId;
   }

   public void setNotchScreen(boolean notchScreen) {
      this.notchScreen = notchScreen;
   }

   public boolean isNotchScreen() {
      return this.notchScreen;
   }

   public int getSdkVersion() {
      return 5007003;
   }

   public int getOrientation() {
      return this.orientation;
   }

   /**
    * Compared with the LANDSCAPE constant; any other orientation value, including the default 0
    * when none was set, counts as not landscape.
    */
   public boolean isLandscape() {
      return this.orientation == WeldeNo.LANDSCAPE;
   }

   public int getAppId() {
      return this.appId;
   }

   public String getAppKey() {
      return this.appKey;
   }

   public int getApiLevel() {
      return 1;
   }

   public SourceInfo getChannelInfo() {
      return this.channelInfo;
   }

   public String getUserId() {
      return this.userId;
   }

   public String getDeviceNo() {
      return this.deviceNo;
   }

   public String getRegName() {
      return this.regName;
   }

   public String getSmsNumber() {
      return this.smsNumber;
   }

   public boolean isGuestMode() {
      return this.guestMode;
   }

   public boolean isOneKeyAuthOpened() {
      return this.oneKeyAuthOpened;
   }

   public int getLoginPlan() {
      return this.loginPlan;
   }

   public int getLoginPlanSub() {
      return this.loginPlanSub;
   }

   public boolean isRegAuthDialog() {
      return this.regAuthDialog;
   }

   public boolean isFloatBallShown() {
      return this.floatBallShown;
   }

   public boolean isSwitchEnabled() {
      return this.switchEnabled;
   }

   public Runnable getSwitchTask() {
      return this.switchTask;
   }

   public long getStartTime() {
      return this.startTime;
   }

   public String getInviteCode() {
      return this.inviteCode;
   }

   public String getWzInviteCode() {
      return this.wzInviteCode;
   }
}
