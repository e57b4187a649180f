// Stand-in for the B4X code module DBUtils (SQLite table helpers over anywheresoftware.b4a.sql.SQL).
package elnenia.MQTTAlert;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {
    public static String _db_text = "TEXT";

    /** Database files live in the app's internal folder. */
    public static String _getdbfolder(BA _ba) throws Exception {
        return File.getDirInternal();
    }

    /** Creates the table when missing: one column per entry of _fieldsandtypes (name to SQL type), _primarykey marked PRIMARY KEY. */
    public static String _createtable(BA _ba, SQL _sql, String _tablename, Map _fieldsandtypes, String _primarykey) throws Exception {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS [").append(_tablename).append("] (");
        String sep = "";
        for (java.util.Map.Entry<Object, Object> e : _fieldsandtypes.getObject().entrySet()) {
            sb.append(sep).append('[').append(e.getKey()).append("] ").append(e.getValue());
            if (String.valueOf(e.getKey()).equals(_primarykey))
                sb.append(" PRIMARY KEY");
            sep = ", ";
        }
        _sql.ExecNonQuery(sb.append(')').toString());
        return "";
    }

    /** Inserts every java.util.Map of _listofmaps as a row (keys are the columns), all in one transaction. */
    public static String _insertmaps(BA _ba, SQL _sql, String _tablename, List _listofmaps) throws Exception {
        _sql.BeginTransaction();
        try {
            for (Object o : _listofmaps.getObject()) {
                java.util.Map<?, ?> row = (java.util.Map<?, ?>) o;
                StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
                for (Object key : row.keySet()) {
                    cols.append(cols.length() == 0 ? "[" : ", [").append(key).append(']');
                    marks.append(marks.length() == 0 ? "?" : ", ?");
                }
                List args = (List) AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<Object>(row.values()));
                _sql.ExecNonQuery2("INSERT INTO [" + _tablename + "] (" + cols + ") VALUES (" + marks + ")", args);
            }
            _sql.TransactionSuccessful();
        } finally {
            _sql.EndTransaction();
        }
        return "";
    }
}
