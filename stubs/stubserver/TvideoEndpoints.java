// Stand-in backend, short video as the wulivideo code pages and counts it: pages of 5 (TSpeakPresenter's pageSize),
// likes and shares that move the displayed counts (praiseBase/shareBase) with the real ones; more videos ("tvideoSmallVideos")
// and the "all" category ("tvideoVideoCategories").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TvideoEndpoints {

    static final int VIDEO_PAGE = 5;

    private TvideoEndpoints() {
    }

    static void register(ApiServer s) {
        for (JsonElement v : s.list("tvideoSmallVideos")) s.list("smallVideos").add(v.deepCopy());
        // the "all" category (id 0: the list then filters by no category), which the feed selects first and keeps offline
        for (JsonElement c : s.list("tvideoVideoCategories")) s.list("videoCategories").add(c.deepCopy());
        // the sku's videos (of one category when categoryId > 0), pinned first then newest, one page of 5
        s.route("/smaliVideo/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject v : s.where("smallVideos", "sku", r.num("skuId"))) {
                if (r.num("categoryId") <= 0 || Endpoints.same(v, "categoryId", r.num("categoryId"))) all.add(v);
            }
            all.sort(Comparator.comparingInt((JsonObject o) -> o.get("topState").getAsInt()).reversed()
                    .thenComparing(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed()));
            JsonArray videos = new JsonArray();
            for (JsonObject v : ApiServer.page(all, r.num("currentPage"), VIDEO_PAGE)) videos.add(ContentEndpoints.videoView(s, v, r.num("userId")));
            JsonObject out = new JsonObject();
            out.addProperty("total", all.size());
            out.add("videos", videos);
            out.addProperty("categoryId", r.num("categoryId"));
            return out;
        });
        // on_off 1 praises, 0 cancels; the shown count (praiseBase) moves with praiseNum; answers both
        s.route("/smaliVideo/praise/on-off", r -> {
            JsonObject v = Endpoints.need(s.first("smallVideos", "id", r.num("videoId")), "no such video");
            long userId = Endpoints.user(s, r, "userId").get("id").getAsLong();
            int before = v.get("praiseNum").getAsInt();
            ContentEndpoints.toggle(s, "videoPraises", "videoId", v.get("id").getAsLong(), userId, r.num("on_off") == 1, v, "praiseNum");
            Endpoints.bump(v, "praiseBase", v.get("praiseNum").getAsInt() - before);
            return ContentEndpoints.num(v.get("praiseNum").getAsInt(), v);
        });
        s.route("/smaliVideo/transmit", r -> {
            JsonObject v = Endpoints.need(s.first("smallVideos", "id", r.num("videoId")), "no such video");
            Endpoints.bump(v, "shareBase", 1);
            return ContentEndpoints.num((int) Endpoints.bump(v, "shareNum", 1), v);
        });
    }
}
