/*
 * Walks the app's first-run path and records each stop. It starts the intro activity, waits for
 * the city dialog and picks its first city. If a second dialog follows, it dismisses it with its
 * "not now" button; otherwise it goes straight on to the restaurant list once that activity is
 * started. At each stop, show prints the visible texts and writes a PNG under target/screens. The
 * shared step counter numbers the files so they sort in visiting order.
 */
package com.fenviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.fenviza.screen.activity.IntroActivity;
import com.fenviza.screen.activity.ResturantsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the host's part of starting the app (README). Runs the stand-in server, launches
 * the launcher activity as a phone would on a first run, takes the city choice and the day-food
 * dialog's "not now", and prints and saves each screen it reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        IntroActivity intro = start(IntroActivity.class);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        Dialog cities = latestDialog();
        show(intro, cities);
        ListView list = cities.findViewById(R.id.dialog_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Either another dialog appears or the intro starts the next activity directly, so the
        // wait covers both outcomes and neither one times out.
        waitFor(() -> latestDialog() != cities && latestDialog().isShowing()
                || shadowOf(intro).getNextStartedActivity() != null);
        if (latestDialog() != cities) {
            show(intro, latestDialog());
            latestDialog().findViewById(R.id.btn_not).performClick();
        }
        ResturantsActivity home = next(intro, ResturantsActivity.class);
        // The restaurant list is ready for its screenshot once its tabs have been filled from the
        // server's reply.
        waitFor(() -> home.findViewById(R.id.menutabs) != null
                && ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.menutabs)).getTabCount() > 0);
        show(home, null);
    }

    private int step;

    private void show(Activity activity, Dialog dialog) throws Exception {
        // A dialog draws in its own window, so its decor view is captured instead of the
        // activity's.
        View view = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        // Example: the second call, made with a dialog over IntroActivity, is named
        // 2-IntroActivity-dialog.
        String name = ++step + "-" + activity.getClass().getSimpleName() + (dialog != null ? "-dialog" : "");
        System.out.println("== " + name + "\n" + texts(view));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first call; later calls find the folder already
        // there.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + out);
    }
}
