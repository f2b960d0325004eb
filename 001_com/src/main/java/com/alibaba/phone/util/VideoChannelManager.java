/*
 * Owns the eleven video renderers of a call and maps the remote streams the call reports onto
 * them. The constructor builds them in fixed slots: 0 is the given local view, 1 the given remote
 * view, 2 to 9 new remote views and 10 a content view, and each view built here gets its own
 * SurfaceView added to the container. A channel update comes in a fixed order:
 * onRefreshChannelCount marks every known stream expired and records how many to expect, then
 * addChannel is called once per stream. When the last expected stream arrives, expired streams are
 * dropped and the rest are assigned to slots 1 onward.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoChannelManager  {
	private static final String TAG=VideoChannelManager.class.getSimpleName();
	
	private LocalView localRenderer;
	private RemoteView remoteRenderer;
	private int currentChannelCount;
	private int totalChannelCount;
	/**
	 * Holds exactly eleven entries once the constructor returns; the other methods index into it
	 * directly.
	 */
	private ArrayList<StreamView> renderers;
	private int activeStreamId=-1;
	
	//map between streamId  and rendererIndex
	private HashMap<Integer, Integer> streamIndexes;
	//map between streamId and StreamChannel
	private HashMap<Integer, StreamChannel> streamChannels;
	private Context context;

	/**
	 * Remembers a stream's display name and last known resolution, so the values survive when the
	 * stream is moved to another renderer slot.
	 */
	class StreamChannel{
		private int streamId;
		private String name="Remote";
		private PLCM_MFW_WndSize resolution;
		private boolean expired=false;
		StreamChannel(int streamId, String name){
			super();
			this.setStreamId(streamId);
			// An empty name becomes "Remote"; a null name throws NullPointerException at equals.
			this.setName(name.equals("")?"Remote":name);
			// Every new stream starts at 320x240 until a resolution update replaces it.
			this.setResolution(new PLCM_MFW_WndSize(320, 240));
			this.setExpired(false);
		}
		public int getStreamId() {
			return streamId;
		}
		public void setStreamId(int streamId) {
			this.streamId = streamId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public PLCM_MFW_WndSize getResolution() {
			return resolution;
		}
		public void setResolution(PLCM_MFW_WndSize resolution) {
			this.resolution = resolution;
		}
		public boolean isExpired() {
			return expired;
		}
		public void setExpired(boolean expired) {
			this.expired = expired;
		}	
	}
	
	public VideoChannelManager(Context context, LocalView localView, RemoteView remoteView, LinearLayout container){
		this.streamIndexes=new HashMap<Integer, Integer>();
		this.streamChannels=new HashMap<Integer, StreamChannel>();
		this.renderers =new ArrayList<StreamView>(11);
		this.context=context;
		this.localRenderer=localView;
		this.remoteRenderer=remoteView;		
		createRenderers(container);		
	}
	
	private void createRenderers(LinearLayout container){
		for (int i=0;i<11;++i){			
			StreamView renderer=null;
            if (i == 0){
            	// Views built here are registered as callbacks on their SurfaceView's holder, so
            	// StreamView must implement SurfaceHolder.Callback; the caller-supplied views in
            	// slots 0 and 1 get no new surface.
            	renderer=localRenderer;
            }else if ( i== 10){
            	//content channal, always exist
            	renderer=new ContentView();
            	 SurfaceView sv=new SurfaceView(context);
                 sv.getHolder().addCallback(renderer);
                 container.addView(sv);
            }else if (i== 1){
            	renderer=remoteRenderer;
            }else{
            	//remote
            	renderer=new RemoteView();
            	SurfaceView sv=new SurfaceView(context);
                sv.getHolder().addCallback(renderer);
                container.addView(sv);
            }	
            // Because i always equals the list's current size, add(i, renderer) appends, keeping
            // each view at its slot number.
            renderers.add(i,renderer);	
		}
	}
	
	/**
	 * Gives the same call handle to all eleven renderers, including the local and content views.
	 */
	public void attachCallHandle(PLCM_MFW_CallHandle handle){
		for (int i=0 ;i<11;++i){
			renderers.get(i).setCallHandle(handle);
		}
	}
	
	public void startRenderers(){
		for (StreamView view:renderers){
			view.startView();
		}		
	}
	
	public void stopRenderers(){
		for (StreamView view:renderers){
			view.stopView();
		}
	}
	
	public void addChannel(int streamid,String name){
		Log.d(TAG,"addChannal, streamid "+ streamid);
		// Stream id 0 is rejected before the counter moves, so it never counts toward the expected
		// total.
		if (streamid ==0){
			Log.e(TAG,"addChannal, streamid is 0 ");
			return;
		}
		if (streamChannels.containsKey(streamid)){
			streamChannels.get(streamid).setExpired(false);
			Log.d(TAG,"addChannal, set expire to false for streamid "+ streamid);
		}
		else{
			StreamChannel channel=new StreamChannel(streamid,name);
			streamChannels.put(streamid,channel);
			Log.d(TAG,"addChannal, add streamid "+ streamid);
		}
		// The count must land exactly on the total; if more calls arrive than announced, it passes
		// the total and no reassignment happens until the next refresh resets it.
		currentChannelCount++;
		Log.d(TAG,"addChannal, totalChanNum "+totalChannelCount);
		Log.d(TAG,"addChannal, currentChanNum "+currentChannelCount);			
		// Example: after a refresh with total 2, known streams 5 and 7 are expired; addChannel(7)
		// clears 7's flag and sets count 1, addChannel(9) creates 9 and sets count 2, then 5 is
		// removed and 7 and 9 go to slots 1 and 2.
		if (currentChannelCount==totalChannelCount){
			// Keys are copied to an array first so entries can be removed from the map while
			// stepping through them.
			Integer[] sids=streamChannels.keySet().toArray(new Integer[0]);
			for (int i =0; i<sids.length; ++i){
				int sid=sids[i];
				StreamChannel theChannel=streamChannels.get(sid);
				if (theChannel.isExpired()){
					streamChannels.remove(sid);
				}
			}
							
			// Slots are assigned in HashMap iteration order, so a stream's slot can change between
			// refreshes.
			StreamChannel[] channels=streamChannels.values().toArray(new StreamChannel[0]);
			Log.d(TAG,"channles length "+ channels.length);
			for (int i =0; i<channels.length;++i){
				int rendererIndex=i+1;
				// The cast holds only while at most nine streams remain, because slot 10 holds the
				// content view.
				RemoteView rv=(RemoteView) renderers.get(rendererIndex);
				streamIndexes.put(channels[i].getStreamId(), rendererIndex);
				Log.d(TAG,"index: "+i+",streamId:"+channels[i].getStreamId());
				
				// Each view is stopped before its stream id, name and size change and restarted
				// afterwards.
				rv.stopView();
				rv.setStreamId(channels[i].getStreamId());
				rv.setName(channels[i].getName());
				rv.setWndSize(channels[i].getResolution());
				rv.startView();
			}	
			
			Log.d(TAG,"totalChanNum "+totalChannelCount);
			Log.d(TAG,"currentChanNum "+currentChannelCount);				
			applyActiveStream(activeStreamId, true);	
		}
	}
	
	public void onRefreshChannelCount(int channelCount,int activeStreamId){
		this.totalChannelCount=channelCount;
		this.activeStreamId=activeStreamId;
		Log.d(TAG,"onRefreshChannalCount, channalNum "+channelCount +" activeStreamId "+ activeStreamId);
		// Indexes are cleared here and rebuilt only when the expected count is reached, so
		// resolution updates for streams arriving in between are ignored.
		streamIndexes.clear();	
		currentChannelCount=0;	
		
		for (StreamChannel channel: streamChannels.values()){		
			channel.setExpired(true);		
		}
	}
	
	public void onRefreshRemoteResolution(int streamId,PLCM_MFW_WndSize wndSize){
		// Streams that have not yet been placed in a slot have no index and are skipped.
		Integer index=streamIndexes.get(streamId);			
		if (index != null){
			StreamView theView=renderers.get(index);				
			if (theView != null){
				theView.stopView();
				int width = wndSize.getWidth();
				int height = wndSize.getHeight();
				Log.d(TAG,"onRefreshRemoteResolution: streamid " +streamId + ", Resolution "+ width+"X"+height);
				
				PLCM_MFW_WndSize adjustedResolution = new PLCM_MFW_WndSize(width, height);
				StreamChannel channel=streamChannels.get(streamId);
				if (channel != null){
					// The size is also stored on the channel so that a later reassignment to
					// another slot restarts the view at this size rather than the default.
					channel.setResolution(adjustedResolution);
				}							
				theView.setWndSize(adjustedResolution);
				theView.startView();
			}				
		}
	}
	
	private void applyActiveStream(int streamId,boolean force){
		//do nothing now
	}
	
	/**
	 * Uses the same stop, resize, start sequence as the remote views, applied only to the local
	 * renderer in slot 0.
	 */
	public void resizeLocal(PLCM_MFW_WndSize wndSize){
		localRenderer.stopView();
		localRenderer.setWndSize(wndSize);
		localRenderer.startView();
	}
}
