package sk.velmedex.bramac;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import sk.velmedex.bramac.classes.SharedData;

/**
 * Test side of the content service: a local HTTP server that Consts is pointed at, serving the
 * database built from stubs/content.sql.
 */
public final class TestContent
{
    /**
     * Written by the test thread and read on the server's thread, hence volatile.
     */
    public static volatile String version;
    public static volatile int status;
    public static final AtomicInteger requests = new AtomicInteger();
    /**
     * Counted only after the body is written, so settle waits for complete answers.
     */
    private static final AtomicInteger answered = new AtomicInteger();
    public static final AtomicInteger databaseDownloads = new AtomicInteger();
    private static HttpServer server;

    private TestContent()
    {
    }

    /** Starts the server once, before Consts is read, and resets it to version "1" and answers that work. */
    public static void reset() throws IOException
    {
        version = "1";
        status = 200;
        requests.set(0);
        answered.set(0);
        databaseDownloads.set(0);
        // The server lives for the whole JVM; later calls reset only the answers and counters.
        if (server != null)
        {
            return;
        }

        File file = File.createTempFile("content", ".db");
        // Only the unique name is kept; build creates the database afresh there.
        file.delete();
        build(file);
        byte[] database = Files.readAllBytes(file.toPath());

        // Port 0 lets the system pick a free port; the real one is read below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            requests.incrementAndGet();
            // Only this path serves the database; every other path answers with the version
            // string.
            boolean download = exchange.getRequestURI().getPath().equals("/current-database/");
            byte[] body = download ? database : version.getBytes(StandardCharsets.UTF_8);
            if (download)
            {
                databaseDownloads.incrementAndGet();
            }
            // The status applies to both answers, so 500 fails the version check and the download
            // alike.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
            answered.incrementAndGet();
        });
        server.start();
        // Must be set before Consts is first read, and ends in "/" for Retrofit's base URL.
        System.setProperty("bramac.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Writes the sample database where DatabaseHelper opens it, stored as version "1". */
    public static void install(Context context)
    {
        build(new File(context.getFilesDir(), "database.db"));
        SharedData.setToPrefString(context, "database_version", "1");
    }

    private static void build(File file)
    {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        try
        {
            // Resolved against the working directory; each line that does not start with "--" must
            // be one whole statement.
            for (String line : Files.readAllLines(new File("stubs/content.sql").toPath()))
            {
                if (!line.startsWith("--"))
                {
                    database.execSQL(line);
                }
            }
        }
        catch (IOException e)
        {
            // An unreadable script fails the test rather than serving a partial database.
            throw new AssertionError(e);
        }
        database.close();
    }

    /** Lets every request be answered and its callback run, so that none reaches the next test. */
    public static void settle()
    {
        // First every counted request must be answered, then 500 ms more idling lets callbacks
        // already posted run.
        idleUntil(() -> answered.get() == requests.get());
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until condition holds, for answers that arrive from the server. */
    public static void idleUntil(BooleanSupplier condition)
    {
        // Ten seconds at most, then the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                // Gives the server thread time to answer between looper runs.
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}
