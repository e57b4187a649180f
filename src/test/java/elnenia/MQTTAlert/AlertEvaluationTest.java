/*
 * Tests of alert evaluation end to end: each test builds alerts, stores them, and launches the app
 * against the shared broker through start. pub publishes and then pumps the app for 600 ms.
 * Assertions read state from the service's live map, notification 2, the commands echoed back
 * under out/, and the Alerts table. rows opens the app's database directly, so it sees each row as
 * soon as it is committed.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Alerts evaluated from messages published to a real broker: notification 2, commands, Alerts rows, timers. */
@RunWith(RobolectricTestRunner.class)
public class AlertEvaluationTest extends BrokerTest {
    /**
     * Alert type 0 is used for the boolean tests and type 1 for the numeric ones; the topic is
     * always "t/" plus the name.
     */
    static main._alertobj alert(String name, int type, String oper, String val) {
        main._alertobj a = App.alert(name, "t/" + name, type);
        a.AlertOper = oper;
        a.PayLoadCompVal = val;
        return a;
    }

    /**
     * Evaluation changes the alert the running service holds, so the asserts read it from the
     * service's map rather than from the objects passed to start.
     */
    static main._alertobj live(String name) {
        return (main._alertobj) mqttservice._alertslist.Get(name);
    }

    /**
     * Returns null when notification 2 is absent; otherwise its expanded big text, where each
     * active alert has its own line.
     */
    String text(int id) {
        Notification n = app.notification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
    }

