package elnenia.MQTTAlert;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The app started against a private broker, and a client that publishes and sees what is published under out/. */
abstract class BrokerTest {
    static Mosquitto broker;
    App app;
    MqttClient client;
    final List<String> received = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass public static void up() throws Exception { broker = Mosquitto.start(); }
    @AfterClass public static void down() throws Exception { broker.close(); }

    @After public void tearDown() throws Exception {
        if (app != null) app.close();
        if (client != null) client.disconnect();
    }

    /** Puts the alerts into the store and starts the app. */
    void start(main._alertobj... alerts) throws Exception {
        App.configure(broker.port, alerts);
        launch();
    }

    /** Starts the app (again) and waits until it has subscribed its topics. */
    void launch() throws Exception {
        app = App.launch();
        if (client == null) {
            client = new MqttClient(broker.uri(), "t" + System.nanoTime(), new MemoryPersistence());
            client.connect();
            client.subscribe("out/#", (t, m) -> received.add(t + "=" + new String(m.getPayload())));
        }
        assertTrue(app.until(() -> mqttservice._mqttclientconnected && !mqttservice._subscribing, 15000));
        app.pump(300);
    }

    void pub(String topic, byte[] payload) throws Exception {
        client.publish(topic, payload, 0, false);
        app.pump(600);
    }

    void pub(String topic, String payload) throws Exception { pub(topic, payload.getBytes()); }
}
