package com.calvovo.msgparser;

/**
 * Describes one field by class, type and MAPI type. Values that are never set keep "unknown" or
 * -1: the int constructor leaves type unknown, and the deprecated one leaves mapiType at -1.
 */
public class FieldInformation {
	public static final int UNKNOWN_MAPITYPE = -1;
	public static final String UNKNOWN = "unknown";
	
	/**
	 * The class of the field.
	 */
	protected String clazz = UNKNOWN;
	/**
	 * The type of the field.
	 */
	protected String type = UNKNOWN;
	
	/**
	 * The type as MAPI type.
	 */
	protected int mapiType = UNKNOWN_MAPITYPE;
	
	public FieldInformation() {
	}
	
	/**
	 * @deprecated Use {@link #FieldInformation(String, int)}.
	 */
	@Deprecated
	public FieldInformation(String clazz, String type) {
		setClazz(clazz);
		setType(type);
	}
	
	public FieldInformation(String clazz, int mapiType) {
		setClazz(clazz);
		setMapiType(mapiType);
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String dataClass) {
		this.clazz = dataClass;
	}

	public String getType() {
		return type;
	}

	public void setType(String dataType) {
		this.type = dataType;
	}

	public int getMapiType() {
		return mapiType;
	}

	public void setMapiType(int mapiType) {
		this.mapiType = mapiType;
	}
}
