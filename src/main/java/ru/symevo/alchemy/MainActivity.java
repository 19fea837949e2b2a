/*
 * Shows one content frame under a bottom navigation bar and swaps screens in it. A tab selection
 * goes through setFragment, which builds a fresh fragment, sets the window title, records the tab
 * name in currentPosition and replaces the frame content. onCreate must find the navigation view
 * before appStart installs the listener, and then the experiments screen is shown first. After
 * every swap a banner is requested.
 */
package ru.symevo.alchemy;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import ru.symevo.alchemy.fragments.ElementsFragment;
import ru.symevo.alchemy.fragments.ExperimentsFragment;
import ru.symevo.alchemy.fragments.HelpFragment;

public class  MainActivity extends AppCompatActivity {
    private BottomNavigationView navigation; //навигация по вкладкам главной активности
    /**
     * Holds "experiments", "elements" or "settings"; any unknown name passed to setFragment resets
     * it to "experiments".
     */
    public String currentPosition = "experiments"; //текущая открытая вкладка
    public Ads reclamBanner = new Ads();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be assigned before appStart, because setListeners calls a method on it.
        navigation = findViewById(R.id.navigation);

        appStart();
    }

    private void appStart()  {
        setListeners();
        setFragment("experiments");
    }

    private void setListeners() {
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_experiments:
                        setFragment("experiments");
                        return true;
                    case R.id.navigation_elements:
                        setFragment("elements");
                        return true;
                    // The settings item opens the help screen.
                    case R.id.navigation_settings:
                        setFragment("settings");
                        return true;
                }
                // Returning false for an unknown item id leaves the bar's selected item unchanged.
                return false;
            }
        });
    }

    /**
     * Each call creates a new fragment, so the screen reloads its data from the database every
     * time, even when the same tab is selected again.
     */
    public void setFragment(String fragmentName) {
        Fragment rootFrame;
        switch(fragmentName) {
            case "experiments":
                currentPosition = "experiments";
                rootFrame = new  ExperimentsFragment();
                setTitle(getString(R.string.app_name));
                break;
            case "elements":
                currentPosition = "elements";
                rootFrame = new ElementsFragment();
                setTitle(getString(R.string.title_elements));
                break;
            case "settings":
                currentPosition = "settings";
                rootFrame = new HelpFragment();
                setTitle(getString(R.string.title_help));
                break;
            // An unknown name, for example "foo", falls back to the experiments screen.
            default:
                currentPosition = "experiments";
                rootFrame = new  ExperimentsFragment();
                setTitle(getString(R.string.title_experiments));

        }

        // Replace removes whatever fragment is in the frame, and nothing is added to the back
        // stack, so Back does not return to the previous tab.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.rootFrame, rootFrame)
                .commit();

        //запускаем рекламу
        Ads.showBanner(this);
    }
}
