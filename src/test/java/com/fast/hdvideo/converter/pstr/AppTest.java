/*
 * Robolectric tests that drive the launcher MainActivity into MoreApps against the local
 * CatalogServer. The server starts once per class, and each test clears CC's static fetch flag and
 * cached list so that it begins like a new process. openMoreApps presses back on MainActivity,
 * follows the started intent into MoreApps and then waits for logos to load. The tests cover
 * randInt's range, the yes and no buttons, the grid's rows, link taps, cache reuse when offline,
 * and a response that lacks a field.
 */
package com.fast.hdvideo.converter.pstr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import catalog.CatalogServer;
import com.fast.hdvideo.converter.pstr.ui.CC;
import com.fast.hdvideo.converter.pstr.ui.MainActivity;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @BeforeClass
    public static void startCatalog() throws Exception {
        // The port is taken from CC.BASE_URL, so the server listens where the app sends its
        // requests.
        CatalogServer.main(new String[] {String.valueOf(new URL(CC.BASE_URL).getPort())});
    }

    @Before
    public void newProcess() {
        // CC's fields are static and persist between tests in the same JVM, so they are reset here
        // to mimic a fresh start.
        CC.shouldFetch = true;
        CC.liveMoreAppDatas = null;
    }

    private static MoreApps openMoreApps() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreApps.class.getName(), next.getComponent().getClassName());
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class, next).setup().get();
        // Polls at most 60 times with 50 ms sleeps, about 3 seconds: the sleep lets the HTTP
        // threads finish and idle runs the callbacks they post to the main looper. After the last
        // try it returns either way, and the callers' assertions decide.
        for (int i = 0; i < 60 && !allLogosLoaded(grid(moreApps)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return moreApps;
    }

    private static ViewGroup grid(MoreApps moreApps) {
        return moreApps.findViewById(R.id.recycler_more);
    }

    private static boolean allLogosLoaded(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A child counts as loaded only when its drawable's intrinsic width is exactly 48; any
            // other width means not yet.
            if (((ImageView) grid.getChildAt(i)).getDrawable().getIntrinsicWidth() != 48) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so polling goes on until views appear or the tries
        // run out.
        return grid.getChildCount() > 0;
    }

    @Test
    public void randIntStaysFromMinToMaxAndReachesBothEnds() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // Over 200 draws the chance of missing 7 or 8 is 2 in 2^200, and the set equality also
            // rules out any value outside 7..8.
            seen.add(CC.randInt(7, 8));
        }
        assertEquals(Set.of(7, 8), seen);
    }

    @Test
    public void appStartsOnMainActivityAndBackOpensMoreApps() throws Exception {
        assertFalse(openMoreApps().isFinishing());
    }

    @Test
    public void noReturnsToMainActivityYesClosesAndBackStays() throws Exception {
        MoreApps moreApps = openMoreApps();
        // Back alone must leave MoreApps open; only the yes button then finishes it without
        // starting another activity.
        moreApps.onBackPressed();
        assertFalse(moreApps.isFinishing());
        moreApps.findViewById(R.id.iv_yes).performClick();
        assertTrue(moreApps.isFinishing());
        assertNull(shadowOf(moreApps).getNextStartedActivity());

        moreApps = openMoreApps();
        moreApps.findViewById(R.id.iv_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(moreApps).getNextStartedActivity().getComponent().getClassName());
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void firstVisitOnlineShowsTheCategoryThreeToARowWithLogos() throws Exception {
        ViewGroup grid = grid(openMoreApps());
        // Three columns: children 0 to 2 share a top edge, and child 3 begins a second row lower
        // down.
        assertEquals(4, grid.getChildCount());
        assertTrue(allLogosLoaded(grid));
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(0).getTop() < grid.getChildAt(3).getTop());
    }

    @Test
    public void tappingALogoOpensItsLink() throws Exception {
        MoreApps moreApps = openMoreApps();
        // Child 1 is the second entry the catalog returns for the category.
        grid(moreApps).getChildAt(1).performClick();
        Intent opened = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/two", opened.getDataString());
    }

    @Test
    public void laterAndOfflineVisitsShowTheCacheAndNoCacheShowsNothing() throws Exception {
        MoreApps first = openMoreApps();
        Object cached = CC.liveMoreAppDatas;
        assertEquals(4, grid(openMoreApps()).getChildCount());
        shadowOf((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(4, grid(openMoreApps()).getChildCount());
        assertSame(cached, CC.liveMoreAppDatas);

        // The network stays null and the cache is now cleared, so the visit has nothing to show.
        newProcess();
        assertEquals(0, grid(openMoreApps()).getChildCount());
    }

    @Test
    public void aResponseMissingAFieldIsNotCached() throws Exception {
        // The server now writes each link under "link" instead of the default "link_path", and the
        // default is restored before the assertion so later tests get the usual response.
        CatalogServer.linkField = "link";
        openMoreApps();
        CatalogServer.linkField = "link_path";
        assertNull(CC.liveMoreAppDatas);
    }
}
