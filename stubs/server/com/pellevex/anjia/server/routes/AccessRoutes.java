/*
 * Stand-in for the app's servers: routes of the access part — community doors (Bluetooth unit doors and
 * gates, Wi-Fi doors, video-intercom doors), door passwords, door cards, visitors, door grants, and the
 * smart-lock server (locks, their users, passwords and unlock records, push messages, the lock station
 * on http://203.0.113.10:5050), ECC membership.
 * Tables of this part: "accessDevices" (a community's doors: communityNumber, accessName, accessType
 * 1 unit door / 3 gate, building, unit, bluetoothMac, accessNum; made with the community, see doorsOf),
 * "accessPasswords" (roomNumber, bluetoothMac, passwd), "accessCards" (cardNumber, chipNumber,
 * roomNumber, userName, status), "guests" (visitor requests of a room), "accessGrants", "lockUsers",
 * "unlockRecords", "lockMessages", "eccOrders".
 * Shared: "locks" (LocksDto fields, one row a user and lock: userName, bluetoothMac, lockName, ...; read
 * by HomeRoutes' reqSmartDevice), "rooms" and "roomBinds" (property part's, read here).
 * roomAccess(roomNumber) gives a room's communityAccessType, roomIndex and smartaccess doors, for the
 * room answers.
 */
