/*
 * Scans for Bluetooth LE advertisements on a dedicated handler thread and turns matching beacon
 * packets into RSSI samples. StartScan creates a HandlerThread and posts start_run, which calls
 * startLeScan and reposts itself one second later whenever the adapter refuses. StopScan quits
 * that looper and stops the scan, but only while enable_stop_ is true. Each advertisement that
 * reaches leScanCallback is checked against a fixed header layout, and its 16-byte block at offset
 * 9 is decoded through Rsa into a 12-hex-digit id that is cached in encodedMap. The rssi is then
 * handed to the LocalRssiDataMap singleton, which also answers GetCurrentBleNum, while the static
 * hex helpers and createFromScanData build whitelist ids without touching the scan state.
 */
package com.taobao.mteam.blebase;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//BLE 扫描的 管理类
public class BleScanImp {
	//BLE 扫描管理单例
	static BleScanImp imp_ = null;
	//蓝牙适配器
	private BluetoothAdapter bluetoothAdapter = null;

	/**
	 * Lazily creates the single shared instance, so only the Context from the first call is kept
	 * and later callers' contexts are ignored.
	 */
	public static synchronized BleScanImp getInstance(Context context) {
		if(imp_ == null)
			imp_ = new BleScanImp(context);
		return imp_;
	}

	private Context context_;
	//是否已经扫描
	private boolean is_start_scan_ = false;

	//已解码的信标 id 缓存: uuid -> id
	Map<String ,String> encodedMap = new HashMap<String, String>();
	//处理句柄
	Handler handler_ = null;
	
	/**
	 * Set to true on every callback, even for packets that then fail the format check, and reset
	 * to false by StartScan.
	 */
	boolean recv_data_ = false;
	//是否可停止 扫描
	boolean enable_stop_ = true;

	/**
	 * While this is false, StopScan does nothing and returns false, so the scan stays on until
	 * StopScanNow is called.
	 */
	public void SetEnableStop(boolean enable_stop_) {
		this.enable_stop_ = enable_stop_;
	}

	//定义开始运行的事件
	Runnable start_run = new Runnable(){
		//执行启动开始
		@Override
		public void run() {
			//如果能够正常启动, 打印启动
			if(getBluetoothAdapter().startLeScan(leScanCallback)) 
				System.out.println("ble start");
			else
				//启动失败, 1 秒后重试
				handler_.postDelayed(start_run, 1000);
		}
	};

	private BleScanImp(Context context) {
		this.context_ = context;
	}

	/**
	 * Returns true only when it actually starts a scan; a call while a scan is already running
	 * returns false and creates no thread.
	 */
	public boolean StartScan(){
		//如果未启动蓝牙扫描
		if(is_start_scan_ == false) {
			System.out.println("Start Scan ble");
			is_start_scan_ = true;
			recv_data_ = false;

			//启动蓝牙扫描线程
			HandlerThread thread = new HandlerThread("bleScanImp");
			// Each start creates a new thread and looper, because StopScan quits the previous
			// looper and that looper cannot be reused.
			thread.start();
			//启动开始 
			handler_ = new Handler(thread.getLooper());
			//扫描服务
			handler_.post(start_run);
			return true;
		}
		return false;
	}

	/**
	 * Quitting the looper first discards a pending one-second retry of start_run, so the retry
	 * cannot restart scanning after stopLeScan.
	 */
	public boolean StopScan(){
		//如果已启动且允许停止扫描
		if(is_start_scan_ && enable_stop_) {
			System.out.println("Stop Scan ble");
			//关闭扫描
			handler_.getLooper().quit();
			getBluetoothAdapter().stopLeScan(leScanCallback);
			is_start_scan_ = false;
			System.out.println("ble stop scan");
			return true;
		}
		return false;
	}

	/**
	 * Forces enable_stop_ to true, which also stays set for later StopScan calls, and then stops
	 * through the normal path.
	 */
	public boolean StopScanNow(){
		enable_stop_ = true;
		return this.StopScan();
	}


