/*
 * Opens the database test.db at version 1 through SQLiteAssetHelper, which supplies it from the
 * app's bundled assets instead of building it from SQL.
 */
package sk.velmedex.bramac.classes.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseAssetsHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "test.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseAssetsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
