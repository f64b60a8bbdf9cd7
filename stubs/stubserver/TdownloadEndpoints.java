// Stand-in backend, the video module's downloads: what the module looks up for a course's video before it
// fetches it: the course package it belongs to (the "videoCourses" entry: id, name, image, sku) and the file to fetch
// (the entry's downUrl, served by Pages' /files/<name>).
package stubserver;

import com.google.gson.JsonObject;

final class TdownloadEndpoints {

    private TdownloadEndpoints() {
    }

    static void register(ApiServer s) {
        s.route("/videoDownload/getVideoInfo", r -> {
            JsonObject course = s.first("videoCourses", "courseId", r.num("courseId"));
            if (course == null || r.num("videoId") <= 0) throw new ApiServer.Refusal("no such video");
            JsonObject o = new JsonObject();
            o.addProperty("courseId", r.num("courseId"));
            o.addProperty("videoId", r.num("videoId"));
            o.add("diccodeId", course.get("id"));
            o.add("diccodeName", course.get("name"));
            o.add("picpath", course.get("image"));
            o.add("skuId", course.get("sku"));
            o.add("downUrl", course.get("downUrl"));
            return o;
        });
    }
}
