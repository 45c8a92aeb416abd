/*
 * Part of the backend STAND-IN (see BackendServer): the family endpoints and their state, in memory.
 * Identity in a family: 1 leader, 2 deputy, 3 member; 0 means not in it. A user is in one family at most.
 *
 * /family/members        fid, type   -> {identity: the caller's identity in fid, list: members}; members
 *                                       sorted by identity, then by joining; type, when given, is an identity
 *                                       and keeps only members of it. Unknown fid: 60004.
 * /family/searchMembers  fid, keyword -> {list}: members whose nickname holds keyword, or whose uid is it.
 * /family/inviteUsers    tab          -> {list}: users in no family, the caller left out; tab 0: those online,
 *                                       tab 1: the newest registered first; at most 20.
 * /family/invite         uid          -> {content: the invite text}, checked in this order:
 *     no such user 10001; caller in no family 60001; caller without avatar 50202; caller without voice card
 *     or without real-person check 60000; invitee already in a family 60002; caller has sent
 *     DAILY_INVITES invites today 60003. Each invite that passes counts toward the caller's day.
 * Every endpoint needs a logged-in caller (40001).
 */
package com.zenlemex.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FamilyRoutes {
    public static final int DAILY_INVITES = 10;

    public static class Family {
        public final String fid, name;
        /** uid to identity, in joining order. */
        public final Map<String, Integer> members = new LinkedHashMap<>();

        Family(String fid, String name) {
            this.fid = fid;
            this.name = name;
        }
    }

    private final BackendServer server;
    public final Map<String, Family> families = new LinkedHashMap<>();
    private final Map<String, Integer> invitesToday = new HashMap<>();

    FamilyRoutes(BackendServer server) {
        this.server = server;
        server.route("/family/members", this::members);
        server.route("/family/searchMembers", this::search);
        server.route("/family/inviteUsers", this::inviteUsers);
        server.route("/family/invite", this::invite);
    }

    public synchronized Family addFamily(String fid, String name, String leaderUid) {
        Family f = new Family(fid, name);
        f.members.put(leaderUid, 1);
        families.put(fid, f);
        return f;
    }

    public synchronized void join(String fid, String uid, int identity) {
        families.get(fid).members.put(uid, identity);
    }

    private Family familyOf(String uid) {
        for (Family f : families.values()) {
            if (f.members.containsKey(uid)) {
                return f;
            }
        }
        return null;
    }

    private Family family(String fid) {
        Family f = families.get(fid);
        if (f == null) {
            throw new BackendServer.Fail(60004, "家族不存在");
        }
        return f;
    }

    private static Map<String, Object> user(BackendServer.User u, int identity) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("nickname", u.nickname);
        m.put("headPic", u.headPic);
        m.put("identity", identity);
        return m;
    }

    private List<Map<String, Object>> list(Family f, String type, String keyword) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(f.members.entrySet());
        entries.sort(Comparator.comparingInt(Map.Entry::getValue));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries) {
            BackendServer.User u = server.users.get(e.getKey());
            if ((type.isEmpty() || type.equals(String.valueOf(e.getValue())))
                    && (keyword == null || u.nickname.contains(keyword) || u.uid.equals(keyword))) {
                out.add(user(u, e.getValue()));
            }
        }
        return out;
    }

    private Object members(BackendServer.Call call) {
        BackendServer.User me = call.caller();
        Family f = family(call.param("fid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("identity", f.members.getOrDefault(me.uid, 0));
        data.put("list", list(f, call.param("type"), null));
        return data;
    }

    private Object search(BackendServer.Call call) {
        call.caller();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list(family(call.param("fid")), "", call.param("keyword")));
        return data;
    }

    private Object inviteUsers(BackendServer.Call call) {
        BackendServer.User me = call.caller();
        List<BackendServer.User> users = new ArrayList<>();
        for (BackendServer.User u : server.users.values()) {
            if (u != me && familyOf(u.uid) == null && (!"0".equals(call.param("tab")) || u.online)) {
                users.add(u);
            }
        }
        if ("1".equals(call.param("tab"))) {
            users.sort(Comparator.comparingLong((BackendServer.User u) -> u.regOrder).reversed());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (BackendServer.User u : users.subList(0, Math.min(20, users.size()))) {
            list.add(user(u, 0));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private Object invite(BackendServer.Call call) {
        BackendServer.User me = call.caller();
        BackendServer.User to = server.users.get(call.param("uid"));
        if (to == null) {
            throw new BackendServer.Fail(10001, "用户不存在");
        }
        Family f = familyOf(me.uid);
        if (f == null) {
            throw new BackendServer.Fail(60001, "你还没有加入家族");
        }
        if (me.headPic.isEmpty()) {
            throw new BackendServer.Fail(50202, "上传头像后才能邀请好友加入家族");
        }
        if (!me.voiceCard || !me.realPerson) {
            throw new BackendServer.Fail(60000, "完成声音名片和真人认证后才能邀请");
        }
        if (familyOf(to.uid) != null) {
            throw new BackendServer.Fail(60002, "对方已经加入了家族");
        }
        String key = me.uid + "@" + LocalDate.now();
        int sent = invitesToday.getOrDefault(key, 0);
        if (sent >= DAILY_INVITES) {
            throw new BackendServer.Fail(60003, "今天的邀请次数已用完");
        }
        invitesToday.put(key, sent + 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", me.nickname + "邀请你加入家族「" + f.name + "」，家族ID：" + f.fid);
        return data;
    }
}
