/*
 * Publishes to the broker from BrokerTest and checks how the service routes each message. The
 * routes covered are numeric alerts fed from JSON, from MessagePack or from numbers pulled out of
 * text, master alerts that clone per topic, message and image alerts, published commands, and
 * command feedback and dashboards. start and launch bring the app up, keeping it in app; pub
 * publishes; received collects the topic=payload strings seen by a subscriber. Results are read
 * from the service's lists and from notifications, by the ids each test asserts.
 */
package elnenia.MQTTAlert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import anywheresoftware.b4a.objects.collections.Map;
import b4a.example3.keyvaluestore;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;

/** Incoming messages routed to alerts, clones, message and image alerts, commands and dashboards. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest extends BrokerTest {
    String big(int id) {
        Notification n = app.notification(id);
        // The text of the notification's expanded style, or null when no notification has that id.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
    }

    static main._alertobj alert(String name) {
        // Looked up by name in the service's live list, so it reflects every change the service
        // has made.
        return (main._alertobj) mqttservice._alertslist.Get(name);
    }

    static main._alertobj above20(String name, String topic) {
        main._alertobj a = App.alert(name, topic, 1);
        a.AlertOper = ">";
        a.PayLoadCompVal = "20";
        return a;
    }

    /** {"t":{"v":v,"u":"C"}} as MessagePack. */
    static byte[] pack(int v) throws Exception {
        MessageBufferPacker p = MessagePack.newDefaultBufferPacker();
        // A map header of 1, then an inner map with 2 entries, v and u.
        p.packMapHeader(1).packString("t").packMapHeader(2).packString("v").packInt(v).packString("u").packString("C");
        return p.toByteArray();
    }

    @Test
    public void jsonMessagePackAndExtractedValuesRaiseNumericAlerts() throws Exception {
        main._alertobj json = above20("Json", "t/json");
        json.JSONPayload = true;
        json.JSONField = "t.v";
        json.JSONAdditional = "t.u";
        main._alertobj mp = above20("Pack", "t/pack");
        mp.JSONPayload = true;
        mp.MsgPack = true;
        mp.JSONField = "t.v";
        main._alertobj fun = App.alert("Fun", "t/fun", 0);
        fun.PayLoadCompVal = "25.5";
        fun.FunType = 2; // the second number in the payload
        start(json, mp, fun);
        pub("t/json", "{\"t\":{\"w\":99}}"); // no such field: the raw text is evaluated, and it is no number
        assertNull(app.notification(2));
        pub("t/json", "{\"t\":{\"v\":25,\"u\":\"C\"}}");
        pub("t/pack", pack(25));
        pub("t/fun", "id 7 temp 25.5C");
        // Notification 2 holds one line per raised alert, as name:topic[.field],value, so one text
        // covers all three alerts.
        String text = big(2);
        assertTrue(text, text.contains("Json:t/json.t.v,25,"));
        assertTrue(text, text.contains("Pack:t/pack.t.v,25,"));
        assertTrue(text, text.contains("Fun:t/fun,25.5,"));
        // The t.u field is read along with t.v and kept, labelled with its path.
        assertEquals("t.u: C", alert("Json").JSONAdditionalLive);
    }

    @Test
    public void masterAlertClonesOncePerTopicAndTheClonesSurviveARestart() throws Exception {
        main._alertobj m = above20("Home", "home/+/temp");
        m.MasterObj = true;
        m.JSONPayload = true;
        m.MsgPack = true;
        m.JSONField = "t.v";
        m.JSONAdditional = "t.u";
        start(m);
        pub("home/kitchen/temp", pack(25));
        pub("home/hall/temp", pack(25));
        pub("home/a/b/temp", pack(25)); // "+" is one level
        // The master plus one clone for each of the two matching topics; the third topic adds
        // nothing.
        assertEquals(3, mqttservice._alertslist.getSize());
        // Clones take the master's name plus _1, _2, in the order their topics first arrived.
        main._alertobj c = alert("Home_1");
        assertEquals("home/kitchen/temp", c.Topic);
        assertTrue(c.ClonedObj && !c.MasterObj);
        assertEquals("t.u: C", c.JSONAdditionalLive);
        assertEquals("home/hall/temp", alert("Home_2").Topic);
        assertTrue(big(2), big(2).contains("Home_1:home/kitchen/temp.t.v,25,")); // the first message raises the clone

        app.close();
        // A fresh launch reloads the alerts, and the kitchen message goes to the stored clone
        // instead of making a new one, so the count stays at 3.
        launch();
        assertEquals("home/kitchen/temp", alert("Home_1").Topic);
        pub("home/kitchen/temp", pack(30));
        assertEquals(3, mqttservice._alertslist.getSize());
        assertEquals("30", alert("Home_1").LiveValue);
    }

    @Test
    public void messageAlertsNotifyPerMessageOrGroupedPerTopic() throws Exception {
        main._alertobj filtered = App.alert("Filt", "t/filt", 2);
        filtered.MsgFilterCompIndex = 3; // contains
        filtered.MsgFilterPayload = "alarm";
        start(App.alert("Msg", "t/msg", 2), App.alert("Msg2", "t/msg2", 2), filtered);
        pub("t/msg", "a1");
        pub("t/msg", "a2");
        // Ungrouped, each message gets its own notification, ids 5 and 6, with topic:payload as
        // its text.
        assertEquals("t/msg:a1", big(5));
        assertEquals("t/msg:a2", big(6));

        starter._groupmessagesbytopic = true;
        pub("t/msg2", "b1");
        pub("t/msg2", "b2");
        assertEquals("MQTT Alert: t/msg2", shadowOf(app.notification(7)).getContentTitle());
        // Grouped, both messages share notification 7, newest line first, each line being the
        // payload, a comma and more text.
        assertTrue(big(7), big(7).matches("b2,[^\n]*\nb1,[^\n]*"));
        assertNull(app.notification(8));
        app.notification(7).deleteIntent.send(); // dismissed: the topic starts afresh
        app.pump(400);
        pub("t/msg2", "b3");
        assertTrue(big(7), big(7).matches("b3,[^\n]*"));

        // Filter index 3 compares by "contains", so only payloads containing "alarm" notify.
        pub("t/filt", "all ok");
        assertNull(app.notification(8));
        pub("t/filt", "alarm on");
        assertTrue(big(8), big(8).startsWith("alarm on,"));
    }

    @Test
    public void imageAlertSavesTheImageAndNotifiesWithIt() throws Exception {
        start(App.alert("Cam", "t/cam", 3));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 x 8 black PNG; the saved file must hold exactly the bytes sent.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        pub("t/cam", png.toByteArray());
        main._alertobj c = alert("Cam");
        assertEquals(starter._mqttimagespath, c.ReceivedImageDir);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(c.ReceivedImageDir, c.ReceivedImageName).toPath()));
        Notification n = app.notification(5);
        assertEquals("MQTT Alert: t/cam", shadowOf(n).getContentTitle());
        assertNotNull(n.getLargeIcon());
    }

    @Test
    public void publishAndPublish2ReachASubscriber() throws Exception {
        start(App.alert("Door", "t/door", 0));
        Map text = new Map();
        text.Initialize();
        text.Put("Topic", "out/cmd");
        text.Put("Payload", "ON");
        text.Put("Qos", 1);
        text.Put("Retain", false);
        // The keys Topic, Payload, Qos and Retain describe a text publish.
        mqttservice._publish(text);
        File f = new File(app.app.getFilesDir(), "pic.bin");
        Files.write(f.toPath(), "IMG".getBytes());
        Map file = new Map();
        file.Initialize();
        file.Put("Topic", "out/img");
        file.Put("ImgDir", f.getParent());
        file.Put("ImgFileName", f.getName());
        // _publish2 sends the bytes of the file named by ImgDir and ImgFileName as the payload, so
        // the subscriber sees IMG.
        mqttservice._publish2(file);
        assertTrue(app.until(() -> received.size() == 2, 5000));
        assertTrue(received.toString(), received.contains("out/cmd=ON") && received.contains("out/img=IMG"));
    }

    static main._dashboardobj dash(String name, String topic, int type) {
        main._dashboardobj d = new main._dashboardobj();
        d.Initialize();
        d.Name = name;
        d.Topic = topic;
        d.DashElemType = type;
        return d;
    }

    static LinkedHashMap<Object, Object> named(main._dashboardobj... ds) {
        LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
        // Keeps the arguments' order, keyed by Name.
        for (main._dashboardobj d : ds) m.put(d.Name, d);
        return m;
    }

    @Test
    public void commandFeedbackAndDashboardsAreStoredWhileMainIsPaused() throws Exception {
        main._alertobj once = App.alert("Once", "t/cmd/state", 0);
        once.OnlyIfNotRetained = true;
        // configure returns the store the app loads at launch, so the lists put into it here are
        // what the service starts with.
        keyvaluestore kvs = App.configure(broker.port, once);
        main._commandobj cmd = new main._commandobj();
        cmd.Initialize();
        cmd.Name = "c1";
        cmd.Feedback = true;
        cmd.FeedbackTopic = "t/cmd/state";
        main._dashboardobj graph = dash("g", "t/graph", 2);
        graph.GraphPoints = 3;
        main._dashboardobj sw = dash("s", "t/sw", 0);
        sw.ONPayload = "ON";
        sw.OFFPayload = "OFF";
        main._dashboardobj json = dash("j", "t/j", 1);
        json.JSON = true;
        json.JSONField = "v";
        main._dashboardobj on = dash("w", "t/j", 0);
        on.ONPayload = "{\"v\":1.*";
        // Command and dashboard lists are stored as maps keyed by name; json appears in both
        // dashboard lists.
        kvs._put("CommandsList", new LinkedHashMap<>(java.util.Map.of("c1", cmd)));
        kvs._put("DashboardsList", named(graph, json, on));
        kvs._put("DashboardsLargeList", named(json, sw, dash("r", "t/j", 1)));
        broker.publish("t/cmd/state", "OFF", true); // retained: only the alert "Once" skips it
        launch();
        // The retained OFF reached the command's feedback when the service connected.
        assertEquals("OFF", ((main._commandobj) mqttservice._commandslist.Get("c1")).FeedbackLive);
        // With main paused, the updates below still have to reach the stored objects.
        app.activities.get(main.class).pause();
        pub("t/cmd/state", "ON");
        for (String v : new String[] {"1", "2", "3", "4"}) pub("t/graph", v);
        pub("t/sw", "ON");
        pub("t/j", "{\"v\":1.5}"); // "j" extracts 1.5, the others get the message itself
        assertEquals("ON", ((main._commandobj) mqttservice._commandslist.Get("c1")).FeedbackLive);
        main._dashboardobj g = (main._dashboardobj) mqttservice._dashboardslist.Get("g");
        // Four values with GraphPoints 3 keep only the last three: the history holds 3 entries,
        // and the point string reads time___2;time___3;time___4, with the 1 dropped.
        assertEquals(3, g.PointHst.getSize());
        assertTrue(g.DashGraphPoints, g.DashGraphPoints.matches("\\d\\d:\\d\\d:\\d\\d___2;\\S+___3;\\S+___4"));
        assertEquals("{\"v\":1.5}", ((main._dashboardobj) mqttservice._dashboardslist.Get("w")).LiveValue);
        assertEquals("{\"v\":1.5}", ((main._dashboardobj) mqttservice._dashboardslargelist.Get("r")).LiveValue);
        main._dashboardobj s = (main._dashboardobj) mqttservice._dashboardslargelist.Get("s");
        assertEquals("ON", s.LiveValue);
        pub("t/sw", "AJAR"); // neither state: nothing is shown
        assertEquals("", s.LiveValue);
    }

    @Test
    public void remotePayloadsStartMainAndDisableThenEnableTheAlert() throws Exception {
        main._alertobj door = App.alert("Door", "t/door", 0);
        door.PayLoadCompVal = "ON";
        door.RemoteEnDis = true;
        door.RemEnDisTopic = "t/ctl";
        door.RemDisPayload = "off";
        door.RemEnPayload = "on";
        start(door);
        // main is removed from the running activities and taken all the way to destroyed before
        // the control payload arrives.
        app.activities.remove(main.class).pause().stop().destroy();
        pub("t/ctl", "off");
        assertTrue(app.until(() -> alert("Door").Disabled, 5000));
        // The control payload brought main up again.
        assertNotNull(main.mostCurrent);
        // The change is written to the stored AlertsList, not only to the live alert.
        assertTrue(((main._alertobj) ((java.util.Map<?, ?>) App.store()._get("AlertsList")).get("Door")).Disabled);
        pub("t/door", "ON");
        // While disabled, the alert ignores its matching payload.
        assertNull(app.notification(2));
        pub("t/ctl", "on");
        assertTrue(app.until(() -> !alert("Door").Disabled, 5000));
        pub("t/door", "ON");
        assertTrue(big(2), big(2).contains("Door:t/door,ON,"));
    }
}
