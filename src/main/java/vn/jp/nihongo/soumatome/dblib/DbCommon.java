/*
 * Static helpers around the app's SQLCipher database file, plus one toast helper. copyDBFromAssets
 * returns an open database of the type onCopyDB expects. It copies a bundled asset into the
 * databases folder once, records the copy in shared preferences and opens the file with the shared
 * key and a hook that sets cipher parameters. writeDatabase and copyDBToAssets copy the database
 * file out to external storage, and encrypt rewrites a plain database as an encrypted one under
 * the same name.
 */
package vn.jp.nihongo.soumatome.dblib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DbCommon {

    /**
     * Preference key set to true after a full asset copy; once set, a missing file is not copied
     * again.
     */
    private static final String SHARE_PREFER_INIT_DB = "SOMATOME_SHARE_PREFER_INIT_DB";

    public static void writeDatabase(Context context) {
        try {
            String databaseName = "nihongo.db";
            String dbPath = "/data/data/" + context.getPackageName()
                    + "/databases/" + databaseName;
            File dbFile = new File(dbPath);
            FileInputStream fis = new FileInputStream(dbFile);
            // Example: nihongo.db becomes nihongo_shoukyu_backup.db in the external storage root.
            String outFileName = Environment.getExternalStorageDirectory() + "/"
                    + databaseName.replace(".", "_shoukyu_backup.");
            OutputStream output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop. Any exception ends the method
            // with no result or message.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Copies the app's database file to desPath under external storage. It returns false when the
     * source is missing or an IOException stops the copy.
     */
    public static boolean copyDBToAssets(Context context, String dbName,
                                         String desPath) {
        SQLiteDatabase.loadLibs(context);
        File databaseFile = context.getDatabasePath(dbName);
        if (!databaseFile.exists()) {
            return false;
        }
        // Example: desPath backup/nihongo.db writes to <external storage>/backup/nihongo.db. If
        // the folder does not exist, opening the stream throws an IOException and false is
        // returned.
        File destFile = new File(Environment.getExternalStorageDirectory()
                + File.separator + desPath);
        try {
            try {
                InputStream input = new FileInputStream(databaseFile);
                OutputStream output = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
                output.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        } catch (Exception ex) {
            throw new RuntimeException("Error creating source database", ex);
        }
    }

    public static SQLiteDatabase copyDBFromAssets(Context context,
                                                  String dbAssetName, String dbName) {
        String DB_PASSWORD = BaseContentProvider.DB_PASSWORD;
        // Cipher settings applied after the key is set
        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase database) {
            }

            @Override
            public void postKey(SQLiteDatabase database) {
                // These values must match those the bundled file was written with, or the open
                // below cannot read it.
                database
                        .rawExecSQL("PRAGMA cipher_page_size = 1024;");
                database.rawExecSQL("PRAGMA kdf_iter = 64000;");
                database.rawExecSQL("PRAGMA cipher_hmac_algorithm = HMAC_SHA1;");
                database
                        .rawExecSQL("PRAGMA cipher_kdf_algorithm = PBKDF2_HMAC_SHA1;");
            }
        };
        SQLiteDatabase.loadLibs(context);
        File databaseFile = context.getDatabasePath(dbName);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean initFlag = defaultSharedPreferences.getBoolean(SHARE_PREFER_INIT_DB, false);
        // Copies only on first run: an existing file is kept, and after one full copy the flag
        // stops a deleted file from being copied again.
        if (!databaseFile.exists() && !initFlag) {
            try {
                copyDatabase(context, dbAssetName, dbName);
            } catch (Exception e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // Opened directly rather than through the open helper, so no version check runs and
        // onCreate and onUpgrade are not called for this handle.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(
                databaseFile.getAbsolutePath(), DB_PASSWORD, null,
                SQLiteDatabase.OPEN_READWRITE, hook);

        return database;
    }

    public static void copyDatabase(Context context, String dbAssetName,
                                    String dbName) throws IOException {
        File dbFile = context.getDatabasePath(dbName);
        // mkdirs creates the parent folders and also a directory at the file's own path; delete
        // then removes that directory, or an old file, and leaves the parents.
        dbFile.mkdirs();
        dbFile.delete();
        InputStream input = null;
        OutputStream output = null;
        try {
            input = context.getAssets().open(dbAssetName);
            output = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
            throw e;
        }
        // A failed copy removes its partial file and throws above, so the flag is set only after
        // a whole copy.
        setDbInit(context);
    }

    private static void setDbInit(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(SHARE_PREFER_INIT_DB, true);
        // commit writes synchronously, so the flag is stored before copyDatabase returns.
        edit.commit();
    }

    /**
     * Exports the plain database into a temp file keyed with DB_PASSWORD, keeps its version
     * number, then puts the temp file in the original's place.
     */
    public static void encrypt(Context c, String dbName) {
        File originalFile = c.getDatabasePath(dbName);
        if (originalFile.exists()) {
            File newFile = null;
            try {
                newFile = File.createTempFile("sqlcipherutils", "tmp",
                        c.getCacheDir());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The empty key opens the original as an unencrypted database.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    originalFile.getAbsolutePath(), "", null,
                    SQLiteDatabase.OPEN_READWRITE);
            db.rawExecSQL(String.format(
                    "ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                    newFile.getAbsolutePath(), BaseContentProvider.DB_PASSWORD));
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.rawExecSQL("DETACH DATABASE encrypted;");
            // The version is read before closing and set on the new file, so an open helper sees
            // the same version afterwards.
            int version = db.getVersion();
            db.close();
            db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(),
                    BaseContentProvider.DB_PASSWORD, null,
                    SQLiteDatabase.OPEN_READWRITE);
            db.setVersion(version);
            db.close();
            // The original is deleted before the rename moves the temp file to its path.
            originalFile.delete();
            newFile.renameTo(originalFile);
        }
    }

    /**
     * Shows a toast centred over view and raised by the parent's height. Example: root 1080x1920
     * gives a midpoint of (540, 960). A view centred at (300, 1500) with parent height 200 gives
     * xOffset -240 and yOffset 340. Returns the toast, so the caller can cancel it.
     */
    public static Toast displayToastAboveButton(Context context, Toast toast, View view, String text) {
        int xOffset = 0;
        int yOffset = 0;
        Rect gvr = new Rect();
        View parent = (View) view.getParent();
        int parentHeight = parent.getHeight();
        // If the view has no visible area on screen, both offsets stay zero and the toast shows at
        // the centre.
        if (view.getGlobalVisibleRect(gvr)) {
            // Offsets are relative to the center of the root view
            // Get Activity decorView
            View root = view.getRootView();
            int rootMidX = root.getRight() / 2;
            int rootMidY = root.getBottom() / 2;
            int actualMidX = gvr.left
                    + ((gvr.right - gvr.left) / 2);
            int actualMidY = gvr.top
                    + ((gvr.bottom - gvr.top) / 2);

            // Both branches give actualMidY - rootMidY - parentHeight; the split only spells out
            // the sign.
            if (actualMidY <= rootMidY) {
                yOffset = -(rootMidY - actualMidY) - parentHeight;
            } else {
                yOffset = actualMidY - rootMidY - parentHeight;
            }

            // Likewise, xOffset is actualMidX - rootMidX in both cases.
            if (actualMidX < rootMidX) {
                xOffset = -(rootMidX - actualMidX);
            }

            if (actualMidX >= rootMidX) {
                xOffset = actualMidX - rootMidX;
            }

        }
        // The toast passed in is not reused; a new one is made, shown and returned.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        toast.show();
        return toast;
    }
}
