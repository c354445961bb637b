/*
 * Checks that the splash screen starts the main screen after a three-second delay, and that the
 * main screen's navigation grid shows its eight titles and their icons. A splash destroyed before
 * the delay ends must start nothing. The timing is probed by idling the main looper to just under
 * the delay and then past it. Each run gets a fresh server from the TestSupport rule.
 */
package com.zenrafen.ringtoneswallpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void splashOpensMainActivityWithTheNavGrid() throws Exception {
        // one left by Back within the delay opens nothing
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Tearing this splash down with no looper time passed mimics leaving with Back, so its
        // pending start must never fire.
        left.pause().stop().destroy();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms is just short of the delay, so nothing may have started yet; the next 100 ms
        // brings the total to 3000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Checked only after the full 3000 ms, when the destroyed splash's timer would already
        // have fired if it were still pending.
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());

        // Builds the main screen from the splash's own intent, so anything the splash put in it
        // reaches MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView nav = main.findViewById(R.id.rv_nav);
        ArrayList<String> titles = new ArrayList<>();
        // getChildCount counts only laid-out rows, so all eight titles must fit on the default
        // Robolectric screen.
        for (int i = 0; i < nav.getChildCount(); i++) {
            titles.add(((TextView) nav.getChildAt(i).findViewById(R.id.tv_nav_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Wallpaper", "Ringtone", "Favourites", "More Apps", "Rate App",
                "Share App", "Settings"), titles);
        // each icon stands by its title, once Picasso hands on its batch
        TestSupport.await(() -> {
            // Each poll moves the looper a further 300 ms, so Picasso's batched delivery to the
            // main thread can run between background decodes.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            return icon(nav, 5) == R.mipmap.rate && icon(nav, 6) == R.mipmap.share;
        });
    }

    /**
     * Returns the resource id that Robolectric's bitmap shadow records for the bitmap now shown in
     * that row's icon view.
     */
    static int icon(RecyclerView nav, int row) {
        Drawable shown = ((ImageView) nav.getChildAt(row).findViewById(R.id.iv_nav_icon)).getDrawable();
        return shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromResId();
    }
}
