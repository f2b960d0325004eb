package com.rallavex.mfw.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.view.SurfaceHolder;

/**
 * Java side of one initialized SDK instance. errorCode holds the result of InitializeJNI.
 */
public final class PLCM_MFW_CoreHandle extends mfwsdk {
	private PLCM_MFW_CoreHandle(){
	}
	private static final long serialVersionUID = 6491939004241651223L;
	private static int streamType = 1;

	private PLCM_MFW_CoreHandle(PLCM_MFW_EventQ eventQueue, PLCM_MFW_KVList config, Integer callbackData)
	{
		errorCode = InitializeJNI(eventQueue, null, config, callbackData);
	}
	
	private PLCM_MFW_CoreHandle(PLCM_MFW_EventQ eventQueue, PLCM_MFW_LogCallback logCallback, PLCM_MFW_KVList config, Integer callbackData)
	{
		errorCode = InitializeJNI(eventQueue, logCallback, config, callbackData);
	}
	
	/**
	 * Initialize PSDK and return PLCM_MFW_CoreHandle.
	 * No log callback is registered by this interface.
	 * @param eventQueue 	 	A PLCM_MFW_EventQ that specifies a event-queue object to use in delivering the events.
	 * @param config			A list of key-value pairs specifying configuration options to apply during initialization
	 * @param instance			Callback data passed to the initialization.
	 * @return PLCM_MFW_CoreHandle, or null if initialization failed
	 *        
	 */
	public static PLCM_MFW_CoreHandle Initialize(PLCM_MFW_EventQ eventQueue, PLCM_MFW_KVList config, Integer instance)
	{
		PLCM_MFW_CoreHandle pcore = new PLCM_MFW_CoreHandle(eventQueue, config, instance);
		// Both 0 and -16 give a usable handle. Any other code returns null and the object is
		// dropped.
		if(pcore.errorCode == 0 || pcore.errorCode == -16){
			return pcore;
		}
		else{
			return null;
		}
	}
	
	
	/**
	 * Same as the public Initialize, but it also registers logCallback.
	 */
	private static PLCM_MFW_CoreHandle Initialize(PLCM_MFW_EventQ eventQueue, PLCM_MFW_LogCallback logCallback, PLCM_MFW_KVList config, Integer instance)
	{
		PLCM_MFW_CoreHandle pcore = new PLCM_MFW_CoreHandle(eventQueue, logCallback, config, instance);
		if(pcore.errorCode == 0 || pcore.errorCode == -16){
			return pcore;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Start preview local video.
	 *
	 * @param holder 	A display handle of video window.<b>The Android inner class</b>
	 * @param size		struct of display window size
	 * @return  		error code
	 *        
	 */
	public int StartLocalPreview(SurfaceHolder holder, PLCM_MFW_WndSize size)
	{
		// Call handle 0 with stream info (1, 0) is used for the preview. StopLocalPreview must
		// detach the same pair.
		PLCM_MFW_StreamInfo streamInfo = new PLCM_MFW_StreamInfo(1,
				0);
		return this.SetStreamWnd(0, streamInfo, holder, size);
	}

	/**
	 * Stop preview local video.
	 *
	 * @return  		error code
	 *        
	 */
	public int StopLocalPreview()
	{
		PLCM_MFW_StreamInfo streamInfo = new PLCM_MFW_StreamInfo(1,
				0);
		return this.DetachStreamWnd(0, streamInfo);
	}
	public int SetRemoteVideoStreamNumber(int streamNumber,int memberNumber){
		// Passes -1 as the call handle instead of a specific call.
		return this.SetRemoteVideoStreamNum(-1, streamNumber, memberNumber);
	}   
	
	/**
	 * set speaker	volume 
	 * @param context		The Android 系统上下文.<b>The Android inner class</b>
	 * @param volume		set the new volume value
	 * @return  			0
	 */    
	public int SetSpeakerVolume(Context context, int volume)
	{
		// volumeObj, after GetSpeakerVolume, is what gets scaled onto the Android streams. 0 is
		// returned whatever the native calls report.
		Integer volumeObj = new Integer(0);
		this.SetSpeakerVolume(volume);
		this.GetSpeakerVolume(volumeObj);
		/* adjust android volume */
		adjustSpeakerVolume(context, AudioManager.STREAM_VOICE_CALL, volumeObj);
		adjustSpeakerVolume(context, AudioManager.STREAM_MUSIC, volumeObj);
		adjustSpeakerVolume(context, AudioManager.STREAM_SYSTEM, volumeObj);
		return 0;
	}
	
	/**
	 * get speaker span (0-255)
	 * @param context		The Android 系统上下文.<b>The Android inner class</b>
	 * @param volume		output speaker volume
	 * @return  			0
	 */
	public int GetSpeakerVolume(Context context,Integer volume)
	{
		// Besides reading the volume, this also sets the three Android stream volumes from it. It
		// always returns 0.
		this.GetSpeakerVolume(volume);
		/* adjust android volume */
		adjustSpeakerVolume(context, AudioManager.STREAM_VOICE_CALL, volume);
		adjustSpeakerVolume(context, AudioManager.STREAM_MUSIC, volume);
		adjustSpeakerVolume(context, AudioManager.STREAM_SYSTEM, volume);
		return 0;
	}
	
	/**
	 * play alert.
	 * @param assetManager          Access to a application's raw asset files.
	 * @param AlertName             Play Alert file name(android app asset management)
	 * @return  					0 if successed.
	 */
	public native int StartPlayAlert(AssetManager assetManager, String AlertName, boolean streams, int volume);

	native int SetStreamWnd(int callHandle, PLCM_MFW_StreamInfo streamInfo, SurfaceHolder surface, PLCM_MFW_WndSize size);
	@Deprecated
	native int StartContent(int callHandle, int mode, SurfaceHolder surface);
	native int StartBFCPContent(int callHandle);
	
	@Deprecated
	native int ResizeStreamWnd(int callHandle, PLCM_MFW_StreamInfo streamInfo, SurfaceHolder surface, PLCM_MFW_WndSize size);
	
	/**
	 * The streamType parameter hides the static field of the same name. A null volume throws
	 * NullPointerException when unboxed.
	 */
	void adjustSpeakerVolume(Context context, int streamType, Integer volume)
	{
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Example: SDK volume 128 with a stream maximum of 15 gives (int)(128 / 255.0 x 15) =
			// 7; 255 gives 15. The flag keeps the change from playing a sound or vibrating.
			int streamMaxVolume = audioManager
					.getStreamMaxVolume(streamType);
			/* scale the SDK volume (0-255) to the stream's range */
			audioManager.setStreamVolume(streamType,
					(int) (volume / 255.00 * streamMaxVolume),
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

}
