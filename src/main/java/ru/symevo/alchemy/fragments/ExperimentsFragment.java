package ru.symevo.alchemy.fragments;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ru.symevo.alchemy.R;
import ru.symevo.alchemy.adapters.ElementListAdapter;
import ru.symevo.alchemy.database.DataBaseConnect;
import ru.symevo.alchemy.helpers.TranslateElement;
import ru.symevo.alchemy.models.Compound;
import ru.symevo.alchemy.models.Element;

/**
 * Elements are dragged from the grid into two slots. The button looks up a compound for the pair.
 * On success the compound and its result element are marked open and the grid reloads.
 */
public class ExperimentsFragment extends Fragment {
    private DataBaseConnect databaseConnection; //помощник бд с методами для получения данных
    private ElementListAdapter elementListAdapter; //адаптер для списка открытых элментов
    private ArrayList<Element> openedElements = new ArrayList<>(); //коллекция для размещения открытых элементов

    private GridView elementsList; //список открытых элементов
    private TextView firstElementName; //текст названия первого элемента
    private ImageView firstElementImage; //иконка первого элемента
    private TextView secondElementName; //текст названия второго элемента
    private ImageView secondElementImage; //иконка 2 элемента
    private ImageView startCompound; //компонент в виде кнопки для старта смешивания
    private LinearLayout firstLayout; //первый элемент, начало реакции
    private LinearLayout secondLayout; //второй элемент, начало реакции

    /**
     * Start as blank elements so that searchElement can read ids before anything has been dropped.
     */
    private Element firstElement = new Element(); //первый элемент "реакции"
    private Element secondElement = new Element(); //второй элемент "реакции"
    /**
     * Id 1 means "nothing newly opened": setGridViewPosition scrolls to it without a toast. The
     * value keeps the last discovered id until the next success.
     */
    private int newElementId = 1; //новый открытый элемент по реакции (по умолчанию 1)

    private boolean compoundWork = false; //какое соединение произошло. По умолчанию соединение с ошибкой
    /**
     * True after an attempt changed the button icon. The next drop restores the start icon once.
     */
    private boolean buttonReset = false; //находится ли кнопка в положении отличном от обычной

    //анимация
    private Animation buttonFadeOut; //затухание
    private Animation buttonFadeIn; //появление
    private Animation buttonRotate; //кручение
    private Animation buttonAlphaIn ; //плавное появление
    private Animation buttonAlphaOut; //плавное исчезновение

