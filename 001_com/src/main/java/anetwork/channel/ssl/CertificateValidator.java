/*
 * Checks certificate chains sent by the server and stores the accepted bytes in the app's files
 * directory as CA.cert. validate2 parses the bytes, picks the certificate whose subject CN equals
 * the fixed domain, checks that certificate's dates, then validates the whole parsed list as a
 * PKIX path against the platform's default trusted issuers, stopping at the first failing step.
 * writeCertificate and getCertificate are synchronized on the class, so a file write and a read
 * never overlap; getCertificate re-parses the stored bytes and returns the domain certificate.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.util.CertFileStore;
import anetwork.channel.status.AppContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import mtopsdk.common.util.SdkLog;

public class CertificateValidator {
	/**
	 * Common name matched against each subject DN to pick the server certificate out of a chain.
	 */
	private static String domain = "m.mall.example";
	/**
	 * Returns false at the first failing step and true only when all checks pass; each outcome is
	 * logged through logStep.
	 */
	public static Boolean validate2(byte[] certs) {
		List<X509Certificate> x509Certs = parseCertificates(certs);
		// parseCertificates gives null when the bytes are not parsable X.509 data or the parsed
		// collection is not a List.
		if (x509Certs == null) {
			logStep("Certificate failed:byteToCert Failed");
			return false;
		}
		// find by domain
		X509Certificate cert = findByDomain(x509Certs, domain);
		if (cert == null) {
			logStep("Certificate failed:Domain Failed");
			return false;
		} else {
			logStep("Certificate :Domain passed");
		}

		// check if the domain cert expired or is not yet valid
		if (!isDateValid(cert)) {
			logStep("Certificate failed:Date Failed");
			return false;
		} else {
			logStep("Certificate :Date passed");
		}

		// The list keeps the parsed order, and a CertPath is read from the target certificate
		// toward the anchor, so the bytes must list the chain from leaf toward root for this to
		// pass.
		if (!validateCerts(x509Certs)) {
			logStep("Certificate failed:Cert Path Failed");
			return false;
		}
		return true;
	}

	private static void logStep(String msg){
		// Any Throwable from logging or tracking is swallowed, so reporting never changes the
		// validation outcome.
		try {
			SdkLog.info("ANet.CertificationValiditor", msg);
			mtopsdk.common.stat.ut.UTTracker.commit("Page_Net_Exception",65114,261,msg, "rt", null);
		} catch (Throwable e) {
		}
	}


	/**
	 * 写入证书文件
	 */
	synchronized public static boolean writeCertificate(byte[] certFullData, int seqnum) {
		// The whole received byte array is stored, so getCertificate later re-parses the full
		// chain.
		boolean writeIsSucc = CertFileStore.write(certFullData, getCertFile());
		SdkLog.info("ANet.CertificationValiditor", "写入证书:"+writeIsSucc);
		return writeIsSucc;
	}

	/**
	 * 获取CA证书
	 */
	synchronized public static X509Certificate getCertificate() {
		SdkLog.debug("ANet.CertificationValiditor", "[getCertifications]");
		X509Certificate x509Cert = null;
		// Returns null when nothing is stored, the data does not parse, or no certificate's DN
		// has the domain as its common name.
		byte[] certData = CertFileStore.read(getCertFile());
		if (certData != null) {
			List<X509Certificate> certs = parseCertificates(certData);
			x509Cert = findByDomain(certs, domain);
		}else{
			SdkLog.warn("ANet.CertificationValiditor", "getCertification error certs:"+certData);
		}
		return x509Cert;
	}

	/**
	 * 证书存放路径
	 */
	private static File getCertFile() {
		Context context = AppContext.context;
		if (context != null) {
			// For a files directory of /data/app/files the path is /data/app/files/CA.cert.
			String certPath = context.getFilesDir().getAbsolutePath() + "/CA.cert";
			return new File(certPath);
		}
		SdkLog.debug("ANet.CertificationValiditor", "context :"+context);
		return null;
	}

	/**
	 * find the cert through the domain in certs list
	 */
	private static X509Certificate findByDomain(List<X509Certificate> certs, String domain) {
		// The first certificate whose subject DN has a CN attribute exactly equal to the domain
		// is returned.
		if (certs != null) {
			for (int i = 0; i < certs.size(); i++) {
				X509Certificate cert = certs.get(i);
				if (cert == null || cert.getSubjectDN() == null) {
					continue;
				}
				String certDomain = cert.getSubjectDN().toString();
				if (null != certDomain && hasCommonName(cert, domain)) {
					return cert;
				}
			}
		}
		return null;
	}

	private static boolean hasCommonName(X509Certificate cert, String domain) {
		// The RFC 2253 form puts attributes in a comma-separated string with no spaces, for
		// example CN=example.com,O=Org. The loop splits on unescaped commas and compares each part
		// with "CN=" plus the domain, ignoring case; letting i reach dn.length() makes the last
		// part get compared too.
		String dn = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
		int start = 0;
		for (int i = 0; i <= dn.length(); i++) {
			if (i == dn.length() || dn.charAt(i) == ',') {
				if (dn.substring(start, i).equalsIgnoreCase("CN=" + domain)) {
					return true;
				}
				start = i + 1;
			} else if (dn.charAt(i) == '\\') {
				// A backslash escapes the next character, so an escaped comma such as O=A\,B does
				// not end the part.
				i++;
			}
		}
		return false;
	}


	/**
	 * 检查证书有效期
	 */
	private static boolean isDateValid(X509Certificate cert) {
		// False for a null certificate, an expired one or one not valid yet.
		boolean flag = false;
		if (cert != null) {
			try {
				Date currentDate = new Date();
				cert.checkValidity(currentDate);
				flag = true;
			} catch (CertificateExpiredException e) {
				SdkLog.debug("ANet.CertificationValiditor", "CertificateExpiredException" , e);
			} catch (CertificateNotYetValidException e) {
				SdkLog.debug("ANet.CertificationValiditor", "CertificateNotYetValidException" , e);
			}
		}
		return flag;
	}

	/**
	 * 将证书的字节数组转换成X509证书对象
	 */
	private static List<X509Certificate> parseCertificates(byte[] certs) {
		CertificateFactory certFactory = null;
		ByteArrayInputStream stream = null;
		try {
			certFactory = CertificateFactory.getInstance("X.509");
			stream = new ByteArrayInputStream(certs);
			Collection<X509Certificate> x509Certs =
                    (Collection<X509Certificate>) certFactory.generateCertificates(stream);
			// Only a List result is accepted, because the certificate order matters for the later
			// CertPath; any other Collection type yields null.
			return x509Certs == null ? null : (x509Certs instanceof List<?>) ? (List<X509Certificate>) x509Certs : null;
		} catch (CertificateException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Initializing the factory with a null KeyStore loads the platform's default trust store; the
	 * first X509TrustManager's accepted issuers are returned, or null when none is found or any
	 * step throws.
	 */
	private static X509Certificate[] getSystemIssuers(){
		X509Certificate[] acceptedIssuers = null;
		try{
			TrustManagerFactory tmf = null;
			X509TrustManager x509Tm = null;
			if (tmf == null) {
				tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
			}
			TrustManager[] tms = tmf.getTrustManagers();
			for (int i = 0; i < tms.length; i++) {
				if (tms[i] instanceof X509TrustManager) {
					x509Tm = (X509TrustManager) tms[i];
					break;
				}
			}

			if(x509Tm != null){
				acceptedIssuers = x509Tm.getAcceptedIssuers();
			}
		}catch (Exception e){
			SdkLog.warn("ANet.CertificationValiditor", "");
		}

		return acceptedIssuers;
	}

	/**
	 *验证CertPath
	 */
	private static Boolean validateChain(CertPath certPath) {
		Boolean flag = false;
		PKIXCertPathValidatorResult pkixCertPathValidatorResult = null;
		try {
			PKIXParameters pkixCertPathValidatorParams;
			X509Certificate[] certificates = getSystemIssuers();
			ArrayList<TrustAnchor> trustAnchors = new ArrayList<TrustAnchor>();
			// With no system issuers the anchor set is empty, and the PKIXParameters constructor
			// throws on an empty set, so the method returns false.
			if (certificates != null) {
				for (int i = 0; i < certificates.length; i++) {
					trustAnchors.add(new TrustAnchor(certificates[i], null));
				}
			}

			pkixCertPathValidatorParams =
					new PKIXParameters(new HashSet<TrustAnchor>(trustAnchors));
			// Revocation checking is off for this validation, while Security.setProperty changes a
			// process-wide setting.
			pkixCertPathValidatorParams.setRevocationEnabled(false);
			Security.setProperty("ocsp.enable", "true");

			CertPathValidator certPathValidator = CertPathValidator.getInstance((CertPathValidator
					.getDefaultType()));
			pkixCertPathValidatorResult = (PKIXCertPathValidatorResult) certPathValidator
					.validate(certPath, pkixCertPathValidatorParams);
			// validate throws when the path does not chain to an anchor or a certificate fails a
			// check, so reaching here means the path passed.
			if (pkixCertPathValidatorResult != null) {
				flag = true;
			}
		} catch (Exception e) {
			SdkLog.debug("ANet.CertificationValiditor", "validateChain exception", e);
		}

		return flag;
	}


	/**
	 * 校验证书链
	 */
	public static Boolean validateCerts(List<X509Certificate> certs) {
		// Any exception, such as from a null list or a certificate generateCertPath rejects,
		// yields false.
		Boolean flag = false;
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance
					("X.509");


			CertPath certPath = certFactory.generateCertPath(certs);
			flag = validateChain(certPath);

		} catch (Exception e) {
			SdkLog.debug("ANet.CertificationValiditor", "Certificateion Validator error", e);
		}
		return flag;
	}
}
