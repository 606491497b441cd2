/*
 * Boots the launcher activity under Robolectric with native graphics and runs the main looper past
 * the splash's delay. If the splash started another activity, that one is built and set up too.
 * The current activity's decor view is then drawn into a PNG, and its class name plus every
 * visible text go to the text file.
 */
package com.dorrobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.act.GuidAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The README's start command: the app starts from its manifest (Application, then the launcher),
 * goes where the splash routes, and the visible screen is written to target/start-screen.png and
 * target/start-screen.txt. Not part of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity act = Robolectric.buildActivity(GuidAct.class, new Intent()).setup().get();
		// Runs tasks due within 2.5 seconds. A route posted with a longer delay would not fire,
		// next would stay null, and the splash itself would be captured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			act = Robolectric.buildActivity(type, next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		}
		View root = act.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view that was never laid out still
		// gets a 1x1 bitmap.
		Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter out = new PrintWriter("target/start-screen.txt", "UTF-8")) {
			out.println(act.getClass().getName());
			texts(root, out);
		}
	}

	/**
	 * Walks depth-first in child order. A view that is INVISIBLE or GONE cuts off its whole
	 * subtree, and TextView subclasses such as buttons are printed too.
	 */
	private static void texts(View v, PrintWriter out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
