/*
 * Fetches a sku's popup message from the server and decides whether to offer it. A message whose
 * stored copy is marked shown is dropped. Any other message is stored in MessageDao and handed to
 * the listener, first loading its image when it has one. MessageDao keeps each message as JSON in
 * shared preferences under its id. That same store is what AdNotifyActivity lists.
 */
package com.evdanix.notice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evdanix.notice.listener.OnPushMessageListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Push messages: the popup message of a sku comes from the server; messages are kept on the device
 * (MessageDao) so that one already shown is not offered again.
 */
public class NoticeHelper {
    private static final NoticeHelper INSTANCE = new NoticeHelper();

    /**
     * A form POST for one sku; vip is sent as 1 or 0.
     */
    interface NoticeService {
        @FormUrlEncoded
        @POST("notice/popupMessage")
        Observable<BaseModel<JpushMessageEntity>> popupMessage(@Field("skuId") int skuId, @Field("vip") int vip);
    }

    /** The stored messages, one JSON entry per message id. */
    public static class MessageDao {
        /**
         * Each key is a message id as text, and each value is that message as Gson JSON.
         */
        private final SharedPreferences prefs;
        private final Gson gson = new Gson();

        /**
         * Uses the application context, so the store does not hold on to the calling activity.
         */
        MessageDao(Context context) {
            prefs = context.getApplicationContext().getSharedPreferences("notice_messages", Context.MODE_PRIVATE);
        }

        /** Stores the message, replacing the one with the same id. */
        public void update(JpushMessageEntity entity) {
            // Keyed by id, so storing a message with an id already present replaces it; apply
            // writes in the background.
            prefs.edit().putString(String.valueOf(entity.getId()), gson.toJson(entity)).apply();
        }

        public JpushMessageEntity load(long id) {
            String json = prefs.getString(String.valueOf(id), null);
            // Returns null when nothing is stored under the id.
            return json == null ? null : gson.fromJson(json, JpushMessageEntity.class);
        }

        /** The messages of a sku, newest (highest id) first. */
        public List<JpushMessageEntity> loadAll(int sku) {
            List<JpushMessageEntity> list = new ArrayList<>();
            // Parses every stored entry and keeps those whose sku matches, so each call reads the
            // whole store.
            for (Object json : prefs.getAll().values()) {
                JpushMessageEntity entity = gson.fromJson(String.valueOf(json), JpushMessageEntity.class);
                if (entity.getSku() == sku) {
                    list.add(entity);
                }
            }
            // Sorts by id, highest first; ids 5, 12 and 7 come out as 12, 7, 5.
            Collections.sort(list, (a, b) -> Long.compare(b.getId(), a.getId()));
            return list;
        }
    }

    public static NoticeHelper getInstance() {
        return INSTANCE;
    }

    public MessageDao getMessageDao(Context context) {
        return new MessageDao(context);
    }

    /** Asks for the sku's popup message; one not shown before is stored and reported with its image. */
    public void checkPushMessage(Activity activity, int skuId, boolean isVip, OnPushMessageListener listener) {
        Context app = activity.getApplicationContext();
        // The observer works only with the application context, for both storage and image
        // loading.
        ServiceGenerator.getService(NoticeService.class).popupMessage(skuId, isVip ? 1 : 0)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<JpushMessageEntity>() {
                    @Override
                    protected void onSuccess(JpushMessageEntity message) {
                        // An empty result is ignored, and nothing is stored.
                        if (message == null) {
                            return;
                        }
                        MessageDao dao = getMessageDao(app);
                        JpushMessageEntity stored = dao.load(message.getId());
                        // A message is dropped only when a stored copy exists and is marked shown;
                        // one stored but not yet shown is offered again.
                        if (stored != null && stored.getIsShow()) {
                            return;
                        }
                        // Stores the server's copy, replacing any earlier one with the same id,
                        // before the listener hears of it.
                        dao.update(message);
                        deliver(app, message, listener);
                    }
                });
    }

    private void deliver(Context app, JpushMessageEntity message, OnPushMessageListener listener) {
        // With no image url, the listener is called at once on the current thread with a null
        // bitmap.
        if (TextUtils.isEmpty(message.getImage())) {
            listener.onPushMessage(message, null);
            return;
        }
        // The handler is tied to the main looper, so the listener for a message with an image runs
        // on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                // submit().get() blocks until Glide finishes, which is why it runs on its own
                // thread; on any failure the bitmap stays null and the message is still delivered.
                bitmap = Glide.with(app).asBitmap().load(message.getImage()).submit().get();
            } catch (Exception ignored) {
            }
            // Copied into a final local so the posted lambda can capture it.
            Bitmap result = bitmap;
            main.post(() -> listener.onPushMessage(message, result));
        }).start();
    }
}
