package com.beltavex.inout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric (README: the start command): launches the manifest's
 * launcher activity, lets time pass, shows each activity that the app starts in turn (granting on
 * Dexter's permission screen, as a user would) and prints each screen's visible texts, until a
 * screen waits for the user. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws InterruptedException {
        Activity screen = AppTest.launch();
        System.out.println("== " + screen.getClass().getSimpleName());
        while (true) {
            Intent next = null;
            // Up to 3 s of time for the screen to move on by itself
            for (int step = 0; step < 30 && next == null; step++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(AppTest.app()).getNextStartedActivity();
            }
            if (next != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                System.out.println("Permission screen: granted");
                AppTest.answerPermissions(AppTest.show(next), true);
                continue;
            }
            print(screen.getWindow().getDecorView());
            if (next == null) {
                return;
            }
            screen = AppTest.show(next);
            System.out.println("== " + screen.getClass().getSimpleName());
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof CheckBox) {
            System.out.println((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
        } else if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof EditText) {
            System.out.println(((EditText) view).getHint() + ": " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
    }
}
