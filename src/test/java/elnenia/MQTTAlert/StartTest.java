/*
 * Launches the app under Robolectric and checks what start-up leaves behind. The B4A log must show
 * the starter service created before the MQTT service is created and then started. MQTTAlert.db
 * must hold the Alerts, Events and Publishcache tables, and MQTTAlertStrings.db must have one
 * Texts row per line of the MQTTStrings.csv asset, less one. Last, starter._getmsg is checked for
 * key lookup and its fallbacks.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Collects the first column of every row as a string; try-with-resources closes the cursor
     * before the list is returned.
     */
    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    @Test
    public void startRunsStarterThenTheServiceAndFillsTheDatabases() throws Exception {
        App app = App.launch();
        app.pump(300);
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("B4A")) log.add(i.msg);
        int first = log.indexOf("*** Service (starter) Create ***");
        int create = log.indexOf("*** Service (mqttservice) Create ***");
        // indexOf gives -1 for a missing line, so this chain holds only when all three lines are
        // present and in this order; the whole log is the failure message.
        assertTrue(log.toString(), first >= 0 && create > first && log.indexOf("** Service (mqttservice) Start **") > create);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(starter._dbpath + "/MQTTAlert.db", null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(rows(db, "SELECT name FROM sqlite_master WHERE type='table'").containsAll(List.of("Alerts", "Events", "Publishcache")));
        db.close();
        // Starting at -1 leaves one line, the first, out of the count: a file of 41 lines gives
        // 40, which must equal count(*) of Texts.
        int csvRows = -1;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(app.app.getAssets().open("MQTTStrings.csv")))) {
            while (r.readLine() != null) csvRows++;
        }
        db = SQLiteDatabase.openDatabase(starter._dbpath + "/MQTTAlertStrings.db", null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(String.valueOf(csvRows), rows(db, "SELECT count(*) FROM Texts").get(0));
        db.close();

        // English text, English again for a language whose column is empty, the key for an unknown key
        assertEquals("Connected to MQTT broker", starter._getmsg("UpdateNotification1"));
        main._selectedlangstr = "it";
        assertEquals("Connected to MQTT broker", starter._getmsg("UpdateNotification1"));
        assertEquals("NoSuchKey", starter._getmsg("NoSuchKey"));
        app.close();
    }
}
