package com.rallavex.mfw.sdk;

import android.view.SurfaceHolder;

import java.io.Serializable;

/**
 * Wrapper for one native call, identified by mCallHandle within the core handle msdk. Every
 * operation forwards mCallHandle to msdk and returns its result code.
 */
public final class PLCM_MFW_CallHandle implements Serializable{

	private static final long serialVersionUID = -2829524211557127990L;
	private PLCM_MFW_CoreHandle msdk;
	private int mCallHandle;
	/**
	 * 0 marks a usable handle. The private constructor replaces this with the result of
	 * msdk.PlaceCall.
	 */
	private int errorCode = -1;
	private boolean isMuteAudio = false;
	
	/**
	 * Wraps a call that already has a native handle, so it is marked successful at once.
	 */
	PLCM_MFW_CallHandle(PLCM_MFW_CoreHandle sdkHandle, int callHandle){
		msdk = sdkHandle;
		mCallHandle = callHandle;
		errorCode = 0;
	}

	/*
	 * Returns the native call handle.
	 * */
	int GetCallHandle() {
		return mCallHandle;
	}
	
	/**
	 * Factory for returning a Call object.
	 * @param coreHandle						The PLCM_MFW_CoreHandle object that the call is currently associated with.
	 * @param remoteUser						The remote user's phone number or contact.
	 * @param callMode							The mode to start the call in.
	 * @param miscParameters					Specifies a list of optional parameters for Make a call.
	 * @param callHandle 							Receives the call handle associated with the call to the remote user.
	 * @return													The call, or null if the core handle is null or placing the call failed.
	 */
	public static PLCM_MFW_CallHandle PlaceCall(PLCM_MFW_CoreHandle coreHandle, String remoteUser, int callMode, 
			PLCM_MFW_KVList miscParameters, Integer callHandle){
				
		// Returns null for a null core handle or for a nonzero result from msdk.PlaceCall. In that
		// case the half-built object is dropped.
		PLCM_MFW_CallHandle call = null;
		if (null == coreHandle)
			return call;
		call = new PLCM_MFW_CallHandle(coreHandle, remoteUser, callMode, 
				miscParameters, callHandle);
		if(call.errorCode == 0){
			return call;
		}
		else{
			return null;
		}
	}
	
	private PLCM_MFW_CallHandle(PLCM_MFW_CoreHandle coreHandle, String remoteUser, int callMode, 
			PLCM_MFW_KVList miscParameters, Integer callHandle){
		msdk = coreHandle;
		// -1 stands until a handle is assigned. This object is passed to msdk.PlaceCall as the
		// call being placed.
		mCallHandle = -1;
		errorCode = msdk.PlaceCall(this, remoteUser, callMode, miscParameters, callHandle);
	}
	
	/**
	 * rejectCall
	 * @param ret
	 *                  	The reason of the reject. can be :
	 *                  	PLCM_MFW_REJECT_NORMAL				 
	 *                  	PLCM_MFW_REJECT_BUSY				 
	 *                  	PLCM_MFW_REJECT_DECLINED			 
	 *                  	PLCM_MFW_REJECT_MATCHED_BLACKLIST	 
	 *                  	PLCM_MFW_REJECT_MAX_USERS_DECLINE
	 * 	@param	phoneNumber
	 * 	              	The phone number of the incoming call.
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int RejectCall(int ret, String phoneNumber) {
		return msdk.RejectCall(this.mCallHandle, ret, phoneNumber);
	}


	/**
	 * answerCall
	 * 	@param mode
	 * 	Answer parameters such as authToken, cryptoSuiteType, SRTP key and SUTLiteEnable.
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 * */
	public int AnswerCall(int callHandle, PLCM_MFW_AnswerParam mode) {
		// Sends both this object's handle and the callHandle argument; the two are not checked
		// against each other.
		return msdk.AnswerCall(mCallHandle, callHandle, mode);
	}


	/**
	 * TerminateCall
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int TerminateCall() {
		return msdk.TerminateCall(mCallHandle);
	}

	/**
	 * Hold
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int HoldCall() {
		return msdk.Hold(mCallHandle);
	}


	/**
	 * Resume
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int ResumeCall() {
		return msdk.Resume(mCallHandle);
	}


	/**
	 * ChangeCallMode
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int ChangeCallMode(int backgroundMode) {
		return msdk.ChangeCallMode(mCallHandle, backgroundMode);
	}

	/**
	 * GetMediaStatistics
	 * @param mediaStatistics
	 * 									Receives the mediaStatistics for a given active call.
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int GetMediaStatistics(PLCM_MFW_MediaStatistics[] mediaStatistics){
		return msdk.GetMediaStatistics(mCallHandle, mediaStatistics);
	}

	/**
	 * SendFECCKey
	 * 	@param feccAction		1:send fecckey not support zoom in and zoom out 2:send fecckey support zoom
	 * 	@param feccKey			FECC key. PLCM_MFW_FECCKEY_UP,PLCM_MFW_FECCKEY_DOWN,PLCM_MFW_FECCKEY_LEFT,PLCM_MFW_FECCKEY_RIGHT,
	 * 						PLCM_MFW_FECCKEY_HOME,PLCM_MFW_FECCKEY_OFF,PLCM_MFW_FECCKEY_BYE,PLCM_MFW_FECCKEY_1 ... PLCM_MFW_FECCKEY_0
	 * 						PLCM_MFW_FECCKEY_STAR, PLCM_MFW_FECCKEY_POUND, PLCM_MFW_FECCKEY_OBSTRUCT, PLCM_MFW_FECCKEY_SLEEP, PLCM_MFW_FECCKEY_WAKEUP
	 * @return the result code of the SDK.
	 */
	public int SendFECCKey(int feccAction, int feccKey){
		return msdk.SendFECCKey(mCallHandle, feccAction, feccKey);
	}
	
