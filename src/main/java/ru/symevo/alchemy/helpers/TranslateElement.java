package ru.symevo.alchemy.helpers;

import android.content.Context;

/**
 * Элемент для перевода названий элементов
 */
public class TranslateElement {

    /**
     * Контекст приложения
     */
    private Context currentContext;

    /**
     * Конструктор
     * @param newContext контекст приложения
     */
    public TranslateElement(Context newContext){
        currentContext = newContext;
    }

    /**
     * Установка контекста
     * @param newContext контекст
     */
    public void setContext(Context newContext){
        currentContext = newContext;
    }

    /**
     * Получить название элемента на текущем языке
     * @param elementName имя элемента
     * @return строка из ресурса "element_" + имя элемента
     */
    public String translate(String elementName){
        // For "fire" the key is "element_fire", which must exist among the package's string
        // resources.
        String key = "element_"+elementName;
        // getIdentifier returns 0 when no such string exists, and getString(0) then throws
        // Resources.NotFoundException.
        int resID = currentContext.getResources().getIdentifier(key, "string", currentContext.getPackageName());
        return currentContext.getString(resID);
    }
}
