/*
 * Receives a DNS broadcast and, on an AsyncTask background thread, turns the host/address entries
 * it carries into per-host lists of text IPs stored through HttpDnsManager.putHackIps.
 * handleDnsBroadcast looks up a helper class by name and calls its static ParserDomainIP on the
 * intent through ReflectUtil. It then reads each returned entry's name and ip fields and converts
 * every raw address with convertIp. The only instance state is the looked-up class, which is
 * written again on each broadcast that has an action.
 */
package anetwork.channel.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.ReflectUtil;
import mtopsdk.common.util.SdkLog;

public class DNSReceiver extends BroadcastReceiver {

    /**
     * Keeps its previous value when the class lookup fails, because the catch block does not clear
     * it.
     */
    private Class<?> appStateManagerClass;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        SdkLog.info("ANet.DNSReceiver", "intent:" + intent);

        // onReceive runs on the main thread, so the reflective parsing and address conversion are
        // handed to a background task. The Object argument is a placeholder that doInBackground
        // ignores.
        new ResolveTask(context, intent).execute(new Object());
    }

    /**
     * Reads the host/IP pairs carried by the DNS broadcast and stores them as hack IPs.
     */
    private void handleDnsBroadcast(final Context context, final Intent intent) {

        String action = intent.getAction();
        // A broadcast without an action is dropped before any reflection is done.
        if (action == null) {
            return;
        }

        try {
            appStateManagerClass = Class.forName("com.taobao.securityjni.bcast.AppStateManager");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Work continues only when the helper class was found and the action matches the DNS
        // broadcast action.
        if (appStateManagerClass != null && action.equals("setaobao.bbox.DNS")) {

            Object ret = ReflectUtil.invokeStaticMethod(appStateManagerClass.getName(), "ParserDomainIP",
                    new Class[]{ Intent.class }, intent);

            if (ret != null && ret instanceof List<?>) {

                ArrayList<?> ipList = (ArrayList<?>) ret;
                SdkLog.info("ANet.DNSReceiver", "ret :" + ret.toString());

                for (int i = 0; i < ipList.size(); i++) {
                    Object ipObj = ipList.get(i);
                    if (ipObj == null) {
                        continue;
                    }
                    String dnsName = ReflectUtil.getFieldValue(ipObj, "name") + "";
                    Object ipv4s = ReflectUtil.getFieldValue(ipObj, "ip");
                    ArrayList<String> ipv4List = null;
                    // Only an ip field of type byte[][] is handled. Any other type leaves ipv4List
                    // null, so the entry is not stored.
                    if (ipv4s != null && ipv4s instanceof byte[][]) {
                        byte[][] ips = (byte[][]) ipv4s;
                        if (dnsName == null || ips == null) {
                            ipv4List = null;
                        } else {
                            int ipSize = ips.length;
                            ipv4List = new ArrayList<String>();
                            byte[] ipArray = null;
                            String ipStr = null;
                            // Each inner array is one raw address, so an entry with three arrays
                            // yields up to three text IPs for the same host name.
                            for (int j = 0; j < ipSize; j++) {
                                ipArray = ips[j];
                                if (ipArray != null) {
                                    ipStr = convertIp(ipArray, dnsName);
                                    ipv4List.add(ipStr);
                                    SdkLog.info("TAG", "ip str:" + ipStr);
                                }
                            }
                        }
                    }

                    // Empty results are never stored. putHackIps replaces any earlier list for the
                    // same host rather than merging with it.
                    if (dnsName != null && ipv4List != null && ipv4List.size() > 0) {

                        HttpDnsManager.putHackIps(dnsName, ipv4List);
                    }
                }
            }
        }
    }

    /**
     * Handles the received broadcast off the main thread.
     */
    class ResolveTask extends AsyncTask {

        private Context context;
        private Intent intent;

        public ResolveTask(Context context, Intent intent) {

            this.context = context;
            this.intent = intent;
        }

        @Override
        protected Object doInBackground(Object... params) {

            handleDnsBroadcast(context, intent);
            return null;
        }
    }


    /**
     * Converts a raw IP address to its text form; returns null if it cannot be converted.
     */
    private String convertIp(byte[] ipBytes, String domain) {
        if (ipBytes != null && domain != null) {
            try {
                return InetAddress.getByAddress(ipBytes).getHostAddress();
            } catch (UnknownHostException e) {
                SdkLog.error("ANet.DNSReceiver", "convert byte[] ip to Str error.", e);
            }
        }
        return null;
    }
}
