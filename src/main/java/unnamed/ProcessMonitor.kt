/*
 * Samples memory and CPU figures for the current process. Memory readings come from the Java
 * runtime, Debug or ActivityManager and are returned as snapshot objects, or null on failure. CPU
 * usage is the difference between two readings of /proc counters, so each call updates stored
 * baselines used by the next one; API 26 and later compare the process's own ticks against elapsed
 * uptime, older versions compare against the system-wide total from /proc/stat. Exceptions are
 * swallowed throughout, yielding 0, null or the default tick rate.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.os.SystemClock
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 进程性能监控
 *
 */
object ProcessMonitor {

    /**
     * Opened on the first /proc/stat sample and kept open afterwards; later calls only rewind with
     * seek(0).
     */
    @Volatile
    private var procStatFile: RandomAccessFile? = null
    @Volatile
    private var appStatFile: RandomAccessFile? = null
    /**
     * Baselines for getCpuUsageByProcStat; both being zero marks the first sample, which only
     * records them.
     */
    @Volatile
    private var lastTotalCpuTime = 0L
    @Volatile
    private var lastAppCpuTime = 0L

    /**
     * Makes loadClockTicks run at most once, on the first tick-based sample.
     */
    private val clockTicksLoaded = AtomicBoolean(false)
    private val clockTicksCommand = arrayOf("sh", "-c", "getconf CLK_TCK")
    private val appStatPath = File("/proc/${Process.myPid()}/stat")

    /**
     * Kernel clock ticks per second; stays 100 if getconf cannot be read.
     */
    private var clockTicksPerSecond = 100
    /**
     * Baselines for getCpuUsageByClockTicks; ticks start at 0 and uptime at this object's
     * initialisation, so the first sample weighs all CPU ticks since process start against only
     * the time since then.
     */
    private var lastAppCpuTicks = 0L
    private var lastUptimeMillis = SystemClock.uptimeMillis()


