package com.alibaba.work.android;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.work.android.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertNotNull;

/**
 * The start command: launches the launcher screen as the host does, follows it to the screen it
 * reaches, prints that screen's texts and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppScreens.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        AppScreens.idle(2000);
        Activity reached = AppScreens.next(screen);
        if (reached != null) {
            screen = reached;
        }
        assertNotNull(screen);
        System.out.println("SCREEN " + screen.getClass().getName());
        for (String text : AppScreens.visibleTexts(screen)) {
            System.out.println("TEXT " + text);
        }
        AppScreens.screenshot(screen, "target/screen.png");
        System.out.println("PNG target/screen.png");
    }
}
