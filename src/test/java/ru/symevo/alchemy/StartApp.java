/*
 * Prints the title, each bottom-navigation tab with the checked one marked "(open)", the simple
 * class name of the fragment in rootFrame, and then every non-empty text reached by walking
 * rootFrame's views.
 */
package ru.symevo.alchemy;

import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches MainActivity as Android does (created, started, resumed, visible) under
 * Robolectric and prints what the screen shows. Run by its own command (see README.md); not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the fragment committed at startup reach rootFrame before it is looked up and its
        // class name is read.
        ShadowLooper.idleMainLooper();

        System.out.println("Title: " + activity.getTitle());
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Tab: " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (open)" : ""));
        }
        System.out.println("In rootFrame: " + activity.getFragmentManager().findFragmentById(R.id.rootFrame).getClass().getSimpleName());
        printTexts(activity.findViewById(R.id.rootFrame));
    }

    /**
     * Walks depth first, printing a view's own text before its children's texts in child order;
     * empty texts and views that are not TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
