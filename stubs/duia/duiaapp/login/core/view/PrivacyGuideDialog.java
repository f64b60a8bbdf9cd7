// Stand-in for the sign-in SDK (not served): the privacy-terms dialog; agree reports to the listener, disagree posts AppExitEvent.
package duia.duiaapp.login.core.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.ssx.R;

import org.greenrobot.eventbus.EventBus;

public class PrivacyGuideDialog extends DialogFragment {
    public interface OnAgreeListener {
        void onAgree();
    }

    private OnAgreeListener onAgreeListener;

    public static PrivacyGuideDialog newInstance() {
        PrivacyGuideDialog dialog = new PrivacyGuideDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        onAgreeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_privacy_dialog, container, false);
        v.findViewById(R.id.login_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (onAgreeListener != null) onAgreeListener.onAgree();
            }
        });
        v.findViewById(R.id.login_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new AppExitEvent());
            }
        });
        return v;
    }
}
