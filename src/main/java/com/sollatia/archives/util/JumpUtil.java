/*
 * Starts the login screen from any context, or returns to the main screen in a new task with the
 * login-state extra set to LOGIN_STATE_01.
 */
package com.sollatia.archives.util;

import android.content.Context;
import android.content.Intent;

import com.sollatia.archives.common.Constant;
import com.sollatia.archives.ui.MainActivity;
import com.sollatia.archives.ui.login.LoginActivity;


public class JumpUtil {

    public static void jumpToLogin(Context context) {
        Intent intentSign = new Intent(context, LoginActivity.class);
        context.startActivity(intentSign);
    }

    public static void logoutToMain(Context context) {
        Intent intentSign = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-Activity context start the activity.
        intentSign.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentSign.putExtra(Constant.LOGIN_STATE, Constant.LOGIN_STATE_01);
        context.startActivity(intentSign);
    }

}
