/*
 * Robolectric test that inserts a pages row whose content and icon each exceed 250,000 characters,
 * then checks that DatabaseParser returns both unchanged, through the lookup by id and the lookup
 * by parent id.
 */
package sk.velmedex.bramac.classes.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.velmedex.bramac.TestContent;

@RunWith(RobolectricTestRunner.class)
public class DatabaseParserTest
{
    @Test
    public void contentAndIconOverOneHundredThousandCharactersAreReadIntact()
    {
        TestContent.install(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        StringBuilder content = new StringBuilder();
        // Appends numbers and spaces until the text passes 250,000 characters, well beyond the
        // 100,000 the test name requires.
        for (int i = 0; content.length() < 250001; i++)
        {
            content.append(i).append(' ');
        }
        ContentValues values = new ContentValues();
        values.put("id", 50);
        values.put("parent_page_id", 40);
        values.put("content", content.toString());
        values.put("icon", content.toString());
        database.insert("pages", null, values);

        DatabaseParser parser = new DatabaseParser(database);
        assertEquals(content.toString(), parser.getSimplePageFromId(50).content);
        // The icon is checked through the parent-id query, using its first result.
        assertEquals(content.toString(), parser.getSimplePagesFromIdParent(40).get(0).icon);
    }
}
