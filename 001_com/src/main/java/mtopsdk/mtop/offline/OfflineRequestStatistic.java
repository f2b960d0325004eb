/*
 * Counts offline-request operations, send failures and enqueue failures for the current day of
 * year, keeps the counts in SharedPreferences and reports them through UTTracker once the day
 * changes. A lazily created singleton restores the counts from preferences on first access and
 * reports at once if the saved day is not today. Each on* method bumps one counter under the
 * instance lock and then calls maybeCommit. On every tenth combined total/offline count,
 * maybeCommit either saves the counters or, on a new day, reports, resets and saves them. Storage
 * errors are logged rather than thrown.
 */
package mtopsdk.mtop.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.stat.ut.UTTracker;
import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.env.MtopEnvironment;

/**
 * 弱网缓存功能使用情况统计及上报
 * 
 */
public class OfflineRequestStatistic {

    private int  totalOpCount          = 0;
    private int  offlineOpCount        = 0;
    private int  sendFailCount         = 0;
    private int  opEnqueueFailCount    = 0;
    /**
     * Day of year (1 to 366) that the counters belong to; only this number is compared with
     * today's, so the year plays no part.
     */
    private int  statisticDate         = 0;

    /**
     * Prefs file name and keys. The key strings also label the toString output and, except
     * offlineOpKey, the report's property names.
     */
    private static final String statisticPrefsInstanceName = "offlineRequest_statistic";
    private static final String totalOpKey                 = "totalOpCount";
    private static final String offlineOpKey               = "offlineOpCount";
    private static final String sendFailCountKey           = "sendFailCount";
    private static final String opEnqueueFailCountKey      = "opEnqueueFailCount";
    private static final String statisticDateKey           = "statisticDate";

    private OfflineRequestStatistic() {
    }

    /**
     * Holder idiom: the instance and this static block are created on the first getInstance call,
     * under the JVM class-initialization lock, so recovery and any stale-day report happen once.
     */
    private static class InstanceHolder {
        public static OfflineRequestStatistic instance = new OfflineRequestStatistic();
        static {
            try {
                instance.recoverFromPrefs();
                if (SdkLog.isEnabled()) {
                    Log.d("mtopsdk.OfflineRequestStatistic", instance.toString());
                }
                // If the saved day differs from today, the older counts are reported and cleared
                // before any new event is counted.
                if (instance.isDayChanged()) {
                    instance.commitToUt();
                }
            } catch (Throwable e) {
                SdkLog.error("mtopsdk.OfflineRequestStatistic", "static initialize failed.", e);
            }
        }
    }

    public static OfflineRequestStatistic getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Synchronized, like the other three counters, so each increment and the maybeCommit that
     * follows run together under the instance lock.
     */
    public synchronized void onTotalOp() {
        totalOpCount += 1;
        Log.d("mtopsdk.OfflineRequestStatistic", "onTotalOpCount:" + totalOpCount);
        maybeCommit();
    }

    public synchronized void onOfflineOp() {
        offlineOpCount += 1;
        Log.d("mtopsdk.OfflineRequestStatistic", "onOfflineOpCount:" + offlineOpCount);
        maybeCommit();
    }

    public synchronized void onSendFail() {
        sendFailCount += 1;
        Log.d("mtopsdk.OfflineRequestStatistic", "onSendFailCount:" + sendFailCount);
        maybeCommit();
    }

    public synchronized void onOpEnqueueFail() {
        opEnqueueFailCount += 1;
        Log.d("mtopsdk.OfflineRequestStatistic", "onOpEnqueueFailCount:" + opEnqueueFailCount);
        maybeCommit();
    }

    /**
     * Acts only when totalOpCount + offlineOpCount is a multiple of 10, e.g. 7 + 3 = 10.
     * onSendFail and onOpEnqueueFail leave that sum unchanged, so they trigger it whenever the sum
     * already sits on a multiple of 10, including 0 just after a reset.
     */
    private void maybeCommit() {
        if ((totalOpCount + offlineOpCount) % 10 == 0) {
            if (SdkLog.isEnabled()) {
                Log.d("mtopsdk.OfflineRequestStatistic", this.toString());
            }
            // On a new day the counts are reported, reset and then saved.
            if (isDayChanged()) {
                commitToUt();
            } else {
                persistToPrefs();
            }
        }
    }

