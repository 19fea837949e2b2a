/*
 * Feeds a grid with Element objects. Each cell is inflated from element_item only when the grid
 * has no recycled view to offer, and is then filled with the element's bitmap and translated name.
 * The adapter keeps the caller's list itself rather than a copy, so its count and items always
 * follow what that list holds.
 */
package ru.symevo.alchemy.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.symevo.alchemy.R;
import ru.symevo.alchemy.models.Element;

/**
 * Адаптер сетки элементов: каждый пункт - сам объект Element, с картинкой и переведенным названием
 */
public class ElementListAdapter extends BaseAdapter {
    private Activity activity; //активность, в которой показывается сетка
    private ArrayList<Element> elements; //показываемые элементы

    public ElementListAdapter(Activity activity, ArrayList<Element> elements) {
        this.activity = activity;
        this.elements = elements;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the elements' own ids, not their positions in the list.
        return elements.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Passing false leaves attaching to the grid, since an AdapterView adds its children
            // itself and rejects addView.
            view = activity.getLayoutInflater().inflate(R.layout.element_item, parent, false);
        }

        Element element = elements.get(position);
        ((ImageView) view.findViewById(R.id.elementItemIv)).setImageBitmap(element.getImageBitmap());
        ((TextView) view.findViewById(R.id.elementItemTv)).setText(element.getTranslateName());

        return view;
    }
}
