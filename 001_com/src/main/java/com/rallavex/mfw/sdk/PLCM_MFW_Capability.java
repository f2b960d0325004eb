/*
 * Keeps audio and video codec names in two lists, in the order they are added. The counts and
 * getters report those lists, and equality and hash follow both lists' contents and order.
 */
package com.rallavex.mfw.sdk;

import java.util.ArrayList;
import java.util.List;

public final class PLCM_MFW_Capability {
	private List<String> audioCodecList;
	private List<String> videoCodecList;
	
	public PLCM_MFW_Capability(){
		audioCodecList = new ArrayList<String>();
		videoCodecList = new ArrayList<String>();
	}
	
	public void addAudioCodec(String audioCodec){
		audioCodecList.add(audioCodec);
	}
	
	public void addVideoCodec(String videoCodec){
		videoCodecList.add(videoCodec);
	}
	/*Get a list of current audio codecs*/
	public List<String> getAudioCodecList() {
		// Returns the internal list itself, so a caller's edits change this capability, its
		// equality and its hash.
		return audioCodecList;
	}
	/*Get a list of current video codecs*/
	public List<String> getVideoCodecList() {
		return videoCodecList;
	}
	public int getAudioCodecNumber(){
		return audioCodecList.size();
	}
	
	public int getVideoCodecNumber(){
		return videoCodecList.size();
	}
	
	/**
	 * The index is the zero-based position in insertion order; out of range, ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	private String getAudioCodec(int codec){
		return audioCodecList.get(codec);
	}
	private String getVideoCodec(int codec){
		return videoCodecList.get(codec);
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The constructor always creates both lists, so the null branches never contribute 0 here.
		// The hash moves with list contents, so a capability changed after being put in a hash set
		// cannot be found again.
		result = prime * result
				+ ((audioCodecList == null) ? 0 : audioCodecList.hashCode());
		result = prime * result
				+ ((videoCodecList == null) ? 0 : videoCodecList.hashCode());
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
		PLCM_MFW_Capability other = (PLCM_MFW_Capability) obj;
		// Two capabilities are equal only with the same codec names in the same order, duplicates
		// included.
		if (audioCodecList == null) {
			if (other.audioCodecList != null)
				return false;
		} else if (!audioCodecList.equals(other.audioCodecList))
			return false;
		if (videoCodecList == null) {
			if (other.videoCodecList != null)
				return false;
		} else if (!videoCodecList.equals(other.videoCodecList))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "PLCM_MFW_Capability [audioCodecList=" + audioCodecList
				+ ", videoCodecList=" + videoCodecList + "]";
	}
	

}
