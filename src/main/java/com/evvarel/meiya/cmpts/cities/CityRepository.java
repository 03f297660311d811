/*
 * Answers location lookups from one read-only SQLite database that is opened lazily and shared by
 * the single instance. Every public lookup goes through query(), which opens the database through
 * db() and returns null when it cannot. The results then go through rows(), which turns the id,
 * name and parent_id columns into Row objects and closes the cursor, and each Row is mapped to the
 * model type asked for. The same row can be read as a Province, City or District, because lookups
 * by id do not check the type column.
 */
package com.evvarel.meiya.cmpts.cities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, cities and districts from the locations table of the bundled cities.db (copied from
 * the assets to the app's database path on first use). Provinces are the rows of type 2; a city's
 * or district's parent_id names its province or city. Lookups find nothing when the database is
 * missing. close() releases the database; the next lookup opens it again.
 */
public class CityRepository {
    /**
     * Serves as the asset name and as the file name under the app's database path.
     */
    private static final String DB_NAME = "cities.db";
    /**
     * Built from the application context, so no activity context is kept.
     */
    private static CityRepository sInstance;

    private final Context mContext;
    private SQLiteDatabase mDatabase;

    public static synchronized CityRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CityRepository(context.getApplicationContext());
        }
        return sInstance;
    }

    private CityRepository(Context context) {
        mContext = context;
    }

    /**
     * Opens the database on first use and after close(). Being synchronized alongside close()
     * keeps opening and closing from overlapping on mDatabase.
     */
    private synchronized SQLiteDatabase db() {
        if (mDatabase == null) {
            File file = mContext.getDatabasePath(DB_NAME);
            // The asset is copied only when the file is absent; an existing file is never
            // replaced.
            if (!file.exists()) {
                copyFromAssets(file);
            }
            // Checked again because a failed copy deletes the partial file, which leaves nothing
            // to open.
            if (!file.exists()) {
                return null;
            }
            mDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return mDatabase;
    }

    /**
     * Copies in 8 KB chunks. Any exception deletes the target, so a half-written database is never
     * opened later.
     */
    private void copyFromAssets(File file) {
        try {
            InputStream in = mContext.getAssets().open(DB_NAME);
            try {
                // On a fresh install the databases folder may not exist yet.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read() returns -1 at the end of the stream, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            file.delete();
        }
    }

    public synchronized void close() {
        if (mDatabase != null) {
            mDatabase.close();
            // Clearing the field makes the next db() call open the file again.
            mDatabase = null;
        }
    }

    private Cursor query(String sql, String... args) {
        SQLiteDatabase db = db();
        // A null cursor is read as no rows by every caller.
        return db == null ? null : db.rawQuery(sql, args);
    }

    public List<Province> getProvinces() {
        List<Province> result = new ArrayList<>();
        // The type is bound as the text "2". Rows with a higher priority come first.
        Cursor c = query("select id, name from locations where type = ? order by priority desc", "2");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Province p = new Province();
                    // Column indexes follow the order of the select list.
                    p.id = c.getLong(0);
                    p.name = c.getString(1);
                    result.add(p);
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    public List<City> getCities(long provinceId) {
        List<City> result = new ArrayList<>();
        // A province's children are all rows whose parent_id is its id; the type column is not
        // checked.
        for (Row row : children(provinceId)) {
            result.add(row.city());
        }
        return result;
    }

    public List<District> getDistricts(long cityId) {
        List<District> result = new ArrayList<>();
        // Uses the same children query as getCities and differs only in the model type each row
        // becomes.
        for (Row row : children(cityId)) {
            result.add(row.district());
        }
        return result;
    }

    public City getCity(long id) {
        return findCity(id);
    }

    public Province getProvince(long id) {
        return findProvince(id);
    }

    public District getDistrict(long id) {
        return findDistrict(id);
    }

    public City findCity(long id) {
        // Id lookups read any row with that id, whatever its type; the mapping only chooses which
        // fields are copied.
        Row row = first("id", String.valueOf(id));
        return row == null ? null : row.city();
    }

    public Province findProvince(long id) {
        Row row = first("id", String.valueOf(id));
        return row == null ? null : row.province();
    }

    public District findDistrict(long id) {
        Row row = first("id", String.valueOf(id));
        return row == null ? null : row.district();
    }

    public City findCity(String name) {
        // Provinces (type 2) are left out. When several rows share a name, the first row SQLite
        // returns is used, and no order is given.
        List<Row> rows = rows(query("select id, name, parent_id from locations where name = ? and type <> ?",
                name, "2"));
        Row row = rows.isEmpty() ? null : rows.get(0);
        return row == null ? null : row.city();
    }

    public Province findProvince(String name) {
        // Matches any row with this name, with no type filter.
        Row row = first("name", name);
        return row == null ? null : row.province();
    }

    private List<Row> children(long parentId) {
        return rows(query("select id, name, parent_id from locations where parent_id = ? order by priority desc",
                String.valueOf(parentId)));
    }

    /** The first row whose column (id or name) equals value. */
    private Row first(String column, String value) {
        // The column is written into the SQL text while the value is bound; callers here pass only
        // "id" or "name".
        List<Row> rows = rows(query("select id, name, parent_id from locations where " + column + " = ?", value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Expects id, name and parent_id as columns 0 to 2. The cursor is closed even when reading
     * fails.
     */
    private static List<Row> rows(Cursor c) {
        List<Row> result = new ArrayList<>();
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    result.add(new Row(c.getLong(0), c.getString(1), c.getLong(2)));
                }
            } finally {
                c.close();
            }
        }
        return result;
    }

    /**
     * One locations row, which can be read as any of the three model types.
     */
    private static final class Row {
        final long id;
        final String name;
        final long parentId;

        Row(long id, String name, long parentId) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
        }

        /**
         * A province gets no parent_id; parentId is dropped.
         */
        Province province() {
            Province p = new Province();
            p.id = id;
            p.name = name;
            return p;
        }

        City city() {
            City c = new City();
            c.id = id;
            c.name = name;
            c.parent_id = parentId;
            return c;
        }

        District district() {
            District d = new District();
            d.id = id;
            d.name = name;
            d.parent_id = parentId;
            return d;
        }
    }
}
