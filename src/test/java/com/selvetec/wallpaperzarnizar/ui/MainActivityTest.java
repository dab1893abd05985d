/*
 * Robolectric tests that start MainActivity after starting PinServer and drive it through its
 * menu, search fields, dialog, back key, permission result and update flow. AppConfig and
 * AppSettings are static, so setUp puts back the values the tests change before each test. Loading
 * is asynchronous: await idles the main looper until a condition holds or ten seconds pass, and
 * settle keeps idling a while longer so late or duplicate responses show up before the final
 * assertions. Results are read from the grid through shown() and from the activity's loaded list
 * through ids().
 */
package com.selvetec.wallpaperzarnizar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AppOpenAd;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.selvetec.wallpaperzarnizar.R;

import config.AppConfig;
import config.AppSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import local.PinServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wallpapers.Pin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.selvetec.wallpaperzarnizar";

    @Before
    public void setUp() throws Exception {
        PinServer.start();
        // The URL that the remote-config tests expect to be answered; one test points it at a
        // missing file instead.
        AppSettings.configUrl = "https://example.com/wallpaperzarnizar/config.json";
        AppConfig.remoteConfig = "1";
        AppConfig.nativeAds = "0";
        AppConfig.redirect = "0";
        // With these two values the update check ends in the "No Update Available" toast, as the
        // update test expects.
        AppUpdateManager.availability = 1;
        AppUpdateManager.flexibleAllowed = false;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once;
        // otherwise the looper runs posted callbacks and the thread sleeps 20 ms so background
        // work can post more.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets requests that are still under way arrive. */
    private static void settle() throws InterruptedException {
        // About 0.4 s of idling in 20 rounds, with no condition to stop early.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity loaded(int pins) throws InterruptedException {
        MainActivity activity = start();
        // Counts cells with ads included, so 23 is asked for when native ads are on.
        await(() -> shown(activity).size() == pins);
        return activity;
    }

    /** The titles the grid shows, "Ad" for an ad. */
    private static List<String> shown(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.recycler_view);
        ListAdapter cells = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        // The null check makes a grid without an adapter read as empty; getView gets no view to
        // reuse, so each cell is built fresh.
        for (int i = 0; cells != null && i < cells.getCount(); i++) {
            View cell = cells.getView(i, null, grid);
            // Ad cells are told apart by their type and read through their text, which the banner
            // test expects to be "Ad".
            titles.add(cell instanceof AdView ? ((AdView) cell).getText().toString()
                    : ((TextView) cell.findViewById(R.id.pin_title)).getText().toString());
        }
        return titles;
    }

    private static List<Integer> ids(MainActivity activity) {
        List<Integer> ids = new ArrayList<>();
        // Reads the loaded list rather than the grid, so filtering never changes what this
        // returns.
        for (Object pin : activity.pins) {
            ids.add(((Pin) pin).getId());
        }
        return ids;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            ids.add(id);
        }
        return ids;
    }

    private static View find(View view, String text) {
        // contentEquals compares the whole text, so a longer text that contains the words does not
        // match; the search is depth first and returns the first hit or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent started(MainActivity activity) {
        // Each call takes the next started intent off the queue, so two calls read two different
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsToolbarMenuSearchGridBannerAndHidesDialog() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        for (int id : new int[] {R.id.refresh, R.id.favorite, R.id.share, R.id.rate_us}) {
            assertNotNull(toolbar.getMenu().findItem(id));
        }
        assertNotNull(activity.findViewById(R.id.search_view));
        assertNotNull(activity.findViewById(R.id.search_by_label_edit_text));
        assertTrue(activity.findViewById(R.id.recycler_view) instanceof GridView);
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, adContainer.getChildAt(0).getVisibility());
        assertEquals("Ad", ((AdView) adContainer.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.dialog).getVisibility());
        // Exactly one permission, for notifications, is requested at start.
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void remoteConfigLoadsTenBoardsInOrderAndRefreshLoadsThemOnceAlsoWhenTappedDuringLoad() throws Exception {
        // Set to a value the remote config does not use, so the check below proves the config
        // overwrote it.
        AppConfig.username = "nobody";
        MainActivity activity = loaded(20);
        assertEquals("wallpaperboards", AppConfig.username);
        assertEquals(range(1, 20), ids(activity));
        assertEquals("green forest path", shown(activity).get(0));

        // Keeps the old list object; the wait below needs a new one, so it cannot pass on the list
        // already loaded.
        List before = activity.pins;
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // The second tap comes while the first refresh is still loading; after settle there must
        // still be 20 pins, not 40.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        await(() -> activity.pins != before && shown(activity).size() == 20);
        settle();
        assertEquals(range(1, 20), ids(activity));
        assertEquals(20, shown(activity).size());
    }

    @Test
    public void withoutRemoteConfigAppConfigBoardsLoadUntilAnUnknownBoard() throws Exception {
        // Without remote config the boards come from AppConfig in their order, and loading stops
        // at the first board the server does not know, so pins of the later boards never appear.
        AppConfig.remoteConfig = "0";
        AppConfig.username = "wallpaperboards";
        AppConfig.board1 = "space";
        AppConfig.board2 = "nature";
        AppConfig.board3 = "no-such-board";
        MainActivity activity = loaded(4);
        settle();
        // The space pins (ids 3 and 4) come first, then the nature pins, following board1 and
        // board2.
        assertEquals(Arrays.asList(3, 4, 1, 2), ids(activity));
        // setUp does not reset the boards, so this test puts back the values it changed.
        AppConfig.board1 = "nature";
        AppConfig.board2 = "space";
        AppConfig.board3 = "cars";
    }

    @Test
    public void failedConfigRequestShowsErrorAndLoadsNothingThatSearchCouldFilter() throws Exception {
        // The config request fails, and the activity reports it with a toast starting with
        // "Error".
        AppSettings.configUrl = "https://example.com/missing.json";
        MainActivity activity = start();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        // settle lets any late response arrive before both search inputs are tried against the
        // empty list.
        settle();
        ((EditText) activity.findViewById(R.id.search_by_label_edit_text)).setText("ocean");
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("ocean", true);
        assertTrue(activity.pins.isEmpty());
        assertTrue(shown(activity).isEmpty());
    }

    @Test
    public void searchViewFiltersByTitleInAnyCaseAndEmptyQueryReloads() throws Exception {
        MainActivity activity = loaded(20);
        SearchView search = activity.findViewById(R.id.search_view);
        // No submit is needed; changing the query alone filters.
        search.setQuery("ocean", false);
        await(() -> shown(activity).size() == 2);
        assertEquals(Arrays.asList("ocean sunset", "deep blue ocean"), shown(activity));
        // Upper-case input still matches the lower-case titles.
        search.setQuery("NIGHT", true);
        await(() -> shown(activity).equals(Arrays.asList("classic car at night", "city lights at night")));
        // An empty query reloads instead of only unfiltering, so after settle the ids must again
        // be 1 to 20 with no duplicates.
        search.setQuery("", false);
        await(() -> shown(activity).size() == 20);
        settle();
        assertEquals(range(1, 20), ids(activity));
    }

    @Test
    public void labelFieldRefiltersOnEachEditAndClearingReloads() throws Exception {
        MainActivity activity = loaded(20);
        EditText label = activity.findViewById(R.id.search_by_label_edit_text);
        label.setText("blue");
        await(() -> shown(activity).size() == 3);
        // Appending gives "blue o", which narrows three matches down to one.
        label.append(" o");
        await(() -> shown(activity).equals(Arrays.asList("deep blue ocean")));
        label.setText("");
        await(() -> shown(activity).size() == 20);
        settle();
        assertEquals(range(1, 20), ids(activity));
    }

    @Test
    public void savedPinsShowAsFavouritesAlsoAfterRestart() throws Exception {
        MainActivity activity = loaded(20);
        GridView grid = activity.findViewById(R.id.recycler_view);
        for (int position : new int[] {2, 0, 2}) {
            // Each getView builds a fresh cell bound to the pin at that position; the second save
            // of position 2 is ignored as a duplicate.
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.pin_save).performClick();
        }
        shadowOf(activity).clickMenuItem(R.id.favorite);
        // Favourites keep the save order: position 2 first, then position 0.
        assertEquals(Arrays.asList("spiral galaxy", "green forest path"), shown(activity));

        // The preferences outlive the activity, so a new one shows the same favourites.
        MainActivity restarted = loaded(20);
        shadowOf(restarted).clickMenuItem(R.id.favorite);
        assertEquals(Arrays.asList("spiral galaxy", "green forest path"), shown(restarted));
    }

    @Test
    public void shareAndStoreLinksFromMenuAndDialog() {
        MainActivity activity = start();
        Context context = RuntimeEnvironment.getApplication();
        // The shared text is the app_name_share string, one space and the store link.
        String shareText = context.getString(R.string.app_name_share) + " " + STORE;
        View dialog = activity.findViewById(R.id.dialog);

        shadowOf(activity).clickMenuItem(R.id.share);
        activity.findViewById(R.id.share_button).performClick();
        // One ACTION_SEND intent from the menu item and one from the dialog's share button.
        for (Intent share : new Intent[] {started(activity), started(activity)}) {
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        }

        shadowOf(activity).clickMenuItem(R.id.rate_us);
        // The dialog is made visible by hand so the test can see each button hide it.
        dialog.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.rate_button).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        // The rate menu item and the rate button each open the store page.
        for (Intent rate : new Intent[] {started(activity), started(activity)}) {
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(STORE, rate.getDataString());
        }

        dialog.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.install_button).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        // The install button opens a different store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.aliendroid.squidiqgame", started(activity).getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsShowsDialogThatCloseHides() {
        MainActivity activity = start();
        View dialog = activity.findViewById(R.id.dialog);
        // The first press only warns; the dialog stays hidden.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        activity.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
    }

    @Test
    public void backAfterTwoSecondsCountsAsFirstPress() {
        MainActivity activity = start();
        activity.onBackPressed();
        // Moves the looper clock past the two-second window before the second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.dialog).getVisibility());
    }

    private static boolean openAdShown() {
        // Looks at the dialogs shown in this test; an open ad counts when one of them is an
        // AppOpenAd.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AppOpenAd);
    }

    @Test
    public void grantingNotificationsTurnsOnOpenAdsAndDenialDoesNot() {
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        MainActivity activity = start();
        // Denial shows a toast and writes no "showOpenAds" key, so a later start shows no open ad.
        activity.onRequestPermissionsResult(1, permission, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Ouch, this is gonna hurt without notifications", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences("openads", Context.MODE_PRIVATE).contains("showOpenAds"));
        // A new start reads the preference left by the result above.
        start();
        assertFalse(openAdShown());

        // Granting stores true under "showOpenAds" in "openads", which AppSettings.prepare reads
        // on the next start.
        activity.onRequestPermissionsResult(1, permission, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Woho, you have enabled notifications!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSharedPreferences("openads", Context.MODE_PRIVATE).getBoolean("showOpenAds", false));
        start();
        assertTrue(openAdShown());
    }

    @Test
    public void updateAvailabilityDecidesBetweenToastFlowAndRestartBar() throws Exception {
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Update Available", ShadowToast.getTextOfLatestToast());

        // With these values, once the result is handed back with RESULT_OK, the bar announcing the
        // downloaded update has to show.
        AppUpdateManager.availability = 2;
        AppUpdateManager.flexibleAllowed = true;
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onActivityResult(17326, Activity.RESULT_OK, null);
        View bar = activity.getWindow().getDecorView();
        assertNotNull(find(bar, "An update has just been downloaded."));
        // Tapping RESTART hides the bar, and the test expects availability to be back at 1
        // afterwards.
        find(bar, "RESTART").performClick();
        assertNull(find(bar, "RESTART"));
        assertEquals(1, AppUpdateManager.availability);

        // With this value the downloaded-update bar shows straight after start, with no result
        // needed.
        AppUpdateManager.availability = 3;
        activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity.getWindow().getDecorView(), "An update has just been downloaded."));
    }

    @Test
    public void reviewFlowIsRequestedAndLaunched() {
        start();
        // Idling lets the review request finish, after which its AlertDialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review instanceof AlertDialog && review.isShowing());
    }

    @Test
    public void redirectOpensItsUrlAndFinishes() {
        AppConfig.redirect = "1";
        // With redirect on, the activity opens redirectUrl with ACTION_VIEW and finishes.
        MainActivity activity = start();
        Intent open = started(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AppConfig.redirectUrl, open.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdsFollowEveryIntervalPinsOnlyWhenOn() throws Exception {
        AppConfig.nativeAds = "1";
        AppConfig.nativeInterval = 6;
        // 20 pins with interval 6 give 23 cells.
        MainActivity activity = loaded(23);
        List<String> cells = shown(activity);
        for (int position = 0; position < cells.size(); position++) {
            // Ads sit at positions 6, 13 and 20, where position % 7 is 6.
            assertEquals(position % 7 == 6, cells.get(position).equals("Ad"));
        }
        // The 20 pin titles are all different, and "Ad" adds one more distinct value.
        assertEquals(20, new HashSet<>(cells).size() - 1);

        AppConfig.nativeAds = "0";
        // The setting is read again on refresh, so the reloaded grid has only the 20 pins.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        await(() -> shown(activity).size() == 20);
        assertFalse(shown(activity).contains("Ad"));
    }
}
