/*
 * Opens the cities.db file at schema version 1. onCreate only logs and onUpgrade does nothing, so
 * the tables come from the file that CitiesManager copies from the app assets before opening.
 */
package cn.talrolor.meiya.user.p;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

public class CitiesDBOpenHelper extends SQLiteOpenHelper {

    public static final Logger logger = APP.loggerFactory.getLogger("CitiesDBOpenHelper");

    public CitiesDBOpenHelper(Context context) {
        super(context, "cities.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        logger.debug("onCreate: ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
