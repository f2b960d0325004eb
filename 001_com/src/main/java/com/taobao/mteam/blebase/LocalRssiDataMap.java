/*
 * Keeps a short per-beacon history of RSSI samples and reduces it to a formatted snapshot.
 * addDeviceRssi appends a timestamped sample through the beacon's Filter and keeps at most four
 * entries. removeOldDevices drops beacons not updated within MAX_ALIVE_TIME. getRssiMap averages
 * each beacon's samples from the last FILTER_INTERVAL into an "id#rssi$id#rssi" string and, when
 * that string is non-empty, clears all three maps so the next snapshot starts fresh. The three
 * maps share one key set, and addDeviceRssi, removeOldDevices and getRssiMap change them under the
 * instance lock; last_ble_num_ holds the beacon count from the latest prune or snapshot.
 */
package com.taobao.mteam.blebase;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalRssiDataMap{
	
	private static final String tag = "LocalRssiDataMap";
	//ble 扫描的
	public static final int BleScanPerTime = 300;
	
	/**
	 * 定义静态变量
	 */
	private static final int FILTER_INTERVAL = 5000;//5s 
	/**
	 * Beacons silent for longer than this are pruned, which is sooner than the 5 s averaging
	 * window.
	 */
	private static final long MAX_ALIVE_TIME = 4000;// 4s
	/**
	 * Added before filtering and subtracted afterwards, so the filter sees positive values; for
	 * example, -70 dBm is filtered as 130.
	 */
	private static final int addedValue=200;
	
	/**
	 * The trim loop removes entries while size is at least MaxList, so a list holds at most
	 * MaxList-1 = 4 samples after an add.
	 */
	static final int MaxList=5;

	/**
	 * Beacons whose average is at or below -93 are left out of the snapshot string.
	 */
	private static final int MIN_SIGNAL = -93;
	private static final int MAX_DEVICE_RSSI_COUNT = 4;
	private static LocalRssiDataMap instance = new LocalRssiDataMap();
	
	private int last_ble_num_ = 0;
	
	public static LocalRssiDataMap getInstance(){
		return instance;
	}
	
	private double constantVoltage=1.4e2;
	private double measurementNoise=1e-1;
	private double processNoise=1e-2;

	
	private LocalRssiDataMap(){
	}
	
	/**
	 * Sleeps in FILTER_INTERVAL steps forever and does no other work, so the calling thread never
	 * returns from it.
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(FILTER_INTERVAL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 对保存的信标数据进行清理的方法
	 * */
	protected void clearHisRssi() {
		//对信标信号 map 的更新
        for (String device : new HashMap<String, Date>(deviceRssiUpdateTime).keySet()) {
            // Beacons older than FILTER_INTERVAL lose their sample list, and iterating over a copy
            // of the keys allows removal inside the loop.
            Date date = deviceRssiUpdateTime.get(device);
            if (System.currentTimeMillis() - date.getTime() > FILTER_INTERVAL) {
                Log.d(tag, "清理失效信标:" + device);
                deviceRssiList.remove(device);
                deviceRssiUpdateTime.remove(device);
            }
        }
		// Afterwards every timestamp is cleared, including those of beacons that were kept.
		deviceRssiUpdateTime.clear();
	}

	/**
	 * All three maps are keyed by beacon id; entries are added to them together and removed from
	 * them together.
	 */
	private Map<String,ArrayList<RssiData>>deviceRssiList = new Hashtable<String, ArrayList<RssiData>>();
	private Map<String,Date>deviceRssiUpdateTime = new ConcurrentHashMap<String, Date>();
	private Map<String,Filter>kalmanFilterMap = new Hashtable<String,Filter>();
	private DecimalFormat df = new DecimalFormat("#0.000");
	/**
	 * 添加一个设备RSSI值
	 * @param deviceName
	 * @param rssi:设备接收到的信标的RSSI值
	 */
	public void addDeviceRssi(String deviceName,Double rssi){
		synchronized (this) {
			//RSSI值要加上200后再执行滤波
			rssi = rssi+addedValue;
			//从map里根据当前设备的名称（唯一标示）取RSSI信号列表（FIFO队列）
			ArrayList<RssiData>rssiList = deviceRssiList.get(deviceName);
			//获取当前系统时间
			long currentTimeInMills=System.currentTimeMillis();
			// A beacon's first sample creates its list, its filter and its timestamp entry
			// together.
			if(rssiList==null){//当前map里没有列表，表示第一次记录该设备的信号
				rssiList = new ArrayList<RssiData>();//实例化一个FIFO队列
				//实例化一个针对当前信标的滤波器
                Filter kalmanFilter = new DummyFilter(constantVoltage, measurementNoise, processNoise);
				//由滤波器对当前的RSSI值经行处理
				double filteredRssi = kalmanFilter.doFilter(rssi);
				RssiData rssiData = new RssiData();//实例化一个RSSI值对象（含有对应的接收到该值的时间）
				// With DummyFilter the stored value equals the raw rssi: -70 + 200 filters to 130,
				// and 130 - 200 gives -70.
				rssiData.rssi=filteredRssi-addedValue;
				rssiData.time = currentTimeInMills;
				rssiList.add(rssiData);//添加第一个RSSI值到队列中
				//将当前[信标设备：该信标相应的滤波器]加入map中
				kalmanFilterMap.put(deviceName, kalmanFilter);
				//将[信标设备：列表（FIFO队列）]加入map中
				deviceRssiList.put(deviceName, rssiList);
				//更新设备当前更新时间
				deviceRssiUpdateTime.put(deviceName, new Date());
			}
			else{//已经有列表存在（对该信标设备已经开始过滤）
				//取出当前设备相应的滤波器
				Filter kalmanFilter =  kalmanFilterMap.get(deviceName);
				//滤波
				double filteredRssi = kalmanFilter.doFilter(rssi);
				RssiData rssiData = new RssiData();
				rssiData.rssi=filteredRssi-addedValue;
				rssiData.time = currentTimeInMills;
				//将接受到的RSSI值加入列表中
				rssiList.add(rssiData);
				// Removes the oldest entries from the front, so adding a fifth sample brings the
				// list back down to four.
				while(rssiList.size()>=MaxList){
					rssiList.remove(0);
				}
				//更新设备当前更新时间
				deviceRssiUpdateTime.put(deviceName, new Date());
			}
		}
	}
	/**
	 * 去掉已经不活跃的设备
	 */
	public void removeOldDevices(){
        synchronized (this) {
            //key-value:deviceName-lastUpdateTime
            Set<Map.Entry<String, Date>> sets = new HashSet<Map.Entry<String, Date>>(deviceRssiUpdateTime.entrySet());
            Iterator<Map.Entry<String, Date>> itor = sets.iterator();
            boolean removed = false;
            while (itor.hasNext()) {
                Map.Entry<String, Date> entry = itor.next();
                // With MAX_ALIVE_TIME at 4000, a beacon last updated 4.5 s ago is removed from all
                // three maps, while one updated 3 s ago stays.
                if (entry.getValue().before(new Date(System.currentTimeMillis() - MAX_ALIVE_TIME))) {
                    deviceRssiUpdateTime.remove(entry.getKey());
                    deviceRssiList.remove(entry.getKey());
                    kalmanFilterMap.remove(entry.getKey());
                    removed = true;
                }
            }
            // The count is refreshed only when at least one beacon was removed.
            if (removed) {
                this.last_ble_num_ = deviceRssiList.size();
            }
            return;
        }
	}
	
	
	private synchronized void clearRssiMap() {
		deviceRssiList.clear();
		deviceRssiUpdateTime.clear();
		kalmanFilterMap.clear();
	}

	

	public int GetCurrentBleNum() {
		synchronized(this) {
			return last_ble_num_;
		}
	}
	//返回格式: id#rssi$id#rssi
    public synchronized String getRssiMap(){
    	//计算当前的RSSI信号 map
        Map<String, Double> rssiMap=new Hashtable<String,Double>();
        StringBuffer sbf=new StringBuffer();
        synchronized(this) {
        	//遍历所有设备
            for(String  key: deviceRssiList.keySet()){
            	//取出当前设备的RSSI值列表(FIFO队列)
                ArrayList<RssiData> rssiList = deviceRssiList.get(key);
                // Iterates over a copy of the beacon's list taken under the lock.
                ArrayList<RssiData> tmpRssiList = new ArrayList<RssiData>(rssiList);

                long currentTime = System.currentTimeMillis();
                
                RssiData rssiData;
                double sum=0;
                int countInTime=0;
                long earliestRssi = Long.MAX_VALUE;
                // Only samples newer than FILTER_INTERVAL count, so samples of -70 and -80 from 1
                // s and 2 s ago average to -75, while one from 6 s ago is ignored.
                for(Iterator<RssiData> rssiItr=tmpRssiList.iterator();rssiItr.hasNext();) {
                    rssiData=rssiItr.next();
                    //只有在最近5秒以内收到的信号才计入平均值
                    if((currentTime-rssiData.time)<FILTER_INTERVAL){
                        sum+=rssiData.rssi;
                        countInTime++;
                        if (rssiData.time < earliestRssi) {
                        	earliestRssi = rssiData.time;
                        }
                    }
                }
                sum = sum/countInTime;
                // Beacons with no recent sample are left out of the map.
                if(countInTime>0){
                	rssiMap.put(key, sum);
                }
            }
            // Counts beacons that have a recent average, before the MIN_SIGNAL cut is applied.
            this.last_ble_num_ = rssiMap.size();
        }
        //信号列表
        List<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>(rssiMap.entrySet());

        for(int i=0;i<list.size();i++){
            String key=list.get(i).getKey();
            double d = list.get(i).getValue();
            // The printed value is truncated toward zero (-75.6 becomes -75), while the MIN_SIGNAL
            // check uses the unrounded average.
            int val = (int)d;

            if(d > MIN_SIGNAL) {
            sbf.append(key + "#" + val + "$");
            }
        }
        //去掉末尾分隔符
    	String s;
    	// An empty result leaves the stored samples in place; otherwise the trailing "$" is cut
    	// and all samples, filters and timestamps are cleared, so each non-empty snapshot consumes
    	// the data.
    	if(sbf.length()<=1){
    		s="";
    	}
    	else{
    		s=sbf.toString();
    	
    		s=s.substring(0, s.length()-1);
	    	clearRssiMap();
    	}
        return s;
    }
}
