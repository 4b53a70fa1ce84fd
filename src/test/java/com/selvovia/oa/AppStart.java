/*
 * Drives the launch path by hand. It resolves the launcher activity from the package's launch
 * intent, types the credentials, clicks sign-in and follows whichever activity that starts. It
 * then prints every visible text on that screen depth-first and renders the decor view into a PNG.
 */
package com.selvovia.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the launcher activity against the stand-in server, signs in with
 * -Demail/-Dpassword, prints what the home screen shows and writes a screenshot (-Dscreenshot).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is read from the launch intent, so the run follows whatever activity
		// the app declares.
		Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		((EditText) screen.findViewById(R.id.login_email)).setText(System.getProperty("email", "ann@example.com"));
		((EditText) screen.findViewById(R.id.login_password)).setText(System.getProperty("password", "secret"));
		screen.findViewById(R.id.login_button).performClick();
		idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// When sign-in starts nothing, as with refused credentials, the login screen itself is
		// printed and captured.
		if (next != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		// Idles again so that work queued while the new screen was set up has run before the
		// screen is read.
		idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
		print(root);
		// The bitmap matches the decor view's laid-out size, and draw renders the whole view tree
		// into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("screenshot", "target/home.png"));
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// A hidden view skips its whole subtree, so only what the screen shows is printed.
		if (!view.isShown()) return;
		// EditText and Button extend TextView, so typed fields and button labels print too. Empty
		// texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
