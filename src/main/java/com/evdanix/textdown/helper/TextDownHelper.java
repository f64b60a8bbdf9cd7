package com.evdanix.textdown.helper;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.db.TextDownTaskManager;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;

/**
 * Courseware downloads: where files go and how a download is started.
 */
public class TextDownHelper {

    /**
     * Makes sure the download directory exists.
     */
    public static void prepare() {
        getDownDir().mkdirs();
    }

    public static File getDownDir() {
        return new File(AppContextHelper.getContext().getFilesDir(), "textdown");
    }

    /**
     * The file a url is saved to: the download directory plus the url's last path segment.
     */
    public static String getFilePath(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        return new File(getDownDir(), name).getAbsolutePath();
    }

    /**
     * Starts downloading bean.getDownUrl(); the file path is derived from the url when not set.
     */
    public static TextDownTaskInfo download(TextDownBean bean) {
        prepare();
        if (bean.getFilepath() == null) bean.setFilepath(getFilePath(bean.getDownUrl()));
        return TextDownTaskManager.getInstance().addTask(bean);
    }
}
