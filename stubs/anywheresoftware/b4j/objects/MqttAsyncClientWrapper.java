// Stand-in for the B4A MQTT library client (anywheresoftware.b4j.objects.MqttAsyncClientWrapper), over Eclipse Paho.
package anywheresoftware.b4j.objects;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Unlike the B4X MQTT library, which raises _messagearrived and _disconnected events itself, this
 * stub sets no MqttCallback, so only <event>_connected is raised.
 */
public class MqttAsyncClientWrapper {
    // read by name through JavaObject.GetField("client"); the app installs its own MqttCallback on it
    public MqttAsyncClient client;
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName, String serverURI, String clientId) throws MqttException {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
    }

    public boolean IsInitialized() {
        return client != null;
    }

    // options: a MqttConnectOptionsWrapper or its MqttConnectOptions; the result raises <event>_connected(Success)
    public void Connect2(Object options) throws MqttException {
        MqttConnectOptions o = options instanceof MqttConnectOptionsWrapper
                ? ((MqttConnectOptionsWrapper) options).getObject() : (MqttConnectOptions) options;
        final Object sender = this;
        client.connect(o, null, new IMqttActionListener() {
            public void onSuccess(IMqttToken token) {
                ba.raiseEventFromDifferentThread(sender, eventName + "_connected", true);
            }

            public void onFailure(IMqttToken token, Throwable e) {
                ba.setLastException(e instanceof Exception ? (Exception) e : new Exception(e));
                ba.raiseEventFromDifferentThread(sender, eventName + "_connected", false);
            }
        });
    }

    public boolean getConnected() {
        return client != null && client.isConnected();
    }

    public void Subscribe(String topic, int qos) throws MqttException {
        client.subscribe(topic, qos);
    }

    // Paho's default message: QoS 1, not retained
    public void Publish(String topic, byte[] payload) throws MqttException {
        client.publish(topic, new MqttMessage(payload));
    }

    public void Publish2(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
        client.publish(topic, payload, qos, retained);
    }

    // disconnects and releases the client; IsInitialized is false afterwards
    public void Close() throws MqttException {
        MqttAsyncClient c = client;
        client = null;
        try {
            if (c.isConnected())
                c.disconnect(0).waitForCompletion();
            else
                c.disconnectForcibly(0, 0, false); // drops a connect still in progress
        } finally {
            c.close();
        }
    }

    public static class MqttConnectOptionsWrapper extends AbsObjectWrapper<MqttConnectOptions> {
        // an empty user name or password means none
        public void Initialize(String userName, String password) {
            MqttConnectOptions o = new MqttConnectOptions();
            if (userName.length() > 0)
                o.setUserName(userName);
            if (password.length() > 0)
                o.setPassword(password.toCharArray());
            setObject(o);
        }

        public void setCleanSession(boolean value) {
            getObject().setCleanSession(value);
        }
    }
}
