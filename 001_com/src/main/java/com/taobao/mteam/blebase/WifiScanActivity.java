/*
 * Keeps a rolling buffer of Wi-Fi scan results below 5000 MHz and turns it into an averaged signal
 * level per BSSID. GetInstance builds the single instance. That instance owns a broadcast
 * receiver, which stores each scan result set with its arrival time, and a handler thread, whose
 * runnable requests a new scan every 200 ms. Start registers the receiver and begins the loop, and
 * Stop undoes both unless stopping was disabled. The receiver appends under the instance lock, and
 * GetScanResults drains the buffer under that same lock; the two string methods format the
 * resulting averages.
 */
package com.taobao.mteam.blebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiScanActivity 
{
	Context context_;
	WifiManager wifi;
	BroadcastReceiver receiver_;

	private WifiScanActivity(Context context)
	{
		context_= context;
		Init();
	}
	
	static private WifiScanActivity imp_=null; 
	/**
	 * Lazily creates the one instance; later calls ignore their context argument and return the
	 * first instance.
	 */
	static public synchronized WifiScanActivity GetInstance(Context context) 
	{
		if(imp_==null)
		{
			imp_= new WifiScanActivity(context);
			return imp_;
		}
		else
			return imp_;
	}
	

	/**
	 * Parallel lists: index i of scan_results_ holds a filtered scan and index i of scan_date_
	 * holds the time it arrived, and both are always added to, removed from and cleared together
	 * under the instance lock.
	 */
	List<List<ScanResult>> 	scan_results_ = new ArrayList<List<ScanResult>>();
	List<Date>	scan_date_ = new ArrayList<Date>();
	/**
	 * Age limit in milliseconds for a stored scan, used both by the receiver's pruning and by
	 * GetScanResults.
	 */
	int MAX_STORE_TIME=4000;
	
	private void Init()
	{
		wifi=(WifiManager)context_.getSystemService(Context.WIFI_SERVICE);
		wifi.isWifiEnabled();
        receiver_=new BroadcastReceiver(){
			public void onReceive(Context c, Intent intent) { 
				synchronized (WifiScanActivity.this) {
					List<ScanResult> scan_results = wifi.getScanResults();

					List<ScanResult> scan_results_2 = new ArrayList<ScanResult>();
					
					// keep only 2.4 GHz access points
					for (int i=0; i<scan_results.size(); i++)
					{
						if ( scan_results.get(i).frequency < 5000 )
							scan_results_2.add(scan_results.get(i));
					}
					scan_results=scan_results_2;
					
					scan_results_.add(scan_results);
					Date date= new Date();
					scan_date_.add(date);
					
					// Drops at most one entry per received scan, the oldest, once it is more than
					// 4000 ms old; stale entries left behind are still skipped by GetScanResults.
					if(System.currentTimeMillis()-scan_date_.get(0).getTime()> MAX_STORE_TIME)
					{
						scan_date_.remove(0);
						scan_results_.remove(0);
					}
				}
				// Requests the next scan as soon as each result arrives, alongside the 200 ms
				// loop.
				wifi.startScan();
			} };
		HandlerThread thread = new HandlerThread("Wifi Scan");
		thread.start();
		mWifiHandler=new Handler(thread.getLooper());
	}
	
	boolean enable_stop_=true;

	public 	 void SetEnableStop(boolean enable)
	{
		enable_stop_= enable;
	}
	
	public boolean StopScanNow()
	{
		enable_stop_= true;
		Stop();
		return true;
	}
	
	public boolean IsWifiEnable()
	{
		return  wifi.isWifiEnabled();
	}
	
	public  boolean OpenWifi()
	{
		if(!IsWifiEnable())
		{
			return wifi.setWifiEnabled(true);
		}
		return true;
	}
	
	public void SetNeedClearResult(boolean needClearResult) {
	}
	
	boolean isStart=false;
	public  void Stop() 
	{
		// After SetEnableStop(false) this is a no-op, so the receiver and loop keep running until
		// StopScanNow resets the flag.
		if (isStart && enable_stop_)
		{
			isStart=false;
			context_.unregisterReceiver(receiver_);
			mWifiHandler.removeCallbacks(mWifiScanRunnable);
			System.out.println("stop wifi");
		}
	}
	public  void Start()  
	{
		if(!isStart)
		{
			isStart=true;
			context_.registerReceiver(receiver_,new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			wifi.startScan();
			mWifiHandler.post(mWifiScanRunnable);
			System.out.println("start wifi");
		}
	}
	
	Handler mWifiHandler=null;
	final Runnable mWifiScanRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Reposts itself, so a scan is requested every 200 ms until Stop removes it from the
			// handler thread.
			wifi.startScan();
			mWifiHandler.postDelayed(mWifiScanRunnable, 200);
		}
	};	
	
	// Averages the RSSI per BSSID over the stored scans that are not older than MAX_STORE_TIME.
	public Map<String,Integer> GetScanResults() 
	{
		List<List<ScanResult>> scan_results_lists;
		List<Date> scan_dates;
		
		// Copies and clears both buffers under the lock, so each call consumes the stored scans
		// and the next call sees only scans received after it.
		synchronized (this) {
			scan_results_lists = new ArrayList<List<ScanResult>>(scan_results_);		
			scan_results_.clear();
			
			scan_dates =  new ArrayList<Date>(this.scan_date_);
			scan_date_.clear();
		}

		Map<String,List<Integer>> scan_results_4=new HashMap<String,List<Integer>>();
		for(int i=0;i<scan_results_lists.size();i++)
		{
			List<ScanResult> single_list= scan_results_lists.get(i);
			Date date = scan_dates.get(i);

			if(System.currentTimeMillis()-date.getTime()> MAX_STORE_TIME)
			{
				continue;
			}
			for(int j=0;j<single_list.size();j++)
			{
				if(scan_results_4.containsKey(single_list.get(j).BSSID))
				{
					scan_results_4.get(single_list.get(j).BSSID).add(single_list.get(j).level);
				}
				else
				{
					List<Integer> single_result=new ArrayList<Integer>();
					single_result.add(single_list.get(j).level);
					scan_results_4.put(single_list.get(j).BSSID, single_result);
				}
			}
		}	
		
		Map<String,Integer> scan_results_3=new HashMap<String,Integer>();

		for(Map.Entry<String, List<Integer>> entry:scan_results_4.entrySet())
		{
			int value=0;
			for(int j=0;j<entry.getValue().size();j++)
			{
				value+=entry.getValue().get(j);
			}
			// Integer division truncates toward zero: levels -60 and -63 sum to -123 and average
			// to -61.
			value=value/entry.getValue().size();
			scan_results_3.put(entry.getKey(), value);
		}
		return scan_results_3;
    }
	
	public String GetScanResultsRSSIAdd()
	{
		Map<String,Integer> scan_results=GetScanResults();
		String result;
		// Same format as GetScanResultsRSSI but with a leading "$": a single BSSID X averaging -61
		// gives "$X#-61$" here and "X#-61$" there, and an empty map gives "$".
		result = "$";
		for(Map.Entry<String,Integer> entry:scan_results.entrySet())
		{
			String key_value = entry.getKey() + "#" + entry.getValue() + "$";
			result += key_value;
		}
		return result;
	}
	
	public String GetScanResultsRSSI()
	{
		Map<String,Integer> scan_results=GetScanResults();
		String result;
		result = "";
		for(Map.Entry<String,Integer> entry:scan_results.entrySet())
		{
			String key_value = entry.getKey() + "#" + entry.getValue() + "$";
			result += key_value;
		}
		return result;
	}
}
