/*
 * Holds the latest probe timings and the derived speed level, backed by the "SpeedModel"
 * SharedPreferences file. loadSettings lets stored keys override the defaults for thresholds,
 * meter interval, smoothing factor, probe URLs and the on/off switch. setCdnNetworkTime and
 * setMtopNetworkTime shift the current value into the last one and persist the new one.
 * getSpeedState combines the two timings and the network type into Slow or Fast and stores the
 * level when it changes.
 */
package anetwork.channel.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import anetwork.channel.status.NetworkStatusHelper;

class SpeedModel {
    private long mtopNetworkTime;
    private long cdnNetworkTime;
    private long lastMtopTime;
    private long lastCdnTime;
    /**
     * Timing limits in ms; a smoothed time above either limit makes the level Slow.
     */
    private long mtopThreshold = 1200;
    private long cdnThreshold = 1200;
    /**
     * Meter repeat interval in ms; getMeterDelayTime never returns less than 300000 (5 minutes).
     */
    private int meterDelayTime = 300000;
    /**
     * Weight given to the previous timing when smoothing; the current timing gets the rest.
     */
    private float smoothFactor = 0.4F;
    private SharedPreferences prefs;
    private Context context;
    private NetworkSpeedLevel speedState;
    private NetworkStatusHelper.NetType networkStatus;
    private String mtopUrl;
    private String cdnUrl;
    /**
     * Only the exact value "off" turns the meter off; an absent value means on.
     */
    private String switchStatus;

    public SpeedModel(Context context) {
        this.networkStatus = NetworkStatusHelper.NetType.NONE;
        this.mtopUrl = "http://apoll.mobile.example/status.check";
        this.cdnUrl = "http://gw.cdn.example/status?SERVICE=tengine";
        this.context = context;
        this.prefs = this.context.getSharedPreferences("SpeedModel", Context.MODE_PRIVATE);
        this.loadSettings();
    }

    /**
     * When is2GNetwork() is true, this returns Slow without recomputing or persisting.
     */
    public NetworkSpeedLevel getSpeedState() {
        NetworkSpeedLevel state;
        if (this.is2GNetwork()) {
            state = NetworkSpeedLevel.Slow;
        } else {
            state = this.speedState;
            if (state == null) {
                state = NetworkSpeedLevel.Fast;
            }
            // With both timings positive, each is smoothed with its previous value when that value
            // is positive. Example: last CDN 1000, current 1500, factor 0.4 gives 0.4*1000 +
            // 0.6*1500 = 1300. That is above the 1200 limit, so the level is Slow.
            if (this.cdnNetworkTime > 0L && this.mtopNetworkTime > 0L) {
                long smoothedCdnTime = this.cdnNetworkTime;
                if (this.lastCdnTime > 0L) {
                    smoothedCdnTime = (long) ((float) this.lastCdnTime * this.smoothFactor + (1.0F - this.smoothFactor) * (float) this.cdnNetworkTime);
                }
                long smoothedMtopTime = this.mtopNetworkTime;
                if (this.lastMtopTime > 0L) {
                    smoothedMtopTime = (long) ((float) this.lastMtopTime * this.smoothFactor + (1.0F - this.smoothFactor) * (float) this.mtopNetworkTime);
                }
                if (smoothedCdnTime > this.cdnThreshold || smoothedMtopTime > this.mtopThreshold) {
                    state = NetworkSpeedLevel.Slow;
                } else {
                    state = NetworkSpeedLevel.Fast;
                }
            } else {
                // With no positive timing the result is Slow. It is returned early, without saving
                // it or updating speedState.
                if (this.cdnNetworkTime <= 0L && this.mtopNetworkTime <= 0L) {
                    return NetworkSpeedLevel.Slow;
                }

                // With exactly one positive timing on a NONE or NO network type, the larger value
                // is compared with mtopThreshold only. Above it gives Slow; otherwise the previous
                // level is kept. Any other network type gives Slow.
                if (this.networkStatus == NetworkStatusHelper.NetType.NONE || this.networkStatus == NetworkStatusHelper.NetType.NO) {
                    long maxTime = Math.max(this.cdnNetworkTime, this.mtopNetworkTime);
                    if (maxTime > this.mtopThreshold) {
                        state = NetworkSpeedLevel.Slow;
                    }
                } else {
                    state = NetworkSpeedLevel.Slow;
                }
            }

            // Writes only on a change, so repeated reads at the same level cause no preference
            // writes.
            if (state.getValue() != this.speedState.getValue()) {
                this.saveInt("Monitor_Speed_State", state.getValue());
            }

            this.speedState = state;
        }

        return state;
    }