    /**
     * 读取系统每秒时钟节拍数
     */
    fun loadClockTicks() {
        var process: java.lang.Process? = null
        var inputStream: InputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            // Runs getconf through the shell and parses its first output line as an integer; a
            // missing or non-numeric line leaves the previous value.
            process = Runtime.getRuntime().exec(clockTicksCommand)
            inputStream = process.inputStream
            inputStreamReader = InputStreamReader(inputStream)
            bufferedReader = BufferedReader(inputStreamReader)
            clockTicksPerSecond = bufferedReader.readLine().toInt()
        } catch (ignored: Exception) {
        } finally {
            // Readers are closed outermost first, and the process is destroyed even when reading
            // fails.
            closeQuietly(bufferedReader, inputStreamReader, inputStream)
            if (process != null) {
                try {
                    process.destroy()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    fun getJvmMemoryInfo(): MemorySnapshot {
        val maxMemory = Runtime.getRuntime().maxMemory()
        val totalMemory = Runtime.getRuntime().totalMemory()
        val freeMemory = Runtime.getRuntime().freeMemory()
        return MemorySnapshot().apply {
            // Byte counts are divided by 1024, giving KiB; e.g. 268435456 bytes becomes 262144.0.
            this.totalMemory = totalMemory.toDouble().div(1024)
            this.maxMemory = maxMemory.toDouble().div(1024)
            this.freeMemory = freeMemory.toDouble().div(1024)
        }
    }

    fun getProcessPssInfo(context: Context): PssSnapshot? {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var memoryStat: Debug.MemoryInfo? = null
            // Above Android P the process's own memory is read directly; older versions ask
            // ActivityManager for this pid and take the first entry if there is one.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                memoryStat = Debug.MemoryInfo()
                Debug.getMemoryInfo(memoryStat)
            } else {
                val memoryStats = am.getProcessMemoryInfo(intArrayOf(Process.myPid()))
                if (memoryStats != null && memoryStats.isNotEmpty()) {
                    memoryStat = memoryStats[0]
                }
            }
            if (memoryStat != null) {
                // PSS figures are copied as Debug.MemoryInfo reports them, in kilobytes.
                return PssSnapshot().apply {
                    this.totalPss = memoryStat.totalPss.toDouble()
                    this.dalvikPss = memoryStat.dalvikPss.toDouble()
                    this.nativePss = memoryStat.nativePss.toDouble()
                    this.otherPss = memoryStat.otherPss.toDouble()
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    fun getCpuUsage(): Float {
        // Picks the tick-based sampler on API 26 and later and the /proc/stat sampler below; each
        // keeps its own baselines.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getCpuUsageByClockTicks() else getCpuUsageByProcStat()
    }

    /**
     * 根据进程CPU节拍数与运行时长计算CPU占用率
     */
    fun getCpuUsageByClockTicks(): Float {
        var bufferedReader: BufferedReader? = null
        var inputStream: FileInputStream? = null
        var inputStreamReader: InputStreamReader? = null
        try {
            // compareAndSet flips the flag once, so only the first caller loads the tick rate.
            if (clockTicksLoaded.compareAndSet(false, true)) {
                loadClockTicks()
            }
            inputStream = FileInputStream(appStatPath)
            inputStreamReader = InputStreamReader(inputStream)
            bufferedReader = BufferedReader(inputStreamReader)
            val line = bufferedReader.readLine()
            val stats = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Indices 13 and 14 are the process's user and system CPU times, fields 14 and 15 of
            // /proc/<pid>/stat, in clock ticks.
            val appCpuTicks = stats[13].toLong() + stats[14].toLong()
            val appCpuTicksDelta = appCpuTicks - lastAppCpuTicks
            val uptimeMillis = SystemClock.uptimeMillis()
            // 两次采样间经过的时钟节拍数
            val elapsedTicks = (uptimeMillis - lastUptimeMillis) / 1000f * clockTicksPerSecond
            lastAppCpuTicks = appCpuTicks
            lastUptimeMillis = uptimeMillis
            // Converts to a percentage of all cores rounded to two decimals; e.g. 50 ticks over
            // 1000 ms at 100 ticks per second gives 50 / 100 * 100 = 50, divided by 4 processors =
            // 12.5.
            return Math.round(appCpuTicksDelta / elapsedTicks * 100 / Runtime.getRuntime().availableProcessors() * 100) / 100f
        } catch (ignored: Exception) {
        } finally {
            closeQuietly(bufferedReader, inputStreamReader, inputStream)
        }
        return 0f
    }

    /**
     * 根据/proc/stat与进程stat计算CPU占用率，首次调用返回0
     */
    fun getCpuUsageByProcStat(): Float {
        var cpuUsage = 0f
        try {
            if (procStatFile != null && appStatFile != null) {
                procStatFile!!.seek(0L)
                appStatFile!!.seek(0L)
            } else {
                procStatFile = RandomAccessFile("/proc/stat", "r")
                appStatFile = RandomAccessFile("/proc/${Process.myPid()}/stat", "r")
            }
            val procStatString = procStatFile!!.readLine()
            val appStatString = appStatFile!!.readLine()
            // The first /proc/stat line starts with "cpu" and two spaces, so splitting on single
            // spaces leaves an empty element at index 1 and indices 2 to 8 are user, nice, system,
            // idle, iowait, irq and softirq.
            val procStats = procStatString.split(" ").toTypedArray()
            val appStats = appStatString.split(" ").toTypedArray()
            // 系统CPU总时间
            val totalCpuTime = procStats[2].toLong() + procStats[3].toLong() + procStats[4].toLong() +
                    procStats[5].toLong() + procStats[6].toLong() + procStats[7].toLong() + procStats[8].toLong()
            // 进程CPU时间
            val appCpuTime = appStats[13].toLong() + appStats[14].toLong()
            if (lastTotalCpuTime == 0L && lastAppCpuTime == 0L) {
                lastTotalCpuTime = totalCpuTime
                lastAppCpuTime = appCpuTime
                return 0f
            }
            // Process delta over system delta as a percentage of all CPUs together; e.g. 20
            // process ticks out of 400 total gives 5.0.
            cpuUsage = (appCpuTime - lastAppCpuTime).toFloat() / (totalCpuTime - lastTotalCpuTime) * 100f
            lastTotalCpuTime = totalCpuTime
            lastAppCpuTime = appCpuTime
        } catch (ignored: Exception) {
        }
        return cpuUsage
    }

    fun getSystemMemoryInfo(context: Context): ActivityManager.MemoryInfo? {
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            // Fills device-wide memory figures; any failure returns null.
            am.getMemoryInfo(memoryInfo)
            memoryInfo
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Closes each non-null argument in order, ignoring exceptions so one failing close does not
     * skip the rest.
     */
    private fun closeQuietly(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Values are in KiB as filled by getJvmMemoryInfo.
     */
    class MemorySnapshot {
        var maxMemory = 0.0
        var totalMemory = 0.0
        var freeMemory = 0.0
    }

    /**
     * PSS values as doubles; each stays 0.0 unless set.
     */
    class PssSnapshot {
        var totalPss = 0.0
        var dalvikPss = 0.0
        var nativePss = 0.0
        var otherPss = 0.0
    }

}
