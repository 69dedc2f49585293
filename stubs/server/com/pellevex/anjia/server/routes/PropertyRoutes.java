/*
 * Stand-in for the app's servers: routes of the property part — cities and communities, rooms (bind,
 * unbind, the property office's and the householder's review), property bills, their orders and agent
 * payment, the property service desk (repairs, complaints, notices and their comments), traffic-violation
 * handling orders, parking lots with bookings and temporary-parking fees, monthly rent and gift records.
 * Tables of this part: "communities" (the community directory the property offices keep, with their
 * buildings and rooms), "roomBinds" (userName, communityNumber, roomNumber, boundNumber, userType,
 * status 0 in review / 1 passed / 2 refused / 3 uploaded by the office, not yet confirmed), "propertyBills",
 * "payOrders" (outTradeNo, userName, kind, totalFee, paid, refs), "repairs", "complaints", "notices",
 * "noticeReplies", "violations" (a car's open violations, the traffic office's data), "violationOrders",
 * "parkingLots", "parkOrders", "parkRates" (monthly rent of a car in a community), "parkRateOrders",
 * "giftExchanges", "propertyFeeRooms" (userName, roomNumber: the rooms on the older property-fee screen).
 * Shared: "propertyFees" (one row a user and community with unpaid bills, read by HomeRoutes'
 * reqSmartDevice), "cars" (License_plate_number, user_name), wallet balance in the "users" row
 * ("balance", yuan), "walletPayments" (CoreRoutes' wallet pay and Alipay's and WeChat's notices: an order
 * of "payOrders" or a booking of "parkOrders" with a row there is paid), "parkRates" and "parkRateOrders" (CarRoutes' monthly rent), "tempParkings" (CarRoutes': the
 * stays of the user's cars that the order centre lists). The property offices' own desk (uploading a room, reviewing a binding, issuing a
 * bill, posting a notice) has no app screen: the static methods under "office" do it.
 */
