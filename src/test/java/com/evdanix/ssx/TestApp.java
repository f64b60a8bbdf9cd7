package com.evdanix.ssx;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import stubserver.ApiServer;

/** What the tests share: the API stand-in server, waiting for the app's background work, signing in as a user. */
public final class TestApp {
    private static ApiServer server;

    private TestApp() {
    }

    /** The stand-in server (one per test run), set as the app's API host. */
    public static synchronized ApiServer server() {
        try {
            if (server == null) server = ApiServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server.useAsApiHost();
    }

    /** Puts the server's data back as it was at its start: called as each test's Application starts. */
    public static synchronized void resetServer() {
        if (server != null) server.resetData();
    }

    /** Waits until no request has reached the server for a moment, so that requests a test left on their way land before the next test's data is put back. */
    public static synchronized void settleServer() {
        for (int seen = -1, i = 0; server != null && i < 40 && server.count("") != seen; i++) {
            seen = server.count("");
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the steps with the app's API host pointed at a closed port, then points it back at the stand-in server. */
    public static void withServerOutOfReach(Runnable steps) {
        String host = System.getProperty("app.api.host");
        System.setProperty("app.api.host", "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            System.setProperty("app.api.host", host);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, while background work goes on. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Signs in through the sign-in screen as a user would: types mobile and password, taps the button. */
    public static Activity signIn(String mobile, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor("sign-in", login::isFinishing);
        return login;
    }
}
