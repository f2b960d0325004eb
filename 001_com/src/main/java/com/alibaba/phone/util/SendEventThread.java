/*
 * A background worker that delivers queued call events to the application's listeners and retries
 * until each one is handled or its retries run out. Callers put events on the queue with addEvent
 * and then call wakeUp, which is needed because addEvent does not notify the waiting thread. The
 * queue is static, so every instance shares it. When nothing is left to handle, run blocks on it
 * until woken.
 */
package com.alibaba.phone.util;

import android.util.Log;

import com.alibaba.work.android.activity.XyjApplication;

import java.util.ArrayList;

public class SendEventThread extends Thread {
	private static ArrayList<CallEvent> eventList=new ArrayList<CallEvent>();
	private boolean running=false;
	public SendEventThread(){
		super();
		running=true;
	}
	
	void addEvent(CallEvent ce){
		synchronized(eventList){
			eventList.add(ce);
			Log.d("SendEventThread", "AddEvent: type is  "+ce.getEvent().GetEventType());
		}
	}
	
	void wakeUp(){
		synchronized(eventList){
			eventList.notify();
		}
	}
	
	public void run(){
		while(running){			
			if(eventList.isEmpty()){
				 try{
					 synchronized(eventList){
						 Log.d("SendEventThread", "No event, wait...");					 
						 // Checked again under the lock so that an event added between the first
						 // check and taking the lock does not leave the thread waiting on a
						 // non-empty queue.
						 if(eventList.isEmpty()){
							 eventList.wait();
						 }
					 }
				 }catch(InterruptedException ie){
					 ie.printStackTrace();
				 }		
			}
			
			while(true){
				synchronized(eventList){
					// The queue lock is always taken before the listeners lock; other code that
					// takes both must keep this order to avoid deadlock.
					synchronized(XyjApplication.listeners){						
						for (CallEvent ce : eventList){
							if (!ce.isHandled()){
								XyjApplication.notifyListeners(ce);				
								ce.incrementRetry();
							}
						}
					}
				}
				
				synchronized(eventList){					
					//clean up handled events
					CallEvent[] cEvents = eventList.toArray(new CallEvent[0]);
					for (int i = 0; i < cEvents.length; ++i) {
						if (cEvents[i].isHandled() || cEvents[i].isRetryExceeded()) {
							 Log.d("SendEventThread", "RemoveEvent: type is  "+cEvents[i].getEvent().GetEventType());
							 // The native event is freed before the entry leaves the queue, so
							 // each removed event is released once.
							 XyjApplication.getCoreHandle().FreeEvent(cEvents[i].getEvent());
							 eventList.remove(cEvents[i]);							 							 
							 Log.d("SendEventThread", "appEventList size is "+eventList.size());
						}
					} 

				}
				// no more ready events. exit loop to wait.
				if (eventList.size() == 0){
					break;
				}
				else{
					try {
						// Unfinished events get another pass every second until the queue drains.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
}
