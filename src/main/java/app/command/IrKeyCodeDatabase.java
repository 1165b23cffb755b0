/*
 * Looks up one code string by numeric id in the "code" table of a named SQLite database file,
 * through a private SQLiteOpenHelper that creates no tables itself. Each lookup opens the
 * database, reads at most the first matching row, and closes the cursor and the database, so no
 * connection is held between calls.
 */
package app.command;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jiale.home.R;

import java.util.Locale;

/**
 * @ClassName IrKeyCodeDatabase
 * @Description 红外Code库逻辑
 */
public class IrKeyCodeDatabase {
    private Context context;

    private final KeyCodeOpenHelper openHelper;

    /**
     * The context is kept for the failure toast, and dbName names the database file the helper
     * opens.
     */
    public IrKeyCodeDatabase(Context context, String dbName) {
        this.context = context;
        openHelper = new KeyCodeOpenHelper(context, dbName);
    }

    /**
     * 获取idCode里面数据的KeyCode
     * @param id Code
     * @return String
     */
    @SuppressLint("DefaultLocale")
    public String getKeyCode(int id) {
        // Formatting with Locale.ENGLISH keeps the query argument plain ASCII digits whatever the
        // device locale, e.g. 42 gives "42".
        String idStr = String.format(Locale.ENGLISH, "%d", id);
        Log.e("getIRLibKeyCode", "getIRLibKeyCode: idStr = " + idStr);
        String result = null;
        try {
            SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
            Cursor cursor = readableDatabase.query("code", new String[]{"code"}, "id=?", new String[]{idStr}, null, null, null);
            // Only the first matching row is read, and with no row the method returns null.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("code"));
                Log.e("getIRLibKeyCode", "result = " + result);
            }
            cursor.close();
            readableDatabase.close();
        } catch (SQLiteException e) {
            ToastUtil.showToastRes(context, R.string.text_down_ir_lib_fail);
        }
        return result;
    }

    /**
     * 用于新建和打开数据库
     */
    private class KeyCodeOpenHelper extends SQLiteOpenHelper {
        public KeyCodeOpenHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading only reruns onCreate, which runs no statements, so existing tables and
            // rows are kept.
            onCreate(db);
        }
    }
}
