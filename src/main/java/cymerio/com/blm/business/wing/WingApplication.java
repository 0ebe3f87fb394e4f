/*
 * Runs per-process setup for the app: in the main process a crash-loop guard runs first, then the
 * map engine, preference stores, storage paths, trace logging and the LifecycleHub are
 * initialised, and unless the guard aborts, every process then starts and readies the hub and
 * calls the onApplicationCreate hook. Subclasses customise through onApplicationCreate,
 * onAttachBaseContext and onApplicationTerminate because attachBaseContext and onTerminate are
 * final. Flags read from the cloud config store decide whether the Leoric resident service and the
 * debugger checks run. initLibsg wires a detection listener that reports through NativeReporter,
 * and the register/unregister overrides route callbacks to whichever Application owns the base
 * context.
 */
package cymerio.com.blm.business.wing;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.JUDj.longju.driver.common.R;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.leoric.Leoric;
import com.autonavi.leoric.LeoricConfigs;
import com.autonavi.leoric.ResidentService;
import com.marswin89.marsdaemon.DaemonClient;
import com.sg.SGCheckListener;
import com.sg.SGImp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityTracker;
import unnamed.AppDataManager;
import unnamed.AuiEngineInit;
import unnamed.ContextHolder;
import unnamed.DebugGuard;
import unnamed.LifecycleHub;
import unnamed.LifecycleListener;
import unnamed.MapInitializer;
import unnamed.NativeReporter;
import unnamed.PathManager;
import unnamed.PrefStore;
import unnamed.ProcessUtils;
import unnamed.SafeGuardRunnable;
import unnamed.StartupTask;
import unnamed.StartupTrace;
import unnamed.StorageRootResolver;
import unnamed.TraceLog;

public class WingApplication extends Application {

  public final int appNameResId = R.string.old_app_name;
  /**
   * 应用是否已经启动的标志
   */
  private boolean isAppLaunched = false;

  public static boolean startAPP = false;
  public static int encryptType = 0;
  public static boolean isColdStartApp = false;
  public static boolean isInColdAutoPageScreen = false;

  /**
   * Starts and readies the hub only if onCreate has not already done so, for example after the
   * crash guard returned early; the flag keeps the pair from running twice.
   */
  protected final void restart() {
    if (!isAppLaunched) {
      LifecycleHub.getInstance().start();
      LifecycleHub.getInstance().ready();
      isAppLaunched = true;
    }
  }

  //自定义Oncreate方法供内部使用，子类可覆写
  public void onApplicationCreate() {
  }

  public void onAttachBaseContext(Context base) {
  }

  //判断main进程是否ready
  public boolean isMainAppReady() {
    return true;
  }

  /**
   * Defaults to true and is overwritten from cloud config only in the main process, so other
   * processes keep true and may still start Leoric below.
   */
  private boolean isStartLeoric = true;

