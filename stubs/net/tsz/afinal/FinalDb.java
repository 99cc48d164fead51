// Stands in for afinal's FinalDb: create() opens the app's database (the tree calls nothing more on it).
package net.tsz.afinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FinalDb {
    private final SQLiteDatabase db;

    private FinalDb(Context context) {
        db = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context);
    }
}
