/*
 * Resolves hostnames for OkHttp through a chain of fallbacks, each tried only when the previous
 * step gave nothing. The system resolver goes first. If it throws, a blocking probe request
 * chooses between a DNS-over-HTTPS JSON query followed by an HTTP resolver, or that HTTP resolver
 * alone. An empty result then goes to DnsClient with a backup server, and finally to fixed
 * addresses for three host patterns. Every step turns dotted strings into InetAddress objects that
 * carry the requested hostname.
 */
package com.velmerel.dns;

import ai.velmerel.sdk.debug.NeuLog;

import androidx.annotation.Keep;

import com.velmerel.dns.client.DNSRecord;
import com.velmerel.dns.client.DnsClient;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class NeuDns implements Dns {

    private static final String ALIYUN_HTTPS_DNS_SERVER = "203.107.1.1:443";
    private static final String ALIYUN_HTTP_DNS_SERVER = "203.107.1.3:80";
    /**
     * Handed to DnsClient with an @ prefix as its server argument.
     */
    private static final String BACKUP_DNS_SERVER = "114.114.114.114";
    private static final String OVERSEA_DNS_SERVER1 = "1.1.1.1:443";
    private static final String OVERSEA_DNS_SERVER2 = "8.8.8.8:443";

    /**
     * No custom Dns is set, so the probe and resolver requests made with it use the system
     * resolver and not this class.
     */
    private OkHttpClient mClient = new OkHttpClient();

    /**
     * Splits on dots and masks each of the first four parts to a byte, so "300" becomes 44 and any
     * extra parts are ignored. Fewer than four parts, or non-numeric text such as a colon-form
     * address, throws; the error is logged and null is returned.
     */
    private InetAddress getInetAddressByIpString(String originName, String ipString) {
        try {
            String[] ipStringArray = ipString.split("\\.");
            byte[] ipByteArray = new byte[4];
            for (int i = 0; i < 4; i++) {
                ipByteArray[i] = (byte) (Integer.parseInt(ipStringArray[i]) & 0xff);
            }
            return InetAddress.getByAddress(originName, ipByteArray);
        } catch (Exception e) {
            NeuLog.eTag(this, "[NeuDns][DnsClient] getInetAddressByIpString by ip:" + ipString + " failed.", e);
            return null;
        }
    }

    // Treats a reachable google.com as being outside mainland China
    private boolean isOversea() {
        // Blocking GET on each call; any exception, such as a timeout, counts as not oversea. The
        // response is closed unread.
        try {
            Request request = new Request.Builder()
                    .url("https://www.google.com")
                    .get()
                    .build();
            mClient.newCall(request).execute().close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Expects a JSON object with an "ips" string array. A failed status, missing body, bad JSON or
     * any exception gives null; an empty array, or no entry that parses, gives an empty list.
     */
    private List<InetAddress> queryFromAliyun(String hostname) {
        List<InetAddress> addrList = null;
        try {
            Request request = new Request.Builder()
                    .url("https://203.107.1.1/ACCOUNT_ID_PLACEHOLDER/d?host=" + hostname)
                    .get()
                    .build();
            Response response = mClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // Frees the connection of a failed response, which is never read.
                response.close();
            }
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                String responseBodyStr = null;
                if (responseBody != null) {
                    // string() reads the whole body and closes it, so a successful response needs
                    // no separate close.
                    responseBodyStr = responseBody.string();
                }
                if (responseBodyStr != null) {
                    JSONObject object = new JSONObject(responseBodyStr);
                    JSONArray ipList = object.getJSONArray("ips");
                    addrList = new ArrayList<>();
                    for (int i = 0; i < ipList.length(); i++) {
                        InetAddress address = getInetAddressByIpString(hostname, ipList.getString(i));
                        if (address != null) {
                            addrList.add(address);
                        }
                    }
                    return addrList;
                }
            }
        } catch (Exception e) {

        }
        return addrList;
    }

    /**
     * A reply counts only when Status is 0. Any other status, a missing Answer or an exception
     * gives null; a reply in which every record fails the checks gives an empty list.
     */
    private List<InetAddress> queryFromDoH(String hostname) {
        List<InetAddress> addrList = null;
        try {
            Request request = new Request.Builder()
                    .url("https://8.8.8.8/resolve?name=" + hostname)
                    .get()
                    .build();
            Response response = mClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
            }
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                String responseBodyStr = null;
                if (responseBody != null) {
                    responseBodyStr = responseBody.string();
                }
                if (responseBodyStr != null) {
                    JSONObject object = new JSONObject(responseBodyStr);
                    int status = object.getInt("Status");
                    if (status == 0) {
                        JSONArray ipList = object.getJSONArray("Answer");
                        addrList = new ArrayList<>();
                        for (int i = 0; i < ipList.length(); i++) {
                            JSONObject answer = ipList.getJSONObject(i);
                            if (!answer.isNull("type") && !answer.isNull("data")) {
                                int type = answer.getInt("type");
                                // Only A (1) and AAAA (28) records carry addresses
                                if (1 != type && 28 != type) {
                                    continue;
                                }
                                // Data is parsed as dotted text, so colon-form AAAA data comes
                                // back null and is dropped.
                                InetAddress address = getInetAddressByIpString(hostname, answer.getString("data"));
                                if (address != null) {
                                    addrList.add(address);
                                }
                            }
                        }
                        return addrList;
                    }
                }
            }
        } catch (Exception e) {

        }
        return addrList;
    }

    @NotNull
    @Override
    public List<InetAddress> lookup(@NotNull String hostname) throws UnknownHostException {
        List<InetAddress> addrList = null;
        try {
            // Only a thrown exception leaves addrList null and brings in the HTTP resolvers; an
            // empty list skips them.
            addrList = Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            NeuLog.wTag(this, "[NeuDns][DnsClient] System DNS lookup failed failed");
        }
        if (addrList == null) {
            // Example: the system lookup throws and the probe succeeds, so DoH runs; an empty DoH
            // list is not null, so the HTTP resolver is skipped and the DnsClient step runs next.
            if (isOversea()) {
                addrList = queryFromDoH(hostname);
                if (addrList == null) {
                    addrList = queryFromAliyun(hostname);
                }
            } else {
                addrList = queryFromAliyun(hostname);
            }
        }

        if (addrList == null || addrList.size() == 0) {
            try {
                // Command-line form: the server with an @ prefix, then the name.
                String[] args = new String[]{
                        "@" + BACKUP_DNS_SERVER,
                        hostname
                };
                final DnsClient c = new DnsClient(args);
                DNSRecord[] records = c.makeRequest();
                if (records != null && records.length > 0) {
                    addrList = new ArrayList<>();
                    for (DNSRecord record : records) {
                        // Each record's getDomain() text is parsed as an address; records that
                        // don't parse are dropped.
                        InetAddress address = getInetAddressByIpString(hostname, record.getDomain());
                        if (address != null) {
                            addrList.add(address);
                        }
                    }
                }
            } catch (Exception e) {
                NeuLog.wTag(this, "[NeuDns][DnsClient] NeuDNS lookup exception %s", e);
            }
        }

        // Last resort: hard-coded addresses for known hosts
        if (addrList == null || addrList.size() == 0) {
            addrList = new ArrayList<>();
            // Matching uses contains, so any hostname that includes a pattern gets these
            // addresses, and the first matching branch wins.
            if (hostname.contains("gateway.example")) {
                addrList.add(getInetAddressByIpString(hostname, "203.0.113.10"));
                addrList.add(getInetAddressByIpString(hostname, "203.0.113.11"));
            } else if (hostname.contains("media-one.example")) {
                addrList.add(getInetAddressByIpString(hostname, "203.0.113.20"));
            } else if (hostname.contains("media-two.example")) {
                addrList.add(getInetAddressByIpString(hostname, "10.18.101.3"));
                addrList.add(getInetAddressByIpString(hostname, "203.0.113.20"));
            }
        }
        return addrList;
    }
}
