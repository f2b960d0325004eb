/*
 * Keeps one process-wide set of cache read and write counters in static fields, guarded by the
 * class lock, and saves them to the "apicache_statistics" SharedPreferences file. init must run
 * first, with a non-null context and uploader: it loads the saved counters and the save threshold.
 * Until then statistics is null, so recordRead and recordWrite do nothing. Each record call
 * compares today's day of year with the stored day; on a change it uploads the old counters,
 * resets them and saves. It also saves whenever reads plus writes reach a multiple of the
 * threshold.
 */
package anetwork.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.SwitchConfigUtil;

/**
 *  缓存读写数据统计，支持持久化存储以及上传
 *  读写缓存统计信息DO为：CacheStatisticsDO 
 *  
 *   对于接口读写缓存的统计信息，通过StatisticsUploader接口进行上报，
 *   用户调用init方法对ApiCacheStatistics进行初始化
 */
public class ApiCacheStatistics {
    
    /**
     * Only the first successful call takes effect, because uploader is set first and later calls
     * see it non-null.
     */
    public synchronized static void init(Context context, StatisticsUploader uploadStatistics){
        if (context != null && uploadStatistics != null) {
            if (ApiCacheStatistics.uploader == null){
                ApiCacheStatistics.uploader = uploadStatistics;
                preferences = context.getSharedPreferences(STORE_NAME,Context.MODE_PRIVATE);
                // The uploader stays set here, so later init calls also skip setup and recording
                // stays off.
                if(preferences == null){
                	SdkLog.error(TAG,"[init]mSharedPreferences is null");
                	return;
                }
                editor = preferences.edit();
                loadStatistics(preferences);
                refreshPersistCacheThreshold();
                SdkLog.debug(TAG,"ApiCacheStatistics init succeed");
            }
        }else{
        	SdkLog.error(TAG,"[init] parameters in init(Context context,IUploadStatistics uploadStatistics) are invalid ");
        }
    }
    
