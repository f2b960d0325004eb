/*
 * Test screen that runs locating while it is visible. onCreate binds resultView and sets
 * localFilePath. onStart starts locating with the shared notifier when BLE is available or Wi-Fi
 * is active, and onStop stops locating with that same notifier. Updates flow from the notifier
 * through the handler to a LocationUpdateTask that sets resultView.
 */
package test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.TextView;

import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.LocaterPacageManager;
import com.alibaba.work.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TestActivity extends Activity 
{
	/**
	 * Kept in a field so onStart and onStop pass the same instance.
	 */
	private LocaterLocationNotify locationNotify = new LocationNotifier(this);
	String localFilePath;
	TextView resultView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        resultView = (TextView) findViewById(R.id.locate_result); 
        
        try{
           // The asset is opened only to check that it exists; if it is missing, IOException skips
           // the path assignment.
           InputStream localDataFile =  getAssets().open("localdatafile");
           localDataFile.close();
            String rootDic = Environment.getExternalStorageDirectory().getAbsolutePath();
            File localFile = new File(rootDic, "localdatafile");
            localFilePath = localFile.getAbsolutePath();
        }catch(IOException e){
            e.printStackTrace();
        }
       // This runs after the try in every case, so localFilePath always ends as this fixed path.
       localFilePath = "/mnt/sdcard/bletest/localfile";
    }

    /**
     * Created along with the activity, so posted tasks run on the thread that constructed it.
     */
    Handler handler = new Handler();
    
    @Override
    protected void onStart() {
        super.onStart();
       
        LocaterPacageManager locaterManager = LocaterPacageManager.getInstance(this);
        // Both branches make the same call; with neither BLE nor Wi-Fi, no locating starts.
        if(locaterManager.checkBleAvailability() == LocaterPacageManager.BleAvailability.BLE_AVAILABLE) {
        	locaterManager.startLocating(locationNotify, localFilePath, true);
        }else if(locaterManager.isWiFiActive()) {
    		locaterManager.startLocating(locationNotify, localFilePath, true);
    	}
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	LocaterPacageManager locaterManager = LocaterPacageManager.getInstance(this);
    	locaterManager.stopLocating(locationNotify);
    }
}
