// Stands in for ActiveAndroid's ActiveAndroid class (not served on Maven Central): opens the app's
// SQLite database (Application.db, version 1, foreign keys on), creates the model tables, and runs transactions.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralerex.music.database.*;

public final class ActiveAndroid {
    // The app's models (ActiveAndroid would find them by scanning the package)
    private static final Class<?>[] MODELS = {Information.class, MedleyDetail.class, Music.class,
            Mylist.class, MylistRelation.class, SeEffect.class, SpecialFile.class,
            SpecialMedleyDetail.class, SpecialTagRelation.class, Tag.class, TagRelation.class,
            Title.class, TrialFile.class, UserPurchase.class};

    private static SQLiteOpenHelper sHelper;

    public static synchronized void initialize(Context context) {
        dispose();
        // The database name and version are fixed here, whereas ActiveAndroid reads them from the
        // AA_DB_NAME and AA_DB_VERSION meta-data of the manifest and uses these two values only as
        // defaults.
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> type : MODELS) {
                    db.execSQL(Cache.getTableInfo(type).createSql());
                }
            }

            // Nothing happens on an upgrade here, whereas ActiveAndroid's helper runs the numbered
            // SQL scripts in the migrations folder of the app's assets.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sHelper.getWritableDatabase();
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
