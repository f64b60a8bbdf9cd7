/*
 * Lists one SKU's finished type-4 downloads and opens the tapped file. The SKU id and title come
 * from the intent extras skuId and skuName. The matching TextDownBean rows are read once in
 * onCreate into files, and names is filled in the same order, so a tapped position indexes both
 * lists.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded wrong-question PDFs (download type 4) of one SKU; a tap opens the file.
 */
public class TkSkuPdfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_activity_file_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("skuName"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only rows with this SKU, DownType 4 and DownState 1 match; a missing skuId extra becomes
        // 0, so only rows stored with SKU 0 would show.
        final List<TextDownBean> files = DbManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.SkuId.eq(getIntent().getIntExtra("skuId", 0)),
                        TextDownBeanDao.Properties.DownType.eq(4), TextDownBeanDao.Properties.DownState.eq(1)).list();
        List<String> names = new ArrayList<>();
        // A null title falls back to the last segment of the file path, e.g. a path ending in
        // /notes/a.pdf shows as a.pdf.
        for (TextDownBean bean : files) names.add(bean.getTitle() != null ? bean.getTitle() : new File(bean.getFilepath()).getName());
        ListView listView = findViewById(R.id.lv_files);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // With no matching rows, tv_empty shows instead of the list.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyClassCacheActivity.openFile(TkSkuPdfActivity.this, files.get(position).getFilepath());
            }
        });
    }
}
