/*
 * Plays the game end to end under Robolectric: each test builds a fresh MainActivity, drags
 * elements from the experiments grid into two slots, presses the combine button and checks the
 * grid, toasts, button icon and elements tab. drop() replays what the platform does after a long
 * press by calling the grid's long-click listener, then sending the slot a drag start and a drop
 * that carry the Element as local state. combine() fills both slots, clicks the button and
 * advances the looper two seconds. The database test rests on the stored DB_VERSION deciding
 * whether the bundled database is copied again.
 */
package ru.symevo.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ru.symevo.alchemy.database.DataBaseConnect;
import ru.symevo.alchemy.models.Element;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private MainActivity activity;

    /**
     * Builds through setup and idles so posted work finishes; a test may call it again to get a
     * new activity over the same stored data.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private GridView grid(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads only the grid's laid-out children, in order, joined by spaces; for the four starting
     * elements this gives "Air Earth Fire Water".
     */
    private String gridTexts(int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < grid(id).getChildCount(); i++) {
            texts.append(((TextView) grid(id).getChildAt(i).findViewById(R.id.elementItemTv)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    /**
     * The preferences file in which the tests expect DB_VERSION to be stored.
     */
    private SharedPreferences settings() {
        return activity.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
    }

    /** Long-presses the grid item with this name and hands the slot the drop, as the system would. */
    private void drop(String name, int slotId) {
        GridView grid = grid(R.id.elementsForExperimentLv);
        // Items are matched by translated name through the adapter, but child i is passed as the
        // pressed view, so the item must be laid out from the first row; the listener must return
        // true to count as handled.
        for (int i = 0; i < grid.getCount(); i++) {
            Element element = (Element) grid.getItemAtPosition(i);
            if (element.getTranslateName().equals(name)) {
                assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i));
                // The slot gets the drag start first and then the drop, in the order the platform
                // sends them.
                for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
                    activity.findViewById(slotId).dispatchDragEvent(DragEventBuilder.newBuilder()
                            .setAction(action).setLocalState(element).build());
                }
                return;
            }
        }
        // An unknown name fails the test instead of silently dropping nothing.
        throw new AssertionError(name + " is not in the grid");
    }

    private void combine(String first, String second) {
        drop(first, R.id.experimentsFirstElemetLl);
        drop(second, R.id.experimentsSecondElementLl);
        activity.findViewById(R.id.compoundImageIv).performClick();
        // Moves main-looper time two seconds ahead, so anything the click posts with a delay of up
        // to two seconds runs before the assertions.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private int buttonIcon() {
        ImageView button = activity.findViewById(R.id.compoundImageIv);
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bundledDatabaseIsCopiedOnceForEachVersion() {
        // With the app's database file deleted, the first start must copy the bundled one, store
        // version 2 and show the four starting elements.
        new File("/data/data/ru.symevo.alchemy/databases/alchemy.db").delete();
        start();
        assertEquals(2, settings().getInt("DB_VERSION", -1));
        assertEquals(4, grid(R.id.elementsForExperimentLv).getCount());

        // With the version unchanged, nothing is recopied, so element 5 opened here is still open
        // after the restart.
        new DataBaseConnect(activity).setElementStatusOpen(5);
        start();
        assertEquals(5, grid(R.id.elementsForExperimentLv).getCount());

        // Lowering the stored version to 1 forces a recopy: the extra element is gone (back to 4)
        // and version 2 is written again.
        settings().edit().putInt("DB_VERSION", 1).commit();
        start();
        assertEquals(4, grid(R.id.elementsForExperimentLv).getCount());
        assertEquals(2, settings().getInt("DB_VERSION", -1));
    }

    @Test
    public void experimentsGridShowsOpenedElementsWithNamesAndImages() {
        start();
        assertEquals("Air Earth Fire Water", gridTexts(R.id.elementsForExperimentLv));
        ImageView image = grid(R.id.elementsForExperimentLv).getChildAt(0).findViewById(R.id.elementItemIv);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void droppedElementsShowInTheirSlots() {
        start();
        drop("Fire", R.id.experimentsFirstElemetLl);
        drop("Water", R.id.experimentsSecondElementLl);
        assertEquals("Fire", ((TextView) activity.findViewById(R.id.firstElelmentTv)).getText().toString());
        assertEquals("Water", ((TextView) activity.findViewById(R.id.secondElementTv)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.firstElementIv)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.secondElementIv)).getDrawable());

        // A drop with no long press before it, carrying an Element built directly with the name
        // "stone", still replaces the second slot and shows that name.
        activity.findViewById(R.id.experimentsSecondElementLl).dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(new Element(9, "stone", "", false)).build());
        assertEquals("stone", ((TextView) activity.findViewById(R.id.secondElementTv)).getText().toString());

        activity.findViewById(R.id.compoundImageIv).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Fire with "stone" gives the worst-combine icon, and the next drop resets the button to
        // the start icon.
        assertEquals(R.drawable.ic_worst_combine, buttonIcon());
        drop("Air", R.id.experimentsFirstElemetLl);
        assertEquals(R.drawable.ic_start_combine, buttonIcon());
    }

    @Test
    public void matchingPairInEitherOrderOpensTheNewElement() {
        start();
        // Water then Fire opens Steam, added at the end of the grid; the toast is
        // toast_opened_element, a space and the new name.
        combine("Water", "Fire");
        assertEquals("Air Earth Fire Water Steam", gridTexts(R.id.elementsForExperimentLv));
        assertEquals(activity.getString(R.string.toast_opened_element) + " Steam", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_success_combine, buttonIcon());

        // Each newly opened element can be combined in turn: Earth and Fire give Lava, and Lava
        // and Water give Stone.
        combine("Earth", "Fire");
        assertEquals("Air Earth Fire Water Steam Lava", gridTexts(R.id.elementsForExperimentLv));
        combine("Lava", "Water");
        assertTrue(gridTexts(R.id.elementsForExperimentLv).endsWith("Stone"));
    }

    @Test
    public void unmatchedOrAlreadyMadePairOpensNothing() {
        start();
        // Fire then Water also opens Steam; the toast reset means the zero-toast check below
        // counts only the later attempts.
        combine("Fire", "Water");
        ShadowToast.reset();

        // The same pair again opens nothing, because Steam is already open.
        combine("Fire", "Water");
        assertEquals(R.drawable.ic_worst_combine, buttonIcon());
        combine("Air", "Water");
        assertEquals(R.drawable.ic_worst_combine, buttonIcon());
        // Four starting elements plus Steam.
        assertEquals(5, grid(R.id.elementsForExperimentLv).getCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void elementsTabCountsOpenedOfAll() {
        start();
        combine("Fire", "Water");
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_elements);
        ShadowLooper.idleMainLooper();
        // Opened count over total count: the four starting elements plus Steam, out of 9.
        assertEquals("5/9", ((TextView) activity.findViewById(R.id.elementsCountTv)).getText().toString());
        assertEquals("Air Earth Fire Water Steam", gridTexts(R.id.elementsElementsLv));

        Fragment elements = activity.getFragmentManager().findFragmentById(R.id.rootFrame);
        // Detaching and reattaching the same fragment rebuilds its view, and the count and list
        // must come back the same.
        activity.getFragmentManager().beginTransaction().detach(elements).commitNow();
        activity.getFragmentManager().beginTransaction().attach(elements).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals("5/9", ((TextView) activity.findViewById(R.id.elementsCountTv)).getText().toString());
        assertEquals("Air Earth Fire Water Steam", gridTexts(R.id.elementsElementsLv));
    }

    @Test
    public void searchFiltersByTranslatedNameAndHidesTheKeyboard() {
        start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_elements);
        ShadowLooper.idleMainLooper();
        EditText search = activity.findViewById(R.id.elementsElementSearchEt);

        // Filtering is a case-insensitive substring match on the translated name: "AT" keeps only
        // Water.
        search.setText("AT");
        ShadowLooper.idleMainLooper();
        assertEquals("Water", gridTexts(R.id.elementsElementsLv));
        // "a" keeps Air, Earth and Water, but not Fire.
        search.setText("a");
        ShadowLooper.idleMainLooper();
        assertEquals("Air Earth Water", gridTexts(R.id.elementsElementsLv));
        // Whitespace-only text acts as no filter, so all four elements return.
        search.setText("  ");
        ShadowLooper.idleMainLooper();
        assertEquals("Air Earth Fire Water", gridTexts(R.id.elementsElementsLv));

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        search.requestFocus();
        keyboard.showSoftInput(search, 0);
        // Moving focus to the grid must take it from the search field and hide the keyboard shown
        // just before.
        grid(R.id.elementsElementsLv).requestFocus();
        assertFalse(search.hasFocus());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
