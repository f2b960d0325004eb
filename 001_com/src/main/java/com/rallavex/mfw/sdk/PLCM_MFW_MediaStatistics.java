/*
 * Stores one set of media statistics as an array of strings indexed by position. The static name
 * table, the MediaItem enum and the value array all share one order, so slot i's label is
 * getName(i) and each named getter reads the slot at its enum ordinal. The constructor sets the
 * array size, and code in the package writes the values directly into the package-private array.
 */
package com.rallavex.mfw.sdk;

import java.util.Arrays;

public final class PLCM_MFW_MediaStatistics {
	/**
	 * Labels in slot order; position i must describe the same statistic as MediaItem ordinal i.
	 * Index 1 reads "ParticipantName" here but strParticipantName in the enum.
	 */
	static final String strResource[] = {
		"channelName",
		"ParticipantName",
		"remoteSystemId",		
		"callRate",
		"packetsLost",
		"packetLoss",
		"videoProtocol",
		"videoRate",
		"videoRateUsed",
		"videoFrameRate",
		"videoPacketsLost",
		"videoJitter",
		"videoFormat",
		"errorConcealment",
		"audioProtocol",
		"audioRate",
		"audioPacketsLost",
		"audioJitter",
		"audioEncrypt",
		"videoEncrypt",
		"feccEncrypt",
		"audioReceivedPacket",
		"roundTripTime",
		"fullIntraFrameRequest",
		"intraFrameSent",
		"packetsCount",		  	  	  	  	  	  	  	  	
	};

	/**
	 * Only the upper bound is checked: an index at or past the end returns "Invalid", while a
	 * negative index throws ArrayIndexOutOfBoundsException.
	 */
	public static String getName(int index){
		return index >= strResource.length ? "Invalid" : strResource[index];
	}
	
	/**
	 * The bound is the size passed to the constructor, not the label table. With statsNumber 10,
	 * getValue(12) returns "Invalid" while getName(12) still returns a label.
	 */
	public String getValue(int index){
		return index >= mStatictis.length ? "Invalid" : mStatictis[index];
	}
	
	public static int getCount(){
		return strResource.length;
	}		
	
	/**
	 * The ordinals are array indices, so reordering or inserting constants moves every later
	 * getter onto a different slot than its label.
	 */
	enum MediaItem{
		channelName,
		strParticipantName,
		remoteSystemId,
		callRate,
		packetsLost,
		packetLoss,
		videoProtocol,
		videoRate,
		videoRateUsed,
		videoFrameRate,
		videoPacketsLost,
		videoJitter,
		videoFormat,
		errorConcealment,
		audioProtocol,
		audioRate,
		audioPacketsLost,
		audioJitter,
		audioEncrypt,
		videoEncrypt,
		feccEncrypt,
		audioReceivedPacket,
		roundTripTime,
		fullIntraFrameRequest,
		intraFrameSent,
		packetsCount		
	}

	/**
	 * Every slot starts as null until package code fills it. If statsNumber is smaller than the
	 * enum size, getters past the end throw; with 5, getVideoProtocol (ordinal 6) fails.
	 */
	public PLCM_MFW_MediaStatistics(int statsNumber){
		mStatictis = new String[statsNumber];
	}

	/**
	 * Each named getter returns the raw string in its slot, which is null if nothing was written
	 * there.
	 */
	public String getChannelName(){
		return mStatictis[MediaItem.channelName.ordinal()];
	}

	public String getStrParticipantName(){
		return mStatictis[MediaItem.strParticipantName.ordinal()];
	}

	public String getRemoteSystemId(){
		return mStatictis[MediaItem.remoteSystemId.ordinal()];
	}

	public String getCallRate(){
		return mStatictis[MediaItem.callRate.ordinal()];
	}

	public String getPacketsLost(){
		return mStatictis[MediaItem.packetsLost.ordinal()];
	}

	public String getPacketLoss(){
		return mStatictis[MediaItem.packetLoss.ordinal()];
	}

	public String getVideoProtocol(){
		return mStatictis[MediaItem.videoProtocol.ordinal()];
	}

	public String getVideoRate(){
		return mStatictis[MediaItem.videoRate.ordinal()];
	}

	public String getVideoRateUsed(){
		return mStatictis[MediaItem.videoRateUsed.ordinal()];
	}

	public String getVideoFrameRate(){
		return mStatictis[MediaItem.videoFrameRate.ordinal()];
	}

	public String getVideoPacketsLost(){
		return mStatictis[MediaItem.videoPacketsLost.ordinal()];
	}

	public String getVideoJitter(){
		return mStatictis[MediaItem.videoJitter.ordinal()];
	}

	public String getVideoFormat(){
		return mStatictis[MediaItem.videoFormat.ordinal()];
	}

	public String getErrorConcealment(){
		return mStatictis[MediaItem.errorConcealment.ordinal()];
	}

	public String getAudioProtocol(){
		return mStatictis[MediaItem.audioProtocol.ordinal()];
	}

	public String getAudioRate(){
		return mStatictis[MediaItem.audioRate.ordinal()];
	}

	public String getAudioPacketsLost(){
		return mStatictis[MediaItem.audioPacketsLost.ordinal()];
	}

	public String getAudioJitter(){
		return mStatictis[MediaItem.audioJitter.ordinal()];
	}

	public String getAudioEncrypt(){
		return mStatictis[MediaItem.audioEncrypt.ordinal()];
	}

	public String getVideoEncrypt(){
		return mStatictis[MediaItem.videoEncrypt.ordinal()];
	}

	public String getFeccEncrypt(){
		return mStatictis[MediaItem.feccEncrypt.ordinal()];
	}

	public String getAudioReceivedPacket(){
		return mStatictis[MediaItem.audioReceivedPacket.ordinal()];
	}

	public String getRoundTripTime(){
		return mStatictis[MediaItem.roundTripTime.ordinal()];
	}

	public String getFullIntraFrameRequest(){
		return mStatictis[MediaItem.fullIntraFrameRequest.ordinal()];
	}

	public String getIntraFrameSent(){
		return mStatictis[MediaItem.intraFrameSent.ordinal()];
	}

	public String getPacketsCount(){
		return mStatictis[MediaItem.packetsCount.ordinal()];
	}
	
	/**
	 * Package-private so code in the package can write values by index. getValue and every named
	 * getter read this same array.
	 */
	String[] mStatictis; 

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashing and equality go by the array's contents rather than its identity, so two
		// instances holding the same strings are equal.
		result = prime * result + Arrays.hashCode(mStatictis);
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
		PLCM_MFW_MediaStatistics other = (PLCM_MFW_MediaStatistics) obj;
		if (!Arrays.equals(mStatictis, other.mStatictis))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_MediaStatistics [mStatictis="
				+ Arrays.toString(mStatictis) + "]";
	}
	
	
}
