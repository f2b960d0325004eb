/*
 * Builds fixed lists of ZXing barcode formats once, when the class loads, and combines them into
 * the default list used for decoding.
 */
package com.alibaba.zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * The barcode formats the scanner looks for when the screen names none: QR codes first, then the
 * common product and 1D codes, then Data Matrix.
 */
final class DecodeFormatManager {

	static final Vector<BarcodeFormat> PRODUCT_FORMATS;
	static final Vector<BarcodeFormat> ONE_D_FORMATS;
	static final Vector<BarcodeFormat> QR_CODE_FORMATS;
	static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS;

	static {
		PRODUCT_FORMATS = new Vector<BarcodeFormat>(5);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
		// The 1D list holds every product format plus three more, seven in all.
		ONE_D_FORMATS = new Vector<BarcodeFormat>(PRODUCT_FORMATS.size() + 3);
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(BarcodeFormat.ITF);
		QR_CODE_FORMATS = new Vector<BarcodeFormat>(1);
		QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
		DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(1);
		DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
	}

	private DecodeFormatManager() {
	}

	/**
	 * Returns a new vector on each call, holding nine formats in order: QR code, the seven 1D
	 * formats, then Data Matrix. Callers can change it without touching the shared lists.
	 */
	static Vector<BarcodeFormat> defaultFormats() {
		Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
		formats.addAll(QR_CODE_FORMATS);
		formats.addAll(ONE_D_FORMATS);
		formats.addAll(DATA_MATRIX_FORMATS);
		return formats;
	}
}
