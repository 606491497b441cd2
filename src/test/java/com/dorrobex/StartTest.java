/*
 * Checks where the splash routes: a fresh install goes to InitAct, and a member set up by loginAs
 * goes to HomeAct.
 */
package com.dorrobex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.dorrobex.act.GuidAct;

import org.junit.Test;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
	private String routeFromSplash() {
		start(GuidAct.class, new Intent());
		// Uses the same 2.5 s window as the start command, so a slower route would return null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return nextStarted();
	}

	@Test
	public void newUserGoesFromSplashToRegister() {
		assertEquals("com.dorrobex.act.InitAct", routeFromSplash());
	}

	@Test
	public void loggedInUserGoesFromSplashToHome() {
		loginAs(10289900);
		assertEquals("com.dorrobex.act.HomeAct", routeFromSplash());
	}
}
