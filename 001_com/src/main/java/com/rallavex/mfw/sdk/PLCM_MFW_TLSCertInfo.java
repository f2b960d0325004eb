/*
 * Holds the fields of a TLS certificate as strings in one array, indexed by TlsCertItem ordinal.
 * Getters are public, but the constructor and setters are package-private, so only code in this
 * package creates and fills an instance; others can only read it. strResource lists a label for
 * each slot in the same order as the enum, and its length sets the array size.
 */
package com.rallavex.mfw.sdk;

import java.util.Arrays;

public class PLCM_MFW_TLSCertInfo {

	/**
	 * Labels in slot order; entry i must describe the same field as TlsCertItem ordinal i. The
	 * spellings are kept as written.
	 */
	static final String strResource[] = {"Version", "SerialNumber", "NotBefore", "NotAfter", "Issuer", "Subject", "SignatureAlgorithm",
										 "FingerPrintAlgorithm", "FingerPrint", "Publickey", "BasicContraints", "KeyUsage", "ExtendedKeyUsage",
										 "SubjectAlternateNames", "PemCert"};
	/**
	 * The array size comes from the label table, not from the enum. If a constant is added without
	 * a matching label, its getter and setter throw ArrayIndexOutOfBoundsException.
	 */
	private String mTlsCertInfo[] = new String[strResource.length];

	/**
	 * Every getter returns null for a slot its setter never filled.
	 */
	public String getVersion(){
		return mTlsCertInfo[TlsCertItem.Version.ordinal()];
	}
	void setVersion(String version){
		mTlsCertInfo[TlsCertItem.Version.ordinal()] = version;
	}
	
	public String getSerialNumber(){
		return mTlsCertInfo[TlsCertItem.SerialNumber.ordinal()];
	}
	void setSerialNumber(String serialNumber){
		mTlsCertInfo[TlsCertItem.SerialNumber.ordinal()] = serialNumber;
	}

	public String getNotBefore(){
		return mTlsCertInfo[TlsCertItem.NotBefore.ordinal()];
	}
	void setNotBefore(String notBefore){
		mTlsCertInfo[TlsCertItem.NotBefore.ordinal()] = notBefore;
	}

	public String getNotAfter(){
		return mTlsCertInfo[TlsCertItem.NotAfter.ordinal()];
	}
	void setNotAfter(String notAfter){
		mTlsCertInfo[TlsCertItem.NotAfter.ordinal()] = notAfter;
	}

	public String getIssuer(){
		return mTlsCertInfo[TlsCertItem.Issuer.ordinal()];
	}
	void setIssuer(String issuer){
		mTlsCertInfo[TlsCertItem.Issuer.ordinal()] = issuer;
	}
	
	public String getSubject(){
		return mTlsCertInfo[TlsCertItem.Subject.ordinal()];
	}
	void setSubject(String subject){
		mTlsCertInfo[TlsCertItem.Subject.ordinal()] = subject;
	}
	
	public String getSignatureAlgorithm(){
		return mTlsCertInfo[TlsCertItem.SignatureAlgorithm.ordinal()];
	}
	void setSignatureAlgorithm(String signatureAlgorithm){
		mTlsCertInfo[TlsCertItem.SignatureAlgorithm.ordinal()] = signatureAlgorithm;
	}

	public String getFingerPrintAlgorithm(){
		return mTlsCertInfo[TlsCertItem.FingerPrintAlgorithm.ordinal()];
	}
	void setFingerPrintAlgorithm(String fpAlgorithm){
		mTlsCertInfo[TlsCertItem.FingerPrintAlgorithm.ordinal()] = fpAlgorithm;
	}

	public String getFingerPrint(){
		return mTlsCertInfo[TlsCertItem.FingerPrint.ordinal()];
	}
	void setFingerPrint(String fp){
		mTlsCertInfo[TlsCertItem.FingerPrint.ordinal()] = fp;
	}

	public String getPublickey(){
		return mTlsCertInfo[TlsCertItem.Publickey.ordinal()];
	}
	void setPublickey(String publicKey){
		mTlsCertInfo[TlsCertItem.Publickey.ordinal()] = publicKey;
	}

	public String getBasicContraints(){
		return mTlsCertInfo[TlsCertItem.BasicContraints.ordinal()];
	}
	void setBasicContraints(String basicContraints){
		mTlsCertInfo[TlsCertItem.BasicContraints.ordinal()] = basicContraints;
	}

	public String getKeyUsage(){
		return mTlsCertInfo[TlsCertItem.KeyUsage.ordinal()];
	}
	void setKeyUsage(String keyUsage){
		mTlsCertInfo[TlsCertItem.KeyUsage.ordinal()] = keyUsage;
	}
	
	public String getExtendedKeyUsage(){
		return mTlsCertInfo[TlsCertItem.ExtendedKeyUsage.ordinal()];
	}
	void setExtendedKeyUsage(String extendedKeyUsage){
		mTlsCertInfo[TlsCertItem.ExtendedKeyUsage.ordinal()] = extendedKeyUsage;
	}
	
	public String getSubjectAlternateNames(){
		return mTlsCertInfo[TlsCertItem.SubjectAlternateNames.ordinal()];
	}
	void setSubjectAlternateNames(String subjectAlternateNames){
		mTlsCertInfo[TlsCertItem.SubjectAlternateNames.ordinal()] = subjectAlternateNames;
	}

	public String getPemCert(){
		return mTlsCertInfo[TlsCertItem.PemCert.ordinal()];
	}
	/**
	 * Writes only the PemCert slot despite the parameter name; the FingerPrint slot is set only by
	 * setFingerPrint.
	 */
	void setPemCert(String fingerPrint){
		mTlsCertInfo[TlsCertItem.PemCert.ordinal()] = fingerPrint;
	}	
	
	/**
	 * All slots start as null; package code calls the setters it needs.
	 */
	PLCM_MFW_TLSCertInfo(){
		
	} 

	/**
	 * The ordinals are the array indices, so reordering constants moves each getter and setter
	 * onto a different slot than its label in strResource.
	 */
	enum TlsCertItem{
		Version,
		SerialNumber,
		NotBefore,
		NotAfter,
		Issuer,
		Subject,
		SignatureAlgorithm,
		FingerPrintAlgorithm,
		FingerPrint,
		Publickey,
		BasicContraints,
		KeyUsage,
		ExtendedKeyUsage,
		SubjectAlternateNames,
		PemCert}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the array's contents, so equal certificate strings give equal hashes, consistent
		// with the element-wise Arrays.equals in equals.
		result = prime * result + Arrays.hashCode(mTlsCertInfo);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PLCM_MFW_TLSCertInfo other = (PLCM_MFW_TLSCertInfo) obj;
		// Slots are compared one by one, and a null slot matches only a null slot.
		if (!Arrays.equals(mTlsCertInfo, other.mTlsCertInfo))
			return false;
		return true;
	}

	@Override
	public String toString() { 
		// Prints the values in enum order without their labels; getName-style labels come only
		// from strResource.
		return "PLCM_MFW_TLSCertInfo [mTlsCertInfo="
				+ Arrays.toString(mTlsCertInfo) + "]";
	}
		
}
