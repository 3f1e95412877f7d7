/*
 * Stores per-user search keywords in the t_search_history table opened through VideoDbHelper,
 * using one process-wide instance. Saving writes a row unless the same userID, keyword and type
 * already exist. Deleting clears all keywords of one user and type, and reading returns them as
 * strings. Each method opens the database itself and closes it before returning. All three are
 * synchronized on the instance, so one call cannot close the database while another is using it.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
    private static VideoDbHelper dbHelper;//数据库各种操作的方法封装类
    private static SearchHistoryDao instance;//搜索Dao全局单例

    private SearchHistoryDao() {

    }

    //单例模式
    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao();
            dbHelper = new VideoDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void saveSearchHistory(String userID, String keyWords, String type) {
        // A null or empty keyword returns before the database is opened.
        if (TextUtils.isEmpty(keyWords)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = "userID = ? and keyWords = ? and type = ?";
        String[] whereArgs = new String[]{userID, keyWords, type};
        Cursor cursor = db.query("t_search_history", null, whereClause, whereArgs, null, null, null);
        ContentValues values = new ContentValues();
        values.put("keyWords", keyWords);
        values.put("type", type);
        values.put("userID", userID);
        // When a matching row exists, it is updated with the same three values, so this method
        // never stores a userID, keyword and type combination twice.
        if (cursor.getCount() > 0) {
            db.update("t_search_history", values, whereClause, whereArgs);
        } else {
            db.insert("t_search_history", null, values);
        }
        cursor.close();
        db.close();

    }


    public synchronized void deleteSearchHistory(String userID, String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String whereClause = "userID=? and type = ?";
        String[] whereArgs = new String[]{userID, type};
        Cursor cursor = db.query("t_search_history", null, whereClause, whereArgs, null, null, null);
        if (cursor.getCount() > 0) {
            db.delete("t_search_history", whereClause, new String[]{userID, "" + type});
        }
        cursor.close();
        db.close();

    }

    public synchronized List<String> getSearchHistory(String userID, String type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String whereClause = "userID=? and type = ?";
        String[] whereArgs = new String[]{userID, type};
        Cursor cursor = db.query("t_search_history", null, whereClause, whereArgs, null, null, null);
        List<String> keywordList = new ArrayList<>();
        // The query has no ORDER BY, so no order is requested; with no match the result is an
        // empty list, not null.
        if (cursor.getCount() > 0) {
            while ((cursor.moveToNext())) {
                String keyWords = cursor.getString(cursor.getColumnIndex("keyWords"));
                keywordList.add(keyWords);
            }
        }
        cursor.close();
        db.close();
        return keywordList;
    }
}
