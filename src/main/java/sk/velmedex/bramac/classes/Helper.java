/*
 * Static helpers used across screens: a generic error toast, HTML-to-styled-text conversion,
 * sizing a ListView to its rows, a device-derived identifier, number formatting with digit groups,
 * the app version, and file output. addSpacesDecimal hands its text to addSpaces when the
 * formatted value has no decimal point. writeDataToFile and readDataFromFile share one private
 * file, temp.txt, so a read returns whatever the last write stored.
 */
package sk.velmedex.bramac.classes;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.activities.BaseActivity;

public class Helper {

    /**
     * Logs the throwable's message under the tag "failure" and shows the generic API error string
     * as a short toast; String.valueOf turns a null message into "null".
     */
    public static void retroError(Context c, Throwable t) {
        Log.d("failure", String.valueOf(t.getMessage()));
        Toast.makeText(c, c.getString(R.string.general_api_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * True for null or zero-length text; text made only of whitespace counts as not empty.
     */
    public static boolean isStringEmpty(String string) {
        return (string == null || string.isEmpty() || string.equals(""));
    }

    /**
     * Uses the flag-taking overload from API 24 (N) on and the older single-argument overload
     * below it.
     */
    @SuppressWarnings("deprecation")
    public static Spanned stripHtml(String html) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Same conversion as stripHtml, except that null or empty input is replaced with "" first, so
     * a null field can be passed.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (Helper.isStringEmpty(source)) {
            source = "";
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Sets a fixed list height equal to the sum of its row heights plus dividers, so every row
     * shows at once; does nothing when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Rows are measured no wider than the list's current width, which is 0 before the list has
        // been laid out.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A fresh row view is built for each position, with no recycled view, only to read its
            // measured height.
            view = listAdapter.getView(i, null, listView);

            try {
                view.measure(desiredWidth, 100);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus 1: three rows of 50 px with a 2 px
        // divider give 150 + 2 * 2 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Asks for a new layout pass so the changed height takes effect.
        listView.requestLayout();
    }

    /**
     * The high 64 bits of the UUID come from the hash of "35" followed by the last digit of the
     * lengths of seven Build fields, the low 64 bits from the hash of the serial, so one device
     * and build give the same value on every call.
     */
    public static  String getUniquePsuedoID() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() %10)+ (Build.BRAND.length() %10) +
                (Build.CPU_ABI.length() %10) + (Build.DEVICE.length() %10) +
                (Build.MANUFACTURER.length() %10) + (Build.MODEL.length() %10) +
                (Build.PRODUCT.length() %10);

        String serial = null;

        try {
            // SERIAL is read by reflection; any failure here, including a missing field or a null
            // value, falls through to the fixed text "serial" below.
            serial = Build.class.getField("SERIAL").get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }


    /**
     * Formats a whole number with the locale's grouping separator through %,d; null gives "", and
     * so does any text that fails to parse, because every exception is swallowed.
     */
    public static String addSpaces(String number) {
        try {
            if (number == null) {
                return "";
            }

            String formattedNumber = "";
            // Text containing a plus sign goes through BigDecimal, whose longValue drops any
            // fractional part; other text must parse as a long.
            if (number.contains("+")) {
                BigDecimal big = new BigDecimal(number);

                if (number != "" && number != null) {
                    formattedNumber = String.format("%,d", big.longValue());
                }
            } else {
                if (number != "" && number != null) {
                    formattedNumber = String.format("%,d", Long.parseLong(number));
                }
            }

            return formattedNumber;
        } catch (Exception ignore) {}

        return "";
    }

    /**
     * Formats a decimal string with dec fractional digits and a space between each group of three
     * integer digits, e.g. "1234567.891" with dec 2 gives "1 234 567.89".
     */
    public static String addSpacesDecimal(String number, int dec) {
        BigDecimal bigDecimal = new BigDecimal(number);

        String formattedNumber = "";

        if (number != "" && number != null) {
            // The locale may write a decimal comma, so commas become dots before the integer part
            // is located.
            formattedNumber = String.format("%." + dec + "f", Double.parseDouble(bigDecimal.toPlainString())).replace(",", ".");
        }

        // With dec 0 there is no dot, and grouping is left to addSpaces.
        if (formattedNumber.indexOf(".") < 0)
            return addSpaces(formattedNumber);

        int integerLength = formattedNumber.substring(0, formattedNumber.indexOf(".")).length();
        // One space per full group of three after the first digit, a minus sign not counted: an
        // integer part of length 7 gives (7 - 1) / 3 = 2.
        int spaces = (formattedNumber.substring(0, formattedNumber.indexOf(".")).replace("-", "").length() - 1) / 3;
        StringBuilder numberBuilder = new StringBuilder();

        if (spaces > 0) {
            List<String> parts = new ArrayList<>();
            // The leading group holds any minus sign and the remaining 1 to 3 digits, e.g.
            // 7 - 2 * 3 = 1 digit.
            parts.add(formattedNumber.substring(0, integerLength - (spaces * 3)));

            for (int s = 0; s < spaces; s++) {
                // Each later group is the next three characters after the leading group; with
                // leading "1" in "1234567.89" the groups are "234" and "567".
                parts.add(formattedNumber.substring(parts.get(0).length() + (s * 3), parts.get(0).length() + (s * 3) + 3));
            }

            for (int i = 0; i < parts.size() - 1; i++) {
                numberBuilder.append(parts.get(i)).append(" ");
            }

            // The last group is followed directly by the dot and fraction; "-1234.5" with dec 1
            // becomes "-1 234.5".
            numberBuilder.append(parts.get(parts.size() - 1)).append(formattedNumber.substring(formattedNumber.indexOf(".")));
        }

        // Integer parts of one to three digits need no separator and are returned as formatted.
        if (spaces == 0) {
            numberBuilder.append(formattedNumber);
        }

        return numberBuilder.toString();
    }

    /**
     * Returns the package's versionName, or "" when the package manager cannot find the package.
     */
    public static String getVersionString(Context context) {
        String versionName = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Rounds half up by scaling, rounding to a long and scaling back: round(3.14159, 2) goes
     * 314.159, then 314, then 3.14. Negative places are rejected.
     */
    public static double round(double val, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        long factor = (long) Math.pow(10, places);
        val = val * factor;
        long tmp = Math.round(val);

        return (double) tmp / factor;
    }

    /**
     * Decodes the Base64 text and writes the bytes to <id>.pdf in the external cache directory,
     * replacing any existing file; returns true only when the write and close both finish.
     */
    public static boolean savePdfFromBase64(String base64String, String id, BaseActivity c) {
        boolean success = false;
        File pdf = new File(c.getExternalCacheDir() + "/" + id + ".pdf");
        byte pdfAsBytes[] = Base64.decode(base64String, Base64.DEFAULT);

        FileOutputStream os;

        try {
            os = new FileOutputStream(pdf, false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();

            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Overwrites temp.txt in app-private storage with the given text; a failure is only logged.
     */
    public static void writeDataToFile(String value, Context c) {

        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(c.openFileOutput("temp.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(value);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Reads temp.txt back as one string; readLine drops line breaks, so multi-line text comes back
     * joined without them. A missing or unreadable file gives "".
     */
    public static String readDataFromFile(Context c) {

        String data = "";

        try {
            InputStream inputStream = c.openFileInput("temp.txt");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                data = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return data;
    }
}
