// Stand-in backend: the endpoints of the API stand-in server (see ApiServer), each computed from its data and the request.
// This file: sign-in, the KeTang/SSX API (skus, banners, lives, goods, footprints, coupons, areas, mock), the shop API,
// welcome/ad banners and the question bank. ContentEndpoints: short videos, forum, class records, tracking. Pages: web pages, files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Endpoints {

    static final long DAY = 24L * 3600 * 1000;

    private Endpoints() {
    }

    static void register(ApiServer s) {
        // sign-in stand-in: the user whose mobile and password match
        s.route("/users/login", r -> {
            if (r.str("mobile").isEmpty() || r.str("password").isEmpty()) throw new ApiServer.Refusal("mobile and password are required");
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("mobile").getAsString().equals(r.str("mobile")) && u.get("password").getAsString().equals(r.str("password"))) {
                    JsonObject out = u.deepCopy();
                    out.remove("password");
                    out.remove("wechatBound");
                    return out;
                }
            }
            throw new ApiServer.Refusal("wrong mobile or password");
        });
        keTang(s);
        shopAndAds(s);
        qbank(s);
        ContentEndpoints.register(s);
        Pages.register(s);
        TdownloadEndpoints.register(s);
    }

    // ---- KeTang / SSX ----
    private static void keTang(ApiServer s) {
        s.route("/appSkuConfig/getAppMainPageForSku", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("skus")) {
                JsonObject o = e.getAsJsonObject();
                if (r.num("appType") == 0 || ApiServer.same(o.get("appType"), r.num("appType"))) out.add(o);
            }
            return out;
        });
        // banners of a position; skuId 0 (the design home and mine tab) asks for the app-wide ones (sku 0)
        s.route("/appBanner/findBannerList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.where("banners", "sku", r.num("skuId"))) {
                if ((r.num("position") == 0 || ApiServer.same(b.get("position"), r.num("position"))) && (r.num("platform") == 0 || ApiServer.same(b.get("platform"), r.num("platform")))) out.add(b);
            }
            return out;
        });
        s.route("/appBanner/clickRecord", r -> String.valueOf(bump(need(s.first("banners", "id", r.num("id")), "no such banner"), "clicks", 1)));
        s.route("/appVideo/findCourseList", r -> s.where("videoCourses", "sku", r.num("skuId")));
        s.route("/live/findToday", r -> lives(s, r.num("skuId"), 0, 0, r.num("userId")));
        // asked without a user (SSX's SsxApi.getRecentLives, merged with /live/findToday): the coming days after today only
        s.route("/live/findRecent", r -> lives(s, r.num("skuId"), r.params.containsKey("userId") ? 0 : 1, r.params.containsKey("day") ? r.num("day") : 7, r.num("userId")));
        // type 0 books the live class for the user (as the SSX shell, the design feed and the course tab send it), any other
        // type cancels; answers the class's new subscribe count
        s.route("/live/getSubscribeNum", r -> {
            long userId = user(s, r, "userId").get("id").getAsLong();
            JsonObject live = s.first("lives", "id", r.num("liveCourseId"));
            if (live == null) live = need(s.first("lives", "liveId", r.num("liveCourseId")), "no such live class");
            JsonObject booking = booking(s, userId, live.get("id").getAsLong());
            if (r.num("type") == 0 && booking == null) {
                JsonObject b = new JsonObject();
                b.addProperty("userId", userId);
                b.addProperty("liveId", live.get("id").getAsLong());
                s.list("bookings").add(b);
                bump(live, "subscribeNum", 1);
            } else if (r.num("type") != 0 && booking != null) {
                s.list("bookings").remove(booking);
                bump(live, "subscribeNum", -1);
            }
            return live.get("subscribeNum").getAsInt();
        });
        // footprints: the user's viewed goods, newest first, grouped by day
        s.route("/commodity/findUserTrackByUserId", r -> {
            Map<Long, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject t : tracks(s, r.num("userId"))) {
                long day = dayStart(t.get("time").getAsLong());
                JsonObject d = days.computeIfAbsent(day, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("dayTime", k);
                    o.add("commodityInnerVos", new JsonArray());
                    return o;
                });
                d.getAsJsonArray("commodityInnerVos").add(t);
            }
            return new ArrayList<>(days.values());
        });
        s.route("/commodity/findNewUserTrack", r -> {
            List<JsonObject> all = tracks(s, r.num("userId"));
            return all.subList(0, Math.min(3, all.size()));
        });
        s.route("/commodity/deleteUserTrack", r -> {
            for (JsonObject t : s.where("tracks", "id", r.num("id"))) {
                if (ApiServer.same(t.get("userId"), r.num("userId"))) {
                    s.list("tracks").remove(t);
                    return "deleted";
                }
            }
            throw new ApiServer.Refusal("no such footprint");
        });
        s.route("/commodity/commodityAllList", r -> goods(s, r.num("skuId"), -1));
        // courseType 0: every goods of the sku (the design feed's system courses)
        s.route("/commodity/commodityListByCourseType", r -> goods(s, r.num("skuId"), r.num("courseType")));
        s.route("/commodity/getBookCommodityList", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("skuId", r.num("skuId"));
            JsonArray books = s.gson.toJsonTree(goods(s, r.num("skuId"), 3)).getAsJsonArray();
            o.add("bookList", books);
            o.add("commodityList", books);
            return o;
        });
        s.route("/commodity/getVideoAndCommodity", r -> {
            JsonObject o = new JsonObject();
            o.add("commodityList", s.tree(goods(s, r.num("skuId"), -1)));
            o.add("videoList", s.tree(s.where("videoCourses", "sku", r.num("skuId"))));
            return o;
        });
        s.route("/commodity/saveCartService", r -> {
            long userId = user(s, r, "userId").get("id").getAsLong();
            need(s.first("goods", "id", r.num("comId")), "no such commodity");
            int count = 0;
            boolean had = false;
            for (JsonObject c : s.where("carts", "userId", userId)) {
                count++;
                had |= ApiServer.same(c.get("comId"), r.num("comId"));
            }
            if (!had) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", userId);
                c.addProperty("comId", r.num("comId"));
                s.list("carts").add(c);
                count++;
            }
            return String.valueOf(count);
        });
        s.route("/users/invitation", r -> {
            JsonObject inv = s.first("invitations", "userId", user(s, r, "userId").get("id").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.num("userId"));
            o.addProperty("viewNum", inv == null ? 0 : inv.get("viewNum").getAsInt());
            return o;
        });
        s.route("/area/getUserArea", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.num("userId"));
            o.add("skuIds", area(s, r.num("userId")).getAsJsonArray("skuIds").deepCopy());
            return o;
        });
        s.route("/area/startUpArea", r -> {
            JsonArray ids = area(s, user(s, r, "userId").get("id").getAsLong()).getAsJsonArray("skuIds");
            for (JsonElement e : ids) if (ApiServer.same(e, r.num("areaId"))) return "already open";
            ids.add(r.num("areaId"));
            return "opened";
        });
        s.route("/area/setLiveRecord", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.num("userId"));
            o.addProperty("areaId", r.num("areaId"));
            o.addProperty("liveId", r.num("liveId"));
            s.list("liveRecords").add(o);
            return String.valueOf(s.where("liveRecords", "userId", r.num("userId")).size());
        });
        // the best book coupon the user holds for the sku (none: no data)
        s.route("/discount/getMaxDiscount", r -> bestCoupon(s, r.num("userId"), r.num("skuId"), true));
        // gives the user the sku's best coupon not yet held, and answers it (or the best held when all are held)
        s.route("/discount/sendDiscount", r -> {
            long userId = user(s, r, "userId").get("id").getAsLong();
            JsonObject give = bestCoupon(s, userId, r.num("skuId"), false);
            if (give != null) {
                JsonObject uc = new JsonObject();
                uc.addProperty("userId", userId);
                uc.addProperty("couponId", give.get("id").getAsLong());
                uc.addProperty("isUread", true);
                s.list("userCoupons").add(uc);
            }
            JsonObject best = bestCoupon(s, userId, r.num("skuId"), true);
            if (best == null) throw new ApiServer.Refusal("no coupon for this sku");
            return best;
        });
        // records today's sign-in (once a day) and answers the user's count of signed days
        s.route("/activity/ssx/signIn", r -> {
            long userId = user(s, r, "userId").get("id").getAsLong();
            String today = LocalDate.now().toString();
            boolean signed = false;
            for (JsonObject o : s.where("signIns", "userId", userId)) signed |= today.equals(o.get("date").getAsString());
            if (!signed) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", userId);
                o.addProperty("date", today);
                s.list("signIns").add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("userId", userId);
            out.addProperty("signCount", s.where("signIns", "userId", userId).size());
            out.addProperty("signToday", true);
            return out;
        });
        s.route("/users/wechat/status", r -> {
            JsonObject u = user(s, r, "userId");
            return u.has("wechatBound") && u.get("wechatBound").getAsBoolean();
        });
        s.route("/openMock/getState", r -> {
            JsonObject c = s.first("mockConfigs", "sku", r.num("skuId"));
            if (c != null) return c;
            c = new JsonObject();
            c.addProperty("sku", r.num("skuId"));
            c.addProperty("mock", 0);
            c.addProperty("mockLimit", 0);
            c.addProperty("estimate", 0);
            return c;
        });
        s.route("/openMock/getLatestMockExam", r -> {
            JsonObject t = s.first("mockTips", "sku", r.num("skuId"));
            JsonObject o = new JsonObject();
            o.add("mock", t == null ? JsonNull.INSTANCE : t.get("mock"));
            o.add("estimate", t == null ? JsonNull.INSTANCE : t.get("estimate"));
            return o;
        });
        s.route("/inspiration/findCategories", r -> s.where("picCategories", "sku", r.num("skuId")));
    }

    // ---- shop (envelope {code, msg, data}) and welcome/ad banners (envelope {state, stateInfo, resInfo}) ----
    private static void shopAndAds(ApiServer s) {
        s.routeOrder("/mpBargainTeam/getTeamStatue", r -> {
            for (JsonObject t : s.where("bargainTeams", "userId", r.num("userId"))) {
                if (ApiServer.same(t.get("activityId"), r.num("activityId"))) return t.get("open").getAsBoolean();
            }
            return false;
        });
        s.routeOrder("/bookShop/recentlyBuyStudents", r -> {
            List<JsonObject> out = s.where("purchases", "sku", r.num("skuId"));
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("buyTime").getAsLong()).reversed());
            return out;
        });
        // the sku's welcome banner for this audience (vip / non-vip / all); none: resInfo null
        s.route("/adBanner/welcome", r -> {
            boolean vip = "true".equals(r.str("vip"));
            for (JsonObject b : s.where("welcomeBanners", "sku", r.num("skuId"))) {
                String a = b.get("audience").getAsString();
                if (a.equals("all") || a.equals(vip ? "vip" : "nonvip")) return b;
            }
            return null;
        });
        s.route("/adBanner/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("adEntities", "sku", r.num("skuId"))) {
                if (ApiServer.same(a.get("position"), r.num("position")) && ApiServer.same(a.get("windowType"), r.num("windowType"))) out.add(a);
            }
            out.sort(Comparator.comparingInt(o -> o.get("order").getAsInt()));
            return out;
        });
        s.route("/adBanner/click", r -> bump(need(s.first("adEntities", "id", r.num("id")), "no such ad"), "clicks", 1));
    }

    // ---- question bank (KeTang envelope) ----
    private static void qbank(ApiServer s) {
        s.route("/qbank/subject/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.where("qbankSubjects", "sku", r.num("skuId"))) out.add(pick(o, "id", "subName"));
            return out;
        });
        // chapters under parentId; -1 (QbankTransferHelper.getTestChapter) asks for the top level, parentId 0 in the data
        s.route("/qbank/chapter/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("chapters", "sku", r.num("skuId"))) {
                if (!ApiServer.same(c.get("parentId"), Math.max(0, r.num("parentId")))) continue;
                JsonObject o = pick(c, "id", "name", "parentId");
                o.addProperty("childCount", s.where("chapters", "parentId", c.get("id").getAsLong()).size());
                out.add(o);
            }
            return out;
        });
        // papers of the sku, narrowed by subId / type when given; lastDo* from the user's record of the paper
        s.route("/qbank/paper/list", r -> {
            JsonArray papers = new JsonArray();
            for (JsonObject p : s.where("papers", "sku", r.num("skuId"))) {
                if (r.params.containsKey("subId") && !ApiServer.same(p.get("subId"), r.num("subId"))) continue;
                if (r.params.containsKey("type") && !ApiServer.same(p.get("type"), r.num("type"))) continue;
                JsonObject o = pick(p, "id", "name", "subId", "type");
                o.addProperty("lastDoStatus", -1);
                o.addProperty("lastDoUserPaperId", 0);
                for (JsonObject rec : s.where("paperRecords", "paperId", p.get("id").getAsLong())) {
                    if (ApiServer.same(rec.get("userId"), r.num("userId"))) {
                        o.add("lastDoStatus", rec.get("status"));
                        o.add("lastDoUserPaperId", rec.get("userPaperId"));
                    }
                }
                papers.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("papers", papers);
            return out;
        });
        s.route("/qbank/exam/infos", r -> {
            List<JsonObject> out = s.where("exams", "sku", r.num("skuId"));
            out.sort(Comparator.comparingLong(o -> o.get("examDate").getAsLong()));
            return out;
        });
        s.route("/qbank/user/info", r -> {
            JsonObject u = s.first("qbankUsers", "userId", r.num("userId"));
            if (u != null) return u;
            u = new JsonObject();
            u.addProperty("userId", r.num("userId"));
            for (String k : new String[]{"doTitleCount", "rightCount", "wrongCount", "collectCount", "studyDays"}) u.addProperty(k, 0);
            return u;
        });
    }

    // ---- helpers ----

    /** The signed-in user the request names in the field; refused when there is none. */
    static JsonObject user(ApiServer s, ApiServer.Request r, String field) {
        if (r.num(field) <= 0) throw new ApiServer.Refusal("please sign in");
        return need(s.first("users", "id", r.num(field)), "no such user");
    }

    static boolean same(JsonObject o, String field, Object value) {
        return ApiServer.same(o.get(field), value);
    }

    static <T> T need(T value, String refusal) {
        if (value == null) throw new ApiServer.Refusal(refusal);
        return value;
    }

    /** Adds to a number field and answers the new value. */
    static long bump(JsonObject o, String field, long by) {
        long v = (o.has(field) ? o.get(field).getAsLong() : 0) + by;
        o.addProperty(field, Math.max(0, v));
        return Math.max(0, v);
    }

    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (from.has(f)) o.add(f, from.get(f));
        return o;
    }

    static long dayStart(long time) {
        ZoneId zone = ZoneId.systemDefault();
        return java.time.Instant.ofEpochMilli(time).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    private static JsonObject booking(ApiServer s, long userId, long liveId) {
        for (JsonObject b : s.where("bookings", "userId", userId)) if (ApiServer.same(b.get("liveId"), liveId)) return b;
        return null;
    }

    /** The sku's live classes from today+fromDay to today+toDay, with their date and whether the user booked them. */
    private static List<JsonObject> lives(ApiServer s, long sku, long fromDay, long toDay, long userId) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.where("lives", "sku", sku)) {
            long day = l.get("day").getAsLong();
            if (day < fromDay || day > toDay) continue;
            JsonObject o = l.deepCopy();
            o.remove("day");
            o.addProperty("startDate", today + day * DAY);
            boolean booked = userId > 0 && booking(s, userId, l.get("id").getAsLong()) != null;
            o.addProperty("appointment", booked);
            o.add("skuId", l.get("sku"));
            o.addProperty("state", booked ? 1 : 0);  // state 1: the user booked it (PublicClassBean)
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("startDate").getAsLong()).thenComparingInt(o -> o.get("sortIndex").getAsInt()));
        return out;
    }

    private static List<JsonObject> goods(ApiServer s, long sku, long courseType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.where("goods", "sku", sku)) {
            if (courseType > 0 && !ApiServer.same(g.get("courseType"), courseType)) continue;
            JsonObject o = g.deepCopy();  // with the names the courses module reads (CourseGoodsBean)
            o.add("coverUrl", g.get("appCoverUrl"));
            o.add("price", g.get("realPrice"));
            o.add("buyNum", g.get("enrollNum"));
            o.addProperty("special", g.get("activityType").getAsInt() == 1);
            out.add(o);
        }
        out.sort(Comparator.comparingInt(o -> o.get("sortIndex").getAsInt()));
        return out;
    }

    /** The user's footprints, newest first, each with its commodity's title, picture and prices. */
    private static List<JsonObject> tracks(ApiServer s, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.where("tracks", "userId", userId)) {
            JsonObject o = t.deepCopy();
            JsonObject g = s.first("goods", "id", t.get("comId").getAsLong());
            if (g != null) {
                for (String f : new String[]{"title", "name", "image", "appCoverUrl", "realPrice", "costPrice", "sku", "courseType"}) o.add(f, g.get(f));
                o.add("coverUrl", g.get("appCoverUrl"));
            }
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        return out;
    }

    /** Records a visit of the user to a commodity (the goods detail page). */
    static void addTrack(ApiServer s, long userId, long comId) {
        if (userId <= 0 || s.first("goods", "id", comId) == null) return;
        JsonObject t = new JsonObject();
        t.addProperty("id", s.nextId("tracks"));
        t.addProperty("userId", userId);
        t.addProperty("comId", comId);
        t.addProperty("time", System.currentTimeMillis());
        s.list("tracks").add(t);
    }

    private static JsonObject area(ApiServer s, long userId) {
        JsonObject a = s.first("areas", "userId", userId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", userId);
            a.add("skuIds", new JsonArray());
            if (userId > 0) s.list("areas").add(a);
        }
        return a;
    }

    /** The sku's coupon with the largest discount that the user holds (held true) or does not hold yet (held false). */
    private static JsonObject bestCoupon(ApiServer s, long userId, long sku, boolean held) {
        JsonObject best = null;
        for (JsonObject c : s.where("coupons", "sku", sku)) {
            JsonObject mine = null;
            for (JsonObject uc : s.where("userCoupons", "userId", userId)) if (ApiServer.same(uc.get("couponId"), c.get("id").getAsLong())) mine = uc;
            if ((mine != null) != held) continue;
            if (best == null || c.get("discount").getAsDouble() > best.get("discount").getAsDouble()) {
                best = c.deepCopy();
                best.addProperty("isUread", mine == null || mine.get("isUread").getAsBoolean());
            }
        }
        return best;
    }
}
