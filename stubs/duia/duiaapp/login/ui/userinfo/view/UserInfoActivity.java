// Stand-in for the sign-in SDK (not served): a plain page showing the signed-in user's name and mobile.
package duia.duiaapp.login.ui.userinfo.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ssx.R;

import duia.duiaapp.login.core.helper.LoginManager;

public class UserInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_user_info);
        LoginManager m = LoginManager.getInstance();
        ((TextView) findViewById(R.id.login_tv_user_name)).setText(m.isLogin() ? m.getUserName() : getString(R.string.login_not_signed_in));
        ((TextView) findViewById(R.id.login_tv_user_mobile)).setText(m.getMobile());
    }
}
