/*
 * Checks school speed mode against AppUnderTest's server. After login, the network is made WiFi
 * through the shadowed ConnectivityManager and two connectivity broadcasts. The private cloud
 * manager is then started and polled until its state is 0, and the port of the server it uses must
 * match the test server's. A download handle then rewrites a resource url to point at that server.
 * tearDown stops the mode before stopping the app.
 */
package com.up366.mobile.cloud;

import static com.up366.mobile.user.AppUnderTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.download.PrivateCloudHandle;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.user.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URI;

/**
 * School speed mode: on WiFi the school's servers come from the server list (one without a port
 * is dropped), the one that answers its health check is used, and a download is redirected
 * through it to the school's copy.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateCloudMgrTest {
    private AppUnderTest app;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest();
    }

    @After
    public void tearDown() {
        // Ends the mode the test started before the app it runs in is stopped.
        Auth.cur().getPrivateCloudMgr().stopPrivateCloudModel(true);
        app.stop();
    }

    @Test
    public void usesTheSchoolServerOnWifiForDownloads() {
        app.login("student1", "Pass1234");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A phone hands the sticky state at registration first (the receiver skips it), then the change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // await polls until the app's own network check reports WiFi, confirming that the second
        // broadcast was taken.
        assertTrue(await(NetworkUtilsUp::isWifiConnect));

        PrivateCloudMgr cloud = Auth.cur().getPrivateCloudMgr();
        // Starting with null begins the server-list fetch and health checks, which finish later,
        // hence the await.
        cloud.startPrivateCloudModel(null);
        assertTrue(await(() -> cloud.postPrivateCloudState().getState() == 0));
        // The matching port shows that the server chosen by the health check is the test server.
        assertEquals(URI.create(app.server.getBaseUrl()).getPort(), cloud.getUsedServer().getPort());

        String[] url = new String[1];
        // Both callbacks write url[0], so a failure message also ends the wait and shows up in the
        // assertion instead of a timeout.
        new PrivateCloudDownloadHandle().handle("book-B1001", "http://res.example/download/B1001.zip", new PrivateCloudHandle.HandlerResult() {
            @Override
            public void onNotify(int state, int errCode, String errMsg) {
                url[0] = errMsg;
            }

            @Override
            public void onResult(String result) {
                url[0] = result;
            }
        });
        assertTrue(await(() -> url[0] != null));
        // Only scheme and host change: the path /download/B1001.zip is kept under the school
        // server's base url.
        assertEquals(app.server.getBaseUrl() + "/download/B1001.zip", url[0]);
        assertTrue(cloud.isPrivateCloudState(null));
    }
}
