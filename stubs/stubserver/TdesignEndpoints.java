// Stand-in backend, design flavour (home, SKU feed, mine tab): the requests the design code makes in its own way.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TdesignEndpoints {

    private TdesignEndpoints() {
    }

    static void register(ApiServer s) {
        // banners of a position; skuId 0 (the design home and mine tab) asks for the app-wide ones ("designBanners")
        s.route("/appBanner/findBannerList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String list : new String[]{"banners", "designBanners"}) {
                for (JsonObject b : s.where(list, "sku", r.num("skuId"))) {
                    if ((r.num("position") == 0 || ApiServer.same(b.get("position"), r.num("position"))) && (r.num("platform") == 0 || ApiServer.same(b.get("platform"), r.num("platform")))) out.add(b);
                }
            }
            return out;
        });
        // the design feed books a live class with type 0 and cancels with type 1; answers the class's new count
        s.route("/live/getSubscribeNum", r -> {
            long userId = Endpoints.user(s, r, "userId").get("id").getAsLong();
            JsonObject live = s.first("lives", "id", r.num("liveCourseId"));
            if (live == null) live = Endpoints.need(s.first("lives", "liveId", r.num("liveCourseId")), "no such live class");
            JsonObject booking = null;
            for (JsonObject b : s.where("bookings", "userId", userId)) if (Endpoints.same(b, "liveId", live.get("id"))) booking = b;
            if (r.num("type") == 0 && booking == null) {
                JsonObject b = new JsonObject();
                b.addProperty("userId", userId);
                b.add("liveId", live.get("id"));
                s.list("bookings").add(b);
                Endpoints.bump(live, "subscribeNum", 1);
            } else if (r.num("type") != 0 && booking != null) {
                s.list("bookings").remove(booking);
                Endpoints.bump(live, "subscribeNum", -1);
            }
            return live.get("subscribeNum").getAsInt();
        });
        // courseType 0: every goods of the sku (the design feed's system courses), cheapest order left to the app
        s.route("/commodity/commodityListByCourseType", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.where("goods", "sku", r.num("skuId"))) {
                if (r.num("courseType") != 0 && !ApiServer.same(g.get("courseType"), r.num("courseType"))) continue;
                JsonObject o = g.deepCopy();
                o.add("coverUrl", g.get("appCoverUrl"));
                o.add("price", g.get("realPrice"));
                o.add("buyNum", g.get("enrollNum"));
                o.addProperty("special", g.get("activityType").getAsInt() == 1);
                out.add(o);
            }
            out.sort(Comparator.comparingInt(o -> o.get("sortIndex").getAsInt()));
            return out;
        });
        // labels of a forum group; the design home asks with the user's id (no group): then every label
        s.route("/api/label/g-lbs", r -> {
            List<JsonObject> out = s.where("labels", "gid", r.num("gid"));
            if (out.isEmpty()) for (JsonElement e : s.list("labels")) out.add(e.getAsJsonObject());
            return out;
        });
        // works of a group (topics and the design's works posts), newest first, one page
        s.route("/api/topic/worksShowTopicList", r -> {
            List<JsonObject> all = new ArrayList<>(s.where("topics", "gid", r.num("groupId")));
            all.addAll(s.where("designWorks", "gid", r.num("groupId")));
            all.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : ApiServer.page(all, r.num("currentPage"), r.num("pageSize") > 0 ? r.num("pageSize") : 10)) {
                JsonObject o = t.deepCopy();
                long id = t.get("id").getAsLong();
                o.addProperty("replyNum", s.where("replies", "tid", id).size());
                o.addProperty("isPraise", ContentEndpoints.mark(s, "topicPraises", "topicId", id, r.num("userId")) != null ? 1 : 0);
                o.add("groupId", t.get("gid"));
                JsonObject user = new JsonObject();
                user.add("username", t.get("userName"));
                user.add("picUrl", t.get("picUrl"));
                o.add("user", user);
                out.add(o);
            }
            return out;
        });
    }
}
