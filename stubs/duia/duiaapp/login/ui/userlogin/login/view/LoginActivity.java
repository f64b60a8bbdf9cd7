// Stand-in for the sign-in SDK (not served): a plain login screen (mobile + password); signs in through LoginModel, posts LoginEvent(1), broadcasts the success and opens the app's main activity.
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ssx.R;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;

import duia.duiaapp.login.core.config.LoginConstants;
import duia.duiaapp.login.core.helper.LoginInitializer;
import duia.duiaapp.login.core.helper.LoginManager;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.model.LoginModel;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends AppCompatActivity {
    private EditText mobileEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        mobileEdit = findViewById(R.id.login_et_mobile);
        passwordEdit = findViewById(R.id.login_et_password);
        loginButton = findViewById(R.id.login_btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_empty_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        loginButton.setEnabled(false);
        LoginModel.getInstance().login(mobile, password, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(UserInfoEntity user) {
                onSignedIn(user);
            }

            @Override
            public void onFailure(String message) {
                if (isFinishing()) return;
                loginButton.setEnabled(true);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                LoginManager.LoginCallback cb = LoginManager.getLoginCallback();
                if (cb != null) cb.onFailure(message);
            }
        });
    }

    private void onSignedIn(UserInfoEntity user) {
        Bundle scheme = getIntent().getBundleExtra("scheme");
        Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new LoginEvent(1));
        Intent done = new Intent(LoginConstants.ACTION_LOGIN_SUCCESS);
        done.setPackage(getPackageName());
        if (scheme != null) done.putExtra("scheme", scheme);
        sendBroadcast(done);
        LoginManager.LoginCallback cb = LoginManager.getLoginCallback();
        if (cb != null) cb.onSuccess(user);
        // A page that asked for sign-in on its own behalf (wap pay pages, or task "finish": the video module) gets the user back; otherwise the app's main screen opens.
        boolean backToCaller = scheme != null && (scheme.getBoolean("wapLogin", false) || "finish".equals(scheme.getString("task")));
        String main = LoginInitializer.getInstance().getConfig().getMainActivity();
        if (!backToCaller && !TextUtils.isEmpty(main)) {
            try {
                Intent it = new Intent(this, Class.forName(main));
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(it);
            } catch (ClassNotFoundException ignored) {
            }
        }
        finish();
    }
}
