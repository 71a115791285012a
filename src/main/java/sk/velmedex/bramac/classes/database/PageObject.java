/*
 * Holds one row of the pages table and decides what happens when the user opens it. Icons and
 * image pages are stored as Base64 text, optionally led by a PNG data-URI prefix, and are decoded
 * into bitmaps on request. redirect picks a target from app first and otherwise from type, content
 * and group. Rows listed by DatabaseParser carry only the marker "html" as content, so the pdf and
 * youtube branches reload the full content from the database before using it.
 */
package sk.velmedex.bramac.classes.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramac.activities.BaseActivity;
import sk.velmedex.bramac.activities.CalculatorActivity;
import sk.velmedex.bramac.activities.CalculatorListActivity;
import sk.velmedex.bramac.activities.GroupListActivity;
import sk.velmedex.bramac.activities.HtmlContentActivity;
import sk.velmedex.bramac.activities.ListActivity;
import sk.velmedex.bramac.activities.PdfViewActivity;
import sk.velmedex.bramac.activities.ToolsActivity;
import sk.velmedex.bramac.classes.Consts;
import sk.velmedex.bramac.classes.Helper;

public class PageObject {

    public int id = 0;
    private int parent_page_id = 0;
    public String title = "", content = "";
    private int page_order = 0;
    public String type = "", app = "";
    public String icon = "";
    private int group = 0;
    public int orientation = 0;
    public String color = "";
    /**
     * Starts empty; nothing in this class fills it.
     */
    public List<PageObject> childs = new ArrayList<>();

    /**
     * Arguments are stored as given; note that icon comes before type in the argument order.
     */
    public PageObject(int id, int parent_page_id, String title, String content, int page_order, String app, String icon, String type, int group, String color, int orientation) {
        this.id = id;
        this.parent_page_id = parent_page_id;
        this.title = title;
        this.content = content;
        this.page_order = page_order;
        this.type = type;
        this.app = app;
        this.icon = icon;
        this.group = group;
        this.color = color;
        this.orientation = orientation;
    }

    /**
     * @return Bitmap icon
     */
    public Bitmap getIcon() {
        Bitmap decodedByte = null;

        if (!Helper.isStringEmpty(icon)) {
            // Removing the PNG data-URI prefix leaves plain Base64, and the stripped value is
            // written back into icon. BitmapFactory returns null for bytes it cannot decode.
            icon = icon.replace("data:image/png;base64,", "");
            byte[] decodedString = Base64.decode(icon, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }

        return decodedByte;
    }

    /**
     * @return Bitmap image for pages of type "image", otherwise null
     */
    public Bitmap getImage() {
        Bitmap decodedByte = null;
        Log.i(Consts.APP_TAG, "TYPE - " + type + " * CONTENT  - " + content);
        // Only pages of type "image" are decoded; the stripped text replaces content as in
        // getIcon.
        if (!Helper.isStringEmpty(content) && type.equals("image")) {
            content = content.replace("data:image/png;base64,", "");
            byte[] decodedString = Base64.decode(content, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }

        return decodedByte;
    }

    /**
     * Opens the screen, app or content that belongs to this page.
     */
    public void redirect(BaseActivity activity) {
        // app selects a dedicated screen or an external app; every other value, including "",
        // falls to the default branch.
        switch (app) {
            case "calc":
                Intent intentCalculator = new Intent(activity, CalculatorActivity.class);
                intentCalculator.putExtra("id", id);
                intentCalculator.putExtra("title", title);
                activity.startActivity(intentCalculator);
                break;
            case "app":
                PackageManager packageManager = activity.getPackageManager();

                // For "app", type holds a package name; when that package has no launch intent,
                // its Play Store page is opened through a market: link instead.
                Intent it = packageManager.getLaunchIntentForPackage(type);

                if (it != null) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(it);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + type));
                    activity.startActivity(intent);
                }
                break;
            case "tools":
                Intent intentToolPage = new Intent(activity, ToolsActivity.class);
                intentToolPage.putExtra("id", id);
                intentToolPage.putExtra("title", title);
                activity.startActivity(intentToolPage);
                break;
            case "calculator":
                // Unlike the other screens, the calculator list receives only the id.
                Intent intentCalculatorList = new Intent(activity, CalculatorListActivity.class);
                intentCalculatorList.putExtra("id", id);
                activity.startActivity(intentCalculatorList);
                break;
            default:
                // Pages with content are routed by type; the rest fall through to the group check
                // below.
                if (type.equals("html") && !Helper.isStringEmpty(content)) {
                    Intent i = new Intent(activity, HtmlContentActivity.class);
                    i.putExtra("id", id);
                    activity.startActivity(i);
                } else if (type.equals("pdf") && !Helper.isStringEmpty(content)) {
                    // Replaces the "html" marker with the real Base64 content, then strips the PDF
                    // data-URI prefix and passes the text to PdfViewActivity through temp.txt,
                    // written before the activity starts.
                    getContent(activity);
                    Intent intent = new Intent(activity, PdfViewActivity.class);
                    Helper.writeDataToFile(content.replace("data:application/pdf;base64,", ""), activity);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                    activity.startActivity(intent);
                } else if (type.equals("youtube") && !Helper.isStringEmpty(content)) {
                    // The full content is used as a URI and opened by whatever app handles
                    // ACTION_VIEW for it.
                    getContent(activity);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                    activity.startActivity(intent);
                } else {
                    Log.i(Consts.APP_TAG, "GROUP - " + group);
                    // group 1 opens the grouped list screen; any other value opens the plain list.
                    if (group == 1) {
                        Intent i = new Intent(activity, GroupListActivity.class);
                        i.putExtra("id", id);
                        activity.startActivity(i);
                    } else {
                        Intent i = new Intent(activity, ListActivity.class);
                        i.putExtra("id", id);
                        activity.startActivity(i);
                    }
                }
        }
    }

    /**
     * Loads the full page content from the database.
     */
    private void getContent(Context context) {
        // A new helper is opened on each call, reading database.db in the files directory rather
        // than the asset database test.db.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        DatabaseParser databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());
        content = databaseParser.getSimplePageFromId(id).content;
    }
}
