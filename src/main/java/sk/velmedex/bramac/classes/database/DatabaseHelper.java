/*
 * Opens database.db in the app's internal files directory at version 1. onCreate creates no
 * tables, and upgrade and downgrade both end in that same empty onCreate, so the schema must
 * already be present in the file.
 */
package sk.velmedex.bramac.classes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, context.getFilesDir() + "/database.db", null, 1);
    }

    /**
     * UPGRADE DATABASE
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onCreate(database);
    }

    /**
     * DOWNGRADE
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

}
