/*
 * Gives query access to a bundled SQLite table of locations through one lazily created shared
 * instance. The first construction copies the database file from the app's assets if it is
 * missing. The connection opens lazily in getDatabase and can be closed and opened again. Query
 * methods return raw cursors, and the get and find helpers walk those cursors into Province, City
 * and District objects and close each cursor.
 */
package com.evvarel.beauty.component.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.io.StreamUtils;
import com.evvarel.beauty.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDatabase{

    /**
     * The instance is read without a lock after the first check, so volatile is needed for other
     * threads to see it fully constructed.
     */
    private static volatile CityDatabase instance;

    public static CityDatabase getInstance() {
        return getInstance(MyApplication.getInstance());
    }

    public static CityDatabase getInstance(Context context) {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // passed the first test from building two instances. Only the application context is kept,
        // not the Context passed in.
        if (instance == null) {
            synchronized (CityDatabase.class) {
                if (instance == null){
                    instance = new CityDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected Context context;
    String path;
    CityDatabaseHelper helper;
    SQLiteDatabase database;

    /**
     * Only computes the path and makes sure the file exists; no connection opens until
     * getDatabase. An existing file is never overwritten, so a changed asset does not replace an
     * installed copy.
     */
    public CityDatabase(Context context){
        this.context = context;
        path = this.context.getDatabasePath("cities.db").getAbsolutePath();
        if (!new File(path).exists()){
            copyDatabaseFromAssets();
        }
    }

    /**
     * Creates the helper and connection on first use and reuses them until close. After close both
     * are null, so the next call opens a fresh connection.
     */
    public SQLiteDatabase getDatabase(){
        if (helper == null){
            helper = new CityDatabaseHelper(context);
        }
        if (database == null){
            database = helper.getReadableDatabase();
        }
        return database;
    }

    /**
     * Closes the connection before its helper and clears both fields, which lets getDatabase
     * reopen later. A second call does nothing, because the null checks skip parts that are
     * already closed.
     */
    public void close(){
        if (database != null){
            database.close();
            database = null;
        }
        if (helper != null){
            helper.close();
            helper = null;
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor query(String sql, String[] selectionArgs){
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    public Cursor queryProvinces(){
        // Rows with type 2 are treated as provinces, highest priority first. Only id and name are
        // selected, which is all toProvince reads.
        return query("select id, name from locations where type = 2 order by priority desc", null);
    }

    /**
     * Cities and districts share one query, because the hierarchy is kept only through parent_id:
     * both list the children of the given row.
     */
    public Cursor queryCitiesCursor(long parent_id){
        return queryChildCursor(parent_id);
    }

    public Cursor queryDistrictsCursor(long parent_id){
        return queryChildCursor(parent_id);
    }

    public Cursor queryChildCursor(long parent_id){
        // The id is bound as text, so 110000 becomes "110000".
        return query("select id, name, parent_id from locations where parent_id = ? order by priority desc", new String[]{parent_id + ""});
    }

    public Cursor queryLocationById(long id){
        return query("select id, name, parent_id from locations where id = ?", new String[]{id + ""});
    }

    /**
     * Same SQL as queryLocationById, with no type filter, so a row of any level with this id is
     * returned.
     */
    public Cursor queryProvinceById(long id){
        return query("select id, name, parent_id from locations where id = ?", new String[]{id + ""});
    }

    /**
     * Always returns a list, empty when no rows match. The cursor is closed after the walk.
     */
    public List<Province> getProvinces(){
        List<Province> result = new ArrayList<>();

        Cursor cursor = queryProvinces();
        if (cursor != null){
            if (cursor.moveToFirst()){
                do {
                    result.add(toProvince(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    private Province toProvince(Cursor cursor){
        Province province = new Province();
        // Columns are looked up by name, so any cursor that has id and name works, even one that
        // selects more columns.
        province.id = cursor.getLong(cursor.getColumnIndex("id"));
        province.name = cursor.getString(cursor.getColumnIndex("name"));
        return province;
    }


    /**
     * Children of the given row in priority order; an empty list if it has none.
     */
    public List<City> getCities(long parent_id){
        List<City> result = new ArrayList<>();

        Cursor cursor = queryCitiesCursor(parent_id);
        if (cursor != null){
            if (cursor.moveToFirst()){
                do {
                    result.add(toCity(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    public List<District> getDistricts(long parent_id){
        List<District> result = new ArrayList<>();

        Cursor cursor = queryDistrictsCursor(parent_id);
        if (cursor != null){
            if (cursor.moveToFirst()){
                do {
                    result.add(toDistrict(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }


    /**
     * Matches the name among the rows that are not provinces and takes the first row. Returns null
     * if nothing matches.
     */
    public City findCityByName(String name){
        City result = null;

        // name + "" turns a null name into the text "null" rather than a null bind argument.
        Cursor cursor = query("select id, name, parent_id from locations where name = ? and type <> 2", new String[]{name + ""});
        if (cursor != null){
            if (cursor.moveToFirst()){
                result = toCity(cursor);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Unlike findCityByName there is no type filter, so the first row with this name is returned
     * whatever its level. parent_id is selected but toProvince never reads it.
     */
    public Province findProvinceByName(String name){
        Province result = null;

        Cursor cursor = query("select id, name, parent_id from locations where name = ?", new String[]{name + ""});
        if (cursor != null){
            if (cursor.moveToFirst()){
                result = toProvince(cursor);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Null when no row has this id; a row of any level is mapped to a City.
     */
    public City findCityById(long id){
        City result = null;

        Cursor cursor = queryLocationById(id);
        if (cursor != null){
            if (cursor.moveToFirst()){
                result = toCity(cursor);
            }
            cursor.close();
        }

        return result;
    }

    public Province findProvinceById(long id){
        Province result = null;

        Cursor cursor = queryProvinceById(id);
        if (cursor != null){
            // Returning inside the try still runs the finally, so the cursor is closed on both
            // paths.
            try {
                if (cursor.moveToFirst()){
                    return toProvince(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }
    //查询该区
    public District findDistrictById(long id){
        // Uses the untyped id query, so any row with this id becomes a District; null when none
        // matches.
        District result = null;

        Cursor cursor = queryProvinceById(id);
        if (cursor != null){
            try {
                if (cursor.moveToFirst()){
                    return toDistrict(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The cursor must have id, name and parent_id columns.
     */
    public City toCity(Cursor cursor){
        City city = new City();
        city.id = cursor.getLong(cursor.getColumnIndex("id"));
        city.name = cursor.getString(cursor.getColumnIndex("name"));
        city.parent_id = cursor.getLong(cursor.getColumnIndex("parent_id"));
        return city;
    }

    public District toDistrict(Cursor cursor){
        District district = new District();
        district.id = cursor.getLong(cursor.getColumnIndex("id"));
        district.name = cursor.getString(cursor.getColumnIndex("name"));
        district.parent_id = cursor.getLong(cursor.getColumnIndex("parent_id"));
        return district;
    }

    /**
     * Streams the asset to the database path in 1 KB chunks, creating missing parent directories
     * first.
     */
    void copyDatabaseFromAssets() {
        final String CityDBFile = "cities.db";

        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(CityDBFile);

            File parent = new File(path).getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            myOutput = new FileOutputStream(path);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.close();
            myOutput.flush();
            myInput.close();
        } catch (Exception e) {
            // The partial file is deleted, so a later construction finds no file and copies again
            // instead of opening a truncated database.
            Logger.errorWithThrowable("CitiesManager", "copyDataBase: ", e);
            StreamUtils.closeQuietly(myOutput);
            new File(path).delete();
        } finally {
            // Closes both streams on every path, including when an error came before the try's own
            // close calls.
            StreamUtils.closeQuietly(myOutput);
            StreamUtils.closeQuietly(myInput);
        }
    }



}
