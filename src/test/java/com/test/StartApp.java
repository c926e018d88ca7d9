/*
 * Runs the app's screens from the command line instead of checking them. It builds the chosen
 * activity, resolves each tap through id and find, lets the main looper run after each tap, and
 * prints what the screen then shows. The activity field always holds the current screen. Show
 * replaces it when a tap starts an activity with a component, so later taps and the final
 * screenshot go to that new screen.
 */
package com.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric against the offer server stand-in: no test, it asserts nothing.
 * It launches the activity named by -Dactivity (the launcher by default), taps the views named by
 * -Dtaps (id names, comma-separated; a menu item by its id; "id=text" types into a field), prints
 * what the screen shows after each, and saves a screenshot to -Dscreenshot (target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends OfferServerTestCase
{
	private Activity activity;
	/**
	 * Toasts already reported, so each show call prints only those counted since the previous
	 * call.
	 */
	private int toasts = 0;

	@Test
	public void start() throws Exception
	{
		show(Robolectric.buildActivity(Class.forName(System.getProperty("activity", TestActivity.class.getName())).asSubclass(Activity.class)).setup().get());
		// An unset taps property gives one empty entry, which the check below skips, so only the
		// launch screen is printed and captured.
		for (String tap : System.getProperty("taps", "").split(","))
		{
			if (tap.isEmpty())
				continue;
			// The limit of 2 keeps later equals signs in the typed text: "name=a=b" types "a=b"
			// into the view with id name.
			String[] idAndText = tap.split("=", 2);
			System.out.println("\n> " + tap);
			View view = find(idAndText[0]);
			// A name unknown to both the app and the framework is reported and skipped. A known id
			// with no matching view is taken to be a menu item.
			if (id(idAndText[0]) == 0)
				System.out.println("No view or menu item has the id " + idAndText[0]);
			else if (view == null)
				shadowOf(activity).clickMenuItem(id(idAndText[0]));
			else if (idAndText.length > 1)
				((EditText)view).setText(idAndText[1]);
			else
				view.performClick();
			show(null);
		}
		View screen = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view that was never laid out still
		// yields a 1 by 1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String file = System.getProperty("screenshot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("\nScreenshot saved to " + file);
	}

	private int id(String name)
	{
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		// getIdentifier returns 0 for an unknown name, and only then are the framework's ids
		// tried, which reaches views such as android:id/title in dialogs.
		return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
	}

	private Dialog dialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog keeps the last dialog even after it closes, so the isShowing check is
		// what makes a dismissed dialog count as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private View find(String name)
	{
		View view = dialog() != null ? dialog().findViewById(id(name)) : null;
		return view != null ? view : activity.findViewById(id(name));
	}

	/**
	 * Lets the app run for a while, then prints the started activity, which becomes the screen,
	 * the toasts, the screen's views and an open dialog.
	 */
	private void show(Activity started) throws Exception
	{
		// Each pass advances the main looper's clock by 100 ms and then sleeps 50 ms of real time.
		// The 30 passes give 3 s of looper time and 1.5 s of wall time.
		for (int i = 0; i < 30; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// getNextStartedActivity removes the intent it returns, so each start is reported once.
		// The application's queue is read first, and the current activity's only when that is
		// empty.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null && activity != null)
			intent = shadowOf(activity).getNextStartedActivity();
		// An intent without a component, such as one carrying only a data URI, is printed but
		// leaves the screen unchanged.
		if (started == null && intent != null)
		{
			System.out.println("Started: " + intent);
			if (intent.getComponent() != null)
				started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		}
		if (started != null)
		{
			activity = started;
			System.out.println("Screen: " + activity.getClass().getName());
		}
		if (toasts < ShadowToast.shownToastCount())
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + " (" + (ShadowToast.shownToastCount() - toasts) + " new)");
		toasts = ShadowToast.shownToastCount();
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = dialog();
		if (dialog != null)
		{
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + (dialog instanceof AlertDialog ? " | " + shadowOf((AlertDialog)dialog).getMessage() : ""));
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	private void print(View view, String indent)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Ids above 0xffffff are resource ids with an entry name to look up. Lower ids, such as
		// generated ones or the no-id value, get no name, since getResourceEntryName would throw
		// for them.
		String name = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView)view).getText() + "\"" : "";
		if (!name.isEmpty() || !text.isEmpty())
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
		// The indent passed on never grows, so the tree prints flat and only the dialog's
		// two-space prefix sets it apart.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent);
	}
}
