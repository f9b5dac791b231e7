/*
 * Installs a dynamic proxy as the app's global callback; it answers four methods by name and
 * returns null for every other method. install also sets the request user agent.
 */
package com.up366.mobile.common.logic;

import com.up366.common.global.GB;
import com.up366.common.global.IGlobalUp;
import com.up366.common.http.RequestParams;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The app's global hooks for tests: the test application, and server hosts sent to serverBase. */
class TestGlobal {

    static void install(String serverBase) {
        GB.setCallBack((IGlobalUp) Proxy.newProxyInstance(IGlobalUp.class.getClassLoader(),
                new Class[]{IGlobalUp.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getApplicationContext":
                            return RuntimeEnvironment.getApplication();
                        case "getServerUrl":
                            return serverBase == null ? args[0] : ((String) args[0]).replaceFirst("^https?://[^/]+", serverBase);
                        case "getUniqueDeviceId":
                            return "test-device";
                        case "getNtpDiffTime":
                            return 0L;
                        default:
                            // A method with a primitive return type gets a NullPointerException
                            // from this null on unboxing, so such a method needs its own case, as
                            // getNtpDiffTime has.
                            return null;
                    }
                }));
        RequestParams.setUserAgent("test");
    }
}
