/*
 * Groups the view, model and listener interfaces for a paged list screen. The view receives full
 * lists or appended pages, search counts, categories and loading, refresh, empty and error states,
 * and reports its current position and loading flag. The model runs asynchronous loads whose
 * results arrive through MVPModelCallbacks, and cancelRequests ends them. TSpeakItemListener
 * carries row actions and tag, keyword, sort and page changes from the list.
 */
package com.evdanix.wulivideo.ui.tspeak.contract;

import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.wulivideo.entity.CategoryEntity;
import com.evdanix.wulivideo.entity.CollectEntity;
import com.evdanix.wulivideo.entity.TSpeakEntity;
import com.evdanix.wulivideo.entity.TSpeakEntityPack;
import com.evdanix.wulivideo_export.entity.NumResultEntity;

import java.util.List;

public interface TSpeakContract {

    interface TSpeakView {

        void showTSpeakList(List<TSpeakEntity> list);

        void showSearchResult(String keyword, int numResult, int mode);

        void setLoading(boolean loading);

        void appendTSpeakList(List<TSpeakEntity> list);

        void setRefreshing(boolean refreshing);

        int getCurrentPosition();

        /**
         * 显示分类
         */
        void showCategories(List<CategoryEntity> list);

        void setEmptyVisible(boolean visible);

        void showEmptyView();

        void hideEmptyView();

        void showError();

        void showContent();

        boolean isLoading();

        void onRetry();
    }

    interface TSpeakModel {

        /**
         * Loads one page of the sku's list in a category for the user; the result arrives through the
         * callback.
         */
        void loadTSpeakList(int skuId, int userId, int page, int categoryId, MVPModelCallbacks<TSpeakEntityPack> callback);

        void loadCategories(MVPModelCallbacks<List<CategoryEntity>> callbacks);

        void loadCollects(int userId, int videoId, int collType, MVPModelCallbacks<CollectEntity> callback);

        void postRemark(String remarkId, String keyword, int peNum, MVPModelCallbacks<Integer> callback);

        void loadRemarkCount(int skuId, int videoId, int uid, int transmitType, MVPModelCallbacks<NumResultEntity> callback);

        void loadResultCount(String keyword, int fromCollect, MVPModelCallbacks<NumResultEntity> callbacks);

        void cancelRequests();
    }

    /**
     * Single-method callback delivering a category list, separate from the model's
     * MVPModelCallbacks route.
     */
    interface CategoryCallback{
        void onCategories(List<CategoryEntity> list);
    }

    interface TSpeakItemListener {

        void onItemAction(int action, int position);

        void onTagSelected(String tag);

        void onKeywordChanged(String keyword);

        void onSortChanged(int sort);

        void onPageChanged(int toPage);
    }
}
