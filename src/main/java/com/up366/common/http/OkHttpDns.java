package com.up366.common.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The Dns used when the app's config sets HTTP_DNS_SWITCH. No HTTP DNS service is used here: names
 * are resolved by the system.
 */
public class OkHttpDns implements Dns {
    private static final OkHttpDns instance = new OkHttpDns();

    public static OkHttpDns getInstance() {
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