  @Override
  public void onCreate() {
    super.onCreate();
    boolean mainProcess = isMainProcess();
    // 防重启
    if (mainProcess) {
      // Crash guard: counts launches whose dump timestamp falls within 15 seconds after the
      // previously recorded launch time.
      SharedPreferences sp = getSharedPreferences("crash_record", Context.MODE_PRIVATE);
      int crash = sp.getInt("crash_count", 0);
      long launchTime = sp.getLong("launch_time", 0L);

      PrefStore dumpStore = new PrefStore("dumpcrash_pref");
      // The stored value is a string timestamp with "0" meaning no dump; a stored value that is
      // not a number throws NumberFormatException out of onCreate.
      long dumpTime = Long.parseLong(dumpStore.getString("dumpcrash_starttime", "0"));

      boolean skipStartup = false;
      // Example: launch at 100000 ms and dump at 105000 ms gives a gap of 5000, inside 0..15000,
      // so the else branch counts a crash; a gap of 20000, a negative gap or no dump resets the
      // count to 0.
      if (dumpTime == 0 || dumpTime - launchTime > 15 * 1000 || dumpTime - launchTime < 0
              || dumpTime - launchTime > 15 * 1000) {
        sp.edit().putInt("crash_count", 0).putLong("launch_time", System.currentTimeMillis())
                .apply();
        skipStartup = false;
      } else {
        crash += 1;
        // The count reaching 3 sets the skip flag; the launch time is still refreshed so the next
        // gap is measured from this launch.
        skipStartup = crash >= 3;
        sp.edit().putInt("crash_count", crash).putLong("launch_time", System.currentTimeMillis())
                .apply();
      }

      // Returning here skips all later setup, including hub start and onApplicationCreate, and
      // leaves isAppLaunched false.
      if (skipStartup) {
        return;
      }
      new StartupTask().run(this);
    }
    // 防重启结束
    if (mainProcess) {
      isColdStartApp = true;
      StartupTrace.mark("WingApplication.onCreate");

      // 初始化Map基础信息
      MapInitializer.config = new MapInitializer.Config(this);
      // The static flag keeps the engine from being initialised twice within one process.
      if (!AuiEngineInit.initialized) {
        AuiEngineInit.initAuiEngine(this);
        AuiEngineInit.initialized = true;
      }

      StartupTrace.mark("WingApplication.onCreate  AjxInit.initAuiEngine");
    }

    if (mainProcess) {
      // The property, map and route stores are attached to the shared AppDataManager here; oneTime
      // records the current launch time in the property store.
      AppDataManager.getInstance().propertyStore = new PrefStore(
              PrefStore.Keys.save_property_data);
      AppDataManager.getInstance().mapStore = new PrefStore(
              PrefStore.Keys.save_map_data);
      AppDataManager.getInstance().routeStore = new PrefStore(
              PrefStore.Keys.naviRoutePaths);
      AppDataManager.getInstance().propertyStore.putLong("oneTime",
              System.currentTimeMillis());

      // The daemon starts only when the remote package type is 1.
      if (RemotePackageConfig.getType(this) == 1) {
        DaemonClient.startDaemon(this);
      }
    }

    if (mainProcess) {
      // init筑路存储路径
      PathManager pathManager = PathManager.getInstance();
      pathManager.context = getApplicationContext();
      pathManager.preferences = pathManager.context.getSharedPreferences("base_path", Context.MODE_PRIVATE);
      pathManager.defaultRootPath = StorageRootResolver.getDefaultRootPath(pathManager.context);
      Logs.d("PathManager", "init--mDefaultRootPath=" + pathManager.defaultRootPath);
      // A path saved under the old key is copied to both the offline and drive-voice paths, then
      // the key is removed so the migration happens only once.
      String oldVersionPath = pathManager.preferences.getString("offline_data_storage", "");
      Logs.d("PathManager", "init--oldVersionPath=" + oldVersionPath);
      // 迁移旧版本保存的离线数据路径
      if (!TextUtils.isEmpty(oldVersionPath)) {
        pathManager.setPath(PathManager.PathType.OFFLINE, oldVersionPath);
        pathManager.setPath(PathManager.PathType.DRIVE_VOICE, oldVersionPath);
        SharedPreferences.Editor editor = pathManager.preferences.edit();
        editor.remove("offline_data_storage");
        editor.apply();
      }
      registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    if (mainProcess) {
      PrefStore prefStore = new PrefStore(PrefStore.Keys.APP_Cloud_Config);
      // Missing keys leave Leoric off (false) and the debugger checks off (0).
      isStartLeoric = prefStore.getBoolean(
              "androidNativeLeoricEnabled", false);
      needCheckDebugModel = prefStore.getInt("checkDebugEnabled", 0);
    }
    if (mainProcess) {
      TraceLog.init();
      TraceLog.start();
      TraceLog.enable();
      // Hub init runs only in the main process, while start and ready below run in every process
      // that reaches them.
      LifecycleHub.getInstance().init();
    }

    if (isStartLeoric && RemotePackageConfig.getType(this) == 1) {
      startLeoric(this);
    }

    LifecycleHub.getInstance().start();
    LifecycleHub.getInstance().ready();
    // Setting the flag here turns a later restart() call into a no-op.
    isAppLaunched = true;

    // 供子类实现
    onApplicationCreate();
    // With checks enabled, the process exits at once when the app is debuggable or a debugger is
    // attached, and SafeGuardRunnable runs on its own named thread between the two checks.
    if (needCheckDebugModel == 1) {
      if (DebugGuard.checkDebuggable(this)) {
        System.exit(0);
      }
      new Thread(new SafeGuardRunnable(), "SafeGuardThread").start();
      if (DebugGuard.checkDebugger()) {
        System.exit(0);
      }
    }
  }

  /**
   * Set only in the main process from cloud config; other processes keep 0 and skip the checks.
   */
  private int needCheckDebugModel = 0;

  private void startLeoric(final Context context) {
    // The resident service runs in a separate process named after the package with a ":resident"
    // suffix, and the boot listener starts that same service.
    LeoricConfigs.Config config = new LeoricConfigs.Config(context.getPackageName() + ":resident", ResidentService.class.getCanonicalName());
    LeoricConfigs configs = new LeoricConfigs(config);
    configs.setOnBootReceivedListener(new LeoricConfigs.OnBootReceivedListener() {
      @Override
      public final void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ResidentService.class));
      }
    });
    Leoric.init(context, configs);
  }

  @Override
  public final void attachBaseContext(Context base) {

    super.attachBaseContext(base);
    // MultiDex is installed right after the base context is attached and before the subclass hook,
    // so classes in secondary dex files are loadable by the time the hook runs.
    MultiDex.install(this);
    // The hook receives the application itself, not the base argument.
    onAttachBaseContext(this);
    ContextHolder.getInstance().application = this;
  }

  public final boolean isMainProcess() {
    return ProcessUtils.isMainProcess();
  }


  public static SGImp mSGImp;
  public static boolean hasInitedLibsg = false;

  public void initLibsg(final Context context) {
    // The listener maps each check type to a report: simulator and debug checks send a type-only
    // JSON object under antiDebug, and the Java hook check sends the non-system packages it was
    // given under javaHook.
    mSGImp = SGImp.getInstance(new SGCheckListener() {
      @Override
      public final void getCheckResult(int checkType, Object data) {         //获取检测结果回调
        if (checkType == SGImp.CHECK_SIMULATOR) {
          JSONObject simulator = new JSONObject();
          try {
            simulator.put("type", "CHECK_SIMULATOR");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          NativeReporter.report("native", "antiDebug", simulator.toString());
        } else if (checkType == SGImp.CHECK_DEBUG) {
          JSONObject debug = new JSONObject();
          try {
            debug.put("type", "CHECK_DEBUG");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          NativeReporter.report("native", "antiDebug", debug.toString());
        }else if(checkType == SGImp.CHECK_JAVAHOOK){
          try{
            JSONArray array = new JSONArray();
            // data is read as a list of PackageInfo only when it is a List, otherwise an empty
            // appList is sent; entries with FLAG_SYSTEM set are skipped.
            if(data!=null&&data instanceof List){
              List<PackageInfo> infoList=(List<PackageInfo>)data;
              for(int i=0;i<infoList.size();i++){
                PackageInfo packageInfo=infoList.get(i);
                if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0){
                  JSONObject app = new JSONObject();
                  app.put("pkg",packageInfo.packageName);
                  app.put("name",packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
                  app.put("version",packageInfo.versionName);
                  array.put(app);
                }
              }
            }
            JSONObject hookResult = new JSONObject();
            try {
              hookResult.put("type", "CHECK_JAVAHOOK");
              hookResult.put("appList", array);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            NativeReporter.report("native", "javaHook", hookResult.toString());
          }catch (Exception ex){
            ex.printStackTrace();
          }
        }

        // The flag is set on every callback, whatever the check type, and not when getInstance
        // returns.
        hasInitedLibsg = true;
      }

    }, context);
  }

  @Override
  final public void onTerminate() {
    super.onTerminate();
    onApplicationTerminate();
    LifecycleHub hub = LifecycleHub.getInstance();
    // Listeners are told after the subclass hook runs, with no check of the hub's current
    // activity.
    for (LifecycleListener listener : hub.listeners) {
      listener.onTerminate();
    }
  }

  public void onApplicationTerminate() {
  }

  // api implementation: handed to the application of the base context when that is another one
  @Override
  public void registerComponentCallbacks(ComponentCallbacks callback) {
    // When the base context's application is a different Application, registration is handed to it
    // so callbacks land on that object; otherwise the normal path is used.
    if (getBaseContext().getApplicationContext() == this) {
      super.registerComponentCallbacks(callback);
      return;
    }
    ((Application) getBaseContext().getApplicationContext()).registerComponentCallbacks(callback);
  }

  @Override
  public void unregisterComponentCallbacks(ComponentCallbacks callback) {
    if (getBaseContext().getApplicationContext() == this) {
      super.unregisterComponentCallbacks(callback);
      return;
    }
    ((Application) getBaseContext().getApplicationContext()).unregisterComponentCallbacks(callback);
  }

  @Override
  public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
    // Same routing as for component callbacks; this also covers the ActivityTracker registered in
    // onCreate.
    if (getBaseContext().getApplicationContext() == this) {
      super.registerActivityLifecycleCallbacks(callback);
      return;
    }
    ((Application) getBaseContext().getApplicationContext())
            .registerActivityLifecycleCallbacks(callback);
  }

  @Override
  public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
    if (getBaseContext().getApplicationContext() == this) {
      super.unregisterActivityLifecycleCallbacks(callback);
      return;
    }
    ((Application) getBaseContext().getApplicationContext())
            .unregisterActivityLifecycleCallbacks(callback);
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
    // Same routing again, for assist-data listeners.
    if (getBaseContext().getApplicationContext() == this) {
      super.registerOnProvideAssistDataListener(callback);
      return;
    }
    ((Application) getBaseContext().getApplicationContext())
            .registerOnProvideAssistDataListener(callback);
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
    if (getBaseContext().getApplicationContext() == this) {
      super.unregisterOnProvideAssistDataListener(callback);
      return;
    }
    ((Application) getBaseContext().getApplicationContext())
            .unregisterOnProvideAssistDataListener(callback);
  }

}