    /**
     * 缓存读取状态更新接口
     * @param event ：读取缓存事件实体类，包含计时统计信息
     */
    public synchronized static void recordRead(CacheEvent event){
        if (event==null || !event.isRead || statistics == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        // Only the day of year is compared, e.g. a stored day of 45 and today 46 trigger a flush,
        // while the same day of year in another year does not.
        int otherDay = cal.get(Calendar.DAY_OF_YEAR);
        if (otherDay != currentDay) {
            // The flush uploads the earlier day's totals before this event is counted, so the
            // event lands in the fresh day.
            flushStatistics();
        }
        statistics.requestCount++;
        if(event.isHit){
            statistics.hitCount++;
        }
        if (event.isNetwork) {
            statistics.networkCount++;
        }
        statistics.readCacheTotalTimeCost += event.readTimeCost;
        // Example with threshold 20: after 15 reads and 5 writes the sum is 20, so this call
        // saves; both kinds count toward the sum, so either method can reach the multiple.
        if (uploader != null && (statistics.requestCount + statistics.writeCacheCount) % persistCacheThreshold == 0) {
            SdkLog.debug(TAG,statistics.toString());
            persist(editor);
            // The threshold is re-read after each save, so a changed switch value applies from the
            // next multiple.
            refreshPersistCacheThreshold();
        }
    }
    
    /**
     * 缓存写入状态更新接口
     *@param event ：写入缓存事件实体类，包含计时统计信息
     */
    public synchronized static void recordWrite(CacheEvent event){
        if (event==null || !event.isWrite || statistics == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        int otherDay = cal.get(Calendar.DAY_OF_YEAR);
        if (otherDay != currentDay) {
            flushStatistics();
        }
        statistics.writeCacheCount ++;
        statistics.writeCacheTotalSize += event.writeSize;
        statistics.writeCacheTotalTimeCost += event.writeTimeCost;
        // Zero never reaches this modulo because refreshPersistCacheThreshold refuses it; a
        // negative threshold still matches exact multiples, e.g. 40 % -20 == 0.
        if ((statistics.requestCount + statistics.writeCacheCount) % persistCacheThreshold == 0) {
            SdkLog.debug(TAG,statistics.toString());
            persist(editor);
            refreshPersistCacheThreshold();
        }
    }
    
    /**
     * 持久化统计信息
     */
    private static synchronized void persist(SharedPreferences.Editor editor){
        // Nothing is saved before init has created the editor.
        if (editor == null){
        	return;
        }
        if(statistics == null){
        	SdkLog.error(TAG, "");
        	return;
        }

        // The day is saved with the counters so loadStatistics can restore it, and a later record
        // call can detect a day change that happened while the app was not running.
        editor.putInt(KEY_DATE, currentDay);
        editor.putLong(KEY_REQUEST_COUNT, statistics.requestCount);
        editor.putLong(KEY_HIT_COUNT,statistics.hitCount);
        editor.putLong(KEY_NETWORK_COUNT, statistics.networkCount);
        editor.putLong(KEY_READCACHE_TOTAL_TIMECOST, statistics.readCacheTotalTimeCost);
        editor.putLong(KEY_WRITECACHE_COUNT, statistics.writeCacheCount);
        editor.putLong(KEY_WRITECACHE_TOTAL_TIMECOST,statistics.writeCacheTotalTimeCost);
        editor.putLong(KEY_WRITECACHE_TOTAL_SIZE, statistics.writeCacheTotalSize);
        // apply writes asynchronously and exists from API 9; older devices use the blocking
        // commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    
    /**
     * 重置统计数据
     */
    private static void resetStatistics(){
        // Creates the holder if needed and sets currentDay to today, so after a day change the
        // counters start from zero for the new day.
        if (statistics == null){
            statistics = new CacheStatisticsDO();
        }
        statistics.requestCount = 0;
        statistics.hitCount = 0;
        statistics.networkCount = 0;
        statistics.readCacheTotalTimeCost = 0;
        statistics.writeCacheCount = 0;
        statistics.writeCacheTotalTimeCost = 0;
        statistics.writeCacheTotalSize = 0;

        Calendar cal = Calendar.getInstance();
        currentDay = cal.get(Calendar.DAY_OF_YEAR);
    }
    
    /**
     * 从存储中加载统计信息
     * @param preferences
     */
    private static void loadStatistics(SharedPreferences preferences){
        if(preferences == null){
            return;
        }
        // With no saved day, today is used, so counters loaded for the first time count as
        // belonging to today.
        currentDay = preferences.getInt(KEY_DATE, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        if (statistics == null){
            statistics = new CacheStatisticsDO();
        }
        statistics.requestCount = preferences.getLong(KEY_REQUEST_COUNT, 0);
        statistics.hitCount = preferences.getLong(KEY_HIT_COUNT, 0);
        statistics.networkCount = preferences.getLong(KEY_NETWORK_COUNT, 0);
        statistics.readCacheTotalTimeCost = preferences.getLong(KEY_READCACHE_TOTAL_TIMECOST, 0);
        statistics.writeCacheCount = preferences.getLong(KEY_WRITECACHE_COUNT, 0);
        statistics.writeCacheTotalTimeCost = preferences.getLong(KEY_WRITECACHE_TOTAL_TIMECOST, 0);
        statistics.writeCacheTotalSize = preferences.getLong(KEY_WRITECACHE_TOTAL_SIZE, 0);
    }
    
    /**
     * 跨天时进行缓存读写统计数据刷新，
     * 将当前统计信息上报后重置并持久化存储
     */
    private static synchronized void flushStatistics(){
        // Uploading happens before the reset, so the uploader gets the earlier day's totals. The
        // same object is then zeroed in place, so an uploader has to read it during this call.
        if(uploader != null && statistics != null){
            uploader.upload(statistics);
        }
        resetStatistics();
        // Saving right after the reset stores the new day with zero counters.
        persist(editor);
    }
    
    /**
     * 初始化cache统计信息持久化集合大小的阈值
     * 开关：persistCacheThreshold
     */
    private static void refreshPersistCacheThreshold(){
        // A missing or blank value keeps the current threshold (initially 20); an unparsable value
        // or zero value is logged and also keeps it.
        String s = SwitchConfigUtil.getConfig("mtopsdk_android_switch", "persistCacheThreshold", null);
        if(!StringUtil2.isBlank(s)){
            try {
                // Negative values are accepted, e.g. "-5", and the modulo test then still fires
                // every 5 events.
                int threshold = Integer.parseInt(s);
                if (threshold == 0) {
                    SdkLog.error(TAG,"invalid persistCacheThreshold switch value,persistCacheThreshold=" + s);
                    return;
                }
                persistCacheThreshold = threshold;
                SdkLog.debug(TAG,"init persistCacheThreshold switch succeed,presistCacheThreshold=" + persistCacheThreshold);
            }catch(Exception e){
                SdkLog.error(TAG,"parse persistCacheThreshold switch value error,persistCacheThreshold=" + s,e);
            }
        }
    }


    /**
     * Null until init loads it; each counter update checks this first.
     */
    private static CacheStatisticsDO statistics = null;
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;
    /**
     * Day of year (1 to 366) that the counters belong to; 0 only before init.
     */
    private static int currentDay = 0;
    /**
     * Number of counted events between saves; replaced by the persistCacheThreshold switch when
     * that parses to a non-zero int.
     */
    private static int persistCacheThreshold = 20;
    
    /**
     * Set once by init, and also serves as the sign that init has already run.
     */
    private static StatisticsUploader uploader = null;
    private static final String TAG = "ApiCacheStatistics";
    private static final String STORE_NAME = "apicache_statistics";
    private static final String KEY_DATE = "STATISTICS_STORE_DATE";
    private static final String KEY_REQUEST_COUNT = "REQUEST_COUNT";
    private static final String KEY_HIT_COUNT = "HIT_COUNT";
    private static final String KEY_NETWORK_COUNT = "NETWORK_COUNT";
    private static final String KEY_READCACHE_TOTAL_TIMECOST = "READCACHE_TOTAL_TIMECOST";
    private static final String KEY_WRITECACHE_COUNT = "WRITECACHE_COUNT";
    private static final String KEY_WRITECACHE_TOTAL_TIMECOST = "WRIETCACHE_TOTAL_TIMECOST";
    private static final String KEY_WRITECACHE_TOTAL_SIZE ="WRITECACHE_TOTAL_SIZE";
}
