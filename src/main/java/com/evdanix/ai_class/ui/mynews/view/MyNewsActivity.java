/*
 * Lists the user's class messages. onCreate binds an ArrayAdapter over an empty list to the
 * ListView, then posts the user id to classNews/list. When the response arrives, each message's
 * title is appended.
 */
package com.evdanix.ai_class.ui.mynews.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.login.LoginChecker;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 我的消息: the class messages of the user from the server.
 */
public class MyNewsActivity extends AppCompatActivity {

    /**
     * One message from the response; only title reaches the screen.
     */
    public static class NewsBean {
        public String title;
        public String content;
    }

    public interface NewsService {
        @FormUrlEncoded
        @POST("classNews/list")
        Observable<BaseModel<List<NewsBean>>> getNews(@Field("userId") long userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_my_news);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ai_my_news);
        // The adapter is backed by a growable ArrayList so that adapter.add works later.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = findViewById(R.id.lv_news);
        listView.setAdapter(adapter);
        // tv_empty stays visible until at least one title is added, including after a failure or a
        // null response.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), NewsService.class)
                .getNews(LoginChecker.getUserId())
                .compose(RxSchedulers.<List<NewsBean>>compose())
                .subscribe(new BaseObserver<List<NewsBean>>() {
                    @Override
                    protected void onSuccess(List<NewsBean> data) {
                        // A null body leaves the list untouched.
                        if (data == null) return;
                        for (NewsBean news : data) adapter.add(news.title);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
