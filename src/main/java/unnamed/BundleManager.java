/*
 * Keeps the app's list of script bundles as an ordered name list plus a name-to-info map, with a
 * second list and map for diff bundles, and rebuilds them from saved preferences or from a
 * bundle_info.json in the assets or the engine directory. The update checks send each bundle's
 * current and base version to the update endpoint, and the onBundleUpdate, onDiffUpdate and
 * onPackagesUpdate handlers merge the answered entries back into those maps. persistBundleList
 * then writes the list to preferences as semicolon-joined names plus JSON. start and setBusy
 * switch the Ajx base through applyBaseEngine, whose listener calls onStart once the switch takes
 * effect. All of this state lives on one lazily created instance, and init must run before any
 * method that touches the context or the directories.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.Callback;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.server.aos.serverkey;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;
import com.valdevia.pages.webivew.page.WebViewPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the callback handshake guarded by callbackLock, no method synchronizes, so the lists
 * and maps below are shared as plain fields by the HTTP callbacks and the callers.
 */
public class BundleManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile BundleManager instance;
    /**
     * Diff bundles by name. onDiffUpdate fills it, updateDiffVersion changes intervals in it, and
     * refreshDiffPaths walks it in the order of diffBundleNames.
     */
    public HashMap<String, BundleInfo> diffBundleMap;
    public List<String> diffBundleNames;
    /**
     * Main bundles by name. A name in bundleNames with no entry here is skipped when the request
     * packages are built and when names are persisted.
     */
    public HashMap<String, BundleInfo> bundleMap;
    /**
     * Gives the order in which bundles are reported, persisted and serialized by
     * BundleInfo.toJson. Several methods replace this list object rather than only mutating it.
     */
    public List<String> bundleNames;
    public Context context;
    /**
     * Set by init and recomputed by getBundleDir from the current mode. getBundleDirPath and the
     * file-removal helpers use whatever value was last stored.
     */
    public File bundleDir;
    /**
     * Scratch directory under the cache dir whose contents clearDiffTmp deletes. Only the
     * directory's contents are removed, never the directory itself.
     */
    public File cpDiffTmpDir;
    public boolean initialized;
    public boolean inProgress;
    /**
     * Guarded by callbackLock. notifyCallback delivers through it, or raises callbackPending while
     * it is still null.
     */
    public JsFunctionCallback pendingCallback;
    /**
     * Filled from the engineVersion key of whichever bundle_info.json was last parsed. When empty,
     * the request builders fall back to readEngineVersion or the saved preference.
     */
    public String engineVersion;
    /**
     * When true, applyBaseEngine keeps the bundle info built from bundle_info.json instead of the
     * engineBundleInfo.json written by saveBundleState.
     */
    public boolean serverEngine;
    /**
     * Raised when notifyCallback runs before any callback is registered. setCallback then replays
     * rollbackInfo to the new callback and lowers the flag.
     */
    public AtomicBoolean callbackPending;
    public final Object callbackLock;
    /**
     * Copied into wasRestarting by a successful engine start in onStart, and reset to false at the
     * end of every onStart.
     */
    public boolean pendingRestart;
    /**
     * Asset folder that holds the base bundle_info.json. Null means the default "ajx_file_base".
     */
    public String baseDirName;
    public boolean overwriteInstalled;
    /**
     * Busy flag for checkAjxUpdate. While it is true, a new check answers "1" instead of sending
     * another request.
     */
    public boolean updating;
    /**
     * Last rollback JSON handled by handleRollback. It is the value passed to the JS callback by
     * onPackagesUpdate and replayed by setCallback.
     */
    public String rollbackInfo;
    /**
     * Wall-clock milliseconds of the last update request, compared with the cloud check interval
     * in checkAjxUpdate.
     */
    public long lastCheckTime;
    /**
     * Store driven by checkAjxUpdate, handlePatch and cancelLoading; patchBundles serves
     * checkUpdate, checkUpdateOnly, stopLoading and cancelUpdate. Both are created in init.
     */
    public BundleStore baseBundles;
    public BundleStore patchBundles;
    /**
     * Set when a throttled check resumes base loading. The next non-throttled check that finds
     * work already running then consumes it and answers no "1".
     */
    public boolean pendingLoadAgain;
    public boolean wasRestarting;
    public boolean loading;
    /**
     * Publish id of the last applied update list. handlePatch answers "4" to a response carrying
     * the same id.
     */
    public volatile String publishOrderId;
    /**
     * Correlates the statistics reports of one check; each check method replaces it before sending
     * its request.
     */
    public String requestId;
    /**
     * Cancelled and cleared by stopLoading, and cancelled by cancelUpdate and cancelLoading, when
     * it is set and still active.
     */
    public Callback.Cancelable requestCancelable;
    /**
     * useEngine of the last start call, replayed by setBusy when that start was deferred.
     */
    public boolean lastForce;
    /**
     * While true, start only records its arguments and setBusy(false) performs the deferred start
     * later.
     */
    public boolean busy;
    public StartListener startListener;
    /**
     * False between a deferred start and the setBusy(false) that runs it. The constructor sets it
     * to true, so setBusy(false) before any start call does nothing.
     */
    public boolean started;
    public UpdateListener updateListener;
    /**
     * Answered at most once by onBundleUpdate or onDiffUpdate and then cleared. The cancel methods
     * drop it without calling it.
     */
    public ActionCallback diffCallback;

    public static BundleManager getInstance() {
        // Double-checked locking: the unsynchronized test keeps later calls cheap, and the second
        // test inside the lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (BundleManager.class) {
                if (instance == null) {
                    instance = new BundleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads a whole asset into memory in 1 KB chunks. It returns null on an IOException or
     * OutOfMemoryError, and callers treat null as a missing file.
     */
    public static byte[] readAssetBytes(final Context context, final String path) {
        final AssetManager assets = context.getAssets();
        try {
            final InputStream open = assets.open(path);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final byte[] array = new byte[1024];
            while (true) {
                final int read = open.read(array);
                // InputStream.read returns -1 at end of stream. The <= test also ends the loop on
                // any other negative value.
                if (read <= -1) {
                    break;
                }
                byteArrayOutputStream.write(array, 0, read);
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            open.close();
            return byteArray;
        } catch (IOException | OutOfMemoryError ex) {
            return null;
        }
    }

    /**
     * Recomputes bundleDir from the current mode before returning it. A switch between engine and
     * asset mode therefore moves the path, for example from "<filesDir>/ajx_diff" to
     * "<filesDir>/<eid>/ajxdiff".
     */
    public String getBundleDir() {
        this.bundleDir = new File(this.context.getFilesDir() + "/" + this.getDiffDirName());
        return this.bundleDir.getAbsolutePath();
    }

    /**
     * Does not recompute the directory, so the result follows whatever init or getBundleDir last
     * stored. It fails if init has not run.
     */
    public String getBundleDirPath() {
        return this.bundleDir.getAbsolutePath();
    }

    /**
     * Fills the update request with the engine version, a packages object and the tenant id. In
     * engine mode the work is handed to fillRequestParams and its return value is dropped.
     */
    public final void buildRequestParams(final Map<String, Object> map) {
        String lastEngineVersion;
        // Falls back to the engineVersion in the bundled asset when no version has been parsed
        // yet.
        if (TextUtils.isEmpty(this.engineVersion)) {
            lastEngineVersion = this.readEngineVersion();
        } else {
            lastEngineVersion = this.engineVersion;
        }
        if (!BundleUtils.isEngineMode()) {
            final JSONObject jsonObject = new JSONObject();
            // Packages are listed only when the current eid equals serverkey.getYYEid(). For any
            // other eid the request carries an empty packages object and the engine field as it
            // stands, which may still be empty.
            if (serverkey.getYYEid().equals(AppConfig.getEid())) {
                // With no bundles known, this sends empty packages. checkAjxUpdate then sees "{}"
                // and stops without sending a request.
                if (this.bundleMap.size() <= 0 || this.bundleNames.size() <= 0) {
                    map.put("engine", lastEngineVersion);
                    map.put("packages", new JSONObject());
                    map.put("tenantId", AppConfig.getEid());
                    return;
                }
                // Example: names [a, b], where a has current 3 and base 1 and b has no map entry,
                // give packages {"a":{"current":3,"base":1}}.
                for (final String s : this.bundleNames) {
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    final BundleInfo bundleInfo = this.bundleMap.get(s);
                    // Skips a name whose entry records a different name, so a key and its info
                    // must agree before that bundle is reported.
                    if (bundleInfo == null || !s.equals(bundleInfo.name)) {
                        continue;
                    }
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("current", bundleInfo.getCurrentVersion());
                        json.put("base", bundleInfo.getBaseVersion());
                        jsonObject.put(s, json);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // The asset version is stored back into the field so that the engine entry below
                // and later requests carry a value.
                if (TextUtils.isEmpty(this.engineVersion)) {
                    this.engineVersion = lastEngineVersion;
                }
            }
            map.put("engine", this.engineVersion);
            map.put("packages", jsonObject);
            map.put("tenantId", AppConfig.getEid());
        } else {
            this.fillRequestParams(map);
        }
    }

    /**
     * Returns false when the local bundle list is usable and its versions were written into the
     * map. It returns true when the caller faces a full download: no bundles, a failed engine-dir
     * check, or a tenant record or engine dir that BundleUtils says needs clearing or resetting.
     */
    public final boolean fillRequestParams(final Map<String, Object> map) {
        String lastEngineVersion;
        if (TextUtils.isEmpty(this.engineVersion)) {
            lastEngineVersion = this.readEngineVersion();
        } else {
            lastEngineVersion = this.engineVersion;
        }
        // Both checks are computed up front because they serve twice: they block the incremental
        // path, and they decide whether the files are wiped below.
        final boolean needsClear = BundleUtils.needsClear(AjxPrefs.getTenantRecord(this.context, AppConfig.getEid()));
        final boolean needsReset = BundleUtils.needsReset(this.getEngineDir());
        // All five conditions must hold. Any failure falls through to the full-download answer
        // with empty packages.
        if (this.bundleMap.size() > 0 && this.bundleNames.size() > 0 && BundleUtils.checkBundleDir(this.getEngineDir()) && !needsClear && !needsReset) {
            final JSONObject jsonObject = new JSONObject();
            for (final String s : this.bundleNames) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                final BundleInfo bundleInfo = this.bundleMap.get(s);
                if (bundleInfo == null || !s.equals(bundleInfo.name)) {
                    continue;
                }
                final JSONObject json = new JSONObject();
                try {
                    json.put("current", bundleInfo.getCurrentVersion());
                    json.put("base", bundleInfo.getBaseVersion());
                    jsonObject.put(s, json);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // On this path a missing version is taken from the saved preference, not from the
            // asset read above.
            if (TextUtils.isEmpty(this.engineVersion)) {
                this.engineVersion = AjxPrefs.getEngineVersion(this.context);
            }
            map.put("engine", this.engineVersion);
            map.put("packages", jsonObject);
            map.put("tenantId", AppConfig.getEid());
            return false;
        }
        // A tenant that needs clearing or an engine dir that needs a reset loses both its engine
        // and bundle files before the full download is requested.
        if (needsClear || needsReset) {
            this.clearAllFiles();
        }
        // The app config is refreshed before the tenant id is read, so the request carries the
        // refreshed eid.
        AppConfig.refresh();
        map.put("engine", lastEngineVersion);
        map.put("packages", new JSONObject());
        map.put("tenantId", AppConfig.getEid());
        return true;
    }

    /**
     * Must run before any other method that uses context, bundleDir, cpDiffTmpDir or the two
     * stores, since all of them are set only here.
     */
    public void init(final Context context) {
        this.context = context;
        this.bundleDir = new File(context.getFilesDir(), this.getDiffDirName());
        final File cacheDir = context.getCacheDir();
        new File(cacheDir, "ajx_diff_tmp");
        this.cpDiffTmpDir = new File(cacheDir, "ajx_cp_diff_tmp");
        this.baseBundles = new BundleStore(context);
        // Two separate store instances: baseBundles serves checkAjxUpdate and the patch listener,
        // and patchBundles serves checkUpdate and checkUpdateOnly.
        this.patchBundles = new BundleStore(context);
    }

    /**
     * Gives the directory name, relative to filesDir, for downloaded bundles. It is "ajx_diff" in
     * asset mode and "<eid>/ajxdiff" in engine mode, so with eid "42" that is "42/ajxdiff".
     */
    public String getDiffDirName() {
        String dirName;
        final String engineDirName = AppConfig.getEid() + "/ajxdiff";
        if (!BundleUtils.isEngineMode()) {
            dirName = "ajx_diff";
        } else {
            dirName = engineDirName;
        }
        return dirName;
    }

    /**
     * Marks the manager initialized, then restores the list from saved names and info. If nothing
     * usable is saved, it wipes the files and saved values and rebuilds the list from
     * bundle_info.json.
     */
    public final void initBundles() {
        this.initialized = true;
        // restoreFromCache appends to bundleNames, so the clear on the failure path drops any
        // names that a partial restore added.
        if (!this.restoreFromCache()) {
            this.bundleNames.clear();
            this.clearBundleFiles();
            BundleVersions.setBundleNames(this.context, "");
            BundleVersions.setBundleInfo(this.context, "");
            BundleVersions.setCachedBundleNames(this.context, "");
            BundleVersions.setCachedBundleInfo(this.context, "");
            // Rebuilds from the engine copy in engine mode and from the assets otherwise;
            // saveBundleInfo also rewrites the saved names and info.
            this.saveBundleInfo(this.context, BundleUtils.isEngineMode());
        }
        if (this.diffBundleNames.size() > 0) {
            this.diffBundleMap.size();
        }
        // Diff bundle files are checked against disk only when the current eid differs from
        // serverkey.getYYEid().
        if (!serverkey.getYYEid().equals(AppConfig.getEid())) {
            this.refreshDiffPaths();
        }
    }

    /**
     * Same recovery as initBundles, but against the AjxPrefs keys. The list is rebuilt from the
     * engine copy only in engine mode with prefs flag 9 equal to 1.
     */
    public final void initBundleCache() {
        this.initialized = true;
        if (!this.restoreBundleCache()) {
            this.bundleNames.clear();
            this.clearBundleFiles();
            AjxPrefs.setBundleNames(this.context, "");
            AjxPrefs.setBundleInfo(this.context, "");
            AjxPrefs.setCachedBundleNames(this.context, "");
            AjxPrefs.setCachedBundleInfo(this.context, "");
            final boolean engineFlag = AjxPrefs.getFlag(9, this.context) == 1;
            this.saveBundleInfo(this.context, BundleUtils.isEngineMode() && engineFlag);
        }
        if (this.bundleNames.size() > 0) {
            this.bundleMap.size();
        }
        // Every listed bundle has its files checked under bundleDir, whether the list was restored
        // or rebuilt.
        this.refreshBundlePaths();
    }

    /**
     * Example: in engine mode, fileName "home.ajx" gives "<filesDir>/<eid>/ajxbase/home.ajx". In
     * asset mode with no base dir set it gives the asset-relative "ajx_file_base/home.ajx". An
     * unknown name or an empty fileName gives "".
     */
    public String getBundlePath(final String name) {
        final BundleInfo bundleInfo = this.bundleMap.get(name);
        if (bundleInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(bundleInfo.fileName)) {
            return BundleUtils.isEngineMode() ? (this.getEngineDir() + "/" + bundleInfo.fileName) : ((this.baseDirName == null) ? ("ajx_file_base/" + bundleInfo.fileName) : (this.baseDirName + "/" + bundleInfo.fileName));
        }
        return "";
    }

    public BundleInfo getBundle(final String name) {
        return this.bundleMap.get(name);
    }

    /**
     * An unlisted name is never checked. A listed name with no info is always checked.
     */
    public boolean shouldCheckUpdate(final String name) {
        if (!this.bundleNames.contains(name)) {
            return false;
        }
        final BundleInfo bundleInfo = this.bundleMap.get(name);
        if (bundleInfo != null) {
            final long checkInterval = bundleInfo.checkInterval;
            // a zero interval always checks, a negative one never does, otherwise wait for the interval in seconds
            if (checkInterval != 0L && (checkInterval <= 0L || System.currentTimeMillis() - bundleInfo.lastCheckTime < bundleInfo.checkInterval * 1000L)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports exactly what baseBundles.isLoading says, and false before init has created the
     * store.
     */
    public boolean isEngineReady() {
        return this.baseBundles != null && this.baseBundles.isLoading();
    }

    /**
     * Returns the saved bundle info JSON. After an app version change it first clears the cached
     * copies and merges the bundled list into the restored one; an empty result triggers a full
     * rebuild through initBundleCache.
     */
    public String loadBundleNames() {
        // isOverwriteInstall logs a tracking event on every call, so this method emits one each
        // time it runs.
        if (this.isOverwriteInstall()) {
            this.initialized = true;
            this.clearDiffTmp();
            AjxPrefs.setCachedBundleNames(this.context, "");
            AjxPrefs.setCachedBundleInfo(this.context, "");
            // Restores the previous names and map first so that loadBundleInfo can compare the old
            // entries with the new bundled list and keep or drop each one.
            this.restoreBundleCache();
            this.loadBundleInfo(this.context);
        }
        String s = AjxPrefs.getBundleInfo(this.context);
        if (TextUtils.isEmpty(s)) {
            this.initBundleCache();
            s = AjxPrefs.getBundleInfo(this.context);
        }
        return s;
    }

    /**
     * Picks the base directory and bundle info JSON and hands them to Ajx as the new base. When
     * the engine dir check fails or no JSON is found, it returns and the start listener gets no
     * call.
     */
    public final void applyBaseEngine(final boolean useEngine, final StartListener startListener) {
        String bundleInfoJson;
        String baseDir;
        if (!useEngine) {
            baseDir = this.baseDirName;
            if (baseDir == null) {
                baseDir = "ajx_file_base";
            }
            // In asset mode, the JSON comes from the asset bundle_info.json, or from the server
            // slot when the eid equals serverkey.getYYEid().
            bundleInfoJson = this.saveBundleInfo(this.context, false);
        } else {
            final String engineInfoJson = BundleUtils.readFile(this.getEngineDir() + "/engineBundleInfo.json");
            // saveBundleInfo runs even when the engine file below replaces its result, because it
            // also sets engineVersion and rewrites the saved names.
            bundleInfoJson = this.saveBundleInfo(this.context, true);
            baseDir = getInstance().getEngineDir();
            // Unless the start came with serverEngine, the engineBundleInfo.json written by
            // saveBundleState takes precedence and is parsed into bundleMap, so the last applied
            // updates survive a restart.
            if (!this.serverEngine && !TextUtils.isEmpty(engineInfoJson)) {
                bundleInfoJson = engineInfoJson;
                AjxPrefs.setBundleInfo(this.context, bundleInfoJson);
                BundleInfo.parseInto(bundleInfoJson, this.bundleMap);
            }
        }
        final String infoJson = bundleInfoJson;
        final String basePath = baseDir;
        // getBundleDir recomputes bundleDir, so the diff directory passed to Ajx follows the mode
        // in force at this call.
        final String absolutePath = this.getBundleDir();
        if ((useEngine && !BundleUtils.checkEngineDir(getInstance().getEngineDir())) || TextUtils.isEmpty(infoJson)) {
            return;
        }
        Ajx.getInstance().changeBaseAjx(new Ajx.OnBaseAjxChangeListener() {
            // Built once on the first getBaseAjx call and reused for later calls on the same
            // listener.
            public AjxFileInfo fileInfo;

            @Override
            public AjxFileInfo getBaseAjx() {
                if (this.fileInfo == null) {
                    this.fileInfo = new AjxFileInfo(basePath, absolutePath, infoJson);
                    // The init mode is set globally, together with the first creation of the file
                    // info.
                    AjxFileInfo.initMode = AjxFileInfo.FILE_INIT_MODE;
                }
                return this.fileInfo;
            }

            @Override
            public void onAjxChanged() {
                // const_app.json is read from the new base before onStart, because onStart
                // compares the eid that applyServerConfig saves with the current eid.
                if (useEngine) {
                    final String config = new String(AjxFileInfo.getFileDataByPath("path://ajx_bundle_driver_resource/saas/const/const_app.json"));
                    BundleManager.this.applyServerConfig(config, "onAjxChanged");
                }
                // The cache is cleared before onStart reports completion, so nothing read under
                // the old base is reused.
                AjxCache.clear();
                BundleManager.this.onStart(useEngine, startListener);
            }
        });
    }

    /**
     * Clearing busy runs a start that was deferred while busy, using the arguments that start
     * saved. Setting busy, or clearing it with no deferred start, only stores the flag.
     */
    public boolean setBusy(final boolean busy) {
        if (!busy && !this.started) {
            this.started = true;
            this.clearRunningPages();
            this.applyBaseEngine(this.lastForce, this.startListener);
        }
        return this.busy = busy;
    }

    /**
     * Stores its arguments first so that a deferred run through setBusy uses them. Example:
     * start(false, true, l) while busy leaves started false, and a later setBusy(false) then calls
     * applyBaseEngine(true, l).
     */
    public void start(final boolean serverEngine, final boolean useEngine, final StartListener startListener) {
        // AppState is initialized only for an asset-mode start, before any check on busy.
        if (!useEngine) {
            AppState.init(this.context);
        }
        this.started = false;
        this.lastForce = useEngine;
        this.startListener = startListener;
        this.serverEngine = serverEngine;
        if (this.busy) {
            return;
        }
        this.started = true;
        // In-memory bundles are dropped and Ajx or web pages finished before the base switches, so
        // no page keeps running on the old base.
        this.clearRunningPages();
        this.applyBaseEngine(useEngine, startListener);
    }

    /**
     * True when the saved version code differs from the current one, when the codes match but the
     * names differ, when the build forces it, or when reading the versions throws. It also logs
     * the comparison each time.
     */
    public final boolean isOverwriteInstall() {
        try {
            final int oldVersionCode = BundleVersions.getSavedVersionCode(this.context);
            final String oldVersionName = BundleVersions.getSavedVersionName(this.context);
            AjxPrefs.recordInstallState(2, this.context, oldVersionCode);
            final int versionCode = EngineVersions.getVersionCode();
            final String versionName = EngineVersions.getVersionName();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "isOverwriteInstall");
            jsonObject.put("oldVersionCode", oldVersionCode);
            jsonObject.put("curVersionCode", versionCode);
            jsonObject.put("eid", AppConfig.getHeaderEid());
            TrackLogger.logEvent("native", "oneAPP", jsonObject.toString());
            if (BuildConfig.forceOverwrite) {
                return true;
            }
            // Example: saved 120 "5.1" against current 120 "5.1.1" returns true; saved 120 "5.1"
            // against current 120 "5.1" returns false.
            if (oldVersionCode == versionCode) {
                return !oldVersionName.equals(versionName);
            }
            return true;
        } catch (Exception ex) {
            final JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("action", "isOverwriteInstall-e");
                errorJson.put("exception", ex.getMessage());
                errorJson.put("curVersionCode", BundleVersions.getSavedVersionCode(this.context));
                errorJson.put("installState", AjxPrefs.getInstallState(2, this.context));
            } catch (JSONException ignored) {
            }
            TrackLogger.logEvent("native", "oneAPP", errorJson.toString());
            return true;
        }
    }

    /**
     * Returns the engineVersion from the bundled asset. The default "v0011" is used when the asset
     * is missing, lacks the key or is not valid JSON.
     */
    public final String readEngineVersion() {
        final byte[] assetBytes = readAssetBytes(this.context, "ajx_file_base/bundle_info.json");
        if (assetBytes == null) {
            return "v0011";
        }
        final String s = new String(assetBytes);
        String string = "v0011";
        try {
            final JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("engineVersion")) {
                string = jsonObject.getString("engineVersion");
            }
            return string;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "v0011";
        }
    }

    /**
     * Reloads the list from the base bundle_info (the engine copy when prefs flag 6 is 1,
     * otherwise the asset). Entries in the new list replace old ones, and their downloaded files
     * are removed. Old names missing from the new list are dropped with their files if removable;
     * otherwise they are kept, appended after the new names, with lastCheckTime reset to 0. Early
     * returns (no file, no bundles, empty array, a parse error) leave the state untouched.
     */
    public final void loadBundleInfo(final Context context) {
        String infoJson;
        // Prefs flag 6 equal to 1 selects the engine directory copy; any other value selects the
        // asset under the base dir.
        if (AjxPrefs.getFlag(6, this.context) == 1) {
            infoJson = BundleUtils.readFile(this.getEngineDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(infoJson)) {
                return;
            }
        } else {
            final StringBuilder sb = new StringBuilder();
            final String baseDirName = this.baseDirName;
            String baseDir;
            if (baseDirName == null) {
                baseDir = "ajx_file_base";
            } else {
                baseDir = baseDirName;
            }
            final byte[] assetBytes = readAssetBytes(context, sb.append(baseDir).append("/bundle_info.json").toString());
            if (assetBytes == null) {
                return;
            }
            infoJson = new String(assetBytes);
        }
        final HashMap<String, BundleInfo> hashMap = new HashMap<>();
        final ArrayList<String> list = new ArrayList<>();
        try {
            final JSONObject jsonObject = new JSONObject(infoJson);
            if (jsonObject.has("engineVersion")) {
                // engineVersion is assigned before the bundles checks, so it changes even when a
                // later return skips the rest.
                this.engineVersion = jsonObject.getString("engineVersion");
            }
            if (!jsonObject.has("bundles")) {
                return;
            }
            final String string = jsonObject.getString("bundles");
            if (TextUtils.isEmpty(string)) {
                return;
            }
            final JSONArray jsonArray = new JSONArray(string);
            final int length = jsonArray.length();
            if (length <= 0) {
                return;
            }
            for (int i = 0; i < length; ++i) {
                final String bundleString = jsonArray.getString(i);
                if (!TextUtils.isEmpty(bundleString)) {
                    final JSONObject bundleJson = new JSONObject(bundleString);
                    if (bundleJson.has("name")) {
                        if (bundleJson.has("fileName")) {
                            final String name = bundleJson.getString("name");
                            final String fileName = bundleJson.getString("fileName");
                            String env;
                            if (bundleJson.has("env")) {
                                env = bundleJson.getString("env");
                            } else {
                                env = "all";
                            }
                            // Without a checkInterval key, the bundle keeps the interval of its
                            // existing entry, or gets -1 when there is none; shouldCheckUpdate
                            // treats -1 as never check.
                            long checkInterval = -1L;
                            if (bundleJson.has("checkInterval")) {
                                checkInterval = bundleJson.getLong("checkInterval");
                            } else {
                                final BundleInfo bundleInfo = this.bundleMap.get(name);
                                if (bundleInfo != null) {
                                    checkInterval = bundleInfo.checkInterval;
                                }
                            }
                            // Entries with an empty name or fileName are left out of the new list.
                            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(name)) {
                                continue;
                            }
                            list.add(name);
                            final BundleInfo newInfo = new BundleInfo(name, fileName, env);
                            newInfo.checkInterval = checkInterval;
                            // lastCheckTime 0 makes shouldCheckUpdate see a positive interval as
                            // long expired, so the next check includes the bundle.
                            newInfo.lastCheckTime = 0L;
                            hashMap.put(newInfo.name, newInfo);
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
            return;
        }
        // Example: old [a, b, c] and new [a, d]. The files of a are removed, b is dropped with its
        // files if removable, and a non-removable c is appended, which gives [a, d, c].
        for (final String name : this.bundleNames) {
            final BundleInfo bundleInfo = this.bundleMap.get(name);
            if (bundleInfo == null) {
                continue;
            }
            if (list.contains(name)) {
                // A bundle that the new base also lists has its downloaded files removed, so the
                // bundled copy is used.
                bundleInfo.removeFiles(this.bundleDir.getAbsolutePath());
            } else if (bundleInfo.isRemovable()) {
                bundleInfo.removeFiles(this.bundleDir.getAbsolutePath());
            } else {
                list.add(name);
                hashMap.put(name, bundleInfo);
                bundleInfo.lastCheckTime = 0L;
            }
        }
        // The old list object is emptied before it is replaced, so any other holder of it sees it
        // empty.
        this.bundleNames.clear();
        this.bundleNames = list;
        this.bundleMap = hashMap;
        // The engine version and the merged list are saved only after a successful parse; the
        // early returns above save nothing.
        AjxPrefs.setEngineVersion(context, this.engineVersion);
        this.persistBundleList();
    }

    /**
     * Recomputed on every call from the current eid, so the path follows a change of tenant:
     * "<filesDir>/<eid>/ajxbase".
     */
    public String getEngineDir() {
        return new File(this.context.getFilesDir() + "/" + AppConfig.getEid() + "/ajxbase").getAbsolutePath();
    }

    /**
     * Merges an answered update list into the main bundles, answers diffCallback, saves the list
     * and publish id, and writes the bundle state to the server slot or the engine file.
     */
    public void onBundleUpdate(final List<BundleUpdateInfo> list, final String publishOrderId) {
        // With nothing to apply, the pending callback fails and the current list is saved
        // unchanged; publishOrderId is not touched.
        if (list == null || list.size() <= 0) {
            if (this.diffCallback != null) {
                this.diffCallback.onFailed();
                this.diffCallback = null;
            }
            this.persistBundleList();
            return;
        }
        final StringBuilder sb = new StringBuilder();
        int updated = 0;
        final long currentTimeMillis = System.currentTimeMillis();
        boolean engineUpdated = false;
        for (final BundleUpdateInfo bundleUpdateInfo : list) {
            if (TextUtils.isEmpty(bundleUpdateInfo.name)) {
                continue;
            }
            // Assigned on each named entry, so the value used after the loop is the type of the
            // last named entry. With types [1, 0], it is false.
            engineUpdated = 1 == bundleUpdateInfo.type;
            // The report string looks like "a:3;b:5;", with each version taken from the diff file
            // Ajx has loaded for that name.
            sb.append(bundleUpdateInfo.name).append(":").append(AjxFileInfo.getLoadedDiffAjxFileVersion(bundleUpdateInfo.name)).append(";");
            // Any named entry counts as updated, so diffCallback succeeds when at least one entry
            // has a name.
            updated = 1;
            if (this.bundleNames.contains(bundleUpdateInfo.name)) {
                final BundleInfo bundle = this.bundleMap.get(bundleUpdateInfo.name);
                if (bundle != null) {
                    // Version and hash change only when BundleUtils.shouldApply accepts the entry,
                    // while the interval, file name and check time below are updated either way.
                    if (BundleUtils.shouldApply(bundleUpdateInfo)) {
                        bundle.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                    }
                    // -10000 is treated as no interval given and leaves the existing interval in
                    // place.
                    if (bundleUpdateInfo.checkInterval != -10000L) {
                        bundle.checkInterval = bundleUpdateInfo.checkInterval;
                    }
                    // For type 2, the version string becomes the bundle's fileName.
                    if (bundleUpdateInfo.type == 2) {
                        bundle.fileName = bundleUpdateInfo.version;
                    }
                    // Resetting the check time restarts the interval measured by
                    // shouldCheckUpdate.
                    bundle.lastCheckTime = currentTimeMillis;
                } else {
                    final BundleInfo bundleInfo = new BundleInfo(bundleUpdateInfo.name, "", bundleUpdateInfo.env);
                    if (BundleUtils.shouldApply(bundleUpdateInfo)) {
                        bundleInfo.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                    }
                    if (bundleUpdateInfo.checkInterval != -10000L) {
                        bundleInfo.checkInterval = bundleUpdateInfo.checkInterval;
                    } else {
                        // A listed name without info gets -1, so it is not checked again until an
                        // interval arrives.
                        bundleInfo.checkInterval = -1L;
                    }
                    if (bundleUpdateInfo.type == 2) {
                        bundleInfo.fileName = bundleUpdateInfo.version;
                    }
                    bundleInfo.lastCheckTime = currentTimeMillis;
                    this.bundleMap.put(bundleUpdateInfo.name, bundleInfo);
                }
            } else {
                // An unknown name is appended at the end of the list, with type 2 again using the
                // version as fileName.
                this.bundleNames.add(bundleUpdateInfo.name);
                BundleInfo newInfo;
                if (bundleUpdateInfo.type == 2) {
                    newInfo = new BundleInfo(bundleUpdateInfo.name, bundleUpdateInfo.version, bundleUpdateInfo.env);
                } else {
                    newInfo = new BundleInfo(bundleUpdateInfo.name, "", bundleUpdateInfo.env);
                }
                if (BundleUtils.shouldApply(bundleUpdateInfo)) {
                    newInfo.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                }
                if (bundleUpdateInfo.checkInterval != -10000L) {
                    newInfo.checkInterval = bundleUpdateInfo.checkInterval;
                } else {
                    newInfo.checkInterval = -1L;
                }
                newInfo.lastCheckTime = currentTimeMillis;
                this.bundleMap.put(bundleUpdateInfo.name, newInfo);
            }
        }
        if (sb.length() > 0) {
            StatisticsReporter.report(10, 0, sb.toString(), this.diffCallback != null, this.requestId);
        }
        if (this.diffCallback != null) {
            if (updated != 0) {
                this.diffCallback.onSuccess();
            } else {
                this.diffCallback.onFailed();
            }
            this.diffCallback = null;
        }
        this.persistBundleList();
        // Stored after persisting, so a later response with the same publishOrderId gets "4" from
        // handlePatch.
        this.publishOrderId = publishOrderId;
        if (!list.isEmpty()) {
            // The server slot is written when the eid equals serverkey.getYYEid(); otherwise
            // engineBundleInfo.json is written only when engineUpdated is true.
            this.saveBundleState(serverkey.getYYEid().equals(AppConfig.getEid()), engineUpdated);
        }
    }

    /**
     * Same merge as onBundleUpdate but into the diff map: every entry's version and hash are set
     * with no shouldApply check, and there is no type 2 file name.
     */
    public void onDiffUpdate(final List<BundleUpdateInfo> list, final String publishOrderId) {
        if (list != null && list.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            int updated = 0;
            final long currentTimeMillis = System.currentTimeMillis();
            for (final BundleUpdateInfo bundleUpdateInfo : list) {
                if (TextUtils.isEmpty(bundleUpdateInfo.name)) {
                    continue;
                }
                sb.append(bundleUpdateInfo.name).append(":").append(AjxFileInfo.getLoadedDiffAjxFileVersion(bundleUpdateInfo.name)).append(";");
                updated = 1;
                if (this.diffBundleNames.contains(bundleUpdateInfo.name)) {
                    final BundleInfo bundleInfo = this.diffBundleMap.get(bundleUpdateInfo.name);
                    if (bundleInfo != null) {
                        bundleInfo.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                        if (bundleUpdateInfo.checkInterval != -10000L) {
                            bundleInfo.checkInterval = bundleUpdateInfo.checkInterval;
                        }
                        bundleInfo.lastCheckTime = currentTimeMillis;
                    } else {
                        final BundleInfo newInfo = new BundleInfo(bundleUpdateInfo.name, "", bundleUpdateInfo.env);
                        newInfo.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                        if (bundleUpdateInfo.checkInterval != -10000L) {
                            newInfo.checkInterval = bundleUpdateInfo.checkInterval;
                        } else {
                            newInfo.checkInterval = -1L;
                        }
                        newInfo.lastCheckTime = currentTimeMillis;
                        this.diffBundleMap.put(bundleUpdateInfo.name, newInfo);
                    }
                } else {
                    this.diffBundleNames.add(bundleUpdateInfo.name);
                    final BundleInfo addedInfo = new BundleInfo(bundleUpdateInfo.name, "", bundleUpdateInfo.env);
                    addedInfo.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                    if (bundleUpdateInfo.checkInterval != -10000L) {
                        addedInfo.checkInterval = bundleUpdateInfo.checkInterval;
                    } else {
                        addedInfo.checkInterval = -1L;
                    }
                    addedInfo.lastCheckTime = currentTimeMillis;
                    this.diffBundleMap.put(bundleUpdateInfo.name, addedInfo);
                }
            }
            if (sb.length() > 0) {
                StatisticsReporter.report(10, 0, sb.toString(), this.diffCallback != null, this.requestId);
            }
            if (this.diffCallback != null) {
                if (updated != 0) {
                    this.diffCallback.onSuccess();
                } else {
                    this.diffCallback.onFailed();
                }
                this.diffCallback = null;
            }
            // saveBundleNow writes bundleNames and bundleMap, the main list, after the diff merge.
            this.saveBundleNow();
            return;
        }
        if (this.diffCallback != null) {
            this.diffCallback.onFailed();
            this.diffCallback = null;
        }
        this.saveBundleNow();
    }

    /**
     * Applies a package list with no callback answer. A null or empty list returns at once and
     * writes nothing.
     */
    public void onPackagesUpdate(final List<BundleUpdateInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        final StringBuilder versionBuilder = new StringBuilder();
        final long currentTimeMillis = System.currentTimeMillis();
        for (final BundleUpdateInfo bundleUpdateInfo : list) {
            if (TextUtils.isEmpty(bundleUpdateInfo.name)) {
                continue;
            }
            sb.append(bundleUpdateInfo.name).append(":").append(AjxFileInfo.getLoadedDiffAjxFileVersion(bundleUpdateInfo.name)).append(";");
            versionBuilder.append(bundleUpdateInfo.name).append(":").append(bundleUpdateInfo.versionCode).append(";");
            // Every named entry is cleared first, so one marked deleted keeps its place in
            // bundleNames with emptied info.
            this.clearBundle(bundleUpdateInfo.name);
            if (bundleUpdateInfo.deleted) {
                continue;
            }
            if (this.bundleNames.contains(bundleUpdateInfo.name)) {
                final BundleInfo bundle = this.bundleMap.get(bundleUpdateInfo.name);
                if (bundle != null) {
                    if (BundleUtils.shouldApply(bundleUpdateInfo)) {
                        bundle.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                    }
                    if (bundleUpdateInfo.checkInterval != -10000L) {
                        bundle.checkInterval = bundleUpdateInfo.checkInterval;
                    }
                    if (bundleUpdateInfo.type == 2) {
                        bundle.fileName = bundleUpdateInfo.version;
                    }
                    bundle.lastCheckTime = currentTimeMillis;
                } else {
                    final BundleInfo bundleInfo = new BundleInfo(bundleUpdateInfo.name, "", bundleUpdateInfo.env);
                    if (BundleUtils.shouldApply(bundleUpdateInfo)) {
                        bundleInfo.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                    }
                    if (bundleUpdateInfo.checkInterval != -10000L) {
                        bundleInfo.checkInterval = bundleUpdateInfo.checkInterval;
                    } else {
                        bundleInfo.checkInterval = -1L;
                    }
                    if (bundleUpdateInfo.type == 2) {
                        bundleInfo.fileName = bundleUpdateInfo.version;
                    }
                    bundleInfo.lastCheckTime = currentTimeMillis;
                    this.bundleMap.put(bundleUpdateInfo.name, bundleInfo);
                }
            } else {
                this.bundleNames.add(bundleUpdateInfo.name);
                BundleInfo newInfo;
                if (bundleUpdateInfo.type == 2) {
                    newInfo = new BundleInfo(bundleUpdateInfo.name, bundleUpdateInfo.version, bundleUpdateInfo.env);
                } else {
                    newInfo = new BundleInfo(bundleUpdateInfo.name, "", bundleUpdateInfo.env);
                }
                if (BundleUtils.shouldApply(bundleUpdateInfo)) {
                    newInfo.update(bundleUpdateInfo.version, bundleUpdateInfo.fileHash);
                }
                if (bundleUpdateInfo.checkInterval != -10000L) {
                    newInfo.checkInterval = bundleUpdateInfo.checkInterval;
                } else {
                    newInfo.checkInterval = -1L;
                }
                newInfo.lastCheckTime = currentTimeMillis;
                this.bundleMap.put(bundleUpdateInfo.name, newInfo);
            }
        }
        if (sb.length() > 0) {
            StatisticsReporter.report(10, 0, sb.toString(), this.diffCallback != null, this.requestId);
        }
        this.persistBundleList();
        // The engine file is always requested here, so outside the serverkey.getYYEid() tenant
        // engineBundleInfo.json is rewritten with the merged list.
        if (!list.isEmpty()) {
            this.saveBundleState(serverkey.getYYEid().equals(AppConfig.getEid()), true);
        }
        // Delivers rollbackInfo to the JS callback, or leaves it pending for setCallback when none
        // is registered.
        this.notifyCallback(this.rollbackInfo);
    }

    /**
     * Unknown names are ignored.
     */
    public final void clearBundle(final String name) {
        final BundleInfo bundleInfo = this.bundleMap.get(name);
        if (bundleInfo != null) {
            bundleInfo.clear();
        }
    }

    /**
     * Starts a check through patchBundles and the native download page. updateListener must be set
     * before a response arrives, since every state is reported through it without a null check.
     */
    public void checkUpdate(final JsFunctionCallback callback, PageManager pageManager) {
        if (!this.initialized) {
            this.initBundleCache();
        }
        final boolean checking = this.patchBundles.isChecking();
        // A check already running ends this one with no callback and no page.
        if (checking) {
            return;
        }
        // Saved patch data means an interrupted download, which is resumed before the new request
        // is sent.
        if (!TextUtils.isEmpty(AjxPrefs.getPatchData(this.context))) {
            this.patchBundles.resumeDownload();
        }
        this.requestId = StatisticsReporter.newRequestId();
        this.lastCheckTime = System.currentTimeMillis();
        // The page manager at the top of the page stack takes precedence over the one passed in.
        final PageManager currentManager = PageStack.getPageManager();
        if (currentManager != null) {
            pageManager = currentManager;
        }
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // True means a full download is needed: the download page opens with only_load_no_down 0
        // and the request is sent. False opens it with only_load_no_down 2 and sends no request.
        if (this.fillRequestParams(hashMap)) {
            final PageArgs pageArgs = new PageArgs();
            pageArgs.putObject("call_back_info", callback);
            pageArgs.putInt("only_load_no_down", 0);
            pageArgs.putInt("down_files_total", 0);
            pageManager.startPage(NativeDownLoadPage.class, pageArgs);
            final HttpClient httpClient = new HttpClient(this.context);
            final String url = AppConfig.getApiHost() + "/api/v1/common/ajx/update/web";
            final ArrayList<String> list = new ArrayList<String>();
            list.add("_yy_eid");
            list.add("_yy_ts");
            list.add("channel");
            httpClient.post(url, hashMap, list, false, new HttpClient.HttpResultCallback() {
                @Override
                public void onResult(final int code, final int errorCode, final String body, final String message) {
                    if (code == 200) {
                        try {
                            final String data = new JSONObject(body).optString("data");
                            final UpdateResult updateResult = new UpdateResult();
                            BundleManager.this.patchBundles.parseResult(data, false, updateResult);
                            final int count = updateResult.count;
                            // In engine mode an empty answer gives state 2 after clearing the
                            // in-memory list when the engine and bundle dirs check out, and state
                            // 3 otherwise. In asset mode an empty answer reports nothing.
                            if (BundleUtils.isEngineMode() && count == 0) {
                                boolean switched = false;
                                if (BundleUtils.checkEngineDir(BundleManager.this.getEngineDir()) && BundleUtils.checkBundleDir(BundleManager.this.getEngineDir())) {
                                    AjxPrefs.recordUpdateState(4, BundleManager.this.context, 1);
                                    BundleManager.this.bundleMap.clear();
                                    BundleManager.this.bundleNames.clear();
                                    BundleManager.this.updateListener.onResult(updateResult, 2);
                                    switched = true;
                                }
                                if (!switched) {
                                    AjxPrefs.recordUpdateState(5, BundleManager.this.context, -1);
                                    BundleManager.this.updateListener.onResult(updateResult, 3);
                                }
                            } else if (count > 0) {
                                // sizes[0] is the total size and sizes[1] the size still to
                                // download.
                                final long[] sizes = BundleManager.this.patchBundles.getSizes();
                                updateResult.totalSize = sizes[0];
                                updateResult.downloadSize = sizes[1];
                                BundleManager.this.updateListener.onResult(updateResult, 4);
                            }
                            BundleManager.this.overwriteInstalled = false;
                            StatisticsReporter.reportWithData(16, 0, "check update for bundle update", false, BundleManager.this.requestId, StatisticsReporter.buildData(data, true, false));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A response that fails to parse is reported like a failed request, as
                            // state 3 with an empty result.
                            BundleManager.this.updateListener.onResult(new UpdateResult(0, 0L), 3);
                        }
                    } else {
                        BundleManager.this.overwriteInstalled = false;
                        AjxPrefs.recordUpdateState(6, BundleManager.this.context, -1);
                        BundleManager.this.updateListener.onResult(new UpdateResult(0, 0L), 3);
                        StatisticsReporter.report(11, -1, "check update error ", false, BundleManager.this.requestId);
                    }
                }
            });
        } else {
            AjxPrefs.recordUpdateState(7, this.context, 1);
            final PageArgs pageArgs2 = new PageArgs();
            pageArgs2.putObject("call_back_info", callback);
            pageArgs2.putInt("only_load_no_down", 2);
            pageArgs2.putInt("down_files_total", 0);
            pageManager.startPage(NativeDownLoadPage.class, pageArgs2);
        }
    }

    /**
     * With tasks already queued, the callback gets null and the queued tasks start instead of a
     * new request. A parse failure answers an empty result, as an HTTP error does.
     */
    public void checkUpdateOnly(final CheckCallback checkCallback) {
        if (!this.patchBundles.pendingTasks.isEmpty()) {
            checkCallback.onCheck(null);
            this.patchBundles.startPending();
            return;
        }
        this.requestId = StatisticsReporter.newRequestId();
        this.lastCheckTime = System.currentTimeMillis();
        final HttpClient httpClient = new HttpClient(this.context);
        final String url = AppConfig.getApiHost() + "/api/v1/common/ajx/update/web";
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The full-download flag returned here is not checked, so the request is sent either way,
        // with empty packages after any clearing.
        this.fillRequestParams(hashMap);
        final ArrayList<String> list = new ArrayList<String>();
        list.add("_yy_eid");
        list.add("_yy_ts");
        list.add("channel");
        httpClient.post(url, hashMap, list, false, new HttpClient.HttpResultCallback() {
            @Override
            public void onResult(final int code, final int errorCode, final String body, final String message) {
                if (code == 200) {
                    try {
                        final String data = new JSONObject(body).optString("data");
                        final UpdateResult updateResult = new UpdateResult();
                        BundleManager.this.patchBundles.parseResult(data, false, updateResult);
                        // Sizes are read right after parsing, so they describe the tasks this
                        // response queued.
                        final long[] sizes = BundleManager.this.patchBundles.getSizes();
                        updateResult.totalSize = sizes[0];
                        updateResult.downloadSize = sizes[1];
                        checkCallback.onCheck(updateResult);
                        BundleManager.this.overwriteInstalled = false;
                        StatisticsReporter.reportWithData(16, 0, "check update for bundle update", false, BundleManager.this.requestId, StatisticsReporter.buildData(data, true, false));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        checkCallback.onCheck(new UpdateResult(0, 0L));
                    }
                } else {
                    checkCallback.onCheck(new UpdateResult(0, 0L));
                    BundleManager.this.overwriteInstalled = false;
                    StatisticsReporter.report(11, -1, "check update error ", false, BundleManager.this.requestId);
                }
            }
        });
    }

    /**
     * Stops the patch store, cancels and drops the request handle, and saves the current list.
     */
    public void stopLoading() {
        this.patchBundles.stop();
        if (this.requestCancelable != null && !this.requestCancelable.isCancelled()) {
            this.requestCancelable.cancel();
            this.requestCancelable = null;
        }
        this.persistBundleList();
    }

    /**
     * Returns true when the caller should stop, having already answered. "5" means missing data, a
     * missing id or an exception. "4" means the same publish id as last time and is logged. "1"
     * means a new id; the listener then sends "2" on success or "3" on failure when that id is
     * applied.
     */
    public final boolean handlePatch(final String data, final JsFunctionCallback callback) {
        try {
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                callback.callback("5");
                return true;
            }
            final String patchId = new JSONObject(data).optString("publishOrderId");
            // Both an empty id and the literal "null" count as missing.
            if (!TextUtils.isEmpty(patchId) && !"null".equals(patchId)) {
                if (patchId.equals(this.publishOrderId)) {
                    callback.callback("4");
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "same_publishID");
                    jsonObject.put("publishId", patchId);
                    TrackLogger.logEvent("native", "ajxPatch", jsonObject.toString());
                    return true;
                }
                callback.callback("1");
                if (this.baseBundles != null) {
                    // One listener is added per call and it ignores other publish ids, so each
                    // callback hears only about its own patch.
                    this.baseBundles.addPatchListener(new BundleStore.BundleChangeListener() {
                        @Override
                        public void onPatchApplied(@NonNull final String publishId, final boolean success) {
                            if (TextUtils.equals(patchId, publishId)) {
                                callback.callback(success ? "2" : "3");
                            }
                        }
                    });
                }
                return false;
            } else {
                callback.callback("5");
                return true;
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            callback.callback("5");
            return false;
        }
    }

    /**
     * Checks through baseBundles. Example: with a cloud interval of 300000 ms, a check of type "2"
     * made 100 s after the last one is throttled and only resumes saved loading; any other type,
     * or a later check, may send a request.
     */
    public void checkAjxUpdate(final String checkType, final JsFunctionCallback callback) {
        if (!this.initialized) {
            this.initBundles();
        }
        if (System.currentTimeMillis() - this.lastCheckTime < CloudConfig.getAjxUpdateConfig().checkInterval && TextUtils.equals("2", checkType)) {
            // Throttled resumption runs only when nothing is loading or updating and patch data
            // was saved, and it marks pendingLoadAgain.
            if (!this.baseBundles.isLoading() && !this.updating && !TextUtils.isEmpty(BundleVersions.getPatchData(this.context))) {
                this.baseBundles.resumeLoading();
                this.pendingLoadAgain = true;
            }
        } else {
            if (!this.updating && !this.baseBundles.isLoading()) {
                this.requestId = StatisticsReporter.newRequestId();
                // Set before the request so overlapping checks take the busy branch; it is cleared
                // when no request is sent, when a patch is handled, after an apply or a rollback, or
                // on an HTTP or parse error.
                this.updating = true;
                this.lastCheckTime = System.currentTimeMillis();
                final HttpClient httpClient = new HttpClient(this.context);
                final String url = AppConfig.getApiHost() + "/api/v1/common/ajx/update/web";
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                this.buildRequestParams(hashMap);
                final JSONObject packages = (JSONObject) hashMap.get("packages");
                // Empty packages end the check with updating cleared and no callback answer.
                if (packages == null || packages == JSONObject.NULL || "{}".equals(packages.toString())) {
                    this.updating = false;
                    return;
                }
                final ArrayList<String> list = new ArrayList<String>();
                list.add("_yy_eid");
                list.add("_yy_ts");
                list.add("channel");
                httpClient.post(url, hashMap, list, false, new HttpClient.HttpResultCallback() {
                    @Override
                    public void onResult(final int code, final int errorCode, final String body, final String message) {
                        if (code == 200) {
                            try {
                                final String data = new JSONObject(body).optString("data");
                                // Without a callback, handlePatch is skipped and the data goes
                                // straight to the rollback and apply steps.
                                if (callback != null && BundleManager.this.handlePatch(data, callback)) {
                                    BundleManager.this.updating = false;
                                    return;
                                }
                                final JSONObject response = new JSONObject(data);
                                boolean rolledBack = false;
                                // A rollback needs a non-empty bundles array; "groups" must also
                                // be present, since getString throws without it and the catch
                                // answers "5".
                                if (response.has("rollbackInfo")) {
                                    final String rollback = response.getString("rollbackInfo");
                                    if (!TextUtils.isEmpty(rollback) && !"null".equals(rollback)) {
                                        final JSONArray bundles = response.getJSONObject("rollbackInfo").optJSONArray("bundles");
                                        if (bundles != null && bundles.length() > 0) {
                                            rolledBack = true;
                                            BundleManager.this.handleRollback(response.getString("rollbackInfo"), response.getString("groups"));
                                            BundleManager.this.updating = false;
                                        }
                                    }
                                }
                                if (!rolledBack) {
                                    // Applied only when no rollback ran, so one response either
                                    // rolls back or updates, never both.
                                    BundleManager.this.baseBundles.applyResult(data, false);
                                    BundleManager.this.updating = false;
                                    StatisticsReporter.reportWithData(16, 0, "check update for bundle update", false, BundleManager.this.requestId, StatisticsReporter.buildData(data, true, false));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BundleManager.this.updating = false;
                                if (callback != null) {
                                    callback.callback("5");
                                }
                            }
                        } else {
                            BundleManager.this.updating = false;
                            StatisticsReporter.report(11, -1, "check update error ", false, BundleManager.this.requestId);
                            if (callback != null) {
                                callback.callback("5");
                            }
                        }
                    }
                });
            } else {
                // Work already running answers "1", unless the previous throttled call set
                // pendingLoadAgain, which this call consumes silently.
                if (callback != null && !this.pendingLoadAgain) {
                    callback.callback("1");
                }
                this.pendingLoadAgain = false;
            }
        }
    }

    /**
     * Rolls back only when the cloud flag allows it. The changes are applied all or nothing: one
     * unusable change clears the list and nothing is applied.
     */
    public void handleRollback(final String rollbackInfo, final String groups) {
        if (!CloudConfig.isAjxBundleRollbackEnabled()) {
            return;
        }
        try {
            // Stored before parsing, so callbacks see this rollback even if the parse below fails.
            this.rollbackInfo = rollbackInfo;
            final JSONObject rollbackJson = new JSONObject(rollbackInfo);
            String groupBundles = null;
            // Only the first group's bundles are passed to the parser.
            if (groups != null && !TextUtils.isEmpty(groups) && !"null".equals(groups)) {
                final JSONArray jsonArray = new JSONArray(groups);
                if (jsonArray.length() > 0) {
                    final String firstGroup = jsonArray.getString(0);
                    if (!TextUtils.isEmpty(firstGroup)) {
                        final JSONObject jsonObject = new JSONObject(firstGroup);
                        if (jsonObject.has("bundles")) {
                            groupBundles = jsonObject.getString("bundles");
                        }
                    }
                }
            }
            final List<BundleChange> changes = BundleDiffParser.parse(this.context, rollbackJson.getString("bundles"), groupBundles);
            if (changes == null || changes.isEmpty()) {
                return;
            }
            final ArrayList<BundleUpdateInfo> list = new ArrayList<BundleUpdateInfo>();
            for (final BundleChange bundleChange : changes) {
                final String name = bundleChange.name;
                final BundleUpdateInfo current = bundleChange.current;
                if (current == null) {
                    list.clear();
                    break;
                }
                if (this.getBundle(name) == null) {
                    list.clear();
                    break;
                }
                final BundleUpdateInfo target = bundleChange.target;
                // Example: a goes from current 5 to target 4 and b has no target, giving [a
                // target, b current marked deleted]. If a's target were also 5, the list would be
                // cleared and nothing applied.
                if (target == null) {
                    current.deleted = true;
                    list.add(current);
                } else if (!target.isValid() || target.version.equals(current.version)) {
                    list.clear();
                    break;
                } else {
                    list.add(target);
                }
            }
            if (list.size() > 0) {
                BundleUpdateManager.getInstance().applyUpdates(list);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Registers the JS callback under the lock. If a notification arrived while none was set,
     * rollbackInfo is delivered now, not the value notifyCallback was given.
     */
    public void setCallback(final JsFunctionCallback pendingCallback) {
        synchronized (this.callbackLock) {
            this.pendingCallback = pendingCallback;
            if (this.callbackPending.get()) {
                this.pendingCallback.callback(this.rollbackInfo);
                this.callbackPending.set(false);
            }
        }
    }

    /**
     * Delivers at once when a callback is set, otherwise raises the flag so setCallback delivers
     * later; the lock keeps the check and the flag change together.
     */
    public void notifyCallback(final String info) {
        synchronized (this.callbackLock) {
            final JsFunctionCallback callback = this.pendingCallback;
            if (callback != null) {
                callback.callback(info);
                this.callbackPending.set(false);
            } else {
                this.callbackPending.set(true);
            }
        }
    }

    /**
     * Changes only the check interval of an existing diff bundle. A null entry, an empty name, the
     * -10000 value or an unknown name leave everything unchanged.
     */
    public void updateDiffVersion(BundleUpdateInfo bundleUpdateInfo) {
        if (bundleUpdateInfo != null) {
            if (!TextUtils.isEmpty(bundleUpdateInfo.name)) {
                if (bundleUpdateInfo.checkInterval != -10000L) {
                    BundleInfo bundleInfo = this.diffBundleMap.get(bundleUpdateInfo.name);
                    if (bundleInfo != null) {
                        bundleInfo.checkInterval = bundleUpdateInfo.checkInterval;
                    }
                }
            }
        }
    }

    /**
     * Same as updateDiffVersion but for the main bundle map.
     */
    public void updateBundleVersion(BundleUpdateInfo bundleUpdateInfo) {
        if (bundleUpdateInfo != null) {
            if (!TextUtils.isEmpty(bundleUpdateInfo.name)) {
                if (bundleUpdateInfo.checkInterval != -10000L) {
                    BundleInfo bundleInfo = this.bundleMap.get(bundleUpdateInfo.name);
                    if (bundleInfo != null) {
                        bundleInfo.checkInterval = bundleUpdateInfo.checkInterval;
                    }
                }
            }
        }
    }

    /**
     * Serializes the list in order. With isServer it goes to the server preference, which
     * saveBundleInfo reads back; otherwise, with writeEngineFile, it goes to
     * engineBundleInfo.json, which applyBaseEngine reads.
     */
    public final void saveBundleState(boolean isServer, boolean writeEngineFile) {
        String result = BundleInfo.toJson(this.bundleNames, this.bundleMap);
        if (isServer) {
            AjxPrefs.setServerBundleInfo(this.context, result);
        } else if (writeEngineFile) {
            BundleUtils.writeFile(result, this.getEngineDir() + "/engineBundleInfo.json");
        }
    }

    /**
     * Appends saved names to bundleNames without clearing it and parses the saved info into
     * bundleMap. It returns true only if the map ends up non-empty; "a;;b" gives names [a, b].
     */
    public final boolean restoreBundleCache() {
        String names = AjxPrefs.getBundleNames(this.context);
        if (TextUtils.isEmpty(names)) {
            return false;
        } else {
            String[] parts = names.split(";");
            if (parts.length <= 0) {
                return false;
            } else {
                for (String str : parts) {
                    if (!TextUtils.isEmpty(str)) {
                        this.bundleNames.add(str);
                    }
                }

                if (this.bundleNames.size() <= 0) {
                    return false;
                } else {
                    String info = AjxPrefs.getBundleInfo(this.context);
                    if (TextUtils.isEmpty(info)) {
                        return false;
                    } else {
                        BundleInfo.parseInto(info, this.bundleMap);
                        return this.bundleMap.size() > 0;
                    }
                }
            }
        }
    }

    /**
     * Same restore as restoreBundleCache, over the same AjxPrefs keys, and also appending to the
     * current list.
     */
    public final boolean restoreFromCache() {
        String names = AjxPrefs.getBundleNames(this.context);
        if (TextUtils.isEmpty(names)) {
            return false;
        } else {
            String[] parts = names.split(";");
            if (parts.length <= 0) {
                return false;
            } else {
                for (String str : parts) {
                    if (!TextUtils.isEmpty(str)) {
                        this.bundleNames.add(str);
                    }
                }

                if (this.bundleNames.size() <= 0) {
                    return false;
                } else {
                    String info = AjxPrefs.getBundleInfo(this.context);
                    if (TextUtils.isEmpty(info)) {
                        return false;
                    } else {
                        BundleInfo.parseInto(info, this.bundleMap);
                        return this.bundleMap.size() > 0;
                    }
                }
            }
        }
    }

    /**
     * Parses bundle_info.json into the list and map, saves the names, info and engine version, and
     * returns the saved info JSON. It returns null, saving nothing, when the file is missing or
     * has no bundles.
     */
    public final String saveBundleInfo(final Context context, final boolean useEngine) {
        String infoJson;
        if (useEngine) {
            infoJson = BundleUtils.readFile(this.getEngineDir() + "/bundle_info.json");
            if (TextUtils.isEmpty(infoJson)) {
                return null;
            }
        } else {
            StringBuilder pathBuilder = new StringBuilder();
            String baseDir;
            if (this.baseDirName == null) {
                baseDir = "ajx_file_base";
            } else {
                baseDir = this.baseDirName;
            }

            byte[] bytes = readAssetBytes(context, pathBuilder.append(baseDir).append("/bundle_info.json").toString());
            if (bytes == null) {
                return null;
            }

            infoJson = new String(bytes);
        }

        StringBuilder names = new StringBuilder();

        try {
            JSONObject json = new JSONObject(infoJson);
            if (json.has("engineVersion")) {
                this.engineVersion = json.getString("engineVersion");
            }

            if (!json.has("bundles")) {
                return null;
            }

            String bundles = json.getString("bundles");
            if (TextUtils.isEmpty(bundles)) {
                return null;
            }

            JSONArray array = new JSONArray(bundles);
            int length = array.length();
            if (length <= 0) {
                return null;
            }

            // Entries are appended without clearing first, so a name already in bundleNames can
            // appear twice while its map entry is replaced.
            for (int i = 0; i < length; ++i) {
                String bundleString = array.getString(i);
                if (!TextUtils.isEmpty(bundleString)) {
                    JSONObject bundleJson = new JSONObject(bundleString);
                    if (bundleJson.has("name") && bundleJson.has("fileName")) {
                        String name = bundleJson.getString("name");
                        String fileName = bundleJson.getString("fileName");
                        String env = "all";
                        if (bundleJson.has("env")) {
                            env = bundleJson.getString("env");
                        }

                        long checkInterval = -1L;
                        if (bundleJson.has("checkInterval")) {
                            checkInterval = bundleJson.getLong("checkInterval");
                        }

                        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(name)) {
                            if (names.length() <= 0) {
                                names.append(name);
                            } else {
                                names.append(";").append(name);
                            }

                            this.bundleNames.add(name);
                            BundleInfo bundleInfo = new BundleInfo(name, fileName, env);
                            bundleInfo.checkInterval = checkInterval;
                            bundleInfo.lastCheckTime = 0L;
                            this.bundleMap.put(bundleInfo.name, bundleInfo);
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }

        // Example: parsed names a and b are saved as "a;b".
        if (names.length() > 0) {
            AjxPrefs.setBundleNames(context, names.toString().trim());
        }
        String info;
        // For the serverkey.getYYEid() tenant in asset mode, a valid server copy saved by
        // saveBundleState replaces the parsed list.
        if (serverkey.getYYEid().equals(AppConfig.getEid()) && !useEngine) {
            info = AjxPrefs.getServerBundleInfo(context);
            boolean valid = BundleUtils.isValidBundleInfo(info);
            if (!TextUtils.isEmpty(info) && valid) {
                this.bundleMap.clear();
                BundleInfo.parseInto(info, this.bundleMap);
                // The names now come from the map's key set, in HashMap order rather than the
                // file's order.
                this.bundleNames = new ArrayList<>(this.bundleMap.keySet());
                StringBuilder cachedNames = new StringBuilder();

                for (String str : this.bundleNames) {
                    if (cachedNames.length() <= 0) {
                        cachedNames.append(str);
                    } else {
                        cachedNames.append(";").append(str);
                    }
                }
                if (cachedNames.length() > 0) {
                    AjxPrefs.setBundleNames(context, cachedNames.toString());
                }
            } else {
                info = BundleInfo.toJson(this.bundleNames, this.bundleMap);
            }
        } else {
            info = BundleInfo.toJson(this.bundleNames, this.bundleMap);
        }

        AjxPrefs.setBundleInfo(context, info);
        AjxPrefs.setEngineVersion(context, this.engineVersion);
        return info;
    }

    public void setUpdateListener(final UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setBaseDir(final String baseDirName) {
        this.baseDirName = baseDirName;
    }

    /**
     * Copies connection and identity fields from the app's const JSON into the save_mult_cp store;
     * a missing key is stored as "" by optString. An empty config is only logged.
     */
    public void applyServerConfig(final String config, final String source) {
        final PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.save_mult_cp);
        TrackLogger.logEvent("native", "oneAPP", source + " switchFlag:" + AjxPrefs.getSwitchFlag(this.context));
        if (!TextUtils.isEmpty(config)) {
            try {
                final JSONObject jsonObject = new JSONObject(config);
                final String productId = jsonObject.optString("productId");
                final String publicKey = jsonObject.optString("netRSAPublicKey");
                final String signSalt = jsonObject.optString("netSignSalt");
                final String eid = jsonObject.optString("eid");
                final String ename = jsonObject.optString("ename");
                final String serverHost = jsonObject.optString("serverHost");
                final String h5Host = jsonObject.optString("h5Host");
                final String connectionHost = jsonObject.optString("connectionHost");
                final String name = jsonObject.optString("name");
                final String schemeProtocol = jsonObject.optString("schemeProtocol");
                preferenceStore.putString("scheme", schemeProtocol);
                preferenceStore.putString("productId", productId);
                preferenceStore.putString("netRSAPublicKey", publicKey);
                preferenceStore.putString("netSignSalt", signSalt);
                preferenceStore.putString("eid", eid);
                preferenceStore.putString("ename", ename);
                preferenceStore.putString("serverHost", serverHost);
                preferenceStore.putString("h5Host", h5Host);
                preferenceStore.putString("connectionHost", connectionHost);
                preferenceStore.putString("name", name);
                TrackLogger.logEvent("native", "oneAPP", "HeaderEid: " + AppConfig.getHeaderEid());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes everything inside bundleDir, but not the directory, then empties the temp directory.
     */
    public final void clearBundleFiles() {
        File[] files = this.bundleDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    FileUtils.deleteDir(file);
                }
            }
        }

        this.clearDiffTmp();
    }

    /**
     * Empties the engine directory and the stored bundle directory, keeping both folders, then the
     * temp directory.
     */
    public final void clearAllFiles() {
        File[] engineFiles = new File(this.getEngineDir()).listFiles();
        if (engineFiles != null) {
            for (File file : engineFiles) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    FileUtils.deleteDir(file);
                }
            }
        }

        // Uses the last stored bundleDir, without recomputing it for the current mode.
        File[] bundleFiles = new File(this.getBundleDirPath()).listFiles();
        if (bundleFiles != null) {
            for (File file : bundleFiles) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    FileUtils.deleteDir(file);
                }
            }
        }

        this.clearDiffTmp();
    }

    /**
     * Has each diff bundle check its files under bundleDir, the main directory rather than a
     * diff-specific one.
     */
    public final void refreshDiffPaths() {
        for (String name : this.diffBundleNames) {
            BundleInfo bundleInfo = this.diffBundleMap.get(name);
            if (bundleInfo != null) {
                bundleInfo.verifyFiles(this.bundleDir.getAbsolutePath());
            }
        }
    }

    public final void refreshBundlePaths() {
        for (String name : this.bundleNames) {
            BundleInfo bundleInfo = this.bundleMap.get(name);
            if (bundleInfo != null) {
                bundleInfo.verifyFiles(this.bundleDir.getAbsolutePath());
            }
        }
    }

    public final void clearDiffTmp() {
        File[] files = this.cpDiffTmpDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    FileUtils.deleteDir(file);
                }
            }
        }
    }

    /**
     * Empties the in-memory list and map only; saved preferences stay. It then finishes every Ajx
     * or web page on the stack with an OK result.
     */
    public final void clearRunningPages() {
        this.bundleNames.clear();
        this.bundleMap.clear();
        ArrayList<?> pages = PageStack.getPages();
        if (pages != null && !pages.isEmpty()) {
            for (int i = 0; i < pages.size(); ++i) {
                LayerType page = PageStack.getPage(i);
                if (page != null && (page instanceof Ajx3Page || page instanceof WebViewPage)) {
                    page.setResult(PageResult.ResultType.OK, null);
                    page.finish();
                }
            }
        }
    }

    /**
     * Saves names only for bundles that have info, while the JSON is built from the full list.
     * Example: names [a, b, c] with no info for b gives "a;c".
     */
    public final void persistBundleList() {
        StringBuilder builder = new StringBuilder();
        for (String name : this.bundleNames) {
            if (this.bundleMap.get(name) == null) {
                continue;
            }
            if (builder.length() <= 0) {
                builder.append(name);
            } else {
                builder.append(";").append(name);
            }
        }
        String names = builder.toString().trim();
        AjxPrefs.setBundleNames(this.context, names);
        String data = BundleInfo.toJson(this.bundleNames, this.bundleMap);
        AjxPrefs.setBundleInfo(this.context, data);
    }

    public final void saveBundleNow() {
        this.persistBundleList();
    }

    /**
     * Stops the patch store and drops diffCallback without calling it, so a waiting caller gets no
     * answer.
     */
    public void cancelUpdate() {
        StatisticsReporter.report(13, 0, "web ajx loading cancel", true, this.requestId);
        this.diffCallback = null;
        this.patchBundles.setActive(false);
        this.patchBundles.cancelDownload();
        Callback.Cancelable cancelable = this.requestCancelable;
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    /**
     * Same as cancelUpdate but for baseBundles, which is cancelled without being deactivated.
     */
    public void cancelLoading() {
        StatisticsReporter.report(13, 0, "web ajx loading cancel", true, this.requestId);
        this.diffCallback = null;
        this.baseBundles.cancel();
        Callback.Cancelable cancelable = this.requestCancelable;
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    /**
     * In engine mode, startup succeeds only when the eid saved by applyServerConfig matches the
     * current eid. A mismatch records an update state and calls onError without starting the Ajx
     * service.
     */
    public final void onStart(final boolean useEngine, final StartListener startListener) {
        if (useEngine) {
            final PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.PreferenceHolder.save_mult_cp);
            if (!TextUtils.equals(AppConfig.getEid(), preferenceStore.getString("eid", ""))) {
                AjxPrefs.recordUpdateState(9, this.context, -1);
                startListener.onError();
            } else {
                this.wasRestarting = this.pendingRestart;
                startListener.onDone();
                AjxPrefs.setStarted(this.context, true);
                Ajx.getInstance().startService(BuildConfig.serviceName, BuildConfig.serviceName);
                // Image loading is switched off only after a successful engine-mode start.
                if (useEngine) {
                    ImageLoader.getInstance(AMapAppGlobal.getApplication()).setEnabled(false);
                }
            }
        } else {
            startListener.onDone();
            AjxPrefs.setStarted(this.context, true);
            Ajx.getInstance().startService(BuildConfig.serviceName, BuildConfig.serviceName);
        }
        // Reset on every path, including the error path, after wasRestarting has taken its value.
        this.pendingRestart = false;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", useEngine);
            jsonObject.put("switchFlag", AjxPrefs.getSwitchFlag(this.context));
            jsonObject.put("headerid", AppConfig.getHeaderEid());
            jsonObject.put("yyEid", AppConfig.getEid());
        } catch (JSONException ignored) {
        }
        TrackLogger.logEvent("native", "oneAPP", "startDone: " + jsonObject.toString());
    }

    /**
     * Sets started to true so that setBusy(false) does nothing until a start call is deferred.
     */
    public BundleManager() {
        this.diffBundleMap = new HashMap<>();
        this.diffBundleNames = new ArrayList<>();
        this.bundleMap = new HashMap<>();
        this.bundleNames = new ArrayList<>();
        this.initialized = false;
        this.inProgress = false;
        this.serverEngine = false;
        this.pendingRestart = false;
        this.wasRestarting = false;
        this.publishOrderId = "";
        this.loading = false;
        this.callbackPending = new AtomicBoolean(false);
        this.callbackLock = new Object();
        this.baseDirName = null;
        this.updating = false;
        this.pendingLoadAgain = false;
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        this.diffCallback = null;
        this.requestId = "";
        this.lastForce = false;
        this.busy = false;
        this.started = true;
    }

    /**
     * Answered through diffCallback: success when at least one named entry was merged, failure
     * when the list was empty.
     */
    public interface ActionCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Receives null when queued tasks were started instead of sending a request. An error gives an
     * empty result.
     */
    public interface CheckCallback {
        void onCheck(UpdateResult result);
    }

    /**
     * checkUpdate passes state 2 after switching to a valid engine dir, 3 on failure or an empty
     * engine answer, and 4 when bundles are to be downloaded.
     */
    public interface UpdateListener {
        void onResult(UpdateResult updateResult, int state);
    }

    /**
     * onDone follows a successful base switch. onError is called only by an engine start whose
     * saved eid does not match.
     */
    public interface StartListener {
        void onDone();

        void onError();
    }
}
