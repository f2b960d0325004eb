/*
 * Contract for a fingerprint store: signatures are inserted with a floor id and either one point
 * or a list of FingerInfo, and a signature string is matched on a floor by searchType.
 */
package com.taobao.mteam.blebase;

import com.taobao.mteam.localoc.FingerInfo;

import java.util.List;

/**
 * 指纹库：存入信号指纹，按指纹查找最可能的位置。
 */
public interface SearchMap {

	boolean insertSignature(String signature, int floorId, Point point);

	boolean insertSignatures(String signature, int floorId, List<FingerInfo> mList);

	Point getBestPointIn(String signatures, int floorId, int searchType);

	String clearSignature();
}
