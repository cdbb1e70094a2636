package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's equalizer presets (name and levels), shared by the 5-band and 10-band screens.
 */
public class PresetDatabase extends SQLiteOpenHelper {

    public PresetDatabase(Context context) {
        super(context.getApplicationContext(), "eq_presets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE presets (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, levels TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<EqPreset> queryAll() {
        List<EqPreset> presets = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, levels FROM presets ORDER BY id", null)) {
            while (c.moveToNext()) {
                EqPreset preset = new EqPreset();
                preset.setId(c.getInt(0));
                preset.setName(c.getString(1));
                preset.setLevels(c.getString(2));
                presets.add(preset);
            }
        }
        return presets;
    }

    /** Returns the new row id, or -1 when the insert failed. */
    public int insert(EqPreset preset) {
        ContentValues values = new ContentValues();
        values.put("name", preset.getName());
        values.put("levels", preset.getLevels());
        return (int) getWritableDatabase().insert("presets", null, values);
    }

    public void delete(int id) {
        getWritableDatabase().delete("presets", "id = ?", new String[]{String.valueOf(id)});
    }

    public void updateName(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().update("presets", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
