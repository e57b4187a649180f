// Stand-in for the B4A runtime class anywheresoftware.b4a.sql.SQL (an SQLite database handle).
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    /** Opens dir/fileName, creating it when createIfNecessary; an open handle is closed first. */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        Close();
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
                createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void Close() {
        if (db != null)
            db.close();
        db = null;
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    /** Runs statement with args bound to its ? in order; a null stays NULL, a byte[] is a BLOB, others are bound as text. */
    public void ExecNonQuery2(String statement, List args) {
        java.util.List<Object> values = args.getObject();
        Object[] bound = new Object[values.size()];
        for (int i = 0; i < bound.length; i++) {
            Object v = values.get(i);
            bound[i] = v == null || v instanceof byte[] ? v : String.valueOf(v);
        }
        db.execSQL(statement, bound);
    }

    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    /** The first column of the first row as text; null when there is no row or the value is NULL. */
    public String ExecQuerySingleResult2(String query, String[] args) {
        try (Cursor c = db.rawQuery(query, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void BeginTransaction() {
        db.beginTransaction();
    }

    public void TransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void EndTransaction() {
        db.endTransaction();
    }
}
