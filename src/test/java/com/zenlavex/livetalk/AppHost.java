/*
 * Runs the app's start-up in Robolectric, with native graphics on a 360x640 dp xhdpi screen, and
 * saves what HomeActivity draws. The flow logs in anonymously and picks a gender. It checks that
 * the resulting Intent targets HomeActivity, builds that activity from the same Intent, and
 * renders its window. An optional server address comes from a system property and is passed on to
 * the app before anything starts.
 */
package com.zenlavex.livetalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.backend.ServerRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start (README "Start"; not one of the tests): launches LoginActivity as the
 * launcher would, builds the screen that LoginActivity starts from its Intent, lets the start-up
 * run, and writes a screenshot of the screen to target/screen.png. build/start.sh runs it beside
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        // The empty default leaves ServerRoot.PROPERTY unset, so the app keeps its own server
        // address.
        String server = System.getProperty("livetalk.host.server", "");
        if (!server.isEmpty()) {
            System.setProperty(ServerRoot.PROPERTY, server);
        }
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_anonymous).performClick();
        // Runs the work the anonymous login posted to the main thread before the gender choice is
        // clicked.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.gender_male).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured Intent, so HomeActivity gets the same extras LoginActivity put
        // in it.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View root = home.getWindow().getDecorView();
        // The decor view already has its laid-out size after setup, so the bitmap matches the
        // configured screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
