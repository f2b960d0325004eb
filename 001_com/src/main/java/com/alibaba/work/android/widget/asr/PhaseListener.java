package com.alibaba.work.android.widget.asr;

/**
 * Receives a sweep phase value whenever it changes.
 */
public interface PhaseListener {
	void onPhaseChanged(float phase);
}