    public boolean is2GNetwork() {
        return this.networkStatus.isMobile();
    }

    public long getCdnNetworkTime() {
        return this.cdnNetworkTime;
    }

    public long getMtopNetworkTime() {
        return this.mtopNetworkTime;
    }

    public int getMeterDelayTime() {
        // Values at or below 300000 are raised to it, and the clamp is kept in the field.
        if (this.meterDelayTime <= 300000) {
            this.meterDelayTime = 300000;
        }

        return this.meterDelayTime;
    }

    public void setMtopNetworkTime(long time) {
        // The previous current value becomes the smoothing input for getSpeedState. A failed
        // measurement of -1 is stored the same way.
        this.lastMtopTime = this.mtopNetworkTime;
        this.mtopNetworkTime = time;
        this.saveLong("Monitor_Speed_MtopNetworkTime", time);
    }

    public void setCdnNetworkTime(long time) {
        this.lastCdnTime = this.cdnNetworkTime;
        this.cdnNetworkTime = time;
        this.saveLong("Monitor_Speed_CDNNetworkTime", time);
    }

    public String getMtopUrl() {
        return this.mtopUrl;
    }

    public String getCdnUrl() {
        return this.cdnUrl;
    }

    public boolean isMeterOff() {
        return this.switchStatus == null ? false : "off".equals(this.switchStatus);
    }

    private void commitEditor(SharedPreferences.Editor editor) {
        // apply() writes asynchronously on API 9 and later; commit() writes synchronously on older
        // systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        this.commitEditor(editor);
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(key, value);
        this.commitEditor(editor);
    }

    public void loadSettings() {
        // Each key replaces its field's default only when present in the file.
        if (this.prefs.contains("Monitor_Speed_CDNNetworkTime")) {
            this.cdnNetworkTime = this.prefs.getLong("Monitor_Speed_CDNNetworkTime", 0L);
        }

        if (this.prefs.contains("Monitor_Speed_MtopNetworkTime")) {
            this.mtopNetworkTime = this.prefs.getLong("Monitor_Speed_MtopNetworkTime", 0L);
        }

        if (this.prefs.contains("Monitor_Speed_MtopThreshold")) {
            this.mtopThreshold = this.prefs.getLong("Monitor_Speed_MtopThreshold", 0L);
        }

        if (this.prefs.contains("Monitor_Speed_CdnThreshold")) {
            this.cdnThreshold = this.prefs.getLong("Monitor_Speed_CdnThreshold", 0L);
        }

        if (this.prefs.contains("Monitor_Speed_MeterDelayTime")) {
            this.meterDelayTime = this.prefs.getInt("Monitor_Speed_MeterDelayTime", this.meterDelayTime);
        }

        if (this.prefs.contains("Monitor_Speed_a")) {
            this.smoothFactor = this.prefs.getFloat("Monitor_Speed_a", 0.4F);
        }

        if (this.prefs.contains("Monitor_Speed_CDN_Server_Url")) {
            this.cdnUrl = this.prefs.getString("Monitor_Speed_CDN_Server_Url", this.cdnUrl);
        }

        if (this.prefs.contains("Monitor_Speed_Mtop_Server_Url")) {
            this.mtopUrl = this.prefs.getString("Monitor_Speed_Mtop_Server_Url", this.mtopUrl);
        }

        if (this.prefs.contains("Monitor_Speed")) {
            this.switchStatus = this.prefs.getString("Monitor_Speed", "");
        }

        // Defaults to Fast when nothing is stored; an unknown stored int also gives Fast through
        // fromValue.
        this.speedState = NetworkSpeedLevel.fromValue(this.prefs.getInt("Monitor_Speed_State", NetworkSpeedLevel.Fast.getValue()));
    }

    public NetworkStatusHelper.NetType getNetworkStatus() {
        return this.networkStatus;
    }

    public void setNetworkStatus(NetworkStatusHelper.NetType status) {
        this.networkStatus = status;
    }

    /**
     * -1 also turns off smoothing for the next measurement, since only positive previous values
     * are used.
     */
    public void resetSpeeds() {
        this.cdnNetworkTime = lastCdnTime = -1L;
        this.mtopNetworkTime = lastMtopTime = -1L;
    }
}
