/*
 * Reads rows of the pages table from a database handed in by the caller and turns them into
 * PageObject instances. List queries fetch only the lengths of content and icon; icons are then
 * loaded per row, while content is reduced to the marker "html" and loaded in full only by
 * getSimplePageFromId. Long text columns are pulled in pieces of 100000 characters through SQLite
 * substr.
 */
package sk.velmedex.bramac.classes.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseParser {
    private SQLiteDatabase sqLiteDatabase;

    public DatabaseParser(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * Returns the direct children of a page sorted by page_order, with parent id and page order
     * left at 0. Column positions matter: 6 and 7 are the content and icon lengths, and group is
     * quoted in backticks because GROUP is an SQL keyword.
     */
    public List<PageObject> getSimplePagesFromIdParent(int id) {
        List<PageObject> pages = new ArrayList<>();

        String[] columns = new String[] {"id", "title", "app", "type", "`group`", "color", "length(content)", "length(icon)", "orientation"};
        String[] selectionArgs = new String[] {String.valueOf(id)};
        PageObject page;

        Cursor c = sqLiteDatabase.query("pages", columns, "parent_page_id = ?", selectionArgs, null, null, "page_order");

        while (c.moveToNext()) {
            // A page with any content gets content "html" as a flag rather than its text, so
            // callers can test for content without loading it.
            page = new PageObject(c.getInt(0), 0, c.getString(1), c.getInt(6) > 0 ? "html" : "", 0, c.getString(2), c.getInt(7) > 0 ? getPageIconFromIdPage(c.getInt(0), c.getInt(7)) : "", c.getString(3), c.getInt(4), c.getString(5), c.getInt(8));
            pages.add(page);
        }

        c.close();

        return pages;
    }

    /**
     * Loads one page with its full content; the id must exist, since the first row is read without
     * checking that the move succeeded. app, icon and color stay empty.
     */
    public PageObject getSimplePageFromId(int id) {
        String[] selectionArgs = new String[] {String.valueOf(id)};
        String[] columns = new String[] {"id", "title", "type", "length(content)", "`group`", "orientation"};
        PageObject page;

        Cursor c = sqLiteDatabase.query("pages", columns, "id = ?", selectionArgs, null, null, null);
        c.moveToNext();

        page = new PageObject(c.getInt(0), 0, c.getString(1), getPageContentFromIdPage(id, c.getInt(3)), 0, "", "", c.getString(2), c.getInt(4), "", c.getInt(5));
        c.close();

        return page;
    }

    private String getPageContentFromIdPage(int id, int contentLength) {
        StringBuilder sbContent = new StringBuilder();
        String[] columns;
        String[] selectionArgs = new String[] {String.valueOf(id)};
        Cursor c;

        // Values up to 100000 characters are read in one query; longer ones are read piece by
        // piece so no single cursor value holds the whole text.
        if (contentLength <= 100000) {
            columns = new String[] {"content"};
            c = sqLiteDatabase.query("pages", columns, "id = ?", selectionArgs, null, null, null);
            c.moveToNext();
            sbContent.append(c.getString(0));
            c.close();
        } else {
            int startContent = 0;

            while (startContent <= contentLength) {
                // SQLite substr counts from 1, so a start of 0 returns 99999 characters and the
                // starts 100000, 200000 and so on continue without gap or overlap; a length of
                // 250000 takes three queries.
                columns = new String[] {"substr(content," +  startContent + ", 100000)"};
                c = sqLiteDatabase.query("pages", columns, "id = ?", selectionArgs, null, null, null);
                c.moveToNext();
                sbContent.append(c.getString(0));
                startContent += 100000;
                c.close();
            }
        }

        return sbContent.toString();
    }

    /**
     * Same chunked read as getPageContentFromIdPage, applied to the icon column.
     */
    private String getPageIconFromIdPage(int id, int iconLength) {
        StringBuilder sbContent = new StringBuilder();
        String[] columns;
        String[] selectionArgs = new String[] {String.valueOf(id)};
        Cursor c;

        if (iconLength <= 100000) {
            columns = new String[] {"icon"};
            c = sqLiteDatabase.query("pages", columns, "id = ?", selectionArgs, null, null, null);
            c.moveToNext();
            sbContent.append(c.getString(0));
            c.close();
        } else {
            int startContent = 0;

            while (startContent <= iconLength) {
                columns = new String[] {"substr(icon," +  startContent + ", 100000)"};
                c = sqLiteDatabase.query("pages", columns, "id = ?", selectionArgs, null, null, null);
                c.moveToNext();
                sbContent.append(c.getString(0));
                startContent += 100000;
                c.close();
            }
        }

        return sbContent.toString();
    }

}
