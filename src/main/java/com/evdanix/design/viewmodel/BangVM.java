package com.evdanix.design.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evdanix.design.bean.PostGeneralBean;
import com.evdanix.design.repository.BangRepository;
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Forum posts of the design tabs: the works list of a group, a user's own posts, praise.
 */
public class BangVM extends ViewModel {

    /**
     * Posts per page of the works list; a shorter page is the last one.
     */
    public static final int PAGE_SIZE = 4;

    private final BangRepository repository = new BangRepository();

    public Observable<List<PostGeneralBean>> getPostList(Number groupId, int page) {
        return repository.getWorksShowTopicList(groupId.longValue(), page, PAGE_SIZE);
    }

    public Observable<List<PostGeneralBean>> getUserPosts(long uid, long lguid, long mid, int len, int appType) {
        return repository.getMyPostList(uid, lguid, mid, len, appType);
    }

    public Observable<PraiseTopicResInfo> praiseTopic(int userId, long topicId) {
        return repository.getPraiseTopic(userId, topicId);
    }
}
