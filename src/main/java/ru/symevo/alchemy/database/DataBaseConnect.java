package ru.symevo.alchemy.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

import ru.symevo.alchemy.models.Compound;
import ru.symevo.alchemy.models.Element;

/**
 * Query layer over DataBaseHelper. Every method catches its exceptions, logs them and returns a
 * default value instead of throwing.
 */
public class DataBaseConnect {

    private DataBaseHelper mDatabaseHelper; //помощник базы данных
    private String DB_NAME = "alchemy.db"; //название базы данных
    private Context mContext; //текущий контекст

    /**
     * Creating the helper and calling createConnectionDataBase may overwrite the local file with
     * the bundled copy when the stored version differs. Any failure here is only logged.
     */
    public DataBaseConnect(Context context) {
        this.mContext = context;

        //инициализируем базу данных
        Log.d("my_log"," connecting db ");
        try{
            mDatabaseHelper = new DataBaseHelper(context,DB_NAME);
            Log.d("my_log","connected " + DB_NAME);
            mDatabaseHelper.createConnectionDataBase();
        } catch(Exception e)  {
            Log.d("my_log", e.toString());
        }
    }

    /**
     * Получение списка открытых элементов
     * @return содержит список с открытых элментов
     */
    public List<Element> getAllOpenedElements() {
        // Discovered elements are stored with open = 1. On a query error the empty list is
        // returned.
        Dao<Element, Integer> elementDao  = mDatabaseHelper.getElementDao();
        List<Element> result = new ArrayList<>();

        try {
            result = elementDao.queryBuilder()
                    .where()
                        .eq("open",1)
                    .query();
        }
        catch (Exception e) {
            Log.d("my_log", "[DatabaseConnect][getAllOpenedElements]  error " + e.toString());
        }

        return result;
    }

    /**
     * получает соединение двух ингредиентов из словаря
     * @param parent1 содержит id первого ингредиента
     * @param parent2 содержит id второго ингредиента
     * @return возвращает найденный Compound связывающий два элемента, для этого в базе должны присутствовать оба эдемента и получаемое соединение
     */
    public Compound getSearchCompound(int parent1, int parent2) {
        Dao<Compound, Integer> compoundDao = mDatabaseHelper.getCompoundDao();
        // Returned only when the query throws. When no row matches, queryForFirst yields null,
        // which callers treat as a failed combination.
        Compound result = new Compound();

        try {
            QueryBuilder<Compound, Integer> queryBuilder = compoundDao.queryBuilder();
            Where<Compound, Integer> where = queryBuilder.where();

            where.and(
                    where.eq("open",0),
                    where.or(
                            where.and(
                                    where.eq("parent_1",parent2),
                                    where.eq("parent_2",parent1)
                            ),
                            where.and(
                                    where.eq("parent_1",parent1),
                                    where.eq("parent_2",parent2)
                            )
                    )
            );

           result = queryBuilder.queryForFirst();
        } catch (Exception e) {
            Log.d("my_log", "[DatabaseConnect][getSearchCompound]  error " + e.toString());
        }

       return result;
    }

    /**
     * устанавливает статус открытия для определенного элемента
     * @param elementId содержит id элемента, который нужно  сделать открытым
     * @return возвращает true если удалось установить статус
     */
    public boolean setElementStatusOpen(int elementId) {
        Dao<Element, Integer> elementDao = mDatabaseHelper.getElementDao();
        // Stays true unless the update throws. An id that matches no row still reports true.
        boolean done = true;
        try {
            UpdateBuilder<Element, Integer> updateBuilder = elementDao.updateBuilder();
             updateBuilder.where()
                    .eq("id",elementId);
            updateBuilder.updateColumnValue("open",1);
            updateBuilder.update();
        } catch (Exception e) {
            Log.d("my_log", "[DatabaseConnect][updateElementStatus]  error " + e.toString());
            done = false;
        }

        return done;
    }

    /**
     * устанавливает статус открытия для определенного соединения
     * @param compoundId содержит id соединения (не элемента результата)
     * @return возвращает true если удалось установить статус
     */
    public boolean setCompoundStatusOpen(int compoundId) {
        Dao<Compound, Integer> compoundDao = mDatabaseHelper.getCompoundDao();
        // Same contract as setElementStatusOpen. The id is the compound's own id, not the id of
        // the element it produces.
        boolean done = true;
        try {
            UpdateBuilder<Compound, Integer> updateBuilder = compoundDao.updateBuilder();
            updateBuilder.where()
                    .eq("id",compoundId);
            updateBuilder.updateColumnValue("open",1);
            updateBuilder.update();
        } catch (Exception e) {
            Log.d("my_log", "[DatabaseConnect][updateElementStatus]  error " + e.toString());
            done = false;
        }

        return done;
    }

    /**
     * возвращает кол-во элементов в таблице Element
     * @return в типе long содержится кол-во найденных элементов
     */
    public long getCountAllElements() {
        // Counts every element, opened or not. Returns 0 on error.
        Dao<Element, Integer> elementDao  = mDatabaseHelper.getElementDao();
        long result = 0;

        try {
            result = elementDao.countOf();
        }
        catch (Exception e) {
            Log.d("my_log", "[DatabaseConnect][getCountAllElements]  error " + e.toString());
        }

        return result;
    }
}
