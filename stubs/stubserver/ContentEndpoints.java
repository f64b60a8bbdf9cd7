// Stand-in backend (see ApiServer): short videos with comments, likes and collects; the forum (topics, replies, praise,
// collect, gifts); classes and learning records; reports (tracking, statistics, tasks); online config, welfare, notices. Each answer is computed from the data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class ContentEndpoints {

    static final int VIDEO_PAGE = 5;  // TSpeakPresenter's pageSize
    static final int COMMENT_PAGE = 10;

    private ContentEndpoints() {
    }

    static void register(ApiServer s) {
        video(s);
        forum(s);
        classes(s);
    }

    // ---- short video (tool_core BaseModel envelope) ----
    private static void video(ApiServer s) {
        s.route("/smaliVideo/category", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("videoCategories")) out.add(e.getAsJsonObject());
            out.sort(Comparator.comparingInt(o -> o.get("position").getAsInt()));
            return out;
        });
        // the sku's videos (of one category when categoryId > 0; 0 is the "all" category), pinned first then newest, one page of 5
        s.route("/smaliVideo/list", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject v : s.where("smallVideos", "sku", r.num("skuId"))) {
                if (r.num("categoryId") <= 0 || Endpoints.same(v, "categoryId", r.num("categoryId"))) all.add(v);
            }
            all.sort(Comparator.comparingInt((JsonObject o) -> o.get("topState").getAsInt()).reversed()
                    .thenComparing(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed()));
            JsonArray videos = new JsonArray();
            for (JsonObject v : ApiServer.page(all, r.num("currentPage"), VIDEO_PAGE)) videos.add(videoView(s, v, r.num("userId")));
            JsonObject out = new JsonObject();
            out.addProperty("total", all.size());
            out.add("videos", videos);
            out.addProperty("categoryId", r.num("categoryId"));
            return out;
        });
        s.route("/smaliVideo/watch/num", r -> Endpoints.bump(video(s, r.num("videoId")), "watchNum", 1));
        // on_off 1 praises, 0 cancels; the shown count (praiseBase) moves with praiseNum; answers both
        s.route("/smaliVideo/praise/on-off", r -> {
            JsonObject v = video(s, r.num("videoId"));
            long userId = Endpoints.user(s, r, "userId").get("id").getAsLong();
            int before = v.get("praiseNum").getAsInt();
            toggle(s, "videoPraises", "videoId", v.get("id").getAsLong(), userId, r.num("on_off") == 1, v, "praiseNum");
            Endpoints.bump(v, "praiseBase", v.get("praiseNum").getAsInt() - before);
            return num(v.get("praiseNum").getAsInt(), v);
        });
        s.route("/smaliVideo/collect/on-off", r -> {
            JsonObject v = video(s, r.num("videoId"));
            long userId = Endpoints.user(s, r, "userId").get("id").getAsLong();
            toggle(s, "videoCollects", "videoId", v.get("id").getAsLong(), userId, r.num("on_off") == 1, null, null);
            JsonObject out = new JsonObject();
            out.addProperty("collectStatus", mark(s, "videoCollects", "videoId", v.get("id").getAsLong(), userId) != null ? 1 : 0);
            return out;
        });
        s.route("/smaliVideo/collect/list", r -> {
            List<JsonObject> marks = s.where("videoCollects", "userId", r.num("userId"));
            marks.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : marks) {
                JsonObject v = s.first("smallVideos", "id", m.get("videoId").getAsLong());
                if (v == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("type", 1);
                o.addProperty("collectTime", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(m.get("time").getAsLong())));
                o.add("smallVideo", videoView(s, v, r.num("userId")));
                out.add(o);
            }
            return out;
        });
        s.route("/smaliVideo/transmit", r -> {
            JsonObject v = video(s, r.num("videoId"));
            Endpoints.bump(v, "shareBase", 1);
            return num((int) Endpoints.bump(v, "shareNum", 1), v);
        });
        // how many of the sku's videos are newer than the time
        s.route("/smaliVideo/hot/num", r -> {
            int n = 0;
            for (JsonObject v : s.where("smallVideos", "sku", r.num("skuId"))) if (v.get("createTime").getAsLong() > r.num("time")) n++;
            return num(n, null);
        });
        // comments of a video: pinned first, then newest; one page of 10; praiseStatus for the asking user
        s.route("/smaliVideo/comment/list", r -> {
            List<JsonObject> all = s.where("comments", "videoId", r.num("videoId"));
            all.sort(Comparator.comparingInt((JsonObject o) -> o.get("topState").getAsInt()).reversed()
                    .thenComparing(Comparator.comparingLong((JsonObject o) -> o.get("replyTime").getAsLong()).reversed()));
            JsonArray comments = new JsonArray();
            for (JsonObject c : ApiServer.page(all, r.num("currentPage"), COMMENT_PAGE)) comments.add(commentView(s, c, r.num("userId")));
            JsonObject out = new JsonObject();
            out.addProperty("count", all.size());
            out.add("comments", comments);
            return out;
        });
        s.route("/smaliVideo/comment/add", r -> {
            JsonObject v = video(s, r.num("videoId"));
            JsonObject u = Endpoints.user(s, r, "replyUserId");
            if (r.str("replyContent").trim().isEmpty()) throw new ApiServer.Refusal("empty comment");
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("comments"));
            c.addProperty("videoId", v.get("id").getAsLong());
            c.addProperty("replyContent", r.str("replyContent"));
            c.addProperty("replyTime", System.currentTimeMillis());
            c.addProperty("replyType", r.num("replyType"));
            c.addProperty("replyUserId", u.get("id").getAsString());
            c.addProperty("replyUserName", u.get("username").getAsString());
            c.addProperty("replyUserPicUrl", u.get("picUrl").getAsString());
            c.addProperty("replyUserStatus", r.num("replyUserStatus"));
            JsonObject be = r.num("beReplyUserId") > 0 ? s.first("users", "id", r.num("beReplyUserId")) : null;
            c.addProperty("beReplyUserId", be == null ? "" : be.get("id").getAsString());
            c.addProperty("beReplyUserName", be == null ? "" : be.get("username").getAsString());
            c.addProperty("beReplyUserStatus", r.num("beReplyUserStatus"));
            c.addProperty("praiseNum", 0);
            c.addProperty("topState", 0);
            s.list("comments").add(c);
            JsonObject out = new JsonObject();
            out.add("id", c.get("id"));
            out.addProperty("status", 1);
            out.add("replyTime", c.get("replyTime"));
            return out;
        });
        s.route("/smaliVideo/comment/del", r -> {
            JsonObject c = Endpoints.need(s.first("comments", "id", r.num("id")), "no such comment");
            if (!Endpoints.same(c, "replyUserId", r.num("userId")) || !Endpoints.same(c, "videoId", r.num("videoId"))) {
                throw new ApiServer.Refusal("only the author can delete a comment");
            }
            s.list("comments").remove(c);
            return c.get("id").getAsLong();
        });
        s.route("/smaliVideo/comment/praise/on-off", r -> {
            JsonObject c = Endpoints.need(s.first("comments", "id", r.num("id")), "no such comment");
            long userId = Endpoints.user(s, r, "userId").get("id").getAsLong();
            toggle(s, "commentPraises", "commentId", c.get("id").getAsLong(), userId, r.num("on_off") == 1, c, "praiseNum");
            return num(c.get("praiseNum").getAsInt(), null);
        });
    }

    private static JsonObject video(ApiServer s, long id) {
        return Endpoints.need(s.first("smallVideos", "id", id), "no such video");
    }

    /** A video as the list shows it: the user's praise/collect status, the live comment count and the pinned comment. */
    static JsonObject videoView(ApiServer s, JsonObject v, long userId) {
        JsonObject o = v.deepCopy();
        long id = v.get("id").getAsLong();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("praiseStatus", mark(s, "videoPraises", "videoId", id, userId) != null ? 1 : 0);
        o.addProperty("collectStatus", mark(s, "videoCollects", "videoId", id, userId) != null ? 1 : 0);
        List<JsonObject> comments = s.where("comments", "videoId", id);
        o.addProperty("replyNum", comments.size());
        for (JsonObject c : comments) if (c.get("topState").getAsInt() == 1) o.add("topComment", commentView(s, c, userId));
        return o;
    }

    private static JsonObject commentView(ApiServer s, JsonObject c, long userId) {
        JsonObject o = c.deepCopy();
        o.addProperty("id", c.get("id").getAsString());
        o.addProperty("videoId", c.get("videoId").getAsString());
        o.addProperty("praiseStatus", mark(s, "commentPraises", "commentId", c.get("id").getAsLong(), userId) != null ? 1 : 0);
        return o;
    }

    static JsonObject num(int n, JsonObject video) {
        JsonObject o = new JsonObject();
        o.addProperty("num", n);
        o.addProperty("praiseBase", video == null ? 0 : video.get("praiseBase").getAsInt());
        o.addProperty("shareBase", video == null ? 0 : video.get("shareBase").getAsInt());
        return o;
    }

    /** The user's mark (like, collect...) on an item, or null. */
    static JsonObject mark(ApiServer s, String list, String field, long itemId, long userId) {
        if (userId <= 0) return null;
        for (JsonObject m : s.where(list, "userId", userId)) if (Endpoints.same(m, field, itemId)) return m;
        return null;
    }

    /** Sets or clears the user's mark on an item; a change moves the item's counter (when given) by one. */
    static void toggle(ApiServer s, String list, String field, long itemId, long userId, boolean on, JsonObject item, String counter) {
        JsonObject m = mark(s, list, field, itemId, userId);
        if (on && m == null) {
            m = new JsonObject();
            m.addProperty("userId", userId);
            m.addProperty(field, itemId);
            m.addProperty("time", System.currentTimeMillis());
            s.list(list).add(m);
            if (item != null) Endpoints.bump(item, counter, 1);
        } else if (!on && m != null) {
            s.list(list).remove(m);
            if (item != null) Endpoints.bump(item, counter, -1);
        }
    }

    // ---- forum (base_core BaseModle / BaseModleNoinfo and design KeTangHttpResult: all {state, stateInfo, resInfo}) ----
    private static void forum(ApiServer s) {
        // labels of a forum group; the design home asks with the user's id (no group): then every label
        s.route("/api/label/g-lbs", r -> {
            List<JsonObject> out = s.where("labels", "gid", r.num("gid"));
            if (out.isEmpty()) for (JsonElement e : s.list("labels")) out.add(e.getAsJsonObject());
            return out;
        });
        s.route("/api/topic/top3", r -> {
            List<JsonObject> all = s.where("topics", "gid", r.num("gid"));
            all.sort(Comparator.comparingInt((JsonObject o) -> o.get("upNum").getAsInt()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : all.subList(0, Math.min(3, all.size()))) out.add(Endpoints.pick(topicView(s, t, r.num("uid")), "id", "title", "topicTypeName", "replyNum", "upNum"));
            return out;
        });
        // filter all / label (type+value) / diantai (radio) / mine / collect; pinned first then newest; page of len
        s.route("/api/topic/list", r -> {
            String filter = r.str("filter").isEmpty() ? "all" : r.str("filter");
            long uid = r.num("uid");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : s.where("topics", "gid", r.num("gid"))) {
                long tid = t.get("id").getAsLong();
                boolean keep = filter.equals("all")
                        || filter.equals("label") && Endpoints.same(t, "labelType", r.num("type")) && t.get("labelValue").getAsString().equals(r.str("value"))
                        || filter.equals("diantai") && t.get("diantai").getAsInt() == 1
                        || filter.equals("mine") && Endpoints.same(t, "uid", uid)
                        || filter.equals("collect") && mark(s, "topicCollects", "topicId", tid, uid) != null;
                if (keep) all.add(t);
            }
            all.sort(Comparator.comparingInt((JsonObject o) -> o.get("top").getAsInt()).reversed()
                    .thenComparing(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : ApiServer.page(all, r.num("page"), r.num("len") > 0 ? r.num("len") : 20)) out.add(topicView(s, t, uid));
            return out;
        });
        s.route("/api/topic/detail", r -> topicDetail(s, r));
        s.route("/api/topic/exe-detail", r -> topicDetail(s, r));
        // praises once per user; answers the topic's count
        s.route("/api/topic/praise", r -> {
            JsonObject t = topic(s, r.num("tid"));
            toggle(s, "topicPraises", "topicId", t.get("id").getAsLong(), r.num("uid"), true, t, "upNum");
            JsonObject o = new JsonObject();
            o.add("upNum", t.get("upNum"));
            return o;
        });
        s.route("/api/topic/collect", r -> {
            JsonObject t = topic(s, r.num("tid"));
            toggle(s, "topicCollects", "topicId", t.get("id").getAsLong(), Endpoints.user(s, r, "uid").get("id").getAsLong(), r.num("state") == 1, null, null);
            return null;
        });
        s.route("/api/topic/join", r -> {
            JsonObject t = topic(s, r.num("tid"));
            if (t.get("activity").getAsInt() != 1) throw new ApiServer.Refusal("this topic is no activity");
            toggle(s, "topicJoins", "topicId", t.get("id").getAsLong(), Endpoints.user(s, r, "uid").get("id").getAsLong(), true, null, null);
            return null;
        });
        s.route("/api/topic/share", r -> {
            topic(s, r.num("tid"));
            JsonObject o = new JsonObject();
            o.addProperty("topicId", r.num("tid"));
            o.addProperty("uid", r.str("uid"));
            o.addProperty("type", r.num("type"));
            s.list("topicShares").add(o);
            return null;
        });
        s.route("/api/topic/add", r -> {
            JsonObject u = Endpoints.user(s, r, "uid");
            if (r.str("title").trim().isEmpty() || r.str("content").trim().isEmpty()) throw new ApiServer.Refusal("title and content are required");
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId("topics"));
            t.addProperty("gid", r.num("gid"));
            t.add("uid", u.get("id"));
            t.add("userName", u.get("username"));
            t.add("picUrl", u.get("picUrl"));
            t.addProperty("title", r.str("title"));
            t.addProperty("content", r.str("content"));
            t.addProperty("topicTypeName", "Topic");
            t.addProperty("type", r.num("type"));
            t.addProperty("appType", r.num("appType"));
            t.addProperty("labelType", 0);
            t.addProperty("labelValue", "");
            t.addProperty("createTime", System.currentTimeMillis());
            for (String k : new String[]{"viewNum", "upNum", "top", "hightLight", "diantai", "activity"}) t.addProperty(k, 0);
            t.add("imgs", new JsonArray());
            s.list("topics").add(t);
            return null;
        });
        s.route("/api/reply/add", r -> {
            JsonObject u = Endpoints.user(s, r, "uid");
            JsonObject t = topic(s, r.num("tid"));
            if (r.str("content").trim().isEmpty()) throw new ApiServer.Refusal("empty reply");
            JsonObject rep = new JsonObject();
            rep.addProperty("id", s.nextId("replies"));
            rep.add("tid", t.get("id"));
            rep.add("uid", u.get("id"));
            rep.add("userName", u.get("username"));
            rep.addProperty("content", r.str("content"));
            rep.addProperty("createTime", System.currentTimeMillis());
            rep.addProperty("state", 0);
            rep.addProperty("from", r.num("from"));
            rep.addProperty("eid", r.num("eid"));
            rep.addProperty("eno", r.num("eno"));
            rep.addProperty("submitted", false);
            s.list("replies").add(rep);
            return null;
        });
        // replies to the user's topics (of one topic when tid > 0), state filter when >= 0, newest first
        s.route("/api/reply/r-m", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("replies")) {
                JsonObject rep = e.getAsJsonObject();
                JsonObject t = s.first("topics", "id", rep.get("tid").getAsLong());
                if (t == null || !Endpoints.same(t, "uid", r.num("uid")) || Endpoints.same(rep, "uid", r.num("uid"))) continue;
                if (r.num("tid") > 0 && !Endpoints.same(rep, "tid", r.num("tid"))) continue;
                if (r.params.containsKey("state") && r.num("state") >= 0 && !Endpoints.same(rep, "state", r.num("state"))) continue;
                JsonObject o = new JsonObject();
                o.add("id", rep.get("id"));
                o.add("topicId", rep.get("tid"));
                o.add("topicTitle", t.get("title"));
                o.add("content", rep.get("content"));
                o.add("replyUserName", rep.get("userName"));
                o.add("createTime", rep.get("createTime"));
                o.add("state", rep.get("state"));
                out.add(o);
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
            return out;
        });
        s.route("/api/reply/submit", r -> {
            reply(s, r).addProperty("submitted", true);
            return null;
        });
        s.route("/api/reply/u-s", r -> {
            reply(s, r).addProperty("state", r.num("finish"));
            return null;
        });
        // the number of unread replies to the user's topics
        s.route("/api/reply/c-n-r", r -> {
            int n = 0;
            for (JsonElement e : s.list("replies")) {
                JsonObject rep = e.getAsJsonObject();
                JsonObject t = s.first("topics", "id", rep.get("tid").getAsLong());
                if (t != null && Endpoints.same(t, "uid", r.num("uid")) && !Endpoints.same(rep, "uid", r.num("uid")) && rep.get("state").getAsInt() == 0) n++;
            }
            return String.valueOf(n);
        });
        s.route("/api/topic/m-ts", r -> {
            List<JsonObject> mine = s.where("topics", "uid", r.num("lguid") > 0 ? r.num("lguid") : r.num("uid"));
            mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : mine) {
                if (r.num("mid") > 0 && t.get("id").getAsLong() >= r.num("mid")) continue;  // mid: the last id seen
                if (out.size() < (r.num("len") > 0 ? r.num("len") : 20)) out.add(postView(s, t, r.num("uid")));
            }
            return out;
        });
        // works of a group (topics and the design's works posts), newest first, one page
        s.route("/api/topic/worksShowTopicList", r -> {
            List<JsonObject> all = s.where("topics", "gid", r.num("groupId"));
            all.addAll(s.where("designWorks", "gid", r.num("groupId")));
            all.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : ApiServer.page(all, r.num("currentPage"), r.num("pageSize") > 0 ? r.num("pageSize") : 10)) out.add(postView(s, t, r.num("userId")));
            return out;
        });
        s.route("/api/gift/list", r -> s.list("gifts"));
        s.route("/api/gift/give", r -> {
            JsonObject u = Endpoints.user(s, r, "uid");
            topic(s, r.num("tid"));
            Endpoints.need(s.first("gifts", "id", r.num("giftId")), "no such gift");
            JsonObject g = new JsonObject();
            g.add("uid", u.get("id"));
            g.addProperty("tid", r.num("tid"));
            g.addProperty("giftId", r.num("giftId"));
            s.list("giftGivings").add(g);
            return null;
        });
    }

    /** A topic, or a works post of the design feed (its works list shows both). */
    private static JsonObject topic(ApiServer s, long id) {
        JsonObject t = s.first("topics", "id", id);
        return Endpoints.need(t != null ? t : s.first("designWorks", "id", id), "no such topic");
    }

    private static JsonObject reply(ApiServer s, ApiServer.Request r) {
        JsonObject rep = Endpoints.need(s.first("replies", "id", r.num("rid")), "no such reply");
        JsonObject t = topic(s, rep.get("tid").getAsLong());
        if (!Endpoints.same(t, "uid", r.num("uid")) && !Endpoints.same(rep, "uid", r.num("uid"))) throw new ApiServer.Refusal("not your reply");
        return rep;
    }

    /** A topic as lists show it: live reply count and the user's praise. */
    private static JsonObject topicView(ApiServer s, JsonObject t, long uid) {
        JsonObject o = t.deepCopy();
        o.addProperty("replyNum", s.where("replies", "tid", t.get("id").getAsLong()).size());
        o.addProperty("isPraise", mark(s, "topicPraises", "topicId", t.get("id").getAsLong(), uid) != null ? 1 : 0);
        return o;
    }

    /** A topic as the design PostGeneralBean reads it (groupId, user {username, picUrl}). */
    private static JsonObject postView(ApiServer s, JsonObject t, long uid) {
        JsonObject o = topicView(s, t, uid);
        o.add("groupId", t.get("gid"));
        JsonObject user = new JsonObject();
        user.add("username", t.get("userName"));
        user.add("picUrl", t.get("picUrl"));
        o.add("user", user);
        return o;
    }

    /** A topic's detail (all values as text, as TopicDetailAllContent holds them); each read counts a view. */
    private static JsonObject topicDetail(ApiServer s, ApiServer.Request r) {
        JsonObject t = topic(s, r.num("tid"));
        Endpoints.bump(t, "viewNum", 1);
        long tid = t.get("id").getAsLong();
        long uid = r.num("uid");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(tid));
        o.add("title", t.get("title"));
        o.add("topicContent", t.get("content"));
        o.add("topicCreator", t.get("userName"));
        o.addProperty("viewNum", t.get("viewNum").getAsString());
        o.addProperty("replyNum", String.valueOf(s.where("replies", "tid", tid).size()));
        o.addProperty("upNum", t.get("upNum").getAsString());
        o.addProperty("isPraise", mark(s, "topicPraises", "topicId", tid, uid) != null ? "1" : "0");
        o.addProperty("isCollect", mark(s, "topicCollects", "topicId", tid, uid) != null ? "1" : "0");
        o.addProperty("isJoin", mark(s, "topicJoins", "topicId", tid, uid) != null ? "1" : "0");
        o.addProperty("replyStatus", "1");
        return o;
    }

    // ---- classes, learning records, tracking, config, notices (tool_core BaseModel envelope) ----
    private static void classes(ApiServer s) {
        s.route("/classList/getUserClassList", r -> s.where("classes", "userId", Endpoints.user(s, r, "userId").get("id").getAsLong()));
        s.route("/classCourse/getExtraInfo", r -> {
            for (JsonObject e : s.where("courseExtras", "courseId", r.num("courseId"))) {
                if (Endpoints.same(e, "classStudentId", r.num("classStudentId"))) return e;
            }
            throw new ApiServer.Refusal("no extra info for this course");
        });
        // a class's home: its banners, services and tips, its mock exams and its courses (only for the class's student)
        s.route("/classHome/getHomeInfo", r -> {
            JsonObject cls = null;
            for (JsonObject c : s.where("classes", "classId", r.num("classId"))) if (Endpoints.same(c, "userId", r.num("userId"))) cls = c;
            if (cls == null || !Endpoints.same(cls, "classStudentId", r.num("classStudentId"))) throw new ApiServer.Refusal("not a student of this class");
            JsonObject home = s.first("classHomes", "classId", r.num("classId"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"banners", "services", "tcps"}) o.add(k, home != null && home.has(k) ? home.get(k) : new JsonArray());
            o.add("mockExams", s.tree(s.where("mockExams", "classId", r.num("classId"))));
            List<JsonObject> courses = s.where("classCourses", "classId", r.num("classId"));
            courses.sort(Comparator.comparingLong(c -> c.get("courseDate").getAsLong()));
            o.add("courses", s.tree(courses));
            return o;
        });
        s.route("/classNews/list", r -> s.where("classNews", "userId", r.num("userId")));
        // learning records uploaded as a JSON array (field jsonArray) for the user; download answers the student's
        // records changed since the time
        for (String kind : new String[]{"classRecord", "coursewareRecord"}) {
            String list = kind.equals("classRecord") ? "videoRecords" : "coursewareRecords";
            s.route("/" + kind + "/upload", r -> {
                Endpoints.user(s, r, "userId");
                JsonArray records = JsonParser.parseString(r.str("jsonArray").isEmpty() ? "[]" : r.str("jsonArray")).getAsJsonArray();
                for (JsonElement e : records) {
                    JsonObject rec = e.getAsJsonObject();
                    if (!rec.has("updateTime")) rec.addProperty("updateTime", System.currentTimeMillis());
                    rec.remove("needUpload");
                    s.list(list).add(rec);
                }
                return String.valueOf(records.size());
            });
            s.route("/" + kind + "/download", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject rec : s.where(list, "studentId", r.num("studentId"))) {
                    if (!rec.has("updateTime") || rec.get("updateTime").getAsLong() >= r.num("time")) out.add(rec);
                }
                return out;
            });
        }
        // reports: mock statistics (JSON body), page-time and click tracking (JSON body {"track": Base64(JSON)}),
        // consultation statistics (form); each is stored, the answer is the count stored
        s.route("/mock/statistic", r -> report(s, "mockStatistic", r.json()));
        for (String kind : new String[]{"activityTime", "oclick"}) {
            s.route("/track/v2/" + kind, r -> {
                String b64 = r.json().has("track") ? r.json().get("track").getAsString() : "";
                String text = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
                return report(s, kind, text.isEmpty() ? new JsonObject() : JsonParser.parseString(text));
            });
        }
        for (String kind : new String[]{"startup", "consultation"}) {
            s.route("/xnTongji/" + kind, r -> report(s, "xn-" + kind, s.tree(r.params)));
        }
        s.route("/task/complete", r -> {
            Endpoints.user(s, r, "userId");
            for (JsonObject t : s.where("tasks", "userId", r.num("userId"))) {
                if (Endpoints.same(t, "taskId", r.num("taskId")) && Endpoints.same(t, "type", r.num("type"))) throw new ApiServer.Refusal("task already completed");
            }
            JsonObject t = new JsonObject();
            t.addProperty("userId", r.num("userId"));
            t.addProperty("type", r.num("type"));
            t.addProperty("taskId", r.num("taskId"));
            s.list("tasks").add(t);
            return s.where("tasks", "userId", r.num("userId")).size();
        });
        s.route("/onlineConfig/params", r -> s.data.getAsJsonObject("onlineConfig"));
        // the sku's new-user welfare (none: no data)
        s.route("/welfare/newUser", r -> s.first("welfare", "sku", r.num("skuId")));
        // the sku's pop-up notice for this audience (vip 1: vip or all; 0: nonvip or all); none: no data
        s.route("/notice/popupMessage", r -> {
            for (JsonObject n : s.where("notices", "sku", r.num("skuId"))) {
                String a = n.get("audience").getAsString();
                if (a.equals("all") || a.equals(r.num("vip") == 1 ? "vip" : "nonvip")) return n;
            }
            return null;
        });
    }

    private static String report(ApiServer s, String kind, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.add("value", value);
        s.list("tracking").add(o);
        int n = 0;
        for (JsonElement e : s.list("tracking")) if (kind.equals(e.getAsJsonObject().get("kind").getAsString())) n++;
        return String.valueOf(n);
    }
}
