/*
 * Reads an infrared remote library held in one SQLite file: brand lists, signal formats, models
 * and five id/pid mapping tables, with most queries filtered by a device type held in device_id.
 * DeviceConfig.getCompanyType() picks the file name, and the same check decides how keyfile
 * numbers are matched. Each query method opens a readable database, reads the first row (or every
 * row for the list methods), then closes the cursor and the database before returning. Lookups
 * that find nothing return an empty data object or -1 instead of null, so callers must check the
 * fields or the value.
 */
package app.command;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.smartPartner.global.been.FormatsTableData;
import com.sylarex.smartPartner.global.been.IRLibBrandData;
import com.sylarex.smartPartner.global.been.IntelligentMatchBeen;
import com.sylarex.smartPartner.global.been.ModelTableData;
import com.gl.CompanyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util5.DeviceConfig;

/**
 * @ClassName IrLibDatabase
 * @Description 红外库数据库Util类
 */
public class IrLibDatabase {
    /**
     * One open helper for the library file, and each method opens and then closes the database
     * through it.
     */
    private final IrLibOpenHelper helper;

    public IrLibDatabase(Context context) {
        helper = new IrLibOpenHelper(context);
    }

    /**
     * 获取当前红外家电所有品牌的数据
     * @param deviceType 当前是哪种类型的数据路
     * @return List<IRLibBrandData>
     */
    public List<IRLibBrandData> getBrands(int deviceType) {
        List<IRLibBrandData> datas = new ArrayList<>();
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Every brand for the device type, in the database's row order, since no ordering is
        // given.
        Cursor cursor = readableDatabase.query("brands", new String[] {"brandname", "ebrandname", "model_list"}, "device_id=?", new String[] {String.valueOf(deviceType)}, null, null, null);
        while (cursor.moveToNext()) {
            IRLibBrandData data = new IRLibBrandData();
            data.brandName = cursor.getString(cursor.getColumnIndex("brandname"));
            // Commas are stripped from the English brand name, e.g. "A,B" becomes "AB".
            data.brandEName = cursor.getString(cursor.getColumnIndex("ebrandname")).replace(",", "");
            data.modeList = cursor.getString(cursor.getColumnIndex("model_list"));
            datas.add(data);
        }
        cursor.close();
        readableDatabase.close();
        return datas;
    }

    /**
     * 获取当前格式
     * @param deviceType 当前是哪种类型的数据路
     * @return ArrayList<IntelligentMatchBeen>
     */
    public ArrayList<IntelligentMatchBeen> getFormats(int deviceType) {
        ArrayList<IntelligentMatchBeen> lists = new ArrayList<>();
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("formats", new String[]{"fid", "matchs", "format_name", "format_string", "c3rv"}, "device_id=?", new String[]{String.valueOf(deviceType)}, null, null, null);
        while (cursor.moveToNext()) {
            String match = cursor.getString(cursor.getColumnIndex("matchs"));
            // Formats with a null or empty match string are skipped, so the list holds only
            // formats that carry match data.
            if (TextUtils.isEmpty(match)) {
                continue;
            }
            IntelligentMatchBeen bean = new IntelligentMatchBeen();
            bean.setMatch(match);
            // fid is read as an int and turned into a string, e.g. 7 gives "7".
            bean.setFid("" + cursor.getInt(cursor.getColumnIndex("fid")));
            bean.setFormatName(cursor.getString(cursor.getColumnIndex("format_name")));
            bean.setFormatString(cursor.getString(cursor.getColumnIndex("format_string")));
            bean.setC3rv(cursor.getString(cursor.getColumnIndex("c3rv")));
            lists.add(bean);
        }
        cursor.close();
        readableDatabase.close();
        return lists;
    }

