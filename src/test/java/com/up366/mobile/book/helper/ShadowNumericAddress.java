package com.up366.mobile.book.helper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The phone's check whether a host is an address literal; Robolectric's own looks the name up, so
 * that "localhost" would count as one (and the OSS client refuses https to an address).
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        try {
            return address.matches("[0-9a-fA-F.:\\[\\]]*[.:][0-9a-fA-F.:\\[\\]]*") ? InetAddress.getByName(address) : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
