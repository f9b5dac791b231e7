// Stand-in for the app's server: a school's LAN server ("speed mode"), its health check, download mirror and upload box.
package com.up366.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Api;
import com.up366.stubserver.StubServer.Fail;

import java.net.URI;

/**
 * The seeded school servers (miniclouds) whose port is "self" are this server itself, so the app's
 * health check, downloads and uploads reach these routes. A download is redirected (302) to the
 * school's copy of the file, which here is the same path on this server.
 */
final class CloudApi {
    private CloudApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Api[] list = new Api[1];
        list[0] = s.route("/minicloud/list", c -> {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) list[0].handle(c)) {
                JSONObject m = Store.copy((JSONObject) o);
                if ("self".equals(m.getString("port"))) {
                    m.put("port", URI.create(s.getBaseUrl()).getPort());
                }
                out.add(m);
            }
            return out;
        });
        s.route("/minicloud/health-status", c -> null);
        s.route("/minicloud/download", c -> {
            URI file = URI.create(c.need("url"));
            if (file.getRawPath() == null || file.getRawPath().isEmpty()) {
                throw new Fail(-2, "下载地址错误");
            }
            return URI.create(s.getBaseUrl() + file.getRawPath() + (file.getRawQuery() == null ? "" : "?" + file.getRawQuery()));
        });
        s.route("/minicloud/upload", c -> {
            JSONObject up = new JSONObject(true);
            up.put("endpoint", c.need("endpoint"));
            up.put("bucketName", c.need("bucketName"));
            up.put("objectName", c.need("objectName"));
            up.put("time", st.now());
            st.list("cloudUploads").add(up);
            return null;
        });
    }
}
