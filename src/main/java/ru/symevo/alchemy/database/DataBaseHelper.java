package ru.symevo.alchemy.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.symevo.alchemy.R;
import ru.symevo.alchemy.models.Compound;
import ru.symevo.alchemy.models.Element;
import ru.symevo.alchemy.settings.AppSettings;

/**
 * Таблицы к которым обращается помощник DataBaseHelper:
 * Element
 * Compound
 */

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    //переменные для хранения
    private static final int DB_VERSION = 2; //текущая пользовательская версия базы данных
    /**
     * The absolute path is tied to the package name. The super constructor and copyDataBase both
     * use DB_PATH + name, so the copy overwrites the file this helper opens.
     */
    private static final  String DB_PATH = "/data/data/ru.symevo.alchemy/databases/"; //путь к базе данных
    private String DB_NAME = "alchemy.db"; //имя базы данных
    private final Context mContext;//контекст приложения
    private AppSettings settings; //настройки приложения

    private Dao<Element, Integer> elementDao = null;
    private Dao<Compound, Integer> compoundDao = null;

    //инициализируем помощник
    public DataBaseHelper(Context context, String dataBaseName) {
        // Table configuration is read from the ormlite_config raw resource.
        super(context, DB_PATH + dataBaseName, null, DB_VERSION, R.raw.ormlite_config);
        Log.d("my_log", "DatabaseHelper[constructor] " + DB_PATH+dataBaseName );

        this.mContext = context;
        this.DB_NAME = dataBaseName;
        settings = new AppSettings(mContext);
    }

    /**
     * инициализация подключения к базе данных
     * @return возвращает true если подключение установлено
     */
    public boolean createConnectionDataBase() {
        // Opens, and creates if absent, the database file before createDatabase may overwrite it
        // with the bundled copy.
        this.getReadableDatabase();
        boolean result;

        try {
            // createDatabase catches its own errors, so result is true even when the copy failed.
            this.createDatabase();

            this.getReadableDatabase();
            result = true;
        } catch (Exception e) {
            Log.d("my_log", "DatabaseHelper[createConnectionDataBase] connection error " + e.toString());
            this.getReadableDatabase();

            result = false;
        }

        return result;
    }

    /**
     * создает помощник для работы с таблицей Element
     * @return в типе Dao возвращает полученный помощник
     * @throws SQLException
     */
    public  Dao<Element, Integer> getElementDao() throws SQLException {
        try {
            // Created once and cached until close() clears it. On failure this returns null rather
            // than throwing.
            if (elementDao == null) {
                elementDao = getDao(Element.class);
            }
        } catch (Exception e) {
            Log.d("my_log", "DatabaseHelper[getElementDao]  error " + e.toString());
            return null;
        }

        Log.d("my_log", "DatabaseHelper[getElementDao]  returned dao ");

        return elementDao;
    }

    /**
     * создает помощник для работы с таблицей Compound
     * @return в типе Dao возвращает полученный помощник
     * @throws SQLException
     */
    public Dao<Compound, Integer> getCompoundDao() throws SQLException {
        try {
            if (compoundDao == null) {
                compoundDao = getDao(Compound.class);
            }
        } catch (Exception e) {
            Log.d("my_log", "DatabaseHelper[getCompoundDao]  error " + e.toString());
            return  null;
        }

        Log.d("my_log", "DatabaseHelper[getCompoundDao]  returned dao ");

        return compoundDao;
    }

    //закрываем все соединения
    @Override
    public void close() {
        super.close();
        // Dropping the cached DAOs makes the next getter build fresh ones after a reopen.
        elementDao = null;
        compoundDao = null;
    }

    /**
     * проверяет существует ли база данных в каталоге приложения
     * @return возвращает true если база данных существует
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;

        try{
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
            Log.d("my_log", "DatabaseHelper[checkDataBase] db exist ");
        }
        catch(SQLiteException e){
            Log.d("my_log", "DatabaseHelper[checkDataBase] db not exist ");
        }

        // checkDB is null only if openDatabase threw, so true means the file opened read-only.
        return checkDB != null;
    }

    /**
     * копируем базу из папки assets вместо локальной БД
     **/
    private void copyDataBase() throws IOException {
        //Открываем локальную БД как входящий поток
        InputStream myInput = mContext.getAssets().open(DB_NAME);

        //Путь к БД
        String outFileName = DB_PATH + DB_NAME;

        // Closed first, so the file is not rewritten under this helper's open connection.
        close();

        //Открываем пустую базу данных как исходящий поток
        OutputStream myOutput = new FileOutputStream(outFileName);

        Log.d("my_log", "DatabaseHelper[copyDataBase] db copying ");

        //перемещаем байты из входящего файла в исходящий
        byte[] buffer = new byte[1024];
        // The loop stops when read returns -1 at the end of the stream. Data moves in 1024-byte
        // chunks.
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //закрываем потоки
        myOutput.flush();
        myOutput.close();
        myInput.close();

        // Saved only after the whole copy succeeds. An exception mid-copy leaves the old version
        // stored, so the copy is retried on the next connection.
        settings.setDatabaseVersion(DB_VERSION);
    }

    /**
     * перезаписываем базу данных нашей из Assets, если версия изменилась
     **/
    private void createDatabase() {
        //узнаем последнюю версию загруженной базы данных из настроек приложения
        int lastDbVersion = settings.getDatabaseVersion();

        // Any mismatch, higher or lower, triggers a copy. Raising DB_VERSION therefore resets
        // every player's discovered elements.
        if (lastDbVersion != DB_VERSION) {
            try {
                copyDataBase();

                Log.d("my_log", "[DataBaseHelper] [createDatabase] database created last db:" + lastDbVersion + " new:" + DB_VERSION );
            } catch (Exception e) {
                Log.e("my_log", "[DataBaseHelper] [createNewDatabase] create database error ", e);
            }
        }
    }

    /**
     * Empty because the schema comes from the bundled file. Upgrades go through createDatabase and
     * the version kept in AppSettings, not through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersions, int newVersions) {

    }
}
