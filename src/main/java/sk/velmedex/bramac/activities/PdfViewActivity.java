package sk.velmedex.bramac.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Base64;

import com.github.barteksc.pdfviewer.PDFView;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.DatabaseHelper;
import sk.velmedex.bramac.classes.database.DatabaseParser;

/**
 * Shows the base64 PDF that Helper.writeDataToFile left in temp.txt.
 */
public class PdfViewActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        String filebase64 = Helper.readDataFromFile(getApplicationContext());

        setActionBarTitle(getIntent().getStringExtra("title"));

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());

        // The source page is looked up only for a positive id, to allow rotation when its
        // orientation is 1.
        if (getIntent().getIntExtra("id", 0) > 0 && databaseParser.getSimplePageFromId(getIntent().getIntExtra("id", 0)).orientation == 1)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }


        byte[] fileasbyte =  Base64.decode(filebase64, Base64.DEFAULT);

        PDFView pdfView = findViewById(R.id.pdfView);
        pdfView.fromBytes(fileasbyte).enableSwipe(true)  // allows changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0)
                .load();
    }
}
