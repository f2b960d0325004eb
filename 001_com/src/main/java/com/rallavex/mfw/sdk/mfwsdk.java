/*
 * Java entry point to the native media framework. A static block loads the native libraries, and
 * most methods are native calls taking call handles, key/value lists and output holders. Video
 * capture enumeration, video device selection and rotation are handled partly in Java through the
 * Android camera API. SetVideoDevice and SetVideoRotationAngle share mCamIndex and mRotationAngle,
 * so switching cameras reapplies the last rotation using the new camera's facing and orientation.
 * Equality, hashing and the string form depend only on mCoreHandle.
 */
package com.rallavex.mfw.sdk;

import android.hardware.Camera;

import java.io.Serializable;

class mfwsdk implements Serializable {
	private static final long serialVersionUID = 6176024807574690403L;

	static {
		// The class cannot initialize if any of these libraries fails to load, because loadLibrary
		// throws UnsatisfiedLinkError.
		System.loadLibrary("xml2"); 
		System.loadLibrary("AFE");
		System.loadLibrary("security"); 
		System.loadLibrary("control");  
		System.loadLibrary("svcd_neon");
		System.loadLibrary("svce_neon");
		System.loadLibrary("h263dec_neon");
		System.loadLibrary("h263enc_neon");

		System.loadLibrary("svcd");
		System.loadLibrary("svce");
		System.loadLibrary("h263dec");
		System.loadLibrary("h263enc");
		System.loadLibrary("mediaprocessor"); 
		System.loadLibrary("MFWSdk");
		System.loadLibrary("MFWSdk_jni");
	}
	/**
	 * Initializes the native side with the event queue, the log callback,
	 * an optional key/value list and an output integer.
	 */
	protected native int InitializeJNI(PLCM_MFW_EventQ handle,
			PLCM_MFW_LogCallback logCallback, PLCM_MFW_KVList kvList,
			Integer version);
	protected int errorCode = -1; // save the last error code
	public int getLastErrorCode(){
		return this.errorCode;
	}
    /**
     * The only field used by equals, hashCode and toString.
     */
    protected int mCoreHandle;
    /**
     * Chooses which camera's info SetVideoRotationAngle reads. Only the identifiers camera_0 and
     * camera_1 change it; any other identifier leaves it as it was.
     */
    protected int mCamIndex = 0;
    protected int mRotationAngle = 0;	// Last angle passed to SetVideoRotationAngle.
	protected mfwsdk() {// instances are created through subclasses
	}

	public native static String GetVersion();

	public native static void Log(String logMsg);

	public native static PLCM_MFW_KVList CreateKVList();

	public native static void DestroyKVList(PLCM_MFW_KVList list);

	public native int SetAppPath(String path);


