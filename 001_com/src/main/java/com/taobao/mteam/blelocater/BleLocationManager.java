/*
 * Connects clients to BleLocaterService and relays the locations it sends back, and separately
 * downloads and unpacks a data file. startLocating adds a listener and binds the service the first
 * time. Once connected, the manager sends the service a register message carrying its own
 * messenger. The service's MSG_LOCATION replies arrive on the main looper, where they are stored
 * as the last location and handed to every registered listener. stopLocating removes listeners and
 * unbinds when none remain, and updateData fetches a file and, when its first four bytes match the
 * expected header, replaces it with the contents of its first entry.
 */
package com.taobao.mteam.blelocater;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.taobao.mteam.blelocater.service.BleLocaterService;
import com.taobao.mteam.blelocater.service.LocationData;
import com.taobao.mteam.localoc.connector.HttpFileRetriever;
import com.taobao.mteam.localoc.loader.DownloadDataLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipInputStream;

public class BleLocationManager {
	
	//Message region
	private static final int MSG_LOCATION 	= 100;
	private static final int MSG_REGISTER_ACTIVITY_MSG = 200; //register a activity messenger for first msg
	
	static private BleLocationManager sBleLocationManager = null;
	
	//for communicating the BleLocationService 
	Messenger mServerMessenger ;
	Messenger mMessenger ;
	private static final String BLE_CLIENT_WORKER_NAME = "BLE_CLIENT_WORKER_NAME"; 
	
	private static final int VERSION = 12;
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mServerMessenger = new Messenger(service);
			mIsBoundToService = true;
			
