/*
 * Talks to the content service through Retrofit, using one GET method that takes a URL per call.
 * checkDatabaseVersion fetches the version text and, when it differs from the stored one, calls
 * downloadDatabase. That method shows the loading dialog, fetches the database bytes, writes them
 * to a temporary file, renames it over database.db, stores the new version and recreates the
 * activity. Both requests share ContentCallback, which sends bad HTTP statuses and IO errors down
 * one failure path.
 */
package sk.velmedex.bramac.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;
import sk.velmedex.bramac.activities.BaseActivity;
import sk.velmedex.bramac.classes.Consts;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.SharedData;

/**
 * Keeps the local database in step with the content service: when the service's version differs
 * from the stored "database_version", downloads the database and builds the screen again.
 * Callbacks run on the main thread.
 */
public class Downloader
{
    interface ContentService
    {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    private final BaseActivity activity;
    private final ContentService service;

    public Downloader(BaseActivity activity)
    {
        this.activity = activity;

        // Retrofit posts each callback through this main-looper handler, so onContent can touch
        // the activity's dialogs and call recreate.
        final Handler handler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(Consts.getApiUrl())
                .callbackExecutor(new Executor()
                {
                    @Override
                    public void execute(Runnable runnable)
                    {
                        handler.post(runnable);
                    }
                })
                .build()
                .create(ContentService.class);
    }

    /**
     * Nothing happens when the trimmed answer equals the stored value; on first start the key is
     * missing and its default is compared, so an answer such as "7" starts a download.
     */
    public void checkDatabaseVersion()
    {
        service.get(Consts.VERSION_URL).enqueue(new ContentCallback()
        {
            @Override
            void onContent(ResponseBody body) throws IOException
            {
                // trim drops surrounding whitespace, so an answer of "7\n" matches a stored "7".
                String version = body.string().trim();

                if (!version.equals(SharedData.getFromPrefString(activity, "database_version", "")))
                {
                    downloadDatabase(version);
                }
            }
        });
    }

    private void downloadDatabase(final String version)
    {
        // Shown before the request starts; in this class it is dismissed only in onFailure,
        // because success recreates the activity.
        activity.loading.show();

        service.get(Consts.DATABASE_URL).enqueue(new ContentCallback()
        {
            @Override
            void onContent(ResponseBody body) throws IOException
            {
                // Written beside the open database and moved over it, so no reader sees half a file.
                File database = new File(activity.getFilesDir(), "database.db");
                File download = new File(activity.getFilesDir(), "database.download");
                // body.bytes() reads the whole database into memory before it is written out in
                // one call.
                FileOutputStream outputStream = new FileOutputStream(download);
                outputStream.write(body.bytes());
                outputStream.close();

                // renameTo reports failure by returning false, so it is turned into an IOException
                // that reaches onFailure and leaves the stored version unchanged for the next
                // check.
                if (!download.renameTo(database))
                {
                    throw new IOException("Cannot replace " + database);
                }

                // The version is saved only after the file is in place, so a failed download never
                // records it.
                SharedData.setToPrefString(activity, "database_version", version);
                // Recreating the activity rebuilds its screen, so it is read again from the
                // replaced database.
                activity.recreate();
            }
        });
    }

    /**
     * Hands a successful body on; any failure hides the loading dialog and shows the API error.
     */
    private abstract class ContentCallback implements Callback<ResponseBody>
    {
        /**
         * Called on the main thread with the body of a successful response; an IOException it
         * throws is routed to onFailure by onResponse.
         */
        abstract void onContent(ResponseBody body) throws IOException;

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
        {
            try
            {
                // Retrofit calls onResponse for any HTTP status, so a status such as 500 is
                // wrapped in HttpException here to join the failure path.
                if (!response.isSuccessful())
                {
                    throw new HttpException(response);
                }
                onContent(response.body());
            }
            catch (IOException | HttpException e)
            {
                // Transport errors, bad statuses and errors from onContent all end in the same
                // dismiss-and-report code.
                onFailure(call, e);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t)
        {
            // Serves both requests, so for a failed version check it dismisses a dialog that this
            // class never showed.
            activity.loading.dismiss();
            Helper.retroError(activity, t);
        }
    }
}
