package com.rallavex.mfw.sdk;

/**
 * Receives the SDK's log records when registered through the private Initialize of
 * PLCM_MFW_CoreHandle. Each record arrives as one PLCM_MFW_LogUnit.
 */
public interface PLCM_MFW_LogCallback {

	public void Log(PLCM_MFW_LogUnit logUnit);
}
