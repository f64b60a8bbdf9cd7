/*
 * Shows either the signed-in mobile number or a signed-out text, and offers sign-out. show reads
 * LoginSessionHelper only once, in onCreate, so the screen does not refresh if the session changes
 * while it is open; the logout click clears the session through the same helper and then closes
 * the screen.
 */
package com.evdanix.ssx.app_main.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ssx.app_main.R;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;

/** Settings (route /ssx/user/SSXSettingActivity from the mine/self tabs): who is signed in, and sign out. */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tstart_activity_setting);
        show();
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSessionHelper.logout(SettingActivity.this);
                finish();
            }
        });
    }

    private void show() {
        boolean in = LoginSessionHelper.isLoggedIn();
        ((TextView) findViewById(R.id.setting_account)).setText(in
                ? getString(R.string.tstart_setting_signed_in, LoginSessionHelper.getMobile())
                : getString(R.string.tstart_setting_signed_out));
        // The sign-out button is hidden when nobody is signed in, so its click handler can only
        // run while a session exists.
        findViewById(R.id.setting_logout).setVisibility(in ? View.VISIBLE : View.GONE);
    }
}