			//Register Activity after binding to service
			Message msg = Message.obtain(null, MSG_REGISTER_ACTIVITY_MSG, mMessenger);
			// The message built above carries mMessenger as its obj, which gives the service the
			// channel it uses to send MSG_LOCATION back to IncommingHandler.
			try {
				mServerMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the service side is dropped; the listener set is kept, and with
			// mIsBoundToService false the next startLocating binds again.
			mServerMessenger = null;
			mIsBoundToService = false;
		}
	};
	boolean  mIsBoundToService;  //flag for binding to service

	
	private Set<LocaterLocationNotify> mBleLocationNotifies = new HashSet<LocaterLocationNotify>();
	private LocationData mLastLocation;
	
	/**
	 * Returns null for a null context; otherwise the first call creates the single instance from
	 * the application context, and later contexts are ignored.
	 */
	public static BleLocationManager getInstance(Context context) {
			
		return context == null ? null : 
			(sBleLocationManager == null ? 
					sBleLocationManager =  new BleLocationManager(context.getApplicationContext()) : 
					sBleLocationManager);
	}
	
	private WeakReference<Context> mContextWeakReference;
	
	public enum BleAvailability {
		BLE_AVAILABLE,
		BLE_FEATURE_NOT_AVAILABLE,
		BT_NOT_ENABLED,
		MANAGER_NOT_INITED
	}
	
	public BleAvailability checkBleAvailability() {
		
		// The manager holds its context only weakly, so a cleared reference is reported as
		// MANAGER_NOT_INITED.
		Context context = mContextWeakReference.get();
		
		if (context == null) {
			return BleAvailability.MANAGER_NOT_INITED;
		}
		
		// BLE needs API level 18 (JELLY_BEAN_MR2) and the BLE system feature; only then is the
		// adapter's enabled state checked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) 
				) {
			return isBlueToothEnabled(context) ? BleAvailability.BLE_AVAILABLE : BleAvailability.BT_NOT_ENABLED;
		} 
		
		return BleAvailability.BLE_FEATURE_NOT_AVAILABLE;
	}
	
	public void startLocating(LocaterLocationNotify bleLocationNotify) {
		mBleLocationNotifies.add(bleLocationNotify);
		
		Context context = mContextWeakReference.get();
		
		// The flag is set before binding so that repeated calls with new listeners bind only once;
		// the connection callback sets it again on connect.
		if (context != null && !mIsBoundToService) {
			//Start and bind to service
			mIsBoundToService = true;
			enableBluetooth();
			context.bindService(new Intent(context, BleLocaterService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	
	/**
	 * Downloads the data file and unzips its first entry in place.
	 */
	public void updateData(Context context, String downloadUrl, final UpdateDataNotifier updateDataNotifier) {
		// The download target comes from DownloadDataLoader, so every update uses the same local
		// file path.
		final String saveFilePath = DownloadDataLoader.getLocalStorageFilePath(context);

		// A null URL reports failure right away without contacting the retriever.
		if (downloadUrl == null){
			updateDataNotifier.onFinished(false);
			return;
		}

		HttpFileRetriever retriver = new HttpFileRetriever();
		retriver.retrieveFile(downloadUrl, new File(saveFilePath), new HttpFileRetriever.RetrieveProgressIndicator(){

			@Override
			public void indicateRetrieveProgress(long length, long currentRetrieved) {
				updateDataNotifier.onProgress(length, currentRetrieved);
			}

			@Override
			public void retrieveResult(String fileName,boolean success) {
				// Unzip the file.
				boolean result = success;
				// Only a successful download that passes isZipFile is unpacked; otherwise the
				// download result is reported unchanged.
				if(success && isZipFile(fileName)){
					BufferedInputStream inBuffer = null;
					ZipInputStream zipIn = null;
					BufferedOutputStream outputBuffer = null;
					try {
						File destFile = new File(fileName+"_temp");						
						File sourceFile= new File(fileName);						
						inBuffer=new BufferedInputStream(new FileInputStream(sourceFile));
						zipIn = new ZipInputStream(inBuffer);

						// Only the first entry is extracted, byte by byte, into a sibling file
						// with a "_temp" suffix; an archive with no entries leaves the file
						// untouched and still reports success.
						if(zipIn.getNextEntry()!=null){
							outputBuffer = new BufferedOutputStream(new FileOutputStream(destFile));
							int b;
							while((b = zipIn.read())!=-1){
								outputBuffer.write(b);
							}

							outputBuffer.flush();
							outputBuffer.close();
						
							// Streams are closed and nulled here so the finally block does not
							// close them a second time.
							inBuffer.close();
							inBuffer=null;
							outputBuffer=null;
						
							zipIn.close();
							zipIn=null;
						
							// The archive is deleted and the extracted data is renamed to the
							// original path, so callers find the unpacked data where the download
							// was saved.
							sourceFile.delete();
							destFile.renameTo(new File(fileName));
						}

					} catch (Exception e) {
						// Any failure while unpacking turns the reported result into false.
						result = false;
					} finally{
						if (inBuffer!=null) {
							try{
								inBuffer.close();
							} catch(Exception e){
							}
						}
						
						if (zipIn!=null) {
							try{
								zipIn.close();
							} catch(Exception e){
							}
						}
						
						if (outputBuffer!=null) {
							try{
								outputBuffer.close();
							} catch(Exception e){
							}
						}

					}

				}
				updateDataNotifier.onFinished(result);
			}

		});
	}
	
	 /**
	  * Reads up to four bytes and returns true only when they equal 0x50, 0x4B, 0x03, 0x04 in that
	  * order; a shorter file (read returns -1), any mismatch, or an exception such as a missing
	  * file gives false.
	  */
	 public boolean isZipFile(String filePath)
	    {
	    	InputStream inputStream = null;
	    	boolean result = false;
	    	int b = 0;
	    	
	    	try
	    	{
	    		inputStream = new FileInputStream(filePath);
	    		
	    		b = inputStream.read();
	    		if (b != 0x50)
	    		{		
	    			inputStream.close();
	    			result = false;
	    		}
	    		else
	    		{
	    			b = inputStream.read();
	    			if (b != 0x4B)
	    			{
	    				inputStream.close();
	    				result = false;
	    			}
	    			else
	    			{
	    				b = inputStream.read();
	    				if (b != 0x03)
	    				{
	    					inputStream.close();
	    					result = false;
	    				}
	    				else
	    				{
	    					b = inputStream.read();
	    					if (b != 0x04)
	    					{
	    						inputStream.close();
	    						result = false;
	    					}
	    					else
	    					{
	    						inputStream.close();
	    						result = true;
	    					}
	    				}
	    			}
	    		}
	    	}
	    	catch(Exception e)
	    	{
	    		if (inputStream != null)
	    		{
	    			try
	    			{
	    				inputStream.close();
	    				
	    			}
	    			catch (IOException ex)
	    			{
	    				ex.printStackTrace();
	    			}
	    		}
	    	}

	    	return result;
	    }
	

	public void stopLocating(LocaterLocationNotify bleLocationNotify) {
		mBleLocationNotifies.remove(bleLocationNotify);
		
		// Other listeners remain, so the service stays bound.
		if (!mBleLocationNotifies.isEmpty()) {
			return;
		} else {
			Context context = mContextWeakReference.get();
			
			// Clears the service messenger and the flag before unbinding, so a later startLocating
			// binds afresh.
			if (context != null && mIsBoundToService) {
				mServerMessenger = null;
				mIsBoundToService = false;
				context.unbindService(mServiceConnection);
			}
		}
	}
	
	/**
	 * Returns the last location, or null if there is none or it is not valid.
	 */
	public LocationData getLastLocation() {
		return mLastLocation != null && mLastLocation.isValidData() ? 
				mLastLocation : 
				null; 
	}
	
	private static void enableBluetooth() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
		}		
	}
	
	private static boolean isBlueToothEnabled(Context context) {
		if (context == null) return false;
		
		BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager == null) return false;
		BluetoothAdapter  adapter = manager.getAdapter();
		
		return adapter != null && adapter.isEnabled();
	}
	
	private void dispatchLocationMessage(LocationData locationData) {
		if (locationData != null) {
			mLastLocation = locationData;
			// Iterates over a copy so a listener may call startLocating or stopLocating from its
			// callback without disturbing the loop.
			for (LocaterLocationNotify notify : new HashSet<LocaterLocationNotify>(mBleLocationNotifies)) {
				notify.onLocationChanged(locationData);
			}
		}
	}
	
	private BleLocationManager(Context context) {
		mContextWeakReference = new WeakReference<Context>(context);
		// Replies from the service are handled on the main looper, so listener callbacks run on
		// the main thread.
		mMessenger = new Messenger(new IncommingHandler(context.getMainLooper()));
		
		HandlerThread workerThread = new HandlerThread("BLE Location Manager Worker");
		workerThread.start();
		mThreadHandler = new Handler(workerThread.getLooper());
	}
	
    private Handler mThreadHandler ; 
    
	private class IncommingHandler extends Handler{

		IncommingHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only MSG_LOCATION is acted on; its obj must be a LocationData, and
			// dispatchLocationMessage ignores a null obj.
			switch (msg.what) {
			case MSG_LOCATION:
				dispatchLocationMessage((LocationData)msg.obj);
				break;
			default:
				break;
			}
		}

	}
}
