/*
 * Renders the first screen of a fresh install into a PNG, prints its visible texts, then checks
 * the title and the four entry buttons. Native graphics mode makes draw() produce real pixels, so
 * the saved picture shows the actual layout.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start: opens the welcome screen as on a fresh install, saves what it shows to target/start-screen.png and
 * prints its texts. The README's start command runs this class.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

	@Test
	public void freshInstallShowsTheTitleAndFourWaysIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waits until the guest button is visible before drawing, so the picture includes it.
		waitFor(() -> login.findViewById(R.id.guest_access).getVisibility() == View.VISIBLE);

		View screen = login.getWindow().getDecorView();
		// The bitmap takes the decor view's measured size, which covers the whole window.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(screen, texts);
		System.out.println("Welcome screen (target/start-screen.png):" + texts);

		assertEquals("Canword", ((TextView) login.findViewById(R.id.canword_title)).getText().toString());
		for (int id : new int[] { R.id.btn_register_with_facebook, R.id.btn_register_with_email, R.id.btn_login_with_email, R.id.guest_access }) {
			assertTrue(login.findViewById(id).isShown());
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// A hidden view is skipped with its whole subtree, and isShown is also false when any
		// ancestor is hidden.
		if (!view.isShown()) {
			return;
		}
		// Only non-empty texts are appended, each on its own indented line, in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
