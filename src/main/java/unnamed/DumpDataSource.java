/*
 * Supplies a crash-dump collector with device, app, storage and page details through the
 * IDumpDataSourceControler callbacks, and records crash metadata in a preference store named
 * "dumpcrash_pref". A dump is bracketed by onDumpStart, which stores a start time and status "2",
 * and onDumpEnd, which stores an end time and status "1". In between, onDumpStartEx records the
 * exception type, message and main-thread flag, parsed either from a Throwable or from native
 * crash text. Most file getters derive from StoragePaths.getStorageDir and create their
 * subdirectory on demand, while uploads go through createUploadFile, which hands this source to
 * DumpUploadFile. An OutOfMemoryError leads to dumpHeap, which reports the event and, when cloud
 * config allows, writes an hprof file into the upload crash directory.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.Utils;
import com.autonavi.common.tool.upload.uploadfile.BaseUploadFile;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.util.MD5Util;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.annotation.PageAction;
import com.bytedance.tailor.Tailor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DumpDataSource implements IDumpDataSourceControler {
    /**
     * Filled on the first getAppLunchActivitys call; if the registry returns null it is queried
     * again on the next call.
     */
    public List<Class<?>> appLaunchActivities = null;
    /**
     * Stays null while the storage directory is unavailable, so a later call retries building the
     * file.
     */
    public File heapErrorFile = null;
    /**
     * Cached after the first getPlugins call, even when listing failed, so the asset listing runs
     * at most once after success or failure.
     */
    public List<String> pluginNames = null;
    /**
     * Set by onDumpStart and read by onDumpEnd to log the elapsed milliseconds; it stays 0 if
     * onDumpStart never ran.
     */
    public long dumpStartTime = 0;
    /**
     * Cached by getSaveDir; a null storage dir is not cached, so the next call asks again.
     */
    public String saveDir = null;
    /**
     * Volatile so that the double-checked locking in getPrefs publishes a fully constructed store
     * to other threads.
     */
    public volatile PreferenceStore prefs;

    public DumpDataSource() {
    }

    /**
     * Lazily creates the store once under a lock; every preference write in this class goes
     * through this method.
     */
    public final PreferenceStore getPrefs() {
        if (this.prefs == null) {
            synchronized (DumpDataSource.this) {
                if (this.prefs == null) {
                    this.prefs = new PreferenceStore("dumpcrash_pref");
                }
            }
        }

        return this.prefs;
    }

    @Override
    public BaseUploadFile createUploadFile(File file, File[] files) {
        return new DumpUploadFile(file, files, this);
    }

    /**
     * Picks the most recently modified entry in the uploadcrash directory, e.g. files modified at
     * 100, 300 and 200 yield the one at 300; the strict comparison keeps the earlier entry on
     * ties. Nothing is uploaded when the directory is missing or empty.
     */
    public void uploadLatestCrash() {
        File crashDir = new File(StoragePaths.getStorageDir() + "/uploadcrash");
        File uploadFile = null;
        if (crashDir.exists() && crashDir.isDirectory() && crashDir.listFiles().length > 0) {
            File[] files = crashDir.listFiles();
            uploadFile = files[0];
            for (int i = 0; i < files.length; i++) {
                if (files[i].lastModified() > uploadFile.lastModified()) {
                    uploadFile = files[i];
                }
            }
        }
        BaseUploadFile fileToUpload;
        if (uploadFile != null) {
            fileToUpload = createUploadFile(uploadFile, null);
            if (fileToUpload != null) {
                fileToUpload.uploadFile();
            }
        }
    }

    @Override
    public String getAbi() {
        return Build.CPU_ABI;
    }

    @Override
    public String getAdiu() {
        return AppInfo.getAdiu();
    }

    @Override
    public List<Class<?>> getAppLunchActivitys() {
        if (this.appLaunchActivities == null) {
            this.appLaunchActivities = ModuleRegistry.getInstance().getLaunchConfig().getAppLunchActivitys();
        }

        return this.appLaunchActivities;
    }

    @Override
    public Application getApplication() {
        return AMapAppGlobal.getApplication();
    }

    @Override
    public File getBackupFileName() {
        // Returns null without a storage dir; isDebug is false here, so the non-debug file name is
        // the one chosen.
        String storagePath = StoragePaths.getStorageDir();
        return storagePath == null ? null : (isDebug() ? new File(storagePath, "autonavi_error_log_debug.txt") : new File(storagePath, "autonavi_error_log.txt"));
    }

    @Override
    public int getBuildNum() {
        return BuildInfo.buildNumber;
    }

    @Override
    public int getCheckNetWork() {
        return NetworkInfo.getNetworkType(this.getApplication());
    }

    @Override
    public int getCurrentCity() {
        try {
            // The main thread uses the dedicated main-thread lookup. Any failure, including a null
            // or non-numeric code that makes parseInt throw, yields -1.
            String cityAdcode = Looper.getMainLooper() == Looper.myLooper() ? LocationService.getInstance().getCityCodeOnMainThread() : LocationService.getInstance().getCityCode();
            return Integer.parseInt(cityAdcode);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String getCurrentPage() {
        // Builds "ActivityClass#PageClass@PageAction('value')", e.g. activity a.Main with page
        // a.MapPage annotated "map" gives "a.Main#a.MapPage@PageAction('map')". Each part is added
        // only when present, so with no activity the text starts with "#", and an exception
        // returns whatever was built so far.
        String page = "";

        Activity activity;
        try {
            LayerType layer = PageStack.getTopLayer();
            if (layer != null) {
                activity = layer.getActivity();
                if (activity != null) {
                    page = page + activity.getClass().getName();
                }
            }
        } catch (Throwable e) {
            return page;
        }

        Class pageClass;
        try {
            pageClass = PageStack.getTopPageClass();
            if (pageClass != null) {
                String className = pageClass.getName();
                page += "#" + (TextUtils.isEmpty(className) ? "" : className);
                PageAction annotation = (PageAction) pageClass.getAnnotation(PageAction.class);
                if (annotation != null) {
                    String action = annotation.value();
                    page += (TextUtils.isEmpty(action) ? "" : String.format("@PageAction('%s')", action));
                }
            }
        } catch (Throwable e) {
            return page;
        }

        return page;
    }

    @Override
    public File getDebugBackupFileName() {
        // Returns a new file per call named with a timestamp down to milliseconds; mkdir creates
        // only the final "crash" level under the storage path.
        String storagePath = StoragePaths.getStorageDir();
        if (storagePath == null) {
            return null;
        } else {
            File dir = new File(storagePath, "crash");
            if (!dir.exists()) {
                dir.mkdir();
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
            return new File(dir, "amap_" + dateFormat.format(new Date()) + ".txt");
        }
    }

    @Override
    public String getDibv() {
        return AppInfo.getDibv();
    }

    @Override
    public String getDic() {
        return AppInfo.getDic();
    }

    @Override
    public String getDiu() {
        // Falls back to the adiu value when the diu is null or empty.
        String diu = AppInfo.getDiu();
        if (TextUtils.isEmpty(diu)) {
            diu = AppInfo.getAdiu();
        }

        return diu;
    }

    @Override
    public String getDiv() {
        return AppInfo.getDiv();
    }

    @Override
    public File getDumpHprofDataFile() {
        return new File(StoragePaths.getStorageDir(), "minimap.log");
    }

    @Override
    public File getErrorSoUploadDir() {
        // Same pattern as the debug backup: null without a storage dir, otherwise the directory is
        // created if missing.
        String storagePath = StoragePaths.getStorageDir();
        if (storagePath == null) {
            return null;
        } else {
            File uploadDir = new File(storagePath, "uploadsoerr");
            if (!uploadDir.exists()) {
                uploadDir.mkdir();
            }

            return uploadDir;
        }
    }

    @Override
    public String getExternalStoragePath() {
        return StoragePaths.getExternalStoragePath(this.getApplication());
    }

    @Override
    public File getHeapErrorFile() {
        // The file is built once and reused; only the storage path lookup can keep it unset.
        if (heapErrorFile == null) {
            String storagePath = StoragePaths.getStorageDir();
            if (storagePath == null) {
                return null;
            }
            heapErrorFile = new File(storagePath, "autonavi_heap_error_log.txt");
        }
        return heapErrorFile;
    }

    @Override
    public String getInternalStoragePath() {
        return StoragePaths.getInternalStoragePath(getApplication()) + StorageSuffix.get();
    }

    @Override
    public String getJobName() {
        return "job.name";
    }

    @Override
    public String getLibSoPath() {
        // The path is built from the package name, not read from the application info.
        return "/data/data/" + AMapAppGlobal.getApplication().getPackageName() + "/lib";
    }

    @Override
    public String getNavStr() {
        // An empty navigation string is reported as null.
        String navString = NavState.getNavString(true);
        return TextUtils.isEmpty(navString) ? null : navString;
    }

    @Override
    public File getOfflineErrorFile() {
        return new File(StoragePaths.getStorageDir(), "offline_error");
    }

    @Override
    public String getOperatorName() {
        return new NetworkInfo().getOperatorName(this.getApplication());
    }

    @Override
    public File getPluginInitErrorFile() {
        return new File(StoragePaths.getStorageDir(), ".init_error");
    }

    @Override
    public List<String> getPlugins() {
        if (this.pluginNames == null) {
            // Each asset under "module" loses its last four characters, e.g. "abcd.xyz" becomes
            // "abcd". A name shorter than four characters throws, which the catch absorbs, leaving
            // only the names collected before it.
            List<String> plugins = new ArrayList<>();

            try {
                String[] assets = getApplication().getAssets().list("module");
                if (assets != null) {
                    for (int i = 0; i < assets.length; ++i) {
                        String asset = assets[i];
                        plugins.add(asset.substring(0, asset.length() - 4)); // drop the four-character suffix
                    }
                }
            } catch (Throwable e) {
                // no-op
            }

            this.pluginNames = plugins;
        }
        return this.pluginNames;
    }

    @Override
    public String getProcessName() {
        return AMapAppGlobal.getApplication().getPackageName();
    }

    @Override
    public String getSaveDir() {
        // Cached on first non-null lookup.
        if (saveDir == null) {
            saveDir = StoragePaths.getStorageDir();
        }
        return saveDir;
    }

    @Override
    public int getCrashLimitCount() {
        // Fixed limit of 100 handed to the collector.
        return 100;
    }

    @Override
    public String getSoAbi() {
        return Build.CPU_ABI;
    }

    @Override
    public String getSoHotfixBuildName() {
        return "";
    }

    @Override
    public String getSoHotfixPath() {
        return "";
    }

    @Override
    public String getTaobaoID() {
        return AppInfo.getTaobaoId();
    }

    @Override
    public String getThreadPoolLog() {
        return null;
    }

    @Override
    public Activity getTopActivity() {
        return AMapAppGlobal.getTopActivity();
    }

    @Override
    public File getUploadCrashDir() {
        String storagePath = StoragePaths.getStorageDir();
        if (storagePath == null) {
            // Falls back to the app's internal files directory so a crash directory is always
            // returned, matching ensureUploadCrashDir.
            storagePath = AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath();
        }
        File crashDir = new File(storagePath, "uploadcrash");
        if (!crashDir.exists()) {
            crashDir.mkdir();
        }

        return crashDir;
    }

    @Override
    public String getUploadParamChannel() {
        return null;
    }

    @Override
    public String getUploadParamKey() {
        return null;
    }

    @Override
    public int getUploadParamProduct() {
        return 0;
    }

    @Override
    public String getUploadUrl(File file) {
        RemotePackageConfig.getType(AMapAppGlobal.getApplication());
        // Assembles base URL, fixed log path, the file's MD5, div and dibv, then product=1 when
        // the remote package type is 1 and product=2 for any other type.
        StringBuilder builder = new StringBuilder();
        builder.append(ApiUrlProvider.getBaseUrl());
        builder.append("/api/v1/common/log/file?type=1&pf=2");
        builder.append("&md5=");
        builder.append(MD5Util.getFileMD5(file));
        builder.append("&div=" + AppInfo.getDiv());
        builder.append("&dibv=" + AppInfo.getDibv());
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            builder.append("&product=1");
        } else {
            builder.append("&product=2");
        }

        return builder.toString();
    }

    @Override
    public String getVcsInfo() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return BuildInfo.versionCode;
    }

    @Override
    public String getVersionName() {
        return "aaa";
    }

    @Override
    public boolean hasMinimapPlugin() {
        // getPlugins never returns null in this class, so this is true exactly when at least one
        // module asset was listed.
        return this.getPlugins() != null && !this.getPlugins().isEmpty();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isForceDumpHeap() {
        return false;
    }

    @Override
    public boolean isInternetConnected() {
        return NetworkUtils.isConnected();
    }

    @Override
    public void onDumpEnd() {
        // The "used" figure is relative to dumpStartTime, so it is meaningful only after
        // onDumpStart.
        Logs.d("DS", "end:" + System.currentTimeMillis() + " used:" + (System.currentTimeMillis() - this.dumpStartTime));
        // Status "1" marks a finished dump; a "2" still stored means a start was recorded without
        // a matching end.
        this.getPrefs().putString("dumpcrash_endtime", String.valueOf(System.currentTimeMillis()));
        this.getPrefs().putString("dumpcrash_status", "1");
    }

    @Override
    public void onDumpStart() {
        this.dumpStartTime = System.currentTimeMillis();
        Logs.d("DS", "Start:" + this.dumpStartTime);
        // The status is written before the dump runs so an interrupted dump leaves "2" behind.
        this.getPrefs().putString("dumpcrash_starttime", String.valueOf(System.currentTimeMillis()));
        this.getPrefs().putString("dumpcrash_status", "2");
    }

    @Override
    public boolean onDumpStartEx(Thread thread, Throwable throwable, String nativeCrashInfo) {
        // The Java path runs only with no native text and both thread and throwable present; null
        // type or message is stored as "", and the main-thread flag is "1" or "2".
        if (TextUtils.isEmpty(nativeCrashInfo) && thread != null && throwable != null) {
            String exceptionType = throwable.getClass().getName();
            String exceptionMessage = throwable.getMessage();
            String isMainThread = "2";
            if (thread == Looper.getMainLooper().getThread()) {
                isMainThread = "1";
            }

            PreferenceStore store = this.getPrefs();
            String value;
            if (exceptionType == null) {
                value = "";
            } else {
                value = exceptionType;
            }

            store.putString("dumpcrash_etype", value);
            store = this.getPrefs();
            if (exceptionMessage == null) {
                value = "";
            } else {
                value = exceptionMessage;
            }

            store.putString("dumpcrash_emsg", value);
            this.getPrefs().putString("dumpcrash_ismtid", isMainThread);

            try {
                // Class-loading failures go to ClassLoadCrashHandler, OutOfMemoryError records a
                // thread count and dumps the heap, and any error here is swallowed so the dump
                // itself carries on.
                if (!Utils.checkException(throwable, ClassNotFoundException.class) && !Utils.checkException(throwable, NoClassDefFoundError.class)) {
                    if (Utils.checkException(throwable, OutOfMemoryError.class)) {
                        ThreadGroup current = Thread.currentThread().getThreadGroup();

                        // walk up to the root thread group
                        ThreadGroup rootGroup;
                        // When the loop ends, rootGroup holds the last non-null group reached, the
                        // topmost ancestor.
                        for (rootGroup = current; current != null; current = current.getParent()) {
                            rootGroup = current;
                        }

                        int threadCount;
                        String prefix = "OutOfMemoryError : thread counts - ";

                        // activeCount is an estimate of live threads across the whole tree under
                        // the root group.
                        threadCount = rootGroup.activeCount();
                        CrashLogUtil.addCustomData(prefix + threadCount);
                        dumpHeap((OutOfMemoryError) throwable);
                    }
                } else {
                    (new ClassLoadCrashHandler(this.getApplication())).handle(throwable);
                }
            } catch (Throwable e) {
                // no-op
            }
        } else if (!TextUtils.isEmpty(nativeCrashInfo)) {
            // The native path scans each line of the crash text for a signal line and a pid/tid
            // line; lines matching neither are ignored.
            try {
                String[] lines = nativeCrashInfo.split("\n");
                if (lines != null && lines.length != 0) {
                    for (String line : lines) {
                        if (!TextUtils.isEmpty(line)) {
                            // Text in the first parentheses becomes the type and in the second the
                            // message, e.g. "signal 11 (SIGSEGV), code 1 (SEGV_MAPERR)" gives type
                            // "SIGSEGV" and message "SEGV_MAPERR"; a missing second pair leaves
                            // only the type written.
                            if (line.startsWith("signal ") && line.contains("code ")) {
                                int open = line.indexOf("(");
                                if (-1 != open) {
                                    int close = line.indexOf(")", open);
                                    if (-1 != close) {
                                        this.getPrefs().putString("dumpcrash_etype", line.substring(open + 1, close));
                                        open = line.indexOf("(", close);
                                        if (-1 != open) {
                                            close = line.indexOf(")", open);
                                            if (-1 != close) {
                                                this.getPrefs().putString("dumpcrash_emsg", line.substring(open + 1, close));
                                            }
                                        }
                                    }
                                }
                            } else if (line.startsWith("pid:") && line.contains("tid:")) {
                                // For "pid: 1234, tid: 1234, name: x" pid and tid are both "1234",
                                // so the flag is "1"; the tid must be followed by a comma or no
                                // flag is written.
                                int colon = line.indexOf(":");
                                if (-1 != colon) {
                                    int comma = line.indexOf(",", colon);
                                    if (-1 != comma) {
                                        String pid = line.substring(colon + 1, comma).trim();
                                        colon = line.indexOf(":", comma);
                                        if (-1 != colon) {
                                            comma = line.indexOf(",", colon);
                                            if (-1 != comma) {
                                                String tid = line.substring(colon + 1, comma).trim();
                                                PreferenceStore store = this.getPrefs();
                                                String isMainThread;
                                                if (TextUtils.equals(pid, tid)) {
                                                    isMainThread = "1";
                                                } else {
                                                    isMainThread = "2";
                                                }

                                                store.putString("dumpcrash_ismtid", isMainThread);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Returns true in every case, whichever branch ran.
        return true;
    }

    @Override
    public boolean useNewUploadInterface() {
        return false;
    }

    @Override
    public String onDumpcrashLimitUpload(String s, File file) {
        // Only an existing, non-empty file is uploaded; the method returns null in all cases.
        if (file != null && file.exists() && file.length() != 0L) {
            BaseUploadFile uploadFile = createUploadFile(file, (File[]) null);
            if (uploadFile != null) {
                uploadFile.uploadFile();
            }
        }
        return null;
    }

    public static void reportMemoryEvent(String action, String msg) {
        // Sends {action, msg} as a performance log; with org.json a null msg leaves that key out,
        // and put failures are ignored.
        JSONObject object = new JSONObject();

        try {
            object.put("action", action);
            object.put("msg", msg);
        } catch (JSONException e) {
            // no-op
        }

        TrackLogger.logPerformance("native", "memory", "memory_leak", object.toString());
    }

    @NonNull
    public static File ensureUploadCrashDir() {
        // Same fallback as getUploadCrashDir, usable from static code without an instance.
        String saveDir = StoragePaths.getStorageDir();
        if (saveDir == null) {
            saveDir = AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath();
        }

        File crashDir = new File(saveDir, "uploadcrash");
        if (!crashDir.exists()) {
            crashDir.mkdir();
        }

        return crashDir;
    }

    public static void dumpHeap(OutOfMemoryError error) {
        // The OOM event is reported before the config check, so it is logged even when heap dumps
        // are disabled.
        reportMemoryEvent("OOM", error.getMessage());
        if (!CloudConfig.isOOMDumpHprofEnabled()) {
            return;
        }

        try {
            // The hprof is named by the current millisecond time and placed in uploadcrash, beside
            // the files uploadLatestCrash chooses from.
            String crashDirPath = ensureUploadCrashDir().getAbsolutePath();
            long time = System.currentTimeMillis();
            Tailor.dumpHprofData(crashDirPath + File.separator + time + ".hprof", true);
        } catch (IOException e) {
            reportMemoryEvent("dumpHprof-e", e.getMessage());
        }
    }

    @Override
    public boolean showSpaceInsuffDialog() {
        // Returns false without a top activity; otherwise the dialog is posted to the UI thread
        // and true is returned before it is shown.
        final Activity activity = this.getTopActivity();
        if (activity == null) {
            return false;
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    StringBuilder message = new StringBuilder();
                    message.append(AppKeyProvider.getAppName());
                    message.append("\u65e0\u6cd5\u7ee7\u7eed\u8fd0\u884c\uff0c\u8bf7\u5378\u8f7d\u4e0d\u5e38\u7528\u7684\u8f6f\u4ef6\u540e\u91cd\u8bd5");
                    builder.setMessage(message.toString());
                    builder.setTitle("\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3");
                    builder.setPositiveButton("\u786e\u5b9a", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.exitProcess();
                        }
                    });
                    // The dialog cannot be dismissed, so its single button, which exits the
                    // process, is the only way out.
                    builder.setCancelable(false);

                    try {
                        // A failing show is reported instead of thrown, since it runs inside a
                        // posted task.
                        builder.show();
                    } catch (Exception e) {
                        CrashReporter.reportException(e);
                    }

                }
            });
            return true;
        }
    }

    @Override
    public double[] getCurrentPosition() {
        // An empty array, not a coordinate pair.
        return new double[0];
    }

    @Override
    public String getABTest() {
        return "";
    }

    @Override
    public String getPackageType() {
        return null;
    }

    @Override
    public String getClientBizType() {
        // Fixed business type string for this client.
        return "20";
    }
}
