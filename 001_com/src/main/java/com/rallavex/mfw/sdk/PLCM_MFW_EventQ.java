package com.rallavex.mfw.sdk;

/**
 * Event queue handed to PLCM_MFW_CoreHandle.Initialize. The native side appends each new event
 * with AppendEvent and then calls Notify once, so an implementation may buffer the appended events
 * and deliver them all from Notify.
 */
public interface PLCM_MFW_EventQ {

	/**
	 * Called for each new event. The event belongs to the SDK until it is passed back to
	 * FreeEvent.
	 */
	public void AppendEvent(PLCM_MFW_Event event);

	/**
	 * Called after one or more AppendEvent calls to have the buffered events delivered.
	 */
	public void Notify();
}
