package com.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.model.RuntimeData;

/**
 * A database file of the app holding one table, made by its CREATE statement; it is opened again
 * when the app's context changes.
 */
public class TableDatabase {
    private final String name;
    private final String createSql;
    private SQLiteOpenHelper helper;
    private Context helperContext;

    public TableDatabase(String name, String createSql) {
        this.name = name;
        this.createSql = createSql;
    }

    public synchronized SQLiteDatabase get() {
        // Needs RuntimeData.init to have run, or the context is null.
        Context context = RuntimeData.getInstance().getContext();
        // Compared by identity, so a new context object makes a new helper on the same file.
        if (helper == null || helperContext != context) {
            // The version is always 1. onCreate runs only when the file is first made, so a
            // changed createSql does not reach an existing file.
            helper = new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(createSql);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }
}
