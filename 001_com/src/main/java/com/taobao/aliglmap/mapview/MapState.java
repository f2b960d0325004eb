/*
 * Plain holder of a map view state: rotation, user and presentation translations, scale, Z
 * translation and transFix. saveMapState gets one from native code, and restoreMapState passes it
 * back.
 */
package com.taobao.aliglmap.mapview;

import android.graphics.PointF;

public class MapState {
	PointF fieldPresentationTranslation;
	PointF fieldUserTranslation;
	float fieldScale;
	float fieldTranslationZ;
	float transFix;
	Point3F fieldRotation;

	public MapState(Point3F fieldRotation,
					PointF fieldUserTranslation,
					PointF fieldPresentationTranslation,
					float fieldScale,
					float fieldTranslationZ,
					float transFix){
		this.fieldRotation = fieldRotation;
		this.fieldUserTranslation = fieldUserTranslation;
		this.fieldPresentationTranslation = fieldPresentationTranslation;
		this.fieldScale = fieldScale;
		this.fieldTranslationZ = fieldTranslationZ;
		this.transFix = transFix;
	}
}
