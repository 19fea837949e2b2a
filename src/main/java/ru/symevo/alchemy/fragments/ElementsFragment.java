/*
 * Shows the opened elements in a grid with a live text filter and an opened/total counter.
 * onCreateView finds the views and opens a database connection, and then fragmentStart loads the
 * opened elements, fills in their translated names, binds the grid and writes the count. The
 * filter never changes openedElements: it builds a new list and a new adapter instead. Order
 * matters because searchElement matches on the translated names, which only translateElements
 * fills in.
 */
package ru.symevo.alchemy.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.symevo.alchemy.R;
import ru.symevo.alchemy.adapters.ElementListAdapter;
import ru.symevo.alchemy.database.DataBaseConnect;
import ru.symevo.alchemy.helpers.TranslateElement;
import ru.symevo.alchemy.models.Element;

public class ElementsFragment extends Fragment {
    private DataBaseConnect databaseConnection; //помощник бд с методами для получения данных

    private GridView elementsList; //список открытых элементов
    private ElementListAdapter elementListAdapter; //адаптер для списка открытых элментов
    private TextView elementsCount; //кол-во открытых элементов
    private EditText elementSearch; //поиск по элементам
    /**
     * Full list of opened elements; searches read it but never change it.
     */
    private ArrayList<Element> openedElements = new ArrayList<>(); //коллекция для размещения открытых элементов

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.elements_fragment, container, false);

        databaseConnection = new DataBaseConnect(rootView.getContext());

        elementsList = rootView.findViewById(R.id.elementsElementsLv);
        elementSearch = rootView.findViewById(R.id.elementsElementSearchEt);
        elementsCount = rootView.findViewById(R.id.elementsCountTv);

        fragmentStart();

        return rootView;
    }

    //настройки при запуске фрагмента
    private void fragmentStart() {
        // The text watcher fires only when the text is edited, so attaching it before the data
        // loads does not run a search on an empty list.
        listeners();

        loadAllOpenedElements();
        translateElements();
        elementsListLoad(openedElements);
        setElementsCount();
    }

    /**
     * загружает данные из бд с открытыми элементами
     */
    private void loadAllOpenedElements() {
        // Cleared and refilled in the same list object; a failed query returns an empty list,
        // which leaves the grid empty.
        openedElements.clear();
        openedElements.addAll(databaseConnection.getAllOpenedElements());
    }

    /**
     * загружаем данные в список
     */
    private void elementsListLoad(ArrayList<Element> collection) {
        // A new adapter is built on every call, which includes every edit of the search text; an
        // exception is only logged, and the previous adapter stays bound.
        try {
            elementListAdapter = new ElementListAdapter(getActivity(), collection);
            elementsList.setAdapter(elementListAdapter);

        } catch (Exception e) {
            Log.d("my_log", "[ElementsFragment][elementsListLoad]: " + e.getMessage());
        }
    }

    //запускаем поиск элемента
    private void searchElement(){
        String searchLine = elementSearch.getText().toString().trim(); //удаляем лишние пробелы в строке
        ArrayList<Element> foundElements = new ArrayList<>();

        // Text made only of spaces trims to nothing and shows the full list. Matching ignores case
        // and looks for a substring, so "ire" matches "Fire".
        if (searchLine.length() > 0) {
            for (Element searchItem: openedElements) {
                if (searchItem.getTranslateName().toLowerCase().contains(searchLine.toLowerCase())) {
                    foundElements.add(searchItem);
                }
            }
            elementsListLoad(foundElements);
        }
        else {
            elementsListLoad(openedElements);
        }
    }

    //отображаем кол-во открытых и всех элементов
    private void setElementsCount() {
        long countAllElements = databaseConnection.getCountAllElements();
        // With 4 opened elements out of 120 in total, this shows "4/120"; if the count query fails
        // it returns 0, and the text becomes "4/0".
        elementsCount.setText(openedElements.size() + "/" + countAllElements);
    }

    //переводим элемент
    private void translateElements() {
        TranslateElement translator = new TranslateElement(getActivity());

        for (Element currentElement: openedElements) {
            // The translation is looked up by the element's stored name.
            currentElement.setTranslateName(translator.translate(currentElement.getName()));
        }
    }

    //устанавливаем слушатели
    private void listeners() {
        elementSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs again after each change to the search text.
                searchElement();
            }
        });

        elementSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden when the search field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

}
