// Stand-in for the app's server: live classes beyond the list (teachers, recordings, pull streams, watch heartbeats) and the live rooms' own calls (attend, members, mute and device states).
package com.up366.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.stubserver.StubServer.Call;
import com.up366.stubserver.StubServer.Fail;

import java.util.Arrays;
import java.util.List;

final class LiveApi {
    private LiveApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // The list answers with the teacher's photo and whether a certificate is on file.
        StubServer.Api[] list = new StubServer.Api[1];
        list[0] = s.route("/client/v2/liveclass/list-of-student", c -> {
            JSONArray out = (JSONArray) list[0].handle(c);
            for (Object o : out) {
                JSONObject l = (JSONObject) o;
                JSONObject t = st.find("liveTeachers", "uid", l.getString("teacherId"));
                l.put("teacherHeadPhoto", t == null ? "" : t.getString("headPhoto"));
                l.put("hasCertificate", t != null && !t.getString("teacherCertificate").isEmpty());
            }
            return out;
        });
        s.route("/client/liveclass/teacher/info", c -> {
            JSONObject t = st.find("liveTeachers", "uid", c.need("uid"));
            if (t == null) {
                throw new Fail(-3, "老师不存在");
            }
            return Store.pick(t, "teacherName", "graduateSchool", "eduBackgroundName", "headPhoto", "teacherCertificate");
        });

        // ---- watching: recordings, the live pull stream, and the heartbeat while it plays ----
        s.route("/client/liveclass/getvideo", c -> {
            JSONObject live = live(st, c, c.need("lcId"));
            JSONArray out = new JSONArray();
            for (JSONObject v : st.where("liveVideos", v -> v.getString("lcId").equals(live.getString("lcId")))) {
                out.add(Store.pick(v, "fileUrl"));
            }
            if (out.isEmpty() && live.containsKey("vodUrl")) {
                JSONObject v = new JSONObject();
                v.put("fileUrl", live.getString("vodUrl"));
                out.add(v);
            }
            return out;
        });
        s.route("/client/liveclass/pullurl", c -> {
            JSONObject live = live(st, c, c.need("lcId"));
            int status = status(st, live);
            JSONObject d = new JSONObject(true);
            d.put("status", status);
            d.put("pullUrl", status == 0 ? "rtmp://live.example/live/" + live.getString("roomId") : "");
            return d;
        });
        s.route("/client/liveclass/video/record/update", c -> {
            JSONObject live = live(st, c, c.need("lcId"));
            JSONObject w = entry(st, "liveWatches", live.getString("lcId"), c.uid(), true);
            w.put("beats", w.getIntValue("beats") + 1);
            w.put("lastTime", st.now());
            return null;
        });

        // ---- the rooms: entering marks the student online; the member list is the teacher plus the class ----
        StubServer.Api attend = c -> {
            JSONObject live = live(st, c, c.need("lcId"));
            if (status(st, live) == 2) {
                throw new Fail(-2, "直播已结束");
            }
            String roomId = live.getString("roomId");
            entry(st, "liveRoomUsers", roomId, c.uid(), true).put("status", 0);
            JSONObject d = Store.pick(live, "roomId", "lcName", "lcId");
            d.put("groupId", "G" + roomId);
            d.put("userSig", Store.md5(c.uid() + ":" + roomId));
            return d;
        };
        s.route("/client/liveclass/attendclass", attend);
        s.route("/client/v2/liveclass/attendclass", attend);
        s.route("/client/liveclass/online/member/list", c -> users(st, live(st, c, c.need("lcId"))));
        s.route("/client/v2/liveclass/room/user-list", c -> {
            JSONObject live = room(st, c);
            JSONObject room = new JSONObject(true);
            room.put("isSilence", live.getIntValue("roomMuted"));
            room.put("status", status(st, live));
            room.put("startTime", live.getLongValue("beginTime"));
            JSONObject d = new JSONObject(true);
            d.put("roomInfo", room);
            d.put("userList", users(st, live));
            return d;
        });
        s.route("/client/v2/liveclass/room/user/update", c -> {
            JSONObject live = room(st, c);
            JSONObject change = JSON.parseObject(c.need("jsonStr"));
            change.keySet().retainAll(Arrays.asList("microphoneStatus", "cameraStatus"));
            entry(st, "liveRoomUsers", live.getString("roomId"), c.uid(), true).putAll(change);
            return null;
        });
        s.route("/client/liveclass/room/user/info", c -> {
            JSONObject live = room(st, c);
            JSONObject d = new JSONObject(true);
            d.put("room_speak", String.valueOf(live.getIntValue("roomMuted")));
            d.put("speak", entry(st, "liveRoomUsers", live.getString("roomId"), Integer.parseInt(c.need("uid")), false).getString("speak"));
            return d;
        });
    }

    // ---- helpers ----

    /** A live class of one of the caller's classes. */
    private static JSONObject live(Store st, Call c, String lcId) {
        JSONObject live = st.find("lives", "lcId", lcId);
        if (live == null || !st.isMember(c.uid(), live.getIntValue("courseId"))) {
            throw new Fail(-3, "直播课不存在");
        }
        return live;
    }

    private static JSONObject room(Store st, Call c) {
        JSONObject live = st.find("lives", "roomId", c.need("roomId"));
        return live(st, c, live == null ? "" : live.getString("lcId"));
    }

    /** 0 live now, 1 not begun, 2 ended: the codes the list, the pull stream and the rooms share. */
    private static int status(Store st, JSONObject live) {
        long begin = live.getLongValue("beginTime");
        long end = begin + live.getIntValue("duration") * 60000L;
        return end <= st.now() ? 2 : begin <= st.now() ? 0 : 1;
    }

    /** The record of one user in one room (or live): offline and not muted until a call changes it. */
    private static JSONObject entry(Store st, String list, String key, int uid, boolean keep) {
        List<JSONObject> found = st.where(list, o -> key.equals(o.getString("key")) && o.getIntValue("uid") == uid);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        o.put("uid", uid);
        o.put("status", 1);
        o.put("speak", "0");
        if (keep) {
            st.list(list).add(o);
        }
        return o;
    }

    /** Role 1 the teacher (online while the class runs), role 2 the class's students; status 0 is online. */
    private static JSONArray users(Store st, JSONObject live) {
        JSONArray out = new JSONArray();
        JSONObject teacher = new JSONObject(true);
        teacher.put("uid", live.getIntValue("teacherId"));
        teacher.put("realname", live.getString("teacherName"));
        teacher.put("role", 1);
        teacher.put("status", status(st, live) == 0 ? 0 : 1);
        out.add(teacher);
        for (JSONObject m : st.where("members", m -> m.getIntValue("courseId") == live.getIntValue("courseId") && m.getIntValue("approveStatus") == 2)) {
            JSONObject u = st.user(m.getIntValue("uid"));
            JSONObject o = Store.pick(u, "uid", "username", "realname", "headPhoto");
            o.put("role", 2);
            o.putAll(Store.pick(entry(st, "liveRoomUsers", live.getString("roomId"), u.getIntValue("uid"), false), "status", "microphoneStatus", "cameraStatus"));
            o.put("isSilence", live.getIntValue("roomMuted"));
            out.add(o);
        }
        return out;
    }
}
