package com.beltavex.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashShowsVersionThenOpensLogin() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals("Version - 1.0 ", ((TextView) splash.findViewById(R.id.verson)).getText().toString());
        assertTrue(next() instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }
}
