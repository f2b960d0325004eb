/*
 * Requests the GetBuildingData SOAP operation with no parameters and hands the reply to the
 * activity's onBuildingsLoaded.
 */
package com.alibaba.work.android.soap;

import org.b.a.h;

import com.alibaba.work.android.activity.MeetingPickDateActivity;

public class BuildingDataRequest extends SoapRequest{
   private MeetingPickDateActivity activity;
   private final String methodName = "GetBuildingData";
   
   public BuildingDataRequest(MeetingPickDateActivity activity){
	   this.activity = activity;
   }
   
	public h buildRequest() {
		h request = new h("http://tempuri.org/", methodName);
		return request;
	}

	/**
	 * There is no try block here. SoapTask calls this outside its own try, so an exception from
	 * onBuildingsLoaded leaves onPostExecute. The response is null when no reply came back.
	 */
	public void handleResponse(h response) {
		activity.onBuildingsLoaded(response);
	}

	@Override
	public String getMethodName() {
		return methodName;
	}
	
	

}