	public native int SetVideoDeviceNative(String identifier);
	/**
	 * Updates mCamIndex, forwards to the native side, then reapplies the last rotation so the
	 * angle math uses the newly chosen camera. The native device result is returned, not the
	 * rotation result.
	 */
	public int SetVideoDevice(String identifier) {
    if(identifier.equals("camera_0"))
    	mCamIndex = 0;
    else if(identifier.equals("camera_1"))
    	mCamIndex = 1;
		int ret = SetVideoDeviceNative(identifier);
		SetVideoRotationAngle(mRotationAngle);
		return ret;
	}
	public native int SetAudioDevice(String inDevice, String outDevice);

	
	/**
	 * 
	 * @param type:0 not provider,EMFWDEV_AUDIOCAP: 1,EFMWDEV_AUDIOPB: 2, EMFWDEV_VIDEOCAP: 3
	 * @param outArray:in for input the array size, out for output detail information
	 * @param actualCount: real enumerate number
	 * @return
	 */
	public int EnumerateDevices(int type, PLCM_MFW_DeviceInfo[] outArray, Integer actualCount)
	{
		if(3 == type)
		{
			// Video capture devices are enumerated through the Android camera API.
			int count = 0;
			// One CameraInfo is reused for every index, and getCameraInfo overwrites its fields
			// each time.
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			count = Camera.getNumberOfCameras();
			for(int i=0; i<count; i++) {
				String str = "camera_" + i;
				PLCM_MFW_DeviceInfo info = new PLCM_MFW_DeviceInfo(str, str);
				try {
					Camera.getCameraInfo(i, cameraInfo);
					if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						info.setDeviceName("Front_camera");
					}
					else {
						info.setDeviceName("Primary_camera");
					}
				} catch (Exception e) {
					e.printStackTrace();
					info.setDeviceName(str);
				}
				outArray[i] = info;
			}
			return count;
		}
		else
		{
			return EnumerateDevicesNative(type, outArray, actualCount);
		}
	}
	
	public native int EnumerateDevicesNative(int type,
			PLCM_MFW_DeviceInfo[] outArray, Integer actualCount);

	public native int RegisterClient(PLCM_MFW_KVList kvList);

	public native int UnRegisterClient(PLCM_MFW_KVList kvList);

	public native void InstallLicenseKey(String key);

	public native int StartPlayAlert(String filename, boolean bLoop, int timeoutInMs);
	
	public native int StopPlayAlert();

	public native void FreeEvent(PLCM_MFW_Event event);

	
	public native int UpdateConfig(PLCM_MFW_KVList kVList);

	/**
	 * These call-control methods are package-private, unlike the public ones around them, so only
	 * code in this package can invoke them.
	 */
	native int PlaceCall(PLCM_MFW_CallHandle callHandle, String uri, int bJoin,
			PLCM_MFW_KVList kvList, Integer callInfoMsg);
	native int AnswerCall(int callHandle, int answerState, PLCM_MFW_AnswerParam answerParam);
	native int RejectCall(int callHandle, int code, String reasonStr);
	native int TerminateCall(int callHandle);
	native int ChangeCallMode(int callHandle, int newCallMode);
	native int Hold(int callHandle);
	native int Resume(int callHandle);
	native int MuteMic(int callHandle, boolean bMute);
	public native int MuteSpeaker(boolean bMute);
	public native int MuteLocalVideo(boolean bMute);
	public native int SetMicphoneVolume(int volume);
	native int SetSpeakerVolume(int volume);
	public native int GetMicphoneVolume(Integer type);
	native int GetSpeakerVolume(Integer type);
	native int SendDTMFKey(int callHandle, int key);
	native int SendFECCKey(int callHandle, int connectID, int key);

	public native int SetStaticImage(byte[] data, int width, int height,
			int format);

	native int SetRemoteVideoStreamNum(int callHandle, int type, int number);
	native int DetachStreamWnd(int callHandle, PLCM_MFW_StreamInfo info);
	public native int SetContentBuffer(int callHandle, byte[] data, int width,
			int height, int format, int step, int fluency);

	native int GetMediaStatistics(int callHandle, PLCM_MFW_MediaStatistics[] p);

	public native PLCM_MFW_CallStatistics GetCallStatistics();
	native int StartRecord(int callHandle, int type, String path);
	native int GetRecordStatus(int callHandle, Integer playTime, Integer fileSize, String[] path);
	native int PauseRecord(int callHandle, int type);
	native int ResumeRecord(int callHandle, int type);
	native int StopRecord(int callHandle, int type);

	public native int StartPlayback(String path);
	public native int StopPlayback();
	public native int PausePlayback();
	public native int ResumePlayback();
	public native int GetFileDuration(Integer time);
	public native int GetPlayPosition(Integer time);
	public native int SetPlayPosition(int time);

	native int StopContent(int callHandle);

	public native void StartCamera();
	public native void StopCamera();

	public native int SetPreferencesCapabilities(String capName, PLCM_MFW_Capability cap);
	
	@Deprecated
	public native PLCM_MFW_Capability GetSupportedCapabilities(Integer len);
	@Deprecated
	public native int SetCapabilitiesToEnable(String capabilityName, PLCM_MFW_Capability PLCM_MFW_Capability);
	public native int SetCertificateChoice(String type, int SecChoiceForVC, int SecChoiceForContent);
	public native void Destroy();
	public native int SetRotationAngleToMP(int localDisplayAngle, int localRealAngle, int phyAngle);
	
	/**
	 * Yields 31 + mCoreHandle, which stays consistent with equals because equals compares only
	 * that field and the exact class.
	 */
	public int hashCode() {  
        final int prime = 31;  
        int result = 1;  
        result = prime * result + mCoreHandle;  
        return result;  
    }  
	  
	public boolean equals(Object obj) {  
	    if (this == obj)  
	        return true;  
	    if (obj == null)  
	        return false;  
	    if (getClass() != obj.getClass())  
	        return false;  
	    final mfwsdk other = (mfwsdk) obj;  
	    if (mCoreHandle != other.mCoreHandle)  
	      return false;  
	    return true;  
	}  
	  
	public String toString() {  
	    return "mfwsdk [mCoreHandle=" + mCoreHandle + "]";  
	} 
	
	/**
	 * Derives the display angle from the device angle and the sensor orientation, using
	 * orientation + angle for a front camera and orientation + 360 - angle for a back camera, both
	 * mod 360; if camera info cannot be read, the device angle is used. phyAngle is the device
	 * angle turned a further 90 degrees when the display and device angles differ by 90 or 270.
	 * For example, a back camera at 90 with angle 0 gives display 90 and phyAngle 90, and a front
	 * camera at 270 with angle 90 gives display 0 and phyAngle 180.
	 */
	public int SetVideoRotationAngle(int localRealAngle) {

		int localDisplayAngle;

		Camera.CameraInfo cameraInfo = null;
		try {
			cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(mCamIndex, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				localDisplayAngle = (cameraInfo.orientation + localRealAngle)%360;
			}
			else {
				localDisplayAngle = (cameraInfo.orientation + (360 - localRealAngle))%360;
			}
		} catch (Exception e) {
			localDisplayAngle = localRealAngle;
			e.printStackTrace();
		}
		
		
		int phyAngle = 0;
		if(((localDisplayAngle-localRealAngle+360)%360) % 180 != 0) {
			phyAngle = (localRealAngle + 90) % 360;
		}
		else {
			phyAngle = localRealAngle;
		}

		// All three angles go to the media processor, but only phyAngle reaches
		// SetVideoRotationAngleNative, whose result is returned. The device angle is saved
		// whatever that result is.
		SetRotationAngleToMP(localDisplayAngle, localRealAngle, phyAngle);
		int ret = SetVideoRotationAngleNative(phyAngle);

		// Set finished, save the value.
		mRotationAngle = localRealAngle;

		return ret;
	}
	
	/**
	 * Called with phyAngle, not the device angle.
	 */
	public native int SetVideoRotationAngleNative(int localRealAngle);
}
