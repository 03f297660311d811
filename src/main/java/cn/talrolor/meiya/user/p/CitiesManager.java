/*
 * Reads provinces, cities and districts from a locations table in a local SQLite file. On
 * construction the file is copied from the app assets if it is absent at the database path.
 * Queries then go through a lazily opened readable database, which close releases. Provinces are
 * rows of type 2, and any lower level is found by parent_id, so cities and districts share one
 * child query. The list and find methods turn cursor rows into City, District and Province objects
 * and close each cursor they open.
 */
package cn.talrolor.meiya.user.p;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.IOUtils;
import cn.talrolor.meiya.user.m.City;
import cn.talrolor.meiya.user.m.District;
import cn.talrolor.meiya.user.m.Province;

import com.evvarel.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CitiesManager {

    public static final Logger logger = APP.loggerFactory.getLogger("CitiesManager");

    /**
     * volatile lets the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile CitiesManager instance;
    /** Database context. */
    protected Context context;

    CitiesDBOpenHelper dbHelper;
    SQLiteDatabase database;

    String dbPath;

    /**
     * Keeps the application context rather than the caller's. Only the first call creates the
     * instance, and later calls ignore their context argument.
     */
    public static CitiesManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CitiesManager.class) {
                if (instance == null)
                    instance = new CitiesManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    public CitiesManager(Context context) {
        this.context = context;
        // The copy runs only when no file exists, so an existing database at this path is never
        // replaced.
        dbPath = this.context.getDatabasePath("cities.db").getAbsolutePath();
        if (!new File(dbPath).exists())
            copyDatabase();
    }

    /**
     * Opens the database once and caches it. After close both fields are null, so the next call
     * reopens it through a new helper.
     */
    public SQLiteDatabase getDatabase() {
        if (dbHelper == null)
            dbHelper = new CitiesDBOpenHelper(context);
        if (database == null)
            database = dbHelper.getReadableDatabase();
        return database;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Every query passes through getDatabase, so the first query opens the database.
     */
    public Cursor rawQuery(String sql, String[] args) {
        return getDatabase().rawQuery(sql, args);
    }

    /**
     * Type 2 marks provinces, and rows with a higher priority sort first.
     */
    public Cursor queryProvinces() {
        return rawQuery("select id, name from locations where type = 2 order by priority desc", null);
    }

    public Cursor queryCities(long provinceId) {
        return queryChildren(provinceId);
    }

    public Cursor queryDistricts(long cityId) {
        return queryChildren(cityId);
    }

    public Cursor queryChildren(long parentId) {
        // The id is bound as its decimal text, so 310000 becomes "310000". The result holds the
        // direct children, highest priority first.
        return rawQuery("select id, name, parent_id from locations where parent_id = ? order by priority desc", new String[]{parentId + ""});
    }

    public Cursor queryLocationById(long locationId) {
        return rawQuery("select id, name, parent_id from locations where id = ?", new String[]{locationId + ""});
    }

    /**
     * Runs the same query as queryLocationById.
     */
    public Cursor queryLocationRowById(long id) {
        return rawQuery("select id, name, parent_id from locations where id = ?", new String[]{id + ""});
    }

    /**
     * Returns an empty list, never null, when no rows match. The same holds for getCities and
     * getDistricts.
     */
    public List<Province> getProvinces() {
        List<Province> results = new ArrayList<>();
        Cursor cursor = queryProvinces();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Province province = toProvince(cursor);
                    results.add(province);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return results;
    }

    private Province toProvince(Cursor cursor) {
        Province province = new Province();
        province.id = cursor.getLong(cursor.getColumnIndex("id"));
        province.name = cursor.getString(cursor.getColumnIndex("name"));
        return province;
    }

    public List<City> getCities(long provinceId) {
        List<City> results = new ArrayList<>();
        Cursor cursor = queryCities(provinceId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    City city = toCity(cursor);
                    results.add(city);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return results;
    }

    public List<District> getDistricts(long cityId) {
        List<District> results = new ArrayList<>();
        Cursor cursor = queryDistricts(cityId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    District district = toDistrict(cursor);
                    results.add(district);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Matches an exact name among the rows that are not provinces, and the first row wins.
     * cityName + "" turns null into the text "null" instead of throwing.
     */
    public City findCityByName(String cityName) {
        City city = null;
        Cursor cursor = rawQuery("select id, name, parent_id from locations where name = ? and type <> 2", new String[]{cityName + ""});
        if (cursor != null) {
            if (cursor.moveToFirst())
                city = toCity(cursor);
            cursor.close();
        }
        return city;
    }

    /**
     * Matches an exact name across all location types, and the first row wins. toProvince reads
     * only id and name.
     */
    public Province findProvinceByName(String provinceName) {
        Province province = null;
        Cursor cursor = rawQuery("select id, name, parent_id from locations where name = ?", new String[]{provinceName + ""});
        if (cursor != null) {
            if (cursor.moveToFirst())
                province = toProvince(cursor);
            cursor.close();
        }
        return province;
    }

    /**
     * The id is not checked against a level, so any location row can come back as a City. Returns
     * null when nothing matches.
     */
    public City findCityById(long cityId) {
        City city = null;
        Cursor cursor = queryLocationById(cityId);
        if (cursor != null) {
            if (cursor.moveToFirst())
                city = toCity(cursor);
            cursor.close();
        }
        return city;
    }

    public Province findProvinceById(long provinceId) {
        Province province = null;
        Cursor cursor = queryLocationRowById(provinceId);
        if (cursor != null) {
            // The finally block closes the cursor even if reading a column throws.
            try {
                if (cursor.moveToFirst())
                    province = toProvince(cursor);
            } finally {
                cursor.close();
            }
        }
        return province;
    }

    public District findDistrictById(long districtId) {
        District district = null;
        Cursor cursor = queryLocationRowById(districtId);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    district = toDistrict(cursor);
            } finally {
                cursor.close();
            }
        }
        return district;
    }

    /**
     * Needs the id, name and parent_id columns, which every query here selects except
     * queryProvinces.
     */
    public City toCity(Cursor cursor) {
        City city = new City();
        city.id = cursor.getLong(cursor.getColumnIndex("id"));
        city.name = cursor.getString(cursor.getColumnIndex("name"));
        city.parent_id = cursor.getLong(cursor.getColumnIndex("parent_id"));
        return city;
    }

    public District toDistrict(Cursor cursor) {
        District district = new District();
        district.id = cursor.getLong(cursor.getColumnIndex("id"));
        district.name = cursor.getString(cursor.getColumnIndex("name"));
        district.parent_id = cursor.getLong(cursor.getColumnIndex("parent_id"));
        return district;
    }

    /**
     * Copies the bundled cities database from the assets to the database path.
     */
    void copyDatabase() {
        logger.debug("copyDataBase: ");
        final byte[] buffer = new byte[1024];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open("cities.db");
            File dbFile = new File(dbPath);
            // The databases folder may not exist yet before any database has been opened, so it is
            // created here.
            File folderFile = dbFile.getParentFile();
            if (!folderFile.exists())
                folderFile.mkdirs();
            outputStream = new FileOutputStream(dbPath);
            int length;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) > 0)
                outputStream.write(buffer, 0, length);
            outputStream.close();
            outputStream.flush();
            inputStream.close();
        } catch (Exception e) {
            logger.errorWithThrowable("copyDataBase: ", e);
            IOUtils.closeQuietly(outputStream);
            // Deleting the partial file means the next construction finds no file and copies it
            // again.
            new File(dbPath).delete();
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
    }

}