    /** The Alerts rows of one alert, oldest first, as "Active|PayloadVal". */
    static List<String> rows(String name) throws Exception {
        List<String> r = new ArrayList<>();
        // Id is cast before sorting so that, for example, row 10 follows row 9 instead of row 1.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbutils._getdbfolder(null) + "/MQTTAlert.db", null, 0);
             Cursor c = db.rawQuery("SELECT Active, PayloadVal FROM Alerts WHERE AlertName = ? ORDER BY CAST(Id AS INTEGER)", new String[] {name})) {
            while (c.moveToNext()) r.add(c.getString(0) + "|" + c.getString(1));
        }
        return r;
    }

    /**
     * Topics and payloads are split on ';' and paired in order, so a true state sends 1 to
     * out/door and A to out/lamp. The repeated ON adds a row but sends no command, which is why
     * exactly four messages arrive.
     */
    @Test
    public void booleanAlertRaisesAndResetsWithCommandsAndRows() throws Exception {
        main._alertobj a = alert("Door", 0, "", "ON");
        a.Cmd = true;
        a.CmdTopic = "out/door;out/lamp";
        a.CmdTruePayload = "1;A";
        a.CmdFalsePayload = "0;B";
        start(a);
        pub("t/Door", "ON");
        assertTrue(text(2), text(2).startsWith("Door:t/Door,ON,"));
        Notification.Action reset = app.notification(2).actions[0];
        assertEquals("Reset", reset.title.toString());
        // The action carries the alert name after '%', so a reset reaches only that alert.
        assertEquals("Reset%Door", shadowOf(reset.actionIntent).getSavedIntent().getAction());
        pub("t/Door", "ON");
        assertTrue(live("Door").Active);
        pub("t/Door", "OFF");
        assertNull(app.notification(2));
        // Commands come back through the broker asynchronously, hence the wait rather than a
        // direct assert.
        assertTrue(app.until(() -> received.size() == 4, 3000));
        assertEquals(List.of("out/door=1", "out/lamp=A", "out/door=0", "out/lamp=B"), received);
        // Rows that sent a command record "state:payloads to topics"; the repeated ON, which sent
        // none, logs only its state.
        assertEquals(List.of("true:1;A to out/door;out/lamp|ON", "true|ON", "false:0;B to out/door;out/lamp|OFF"), rows("Door"));
    }

    /**
     * With operator ">" and value 20: 25 raises the alert and sends on, and 15 resets it and sends
     * off.
     */
    @Test
    public void numericAlertRaisesAndResets() throws Exception {
        main._alertobj t = alert("Temp", 1, ">", "20");
        t.Cmd = true;
        t.CmdTopic = "out/fan";
        t.CmdTruePayload = "on";
        t.CmdFalsePayload = "off";
        start(t);
        pub("t/Temp", "25");
        assertTrue(text(2), text(2).startsWith("Temp:t/Temp,25,"));
        assertEquals("Reset", app.notification(2).actions[0].title.toString());
        pub("t/Temp", "15");
        assertNull(app.notification(2));
        assertTrue(app.until(() -> received.size() == 2, 3000));
        assertEquals(List.of("out/fan=on", "out/fan=off"), received);
        assertEquals(List.of("true:on to out/fan|25", "false:off to out/fan|15"), rows("Temp"));
    }

    /**
     * List matches any ';'-separated value (AJAR), Has matches a substring (FIRE ALARM holds
     * ALARM), and Not raises on a payload listed nowhere (FAULT). Not, published last, is the top
     * line, and with several alerts active the action becomes "Reset latest".
     */
    @Test
    public void booleanConditionKinds() throws Exception {
        main._alertobj list = alert("List", 0, "", "OPEN;AJAR");
        main._alertobj has = alert("Has", 0, "", "ALARM");
        has.AlertContains = true;
        main._alertobj not = alert("Not", 0, "", "OK;IDLE");
        not.AlertNot = true;
        start(list, has, not);
        pub("t/List", "CLOSED");
        pub("t/Has", "quiet");
        pub("t/Not", "IDLE");
        assertFalse(live("List").Active || live("Has").Active || live("Not").Active);
        pub("t/List", "AJAR");
        pub("t/Has", "FIRE ALARM");
        pub("t/Not", "FAULT");
        assertTrue(live("List").Active && live("Has").Active && live("Not").Active);
        String[] lines = text(2).split("\r?\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].startsWith("Not:t/Not,FAULT,"));
        assertEquals("Reset latest", app.notification(2).actions[0].title.toString());
        pub("t/List", "CLOSED");
        pub("t/Has", "quiet");
        // Resetting two alerts removes their lines but keeps the notification while Not is still
        // active.
        assertTrue(text(2), text(2).startsWith("Not:t/Not,FAULT,"));
        pub("t/Not", "OK");
        assertFalse(live("List").Active || live("Has").Active || live("Not").Active);
        assertNull(app.notification(2));
    }

    @Test
    public void numericRules() throws Exception {
        // Logic 1 requires both rules: 35 passes >20 but fails <30, while 25 passes both.
        main._alertobj and = alert("And", 1, ">", "20");
        and.Logic = 1;
        and.AlertOper2 = "<";
        and.PayLoadCompVal2 = "30";
        // Logic 2 requires either rule: 50 is neither <0 nor >100, while 150 is >100.
        main._alertobj or = alert("Or", 1, "<", "0");
        or.Logic = 2;
        or.AlertOper2 = ">";
        or.PayLoadCompVal2 = "100";
        // With Hyst "10" over threshold 20, 19 keeps the raised alert active and 17 clears it.
        main._alertobj hyst = alert("Hyst", 1, ">", "20");
        hyst.Hyst = "10";
        main._alertobj uom = alert("Uom", 1, ">", "60");
        uom.UOMConvertion = true;
        uom.UOMConvertionName = "CtoF";
        main._alertobj win = alert("Win", 1, ">", "20");
        win.EnableTimeInterval = true;
        // Win's window starts two hours from now, so it excludes the present; In's runs from an
        // hour ago to two hours ahead. The % 24 wraps past midnight, so at hour 23 In runs from 22
        // to 1.
        int h = java.time.LocalTime.now().getHour();
        win.FromHrs = (h + 2) % 24;
        win.ToHrs = (h + 3) % 24;
        main._alertobj in = alert("In", 1, ">", "20");
        in.EnableTimeInterval = true;
        in.FromHrs = (h + 23) % 24;
        in.ToHrs = (h + 2) % 24;
        start(and, or, hyst, uom, win, in);
        main._uom ctof = new main._uom();
        ctof.Initialize();
        ctof.K = 1.8;
        ctof.A = 32;
        // The map is filled after launch, so the conversion is looked up when a message arrives:
        // 20 × 1.8 + 32 = 68, and 600 gives 1112.
        mqttservice._uommap.Initialize();
        mqttservice._uommap.Put("CtoF", ctof);
        pub("t/And", "35");
        pub("t/Or", "50");
        assertFalse(live("And").Active || live("Or").Active);
        pub("t/And", "25");
        pub("t/Or", "150");
        assertTrue(live("And").Active && live("Or").Active);
        pub("t/And", "35");
        assertFalse(live("And").Active);
        pub("t/Hyst", "25");
        pub("t/Hyst", "19");
        assertTrue(live("Hyst").Active);
        pub("t/Hyst", "17");
        assertFalse(live("Hyst").Active);
        pub("t/Uom", "20");
        assertEquals("68", live("Uom").LiveValue);
        pub("t/Uom", "600");
        assertEquals("1112", live("Uom").LiveValue);
        assertTrue(live("Uom").Active);
        pub("t/Win", "25");
        pub("t/In", "25");
        assertEquals("25", live("Win").LiveValue);
        // Outside its window, Win still records the value but does not raise.
        assertFalse(live("Win").Active);
        assertTrue(live("In").Active);
    }

    /**
     * Each condition clears before its 1500 ms delay ends, so nothing is raised. The second time
     * both hold, no notification appears at publish, and both are raised within 3 s as two lines.
     */
    @Test
    public void delayedAlertsRaiseOnlyIfTheConditionStillHolds() throws Exception {
        main._alertobj gate = alert("Gate", 0, "", "OPEN");
        main._alertobj heat = alert("Heat", 1, ">", "20");
        for (main._alertobj d : new main._alertobj[] {gate, heat}) {
            d.AlertDelay = true;
            d.AlertDelayTime = 1500;
        }
        start(gate, heat);
        pub("t/Gate", "OPEN");
        pub("t/Heat", "25");
        pub("t/Gate", "CLOSED");
        pub("t/Heat", "15");
        app.pump(1500);
        assertFalse(live("Gate").Active || live("Heat").Active);
        assertNull(app.notification(2));
        pub("t/Gate", "OPEN");
        pub("t/Heat", "25");
        assertNull(app.notification(2));
        assertTrue(app.until(() -> live("Gate").Active && live("Heat").Active, 3000));
        assertEquals(2, text(2).split("\\r?\\n").length);
    }

    /**
     * After ResetTime 1500 the alert resets itself: the notification goes, LiveValue and the
     * second row's payload read "autoreset", and the false payload 0 is sent.
     */
    @Test
    public void autoReset() throws Exception {
        main._alertobj a = alert("Bell", 0, "", "RING");
        a.AutoReset = true;
        a.ResetTime = 1500;
        a.Cmd = true;
        a.CmdTopic = "out/bell";
        a.CmdTruePayload = "1";
        a.CmdFalsePayload = "0";
        start(alert("Plain", 0, "", "ON"), a);
        pub("t/Bell", "RING");
        assertNotNull(app.notification(2));
        assertTrue(app.until(() -> app.notification(2) == null, 4000));
        assertEquals("autoreset", live("Bell").LiveValue);
        assertFalse(live("Bell").Active);
        assertTrue(app.until(() -> received.size() == 2, 3000));
        assertEquals(List.of("out/bell=1", "out/bell=0"), received);
        assertEquals("autoreset", rows("Bell").get(1).split("\\|")[1]);
    }

    /**
     * No message arrives within the monitor set point, so a warning row with Active -1 is written.
     * Any later message, here 5, which is below the threshold, brings BACK ONLINE and clears
     * AlertNotResponsive.
     */
    @Test
    public void monitorTimeoutThenBackOnline() throws Exception {
        main._alertobj m = alert("Pump", 1, ">", "100");
        m.Monitor = true;
        m.MonitorTimerSetPoint = 2;
        start(m);
        assertTrue(app.until(() -> app.notification(2) != null, 5000));
        assertTrue(text(2), text(2).startsWith("Pump:t/Pump,NOT RESPONDING,"));
        assertEquals("-1|Warning: payload monitor timeout", rows("Pump").get(0));
        pub("t/Pump", "5");
        assertTrue(text(2), text(2).startsWith("Pump:t/Pump, BACK ONLINE,"));
        assertFalse(live("Pump").AlertNotResponsive);
    }

    @Test
    public void silenceAndResetActions() throws Exception {
        // The media info lets the shadow player open the URI and play it for 600000 ms, long
        // enough to still be playing at the asserts.
        String tone = "content://media/internal/audio/media/7";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), Uri.parse(tone)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        main._alertobj a = alert("Siren", 0, "", "ON");
        a.AlertSilence = false;
        a.AlertSound = true;
        a.AlertVibrate = true;
        a.AlertKeepVibrating = true;
        a.Alarm = true;
        a.Uri = tone;
        main._alertobj buzz = alert("Buzz", 0, "", "ON");
        buzz.AlertSilence = false;
        buzz.AlertVibrate = true;
        main._alertobj horn = alert("Horn", 0, "", "ON");
        horn.AlertSilence = false;
        horn.AlertSound = horn.AlertVibrate = horn.Alarm = horn.VolumeOverride = true;
        horn.VolumeLevel = 100;
        horn.Uri = "content://media/internal/audio/media/8";
        horn.UriName = "horn.mp3";
        start(a, buzz, horn);
        android.os.Vibrator vib = app.app.getSystemService(android.os.Vibrator.class);
        pub("t/Siren", "ON");
        assertTrue(shadowOf(vib).isVibrating());
        Notification n = app.notification(2);
        assertEquals("default_sound_vibrate", n.getChannelId());
        assertEquals("Silence", n.actions[0].title.toString());
        assertTrue(mqttservice._mp.IsPlaying());
        // actions[0] (Silence) stops the sound and the vibration but leaves the alert active;
        // actions[1] resets it with LiveValue "manual reset".
        n.actions[0].actionIntent.send();
        assertTrue(app.until(() -> !mqttservice._mp.IsPlaying(), 3000));
        assertFalse(shadowOf(vib).isVibrating());
        assertTrue(live("Siren").Active);
        n.actions[1].actionIntent.send();
        assertTrue(app.until(() -> !live("Siren").Active, 3000));
        assertEquals("manual reset", live("Siren").LiveValue);
        assertNull(app.notification(2));
        // Horn's ringtone is missing: its own file plays at full volume; with don't-stop-sound on,
        // Buzz (no sound of its own) leaves it sounding, and Silence puts the volume back
        java.io.File file = new java.io.File(starter._soundpath, "horn.mp3");
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        android.media.AudioManager am = app.app.getSystemService(android.media.AudioManager.class);
        // Stream 3 is AudioManager.STREAM_MUSIC; it starts at 3 so the override to the maximum and
        // the restore can both be seen.
        am.setStreamVolume(3, 3, 0);
        starter._dontstopsound = true;
        pub("t/Horn", "ON");
        assertEquals(am.getStreamMaxVolume(3), am.getStreamVolume(3));
        // Taken before Buzz replaces notification 2, so it is Horn's Silence action that gets
        // sent.
        android.app.PendingIntent silence = app.notification(2).actions[0].actionIntent;
        pub("t/Buzz", "ON");
        assertTrue(mqttservice._mp.IsPlaying());
        silence.send();
        assertTrue(app.until(() -> !mqttservice._mp.IsPlaying(), 3000));
        assertEquals(3, am.getStreamVolume(3));
        n = app.notification(2);
        assertEquals("default_vibrate", n.getChannelId());
        // The channel's sound must be a readable content URI from the app's own provider, checked
        // by reading one byte.
        Uri sound = app.app.getSystemService(android.app.NotificationManager.class).getNotificationChannel("default_vibrate").getSound();
        assertTrue(sound.toString(), sound.toString().startsWith("content://elnenia.MQTTAlert.provider/"));
        assertTrue(app.app.getContentResolver().openInputStream(sound).read() >= 0);
    }

    /**
     * Threshold 1000 keeps every row "false". DBFilterType 0 with DBFilterNum 2 logs every second
     * value of Meter, giving 2 and 4. _maxrecords, set after launch, caps Level's unfiltered rows
     * at the newest three: 3, 4 and 5.
     */
    @Test
    public void dbFilterAndRowCap() throws Exception {
        main._alertobj f = alert("Meter", 1, ">", "1000");
        f.DBFilerEnable = true;
        f.DBFilterType = 0;
        f.DBFilterNum = 2;
        main._alertobj c = alert("Level", 1, ">", "1000");
        start(f, c);
        mqttservice._maxrecords = 3;
        for (int i = 1; i <= 5; i++) {
            pub("t/Meter", String.valueOf(i));
            pub("t/Level", String.valueOf(i));
        }
        assertEquals(List.of("false|2", "false|4"), rows("Meter"));
        assertEquals(List.of("false|3", "false|4", "false|5"), rows("Level"));
    }
}
