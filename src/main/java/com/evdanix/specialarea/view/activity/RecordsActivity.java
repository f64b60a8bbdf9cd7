/*
 * Shows the user name and sku id held in SpecialAreaHelper's static state. start builds and
 * launches the intent, and onCreate reads that state once, so it has to be set before the screen
 * opens; later changes are not reflected while it stays open.
 */
package com.evdanix.specialarea.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ssx.R;
import com.evdanix.specialarea.SpecialAreaHelper;
import com.evdanix.specialarea.model.bean.UserBean;

/**
 * The special area's study records of the signed-in user for the current sku.
 */
public class RecordsActivity extends AppCompatActivity {
    private static final String EXTRA_FROM_AREA = "extra_from_area";

    public static void start(Context context, boolean fromArea) {
        Intent intent = new Intent(context, RecordsActivity.class);
        intent.putExtra(EXTRA_FROM_AREA, fromArea);
        // Starting an activity from a context that is not an Activity, such as an application or
        // receiver context, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws. An activity
        // context keeps the normal task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sa_activity_records);
        findViewById(R.id.sa_records_back).setOnClickListener(v -> finish());
        // A signed-out state gives a null user and an empty name. The sku is printed as its raw
        // number, which is 0 if setSkuId was never called.
        UserBean user = SpecialAreaHelper.getUser();
        ((TextView) findViewById(R.id.sa_records_user)).setText(user == null ? "" : user.getUserName());
        ((TextView) findViewById(R.id.sa_records_sku)).setText(String.valueOf(SpecialAreaHelper.getSkuId()));
    }
}
