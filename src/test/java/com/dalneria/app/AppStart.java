/*
 * Drives one full app start as a runnable walkthrough. It waits until Home's image has loaded and
 * push registration has set the token, printing what each step reached. Then it lays out and draws
 * the Home window into a bitmap saved as a PNG.
 */
package com.dalneria.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.ui.activity.HomeTabActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): SplashActivity under Robolectric against the salon service's
 * replacement, followed to the Home tab; prints each screen and its texts and draws the Home
 * screen to target/home.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {

	@Test
	public void run() throws Exception {
		System.out.println("== SplashActivity: loading the salon's details");
		HomeTabActivity host = start();
		final Activity home = tab(host);
		idleUntil(() -> ((ImageView) home.findViewById(R.id.imageView1)).getDrawable() != null);
		idleUntil(() -> !GlobalVar.getTokenId().isEmpty());
		System.out.println("== Registered for push messages as " + GlobalVar.getTokenId());
		System.out.println("== HomeTabActivity, tab " + host.getTabHost().getCurrentTabTag() + ": " + home.getClass().getSimpleName());
		System.out.print(texts(host.getWindow().getDecorView()));

		View screen = host.getWindow().getDecorView();
		// Exact measure specs force a 480 by 800 pixel layout, so the drawing has a known size
		// whatever the test device configuration says.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Real pixels come out here only because the class runs in NATIVE graphics mode.
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist for this stream to open.
		FileOutputStream png = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("== Home screen drawn to target/home.png");
	}
}