package com.pellevex.anjia.server.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.server.Reply;
import com.pellevex.anjia.server.Request;
import com.pellevex.anjia.server.Router;
import com.pellevex.anjia.server.Routes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PropertyRoutes implements Routes {
    static final String PROPERTY = "/propertyMgr/roomMgr/";
    static final String BILLS = "/propertyMgr/billMgr/";
    static final String VIOLATION = "/trafficViolation/user/";
    static final String EPARK = "/eparking/";
    /** the property service desk, as the app writes its paths (with the double slash) */
    static final String DESK = "/arf-property//api/";
    /** the older property-fee screens (carsebright.pay.PropertyFeeActivity, PayPropertyFeeActivity): months paid ahead for a room */
    static final String OLD_FEE = "/Backstage/propretyInfor/";

    @Override
    public void register(Router r) {
        seedDirectory();
        r.on(PROPERTY + "searchCommunities.jhtml", this::searchCommunities);
        r.on(PROPERTY + "getRoomsByCommunity.jhtml", this::roomsByCommunity);
        r.on(PROPERTY + "bindRoom.jhtml", this::bindRoom);
        r.on(PROPERTY + "getMyRooms.jhtml", this::myRooms);
        r.on(PROPERTY + "unbindRoom.jhtml", this::unbindRoom);
        r.on(PROPERTY + "confirmRoomInfo.jhtml", this::confirmRoomInfo);
        r.on(PROPERTY + "confirmBindTenement.jhtml", this::confirmBindTenement);
        r.on(BILLS + "getBills.jhtml", this::bills);
        r.on(BILLS + "genBillsOrder.jhtml", this::billsOrder);
        r.on(BILLS + "sendAgentPay.jhtml", this::sendAgentPay);
        r.on(DESK + "axdUser/reqCommunity.do", this::myCommunities);
        r.on(DESK + "axdUser/getTemplateInfo", this::templates);
        r.on(DESK + "propertyFee/findUserRoom.do", this::userRooms);
        r.on(DESK + "repair/findrepair.do", this::repairs);
        r.on(DESK + "repair/addrepair.do", this::addRepair);
        r.on(DESK + "repair/findrepairdetail.do", this::repairDetail);
        r.on(DESK + "repair/remindAdmin.do", this::remindRepair);
        r.on(DESK + "Complaint/findComplaint.do", this::complaints);
        r.on(DESK + "Complaint/addComplaintInfo.do", this::addComplaint);
        r.on(DESK + "Complaint/findComplaintDetails.do", this::complaintDetail);
        r.on(DESK + "Complaint/replycomplanint.do", this::replyComplaint);
        r.on(DESK + "Complaint/operationComplaint.do", this::operateComplaint);
        r.on(DESK + "notice/findNotice.do", this::notices);
        r.on(DESK + "notice/findNoticeDetails.do", this::noticeDetail);
        r.on(DESK + "notice/goNoticeDetails.do", this::noticePage);
        r.on(DESK + "notice/findNoticereply.do", this::noticeReplies);
        r.on(DESK + "notice/replyNotice.do", this::replyNotice);
        r.on(VIOLATION + "getLicenseViolations.jhtml", this::carViolations);
        r.on(VIOLATION + "getLicenseViolationDetails.jhtml", this::violationDetails);
        r.on(VIOLATION + "addLicenseOrVerification.jhtml", this::verifyCar);
        r.on(VIOLATION + "searchBusiness.jhtml", this::servicePoints);
        r.on(VIOLATION + "genViolationOrder.jhtml", this::violationOrder);
        r.on(VIOLATION + "findOrders.jhtml", this::violationOrders);
        r.on(VIOLATION + "cancelOrder.jhtml", this::cancelViolationOrder);
        r.on(VIOLATION + "confirmAdditionService.jhtml", this::additionService);
        r.on(VIOLATION + "complaintOrder.jhtml", this::appealViolationOrder);
        r.on("api.service.example/paymentCallbackGateway/walletAccountCallback.jhtml", req -> walletPay(req, null));
        r.on(EPARK + "reqParkingRealStatus.jhtml", this::parkingLots);
        r.on(EPARK + "parkFee.jhtml", this::parkingFee);
        r.on(EPARK + "bookBerth.jhtml", this::bookBerth);
        r.on(EPARK + "parkingOrderPayment.jhtml", this::payBooking);
        r.on(EPARK + "myOrderList.jhtml", this::bookingList);
        r.on(EPARK + "myStopRecords.jhtml", this::parkingRecords);
        r.on(EPARK + "orderCancel.jhtml", this::cancelBooking);
        r.on("/Backstage/parkRate/reqParkRateRecord.jhtml", this::monthlyRents);
        r.on("/Backstage/parkRate/reqParkRateOrderRecord.jhtml", this::monthlyRentRecords);
        r.on("/paymentCallbackGateway/queryPaidResult.jhtml", this::paidResult);
        r.on("/present/gift/findGiftExchangeRecord.jhtml", this::giftExchanges);
        r.on("/present/gift/confirmReceipt.jhtml", this::confirmReceipt);
        r.on("/present/gift/goGiftExchangeHtml.jhtml", this::giftPage);
        r.on(OLD_FEE + "getUserCommunity.jhtml", this::feeRooms);
        r.on(OLD_FEE + "getBuildingNumber.jhtml", req -> feeChoices(req, "building"));
        r.on(OLD_FEE + "getfloorNumber.jhtml", req -> feeChoices(req, "floor"));
        r.on(OLD_FEE + "getHouseNmuber.jhtml", req -> feeChoices(req, "room"));
        r.on(OLD_FEE + "addUserPropretyInforRecord.jhtml", this::addFeeRoom);
        r.on(OLD_FEE + "deleteUserPropretyInforRecord.jhtml", this::deleteFeeRoom);
        r.on(OLD_FEE + "propretyInfoOrderRecord.jhtml", this::feeMonthsOrder);
        r.on("/Backstage/paymentSeting/getScret.jhtml", this::communityPayKeys);
    }

    static JSONObject envelope(int code, String msg, Object extrDatas) {
        return Reply.envelope(code, msg, extrDatas);
    }

    static JSONObject ok(Object extrDatas) {
        return envelope(200, "操作成功", extrDatas);
    }

    static JSONObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    // ------------------------------------------------------------------ communities and rooms

    /** The community directory: two cities, three communities with a few rooms each (once per JVM). */
    static synchronized void seedDirectory() {
        if (!Store.table("communities").isEmpty()) {
            return;
        }
        community("440300", "深圳市", "4403000001", "安家花园", "0755-80000001", 22.5431, 114.0579,
                new String[]{"1栋", "2栋"}, new String[]{"1单元", "无"}, new String[]{"1层", "2层", "3层"}, new String[]{"01", "02", "03"});
        community("440300", "深圳市", "4403000002", "安家名苑", "0755-80000002", 22.6000, 114.1200,
                new String[]{"A座"}, new String[]{"无"}, new String[]{"8层"}, new String[]{"01", "02"});
        community("440100", "广州市", "4401000001", "安家雅居", "020-80000003", 23.1291, 113.2644,
                new String[]{"3栋"}, new String[]{"2单元"}, new String[]{"5层"}, new String[]{"01"});
        parkingLot("P1001", "安家花园停车场", "深圳市福田区安家花园地下一层", 22.5432, 114.0581, 500, "30", "500", "5元/小时");
        parkingLot("P1002", "安家名苑停车场", "深圳市福田区安家名苑", 22.6001, 114.1201, 0, "60", "0", "4元/小时");
        servicePoint("101", "安家车务福田服务点", "深圳市福田区深南大道1号", "0755-81000001", 22.5400, 114.0500);
        servicePoint("102", "安家车务南山服务点", "深圳市南山区科技园2号", "0755-81000002", 22.5300, 113.9300);
    }

    /** bookFee and orderAccountLower (the wallet a booking needs) in fen, maxTimeLimit in minutes. */
    static void parkingLot(String id, String name, String address, double lat, double lng, int bookFee,
                           String maxTimeLimit, String orderAccountLower, String feeday) {
        JSONObject l = new JSONObject(true);
        l.put("parkingId", id);
        l.put("parkingName", name);
        l.put("address", address);
        l.put("latiude", lat);
        l.put("longitude", lng);
        l.put("sheduled", 0);
        l.put("isReservation", 1);
        l.put("bookFee", bookFee);
        l.put("maxTimeLimit", maxTimeLimit);
        l.put("orderAccountLower", orderAccountLower);
        l.put("allparking", "200");
        l.put("feeday", feeday);
        Store.add("parkingLots", l);
    }

    static void servicePoint(String number, String name, String address, String phone, double lat, double lng) {
        JSONObject b = new JSONObject(true);
        b.put("businessNum", number);
        b.put("businessName", name);
        b.put("address", address);
        b.put("phone", phone);
        b.put("lat", lat);
        b.put("lng", lng);
        Store.add("servicePoints", b);
    }

    public static void community(String cityNo, String cityName, String number, String name, String phone,
                          double lat, double lng, String[] buildings, String[] units, String[] floors, String[] rooms) {
        JSONObject c = new JSONObject(true);
        c.put("cityNo", cityNo);
        c.put("cityName", cityName);
        c.put("communityNumber", number);
        c.put("communityName", name);
        c.put("propertyOfficePhone", phone);
        c.put("lat", lat);
        c.put("lng", lng);
        Store.add("communities", c);
        for (int b = 0; b < buildings.length; b++) {
            String unit = units[Math.min(b, units.length - 1)];
            for (String floor : floors) {
                for (String room : rooms) {
                    JSONObject r = new JSONObject(true);
                    r.put("communityNumber", number);
                    r.put("building", buildings[b]);
                    r.put("unit", unit);
                    r.put("floor", floor);
                    r.put("room", floor.replace("层", "") + room);
                    r.put("roomNumber", number + "-" + (b + 1) + "-" + floor.replace("层", "") + room);
                    r.put("acreage", 89.5);
                    Store.add("rooms", r);
                }
            }
        }
    }

    static JSONObject communityOf(String number) {
        return Store.first("communities", c -> c.getString("communityNumber").equals(number));
    }

    static JSONObject roomOf(String roomNumber) {
        return Store.first("rooms", r -> r.getString("roomNumber").equals(roomNumber));
    }

    /**
     * Three lists: near the geo point (within 5 km), recommended (the city's: cityNo, or else the city of
     * the nearest community), matching the keyword (all of the city's without one).
     */
    Object searchCommunities(Request req) {
        String cityNo = req.param("cityNo");
        String keyword = req.param("keyword");
        String geo = req.param("geo");
        List<JSONObject> near = new ArrayList<>();
        if (geo != null && geo.contains(",")) {
            String[] ll = geo.split(",");
            double lat = Double.parseDouble(ll[0]);
            double lng = Double.parseDouble(ll[1]);
            double nearest = Double.MAX_VALUE;
            for (JSONObject c : Store.table("communities")) {
                double km = km(lat, lng, c.getDoubleValue("lat"), c.getDoubleValue("lng"));
                if (km < 5) {
                    near.add(brief(c));
                }
                if ((cityNo == null || cityNo.isEmpty()) && km < Math.min(nearest, 50)) {
                    nearest = km;
                    req.params.put("cityNo", c.getString("cityNo"));
                }
            }
            cityNo = req.param("cityNo");
        }
        List<JSONObject> recommend = new ArrayList<>();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : Store.table("communities")) {
            boolean inCity = cityNo == null || cityNo.isEmpty() || cityNo.equals(c.getString("cityNo"));
            if (inCity && cityNo != null && !cityNo.isEmpty()) {
                recommend.add(brief(c));
            }
            // without a keyword the search answers the whole city (the city's community list asks so)
            if (inCity && (keyword == null || keyword.isEmpty() ? cityNo != null && !cityNo.isEmpty()
                    : c.getString("communityName").contains(keyword))) {
                found.add(brief(c));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("locationCommunities", near);
        d.put("recommendCommunities", recommend);
        d.put("searchCommunities", found);
        return ok(d);
    }

    static JSONObject brief(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("communityNumber", c.getString("communityNumber"));
        o.put("communityName", c.getString("communityName"));
        o.put("propertyOfficePhone", c.getString("propertyOfficePhone"));
        o.put("cityNo", c.getString("cityNo"));
        return o;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** buildings → units → floors → rooms, as the picker reads them. */
    Object roomsByCommunity(Request req) {
        String number = req.param("communityNumber");
        if (number == null || communityOf(number) == null) {
            return fail(1001, "小区不存在");
        }
        JSONArray buildings = new JSONArray();
        for (JSONObject r : Store.find("rooms", x -> number.equals(x.getString("communityNumber")))) {
            JSONObject b = child(buildings, "building", r.getString("building"), "units");
            if (r.getString("unit") == null) {
                b.remove("units"); // rooms entered with no unit: their building comes without a unit list
                continue;
            }
            JSONObject u = child(b.getJSONArray("units"), "unit", r.getString("unit"), "floors");
            JSONObject f = child(u.getJSONArray("floors"), "floor", r.getString("floor"), "rooms");
            JSONObject room = new JSONObject(true);
            room.put("room", r.getString("room"));
            room.put("roomNumber", r.getString("roomNumber"));
            JSONObject holder = householder(r.getString("roomNumber"));
            room.put("houseHoldUserName", holder == null ? null : holder.getString("userName"));
            f.getJSONArray("rooms").add(room);
        }
        JSONObject d = new JSONObject();
        d.put("buildings", buildings);
        return ok(d);
    }

    static JSONObject child(JSONArray list, String key, String value, String childKey) {
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        o.put(childKey, new JSONArray());
        list.add(o);
        return o;
    }

    /** The passed householder binding of a room, if any. */
    static JSONObject householder(String roomNumber) {
        return Store.first("roomBinds", b -> roomNumber.equals(b.getString("roomNumber"))
                && b.getIntValue("householder") == 1 && b.getIntValue("status") == 1);
    }

    /**
     * A binding: with Property_Audit it waits for the property office (status 0); with Owner_Audit the
     * householder's phone and the SMS code sent to it (asked for with no code) are checked, then it waits for the householder.
     */
    Object bindRoom(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String roomNumber = req.param("roomNumber");
        JSONObject room = roomNumber == null ? null : roomOf(roomNumber);
        if (room == null || !room.getString("communityNumber").equals(req.param("communityNumber"))) {
            return fail(1001, "房间不存在");
        }
        String realName = req.param("realName");
        if (realName == null || realName.isEmpty()) {
            return fail(1002, "请填写姓名");
        }
        String userName = user.getString("userName");
        JSONObject mine = Store.first("roomBinds", b -> userName.equals(b.getString("userName"))
                && roomNumber.equals(b.getString("roomNumber")) && b.getIntValue("status") != 2);
        // 提交物业审核 (no boundNumber) hands the user's own binding that waits for review to the property office
        boolean toOffice = mine != null && mine.getIntValue("status") == 0 && "Property_Audit".equals(req.param("auditorType"));
        if (mine != null && !toOffice && !mine.getString("boundNumber").equals(req.param("boundNumber"))) {
            return fail(1004, "您已绑定过该房间");
        }
        JSONObject holder = householder(roomNumber);
        boolean ownerAudit = "Owner_Audit".equals(req.param("auditorType"));
        if (ownerAudit) {
            if (holder == null) {
                return fail(1011, "该房间还没有业主");
            }
            String shortMobile = req.param("houseHolderShortMobile");
            if (shortMobile == null || !holder.getString("userName").endsWith(shortMobile)) {
                return fail(1009, "业主手机号不正确");
            }
            if (req.param("verificationCode") == null) {   // asks for the code: it goes to the householder
                HomeRoutes.issue(holder.getString("userName"), "bindRoom");   // 4 digits, as the code field takes
                return ok(new JSONObject());
            }
            switch (com.pellevex.anjia.server.SmsCodes.check(holder.getString("userName"), req.param("verificationCode"))) {
                case OK:
                    break;
                case EXPIRED:
                    return fail(10001, "验证码已过期");
                default:
                    return fail(10003, "验证码错误");
            }
        }
        JSONObject b = mine != null ? mine : new JSONObject(true);
        b.put("userName", userName);
        b.put("realName", realName);
        b.put("phone", req.param("phone", userName));
        b.put("communityNumber", room.getString("communityNumber"));
        b.put("roomNumber", roomNumber);
        b.put("householder", ownerAudit || holder != null ? 0 : 1);
        b.put("status", 0);
        b.put("propertyAudit", ownerAudit ? 0 : 1);   // kept as the room and member rows read it: 1 the office reviews
        b.put("bindHouseholderAudit", ownerAudit ? 0 : 1);
        b.put("sponsor", userName);
        b.put("boundDate", System.currentTimeMillis());
        if (mine == null) {
            b.put("boundNumber", "B" + Store.nextId());
            Store.add("roomBinds", b);
        }
        JSONObject d = new JSONObject(true);
        d.put("boundNumber", b.getString("boundNumber"));
        d.put("bindHouseholderAudit", b.getIntValue("bindHouseholderAudit"));
        d.put("propertyAudit", 1 - b.getIntValue("propertyAudit"));   // the reply's: 0 while the office's review is to come
        d.put("householderAuditCount", Store.find("roomBinds", x -> roomNumber.equals(x.getString("roomNumber"))
                && x.getIntValue("householder") == 1 && x.getIntValue("status") == 1).size());
        return ok(d);
    }

    /**
     * The user's rooms in the three shapes the app reads from this one path: "rooms" (householder rooms,
     * or every room for ver 4.0), "myTenements" (rooms where the user is a member or tenant) and the counts.
     */
    Object myRooms(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String userName = user.getString("userName");
        boolean v4 = "4.0".equals(req.param("ver"));
        List<JSONObject> binds = Store.find("roomBinds", b -> userName.equals(b.getString("userName")) && b.getIntValue("status") != 2);
        JSONArray rooms = new JSONArray();
        JSONArray tenements = new JSONArray();
        int refused = Store.find("roomBinds", b -> userName.equals(b.getString("userName")) && b.getIntValue("status") == 2).size();
        for (JSONObject b : binds) {
            JSONObject r = roomRow(b, v4);
            JSONArray others = new JSONArray();
            for (JSONObject o : Store.find("roomBinds", x -> b.getString("roomNumber").equals(x.getString("roomNumber"))
                    && !userName.equals(x.getString("userName")) && x.getIntValue("status") != 2)) {
                others.add(roomRow(o, v4));
            }
            r.put("otherTenements", others);
            JSONArray subUsers = new JSONArray();
            if (v4) {
                // the 4.0 room page (HouseAndEntranceGuardAdapter) shows the state of its first sub-user: the user himself (userType -1)
                JSONObject me = roomRow(b, true);
                me.put("userType", -1);
                subUsers.add(me);
            }
            subUsers.addAll(others);
            r.put("subUserList", subUsers.toJSONString());
            if (v4 || b.getIntValue("householder") == 1) {
                rooms.add(r);
            } else {
                tenements.add(r);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("rooms", rooms);
        d.put("myTenements", tenements);
        d.put("managedRooms", new JSONArray());
        d.put("isNewRequestFirst", binds.isEmpty());
        d.put("refuseCount", refused);
        d.put("maxTenementsCount", 5);
        d.put("passCount", (int) binds.stream().filter(b -> b.getIntValue("status") == 1).count());
        d.put("unverifiedAccessCard", 0);
        d.put("verifiedAccessCardTotal", 0);
        return ok(d);
    }

    static JSONObject roomRow(JSONObject b, boolean v4) {
        JSONObject room = roomOf(b.getString("roomNumber"));
        JSONObject c = communityOf(b.getString("communityNumber"));
        JSONObject holder = householder(b.getString("roomNumber"));
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"building", "unit", "floor", "room", "roomNumber", "acreage"}) {
            r.put(k, room.get(k));
        }
        r.put("communityNumber", c.getString("communityNumber"));
        r.put("communityName", c.getString("communityName"));
        r.put("propertyOfficePhone", c.getString("propertyOfficePhone"));
        r.put("propertyNumber", "P" + c.getString("communityNumber"));
        r.put("boundNumber", b.getString("boundNumber"));
        r.put("userName", b.getString("userName"));
        r.put("realName", b.getString("realName"));
        r.put("status", b.getIntValue("status") == 3 ? 0 : b.getIntValue("status"));
        r.put("propertyAudit", b.getIntValue("propertyAudit"));
        r.put("propertyUpload", b.getIntValue("status") == 3 ? 1 : 0);
        r.put("bindHouseholderAudit", b.getIntValue("bindHouseholderAudit"));
        r.put("householdReview", holder == null ? 1 : 0);
        r.put("userType", b.getIntValue("householder") == 1 ? (v4 ? -1 : 2) : 1);
        r.put("houseHolder", holder == null ? b.getString("realName") : holder.getString("realName"));
        r.put("houseHolder_phone", holder == null ? b.getString("userName") : holder.getString("userName"));
        r.put("houseHolderPhone", r.getString("houseHolder_phone"));
        r.put("sponsor", b.getString("sponsor"));
        r.put("boundDate", b.getLongValue("boundDate"));
        r.put("boundType", b.getIntValue("uploaded"));
        r.put("billingPeriod", 0);
        r.put("chargeType", 0);
        r.put("roomType", 0);
        // the room's doors, as the access part keeps them
        JSONObject access = AccessRoutes.roomAccess(b.getString("roomNumber"));
        r.put("communityAccessType", access.get("communityAccessType"));
        r.put("roomIndex", access.get("roomIndex"));
        r.put("accessList", access.get("smartaccess") == null ? null : JSON.toJSONString(access.get("smartaccess")));
        for (String k : new String[]{"receiveVisit", "inviteVisit", "accessCard", "accessPass", "visualAccessPass", "accessDevices"}) {
            r.put(k, access.get("smartaccess") == null ? -1 : 0);   // the door services the room's doors give (0 on, -1 none)
        }
        return r;
    }

    static JSONObject bindOf(Request req) {
        String boundNumber = req.param("boundNumber");
        return boundNumber == null ? null : Store.first("roomBinds", b -> boundNumber.equals(b.getString("boundNumber")));
    }

    /** The user leaves a room; a householder removes a member of the room. */
    Object unbindRoom(Request req) {
        JSONObject user = Users.of(req);
        JSONObject b = bindOf(req);
        if (user == null || b == null) {
            return fail(1001, "绑定关系不存在");
        }
        String userName = user.getString("userName");
        JSONObject holder = householder(b.getString("roomNumber"));
        if (!userName.equals(b.getString("userName")) && (holder == null || !userName.equals(holder.getString("userName")))) {
            return fail(1002, "无权解除该绑定");
        }
        Store.table("roomBinds").remove(b);
        refreshFees(b.getString("userName"));
        return envelope(200, "解绑成功", null);
    }

    /** The user confirms a room the property office uploaded for the user's phone. */
    Object confirmRoomInfo(Request req) {
        JSONObject user = Users.of(req);
        JSONObject b = bindOf(req);
        if (user == null || b == null || !user.getString("userName").equals(b.getString("userName"))) {
            return fail(1001, "房间信息不存在");
        }
        if (b.getIntValue("status") != 3) {
            return fail(1002, "房间信息已确认");
        }
        b.put("status", 1);
        refreshFees(b.getString("userName"));
        return envelope(200, "确认成功", null);
    }

    /** The householder passes (status 1) or refuses (2) a binding to the householder's room. */
    Object confirmBindTenement(Request req) {
        JSONObject user = Users.of(req);
        JSONObject b = bindOf(req);
        if (user == null || b == null) {
            return fail(1001, "申请不存在");
        }
        JSONObject holder = householder(b.getString("roomNumber"));
        if (holder == null || !user.getString("userName").equals(holder.getString("userName"))) {
            return fail(1002, "只有业主可以审核");
        }
        if (b.getIntValue("status") != 0) {
            return fail(1003, "该申请已处理");
        }
        b.put("status", "1".equals(req.param("status")) ? 1 : 2);
        b.put("bindHouseholderAudit", 1);
        b.put("userType", req.param("type"));
        refreshFees(b.getString("userName"));
        return ok(null);
    }

    // ------------------------------------------------------------------ bills

    static List<JSONObject> passedRooms(String userName) {
        return Store.find("roomBinds", b -> userName.equals(b.getString("userName")) && b.getIntValue("status") == 1);
    }

    static boolean billOf(JSONObject bill, String userName) {
        if (userName.equals(bill.getString("agentUserName"))) {
            return true;
        }
        for (JSONObject b : passedRooms(userName)) {
            if (b.getString("roomNumber").equals(bill.getString("roomNumber"))) {
                return true;
            }
        }
        return false;
    }

    /** Unpaid bills of the user's passed rooms and those sent to the user; "History": paid ones, by page. */
    Object bills(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String userName = user.getString("userName");
        if (passedRooms(userName).isEmpty() && Store.first("propertyBills", x -> userName.equals(x.getString("agentUserName"))) == null) {
            JSONObject d = new JSONObject();
            d.put("unconfirmedRoomCount", Store.find("roomBinds", b -> userName.equals(b.getString("userName"))
                    && b.getIntValue("status") == 3).size());
            return envelope(1001, "用户未绑定房间或房间未验证", d);
        }
        settle();
        boolean history = "History".equals(req.param("type"));
        List<JSONObject> mine = Store.find("propertyBills", x -> billOf(x, userName) && (x.getIntValue("payStatus") == 1) == history);
        if (history) {
            int size = req.intParam("pageSize", 10);
            int from = (req.intParam("pageNo", 1) - 1) * size;
            mine = mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
        }
        JSONArray out = new JSONArray();
        for (JSONObject bill : mine) {
            JSONObject o = bill.clone();
            o.put("agentFlag", bill.getString("agentUserName") == null ? 0 : 1);
            out.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("bills", out);
        return ok(d);
    }

    static BigDecimal billTotal(JSONObject bill) {
        BigDecimal sum = bill.getBigDecimal("totalFee");
        JSONArray other = JSON.parseArray(bill.getString("otherFee"));
        if (other != null) {
            for (int i = 0; i < other.size(); i++) {
                sum = sum.add(new BigDecimal(other.getJSONObject(i).getString("fee")));
            }
        }
        return sum;
    }

    List<JSONObject> billsOf(Request req, String userName) {
        String nos = req.param("billNos");
        List<JSONObject> out = new ArrayList<>();
        if (nos == null || nos.isEmpty()) {
            return out;
        }
        for (String no : nos.split(",")) {
            JSONObject bill = Store.first("propertyBills", x -> no.equals(x.getString("billNo")));
            if (bill == null || !billOf(bill, userName)) {
                return null;
            }
            out.add(bill);
        }
        return out;
    }

    /** An order for the chosen unpaid bills; paying it (wallet or a payment callback) marks them paid. */
    Object billsOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        List<JSONObject> chosen = billsOf(req, user.getString("userName"));
        if (chosen == null || chosen.isEmpty()) {
            return fail(1001, "账单不存在");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject bill : chosen) {
            if (bill.getIntValue("payStatus") == 1) {
                return fail(1002, "账单已支付");
            }
            total = total.add(billTotal(bill));
        }
        JSONObject order = newOrder(user.getString("userName"), "propertyBills", total, req.param("billNos"));
        order.put("payType", req.param("payType"));
        JSONObject d = new JSONObject(true);
        d.put("outTradeNo", order.getString("outTradeNo"));
        d.put("totalFee", total.toPlainString());
        return ok(d);
    }

    /** Sends the chosen bills to another user, who then sees and may pay them; once a bill. */
    Object sendAgentPay(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(1001, "请先登录");
        }
        String agent = req.param("agentUserName");
        if (agent == null || !agent.matches("1\\d{10}")) {
            return fail(1002, "请输入正确的手机号");
        }
        if (agent.equals(user.getString("userName"))) {
            return fail(1003, "不能发送给自己");
        }
        List<JSONObject> chosen = billsOf(req, user.getString("userName"));
        if (chosen == null || chosen.isEmpty()) {
            return fail(1004, "账单不存在");
        }
        for (JSONObject bill : chosen) {
            if (bill.getString("agentUserName") != null) {
                return fail(1004, "所选账单只能被代缴一次");
            }
        }
        for (JSONObject bill : chosen) {
            bill.put("agentUserName", agent);
        }
        refreshFees(agent);
        return envelope(200, "发送成功", null);
    }

    // ------------------------------------------------------------------ property service desk

    /** The communities where the user has a passed room. */
    Object myCommunities(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        JSONArray out = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JSONObject b : passedRooms(user.getString("userName"))) {
            if (seen.add(b.getString("communityNumber"))) {
                out.add(brief(communityOf(b.getString("communityNumber"))));
            }
        }
        return ok(out);
    }

    /** Question templates of the desk: type 0 repairs, 1 complaints. */
    Object templates(Request req) {
        String[] titles = "1".equals(req.param("type")) ? new String[]{"投诉", "建议"}
                : new String[]{"水电维修", "门窗维修", "公共设施", "其他"};
        JSONArray out = new JSONArray();
        for (String t : titles) {
            JSONObject o = new JSONObject(true);
            o.put("templateTitle", t);
            o.put("selectType", 0);
            out.add(o);
        }
        return ok(out);
    }

    /** The user's passed rooms in a community, filtered by keywords. */
    Object userRooms(Request req) {
        JSONObject user = Users.of(req);
        String number = req.param("communityNumber");
        if (user == null || number == null) {
            return fail(1001, "未获取到数据，请稍后再试");
        }
        String keywords = req.param("keywords", "");
        JSONArray out = new JSONArray();
        for (JSONObject b : passedRooms(user.getString("userName"))) {
            JSONObject room = roomOf(b.getString("roomNumber"));
            String label = room.getString("building") + room.getString("unit") + room.getString("floor") + room.getString("room");
            if (number.equals(b.getString("communityNumber")) && label.contains(keywords)) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"roomNumber", "building", "unit", "floor", "room"}) {
                    o.put(k, room.get(k));
                }
                out.add(o);
            }
        }
        return ok(page(out, req, 20));
    }

    /** One page of a list (pageNo from 1). */
    static List<Object> page(List<Object> all, Request req, int defaultSize) {
        int size = req.intParam("pageSize", defaultSize);
        int from = (Math.max(req.intParam("pageNo", 1), 1) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** The user's repairs in a community, newest first; status 0 all, 1 waiting (0, 1), else that status. */
    Object repairs(Request req) {
        String phone = req.param("userPhone", req.param("userName"));
        String number = req.param("communityNumber");
        int filter = req.intParam("status", 0);
        List<Object> out = new ArrayList<>();
        for (JSONObject r : Store.find("repairs", x -> x.getString("userPhone").equals(phone)
                && x.getString("communityNumber").equals(number))) {
            int st = r.getIntValue("status");
            if (filter == 0 || (filter == 1 && st <= 1) || st == filter) {
                out.add(0, r);
            }
        }
        return ok(page(out, req, 20));
    }

    Object addRepair(Request req) {
        JSONObject user = Users.of(req);
        String number = req.param("communityNumber");
        if (user == null || number == null || communityOf(number) == null) {
            return fail(1001, "请先选择小区");
        }
        if (req.param("repairContent", "").isEmpty() && req.param("repairTitle", "").isEmpty()) {
            return fail(1002, "请填写报修内容");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(Store.nextId()));
        r.put("userPhone", user.getString("userName"));
        r.put("communityNumber", number);
        r.put("communityName", communityOf(number).getString("communityName"));
        r.put("repairTitle", req.param("repairTitle"));
        r.put("repairContent", req.param("repairContent"));
        r.put("userName", req.param("name"));
        r.put("phone", req.param("phone"));
        r.put("roomnumber", req.param("roomNumber"));
        JSONObject room = req.param("roomNumber") == null ? null : roomOf(req.param("roomNumber"));
        r.put("building", room == null ? "" : room.getString("building"));
        r.put("unit", room == null ? "" : room.getString("unit"));
        r.put("room", room == null ? "" : room.getString("room"));
        r.put("repairStartDate", time(req.param("repairStartDate")));
        r.put("repairEndDate", time(req.param("repairEndDate")));
        r.put("repairPic", req.files.isEmpty() ? null : String.join(",", java.util.Collections.nCopies(req.files.size(), "repair.jpg")));
        r.put("status", 0);
        r.put("createDate", System.currentTimeMillis());
        r.put("contentName", communityOf(number).getString("propertyOfficePhone"));
        Store.add("repairs", r);
        return ok("提交成功");
    }

    static long time(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static JSONObject byId(String table, Request req) {
        String id = req.param("id");
        return id == null ? null : Store.first(table, x -> id.equals(x.getString("id")));
    }

    Object repairDetail(Request req) {
        JSONObject r = byId("repairs", req);
        return r == null ? fail(1001, "报修记录不存在") : ok(r);
    }

    Object remindRepair(Request req) {
        JSONObject r = byId("repairs", req);
        if (r == null) {
            return fail(1001, "报修记录不存在");
        }
        if (r.getIntValue("status") >= 3) {
            return fail(1002, "报修已处理");
        }
        r.put("reminded", r.getIntValue("reminded") + 1);
        return ok("已提醒物业");
    }

    /** The community's complaints, newest first; status 0 pending, 2 processed, 3 closed. */
    Object complaints(Request req) {
        String number = req.param("communityNumber");
        String status = req.param("status");
        List<Object> out = new ArrayList<>();
        for (JSONObject c : Store.find("complaints", x -> x.getString("communityNumber").equals(number)
                && (status == null || status.isEmpty() || status.equals(x.getString("status"))))) {
            out.add(0, c);
        }
        return ok(page(out, req, 20));
    }

    Object addComplaint(Request req) {
        JSONObject user = Users.of(req);
        String number = req.param("communityNumber");
        if (user == null || number == null || communityOf(number) == null) {
            return fail(1001, "操作失败，请稍后再试");
        }
        String content = req.param("complaintContent", "");
        if (content.trim().isEmpty()) {
            return fail(1002, "请填写投诉内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", Store.nextId());
        c.put("communityNumber", number);
        c.put("complaintContent", content);
        c.put("complaintType", req.intParam("complaintType", 0));
        c.put("userName", user.getString("userName"));
        c.put("nickname", user.getString("nickname"));
        c.put("photo", user.getString("avatar"));
        c.put("status", 0);
        c.put("commentTimes", 0);
        c.put("browseTimes", 0);
        c.put("createDate", System.currentTimeMillis());
        Store.add("complaints", c);
        return envelope(200, "提交成功", null);
    }

    Object complaintDetail(Request req) {
        JSONObject c = byId("complaints", req);
        if (c == null) {
            return fail(1001, "投诉不存在");
        }
        c.put("browseTimes", c.getIntValue("browseTimes") + 1);
        JSONObject d = c.clone();
        for (String k : new String[]{"id", "complaintType", "commentTimes", "browseTimes"}) {
            d.put(k, c.getString(k));
        }
        d.put("review", JSON.toJSONString(Store.find("complaintReplies", x -> c.getString("id").equals(x.getString("complanintId")))));
        return ok(d);
    }

    Object replyComplaint(Request req) {
        JSONObject user = Users.of(req);
        String id = req.param("complanintId");
        JSONObject c = id == null ? null : Store.first("complaints", x -> id.equals(x.getString("id")));
        if (user == null || c == null) {
            return fail(1001, "投诉不存在");
        }
        if (c.getIntValue("status") == 3) {
            return fail(1002, "投诉已关闭");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(Store.nextId()));
        r.put("complanintId", id);
        r.put("parentId", req.param("partentId", "0"));
        r.put("userName", user.getString("userName"));
        r.put("name", user.getString("nickname"));
        r.put("replyUserName", req.param("replyUserName"));
        JSONObject to = Users.find(req.param("replyUserName"));
        r.put("replyName", to == null ? null : to.getString("nickname"));
        r.put("replyUserPic", user.getString("avatar"));
        r.put("reviewContent", req.param("reviewContent"));
        r.put("createDate", System.currentTimeMillis());
        Store.add("complaintReplies", r);
        c.put("commentTimes", c.getIntValue("commentTimes") + 1);
        return envelope(200, "回复成功", null);
    }

    /** type 3 closes the complaint (by its author). */
    Object operateComplaint(Request req) {
        JSONObject user = Users.of(req);
        JSONObject c = byId("complaints", req);
        if (user == null || c == null) {
            return fail(1001, "投诉不存在");
        }
        if (!user.getString("userName").equals(c.getString("userName"))) {
            return fail(1002, "只能关闭自己的投诉");
        }
        c.put("status", req.intParam("type", 3));
        return envelope(200, "投诉已关闭", null);
    }

    /** The community's notices, newest first. */
    Object notices(Request req) {
        String number = req.param("communityNumber");
        List<Object> out = new ArrayList<>();
        for (JSONObject n : Store.find("notices", x -> x.getString("communityNumber").equals(number))) {
            out.add(0, n);
        }
        return ok(page(out, req, 10));
    }

    Object noticeDetail(Request req) {
        JSONObject n = byId("notices", req);
        if (n == null) {
            return fail(1001, "公告不存在");
        }
        n.put("browseTimes", n.getIntValue("browseTimes") + 1);
        JSONObject d = new JSONObject(true);
        d.put("browseTimes", n.getIntValue("browseTimes"));
        d.put("commentTimes", Store.find("noticeReplies", x -> n.getString("id").equals(x.getString("noticeId"))).size());
        return ok(d);
    }

    /** The notice as the page the detail screen's web view shows. */
    Object noticePage(Request req) {
        JSONObject n = byId("notices", req);
        if (n == null) {
            return "<html><body>公告不存在</body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + n.getString("noticeTitle") + "</h3><p>"
                + n.getString("noticeContent") + "</p></body></html>";
    }

    /** A notice's comments; with phone, only those the user wrote or that answer the user. */
    Object noticeReplies(Request req) {
        String id = req.param("noticeId");
        String phone = req.param("phone");
        return ok(Store.find("noticeReplies", x -> x.getString("noticeId").equals(id)
                && (phone == null || phone.isEmpty() || phone.equals(x.getString("userName")) || phone.equals(x.getString("replyUserName")))));
    }

    Object replyNotice(Request req) {
        JSONObject user = Users.of(req);
        String id = req.param("noticeId");
        JSONObject n = id == null ? null : Store.first("notices", x -> id.equals(x.getString("id")));
        // the repair detail screen sends its evaluation here too, with the repair's id
        JSONObject repair = id == null ? null : Store.first("repairs", x -> id.equals(x.getString("id")));
        if (user == null || (n == null && repair == null)) {
            return fail(1001, "公告不存在");
        }
        String content = req.param("reviewContent", "");
        if (content.trim().isEmpty()) {
            return fail(1002, "请输入评论内容");
        }
        if (n == null) {
            if (repair.getIntValue("status") != 3) {
                return fail(1003, "报修处理完成后才能评价");
            }
            repair.put("status", 4);
            repair.put("commentContent", content);
            repair.put("commentDate", System.currentTimeMillis());
            repair.put("acceptanceUser", user.getString("nickname"));
            return ok(null);
        }
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(Store.nextId()));
        r.put("noticeId", id);
        r.put("partentId", req.param("partentId", "0"));
        r.put("replyType", req.param("replyType", "0"));
        r.put("beReplyType", req.param("beReplyType", "0"));
        r.put("userName", user.getString("userName"));
        r.put("name", user.getString("nickname"));
        r.put("userPic", user.getString("avatar"));
        r.put("replyUserName", req.param("replyUserName"));
        JSONObject to = Users.find(req.param("replyUserName"));
        r.put("replyName", to == null ? null : to.getString("nickname"));
        r.put("reviewContent", content);
        r.put("createDate", String.valueOf(System.currentTimeMillis()));
        Store.add("noticeReplies", r);
        return ok(null);
    }

    // ------------------------------------------------------------------ traffic violations

    static List<JSONObject> carsOf(String userName) {
        return Store.find("cars", c -> userName.equals(c.getString("user_name")));
    }

    static boolean handling(JSONObject violation) {
        String code = violation.getString("uniqueCode");
        return Store.first("violationOrders", o -> o.getIntValue("status") != 1 && o.getIntValue("status") != 3
                && ("," + o.getString("uniqueCodes") + ",").contains("," + code + ",")) != null;
    }

    /** Each of the user's cars with the count and sum of its open violations. */
    Object carViolations(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        List<JSONObject> cars = carsOf(user.getString("userName"));
        if (cars.isEmpty()) {
            return fail(1001, "尚未绑定车牌");
        }
        JSONArray out = new JSONArray();
        for (JSONObject car : cars) {
            String license = car.getString("License_plate_number");
            JSONObject o = new JSONObject(true);
            o.put("license", license);
            int open = 0;
            int marks = 0;
            BigDecimal fine = BigDecimal.ZERO;
            for (JSONObject v : Store.find("violations", x -> license.equals(x.getString("license")) && x.getIntValue("status") == 0)) {
                if (!handling(v)) {
                    open++;
                    marks += v.getIntValue("fineMarks");
                    fine = fine.add(v.getBigDecimal("fineAmount"));
                }
            }
            o.put("queryFlag", 1);
            o.put("queryMsg", open == 0 ? "暂无违章" : "有" + open + "条违章未处理");
            o.put("notHandlingViolations", open);
            o.put("handlingOrderCount", Store.find("violationOrders", x -> license.equals(x.getString("license"))
                    && x.getIntValue("status") != 1 && x.getIntValue("status") != 4).size());
            o.put("marks", marks);
            o.put("fineAmount", fine);
            out.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("licenseViolations", out);
        return ok(d);
    }

    static final BigDecimal SERVICE_FEE = new BigDecimal("20");
    static final BigDecimal INVOICE_FREIGHT = new BigDecimal("10");

    /** A car's open violations, with the handling fee and the invoice's freight. */
    Object violationDetails(Request req) {
        JSONObject user = Users.of(req);
        String license = req.param("license");
        if (user == null || license == null || carsOf(user.getString("userName")).stream()
                .noneMatch(c -> license.equals(c.getString("License_plate_number")))) {
            return fail(1001, "用户还没有绑定车牌");
        }
        JSONArray out = new JSONArray();
        for (JSONObject v : Store.find("violations", x -> license.equals(x.getString("license")) && x.getIntValue("status") == 0)) {
            JSONObject o = v.clone();
            o.put("canProcess", handling(v) ? 0 : 1);
            out.add(o);
        }
        JSONObject d = new JSONObject(true);
        d.put("violationDetails", out);
        d.put("serviceAmount", SERVICE_FEE.toPlainString());
        d.put("invoiceFreight", INVOICE_FREIGHT.toPlainString());
        return ok(d);
    }

    /** Engine and frame numbers kept for a car's violation query; a wrong pair answers 202. */
    Object verifyCar(Request req) {
        JSONObject user = Users.of(req);
        String license = req.param("license");
        if (user == null || license == null) {
            return fail(1001, "请填写车牌");
        }
        String engine = req.param("carEngine", "");
        String frame = req.param("carCode", "");
        if (engine.length() < 4 || frame.length() < 4) {
            return fail(202, "验证失败");
        }
        JSONObject car = Store.first("cars", c -> license.equals(c.getString("License_plate_number"))
                && user.getString("userName").equals(c.getString("user_name")));
        if (car == null) {
            car = new JSONObject(true);
            car.put("user_name", user.getString("userName"));
            car.put("License_plate_number", license);
            car.put("License_plate_id", Store.nextId());
            Store.add("cars", car);
        }
        car.put("carEngine", engine);
        car.put("carCode", frame);
        return ok(null);
    }

    /** Service points near "lat,lng" (nearest first), or matching the keyword. */
    Object servicePoints(Request req) {
        String keyword = req.param("keyword");
        String[] ll = req.param("location", "0,0").split(",");
        double lat = Double.parseDouble(ll[0]);
        double lng = Double.parseDouble(ll[1]);
        List<Object> out = new ArrayList<>();
        for (JSONObject b : Store.table("servicePoints")) {
            if (keyword != null && !keyword.isEmpty() && !b.getString("businessName").contains(keyword)
                    && !b.getString("address").contains(keyword)) {
                continue;
            }
            JSONObject o = b.clone();
            double km = km(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng"));
            o.put("km", km);
            o.put("distance", String.format("%.1fkm", km));
            out.add(o);
        }
        out.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("km"), ((JSONObject) b).getDoubleValue("km")));
        JSONObject d = new JSONObject();
        d.put("businessList", page(out, req, 10));
        return ok(d);
    }

    /** An order to handle the chosen violations at a service point; paying it (its outTradeNo) starts it. */
    Object violationOrder(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String codes = req.param("uniqueCodes", "");
        String business = req.param("businessNum");
        JSONObject point = business == null ? null : Store.first("servicePoints", b -> business.equals(b.getString("businessNum")));
        if (point == null) {
            return fail(1001, "请选择服务点");
        }
        List<JSONObject> items = new ArrayList<>();
        for (String code : codes.split(",")) {
            JSONObject v = Store.first("violations", x -> code.equals(x.getString("uniqueCode")) && x.getIntValue("status") == 0);
            if (v == null || handling(v)) {
                return fail(1002, "违章已在处理中");
            }
            items.add(v);
        }
        int needInvoice = req.intParam("needInvoice", 0);
        BigDecimal fine = BigDecimal.ZERO;
        int marks = 0;
        for (JSONObject v : items) {
            fine = fine.add(v.getBigDecimal("fineAmount"));
            marks += v.getIntValue("fineMarks");
        }
        BigDecimal service = SERVICE_FEE.multiply(new BigDecimal(items.size()));
        BigDecimal freight = needInvoice == 1 ? INVOICE_FREIGHT : BigDecimal.ZERO;
        BigDecimal total = fine.add(service).add(freight);
        // the order's number is what its payment is made under (the order screen pays an open order by it)
        JSONObject pay = newOrder(user.getString("userName"), "violationOrder", total, null);
        pay.put("refs", pay.getString("outTradeNo"));
        JSONObject o = new JSONObject(true);
        o.put("orderNo", pay.getString("outTradeNo"));
        o.put("userName", user.getString("userName"));
        o.put("license", items.get(0).getString("license"));
        o.put("uniqueCodes", codes);
        JSONArray shown = new JSONArray();
        for (JSONObject v : items) {
            JSONObject item = v.clone();
            item.put("serviceAmount", SERVICE_FEE);
            item.put("invoiceFreight", freight);
            shown.add(item);
        }
        o.put("violationItems", shown.toJSONString());
        o.put("businessNum", business);
        o.put("businessName", point.getString("businessName"));
        for (String k : new String[]{"realName", "userPhone", "consigneeName", "consigneePhone", "invoiceAddress"}) {
            o.put(k, req.param(k));
        }
        o.put("needInvoice", needInvoice);
        o.put("feePayType", req.intParam("feePayType", 0));
        o.put("fineAmount", fine);
        o.put("fineMarks", marks);
        o.put("serviceAmount", service);
        o.put("invoiceFreight", freight);
        o.put("status", 0);
        o.put("feePayStatus", 0);
        o.put("additionService", 0);
        o.put("reviewed", 0);
        o.put("complaintStatus", 0);
        o.put("refundStatus", 0);
        o.put("createDate", System.currentTimeMillis());
        Store.add("violationOrders", o);
        JSONObject d = new JSONObject(true);
        d.put("outTradeNo", pay.getString("outTradeNo"));
        d.put("totalFee", total.toPlainString());
        return ok(d);
    }

    Object violationOrders(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(1001, "请先登录");
        }
        settle();
        List<Object> mine = new ArrayList<>();
        for (JSONObject o : Store.find("violationOrders", x -> user.getString("userName").equals(x.getString("userName")))) {
            mine.add(0, o);
        }
        JSONObject d = new JSONObject();
        d.put("orderList", page(mine, req, 10));
        return ok(d);
    }

    static JSONObject violationOrderOf(Request req) {
        JSONObject user = Users.of(req);
        String no = req.param("orderNo");
        return user == null || no == null ? null : Store.first("violationOrders", o -> no.equals(o.getString("orderNo"))
                && user.getString("userName").equals(o.getString("userName")));
    }

    /** Only an order the service point has not taken yet; what was paid goes back to the wallet. */
    Object cancelViolationOrder(Request req) {
        settle();
        JSONObject o = violationOrderOf(req);
        if (o == null) {
            return fail(1001, "订单不存在");
        }
        if (o.getIntValue("status") != 0) {
            return fail(1002, "订单已在服务中，不能取消");
        }
        o.put("status", 1);
        if (o.getIntValue("feePayStatus") == 1) {
            JSONObject user = Users.of(req);
            BigDecimal paid = o.getBigDecimal("fineAmount").add(o.getBigDecimal("serviceAmount")).add(o.getBigDecimal("invoiceFreight"));
            user.put("balance", (user.getBigDecimal("balance") == null ? BigDecimal.ZERO : user.getBigDecimal("balance")).add(paid));
            o.put("refundStatus", 2);
        }
        return ok(null);
    }

    /** The user asks for the added service (points deduction) while the order is in service. */
    Object additionService(Request req) {
        JSONObject o = violationOrderOf(req);
        if (o == null) {
            return fail(1001, "订单不存在");
        }
        if (o.getIntValue("status") != 2 && !(o.getIntValue("status") == 0 && o.getIntValue("feePayStatus") == 1)) {
            return fail(1002, "订单当前不能申请附加服务");
        }
        if (o.getIntValue("additionService") != 0) {
            return fail(1003, "已申请附加服务");
        }
        o.put("additionService", 1);
        return ok(null);
    }

    Object appealViolationOrder(Request req) {
        JSONObject o = violationOrderOf(req);
        if (o == null) {
            return fail(1001, "订单不存在");
        }
        if (req.param("content", "").trim().isEmpty()) {
            return fail(1002, "请填写申诉内容");
        }
        if (o.getIntValue("status") != 4 || o.getIntValue("complaintStatus") != 0) {
            return fail(1003, "订单不能申诉");
        }
        o.put("complaintStatus", 1);
        o.put("complaintContent", req.param("content"));
        return ok(null);
    }

    // ------------------------------------------------------------------ parking lots and bookings

    /** Lots within searchDistance metres (default 5 km) of the point, nearest first, or matching keyWords. */
    Object parkingLots(Request req) {
        double lat = Double.parseDouble(req.param("latitude", "0"));
        double lng = Double.parseDouble(req.param("longitude", "0"));
        String keywords = req.param("keyWords");
        double radius = req.intParam("searchDistance", 5000) / 1000.0;
        List<Object> out = new ArrayList<>();
        for (JSONObject lot : Store.table("parkingLots")) {
            double km = km(lat, lng, lot.getDoubleValue("latiude"), lot.getDoubleValue("longitude"));
            boolean match = keywords != null && !keywords.isEmpty()
                    ? lot.getString("parkingName").contains(keywords) || lot.getString("address").contains(keywords) : km <= radius;
            if (match) {
                JSONObject o = lot.clone();
                o.put("km", km);
                o.put("distance", String.valueOf(Math.round(km * 1000)));
                out.add(o);
            }
        }
        out.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("km"), ((JSONObject) b).getDoubleValue("km")));
        JSONObject d = new JSONObject();
        d.put("list", out.subList(0, Math.min(out.size(), req.intParam("pageSize", 20))));
        return ok(d);
    }

    static JSONObject lotOf(String parkingId) {
        return parkingId == null ? null : Store.first("parkingLots", l -> parkingId.equals(l.getString("parkingId")));
    }

    /** A lot's price table. */
    Object parkingFee(Request req) {
        JSONObject lot = lotOf(req.param("parkingId"));
        if (lot == null) {
            return fail(1001, "停车场不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("parkname", lot.getString("parkingName"));
        d.put("address", lot.getString("address"));
        d.put("allparking", lot.getString("allparking"));
        d.put("monthAmount", "20");
        d.put("preHour", "0.5");
        d.put("feeday", lot.getString("feeday"));
        d.put("feenight", "2元/小时");
        d.put("daytimeperiod", "08:00-20:00");
        d.put("nighttimeperiod", "20:00-08:00");
        d.put("yeFee", "60元");
        d.put("monthpay", "300元");
        d.put("parkType", "1");
        d.put("intro", lot.getString("parkingName") + "对外开放");
        d.put("feedetail", "半小时内免费");
        d.put("imageurl", lot.getString("parkingPicUrl"));
        d.put("planUrl", "");
        return ok(d);
    }

    static boolean unfinished(JSONObject b) {
        return b.getIntValue("status") == 2;
    }

    /** A booking of a berth for a car at an arrival time (yyyy-MM-dd HH:mm); one unfinished booking a user (-5182). */
    Object bookBerth(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String userName = user.getString("userName");
        JSONObject lot = lotOf(req.param("parkingId"));
        String license = req.param("license");
        if (lot == null || license == null || license.isEmpty()) {
            return fail(1001, "请选择正确的车牌或者到达时间");
        }
        long arrive;
        try {
            arrive = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(req.param("arriveTime")).getTime();
        } catch (Exception e) {
            return fail(1002, "请选择到达时间");
        }
        if (arrive < System.currentTimeMillis() - 60000) {
            return fail(1003, "到达时间已过");
        }
        if (Store.first("parkOrders", b -> userName.equals(b.getString("userName")) && unfinished(b)) != null) {
            return fail(-5182, "您存在尚未完成的订单");
        }
        int bookFee = lot.getIntValue("bookFee");
        JSONObject b = new JSONObject(true);
        b.put("id", String.valueOf(Store.nextId()));
        b.put("orderNo", "E" + Store.nextId());
        b.put("userName", userName);
        b.put("license", license);
        b.put("parkingId", lot.getString("parkingId"));
        b.put("parkingName", lot.getString("parkingName"));
        b.put("address", lot.getString("address"));
        b.put("fee", new BigDecimal(bookFee).movePointLeft(2));
        b.put("bookFee", bookFee);
        b.put("breakContractFee", 5);
        b.put("breakContractTime", 30);
        b.put("bookTime", arrive);
        b.put("arriveTime", arrive);
        b.put("createDate", System.currentTimeMillis());
        b.put("modifyDate", System.currentTimeMillis());
        b.put("status", 2);
        b.put("feePayStatus", bookFee == 0 ? 1 : 0);
        Store.add("parkOrders", b);
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"orderNo", "parkingId", "parkingName", "address", "license", "userName", "bookFee"}) {
            d.put(k, b.get(k));
        }
        d.put("createDate", b.getLongValue("createDate") / 1000);
        return ok(d);
    }

    static JSONObject bookingOf(Request req, String userName) {
        String no = req.param("orderSn");
        return no == null ? null : Store.first("parkOrders", b -> no.equals(b.getString("orderNo")) && userName.equals(b.getString("userName")));
    }

    /** The booking fee paid from the wallet. */
    Object payBooking(Request req) {
        JSONObject user = Users.of(req);
        JSONObject b = user == null ? null : bookingOf(req, user.getString("userName"));
        if (b == null) {
            return fail(1001, "订单不存在");
        }
        if (b.getIntValue("feePayStatus") == 1 || !unfinished(b)) {
            return fail(1002, "订单已支付或已取消");
        }
        BigDecimal fee = b.getBigDecimal("fee");
        BigDecimal balance = user.getBigDecimal("balance") == null ? BigDecimal.ZERO : user.getBigDecimal("balance");
        if (balance.compareTo(fee) < 0) {
            return fail(1003, "余额不足");
        }
        user.put("balance", balance.subtract(fee));
        b.put("feePayStatus", 1);
        b.put("payType", 3);
        JSONObject d = new JSONObject(true);
        d.put("id", b.getIntValue("id"));
        d.put("bookTime", b.getLongValue("bookTime") / 1000);
        d.put("createDate", b.getLongValue("createDate"));
        d.put("fee", b.getIntValue("bookFee"));
        return ok(d);
    }

    /** The older booking list (MyOrderListRecord fields); status filter optional. */
    Object bookingList(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String status = req.param("status");
        settle();
        List<Object> out = new ArrayList<>();
        for (JSONObject b : Store.find("parkOrders", x -> user.getString("userName").equals(x.getString("userName"))
                && (status == null || status.isEmpty() || status.equals(x.getString("status"))))) {
            JSONObject o = new JSONObject(true);
            o.put("id", b.getIntValue("id"));
            o.put("order_no", b.getString("orderNo"));
            o.put("parking_id", b.getString("parkingId"));
            o.put("parking_name", b.getString("parkingName"));
            o.put("address", b.getString("address"));
            o.put("license", b.getString("license"));
            o.put("user_name", b.getString("userName"));
            o.put("fee", b.getDoubleValue("fee"));
            o.put("fee_pay_status", b.getIntValue("feePayStatus"));
            o.put("status", b.getIntValue("status"));
            o.put("book_time", b.getLongValue("bookTime"));
            o.put("arrive_time", b.getLongValue("arriveTime"));
            o.put("create_date", b.getLongValue("createDate"));
            o.put("modify_date", b.getLongValue("modifyDate"));
            o.put("breakContractFee", b.getString("breakContractFee"));
            o.put("breakContractTime", b.getIntValue("breakContractTime"));
            out.add(0, o);
        }
        JSONObject d = new JSONObject(true);
        d.put("lists", page(out, req, 10));
        d.put("totalNum", out.size());
        return ok(d);
    }

    /** The order centre's parking tab: bookings (reserveList); the stays of the user's cars in car parks (CarRoutes' "tempParkings"): paid (parkingList) and now (realTimeList). */
    Object parkingRecords(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String userName = user.getString("userName");
        settle();
        List<Object> reserve = new ArrayList<>();
        for (JSONObject b : Store.find("parkOrders", x -> userName.equals(x.getString("userName")))) {
            reserve.add(0, b);
        }
        JSONArray parking = new JSONArray();
        JSONArray realTime = new JSONArray();
        for (JSONObject p : Store.find("tempParkings", x -> carsOf(userName).stream()
                .anyMatch(c -> x.getString("license").equals(c.getString("License_plate_number"))))) {
            JSONObject r = new JSONObject(true);
            r.put("id", p.getString("parkingCarId"));
            r.put("license", p.getString("license"));
            r.put("communityName", p.getString("communityName"));
            r.put("communityNo", p.getString("communityNum"));
            r.put("arriveTime", p.getLongValue("parkingStartTime"));
            if (!p.getBooleanValue("paid")) {
                JSONObject fee = CarRoutes.parkingFee(p);
                r.put("unpaidFee", fee.get("unpaidFee"));
                r.put("inTime", fee.getLongValue("inTime") * 1000);
                realTime.add(r);
            } else {
                JSONObject order = Store.first("payOrders", o -> p.getString("outTradeNo").equals(o.getString("outTradeNo")));
                long paidTime = order.getLongValue("paidTime");
                r.put("parkingName", p.getString("communityName"));
                r.put("feePayStatus", 1);
                r.put("fee", order.getBigDecimal("totalFee"));
                r.put("leaveTime", paidTime);
                r.put("deration", (paidTime - p.getLongValue("parkingStartTime")) / 1000);
                r.put("modifyDate", paidTime);
                parking.add(r);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("reserveList", page(reserve, req, 10));
        d.put("parkingList", parking);
        d.put("realTimeList", realTime);
        return ok(d);
    }

    /** Cancels a booking; a paid fee goes back to the wallet less the breach fee when late. */
    Object cancelBooking(Request req) {
        JSONObject user = Users.of(req);
        JSONObject b = user == null ? null : bookingOf(req, user.getString("userName"));
        if (b == null) {
            return fail(1001, "订单不存在");
        }
        if (!unfinished(b)) {
            return fail(1002, "订单已完成或已取消");
        }
        b.put("status", 1);
        b.put("cancelDate", System.currentTimeMillis());
        b.put("modifyDate", System.currentTimeMillis());
        if (b.getIntValue("feePayStatus") == 1) {
            BigDecimal back = b.getBigDecimal("fee");
            if (b.getLongValue("bookTime") - System.currentTimeMillis() < b.getLongValue("breakContractTime") * 60000L) {
                back = back.subtract(b.getBigDecimal("breakContractFee")).max(BigDecimal.ZERO);
            }
            user.put("balance", (user.getBigDecimal("balance") == null ? BigDecimal.ZERO : user.getBigDecimal("balance")).add(back));
        }
        return envelope(200, "取消成功", null);
    }

    // ------------------------------------------------------------------ monthly rent, payment results, gifts

    /** The user's cars with the communities where each has a monthly rent (CarRoutes' "parkRates"). */
    Object monthlyRents(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String userName = user.getString("userName");
        java.util.Map<String, JSONArray> byCar = new java.util.LinkedHashMap<>();
        for (JSONObject car : carsOf(userName)) {
            byCar.put(car.getString("License_plate_number"), new JSONArray());
        }
        long now = System.currentTimeMillis();
        for (JSONObject rate : Store.find("parkRates", r -> userName.equals(r.getString("userName")))) {
            JSONObject c = new JSONObject(true);
            c.put("communityNumber", rate.getString("communityNumber"));
            JSONObject community = communityOf(rate.getString("communityNumber"));
            c.put("communityName", rate.getString("communityName") != null ? rate.getString("communityName")
                    : community == null ? null : community.getString("communityName"));
            long end = rate.getLongValue("licenseEndTime");
            c.put("endTime", end / 1000);
            // 0 in force, 1 ends within 7 days, 2 ended
            c.put("expirationStatus", end < now ? 2 : end - now < 7 * 86400000L ? 1 : 0);
            byCar.computeIfAbsent(rate.getString("licensePlateNumber"), k -> new JSONArray()).add(c);
        }
        JSONArray list = new JSONArray();
        for (java.util.Map.Entry<String, JSONArray> e : byCar.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("licensePlateNumber", e.getKey());
            o.put("userName", userName);
            o.put("communityList", e.getValue().toJSONString());
            list.add(o);
        }
        JSONObject d = new JSONObject();
        d.put("parkRateList", list);
        return ok(d);
    }

    /** The user's paid monthly-rent orders (CarRoutes' "parkRateOrders"), newest first. */
    Object monthlyRentRecords(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        List<Object> out = new ArrayList<>();
        for (JSONObject o : Store.find("parkRateOrders", x -> user.getString("userName").equals(x.getString("userName")) && x.getBooleanValue("paid"))) {
            JSONObject r = new JSONObject(true);
            r.put("licensePlateNumber", o.getString("licensePlateNumber"));
            JSONObject c = communityOf(o.getString("communityNumber"));
            r.put("communityName", c == null ? o.getString("communityNumber") : c.getString("communityName"));
            r.put("amount", o.getBigDecimal("totalFee").toPlainString());
            r.put("createDate", o.getLongValue("createDate"));
            // the period in seconds, as the list shows it
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.setTimeInMillis(o.getLongValue("createDate"));
            end.add(java.util.Calendar.MONTH, o.getIntValue("months"));
            r.put("startTime", o.getLongValue("createDate") / 1000);
            r.put("endTime", end.getTimeInMillis() / 1000);
            String type = o.getString("feePayType");
            r.put("feePayType", "Paid_WeiXin".equals(type) ? 1 : "Paid_Alipay".equals(type) ? 2 : "Paid_Account".equals(type) ? 3 : 4);
            r.put("point", o.getBigDecimal("totalFee").intValue());
            out.add(0, r);
        }
        JSONObject d = new JSONObject(true);
        d.put("totalNum", String.valueOf(out.size()));
        d.put("parkRateList", page(out, req, 10));
        return ok(d);
    }

    /** What a paid order earned: points (1 a yuan) and the wallet's balance. */
    Object paidResult(Request req) {
        JSONObject user = Users.of(req);
        String no = req.param("outTradeNo");
        if (user == null || no == null) {
            return fail(1001, "订单不存在");
        }
        settle();
        JSONObject order = Store.first("payOrders", o -> no.equals(o.getString("outTradeNo")));
        JSONObject rent = Store.first("parkRateOrders", o -> no.equals(o.getString("outTradeNo")));
        JSONObject wallet = Store.first("walletPayments", o -> no.equals(o.getString("outTradeNo")));
        BigDecimal fee = order != null && order.getBooleanValue("paid") ? order.getBigDecimal("totalFee")
                : rent != null && rent.getBooleanValue("paid") ? rent.getBigDecimal("totalFee")
                : wallet != null ? wallet.getBigDecimal("totalFee") : null;
        if (fee == null) {
            return fail(1002, "订单尚未支付");
        }
        JSONObject d = new JSONObject(true);
        d.put("totalFee", fee);
        d.put("expensedPint", fee.intValue());
        d.put("remainedPoint", user.getLongValue("points"));
        d.put("balance", user.getBigDecimal("balance") == null ? BigDecimal.ZERO : user.getBigDecimal("balance"));
        d.put("paidDate", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
        d.put("nextLevelPoint", 1000);
        d.put("descritionMsg", "支付成功");
        return ok(d);
    }

    /** Gifts the user exchanged on the points web pages; status NOT_SHIPPED, SHIPPED, SIGNED or all. */
    Object giftExchanges(Request req) {
        String userName = req.param("userId", req.param("userName"));
        String status = req.param("status");
        int want = "NOT_SHIPPED".equals(status) ? 0 : "SHIPPED".equals(status) ? 1 : "SIGNED".equals(status) ? 2 : -1;
        List<Object> out = new ArrayList<>();
        for (JSONObject g : Store.find("giftExchanges", x -> x.getString("userName").equals(userName)
                && (want < 0 || x.getIntValue("expressLogisticsStatus") == want))) {
            out.add(0, g);
        }
        JSONObject d = new JSONObject();
        d.put("giftList", page(out, req, 10));
        return ok(d);
    }

    /** The points gift page the app's web view opens: its title and the way to the exchange records go through the app's bridge. */
    Object giftPage(Request req) {
        String userName = req.param("userName", "");
        int exchanged = Store.find("giftExchanges", g -> userName.equals(g.getString("userName"))).size();
        return "<html><head><meta charset=\"utf-8\"></head>"
                + "<body onload=\"javaScriptInterface.setWebViewTitle('礼品兑换', true)\">"
                + "<p>礼品券：" + req.param("voucherNumber", "无") + "</p>"
                + "<p>已兑换 " + exchanged + " 次</p>"
                + "<a href=\"javascript:javaScriptInterface.startExchangeRecordActivity()\">兑换记录</a>"
                + "</body></html>";
    }

    Object confirmReceipt(Request req) {
        JSONObject user = Users.of(req);
        String id = req.param("giftRecordId");
        JSONObject g = user == null || id == null ? null : Store.first("giftExchanges", x -> id.equals(x.getString("id"))
                && user.getString("userName").equals(x.getString("userName")));
        if (g == null) {
            return fail(1001, "兑换记录不存在");
        }
        if (g.getIntValue("expressLogisticsStatus") != 1) {
            return fail(1002, "礼品尚未发货");
        }
        g.put("expressLogisticsStatus", 2);
        g.put("usedDate", System.currentTimeMillis() / 1000);
        return envelope(200, "已确认收货", null);
    }

    // ------------------------------------------------------------------ the older property-fee screens

    /** The user's communities (of the passed rooms) and the rooms added to the older property-fee screen ("propertyFeeRooms"). */
    Object feeRooms(Request req) {
        JSONObject user = Users.of(req);
        if (user == null) {
            return fail(10002, "请先登录");
        }
        String userName = user.getString("userName");
        JSONArray list = new JSONArray();
        for (JSONObject b : Store.find("roomBinds", b -> userName.equals(b.getString("userName")) && b.getIntValue("status") == 1)) {
            JSONObject c = communityOf(b.getString("communityNumber"));
            if (c != null && list.stream().noneMatch(x -> c.getString("communityNumber").equals(((JSONObject) x).getString("communityNumber")))) {
                JSONObject o = new JSONObject(true);
                o.put("communityNumber", c.getString("communityNumber"));
                o.put("communityName", c.getString("communityName"));
                list.add(o);
            }
        }
        settle();
        JSONArray over = new JSONArray();
        for (JSONObject f : Store.find("propertyFeeRooms", x -> userName.equals(x.getString("userName")))) {
            over.add(feeRoom(roomOf(f.getString("roomNumber")), userName));
        }
        JSONObject d = new JSONObject(true);
        d.put("overlist", over);
        d.put("list", list);
        return ok(d);
    }

    /** A room as PropertyDto: the month's fee by its area (at the office bills' 2.5 a m²), paid until the end of its last paid months (else today). */
    static JSONObject feeRoom(JSONObject room, String userName) {
        BigDecimal month = new BigDecimal("2.5").multiply(room.getBigDecimal("acreage")).setScale(2, java.math.RoundingMode.HALF_UP);
        String paidUntil = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (JSONObject o : Store.find("payOrders", x -> "propertyFeeMonths".equals(x.getString("kind")) && x.getBooleanValue("paid")
                && userName.equals(x.getString("userName")) && room.getString("roomNumber").equals(x.getString("refs")))) {
            paidUntil = o.getString("endTime").substring(0, 10).compareTo(paidUntil) > 0 ? o.getString("endTime").substring(0, 10) : paidUntil;
        }
        JSONObject o = new JSONObject(true);
        o.put("communityNumber", room.getString("communityNumber"));
        o.put("communityName", communityOf(room.getString("communityNumber")).getString("communityName"));
        o.put("buildingNumber", strip(room.getString("building")));
        o.put("unitNumber", room.getString("unit"));
        o.put("floorNumber", strip(room.getString("floor")));
        o.put("houseId", room.getString("roomNumber"));
        o.put("houseNmuber", room.getString("room"));
        o.put("pricePerSquareMeter", "2.5");
        o.put("pricePerMonth", month.toPlainString());
        o.put("pricePerYear", month.multiply(BigDecimal.valueOf(12)).toPlainString());
        o.put("endTime", paidUntil);
        return o;
    }

    /** "1栋" as the older screen shows it ("1", it adds 栋 itself). */
    static String strip(String name) {
        return name.replaceAll("[栋层]$", "");
    }

    /** The room picker (code 1): a community's buildings, a building's floors, a floor's rooms (houseId, houseNmuber). */
    Object feeChoices(Request req, String level) {
        String community = req.param("communityNumber", "");
        String building = req.param("buildingNumber");
        String floor = req.param("floorNumber");
        JSONArray list = new JSONArray();
        for (JSONObject r : Store.find("rooms", x -> community.equals(x.getString("communityNumber"))
                && (building == null || building.equals(strip(x.getString("building"))))
                && (floor == null || floor.equals(strip(x.getString("floor")))))) {
            Object v = strip(r.getString(level));
            if ("room".equals(level)) {
                JSONObject h = new JSONObject(true);
                h.put("houseId", r.getString("roomNumber"));
                h.put("houseNmuber", r.getString("room"));
                v = h;
            }
            if (!list.contains(v)) {
                list.add(v);
            }
        }
        JSONObject d = new JSONObject();
        d.put("list", list);
        return envelope(1, "操作成功", d);
    }

    /** Adds a room to the user's property-fee list: OverAdd 0 added, 1 there already. */
    Object addFeeRoom(Request req) {
        JSONObject user = Users.of(req);
        String houseId = req.param("houseId", "");
        if (user == null || roomOf(houseId) == null) {
            return fail(1001, "房间不存在");
        }
        String userName = user.getString("userName");
        JSONObject d = new JSONObject();
        d.put("OverAdd", Store.first("propertyFeeRooms", x -> userName.equals(x.getString("userName")) && houseId.equals(x.getString("roomNumber"))) == null ? 0 : 1);
        if (d.getIntValue("OverAdd") == 0) {
            JSONObject f = new JSONObject(true);
            f.put("userName", userName);
            f.put("roomNumber", houseId);
            Store.add("propertyFeeRooms", f);
        }
        return envelope(1, "操作成功", d);
    }

    /** Removes a room from the user's property-fee list: 1004 removed. */
    Object deleteFeeRoom(Request req) {
        JSONObject user = Users.of(req);
        String houseId = req.param("houseId", "");
        if (user == null || Store.remove("propertyFeeRooms", x -> user.getString("userName").equals(x.getString("userName"))
                && houseId.equals(x.getString("roomNumber"))) == 0) {
            return fail(1002, "房间不存在");
        }
        return envelope(1004, "删除成功", null);
    }

    /** The months chosen for a room, an order of "payOrders" (kind "propertyFeeMonths", the app's own out_trade_no) to pay by WeChat or Alipay: 319006. */
    Object feeMonthsOrder(Request req) {
        JSONObject user = Users.of(req);
        String houseId = req.param("houseId", "");
        if (user == null || Store.first("propertyFeeRooms", x -> user.getString("userName").equals(x.getString("userName"))
                && houseId.equals(x.getString("roomNumber"))) == null) {
            return fail(319001, "房间不存在");
        }
        BigDecimal amount = new BigDecimal(req.param("amount", "0"));
        if (amount.signum() <= 0 || req.param("out_trade_no", "").isEmpty() || req.param("endTime", "").length() < 10) {
            return fail(319002, "请选择缴费月数");
        }
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", req.param("out_trade_no"));
        o.put("userName", user.getString("userName"));
        o.put("kind", "propertyFeeMonths");
        o.put("totalFee", amount);
        o.put("refs", houseId);
        o.put("startTime", req.param("startTime"));
        o.put("endTime", req.param("endTime"));
        o.put("paid", false);
        Store.add("payOrders", o);
        return envelope(319006, "订单已生成", null);
    }

    /** The community's merchant keys for the older pay screen (71105, type 2: WeChat and Alipay), from the pay settings (CoreRoutes' "COMMUNITY" keys); 71104 no such community. */
    Object communityPayKeys(Request req) throws Exception {
        String number = req.param("communityNumber", "");
        if (communityOf(number) == null) {
            return fail(71104, "小区未开通");
        }
        JSONObject d = CoreRoutes.paySettings("COMMUNITY", number).clone();
        d.put("type", 2);
        return envelope(71105, "查询成功", d);
    }

    // ------------------------------------------------------------------ payment orders

    static JSONObject newOrder(String userName, String kind, BigDecimal total, String refs) {
        JSONObject o = new JSONObject(true);
        o.put("outTradeNo", "T" + System.currentTimeMillis() + Store.nextId());
        o.put("userName", userName);
        o.put("kind", kind);
        o.put("totalFee", total);
        o.put("refs", refs);
        o.put("paid", false);
        return Store.add("payOrders", o);
    }

    /**
     * Applies the paid orders of this part: whoever pays an order (a wallet or payment-callback route of
     * any part) sets its "paid"; what it pays for is marked here, once, on this part's next request.
     */
    static synchronized void settle() {
        for (JSONObject order : Store.find("payOrders", o -> !o.getBooleanValue("paid"))) {
            // CoreRoutes' wallet pay and Alipay's and WeChat's notices keep the paid orders in "walletPayments"
            JSONObject w = Store.first("walletPayments", x -> order.getString("outTradeNo").equals(x.getString("outTradeNo")));
            if (w != null) {
                order.put("paid", true);
                order.put("payType", w.getString("payType"));
            }
        }
        for (JSONObject b : Store.find("parkOrders", o -> o.getIntValue("feePayStatus") == 0 && unfinished(o))) {
            // a booking's fee paid by Alipay or WeChat (the wallet pays it through payBooking)
            JSONObject w = Store.first("walletPayments", x -> b.getString("orderNo").equals(x.getString("outTradeNo")));
            if (w != null) {
                b.put("feePayStatus", 1);
                b.put("payType", "WEIXIN".equals(w.getString("payType")) ? 1 : 2);
            }
        }
        for (JSONObject order : Store.find("payOrders", o -> o.getBooleanValue("paid") && !o.getBooleanValue("settled"))) {
            orderPaid(order, order.getString("payType"));
        }
    }

    /** Marks an order paid and what it pays for (bills, a violation order, a parking order). */
    static void orderPaid(JSONObject order, String payType) {
        order.put("paid", true);
        order.put("settled", true);
        order.put("paidTime", System.currentTimeMillis());
        String refs = order.getString("refs");
        switch (order.getString("kind")) {
            case "propertyBills":
                for (String no : refs.split(",")) {
                    JSONObject bill = Store.first("propertyBills", x -> no.equals(x.getString("billNo")));
                    if (bill != null) {
                        bill.put("payStatus", 1);
                        bill.put("paidDate", System.currentTimeMillis());
                        // 支付类型 1微信，2支付宝，3福袋，4停车卡
                        bill.put("payType", "WEIXIN".equals(payType) ? 1 : "ALIPAY".equals(payType) ? 2 : 3);
                        refreshFees(bill.getString("agentUserName"));
                        for (JSONObject b : Store.find("roomBinds", x -> bill.getString("roomNumber").equals(x.getString("roomNumber")))) {
                            refreshFees(b.getString("userName"));
                        }
                    }
                }
                break;
            case "violationOrder":
                JSONObject v = Store.first("violationOrders", x -> refs.equals(x.getString("orderNo")));
                v.put("feePayStatus", 1);
                v.put("feePayTime", System.currentTimeMillis());
                break;
            case "violationAddition":
                Store.first("violationOrders", x -> refs.equals(x.getString("orderNo"))).put("additionService", 3);
                break;
            default:
                break;
        }
    }

    /** Pays an order from the user's wallet ("balance" of the users row). */
    static Object walletPay(Request req, String orderKind) {
        JSONObject user = Users.of(req);
        String no = req.param("outTradeNo");
        JSONObject order = no == null ? null : Store.first("payOrders", o -> no.equals(o.getString("outTradeNo")));
        if (user == null || order == null || (orderKind != null && !orderKind.equals(order.getString("kind")))) {
            return fail(1001, "订单不存在");
        }
        if (order.getBooleanValue("paid")) {
            return fail(1002, "订单已支付");
        }
        BigDecimal fee = order.getBigDecimal("totalFee");
        BigDecimal balance = user.getBigDecimal("balance") == null ? BigDecimal.ZERO : user.getBigDecimal("balance");
        if (balance.compareTo(fee) < 0) {
            return fail(1003, "余额不足");
        }
        user.put("balance", balance.subtract(fee));
        orderPaid(order, "WALLET_ACCOUNT");
        return envelope(200, "支付成功", null);
    }

    // ------------------------------------------------------------------ office (no app screen)

    /** The office uploads a room for a phone; the user confirms it in the app (confirmRoomInfo). */
    public static JSONObject uploadRoom(String userName, String realName, String roomNumber) {
        JSONObject room = roomOf(roomNumber);
        JSONObject b = new JSONObject(true);
        b.put("userName", userName);
        b.put("realName", realName);
        b.put("phone", userName);
        b.put("communityNumber", room.getString("communityNumber"));
        b.put("roomNumber", roomNumber);
        b.put("householder", householder(roomNumber) == null ? 1 : 0);
        b.put("status", 3);
        b.put("propertyAudit", 1);
        b.put("bindHouseholderAudit", 1);
        b.put("sponsor", "物业");
        b.put("uploaded", 1);
        b.put("boundDate", System.currentTimeMillis());
        b.put("boundNumber", "B" + Store.nextId());
        return Store.add("roomBinds", b);
    }

    /** The office reviews a binding made with Property_Audit. */
    public static void auditRoom(String boundNumber, boolean pass) {
        JSONObject b = Store.first("roomBinds", x -> boundNumber.equals(x.getString("boundNumber")));
        b.put("status", pass ? 1 : 2);
        b.put("propertyAudit", 1);
        refreshFees(b.getString("userName"));
    }

    /** The office issues a bill for a room; otherFee is a JSON array of {name, fee} or null. */
    public static JSONObject issueBill(String roomNumber, String billName, double totalFee, String otherFee) {
        JSONObject room = roomOf(roomNumber);
        JSONObject c = communityOf(room.getString("communityNumber"));
        JSONObject bill = new JSONObject(true);
        bill.put("billNo", "BL" + Store.nextId());
        bill.put("billName", billName);
        bill.put("totalFee", totalFee);
        bill.put("otherFee", otherFee);
        bill.put("payStatus", 0);
        bill.put("status", 0);
        bill.put("billingPeriod", 0);
        bill.put("chargeType", 0);
        bill.put("acreage", room.getDoubleValue("acreage"));
        bill.put("pricePerM2", 2.5);
        for (String k : new String[]{"building", "unit", "floor", "room", "roomNumber", "communityNumber"}) {
            bill.put(k, room.get(k));
        }
        bill.put("communityName", c.getString("communityName"));
        bill.put("propertyOfficePhone", c.getString("propertyOfficePhone"));
        bill.put("propertyNumber", "P" + c.getString("communityNumber"));
        bill.put("canPayOnline", true);
        JSONObject holder = householder(roomNumber);
        bill.put("houseHolder", holder == null ? null : holder.getString("realName"));
        bill.put("houseHolder_phone", holder == null ? null : holder.getString("userName"));
        bill.put("endDate", System.currentTimeMillis() + 15L * 24 * 3600 * 1000);
        Store.add("propertyBills", bill);
        for (JSONObject b : Store.find("roomBinds", x -> roomNumber.equals(x.getString("roomNumber")))) {
            refreshFees(b.getString("userName"));
        }
        return bill;
    }

    /** The office posts a notice to a community. */
    public static JSONObject postNotice(String communityNumber, String title, String content) {
        JSONObject n = new JSONObject(true);
        n.put("id", (int) Store.nextId());
        n.put("communityNumber", communityNumber);
        n.put("noticeTitle", title);
        n.put("noticeContent", content);
        n.put("startDate", System.currentTimeMillis());
        n.put("browseTimes", 0);
        return Store.add("notices", n);
    }

    /** The office's staff move a repair on: 2 in progress, 3 done. */
    public static void handleRepair(String id, int status) {
        Store.first("repairs", x -> id.equals(x.getString("id"))).put("status", status);
    }

    /** The traffic office's record of a violation of a car. */
    public static JSONObject addViolation(String license, String reason, double fine, int marks) {
        JSONObject v = new JSONObject(true);
        v.put("uniqueCode", "W" + Store.nextId());
        v.put("license", license);
        v.put("reason", reason);
        v.put("location", "深南大道");
        v.put("locationName", "深圳市");
        v.put("fineAmount", fine);
        v.put("fineMarks", marks);
        v.put("time", System.currentTimeMillis() - 86400000L);
        v.put("status", 0);
        v.put("canProcess", 1);
        return Store.add("violations", v);
    }

    /** The service point takes a paid order (status 2), asks for the added service's fee, or finishes it (4). */
    public static void serviceOrder(String orderNo, int status, double additionFee) {
        JSONObject o = Store.first("violationOrders", x -> orderNo.equals(x.getString("orderNo")));
        o.put("status", status);
        if (additionFee > 0) {
            o.put("additionService", 2);
            o.put("additionServiceFee", additionFee);
            o.put("additionServiceNo", newOrder(o.getString("userName"), "violationAddition", new BigDecimal(String.valueOf(additionFee)), orderNo).getString("outTradeNo"));
        }
        if (status == 4) {
            for (String code : o.getString("uniqueCodes").split(",")) {
                Store.first("violations", x -> code.equals(x.getString("uniqueCode"))).put("status", 1);
            }
        }
    }

    /** A gift the user exchanged on the points web pages (outside the app), sent by post (getWay 0). */
    public static JSONObject exchangeGift(String userName, String giftName, int logisticsStatus) {
        JSONObject item = new JSONObject(true);
        item.put("giftName", giftName);
        item.put("sku", "1件");
        item.put("marketPrice", 50);
        item.put("discountPrice", 40);
        item.put("exchangeCount", 1);
        JSONObject g = new JSONObject(true);
        g.put("id", (int) Store.nextId());
        g.put("userName", userName);
        g.put("voucherName", "月租礼品券");
        g.put("giftItem", JSON.toJSONString(java.util.Collections.singletonList(item)));
        g.put("getWay", 0);
        g.put("expressLogisticsStatus", logisticsStatus);
        JSONObject step = new JSONObject(true);
        step.put("context", "已揽件");
        step.put("time", "2024-01-02 10:00:00");
        g.put("expressLogisticsInfo", JSON.toJSONString(java.util.Collections.singletonList(step)));
        g.put("createDate", System.currentTimeMillis() / 1000);
        g.put("remainAmount", 0);
        g.put("remainExchangePoint", 0);
        return Store.add("giftExchanges", g);
    }

    /** One "propertyFees" row a community where the user has unpaid bills (what the home screen's alert reads). */
    static synchronized void refreshFees(String userName) {
        if (userName == null) {
            return;
        }
        Store.remove("propertyFees", f -> userName.equals(f.getString("userName")));
        java.util.Map<String, BigDecimal> unpaid = new java.util.LinkedHashMap<>();
        for (JSONObject bill : Store.find("propertyBills", x -> x.getIntValue("payStatus") == 0 && billOf(x, userName))) {
            unpaid.merge(bill.getString("communityNumber"), billTotal(bill), BigDecimal::add);
        }
        for (java.util.Map.Entry<String, BigDecimal> e : unpaid.entrySet()) {
            JSONObject f = new JSONObject(true);
            f.put("userName", userName);
            f.put("communityNumber", e.getKey());
            f.put("unpaidTotal", e.getValue().toPlainString());
            f.put("alertMsg", "您在" + communityOf(e.getKey()).getString("communityName") + "有" + e.getValue().toPlainString() + "元物业费待缴");
            f.put("hideAlert", 0);
            f.put("alertType", "1");
            Store.add("propertyFees", f);
        }
    }
}