    /**
     * Writes all five fields. apply() saves asynchronously on API 9 and above, and commit() writes
     * synchronously on older releases; any exception is logged and dropped.
     */
    private void persistToPrefs() {
        try {
            SdkLog.debug("mtopsdk.OfflineRequestStatistic", "persistToSharedPreferences");
            SharedPreferences prefs = MtopEnvironment.getInstance().getContext()
                .getSharedPreferences(statisticPrefsInstanceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(totalOpKey, totalOpCount);
            edit.putInt(offlineOpKey, offlineOpCount);
            edit.putInt(sendFailCountKey, sendFailCount);
            edit.putInt(opEnqueueFailCountKey, opEnqueueFailCount);
            edit.putInt(statisticDateKey, statisticDate);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                edit.apply();
            } else {
                edit.commit();
            }
        } catch (Exception e) {
            SdkLog.error("mtopsdk.OfflineRequestStatistic", "persist to sharedPreferences failed.", e);
        }
    }

    private void recoverFromPrefs() {
        try {
            SharedPreferences prefs = MtopEnvironment.getInstance().getContext()
                .getSharedPreferences(statisticPrefsInstanceName, Context.MODE_PRIVATE);
            totalOpCount = prefs.getInt(totalOpKey, 0);
            offlineOpCount = prefs.getInt(offlineOpKey, 0);
            sendFailCount = prefs.getInt(sendFailCountKey, 0);
            opEnqueueFailCount = prefs.getInt(opEnqueueFailCountKey, 0);
            // With no saved date, today is assumed, so a first run reports nothing at startup.
            statisticDate = prefs.getInt(statisticDateKey, Calendar.getInstance()
                .get(Calendar.DAY_OF_YEAR));
        } catch (Exception e) {
            SdkLog.error("mtopsdk.OfflineRequestStatistic", "recover from sharedPreferences failed.", e);
        }
    }

    private boolean isDayChanged() {
        Calendar calNow = Calendar.getInstance();
        int now = calNow.get(Calendar.DAY_OF_YEAR);
        return this.statisticDate != now;
    }

    /**
     * offlineOpCount travels as the event's value argument, and the other three counts go in the
     * properties map. The counters are then zeroed and saved so that a restart does not report
     * them again.
     */
    private void commitToUt() {
        SdkLog.debug("mtopsdk.OfflineRequestStatistic", "performUTCommit");
        Map<String, String> properties = new HashMap<>();
        properties.put(totalOpKey, String.valueOf(totalOpCount));
        properties.put(sendFailCountKey, String.valueOf(sendFailCount));
        properties.put(opEnqueueFailCountKey, String.valueOf(opEnqueueFailCount));
        UTTracker.commit("Page_OfflineOp", 65151, "offlineOp",
            String.valueOf(offlineOpCount), null, properties);
        resetCounters();
        persistToPrefs();
    }

    private void resetCounters() {
        this.totalOpCount = 0;
        this.offlineOpCount = 0;
        this.sendFailCount = 0;
        this.opEnqueueFailCount = 0;
        Calendar calNow = Calendar.getInstance();
        // Stamping today's day keeps isDayChanged false until the next day.
        this.statisticDate = calNow.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public String toString() {
        // Feeds the debug logs above; 128 is only the builder's initial capacity.
        StringBuilder sbBuilder = new StringBuilder(128);
        sbBuilder.append("[OfflineRequestStatistic]: ");
        sbBuilder.append(totalOpKey).append(":").append(this.totalOpCount).append(" ");
        sbBuilder.append(offlineOpKey).append(":").append(this.offlineOpCount).append(" ");
        sbBuilder.append(sendFailCountKey).append(":").append(this.sendFailCount).append(" ");
        sbBuilder.append(opEnqueueFailCountKey).append(":").append(this.opEnqueueFailCount).append(" ");
        sbBuilder.append(statisticDateKey).append(":").append(this.statisticDate);
        return sbBuilder.toString();
    }
}
