/*
 * Shows a fixed how-to-play layout; it is inflated unattached because the fragment manager adds
 * the returned view to the container.
 */
package ru.symevo.alchemy.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.symevo.alchemy.R;

/**
 * Вкладка "settings": объясняет, как играть
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_fragment, container, false);
    }
}
