/*
 * Collects Wi-Fi samples, each pairing the connected network with a scan list, a source flag and
 * timestamps, and buffers them until serializeSamples encodes them into a FlatBuffer. In config
 * mode 1 it polls every 5 seconds with singleScanTask and also takes scans from the system signal
 * listener. In other modes it subscribes to the Wi-Fi manager and, unless the config is passive,
 * requests a scan when none has arrived for 5 seconds. All sample paths end in appendSample, which
 * caps the buffer at config.maxSamples; start and stop add and remove the listeners and tasks for
 * the chosen mode.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class WifiCollector extends GatherTask {

    /**
     * Buffered samples, oldest first: first is the connection info, second the scan list, and
     * third the source, which is 1 for a poll by singleScanTask and 0 for a scan delivered by a
     * listener.
     */
    public List<TimedTriple<AmapWifi, List<AmapWifi>, Integer>> wifiSamples = new ArrayList<>();
    public SampleWindow<TimedTriple<AmapWifi, List<AmapWifi>, Integer>> sampleWindow = new SampleWindow<>();
    public FpsColInfo config;
    /**
     * Wall-clock millis of the last non-empty scan seen by wifiListener. With a scan at 10000,
     * periodicScanTask skips startScan at 14000 (gap 4000) and calls it at 16000 (gap 6000 >
     * 5000).
     */
    public long lastScanTime;

    public WifiCollector(AmapLooper looper, FpsColBase config) {
        super(looper);
        // The cast assumes the config passed in is an FpsColInfo; any other FpsColBase subtype
        // throws ClassCastException here.
        this.config = (FpsColInfo) config;
    }

    @Override
    public void start() {
        // Registers only when neither running nor paused and a handler exists; removeCallbacks
        // before each post keeps at most one pending copy of a task.
        if (!isPaused && !isRunning && handler != null) {
            // Mode 1 receives scans through the system signal listener
            if (config.mode == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
                if (handler != null) {
                    handler.removeCallbacks(singleScanTask);
                    // Polls at once, after which singleScanTask reschedules itself every 5000 ms.
                    handler.post(singleScanTask);
                }
            } else {
                AmapContext.getSignalManager().getWifi()
                        .addWifiChangedListener(wifiListener, handler.getLooper());
                // In passive mode the collector only listens to scans triggered elsewhere;
                // otherwise the first scan check runs 5000 ms after start.
                if (!config.passive) {
                    handler.removeCallbacks(periodicScanTask);
                    handler.postDelayed(periodicScanTask, 5000);
                }
            }
        }
        isRunning = true;
    }

    @Override
    public void stop() {
        if (isRunning && !isPaused) {
            if (handler != null) {
                // Removes what start added for the same mode, so config.mode must not change
                // between start and stop.
                if (config.mode == 1) {
                    IcecreamHostUtils.removeSystemSignalListener(signalListener);
                    handler.removeCallbacks(singleScanTask);
                } else {
                    handler.removeCallbacks(periodicScanTask);
                    AmapContext.getSignalManager().getWifi().removeWifiChangedListener(wifiListener);
                }
            }
        }
        isRunning = false;
    }

    @Override
    public void pause() {
        if (!isRunning && !isPaused) {
            if (config.mode == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
            } else {
                AmapContext.getSignalManager().getWifi()
                        .addWifiChangedListener(wifiListener, handler.getLooper());
                if (!config.passive) {
                    handler.removeCallbacks(periodicScanTask);
                    handler.postDelayed(periodicScanTask, 5000);
                }
            }
        }
        isPaused = true;
    }

    @Override
    public void resume() {
        if (isPaused && !isRunning) {
            if (handler != null) {
                if (config.mode == 1) {
                    IcecreamHostUtils.removeSystemSignalListener(signalListener);
                    handler.removeCallbacks(singleScanTask);
                } else {
                    handler.removeCallbacks(periodicScanTask);
                    AmapContext.getSignalManager().getWifi().removeWifiChangedListener(wifiListener);
                }
            }
        }
        isPaused = false;
    }

    public int serializeSamples(FlatBufferBuilder target) {
        // The write lock keeps appendSample, which takes the read lock, from adding while the
        // samples are encoded.
        lock.writeLock().lock();
        // Stays -1 if encoding throws; the exception is logged and the caller gets -1 instead of
        // an offset.
        int wifiColOffset = -1;
        try {
            List<TimedTriple<AmapWifi, List<AmapWifi>, Integer>> wifis = sampleWindow.take(wifiSamples);
            int[] wifiColInfoOffsets = new int[wifis.size()];
            for (int i = 0; i < wifis.size(); ++i) {
                TimedTriple<AmapWifi, List<AmapWifi>, Integer> wifiSample = wifis.get(i);
                long ts = wifiSample.time;
                long elapsedTs = wifiSample.elapsedTime;
                AmapWifi current = wifiSample.first;
                List<AmapWifi> scanResults = wifiSample.second;
                int source = wifiSample.third;

                //Encode current wifi
                int currentOffset = -1;
                // Nested objects are built before startSample because a FlatBuffer table cannot be
                // started while another object is under construction; -1 marks an absent field.
                if (current != null) {
                    currentOffset = encodeWifi(target, current);
                }
                //Encode scan results
                int scanOffset = -1;
                if (scanResults != null) {
                    int[] wifiOffsets = new int[scanResults.size()];
                    for (int j = 0; j < scanResults.size(); ++j) {
                        wifiOffsets[j] = encodeWifi(target, scanResults.get(j));
                    }
                    scanOffset = WifiSampleTable.createScanVector(target, wifiOffsets);
                }
                // Metering is read during serialization, so each sample carries the network state
                // at encoding time, not at capture.
                boolean metered = AmapContext.getSignalManager().getPhoneStat().isActiveNetworkMetered();
                WifiSampleTable.startSample(target);
                WifiSampleTable.addElapsedTime(target, elapsedTs);
                WifiSampleTable.addTime(target, ts);
                // Real offsets are positive, so the -1 marker leaves the current network or scan
                // list out of the table.
                if (currentOffset > 0) {
                    WifiSampleTable.addCurrent(target, currentOffset);
                }
                if (scanOffset > 0) {
                    WifiSampleTable.addScanList(target, scanOffset);
                }
                WifiSampleTable.addMetered(target, (byte) (metered ? 1 : 0));
                WifiSampleTable.addSource(target, source);
                wifiColInfoOffsets[i] = WifiSampleTable.endSample(target);
            }

            //Encode the sample list
            wifiColOffset = WifiSampleList.create(target, wifiColInfoOffsets);
            // Cleared only after every sample has encoded; if an exception occurs, the list is
            // left as it was.
            wifis.clear();
        } catch (Exception e) {
            ALLog.e(gatherKey, e);
        } finally {
            lock.writeLock().unlock();
        }
        return wifiColOffset;
    }

    /**
     * The ssid string is created before the table, as FlatBuffers requires. A null or empty ssid
     * is written as an empty string, and a null wifi yields -1, which serializeSamples omits for
     * the current network.
     */
    public final int encodeWifi(FlatBufferBuilder target, AmapWifi wifi) {
        int offset = -1;
        if (wifi != null) {
            int strOffset = target.createString(TextUtils.isEmpty(wifi.ssid) ? "" : wifi.ssid);
            offset = WifiTable.createWifi(target, wifi.mac, wifi.rssi, strOffset, wifi.frequency, wifi.timestamp);
        }
        return offset;
    }

    public final void appendSample(TimedTriple<AmapWifi, List<AmapWifi>, Integer> wifiSample) {
        // Drops the oldest sample once the count exceeds config.maxSamples: with a limit of 3, the
        // fourth add removes the first and leaves three.
        lock.readLock().lock();
        try {
            wifiSamples.add(wifiSample);
            if (wifiSamples.size() > config.maxSamples) {
                wifiSamples.remove(0);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Reads the connection info and the latest scan results without requesting a scan, tags them
     * as source 1 and reschedules itself every 5000 ms until stop removes it.
     */
    public Runnable singleScanTask = new Runnable() {
        @Override
        public void run() {
            TimedTriple<AmapWifi, List<AmapWifi>, Integer> wifiSample = new TimedTriple<>();
            wifiSample.first = AmapContext.getSignalManager().getWifi().getConnectionInfo();
            wifiSample.second = AmapContext.getSignalManager().getWifi().getScanResults();
            wifiSample.third = 1;
            appendSample(wifiSample);
            if (handler != null) {
                handler.postDelayed(singleScanTask, 5000);
            }
        }
    };

    public AmapWifiListener wifiListener = new AmapWifiListener() {

        @Override
        public void onWifiInfoChanged(List<AmapWifi> scanResults, boolean full) {
            // A null list is ignored and leaves the periodic timer untouched; an empty list is
            // logged but still pushes back the next scan check.
            if (scanResults == null) {
                return;
            }
            try {
                if (scanResults.size() == 0) {
                    ALLog.w("WiFiCollector", "nl wifi scan size = 0");
                } else {
                    lastScanTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                    AmapWifi current = AmapContext.getSignalManager().getWifi().getConnectionInfo();
                    TimedTriple<AmapWifi, List<AmapWifi>, Integer> wifiSample = new TimedTriple<>();
                    wifiSample.first = current;
                    wifiSample.second = scanResults;
                    wifiSample.third = 0;
                    appendSample(wifiSample);
                }
                // Each delivered scan restarts the 5000 ms countdown, so periodicScanTask requests
                // a scan only after a quiet period.
                if (handler != null && !config.passive) {
                    handler.removeCallbacks(periodicScanTask);
                    handler.postDelayed(periodicScanTask, 5000);
                }
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    };

    public Runnable periodicScanTask = new Runnable() {
        @Override
        public void run() {
            // Requests a scan only if none arrived in the last 5000 ms, then reschedules itself
            // either way.
            if (AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastScanTime > 5000) {
                AmapContext.getSignalManager().getWifi().startScan();
            }
            if (handler != null) {
                handler.postDelayed(periodicScanTask, 5000);
            }
        }
    };

    public IcecreamSignalListener signalListener = new IcecreamSignalListener() {
        @Override
        public void onSignalReceive(long type, Object... values) {
            // The work moves onto the handler thread, where the polling task also runs. values[0]
            // is expected to be the scan list; a missing value or wrong type throws inside the try
            // and is logged.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimedTriple<AmapWifi, List<AmapWifi>, Integer> wifiSample = new TimedTriple<>();
                            wifiSample.first = AmapContext.getSignalManager().getWifi().getConnectionInfo();
                            wifiSample.second = (List<AmapWifi>) values[0];
                            wifiSample.third = 0;
                            appendSample(wifiSample);
                            if (handler != null) {
                                // Pushes the next poll 5000 ms past this delivered scan, so
                                // polling resumes only when system scans stop arriving.
                                handler.removeCallbacks(singleScanTask);
                                handler.postDelayed(singleScanTask, 5000);
                            }
                        } catch (Exception e) {
                            ALLog.e(gatherKey, e);
                        }
                    }
                });
            }

        }

        @Override
        public long getType() {
            return 4L;
        }
    };
}