	/**
	 * SendDTMFKey
	 * @param key key code.
	 * @return the result code of the SDK.
	 */
	public int SendDTMFKey(int key){
		return msdk.SendDTMFKey(this.mCallHandle, key);
	}

	/**
	 * Mute MIC
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 * */
	public int MuteMic(boolean bMute) {
		// The cached flag is updated before the native call, so it holds the requested state even
		// when the call returns an error.
		isMuteAudio = bMute;
		return msdk.MuteMic(this.mCallHandle, bMute);
	}
	/**
	 * Flips the cached mute state and sends the new value.
	 */
	private int MuteMic() {
		isMuteAudio = !isMuteAudio;
		return msdk.MuteMic(this.mCallHandle, isMuteAudio);
	}

	/**
	 * Check if microphone is muted.
	 * @return
	 * 					true 		: is mute
	 * 					false		: not mute
	 */
	public boolean isMuteAudio() {
		// Reflects only changes made through this object. It starts false and does not query the
		// native side.
		return isMuteAudio;
	}
	
	/**
	 * set 	stream's mounted display window
	 * @param streamInfo
	 * @param surface
	 * @param size
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int SetStreamWnd(PLCM_MFW_StreamInfo streamInfo, SurfaceHolder surface, PLCM_MFW_WndSize size) {
		return msdk.SetStreamWnd(mCallHandle, streamInfo, surface, size);
	}

	/**
	 * @deprecated
	 * ResizeStreamWnd
	 * @param streamInfo
	 * @param surface
	 * @param size
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	@Deprecated
	int ResizeStreamWnd(PLCM_MFW_StreamInfo streamInfo, SurfaceHolder surface, PLCM_MFW_WndSize size){
		return msdk.ResizeStreamWnd(mCallHandle, streamInfo, surface, size);
	}
	/**
	 * detach stream's mounted display window
	 * @param streamInfo
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int DetachStreamWnd(PLCM_MFW_StreamInfo streamInfo){
		return msdk.DetachStreamWnd(mCallHandle, streamInfo);
	}
	
	/**
	 * SetRemoteVideoStreamNum
	 * @param remoteNum
	 * @param memberStreamNum
	 * @return
	 * 					0 			: successed
	 * 					other value : the failing code, some exception maybe happen.
	 */
	public int SetRemoteVideoStreamNum(int remoteNum, int memberStreamNum){
		return msdk.SetRemoteVideoStreamNum(mCallHandle, remoteNum, memberStreamNum);
	}
	
	/**
	 * recording video
	 * @param length       record file length
	 * @param videoFile		video file name
	 * @return
	 * 	NOERROR					:	if successed
	 * 	other value				:	the failing code.
	 */
	public int StartRecord(int length, String videoFile){
		return msdk.StartRecord(mCallHandle, length, videoFile);
	}
	
	/**
	 * stop Recording video
	 * @return
	 * 	NOERROR					:	if successed
	 * 	other value				:	the failing code.
	 */
	public int StopRecord(int tmp){
		// tmp is passed through unchanged, as it is in PauseRecord and ResumeRecord.
		return msdk.StopRecord(mCallHandle, tmp);
	}
	
	/**
	 * pause recording video
	 * @return
	 * 	NOERROR					:	if successed
	 * 	other value				:	the failing code.
	 */
	public int PauseRecord(int tmp){
		return msdk.PauseRecord(mCallHandle, tmp);
	}
	
	/**
	 * resume recording video
	 * @return
	 * 	NOERROR					:	if successed
	 * 	other value				:	the failing code.
	 */
	public int ResumeRecord(int tmp){
		return msdk.ResumeRecord(mCallHandle, tmp);
	}
	
	/**
	 * get recording video status
	 * @return get recording status
	 */
	public int GetRecordStatus(Integer recordLen, Integer fileNum, String[] filePath){
		return msdk.GetRecordStatus(mCallHandle, recordLen, fileNum, filePath);
	}
	
	/**
	 * Start BFCP content sharing on this call.
	 * @return
	 * 	NO_ERROR if successed.
	 */
	public int StartBFCPContent(){
		return msdk.StartBFCPContent(mCallHandle);		
	}
	
	/**
	 * Stop content sharing on this call.
	 * @return
	 * 	NO_ERROR if successed.
	 */
	public int StopContent(){
		return msdk.StopContent(mCallHandle);		
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashing and equality use only the native handle and the core handle. Mute state and
		// errorCode are ignored, so two wrappers of the same call are equal.
		result = prime * result + mCallHandle;
		result = prime * result + ((msdk == null) ? 0 : msdk.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PLCM_MFW_CallHandle other = (PLCM_MFW_CallHandle) obj;
		if (mCallHandle != other.mCallHandle)
			return false;
		if (msdk == null) {
			if (other.msdk != null)
				return false;
		} else if (!msdk.equals(other.msdk))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "PLCM_MFW_CallHandle [msdk=" + msdk + ", mCallHandle="
				+ mCallHandle + "]";
	}
}
