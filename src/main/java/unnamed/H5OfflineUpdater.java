/*
 * Serves files from a downloaded H5 offline package and, when run, updates that package. run takes
 * the write lock and applies latestConfig. Operation 0 removes the page's stored config, updater
 * and white list if a local package exists. Operations 1 and 2 download the archive, check its
 * MD5, extract it and save the config, but only when its version is newer than the stored one.
 * openCachedStream only tries the read lock, so a lookup made during an update returns null
 * instead of waiting. Two updaters are equal when their current configs are equal.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.autonavi.minimap.util.MD5Util;
import com.autonavi.utils.io.IOUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class H5OfflineUpdater implements Runnable {

    /**
     * Readers in openCachedStream share this lock; run holds the write side while it replaces
     * files and config.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final Lock mReadLock = lock.readLock();
    public final Lock mWriteLock = lock.writeLock();

    /**
     * config is the config in force and is what lookups use; latestConfig is the pending one that
     * run reads, and applyConfig copies it into config.
     */
    public H5PackageConfig config;
    public H5PackageConfig latestConfig;

    public H5OfflineUpdater(H5PackageConfig config) {
        this.config = config;
        this.latestConfig = config;
    }

    /**
     * Only records the config; nothing on disk or in the shared maps changes until run is called.
     */
    public void setPendingConfig(H5PackageConfig config) {
        latestConfig = config;
    }

    /**
     * True only when the h5Id maps to a non-empty page URL and that URL's package folder under the
     * root exists and passes FileUtils.isValidDir.
     */
    public final boolean hasLocalPackage(int h5Id) {
        String pageUrl = H5OfflineManager.getUrlById(h5Id);
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        File file = new File(H5OfflineManager.getRootDir(), H5OfflineManager.toFileKey(pageUrl));
        if (!file.exists()) {
            return false;
        }
        return FileUtils.isValidDir(file.getAbsolutePath());
    }

    public InputStream openCachedStream(String url) {
        // tryLock gives up at once if run holds the write lock, logging the event and returning
        // null so the caller can load the resource another way.
        if (!(mReadLock.tryLock())) {
            StatReporter.logEvent("webview_interrupt_config", "interrupt_noconfig", "获取锁失败");
            return null;
        }
        try {
            // The url must lie under the directory of the current page URL; anything else gives
            // null and no file is read.
            String relativePath = getRelativePath(config.getPageUrl(), url);
            if (TextUtils.isEmpty(relativePath)) {
                return null;
            } else {
                File pkgFolder = getPackageDir();
                if (pkgFolder == null) {
                    StatReporter.logEvent("webview_interrupt_config", "interrupt_noconfig", "文件夹不存在");
                    return null;
                }
                Objects.requireNonNull(relativePath);
                File file = new File(pkgFolder, relativePath);
                // Comparing canonical paths stops a relative path containing .. from reaching
                // files outside the package folder.
                if (!isInsideDir(pkgFolder, file)) {
                    return null;
                }
                if (!file.exists()) {
                    StatReporter.logEvent("webview_interrupt_config", "interrupt_noconfig", "文件不存在");
                    return null;
                }
                ErrorLogger.debug("WebViewOutline", "Hit the target url = " + url + " file = " + file.getAbsolutePath());
                // The caller owns the returned stream and must close it; the read lock is released
                // on return, before the stream is read.
                return new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            ErrorLogger.logException(e);
        } finally {
            mReadLock.unlock();
        }
        return null;
    }

    /**
     * Appending the separator stops a sibling such as pkgX from matching pkg, and the folder
     * itself does not count as inside. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final String getRelativePath(String pageUrl, String url) {
        try {
            URL page = new URL(pageUrl);
            String pageDir = page.getPath().substring(0, page.getPath().lastIndexOf('/'));
            URL targetUrl = new URL(url);
            String targetPath = targetUrl.getPath();
            if (targetPath.startsWith(pageDir + "/")) {
                return targetPath.substring(pageDir.length() + 1);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return null;
    }

    @Nullable
    public final File getPackageDir() {
        // Returns null when the folder named by the page URL's file key is missing.
        String name = H5OfflineManager.toFileKey(config.getPageUrl());
        File pkgDir = new File(H5OfflineManager.getRootDir(), name);
        return pkgDir.exists() ? pkgDir : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (H5OfflineUpdater.class != o.getClass())) {
            return false;
        }
        H5OfflineUpdater that = (H5OfflineUpdater) o;
        // Only config counts; latestConfig is ignored, which matches hashCode.
        return this.config.equals(that.config);

    }

    @Override
    public int hashCode() {
        return Objects.hash(config);
    }

    @Override
    public void run() {
        // The write lock blocks every openCachedStream call for the whole update, including the
        // download.
        mWriteLock.lock();
        try {
            // latestConfig is read once, so a setPendingConfig call during the run cannot change
            // the config part way through.
            H5PackageConfig newConfig = latestConfig;
            if (newConfig.getOperation() == 0) {
                if (H5OfflineManager.findConfig(newConfig.getH5Id()) != null) {
                    if (hasLocalPackage(newConfig.getH5Id())) {
                        applyConfig(newConfig);
                    }
                }
            } else {
                // Operations other than 0, 1 and 2 do nothing; the finally block still releases
                // the lock.
                if (newConfig.getOperation() != 1 && newConfig.getOperation() != 2) {
                    return;
                }
                H5PackageConfig storedConfig = H5ConfigStore.getInstance().get(newConfig.getPageUrl());
                // With no stored config an empty version is used in the comparison.
                String storedVersion = storedConfig == null ? "" : storedConfig.getVersion();
                // 判断是否需要做文件更新
                boolean updateFilesInNeed = VersionComparator.compareVersions(newConfig.getVersion(), storedVersion) > 0;
                // A download, checksum or extraction failure, or a version that is not newer,
                // falls through to the failure event and the config is not applied.
                if (updateFilesInNeed) {
                    // 更新本地文件
                    if (updateLocalPackage(newConfig)) {
                        applyConfig(newConfig);
                        StatReporter.logEvent("h5_offline_update", "file_merge_succ", newConfig.getPageUrl());
                        return;
                    }
                }
                StatReporter.logEvent("h5_offline_update", "file_merge_fail", "本地合并失败, isNeedUpdateLocalData : " + updateFilesInNeed + "data: " + newConfig.getPageUrl());
            }
        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Sets config before touching the shared maps, so later lookups in this updater use the new
     * page URL.
     */
    public final void applyConfig(H5PackageConfig item) {
        config = item;
        // 更新数据
        Map<String, H5OfflineUpdater> updaters = H5OfflineManager.getUpdaters();
        Map<String, ArrayList<String>> whiteListMap = H5OfflineManager.getWhiteLists();
        // Operation 0 finds the URL by h5Id instead of from the config and removes the stored
        // config, the updater and the white list under that URL's file key.
        if (config.getOperation() == 0) {
            String pageUrl = H5OfflineManager.getUrlById(item.getH5Id());
            H5ConfigStore.getInstance().remove(pageUrl);
            String fileKey = H5OfflineManager.toFileKey(pageUrl);
            updaters.remove(fileKey);
            whiteListMap.remove(fileKey);
        } else {
            String pageUrl = config.getPageUrl();
            H5ConfigStore.getInstance().save(item);
            String fileKey = H5OfflineManager.toFileKey(pageUrl);
            // Registers this updater only if none is stored for the key; an existing entry is kept
            // even when it is a different object.
            if (!updaters.containsKey(fileKey)) {
                updaters.put(fileKey, this);
            }
            H5OfflineManager.refreshWhiteList(fileKey);
        }
    }

    /**
     * 更新本地包
     *
     * @param newData 新的配置
     */
    public final boolean updateLocalPackage(H5PackageConfig newData) {
        // Starts as null so the finally block can handle it whether or not getArchiveFile was
        // reached.
        File file = null;
        try {
            String url = newData.getDownloadUrl();
            file = getArchiveFile(newData.getPageUrl());
            if (!downloadFile(url, file)) {
                StatReporter.logEvent("h5_offline_update", "download_fail", url);
                return false;
            }
            // 校验file是否合法
            String md5 = MD5Util.getFileMD5(file);
            // A null MD5 or any mismatch with the config's value rejects the archive before
            // extraction.
            if (md5 == null || !md5.equals(newData.getMd5())) {
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("h5Id", String.valueOf(newData.getH5Id()));
                StatReporter.logEventParams("h5_offline_update", "file_check_fail", params);
                return false;
            }
            StatReporter.logEvent("h5_offline_update", "file_check_succ", "文件校验成功 url = " + url);
            // 释放文件
            return PackageExtractor.extract(file);
        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        } finally {
            // The downloaded archive is deleted after every attempt, whether extraction succeeded
            // or not.
            FileUtils.deleteFile(file);
        }
        return false;
    }

    /**
     * The archive sits beside the package folder in the root directory, named by the same file key
     * plus .tar.gz.
     */
    public final File getArchiveFile(String pageUrl) {
        String fileKey = H5OfflineManager.toFileKey(pageUrl);
        return new File(H5OfflineManager.getRootDir(), fileKey + ".tar.gz");
    }

    /**
     * Builds a new client for each call and streams the body to destFile in 4 KB chunks, replacing
     * any existing file. Returns false on a null body or any IOException; both streams are closed
     * quietly either way.
     */
    public final boolean downloadFile(String url, File destFile) {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            OkHttpClient httpClient = new OkHttpClient.Builder().build();
            Request request = new Request.Builder().url(url).get().build();
            ResponseBody body = httpClient.newCall(request).execute().body();
            if (body == null) {
                return false;
            }
            in = body.byteStream();
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            ErrorLogger.logException(e);
            return false;
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
        return true;
    }
}
