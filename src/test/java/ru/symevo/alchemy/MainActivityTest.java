/*
 * Checks, under Robolectric, how MainActivity starts and how its bottom navigation switches tabs:
 * which fragment sits in rootFrame, the activity and action bar titles, the currentPosition key
 * and the visible help text. Each test gets a fresh activity from start(). shown() drains the main
 * looper before each fragment lookup, so every assertion sees the state after pending transactions
 * have run.
 */
package ru.symevo.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import ru.symevo.alchemy.fragments.ElementsFragment;
import ru.symevo.alchemy.fragments.ExperimentsFragment;
import ru.symevo.alchemy.fragments.HelpFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private BottomNavigationView navigation;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, so the first lookups see the settled screen.
        ShadowLooper.idleMainLooper();
        navigation = activity.findViewById(R.id.navigation);
    }

    private Fragment shown() {
        // Tab changes can leave a fragment transaction queued; without idling, the lookup could
        // still return the previous fragment.
        ShadowLooper.idleMainLooper();
        return activity.getFragmentManager().findFragmentById(R.id.rootFrame);
    }

    @Test
    public void startsOnTheExperimentsTabWithThreeTabsAndABanner() {
        assertEquals(activity.getString(R.string.app_name), activity.getTitle());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertEquals(3, navigation.getMenu().size());
        assertEquals(R.id.navigation_experiments, navigation.getSelectedItemId());
        assertTrue(shown() instanceof ExperimentsFragment);
        // The banner is checked through the log, since showBanner only logs "Ads[showBanner] "
        // plus the activity's simple name; a matching line proves it was called with MainActivity.
        boolean bannerShown = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            bannerShown |= item.msg.startsWith("Ads[showBanner] MainActivity");
        }
        assertTrue(bannerShown);
    }

    @Test
    public void eachTabSwapsTheFragmentAndTheTitle() {
        navigation.setSelectedItemId(R.id.navigation_elements);
        assertTrue(shown() instanceof ElementsFragment);
        assertEquals(activity.getString(R.string.title_elements), activity.getTitle());
        assertEquals("elements", activity.currentPosition);

        navigation.setSelectedItemId(R.id.navigation_settings);
        assertTrue(shown() instanceof HelpFragment);
        assertEquals(activity.getString(R.string.title_help), activity.getTitle());

        navigation.setSelectedItemId(R.id.navigation_experiments);
        assertTrue(shown() instanceof ExperimentsFragment);
        // Returning through the tab sets the title to app_name.
        assertEquals(activity.getString(R.string.app_name), activity.getTitle());

        // An unknown key falls back to the experiments fragment, but here the title becomes
        // title_experiments and currentPosition is reset to "experiments".
        activity.setFragment("unknown");
        assertTrue(shown() instanceof ExperimentsFragment);
        assertEquals(activity.getString(R.string.title_experiments), activity.getTitle());
        assertEquals("experiments", activity.currentPosition);
    }

    @Test
    public void helpTabShowsHowToPlay() {
        navigation.setSelectedItemId(R.id.navigation_settings);
        ArrayList<View> found = new ArrayList<>();
        shown().getView().findViewsWithText(found, activity.getString(R.string.help_text), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the help text, and isShown also requires every ancestor to be
        // visible.
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
    }
}