    /**
     * 根据code获取model
     * @param brandCode brandCode
     * @param deviceType 当前是哪种类型的数据路
     * @return ModelTableData
     */
    public ModelTableData getModelByCode(String brandCode, int deviceType) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // The three columns are passed as one comma-joined string, which SQLite reads as a column
        // list. Both m_code and device_id must match, and only the first row is used.
        Cursor cursor = readableDatabase.query("model", new String[]{"m_format_id" + "," + "m_keyfile" + "," + "m_key_squency"}, "m_code=?" + " and " + "device_id=?", new String[]{brandCode, String.valueOf(deviceType)}, null, null, null);
        if (cursor.moveToNext()) {
            // The model columns are stored as text and parsed with Integer.valueOf. With no row,
            // the returned object keeps its default field values.
            data.m_format_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_format_id")));
            data.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
            data.m_keyfile = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_keyfile")));
        }
        cursor.close();
        readableDatabase.close();
        return data;
    }

    /**
     * 根据FormatId获取Format
     * @param fid fid
     * @param deviceType 当前是哪种类型的数据路
     * @return  FormatsTableData
     */
    public FormatsTableData getFormatById(int fid, int deviceType) {
        FormatsTableData data = new FormatsTableData();
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // fid is formatted with Locale.ENGLISH so the argument is ASCII digits, and device_id must
        // match as well.
        Cursor cursor = readableDatabase.query("formats", new String[]{"format_string" + "," + "c3rv"}, "fid=?" + " and " + "device_id=?", new String[]{String.format(Locale.ENGLISH, "%d", fid), String.valueOf(deviceType)}, null, null, null);
        if (cursor.moveToNext()) {
            data.format_string = cursor.getString(cursor.getColumnIndex("format_string"));
            // The c3rv column is stored in the crv3 field.
            data.crv3 = cursor.getString(cursor.getColumnIndex("c3rv"));
        }
        cursor.close();
        readableDatabase.close();
        return data;
    }

    /**
     *  根据formatId 获取model
     * @param formatId formatId
     * @param deviceType 当前是哪种类型的数据路
     * @return 返回model
     */
    public ModelTableData getModelByFormatId(String formatId, int deviceType) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // formatId is passed as given, so it must equal the stored m_format_id text exactly, e.g.
        // "5" does not match "005".
        Cursor cursor = readableDatabase.query("model", new String[]{"m_keyfile" + "," + "m_key_squency"}, "m_format_id=?" + " and " + "device_id=?", new String[]{formatId, String.valueOf(deviceType)}, null, null, null);
        if (cursor.moveToNext()) {
            data.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
            data.m_keyfile = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_keyfile")));
        }
        cursor.close();
        readableDatabase.close();
        return data;
    }
    /**
     * 根据pid从p12表获取id
     * @param id pid
     * @return 返回id，没有则为-1
     */
    public int getIdByPid(int id) {
        // -1 means no row. Otherwise the id of the first row with this pid is returned.
        int resultId = -1;
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("p12", new String[]{"id"}, "pid=?", new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
        if (cursor.moveToNext()) {
            resultId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        readableDatabase.close();
        return resultId;
    }

    /**
     * 获取15000的pid值
     * @param id 当前id
     * @return  int
     */
    public int getPidFromP15000(int id) {
        int resultId = -1;
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // This lookup runs the other way from getIdByPid: it matches on id and returns pid, or -1
        // when absent.
        Cursor cursor = readableDatabase.query("p15000", new String[]{"pid"}, "id=?", new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
        if (cursor.moveToNext()) {
            resultId = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();
        readableDatabase.close();
        return resultId;
    }



    /** 获取3000的pid值
     * @param id 当前id
     * @return  int
     */
    public int getPidFromP3000(int id) {
        int resultPid = -1;
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Same id-to-pid lookup as getPidFromP15000, against the p3000 table, returning -1 when no
        // row matches.
        Cursor cursor = readableDatabase.query("p3000", new String[]{"pid"}, "id=?", new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
        if (cursor.moveToNext()) {
            resultPid = cursor.getInt(cursor.getColumnIndex("pid"));
        }
        cursor.close();
        readableDatabase.close();
        return resultPid;
    }

    /**
     * 获取38
     * @param id 当前id
     * @return int
     */
    public int getIdFromP38(int id) {
        int resultId = -1;
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Same pid-to-id lookup as getIdByPid, against the p38 table.
        Cursor cursor = readableDatabase.query("p38", new String[]{"id"}, "pid=?", new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
        if (cursor.moveToNext()) {
            resultId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        readableDatabase.close();
        return resultId;

    }

    /**
     * 根据pid从p64表获取id
     * @param id  数据库中的pid
     * @return int
     */
    public int getIdFromP64(int id) {
        int resultId = -1;
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Same pid-to-id lookup as getIdByPid, against the p64 table.
        Cursor cursor = readableDatabase.query("p64", new String[]{"id"}, "pid=?", new String[]{String.format(Locale.ENGLISH, "%d", id)}, null, null, null);
        if (cursor.moveToNext()) {
            resultId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        readableDatabase.close();
        return resultId;

    }

    /**
     * 根据keyfile 获取model
     * @param keyFileNumber 当前keyFile值
     * @return  ModelTableData
     */
    public ModelTableData getModelByKeyFile(int keyFileNumber, int deviceType) {
        ModelTableData data = new ModelTableData();
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // device_id 1 in the non-Taiitsu library stores keyfile without zero padding
        String keyFile = deviceType == 1 ? (DeviceConfig.getCompanyType() == CompanyType.TAIITSU ? String.format(Locale.ENGLISH,"%03d", keyFileNumber) : String.format(Locale.ENGLISH, "%d", keyFileNumber)) : String.format(Locale.ENGLISH, "%03d", keyFileNumber);
        Cursor cursor = readableDatabase.query("model", new String[]{"m_format_id" + "," + "m_key_squency"}, "m_keyfile=?" + " and " + "device_id=?", new String[]{keyFile, String.valueOf(deviceType)}, null, null, null);
        if (cursor.moveToNext()) {
            data.m_key_sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_key_squency")));
            data.m_format_id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("m_format_id")));
        } else {
            // The log always shows the zero-padded form, even when the query used the unpadded
            // one.
            Log.e("dbManager", "nothing+++++++++++" + String.format(Locale.ENGLISH, "%03d", keyFileNumber));
        }
        cursor.close();
        readableDatabase.close();
        return data;
    }
    private class IrLibOpenHelper extends SQLiteOpenHelper {
        public IrLibOpenHelper(Context context) {
            // The company type picks which database file is opened, and it is read when the helper
            // is built.
            super(context, DeviceConfig.getCompanyType() == CompanyType.TAIITSU ? "taiitsu_20200921.db" : "irlib_20190828v12.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // the library's tables; their rows come with the library's own data file
            db.execSQL("CREATE TABLE IF NOT EXISTS brands (device_id INTEGER, brandname TEXT, ebrandname TEXT, model_list TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS formats (fid INTEGER, device_id INTEGER, matchs TEXT, format_name TEXT, format_string TEXT, c3rv TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS model (m_code TEXT, device_id INTEGER, m_format_id TEXT, m_keyfile TEXT, m_key_squency TEXT)");
            // The five id/pid mapping tables share one two-column layout.
            for (String positions : new String[] {"p12", "p38", "p64", "p3000", "p15000"}) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + positions + " (id INTEGER, pid INTEGER)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Because of CREATE TABLE IF NOT EXISTS, rerunning onCreate on upgrade adds only
            // missing tables and keeps existing rows.
            onCreate(db);
        }
    }
}
