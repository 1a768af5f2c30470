/*
 * Holds the database name and version, and turns the SQLiteDALClassName string array resource into
 * full table class names under the app package's database.sqlitedal package. The context for that
 * resource lookup is stored only by the first getInstance call, so getInstance must run before
 * getDalClassNames.
 */
package com.brirovo.mobilemanager.database.core;

import android.content.Context;

import com.brirovo.mobilemanager.R;

import java.util.ArrayList;

public final class DatabaseConfig {

    private static DatabaseConfig instance = null;
    private static Context context;
    /*
     * database version
     */
    public static int version = 7;

    private DatabaseConfig() {
    }

    public static DatabaseConfig getInstance(Context context) {
        if (instance == null) {
            DatabaseConfig.context = context;
            instance = new DatabaseConfig();
        }
        return instance;
    }

    public static String getDatabaseName() {
        return "MobileManagerDatabase";
    }

    public static int getVersion() {
        return version;
    }

    /**
     * table dal class
     */
    public static ArrayList getDalClassNames() {
        ArrayList table = new ArrayList();
        String[] dalClassNames = context.getResources().getStringArray(R.array.SQLiteDALClassName);

        // An entry X with package name p becomes p.database.sqlitedal.X.
        String package_name = context.getPackageName() + ".database.sqlitedal.";

        for (int i = 0; i < dalClassNames.length; i++) {
            table.add(package_name + dalClassNames[i]);
        }
        return table;
    }

}