    private Context thisContext; //контекст диалоговых окон

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.experiments_fragment, container, false);
        databaseConnection = new DataBaseConnect(rootView.getContext());

        elementsList = rootView.findViewById(R.id.elementsForExperimentLv);
        firstLayout = rootView.findViewById(R.id.experimentsFirstElemetLl);
        secondLayout = rootView.findViewById(R.id.experimentsSecondElementLl);
        firstElementImage = rootView.findViewById(R.id.firstElementIv);
        secondElementImage = rootView.findViewById(R.id.secondElementIv);
        firstElementName = rootView.findViewById(R.id.firstElelmentTv);
        secondElementName = rootView.findViewById(R.id.secondElementTv);
        startCompound = rootView.findViewById(R.id.compoundImageIv);

        thisContext = rootView.getContext();

        fragmentStart();

        return rootView;
    }

    //настройки при запуске фрагмента
    private void fragmentStart() {
        animationRegister();
        listeners();

        refreshElementsList();
    }

    /**
     * обновляет список на экране: загружает обновленные данные и показывает их пользователю
     */
    private void refreshElementsList() {
        loadDataFromDataBase();
        translateElements();
        elementsListLoad();

        // Runs after elementsListLoad, so its scroll to the new element overrides the scroll to
        // the end made there.
        setGridViewPosition();
    }

    //анимация кнопки старта проверки "соединения"
    private void animationRegister() {
        ////анимация кнопки
        buttonFadeOut = AnimationUtils.loadAnimation(this.getActivity(), R.anim.button_fade_out);
        buttonFadeIn = AnimationUtils.loadAnimation(this.getActivity(), R.anim.button_fade_in);
        buttonRotate = AnimationUtils.loadAnimation(this.getActivity(), R.anim.button_rotate);
        buttonAlphaIn = AnimationUtils.loadAnimation(this.getActivity(), R.anim.button_alpha_in);
        buttonAlphaOut = AnimationUtils.loadAnimation(this.getActivity(), R.anim.button_alpha_out);
    }

    /**
     * передвигает список на элемент в который произошло соединение. Вызывается при обновлении списка,
     * сообщение не показывается для элемента по умолчанию
     */
    private void setGridViewPosition( ) {
        // Linear search by id. If newElementId is not among the opened elements, there is no
        // scroll and no toast.
        for (int i = 0; i < openedElements.size(); i++) {
            if (openedElements.get(i).getId() == newElementId) {
                elementsList.smoothScrollToPosition(i);

                if (newElementId != 1) {
                    Toast.makeText(thisContext, getResources().getString(R.string.toast_opened_element) + " " + openedElements.get(i).getTranslateName(), Toast.LENGTH_LONG).show();
                }

                break;
            }
        }
    }

    /**
     * заполняет список открытыми элементами
     */
    private void elementsListLoad() {
        try {
            elementListAdapter = new ElementListAdapter(getActivity(), openedElements);
            elementsList.setAdapter(elementListAdapter);
            // Scrolls toward the last item. setGridViewPosition may redirect the scroll right
            // after.
            elementsList.smoothScrollToPosition(openedElements.size() - 1);
        } catch (Exception e) {
            Log.d("my_log", "[ExperimentFragment][elementsListLoad]: " + e.getMessage());
        }
    }

    //переводим элементы
    private void translateElements() {
        TranslateElement translator = new TranslateElement(getActivity());

        for (Element currentElement: openedElements) {
            currentElement.setTranslateName(translator.translate(currentElement.getName()));
        }
    }

    //получаем список открыть элементов
    private void loadDataFromDataBase() {
        openedElements.clear();
        openedElements.addAll(databaseConnection.getAllOpenedElements());
    }

    //отображаем первый элемент в соответсвующем окне
    private void setFirstElementView() {
        // An empty translation falls back to the stored name.
        if (firstElement.getTranslateName().length() > 0) {
            firstElementName.setText(firstElement.getTranslateName());
        }
        else {
            firstElementName.setText(firstElement.getName());
        }

        firstElementImage.setImageBitmap(firstElement.getImageBitmap());
    }

    //отображаем второй элемент в соответсвующем окне
    private void setSecondElementView() {
        if (secondElement.getTranslateName().length() > 0) {
            secondElementName.setText(secondElement.getTranslateName());
        }
        else {
            secondElementName.setText(secondElement.getName());
        }

        secondElementImage.setImageBitmap(secondElement.getImageBitmap());
    }

    //тут ищем элемент по двум ингредиентам
    private void searchElement() {
        // Slot order does not matter because the query matches both orders. Null means no unopened
        // compound exists for this pair, including one found earlier.
        Compound compound = databaseConnection.getSearchCompound(firstElement.getId(), secondElement.getId());

        if (compound == null) {
            compoundWork = false;
            startCompound.startAnimation(buttonRotate);
            startCompound.setImageResource(R.drawable.ic_worst_combine);
        }
        else {
            compoundWork = true;
            startCompound.startAnimation(buttonFadeOut);
            newElementId = compound.getElementId();

            // Both flags must be written before refreshElementsList. The reload then shows the new
            // element, and the same pair no longer matches. The returned success flags are
            // ignored.
            databaseConnection.setCompoundStatusOpen(compound.getCompoundId());
            databaseConnection.setElementStatusOpen(newElementId);

            refreshElementsList(); //надо загрузить новый список и не забыть сделать переход списка на открывшийся элемент
        }

        // Set in both branches, so the next drop always restores the start icon.
        buttonReset = true;
    }

    /**
     * возвращаем кнопку "соединения" в первоначальное состояние
     */
    private void resetButton() {
        // The guard keeps repeated drops from replaying the animation while the start icon is
        // already shown.
        if (buttonReset) {
            startCompound.startAnimation(buttonAlphaOut);
            startCompound.setImageResource(R.drawable.ic_start_combine);
            // startAnimation replaces the animation just started on this view, so only alpha-in
            // visibly runs.
            startCompound.startAnimation(buttonAlphaIn);

            buttonReset = false;
        }
    }

    //устанавливаем слушатели
    private void listeners() {
        //долгое нажатие в списке
        elementsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The Element instance from openedElements is passed as drag local state. The drop
                // slots then hold the same object shown in the grid. The ClipData is empty and
                // carries nothing.
                Element selectedItem = (Element) adapterView.getItemAtPosition(i); //получаем выбранный элемент

                //начинаем перетаскивание, элемент передается как локальное состояние
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, selectedItem, 0);

                return true;
            }
        });

        //прослушиваем первый слой
        firstLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning true for every event, including ACTION_DRAG_STARTED, is what lets this
                // view receive the later ACTION_DROP.
                if(event.getAction() == DragEvent.ACTION_DROP) {
                    firstElement = (Element) event.getLocalState();
                    setFirstElementView();
                    resetButton();
                }

                return true;
            }
        });

        //прослушиваем второй слой
        secondLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if(event.getAction() == DragEvent.ACTION_DROP) {
                    secondElement = (Element) event.getLocalState();
                    setSecondElementView();
                    resetButton();
                }

                return true;
            }
        });

        //прослушиваем по нажатию на кнопку
        startCompound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchElement();
            }
        });

        //запуск проигривания последней анимации для кнопки
        buttonFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //тут другие действия по окончанию предыдущей анимации
                startCompound.setImageResource(R.drawable.ic_success_combine);
                startCompound.startAnimation(buttonFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
