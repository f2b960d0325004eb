/*
 * Resolves hosts through an HTTP DNS service. It gathers names from the host store and config and
 * POSTs them in newline-joined batches of at most 29 to a server chosen per attempt. It checks a
 * response digest, then parses the JSON answer into the host store, the config (test domain) or
 * TestDomainStore. Failures update the config's server index and notify listeners, and server
 * error codes can reset that index or switch the service off.
 */
package com.selrenix.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DnsRequester {

	/**
	 * Accepts 1 to 255 characters drawn only from ASCII letters, digits, '.' and '-'. Label layout
	 * is not checked, so ".." passes, while null, empty and "a_b" fail.
	 */
	public static boolean isValidDomain(String domain) {
		boolean flag = false;
		if (domain != null) {
			char[] chars = domain.toCharArray();
			if (chars != null && chars.length > 0 && chars.length <= 255) {
				for (int k = 0; k < chars.length; k++) {
					if ((chars[k] < 'A' || chars[k] > 'Z') && (chars[k] < 'a' || chars[k] > 'z')
							&& (chars[k] < '0' || chars[k] > '9') && chars[k] != '.' && chars[k] != '-') {
						return flag;
					}
				}
				flag = true;
			}
		}
		return flag;
	}

	public static boolean isIpv4Address(String ip) {
		if (ip == null) {
			return false;
		}
		String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(ip);
		return matcher.matches();
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Order is the test domain (if enabled, or on a timeout request), then stored hosts, then
	 * expired hosts on timeout or network-change requests. Duplicates are kept.
	 */
	public static ArrayList<String> getHostsToResolve(DnsRequestType ty) {
		ArrayList<String> hostLists = new ArrayList<String>();
		HostStore hDnsDb = HostStore.getInstance();
		DnsConfig hDdnsConfig = DnsConfig.getInstance();
		if (hDnsDb != null) {

			/** 使用固定测试域名，及数据库中所有域名进行解析 */
			if (hDdnsConfig != null && hDdnsConfig.isTestDomainEnabled() || ty == DnsRequestType.HTTPDNSREQUEST_TIMEOUT) {
				hostLists.add(hDdnsConfig.getTestDomain());
			}

			ArrayList<String> ArrayHost = hDnsDb.getHosts();
			if (ArrayHost != null) {
				for (int i = 0; i < ArrayHost.size(); i++) {
					hostLists.add(ArrayHost.get(i));
				}
			}

			/** 如果是网络发生切换，需要将过期域名也进行重新解析 */
			if (ty == DnsRequestType.HTTPDNSREQUEST_TIMEOUT || ty == DnsRequestType.HTTPDNSREQUEST_NETWORKCHANGE) {
				ArrayHost = hDnsDb.getExpiredHosts();
				if (ArrayHost != null) {
					for (int i = 0; i < ArrayHost.size(); i++) {
						hostLists.add(ArrayHost.get(i));
					}
				}
			}
		}
		return hostLists;
	}

	/**
	 * Runs one resolution pass on the calling thread; a failed attempt moves on to the next loop
	 * index j, which also picks the server.
	 */
	public static void resolveDomains(DnsRequestType type) {

		// Set once an attempt on the backup URL fails, and passed to getServerUrl for every later
		// attempt.
		boolean backupconfig = false;

		HttpDnsLog.info("httpdns", "启动新域名解析线程 \tname " + Thread.currentThread().getName() + " id:"
				+ Thread.currentThread().getId());

		// The host list is read after this 10-second wait, so names added meanwhile join this
		// pass.
		if (type == DnsRequestType.HTTPDNSREQUEST_NEWADD) {
			try {
				if (HostStore.getInstance().getHostCount() < 2) {
					Thread.sleep(1000 * 10);
				}
			} catch (InterruptedException e) {
				if (DnsConfig.isDebug())
					e.printStackTrace();
			}

		}

		String bkaddress = null;

		DnsConfig hDdnsConfig = DnsConfig.getInstance();

		DnsListenerRegistry dnsListenerRegistry = DnsListenerRegistry.getInstance();
		// One event object is reused; each failure overwrites its type and message before
		// notifying.
		DnsEvent requEvent = new DnsEvent(DnsEventSource.current(), DnsErrorType.DNSNONE, (long) 0);
		ArrayList<String> hosts2Resolve = getHostsToResolve(type);
		if (hosts2Resolve == null || hosts2Resolve.isEmpty()) {
			return;
		}

		DnsConfig.getInstance();
		// The loop counter also selects the server address to use
		for (int j = 0; j < (hosts2Resolve.size() / 29) + 5; j++) {
			// A 1201 error code seen in parseResponse disables the service and ends the loop here.
			if (!hDdnsConfig.isServiceEnabled())
				break;
			// With fewer than 29 hosts, every pass resends the same batch, giving up to 5 tries.
			// Otherwise pass j sends hosts from j*29, and a failed batch is not retried. For
			// example, 60 hosts allow 7 passes: 0-28, 29-57, 58-59, then index 87 gives an empty
			// batch.
			int index = j;
			if (hosts2Resolve.size() < 29) {
				index = 0;
			} else {
				index = j * 29;
			}

			String hosts = "";
			for (int k = 0; index + k < hosts2Resolve.size(); k++) {
				if (k == 29) {
					break;
				}
				if (k > 0) {
					hosts = hosts + "\n";
				}
				String host = hosts2Resolve.get(index + k);
				hosts = hosts + host;
			}
			// An empty batch means index passed the end of the list, which ends the pass.
			if (hosts.equals("")) {
				return;
			}
			HttpDnsLog.debug("httpdns", "Args is " + hosts + "----ThreadType--- " + type);

			HttpURLConnection conn = null;

			try {
				String dns_version = "2.0";
				bkaddress = hDdnsConfig.getServerUrl(backupconfig, j);
				URL url = new URL(bkaddress);
				HttpDnsLog.debug("httpdns", "httpdns url : " + url.toString());
				conn = (HttpURLConnection) url.openConnection();
				if (conn == null) {
					HttpDnsLog.info("httpdns", "httpdns error while request httpdns");
					// Failure paths set the backup flag when the backup URL was used and record j
					// via setServerIndex.
					if (hDdnsConfig.getBackupServerUrl().equals(bkaddress))
						backupconfig = true;
					hDdnsConfig.setServerIndex(j);
					if (dnsListenerRegistry != null && dnsListenerRegistry.getListenerCount() > 0) {
						requEvent.setErrorType(DnsErrorType.DNSFAIL);
						requEvent.setMessage("conn_is_null");
						dnsListenerRegistry.notifyListeners(requEvent);
					}
					continue;
				}

				conn.setRequestMethod("POST");
				conn.setConnectTimeout(hDdnsConfig.getConnectTimeout());
				conn.setReadTimeout(hDdnsConfig.getReadTimeout());
				conn.setRequestProperty("Connection", "close");
				String extStr = null;
				DnsCrypt hDdnsCrypt = DnsCrypt.getInstance();
				// Only a 32-character digest keeps version 2.0 and response checking; otherwise
				// version 1.0 sends no digest.
				extStr = hDdnsCrypt.digest(hosts);
				if (extStr == null || extStr.equals("") || extStr.length() != 32) {
					extStr = null;
					dns_version = "1.0";
				}
				String hdns = hDdnsConfig.buildAuthHeader(hosts, extStr);
				// A null header abandons every remaining batch and retry.
				if (hdns == null) {
					return;
				}

				conn.setRequestProperty("hdns", hdns);

				conn.setDoOutput(true);
				OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
				if (osw != null) {
					osw.write(hosts);
					osw.flush();
				}

				StringBuffer response = null;
				// Lines are joined without separators, and the digest check below uses this joined
				// text.
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				response = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
				osw.close();
				reader.close();

				if (response == null) {
					return;
				}

				// getInputStream throws for a status of 400 or more, so such replies reach the
				// catch, not the else branch.
				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String crc = conn.getHeaderField("hdns");
					// A missing or short header goes to the next pass without recording a failure.
					if (crc == null || crc.length() < 32) {
						continue;
					} else {
						crc.trim();
						if (dns_version.equals("2.0")) {
							// The answer is accepted only if one '&'-separated part equals "mc="
							// plus the digest of the response text.
							String[] mcArray = crc.split("&");
							if (mcArray.length >= 1) {
								boolean result = false;
								String rsped = null;
								if (DnsCrypt.getInstance() == null) {
									HttpDnsLog.info("httpdns", "请先初始化httpdns");
									return;
								}
								rsped = DnsCrypt.getInstance().digest(response.toString());
								rsped = "mc=" + rsped;
								for (int t = 0; t < mcArray.length; t++) {
									if (rsped.equals(mcArray[t])) {
										result = true;
										break;
									}
								}
								if (!result) {
									hDdnsConfig.setServerIndex(j);
									if (hDdnsConfig.getBackupServerUrl().equals(bkaddress))
										backupconfig = true;
									HttpDnsLog.info("httpdns", "校验码错误httpdns answer is : " + response);
									continue;
								}
							} else {
								continue;
							}
						}

						// Runs over 29 hosts go on to the next batch; otherwise the timeout flag
						// is cleared and the pass ends.
						parseResponse(response.toString());
						if (hosts2Resolve.size() > 29) {
							continue;
						}
						if (type == DnsRequestType.HTTPDNSREQUEST_TIMEOUT) {
							DnsConfig.getInstance().setTimeoutRefreshing(false);
						}
						return;
					}
				} else {
					hDdnsConfig.setServerIndex(j);
					if (DnsConfig.isDebug()) {
						HttpDnsLog.info("httpdns", "httpdns error with response code :" + responseCode);
					}
				}
			} catch (AssertionError e) {
				HttpDnsLog.info("httpdns", "libcore bug");
			} catch (Exception e) {
				if (DnsConfig.isDebug()) {
					e.printStackTrace();
				}
				if (hDdnsConfig.getBackupServerUrl().equals(bkaddress))
					backupconfig = true;
				hDdnsConfig.setServerIndex(j);
				if (dnsListenerRegistry != null && dnsListenerRegistry.getListenerCount() > 0) {
					requEvent.setErrorType(DnsErrorType.DNSFAIL);
					requEvent.setMessage("Exception:" + e.getMessage());
					dnsListenerRegistry.notifyListeners(requEvent);
				}
			} finally {
				if (type == DnsRequestType.HTTPDNSREQUEST_TIMEOUT) {
					DnsConfig.getInstance().setTimeoutRefreshing(false);
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Codes 1001-1003, 1005, 1006 and 500 reset the server index to 0. Code 1201 disables the
	 * service. Other codes are ignored.
	 */
	public static void handleErrorCode(long error_code) {
		DnsConfig hDdnsConfig = DnsConfig.getInstance();
		if (error_code == 1001 || error_code == 1002 || error_code == 1003 || error_code == 1005
				|| error_code == 1006 || error_code == 500) {
			hDdnsConfig.setServerIndex(0);
		} else if (error_code == 1201) {
			hDdnsConfig.setServiceEnabled(false);
			HttpDnsLog.info("httpdns", "close service!!!!!!!!!!!!!!");
		}
	}

	/**
	 * Does nothing for null text or a locked host store. Entries applied before an exception stay
	 * applied.
	 */
	public static void parseResponse(String result) {

		HostStore hDnsDb = HostStore.getInstance();
		DnsConfig hDnsConfig = DnsConfig.getInstance();
		DnsListenerRegistry dnsListenerRegistry = DnsListenerRegistry.getInstance();

		ArrayList<IpRecord> testDomains = new ArrayList<IpRecord>();

		if (result == null || hDnsDb.isLocked()) {
			return;
		}

		long curTime = currentTimeMillis();
		HttpDnsLog.debug("httpdns", "httpdns answer is : " + result);

		try {
			// Text that isn't a JSON object throws here, and the catch reports it as a RESLOVERROR
			// event.
			JSONObject res = (JSONObject) new JSONTokener(result).nextValue();
			if (res == null) {
				DnsEvent requEvent;
				if (dnsListenerRegistry != null && dnsListenerRegistry.getListenerCount() > 0) {
					requEvent = new DnsEvent(DnsEventSource.current(), DnsErrorType.RESLOVERROR, 0);
					requEvent.setMessage(result);
					dnsListenerRegistry.notifyListeners(requEvent);
				}
				return;
			}

			// -1000000 marks a missing errno. A 1201 code still lets this answer be stored.
			long error_code = res.optLong("errno", -1000000);
			if (error_code != -1000000) {
				HttpDnsLog.debug("httpdns", "错误码" + error_code);
				handleErrorCode(error_code);
			}

			JSONArray hostsArray = res.optJSONArray("dns");
			if (hostsArray == null)
				return;

			for (int i = 0; i < hostsArray.length(); i++) {
				JSONObject hostObject = hostsArray.optJSONObject(i);
				if (hostObject == null)
					continue;
				String host = hostObject.optString("host");
				if (host == null)
					continue;
				// ttl is in seconds: ttl 300 at time T gives a deadline of T + 300000 ms. A
				// non-positive or missing ttl leaves 0.
				long expired_dead_line = 0;
				int ttl = hostObject.optInt("ttl");
				if (ttl > 0) {
					expired_dead_line = curTime + (long) (ttl * 1000);
				}

				int port = 0;
				port = hostObject.optInt("port");
				// A missing or zero port becomes 80; sport and eport are 0 when absent.
				if (port == 0) {
					port = 80;
				}

				int sport = hostObject.optInt("sport");
				int eport = hostObject.optInt("eport");
				JSONArray ipsRows = hostObject.optJSONArray("ips");
				if (ipsRows == null) {
					hDnsDb.removeHost(host);
					continue;
				}
				int ipTotalNums = ipsRows.length();
				// The test domain's IPv4 addresses go only to the config, never to the host store.
				if (host.equals(hDnsConfig.getTestDomain())) {
					ArrayList<String> testHosts = new ArrayList<String>();
					for (int k = 0; k < ipTotalNums; k++) {
						JSONObject ip_row = ipsRows.optJSONObject(k);
						if (ip_row == null) {
							continue;
						}
						String ip = ip_row.optString("ip");
						if (ip != null && isIpv4Address(ip)) {
							testHosts.add(ip);
						}
					}
					hDnsConfig.setTestDomainIps(-1, testHosts);
					continue;
				}

				ArrayList<IpRecord> ipsArray = new ArrayList<IpRecord>();
				for (int j = 0; j < ipTotalNums; j++) {
					JSONObject ip_row = ipsRows.optJSONObject(j);
					if (ip_row == null) {
						continue;
					}
					String ip = ip_row.optString("ip");
					if (ip == null)
						continue;

					boolean spdy = false;
					int ssl = 0;
					// Only 1 sets spdy. A non-numeric value throws and stops the rest of the
					// answer.
					if (ip_row.has("spdy"))
						ssl = ip_row.getInt("spdy");
					spdy = (ssl == 1);
					// Non-IPv4 addresses are dropped. Every record of a host shares its ports and
					// deadline.
					if (isIpv4Address(ip))
						ipsArray.add(new IpRecord(ip, port, sport, (long) expired_dead_line, spdy, eport));
				}
				if (ipsArray.size() == 0) {
					hDnsDb.removeHost(host);
				}
				// In test mode this host stays out of the store. Its records plus a marker record
				// are kept for TestDomainStore.
				if (DnsConfig.isTestMode() && host.equals("datacollection.com")) {
					hDnsDb.removeHost(host);
					testDomains = (ArrayList<IpRecord>) ipsArray.clone();
					testDomains.add(new IpRecord("测试使用", 1, 1));
					continue;
				}

				if (ipsArray.size() > 0)
					hDnsDb.saveHost(host, ipsArray, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (dnsListenerRegistry != null && dnsListenerRegistry.getListenerCount() > 0) {
				DnsEvent requEvent;
				requEvent = new DnsEvent(DnsEventSource.current(), DnsErrorType.RESLOVERROR, 0);
				requEvent.setMessage("ex:" + e.getMessage() + "," + result);
				dnsListenerRegistry.notifyListeners(requEvent);
			}
		} finally {
			// Hand over the entries collected for the test domain
			if (testDomains != null && testDomains.size() > 0) {
				TestDomainStore.put("datacollection.com", testDomains);
			}
		}
	}
}
