package com.evdanix.tool_core.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Intents to the app's pages by page code: the view action on "<package>://page?code=<code>".
 */
public class IntentHelper {
    public static Intent getIntent(int code, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppContextHelper.getContext().getPackageName() + "://page?code=" + code));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
