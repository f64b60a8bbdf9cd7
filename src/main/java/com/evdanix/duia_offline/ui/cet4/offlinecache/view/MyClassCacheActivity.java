/*
 * Lists the finished files of one class, or of the mock-exam or exchanged-PDF sets, from the
 * TextDownBean table, and opens a tapped file through the FileProvider. Everything is reloaded in
 * onResume: paths and names are cleared and the query is rebuilt from the intent extras. For an
 * ordinary class, two presenters then add the class's SKU files and its downloading queue through
 * the two view callbacks. paths and names are parallel lists behind the file adapter, so every add
 * must touch both.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.evdanix.download.entity.DownloadTask;
import com.evdanix.downtask.DownTaskHelper;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.ClassDowningPresenter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.SkuFilePresenter;
import com.evdanix.filetask.bean.FileTaskBean;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DbManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cached files of one class (extras: classId as a String, classType, classImg; isMockCWare for
 * the mock-exam courseware, isExchangePdf for exchanged PDFs), and, for a class, its downloading queue.
 */
public class MyClassCacheActivity extends AppCompatActivity implements SkuFileView, ClassDowningView {
    /**
     * Parallel to names: the row at position i shows names[i] and opens paths[i].
     */
    private final List<String> paths = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> fileAdapter;
    private ArrayAdapter<String> downingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_activity_file_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.lv_files);
        // The adapter wraps names itself, so changes to that list show after notifyDataSetChanged.
        fileAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(fileAdapter);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFile(MyClassCacheActivity.this, paths.get(position));
            }
        });
        downingAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_downing)).setAdapter(downingAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume. The ordinary and exchanged-PDF queries parse classId as an
        // int, so those two modes need a numeric id; the mock mode ignores it.
        String classId = getIntent().getStringExtra("classId");
        boolean mock = getIntent().getBooleanExtra("isMockCWare", false);
        boolean exchangePdf = getIntent().getBooleanExtra("isExchangePdf", false);
        paths.clear();
        names.clear();
        // Only rows with DownState 1 are listed; the conditions added below are combined with this
        // one.
        QueryBuilder<TextDownBean> query = DbManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.eq(1));
        // Mock courseware is chosen by DownType 2 alone, across all classes. Exchanged PDFs are
        // DownType 3 of the class, and otherwise the query takes DownType 0, 1 or 5 of the class.
        if (mock) {
            query.where(TextDownBeanDao.Properties.DownType.eq(2));
        } else if (exchangePdf) {
            query.where(TextDownBeanDao.Properties.ClassId.eq(Integer.parseInt(classId)), TextDownBeanDao.Properties.DownType.eq(3));
        } else {
            query.where(TextDownBeanDao.Properties.ClassId.eq(Integer.parseInt(classId)), TextDownBeanDao.Properties.DownType.in(Arrays.asList(0, 1, 5)));
        }
        // The title comes from the first row found, or the fixed mock-exam string in mock mode;
        // with no rows, the stored download tasks of the class supply it.
        String title = null;
        for (TextDownBean bean : query.list()) {
            if (title == null) title = mock ? getString(R.string.offline_mock_exam) : bean.getClassName();
            paths.add(bean.getFilepath());
            // A row with no title is shown by its file name.
            names.add(bean.getTitle() != null ? bean.getTitle() : new File(bean.getFilepath()).getName());
        }
        for (DownTaskEntity task : DownTaskHelper.getTaskMap().values()) {
            // The loop keeps going after a match, but only the first matching task sets the title.
            if (title == null && TextUtils.equals(classId, task.getClassId())) title = task.getClassName();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        fileAdapter.notifyDataSetChanged();
        // Only an ordinary class with an id loads the extra SKU files and the downloading queue;
        // both arrive through the view callbacks below.
        if (!mock && !exchangePdf && classId != null) {
            new SkuFilePresenter(this).loadSkuFiles(classId);
            new ClassDowningPresenter(this).loadClassDowning();
        }
    }

    @Override
    public void showSkuFiles(List<? extends DownloadTask> downloadTasks) {
        for (DownloadTask task : downloadTasks) {
            // A task with no path, or whose path the table already listed, is skipped, so a file
            // reached both ways appears once.
            if (task.getFilePath() == null || paths.contains(task.getFilePath())) continue;
            paths.add(task.getFilePath());
            // Only FileTaskBean carries a course name; other tasks, and tasks with no name, show
            // the file name.
            String name = task instanceof FileTaskBean ? ((FileTaskBean) task).getCourseName() : null;
            names.add(name != null ? name : new File(task.getFilePath()).getName());
        }
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void showClassDowning(List<ClassDowningBean> classLists) {
        downingAdapter.clear();
        // The presenter's list is filtered here by class id, so only entries of this class are
        // shown.
        String classId = getIntent().getStringExtra("classId");
        for (ClassDowningBean bean : classLists) {
            if (!TextUtils.equals(bean.getClassId(), classId)) continue;
            // The percent is start*100/end in whole numbers; for example, start 30 and end 120
            // gives 25%. With end 0 or less no percent is shown, so there is no division by zero.
            String size = bean.getEnd() > 0 ? " " + (bean.getStart() * 100 / bean.getEnd()) + "%" : "";
            downingAdapter.add(bean.getCourseName() + size);
        }
        downingAdapter.notifyDataSetChanged();
        // The downloading heading is hidden when nothing of this class remains after filtering.
        findViewById(R.id.tv_downing_title).setVisibility(downingAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a downloaded file in a viewer app.
     */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI from the app's FileProvider: a file:// URI may not leave the app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        intent.setDataAndType(uri, path.endsWith(".pdf") ? "application/pdf" : "*/*");
        // The flag lets the receiving viewer read the content URI passed in this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
