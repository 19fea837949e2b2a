/*
 * Keeps the stored database version in the private SharedPreferences file "APP_SETTINGS", opened
 * as soon as the object is built.
 */
package ru.symevo.alchemy.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Класс настроек приложений
 */
public class AppSettings {
    /**
     * Файл настроек
     */
    private SharedPreferences appSettings;

    /**
     * Контекст приложения
     */
    private Context thisContext;

    public AppSettings(Context thisContext){
        this.thisContext = thisContext;
        settingsConnect();
    }

    /**
     * Подключение к файлу настроек
     */
    private void settingsConnect(){
        appSettings = thisContext.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
    }

    public void setDatabaseVersion(int dbVersion) {
        try {
            SharedPreferences.Editor settingsEditor = appSettings.edit();
            settingsEditor.putInt("DB_VERSION", dbVersion);
            // commit() writes synchronously; any exception is only logged under "my_log".
            settingsEditor.commit();
        } catch (Exception e) {
            Log.d("my_log", "Setting error" + e.toString());
        }
    }

    public int getDatabaseVersion() {
        // -1 is returned both when the key is missing and when reading fails, so callers cannot
        // tell these cases apart.
        int out = -1;
        try {
            if (appSettings.contains("DB_VERSION")) {
                out = appSettings.getInt("DB_VERSION", -1);
            }
        } catch (Exception e) {
            Log.d("my_log", "Setting error" + e.toString());
        }
        return out;
    }
}
