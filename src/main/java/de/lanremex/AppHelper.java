/*
 * Holds process-wide static state: the Application set by init, marker-file flags, a storage
 * directory and lazily fetched Android system services, plus runtime and app-op permission checks
 * and requests. init must run first, since every getter reaches the system through the stored
 * Application and throws on null otherwise. Services are cached in static fields on first use;
 * telephony adds a one-time dual-SIM setup that may swap the cached primary manager for one bound
 * to slot 0's subscription. init calls reset before storing a new Application, and reset clears
 * only part of this state.
 */
package de.lanremex;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public final class AppHelper {

  /**
   * Permissions the app may request, each with its manifest permission string and, for a
   * permission granted through an app-op setting rather than a runtime dialog, the app-op name
   * that isPermissionGranted checks instead.
   */
  public enum Permission2 {
    // @formatter:off
    ACTIVITY_RECOGNITION("android.permission.ACTIVITY_RECOGNITION"),
    ACCESS_BACKGROUND_LOCATION("android.permission.ACCESS_BACKGROUND_LOCATION"),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_PHONE_NUMBERS("android.permission.READ_PHONE_NUMBERS"),
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG),
    GET_ACCOUNTS(Manifest.permission.GET_ACCOUNTS),
    /**
     * Below Android M the permission string is null; requestPermissions then sends the constant's
     * own name, which fromName still resolves because it contains no dot.
     */
    PACKAGE_USAGE_STATS(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Manifest.permission.PACKAGE_USAGE_STATS : null, AppOpsManager.OPSTR_GET_USAGE_STATS),
    // GOOGLE PERMISSIONS:
    GMS_ACTIVITY_RECOGNITION("com.google.android.gms.permission.ACTIVITY_RECOGNITION"),
    ;
    //@formatter: on
    public static final ArrayWrapper<Permission2> ALL = ArrayWrapper.of(Permission2.values());
    public final String permissionName;
    public final String appOpName;

    Permission2(@Nullable String permissionName, @Nullable String appOpName) {
      this.permissionName = permissionName;
      this.appOpName = appOpName;
    }

    Permission2(@NonNull String permissionName) {
      this.permissionName = permissionName;
      this.appOpName = null;
    }

    /**
     * Compares only the text after the last dot with constant names, so
     * "android.permission.READ_PHONE_STATE" and "READ_PHONE_STATE" both give READ_PHONE_STATE.
     * Null, empty or unknown input gives null. A dot at index 0 is not treated as a separator, so
     * ".READ_CALL_LOG" is compared whole and matches nothing.
     */
    @Nullable
    public static Permission2 fromName(@Nullable String name) {
      if (FileUtils.isNullOrEmpty(name))
        return null;
      int dotIdx = name.lastIndexOf('.');
      String permName = dotIdx > 0 ? name.substring(dotIdx + 1) : name;
      for (int i = 0; i < Permission2.ALL.size(); i++) {
        Permission2 pe = Permission2.ALL.get(i);
        if (permName.equals(pe.name()))
          return pe;
      }
      return null;
    }
  }
  public static String appId;
  public static Application application;
  /**
   * debugOn and flagOn are set by init from the presence of debug.on and flag.on files in the
   * storage directory.
   */
  public static boolean debugOn;
  /**
   * Set true by getStorageDir as soon as an external cache directory is obtained, even if the
   * directory then falls back to internal storage.
   */
  public static boolean externalCacheUsed;
  public static boolean flagOn;
  public static TelephonyManager telephonyManager;
  public static TelephonyManager secondTelephonyManager;
  public static ConnectivityManager connectivityManager;
  public static WifiManager wifiManager;
  public static AlarmManager alarmManager;
  public static LocationManager locationManager;
  public static PowerManager powerManager;
  public static AudioManager audioManager;
  public static CameraManager cameraManager;
  public static SensorManager sensorManager;
  public static NetworkStatsManager networkStatsManager;
  public static AppOpsManager appOpsManager;
  public static SubscriptionManager subscriptionManager;
  public static SubscriptionInfo subscriptionInfo;
  public static SubscriptionInfo secondSubscriptionInfo;
  public static boolean telephonyInitialized;
  /**
   * Resolved once by getStorageDir and reused for the life of the process, so the flags read by a
   * later init come from the same directory.
   */
  @Nullable
  public static File storageDir;

  /**
   * Used by init when the Application is not a BaseApplication, so a default AppSettings is still
   * installed; the base constructor receives null, 0 and null for its other arguments.
   */
  public static class DefaultSetup extends BaseApplication<BaseApplication.AppSettings> {
    public DefaultSetup(String appId, String version) {
      super(null, appId, 0, null, version);
      AppSettings appSettings = new BaseApplication.AppSettings();
      install(appSettings);
    }
  }

  public static void init(@Nullable Application applic, String appId, @Nullable String version) {
    // Clearing first means a null Application leaves the helper uninitialized rather than keeping
    // the previous one.
    reset();
    if (applic == null)
      return;
    // application must be set before getStorageDir, which returns null while it is unset.
    application = applic;
    AppHelper.appId = appId;
    // The flags are plain marker files; flag.on in the external cache parent also makes
    // getStorageDir keep that directory.
    flagOn = new File(getStorageDir(), "flag.on").exists();
    debugOn = new File(getStorageDir(), "debug.on").exists();
    BaseApplication<?> baseApp = application instanceof BaseApplication ? (BaseApplication<?>) application : null;
    if (baseApp == null) {
      // The instance is discarded; only its constructor's install call matters here.
      new DefaultSetup(appId, version);
    }
  }

  public static boolean isScreenOn() {
    return getPowerManager().isInteractive();
  }

  /**
   * Each service getter caches its result in a static field on the first call; calling one before
   * init throws because getApplication() returns null.
   */
  public static PowerManager getPowerManager() {
    if (powerManager == null)
      powerManager = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
    return powerManager;
  }

  public static TelephonyManager getPrimaryTelephonyManager() {
    return getTelephonyManager(0);
  }

  public static TelephonyManager getSecondaryTelephonyManager() {
    return getTelephonyManager(1);
  }

  public static AlarmManager getAlarmManager() {
    if (alarmManager == null)
      alarmManager = (AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE);
    return alarmManager;
  }

  public static AppOpsManager getAppOpsManager() {
    if (appOpsManager == null)
      appOpsManager = (AppOpsManager) getApplication().getSystemService(Context.APP_OPS_SERVICE);
    return appOpsManager;
  }

  public static AudioManager getAudioManager() {
    if (audioManager == null)
      audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
    return audioManager;
  }

  public static CameraManager getCameraManager() {
    if (cameraManager == null)
      cameraManager = (CameraManager) getApplication().getSystemService(Context.CAMERA_SERVICE);
    return cameraManager;
  }

  public static ConnectivityManager getConnectivityManager() {
    if (connectivityManager == null)
      connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    return connectivityManager;
  }

  public static LocationManager getLocationManager() {
    if (locationManager == null)
      locationManager = (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
    return locationManager;
  }

  public static SensorManager getSensorManager() {
    if (sensorManager == null)
      sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);
    return sensorManager;
  }

  public static NetworkStatsManager getNetworkStatsManager() {
    if (networkStatsManager == null) {
      networkStatsManager = (NetworkStatsManager) AppHelper.getApplication().getSystemService(Context.NETWORK_STATS_SERVICE);
    }
    return networkStatsManager;
  }

  public static SubscriptionManager getSubscriptionManager() {
    // Stays null below Android 5.1, so callers must handle a null result; initTelephony may also
    // overwrite this field.
    if (subscriptionManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      subscriptionManager = (SubscriptionManager) getApplication().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }
    return subscriptionManager;
  }

  public static WifiManager getWifiManager() {
    if (wifiManager == null)
      wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    return wifiManager;
  }

  @Nullable
  public static File getStorageDir() {
    // Reads the field once into a local, so the fast path returns the cached directory without
    // checking initialization.
    File dir2 = storageDir;
    if (dir2 != null)
      return dir2;
    // Returns null without caching, so a call made after init still resolves the directory.
    if (!isInitialized()) {
      Log.w("FXAappHelper", "Not initialized!");
      return null;
    }
    File dir = null;
    // Try to access the external cache directory:
    try {
      dir = application.getExternalCacheDir();
    } catch (Throwable err) {
      Log2.warning("FXAappHelper", err);
    }
    if (dir != null) {
      AppHelper.externalCacheUsed = true;
      // The parent of the external cache directory is used, one level above the cache folder
      // itself.
      dir = dir.getParentFile();
      dir.mkdirs();
    }
    // The external path is kept only if it already contains flag.on; an external directory without
    // that marker yields the parent of getCacheDir() instead.
    if (dir == null || !new File(dir, "flag.on").exists()) {
      // Fall back to the internal data path:
      dir = application.getCacheDir().getParentFile();
    }
    dir.mkdirs();
    storageDir = dir;
    Log.i("FXAappHelper", "App path: " + storageDir);
    return dir;
  }

  public static boolean isPowerSaveOn() {
    PowerManager pm = getPowerManager();
    return pm.isPowerSaveMode();
  }

  public static TelephonyManager getTelephonyManager(int phoneIdx) {
    // Index 0 is the primary and 1 the secondary phone; the assert only fires when assertions are
    // enabled.
    assert phoneIdx >= 0 && phoneIdx < 2;
    // The default manager must exist before initTelephony runs, because it reads telephonyManager
    // to count phones.
    if (telephonyManager == null)
      telephonyManager = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    initTelephony();
    // Index 1 gives null unless initTelephony found active subscriptions in both SIM slots.
    return phoneIdx == 0 ? telephonyManager : secondTelephonyManager;
  }

  /**
   * Converts constants to permission strings and passes them to requestAppPermissions; a null
   * permissionName falls back to the constant name, so PACKAGE_USAGE_STATS still reaches the
   * app-op branch there.
   */
  public static void requestPermissions(Activity activity, Permission2... permissions) {
    assert activity != null;
    assert !FileUtils.isEmpty2(permissions);
    StringList permList = new StringList(permissions.length);
    for (int i = 0; i < permissions.length; i++) {
      Permission2 perm = permissions[i];
      assert perm != null;
      String permName = perm.permissionName;
      if (permName == null)
        permName = perm.name();
      permList.add(permName);
    }
    requestAppPermissions(activity, permList.getArray());
  }

  public static void requestAppPermissions(Activity activity, String... permissions) {
    assert activity != null;
    assert !FileUtils.isEmpty2(permissions);
    boolean allGranted = true;
    boolean requestPackageUsageStats = false;
    for (int i = 0; i < permissions.length; i++) {
      String perm = permissions[i];
      if (FileUtils.isNullOrEmpty(perm))
        continue;
      Permission2 perm2 = Permission2.fromName(perm);
      // Only PACKAGE_USAGE_STATS is checked through its app op, and each match overwrites the
      // flag, so the last occurrence in the array decides.
      if (perm2 == Permission2.PACKAGE_USAGE_STATS) {
        requestPackageUsageStats = !isPermissionGranted(perm2);
      } else {
        // Before Android M, or when the app targets a lower level, runtime permissions count as
        // granted and are skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)
          continue;
        // A single denied permission is enough for the whole array to be requested below.
        allGranted &= ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED;
      }
    }
    // The usage access settings are opened only once, marked by a file in the external cache,
    // or in the internal cache when the external one is unavailable
    if (requestPackageUsageStats) {
      File cacheDir = getApplication().getExternalCacheDir();
      if (cacheDir == null)
        cacheDir = getApplication().getCacheDir();
      File f = new File(cacheDir, "ACTION_USAGE_ACCESS_SETTINGS");
      if (!f.exists()) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        activity.startActivity(intent);
        try {
          // The marker is created after the settings screen opens; a failure to create it is only
          // logged, so the screen may open again on a later call.
          f.createNewFile();
        } catch (Throwable e) {
          Log2.warning("FXAappHelper", e);
        }
      }
    }
    // The full original array is passed, including PACKAGE_USAGE_STATS and any empty entries, not
    // only the denied permissions.
    if (!allGranted) {
      // The request code is what the activity's permission result callback receives.
      ActivityCompat.requestPermissions(activity, permissions, NCmqHelper.PERMISSION_REQ_CODE);
    }
  }

  /**
   * Permissions with an app-op name are checked through AppOpsManager and count as granted only in
   * MODE_ALLOWED; the others use the runtime check, which is treated as granted before Android M
   * or for pre-M targets. The app-op path reads application directly, so it needs init too.
   */
  public static boolean isPermissionGranted(Permission2 permission) {
    if (FileUtils.isNullOrEmpty(permission.appOpName)) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)
        return true;
      else
        return ContextCompat.checkSelfPermission(getApplication(), permission.permissionName) == PackageManager.PERMISSION_GRANTED;
    } else {
      return getAppOpsManager().checkOpNoThrow(permission.appOpName, android.os.Process.myUid(), application.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
  }

  /**
   * This runs at most once successfully. Pre-N or single-SIM devices are marked done at once. A
   * missing phone permission returns without marking done, so a later call retries.
   * READ_PHONE_STATE is required on every API level.
   */
  public static void initTelephony() {
    if (telephonyInitialized)
      return;
    // Reads telephonyManager, so it must already be set; getTelephonyManager does that before
    // calling here.
    boolean ok = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && telephonyManager.getPhoneCount() >= 2;
    if (!ok) {
      telephonyInitialized = true;
      return;
    }
    if (!isPermissionGranted(Permission2.READ_PHONE_STATE))
      return;
    try {
      subscriptionManager = SubscriptionManager.from(getApplication());
      subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
      secondSubscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1);
      // Both slots need an active subscription; otherwise telephonyManager stays the default
      // manager and secondTelephonyManager stays null.
      if (subscriptionInfo != null && secondSubscriptionInfo != null) {
        int firstSubId = subscriptionInfo.getSubscriptionId();
        int secondSubId = secondSubscriptionInfo.getSubscriptionId();
        // Both per-subscription managers are derived from the default one, held here before
        // telephonyManager is replaced.
        TelephonyManager mainTelephonyManager = telephonyManager;
        telephonyManager = mainTelephonyManager.createForSubscriptionId(firstSubId);
        secondTelephonyManager = mainTelephonyManager.createForSubscriptionId(secondSubId);
      }
    } catch (Throwable err) {
      Log2.warning("FXAappHelper", "_checkTM: %s", err.getMessage());
    } finally {
      // Marked done even when a call above throws, so a failed setup is not retried.
      telephonyInitialized = true;
    }
  }

  /**
   * Clears only these fields. The other cached services, storageDir and the other flags survive a
   * reset.
   */
  public static void reset() {
    telephonyManager = null;
    secondTelephonyManager = null;
    telephonyInitialized = false;
    connectivityManager = null;
    wifiManager = null;
    alarmManager = null;
    locationManager = null;
    application = null;
    appId = null;
  }

  public static Application getApplication() {
    return application;
  }

  public static String getAppId() {
    return appId;
  }

  public static boolean isDebug() {
    return debugOn;
  }

  public static boolean isExternalCacheUsed() {
    return externalCacheUsed;
  }

  public static boolean isFlagOn() {
    return flagOn;
  }

  /**
   * True from a successful init until the next reset.
   */
  public static boolean isInitialized() {
    return application != null;
  }
}
