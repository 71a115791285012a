/*
 * Shared base for the app's screens: onCreate locks portrait orientation, installs a custom action
 * bar view, wires its back and home icons, and prepares a loading dialog that subclasses show.
 * Subclasses call super.onCreate first and only then set their content. The icon hookups skip
 * silently when an icon is absent, and setActionBarTitle reveals the title that setActionBar
 * hides. onPause and onDestroy both dismiss the loading dialog, so they rely on onCreate having
 * built it. The class also offers a modal alert, a press-dimming touch listener and a connectivity
 * check.
 */
package sk.velmedex.bramac.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.DatabaseParser;

public class BaseActivity extends AppCompatActivity
{
    public ActionBar actionBar;
    /**
     * Left unset here; each subclass assigns it when it opens the database. It is package-private,
     * so activities in this package can write it directly.
     */
    DatabaseParser databaseParser;
    /**
     * Indeterminate progress dialog shared with subclasses; it is non-cancelable, so only code can
     * close it.
     */
    public ProgressDialog loading;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every screen starts locked to portrait; HtmlContentActivity and PdfViewActivity unlock
        // rotation for pages whose orientation value is 1.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        actionBar = getSupportActionBar();
        setActionBar();
        setDefaultBack();
        clickHome();

        loading = new ProgressDialog(this);
        loading.setIndeterminate(true);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.loading_data_text));
    }

    /**
     * Shows a modal dialog with the message rendered as HTML through Helper.fromHtml. Only its
     * button closes it, because back-press cancellation is turned off. Note the argument order:
     * message first, then title.
     */
    public void alert(String message, String title)
    {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_popup);
        ((TextView) dialog.findViewById(R.id.dialog_alert_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_alert_text)).setText(Helper.fromHtml(message));
        dialog.findViewById(R.id.dialog_alert_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Replaces the action bar's content with the custom layout and keeps its title hidden until
     * setActionBarTitle runs. It does nothing when the theme provides no support action bar.
     */
    public void setActionBar()
    {
        if (actionBar != null)
        {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            View v = getLayoutInflater().inflate(R.layout.actionbar, null);

            actionBar.setCustomView(v);
            actionBar.setDisplayHomeAsUpEnabled(false);
            findViewById(R.id.action_bar_text_title).setVisibility(View.GONE);
            ((Toolbar) v.getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * Assumes setActionBar installed the custom bar; without it the title lookup yields null.
     */
    public void setActionBarTitle(String title)
    {
        TextView tv = findViewById(R.id.action_bar_text_title);

        tv.setText(title);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the bar's icon block finish the current activity, which returns to the previous
     * screen.
     */
    public void setDefaultBack()
    {
        if (findViewById(R.id.action_bar_icon_block) == null) return;

        findViewById(R.id.action_bar_icon_block).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    /**
     * Returns to MainActivity. CLEAR_TOP removes any activities above an existing MainActivity in
     * the task, and SINGLE_TOP reuses that instance instead of creating a new one. This activity
     * then finishes.
     */
    public void clickHome()
    {
        if (findViewById(R.id.action_bar_icon_block_home) == null) return;

        findViewById(R.id.action_bar_icon_block_home).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }



    @Override
    public void onPause()
    {
        // Dismissing here keeps the dialog from outliving the window when the screen is left while
        // loading.
        loading.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        loading.dismiss();
        super.onDestroy();
    }

    /**
     * Dims the view to half opacity while it is pressed. Returning false lets the view's own click
     * handling still receive the events.
     */
    public void setTouchListener(final View v)
    {
        v.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {
                    case (MotionEvent.ACTION_DOWN):
                        // alpha 50%
                        v.setAlpha(0.5f);

                        // restore alpha after 5 s in case no up event arrives
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                v.setAlpha(1f);
                            }
                        }, 5000);

                        break;

                    // A cancelled gesture, such as a scroll taking over, never delivers ACTION_UP,
                    // so full opacity is restored here as well.
                    case (MotionEvent.ACTION_CANCEL):
                        v.setAlpha(1f);
                        break;

                    case (MotionEvent.ACTION_UP):
                        // alpha 100%
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }
}
