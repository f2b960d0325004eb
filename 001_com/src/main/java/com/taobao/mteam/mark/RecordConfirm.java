/*
 * Confirmation callback whose default accepts every fingerprint list by returning true.
 */
package com.taobao.mteam.mark;

import com.taobao.mteam.localoc.FingerInfo;

import java.util.List;

public class RecordConfirm {
	public boolean OnConfirm(List<FingerInfo> fps) {
		return true;
	}
}