	//当前Ble
	public int GetCurrentBleNum() {
		return LocalRssiDataMap.getInstance().GetCurrentBleNum(); 
	}
	//Ble 是否可用
	public boolean IsBleEnable() { 
		//系统要大于18 , 并且Ble支持
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context_.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) ) 
			return true;
		// Requires API level 18 (JELLY_BEAN_MR2), where the LE scan API used here exists, and also
		// requires the LE hardware feature.
		return false;
	}

	//蓝牙是否已开启
	public boolean IsBleOpen() {
		return getBluetoothAdapter().isEnabled();
	}

	/**
	 * Returns true only when a change was needed and the adapter accepted it; if the adapter is
	 * already in the requested state, nothing is called and false is returned.
	 */
	public boolean OpenBle(boolean opened) { 
		//按需打开或关闭蓝牙
		if ( opened && !IsBleOpen() ) {
			return getBluetoothAdapter().enable();
		} else if (!opened && IsBleOpen() ) {
			return getBluetoothAdapter().disable();
		} 
		return false;
	}

	/**
	 * Looked up once from the Bluetooth system service and cached; every scan and enable call goes
	 * through this getter, so the lookup happens lazily after construction.
	 */
	final BluetoothAdapter getBluetoothAdapter() {
		if (bluetoothAdapter == null) {
			//系统的蓝牙服务
			BluetoothManager btMgr = (BluetoothManager) context_.getSystemService(Context.BLUETOOTH_SERVICE);
			//得到蓝牙适配器
			bluetoothAdapter = btMgr.getAdapter();
		}
		return bluetoothAdapter;
	}

	//Ble扫描回调
	BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback(){
		
		//扫描到扫描设备
		@Override
		public void onLeScan(BluetoothDevice bluetoothDevice,int rssi, byte[] scanRecord) {
			//接收到数据, 
			recv_data_ = true ;
			//byte 格式校验
			if(scanRecord==null || scanRecord.length <=24 || scanRecord[0] != 0x02 || scanRecord[1] != 0x01 ||
					( scanRecord[2] != 0x05 && scanRecord[2] != 0x06 )  || scanRecord[3] !=0x17){
				// Drops records of 24 bytes or fewer and any whose first four bytes differ from
				// the expected header; the length check also keeps the copy of bytes 9 to 24 below
				// in bounds.
				return;
			}
			//扫描器 字符
			String scan = "";
			// Uppercase two-digit hex of every record byte, so the bytes 0x02,0x01 become "0201".
			for(int i = 0; i < scanRecord.length; i++){
				scan = scan + String.format("%02X", scanRecord[i]);
			}
			//字节类型 uuid
			byte uuid[] = new byte[16];
			// Bytes 9 to 24 of the record form the block that is decoded into the beacon id and
			// used as the cache key.
			System.arraycopy(scanRecord, 9, uuid, 0, 16);
			String uuidstr = "";
			for(int i = 0; i < uuid.length; i++){
				uuidstr = uuidstr + String.format("%02X", uuid[i]);
			}

			// Decoding runs once per distinct block, and later packets carrying the same block
			// reuse the id cached in encodedMap.
			String id = null;
			//编码器map中是否存在
			if( (id = encodedMap.get(uuidstr)) == null ){
				//RSA 指数
				BigInteger bigexpo  = new BigInteger("8021267762677846189778330391499");
				//RSA 模数
				BigInteger bigmod  = new BigInteger("49549924105414102803086139689747");
				//对uuid 进行解密
				byte[] resultByte = Rsa.decrypt( Rsa.byteReverse(uuid),bigexpo,bigmod);
				id = "";
				// A failed decryption returns null, so the packet is dropped without caching and
				// the same block is decoded again the next time it arrives.
				if(resultByte == null || resultByte.length<8)
					return;
				
				//取解密结果的第 6 到第 1 字节作为 id
				for(int i = 6; i >= 1 ; i--){
					// Reads bytes 6 down to 1 as two hex digits each, giving a 12-character id;
					// Rsa.decrypt stores the lowest byte first, so this order reverses them.
					id= id + String.format("%02X", resultByte[i]);
				}
				encodedMap.put(uuidstr, id);
			}
			//如果id当前不是 ffffff 
			if(!id.equals("FFFFFFFFFFFF")) {
				// Each accepted packet records one sample and, in the same call, prunes beacons
				// not heard within MAX_ALIVE_TIME.
				LocalRssiDataMap.getInstance().addDeviceRssi(id,(double) rssi);
				//去掉 devicelist
				LocalRssiDataMap.getInstance().removeOldDevices();
			}
		}
	};


	//////////////// Ble 生成ble扫描成为 字符串//////
	//字节数组转为 hex 字符串
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Returns null for null or empty input; otherwise returns lowercase hex with each byte
		// padded to two digits, so {0x0A, 0xFF} gives "0aff".
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	} 

	//int 转化为 hex
	public static String algorismToHEXString(int algorism, int maxLength) {
		String result = "";
		//Integer toHexstring
		result = Integer.toHexString(algorism);
		//如果长度为奇数
		if (result.length() % 2 == 1) {
			// Pads to an even digit count, so 0x820 gives "820" and then "0820"; patchHexString
			// then fits the result to maxLength.
			result = "0" + result;
		}
		result = patchHexString(result.toUpperCase(), maxLength);
		return result;
	}

	//补充Hex
	public static String patchHexString(String str, int maxLength) {
		String temp = "";
		// Left-pads with zeros up to maxLength, and if str is already longer the substring keeps
		// only its first maxLength characters, so "12345" with 4 gives "1234".
		for (int i = 0; i < maxLength - str.length(); i++) {
			temp = "0" + temp;
		}
		str = (temp + str).substring(0, maxLength);
		return str;
	}

	//创建扫描白名单id
	public static String createFromScanData(BluetoothDevice device,
			int rssi, byte[] scanRecord) {
		// main and sub are big-endian 16-bit values from bytes 25-26 and 27-28, so bytes 0x08,0x20
		// give 0x820; callers must pass at least 30 bytes because byte 29 is read below.
		int main = 0;
		int sub = 0;
		long time = System.currentTimeMillis();
		//ble扫描信标
		String bleScanedId = "";
		//main = byte[25] * 256 + byte[26]
		main = (scanRecord[25] & 0xff) * 0x100 + (scanRecord[26] & 0xff);
		//sub = byte[27] * 256 + byte[28]
		sub = (scanRecord[27] & 0xff) * 0x100 + (scanRecord[28] & 0xff);
		// Packets that match any of these excluded main or sub values, or that have no device,
		// return the empty string.
		if (!( (sub == 0x2D95) || 
		       (main == 0x820) ||
		      (main == 0x704) ) ) {
			//如果设备不为空
			if (device != null) {
				// The rssi parameter is overwritten with the signed byte at offset 29 and plays no
				// part in the returned id.
				rssi = (int)scanRecord[29];
				byte[] uuidbyts = new byte[16];
				System.arraycopy(scanRecord, 9, uuidbyts, 0, 16);
				//head_info 字节转化为 string
				String head_info = bytesToHexString(uuidbyts);
				// bytesToHexString yields lowercase digits, so the uppercase conversion is what
				// lets the whitelist comparisons below match.
				String uuid = "".concat(head_info.substring(0, head_info.length() - 0));
				uuid = uuid.toUpperCase(Locale.getDefault());
				//是否为白名单 uuid
				if (uuid.equals("22360679774997896964091736687312") ||
						uuid.equals("26457513110645905905016157536393") ||
						uuid.equals("17320508075688772935274463415059")   
				)
				{
					// The id is the 32-digit uuid followed by main and sub as four uppercase hex
					// digits each, so main 0x10 and sub 1 give "<uuid>_0010_0001".
					String white_uuid = uuid.replace("-", "");
					bleScanedId = white_uuid + "_" + algorismToHEXString(main, 4)
							+ "_" + algorismToHEXString(sub, 4);
					//打印 匹配
					System.out.println("detect right id : " + bleScanedId);
				}
			}
		}
		// An empty string means no whitelisted beacon was matched.
		return bleScanedId;
	}

}
