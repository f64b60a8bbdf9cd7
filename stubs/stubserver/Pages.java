// Stand-in backend (see ApiServer): the web pages the app opens in its web views (goods, book shop, pay/sign-in
// redirects, forum topic pages, question bank, rules, policy, share pages), each a plain HTML page computed from the
// path, the query and the data; the files of the offline download job (/files/<name>, bytes from data "files"); and
// the images the data names (/img/..., each one plain placeholder image).
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

final class Pages {

    private static final byte[] PLACEHOLDER_PNG = placeholderPng();

    private Pages() {
    }

    static void register(ApiServer s) {
        s.route("/wap/goods/detail", r -> {
            JsonObject g = s.first("goods", "id", r.num("comId"));
            if (g == null) return notFound("No such commodity " + r.str("comId"));
            Endpoints.addTrack(s, r.num("userId"), r.num("comId"));  // a visit leaves a footprint
            return page(g.get("title").getAsString(), r, "<p class=\"price\">" + g.get("realPrice").getAsString() + " (was " + g.get("costPrice").getAsString() + ")</p>");
        });
        s.route("/wap/book/detail", r -> {
            JsonObject g = s.first("goods", "id", r.num("comId"));
            if (g == null) return notFound("No such book " + r.str("comId"));
            Endpoints.addTrack(s, r.num("userId"), r.num("comId"));
            return page(g.get("title").getAsString(), r, "<p class=\"price\">" + g.get("realPrice").getAsString() + "</p>");
        });
        s.route("/wap/goods/list", r -> goodsList(s, r, "Courses", -1));
        s.route("/wap/book/shop", r -> goodsList(s, r, "Book shop", 3));
        s.route("/wap/bookApp", r -> goodsList(s, r, "Book shop", 3));
        s.route("/wap/book/orders", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject c : s.where("carts", "userId", r.num("userId"))) {
                JsonObject g = s.first("goods", "id", c.get("comId").getAsLong());
                if (g != null) b.append("<li>").append(ApiServer.Page.esc(g.get("title").getAsString())).append(" (unpaid)</li>");
            }
            return page("My book orders", r, b.append("</ul>").toString());
        });
        s.route("/wap/redirect", r -> page("Sign-in redirect", r, ""));
        s.route("/mobile/autoLogin", r -> page("Sign-in", r, ""));
        s.route("/chat", r -> page("Customer service", r, ""));
        s.route("/activity/ssx/rule", r -> page("Sign-in rules", r, "<p>Sign in once a day; each day counts once.</p>"));
        s.route("/policy", r -> page("Privacy policy", r, "<p>This stand-in keeps its data in memory only.</p>"));
        s.route("/userAgreement", r -> page("User agreement", r, ""));
        s.route("/appBanner/view/", r -> {
            JsonObject b = s.first("banners", "id", r.num("id"));
            return b == null ? notFound("No such banner " + r.str("id")) : page(b.get("title").getAsString(), r, "");
        });
        for (String kind : new String[]{"detail", "special", "exeti", "share", "special-share"}) {
            s.route("/topic/" + kind, r -> {
                JsonObject t = s.first("topics", "id", r.num("tid"));
                if (t == null) return notFound("No such topic " + r.str("tid"));
                StringBuilder b = new StringBuilder("<p class=\"content\">").append(ApiServer.Page.esc(t.get("content").getAsString()))
                        .append("</p><p>by ").append(ApiServer.Page.esc(t.get("userName").getAsString())).append(", ")
                        .append(t.get("upNum").getAsInt()).append(" likes</p><ul class=\"replies\">");
                for (JsonObject rep : s.where("replies", "tid", t.get("id").getAsLong())) {
                    b.append("<li>").append(ApiServer.Page.esc(rep.get("userName").getAsString())).append(": ")
                            .append(ApiServer.Page.esc(rep.get("content").getAsString())).append("</li>");
                }
                return page(t.get("title").getAsString(), r, b.append("</ul>").toString());
            });
        }
        s.route("/smaliVideo/share/video", r -> {
            JsonObject v = s.first("smallVideos", "id", r.num("videoId"));
            if (v == null) return notFound("No such video " + r.str("videoId"));
            JsonObject c = r.num("commentId") > 0 ? s.first("comments", "id", r.num("commentId")) : null;
            return page(v.get("title").getAsString(), r, c == null ? "" : "<blockquote>" + ApiServer.Page.esc(c.get("replyContent").getAsString()) + "</blockquote>");
        });
        // the mock exam page (MockHelper): the sku's mock state and the mode asked for
        s.route("/mock/index", r -> {
            JsonObject c = s.first("mockConfigs", "sku", r.num("skuId"));
            boolean open = c != null && c.get(r.num("type") == 1 ? "estimate" : "mock").getAsInt() == 1;
            return page(r.num("type") == 1 ? "Score estimate" : "Mock exam", r, "<p class=\"state\">" + (open ? "open" : "closed") + "</p>");
        });
        // in-app H5 pages linked from the data (banners, ads, class services, welfare)
        s.route("/h5/*", r -> page("Page " + r.path.substring(r.path.indexOf("/h5/") + 4), r, ""));
        s.route("/qbank/page/*", r -> {
            String name = r.path.substring(r.path.indexOf("/qbank/page/") + "/qbank/page/".length());
            return page("Question bank: " + name, r, "");
        });
        s.route("/c/*", r -> page("Course " + r.path.substring(r.path.lastIndexOf('/') + 1), r, ""));
        // the offline download job's files: the bytes of the data's file of that name
        s.route("/files/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject files = s.data.getAsJsonObject("files");
            if (files == null || !files.has(name)) return notFound("No such file " + name);
            String type = name.endsWith(".pdf") ? "application/pdf" : "text/plain; charset=utf-8";
            return new ApiServer.Page(type, files.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
        });
        // the images the data names (/img/...): each served as the one placeholder image
        s.route("/img/*", r -> s.data.toString().contains("\"" + r.path + "\"") ? new ApiServer.Page("image/png", PLACEHOLDER_PNG) : notFound("No such image " + r.path));
    }

    /** The placeholder of the data's images: one small plain grey PNG (the real art isn't here). */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, 0xDDDDDD);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static ApiServer.Page goodsList(ApiServer s, ApiServer.Request r, String title, long courseType) {
        JsonObject sku = s.first("skus", "id", r.num("skuId"));
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonObject g : s.where("goods", "sku", r.num("skuId"))) {
            if (courseType < 0 || Endpoints.same(g, "courseType", courseType)) {
                b.append("<li>").append(ApiServer.Page.esc(g.get("title").getAsString())).append(" ").append(g.get("realPrice").getAsString()).append("</li>");
            }
        }
        return page(title + (sku == null ? "" : ": " + sku.get("skuName").getAsString()), r, b.append("</ul>").toString());
    }

    /** A page: the title, the query's values (the ids the app passed), then the body. */
    private static ApiServer.Page page(String title, ApiServer.Request r, String body) {
        StringBuilder b = new StringBuilder("<dl class=\"query\">");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            b.append("<dt>").append(ApiServer.Page.esc(e.getKey())).append("</dt><dd>").append(ApiServer.Page.esc(e.getValue())).append("</dd>");
        }
        return ApiServer.Page.html(title, b.append("</dl>").append(body).toString());
    }

    private static ApiServer.Page notFound(String title) {
        byte[] html = ("<html><head><title>" + ApiServer.Page.esc(title) + "</title></head><body><h1>" + ApiServer.Page.esc(title) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        return new ApiServer.Page(404, "text/html; charset=utf-8", html);
    }
}