package com.pellevex.anjia.server.routes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.server.Reply;
import com.pellevex.anjia.server.Request;
import com.pellevex.anjia.server.Router;
import com.pellevex.anjia.server.Routes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccessRoutes implements Routes {
    static final String ACCESS = "/intelligent/access/";

    @Override
    public void register(Router r) {
        r.on(ACCESS + "queryAccessUserPasswd.jhtml", this::roomPasswords);
        r.on(ACCESS + "modifyAccessUserPasswd.jhtml", this::setRoomPassword);
        r.on(ACCESS + "getMyAccessCard.jhtml", this::myCards);
        r.on(ACCESS + "getAccessCardInfo.jhtml", this::cardInfo);
        r.on(ACCESS + "authencateAccessCard.jhtml", this::authencateCard);
    }

    // ------------------------------------------------------------------ doors of a community

    /**
     * A community's doors, installed once: a gate, and a unit door for each building and unit of its
     * rooms. communityAccessType: 0 Bluetooth doors, 1 Wi-Fi doors, 2 video intercom (by community).
     */
    static synchronized List<JSONObject> doorsOf(String communityNumber) {
        List<JSONObject> doors = Store.find("accessDevices", d -> d.getString("communityNumber").equals(communityNumber));
        if (!doors.isEmpty() || communityNumber == null) {
            return doors;
        }
        int type = accessTypeOf(communityNumber);
        door(communityNumber, type, "小区大门", 3, null, null);
        List<String> seen = new ArrayList<>();
        for (JSONObject room : Store.find("rooms", x -> communityNumber.equals(x.getString("communityNumber")))) {
            String key = room.getString("building") + room.getString("unit");
            if (!seen.contains(key)) {
                seen.add(key);
                door(communityNumber, type, room.getString("building") + room.getString("unit") + "单元门", 1,
                        room.getString("building"), room.getString("unit"));
            }
        }
        return Store.find("accessDevices", d -> d.getString("communityNumber").equals(communityNumber));
    }

    static int accessTypeOf(String communityNumber) {
        return "C440300002".equals(communityNumber) ? 1 : "C440100001".equals(communityNumber) ? 2 : 0;
    }

    static void door(String communityNumber, int communityAccessType, String name, int accessType, String building, String unit) {
        JSONObject d = new JSONObject(true);
        long id = Store.nextId();
        d.put("id", id);
        d.put("communityNumber", communityNumber);
        d.put("communityAccessType", communityAccessType);
        d.put("accessName", name);
        d.put("accessType", accessType);
        d.put("accessNum", String.valueOf(id));
        d.put("accessNumber", String.valueOf(id));
        d.put("building", building == null ? "" : building);
        d.put("unit", unit == null ? "" : unit);
        // Bluetooth doors (and the Bluetooth card reader of intercom doors) have a MAC of their own
        d.put("bluetoothMac", String.format("A4:C1:38:%02X:%02X:%02X", (id >> 16) & 0xFF, (id >> 8) & 0xFF, id & 0xFF));
        d.put("authencateAccessType", accessType == 3 ? 0 : 1);
        Store.add("accessDevices", d);
    }

    /** The doors a room's residents use: the gate, and the unit door of the room's building and unit. */
    static List<JSONObject> doorsOfRoom(JSONObject room) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : doorsOf(room.getString("communityNumber"))) {
            if (d.getIntValue("accessType") == 3 || (d.getString("building").equals(room.getString("building"))
                    && d.getString("unit").equals(room.getString("unit")))) {
                out.add(d);
            }
        }
        return out;
    }

    /** Room index on the unit's door: the room's number within its unit, four digits ("101" → "0101"). */
    static String roomIndex(JSONObject room) {
        String digits = room.getString("room").replaceAll("\\D", "");
        while (digits.length() < 4) {
            digits = "0" + digits;
        }
        return digits;
    }

    static JSONObject roomOf(String roomNumber) {
        return roomNumber == null ? null : Store.first("rooms", r -> roomNumber.equals(r.getString("roomNumber")));
    }

    /** For the room answers: communityAccessType, roomIndex and the room's doors (smartaccess). */
    public static JSONObject roomAccess(String roomNumber) {
        JSONObject room = roomOf(roomNumber);
        JSONObject o = new JSONObject(true);
        if (room == null) {
            return o;
        }
        o.put("communityAccessType", accessTypeOf(room.getString("communityNumber")));
        o.put("roomIndex", roomIndex(room));
        o.put("smartaccess", doorsOfRoom(room));
        return o;
    }

    // ------------------------------------------------------------------ door passwords

    /** The room's unit doors with the password set on each (passList). */
    Object roomPasswords(Request req) {
        JSONObject room = roomOf(req.param("roomNumber"));
        if (room == null || !room.getString("communityNumber").equals(req.param("communityNumber"))) {
            return Reply.fail(201, "未找到该房间");
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : doorsOfRoom(room)) {
            if (d.getIntValue("accessType") != 1) {
                continue;
            }
            JSONObject p = new JSONObject(true);
            p.put("communityNumber", room.getString("communityNumber"));
            p.put("bluetoothMac", d.getString("bluetoothMac"));
            p.put("accessType", 1);
            p.put("roomNumber", room.getString("roomNumber"));
            p.put("roomIndex", roomIndex(room));
            p.put("building", room.getString("building"));
            p.put("unit", room.getString("unit"));
            p.put("floor", room.getString("floor"));
            p.put("room", room.getString("room"));
            p.put("accessName", d.getString("accessName"));
            p.put("accessNum", d.getLongValue("id"));
            JSONObject set = Store.first("accessPasswords", x -> room.getString("roomNumber").equals(x.getString("roomNumber"))
                    && d.getString("bluetoothMac").equals(x.getString("bluetoothMac")));
            if (set != null) {
                p.put("passwd", set.getString("passwd"));
                p.put("setPassDate", set.getString("setPassDate"));
                p.put("setPassUserName", set.getString("userName"));
            }
            list.add(p);
        }
        JSONObject d = new JSONObject();
        d.put("passList", list);
        return Reply.ok(d);
    }

    /** The door took the password over Bluetooth; the server keeps it for the room's list. */
    Object setRoomPassword(Request req) {
        String roomNumber = req.param("roomNumber");
        String mac = req.param("mac");
        String pwd = req.param("passWord");
        if (Users.of(req) == null) {
            return Reply.fail(10002, "请先登录");
        }
        if (roomOf(roomNumber) == null || mac == null || pwd == null || !pwd.matches("\\d{6}")) {
            return Reply.fail(201, "参数错误");
        }
        Store.remove("accessPasswords", x -> roomNumber.equals(x.getString("roomNumber")) && mac.equals(x.getString("bluetoothMac")));
        JSONObject p = new JSONObject(true);
        p.put("roomNumber", roomNumber);
        p.put("bluetoothMac", mac);
        p.put("passwd", pwd);
        p.put("userName", req.param("userName"));
        p.put("setPassDate", now());
        Store.add("accessPasswords", p);
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ door cards (Bluetooth and intercom doors)

    /** The office hands a card to a room's resident; the resident authenticates it in the app. */
    public static JSONObject issueCard(String roomNumber, String cardNum) {
        JSONObject c = new JSONObject(true);
        c.put("cardNum", cardNum);
        c.put("roomNumber", roomNumber);
        c.put("issued", true);
        return Store.add("accessCards", c);
    }

    /** A card by its number, or by the number's last digits as the user types them. */
    static JSONObject card(String cardNum, String roomNumber) {
        if (cardNum == null || cardNum.isEmpty()) {
            return null;
        }
        return Store.first("accessCards", c -> c.getString("cardNum").endsWith(cardNum)
                && (roomNumber == null || roomNumber.equals(c.getString("roomNumber"))));
    }

    /** The room's authenticated cards of one kind (authencateType Bluetooth or Internet). */
    Object myCards(Request req) {
        String roomNumber = req.param("roomNumber");
        String type = req.param("authencateType");
        List<JSONObject> cards = Store.find("accessCards", c -> c.getString("chipNum") != null
                && c.getString("roomNumber").equals(roomNumber) && c.getString("authencateType").equals(type));
        JSONArray list = new JSONArray();
        for (JSONObject c : cards) {
            JSONObject o = new JSONObject(true);
            JSONObject room = roomOf(roomNumber);
            JSONObject community = room == null ? null : Store.first("communities", x -> room.getString("communityNumber").equals(x.getString("communityNumber")));
            o.put("communityName", community == null ? "" : community.getString("communityName"));
            for (String k : new String[]{"cardNum", "chipNum", "roomNumber", "realName", "userName", "status", "endDate", "createDate"}) {
                o.put(k, c.get(k));
            }
            list.add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("accessCards", list);
        d.put("verifiedAccessCardTotal", Store.find("accessCards", c -> roomNumber != null && roomNumber.equals(c.getString("roomNumber"))).size());
        d.put("verifiedAccessCardCount", cards.size());
        return Reply.ok(d);
    }

    /** A card handed out and not yet authenticated, by the last digits of its number. */
    Object cardInfo(Request req) {
        JSONObject c = Store.first("accessCards", x -> x.getString("chipNum") == null
                && req.param("cardNum") != null && req.param("cardNum").length() >= 3 && x.getString("cardNum").endsWith(req.param("cardNum")));
        if (c == null) {
            return Reply.fail(201, "未找到该门禁卡，请核对卡号");
        }
        return Reply.ok(null);
    }

    /**
     * GET: the validity the door writes onto the card. POST: the door took the card (authenticate),
     * reported it lost (status REPORT_LOST) or took it again (authencateStatus Active).
     */
    Object authencateCard(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return Reply.fail(10002, "请先登录");
        }
        String roomNumber = req.param("roomNumber");
        if ("GET".equals(req.method)) {
            JSONObject c = "Active".equals(req.param("authencateStatus")) ? card(req.param("cardNum"), null)
                    : card(req.param("cardNum"), roomNumber);
            if (c == null) {
                return Reply.fail(201, "该门禁卡不属于此房间");
            }
            JSONObject d = new JSONObject();
            d.put("endDate", "2099-12-31");
            return Reply.ok(d);
        }
        if ("REPORT_LOST".equals(req.param("status"))) {
            JSONObject c = Store.first("accessCards", x -> req.param("chipNum") != null && req.param("chipNum").equals(x.getString("chipNum")));
            if (c == null) {
                return Reply.fail(201, "未找到该门禁卡");
            }
            c.put("status", 1);
            return Reply.ok(null);
        }
        String chip = req.param("chipNum");
        if (chip == null || chip.isEmpty()) {
            return Reply.fail(201, "未读到门禁卡芯片号");
        }
        if ("Active".equals(req.param("authencateStatus"))) {
            JSONObject c = Store.first("accessCards", x -> chip.equals(x.getString("chipNum")));
            if (c == null) {
                return Reply.fail(201, "未找到该门禁卡");
            }
            c.put("status", 0);
            return Reply.ok(null);
        }
        JSONObject c = card(req.param("cardNum"), roomNumber);
        if (c == null) {
            return Reply.fail(201, "该门禁卡不属于此房间");
        }
        if (c.getString("chipNum") != null && !chip.equals(c.getString("chipNum"))) {
            return Reply.fail(202, "该门禁卡已被认证");
        }
        c.put("chipNum", chip);
        c.put("bluetoothMac", req.param("bluetoothMac"));
        c.put("boundNumber", req.param("boundNumber"));
        c.put("authencateType", req.param("authencateType"));
        c.put("userName", user.getString("userName"));
        c.put("realName", user.getString("realName"));
        c.put("status", 0);
        c.put("endDate", day("2099-12-31"));
        c.put("createDate", System.currentTimeMillis());
        return Reply.ok(null);
    }

    static long day(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
