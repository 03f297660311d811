/*
 * Builds the database file the city picker reads, then checks that the dialog starts at a located
 * place and reports that place back on confirm. The setup writes a locations table whose parent_id
 * column links each row to the one above it: type 2 rows have parent 0, type 3 rows point at a
 * type 2 row, and type 4 rows point at a type 3 row. The test then fills a LocationInfo, shows the
 * dialog and presses OK without moving any wheel.
 */
package com.evvarel.beauty.component.city;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.component.location.LocationInfo;
import com.evvarel.meiya.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The city picker loads provinces, cities and districts from the locations database (highest
 * priority first), starts at the located place and hands back the chosen three.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        TestApp.fresh();
        // The database path is taken from this activity, so the file lands in the same app data
        // directory the dialog's own context resolves.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // cities.db as CityDatabase finds it once it is copied out of the assets
        File file = activity.getDatabasePath("cities.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table locations (id integer primary key, name text, type integer, parent_id integer, priority integer)");
        // Priorities set the order within a level: 北京 (10) comes before 广东 (5), and inside 广东, 广州
        // (9) comes before 深圳 (1).
        Object[][] rows = {{1, "北京", 2, 0, 10}, {2, "广东", 2, 0, 5}, {101, "东城", 3, 1, 1},
                {201, "深圳", 3, 2, 1}, {202, "广州", 3, 2, 9}, {2021, "越秀", 4, 202, 1}, {2022, "天河", 4, 202, 2}};
        for (Object[] row : rows) {
            db.execSQL("insert into locations (id, name, type, parent_id, priority) values (?, ?, ?, ?, ?)", row);
        }
        // A new SQLite file reports user_version 0, so this stamps version 1 on the seeded file.
        db.setVersion(1);
        // Closing here releases the handle before the dialog opens the same file.
        db.close();
    }

    @Test
    public void startsAtTheLocatedPlaceAndHandsBackTheChoice() {
        LocationInfo located = new LocationInfo();
        located.city = "广东";
        // Each field holds the name of the level below its own: city holds the province, district
        // holds the city and adCode holds the district, which gives the expected 广东/广州/天河.
        located.district = "广州";
        located.adCode = "天河";
        AtomicReference<String> chosen = new AtomicReference<>();

        CityPickerDialog dialog = new CityPickerDialog(activity);
        dialog.setLocationInfo(located);
        dialog.setOnCitySelectedListener((province, city, district) ->
                chosen.set(province.name + "/" + city.name + "/" + district.name));
        dialog.show();
        // Confirming with the wheels untouched hands the starting selection to the listener.
        dialog.findViewById(R.id.btnOK).performClick();

        assertEquals("广东/广州/天河", chosen.get());
    }
}
