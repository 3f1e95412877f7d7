/*
 * Opens the database file at fixed version 1 and, on first creation, builds three tables:
 * t_resuamable_upload, t_resuamable_upload_file and the t_search_history table used by
 * SearchHistoryDao.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDbHelper extends SQLiteOpenHelper {

    public VideoDbHelper(Context context) {
        super(context, "yayixuetang.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table t_resuamable_upload (" +
                " id integer primary key autoincrement, " +
                "user_id text," +
                "title text , " +
                "is_sync text, " +
                "video_duration text," +
                "add_time text," +
                "spare_first text, " +
                "spare_second text, " +
                "spare_third text)";
        db.execSQL(sql);

        sql = "create table t_resuamable_upload_file (" +
                " id integer primary key autoincrement, " +
                "task_id text , " +
                "local_file_path text , " +
                "oss_save_file_path text," +
                "is_upload text," +
                "spare_first text, " +
                "spare_second text, " +
                "spare_third text)";
        db.execSQL(sql);

        // userID and type are declared integer, while SearchHistoryDao binds them as strings, so
        // SQLite's integer affinity governs how they are stored and compared.
        sql = "create table t_search_history(id integer primary key autoincrement, " +
                " userID integer, " +
                " type integer, " +
                "keyWords text )";
        db.execSQL(sql);
        // With oldVersion and newVersion both 1, the loop in onUpgrade runs zero times.
        onUpgrade(db, 1, 1);

    }

    //当我们的数据库升级了 (版本号升级) 的时候，这个方法就会被调用，这个方法可以做版本的升级
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        for (int i = oldVersion; i < newVersion; i++) {
        }
    }
}
