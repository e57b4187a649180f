/*
 * Connects the service's MQTT client to a configured broker as a resumable sub, so it can pause
 * without blocking the thread. The sub ends at once when a subscription or another connect is in
 * progress; otherwise it closes any live connection and waits for the client to become
 * uninitialized. It then builds the broker URI, installs a callback on the inner client, sets the
 * connect options and calls Connect2. Finally it arms a one-second connection timer. All of these
 * steps read and write the static fields declared below, so their values carry between runs.
 */
package elnenia.MQTTAlert;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;

public class mqttservice extends Service {

	/**
	 * Each step of the sub reads and writes state through this reference, so it must be set before
	 * the sub first resumes.
	 */
	static mqttservice mostCurrent;

	/**
	 * A state machine. Each case picks the next state, and resume loops until a return. A return
	 * after Sleep hands control back until the sleep ends; a return anywhere else ends the run.
	 */
	public static class ResumableSub_Connect2MQTTBroker extends BA.ResumableSub {
		public ResumableSub_Connect2MQTTBroker(elnenia.MQTTAlert.mqttservice parent) {
			this.parent = parent;
		}

		elnenia.MQTTAlert.mqttservice parent;
		/**
		 * Counts the 50 ms waits, so the wait for the client to become uninitialized is capped at
		 * 200.
		 */
		int _safetyexit = 0;
		Object _event = null;
		MqttAsyncClientWrapper.MqttConnectOptionsWrapper _mo = null;
		JavaObject _jo = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				try {
					switch (state) {
					case -1:
						return;
					case 0:
						this.state = 1;
						;
						break;
					case 1:
						// Leave if a subscription is in progress
						this.state = 6;
						// A true flag ends this run before connectingtobroker is set, so an active
						// subscription is never disturbed.
						if (mostCurrent._subscribing) {
							this.state = 3;
						}
						;
						break;
					case 3:
						this.state = 6;
						if (true)
							return;
						;
						break;
					case 6:
						this.state = 7;
						;
						break;
					case 7:
						// Leave if we already are in the process of connecting
						this.state = 12;
						if (mostCurrent._connectingtobroker) {
							this.state = 9;
						}
						;
						break;
					case 9:
						this.state = 12;
						if (true)
							return;
						;
						break;
					case 12:
						this.state = 13;
						Common.LogImpl("555246852", "Connect2Broker", 0);
						// Set before the try so a second call arriving during the sleeps below
						// ends at state 9; later steps clear it on every exit.
						mostCurrent._connectingtobroker = true;
						;
						break;
					case 13:
						// Try
						this.state = 34;
						this.catchState = 33;
						this.state = 15;
						;
						break;
					case 15:
						this.state = 16;
						this.catchState = 33;
						;
						break;
					case 16:
						this.state = 23;
						if (mostCurrent._mqtt.IsInitialized()) {
							this.state = 18;
						}
						;
						break;
					case 18:
						this.state = 19;
						;
						break;
					case 19:
						this.state = 22;
						if (mostCurrent._mqtt.getConnected()) {
							this.state = 21;
						}
						;
						break;
					case 21:
						this.state = 22;
						// Closing a live connection first keeps a second session from running on
						// the same client.
						mostCurrent._mqtt.Close();
						;
						break;
					case 22:
						this.state = 23;
						;
						break;
					case 23:
						this.state = 24;
						_safetyexit = (int) (0);
						Common.LogImpl("555246870", BA.ObjectToString(mostCurrent._mqtt.IsInitialized()), 0);
						;
						break;
					case 24:
						// Wait while the client is still initialized, at most 200 cycles of 50 ms
						this.state = 31;
						if (mostCurrent._mqtt.IsInitialized()) {
							this.state = 26;
						}
						;
						break;
					case 26:
						this.state = 27;
						_safetyexit = (int) (_safetyexit + 1);
						Common.Sleep(mostCurrent.processBA, this, 50);
						// After the sleep, resume enters state 86, which leads to the limit check
						// in state 27.
						this.state = 86;
						return;
					case 27:
						this.state = 30;
						if (_safetyexit == 200) {
							this.state = 29;
						}
						;
						break;
					case 29:
						this.state = 30;
						this.state = 31;
						;
						break;
					case 30:
						this.state = 24;
						;
						break;
					case 31:
						this.state = 34;
						Common.LogImpl("555246881", "SafeExit" + BA.NumberToString(_safetyexit), 0);
						;
						break;
					// Any exception while closing or waiting clears the connecting flag and ends
					// the attempt without touching the protocol.
					case 33:
						this.state = 34;
						this.catchState = 0;
						Common.LogImpl("555246884", BA.ObjectToString(Common.LastException(mostCurrent.processBA)), 0);
						mostCurrent._connectingtobroker = false;
						if (true)
							return;
						;
						break;
					case 34:
						this.state = 39;
						this.catchState = 0;
						// Leave these uppercase, convert to lowercase for
						// initialize-method
						if (mostCurrent._brokerprotocol.equals("TCP")) {
							this.state = 36;
						}
						;
						break;
					case 36:
						this.state = 39;
						mostCurrent._brokerprotocol = "tcp";
						;
						break;
					case 39:
						this.state = 40;
						;
						break;
					case 40:
						this.state = 45;
						if (mostCurrent._brokerprotocol.equals("SSL")) {
							this.state = 42;
						}
						;
						break;
					case 42:
						this.state = 45;
						mostCurrent._brokerprotocol = "ssl";
						;
						break;
					case 45:
						this.state = 46;
						;
						break;
					case 46:
						this.state = 51;
						this.catchState = 50;
						this.state = 48;
						;
						break;
					case 48:
						this.state = 51;
						this.catchState = 50;
						mostCurrent._mqtt.Initialize(mostCurrent.processBA, "mqtt",
								mostCurrent._brokerprotocol + "://" + mostCurrent._brokeraddr + ":" + mostCurrent._brokerport,
								mostCurrent._brokerclientid);
						// Grab the JavaObject from MQTTClient
						mostCurrent._client = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
								mostCurrent._mqtt);
						mostCurrent._client = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
								mostCurrent._client.GetField("client"));
						// The callback's methods are raised as events with the prefix "callback".
						// Null is passed as the default return value.
						_event = mostCurrent._client.CreateEventFromUI(mostCurrent.processBA,
								"org.eclipse.paho.client.mqttv3.MqttCallback", "callback", Common.Null);
						mostCurrent._client.RunMethod("setCallback", new Object[] { _event });
						;
						break;
					// If initialization fails, a toast is shown, the flag is cleared and the
					// attempt ends, so no connect is tried.
					case 50:
						this.state = 51;
						this.catchState = 0;
						Common.LogImpl("555246905", BA.ObjectToString(Common.LastException(mostCurrent.processBA)), 0);
						Common.ToastMessageShow(
								BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast137")), false);
						mostCurrent._connectingtobroker = false;
						if (true)
							return;
						;
						break;
					case 51:
						this.state = 63;
						this.catchState = 0;
						// Create the mqtt-option object
						this.catchState = 62;
						this.state = 53;
						;
						break;
					case 53:
						this.state = 54;
						this.catchState = 62;
						_mo = new MqttAsyncClientWrapper.MqttConnectOptionsWrapper();
						_mo.Initialize(mostCurrent._brokeruser, mostCurrent._brokerpw);
						;
						break;
					case 54:
						this.state = 57;
						// The interval is applied only when it lies strictly between 0 and 65535.
						// A value of 60 is set, while 0 or 65535 leaves the default.
						if (mostCurrent._keepalive) {
							if (mostCurrent._keepalivetime > 0) {
								if (mostCurrent._keepalivetime < 65535) {
									this.state = 56;
								}
							}
						}
						;
						break;
					case 56:
						this.state = 57;
						_jo = new JavaObject();
						_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mo.getObject());
						_jo.RunMethod("setKeepAliveInterval", new Object[] { mostCurrent._keepalivetime });
						;
						break;
					case 57:
						this.state = 60;
						if (mostCurrent._brokerprotocol.equals("ssl")) {
							this.state = 59;
						}
						;
						break;
					case 59:
						this.state = 60;
						;
						break;
					case 60:
						this.state = 63;
						_mo.setCleanSession(mostCurrent._cleansession);
						;
						break;
					case 62:
						this.state = 63;
						this.catchState = 0;
						Common.LogImpl("555246931", BA.ObjectToString(Common.LastException(mostCurrent.processBA)), 0);
						;
						break;
					case 63:
						this.state = 66;
						this.catchState = 0;
						// Check if Main is paused...
						if (Common.IsPaused(mostCurrent.processBA, "Main") == false) {
							this.state = 65;
						}
						;
						break;
					case 65:
						this.state = 66;
						Common.CallSubDelayed2(mostCurrent.processBA, "Main",
								"UpdateStatus", (Object) ("Connecting to broker..."));
						;
						break;
					case 66:
						this.state = 71;
						// A failed connect is only logged; the timer setup below still runs, so
						// the timeout logic can handle the failure.
						this.catchState = 70;
						this.state = 68;
						;
						break;
					case 68:
						this.state = 71;
						this.catchState = 70;
						mostCurrent._mqtt.Connect2(_mo.getObject());
						;
						break;
					case 70:
						this.state = 71;
						this.catchState = 0;
						Common.LogImpl("555246950", BA.ObjectToString(Common.LastException(mostCurrent.processBA)), 0);
						;
						break;
					case 71:
						this.state = 85;
						this.catchState = 0;
						// Check if the connection timer is already active
						if (mostCurrent._connectiontimer.getEnabled() == false) {
							this.state = 73;
						}
						;
						break;
					case 73:
						this.state = 74;
						;
						break;
					case 74:
						this.state = 79;
						// If connection-timeout is not set by the user in
						// manual mode, we go with 10
						if (elnenia.MQTTAlert.mqttservice._manualconnect && mostCurrent._connectiontimeout == 0) {
							this.state = 76;
							// Otherwise we use the configured timeout
						}
						else {
							this.state = 78;
						}
						;
						break;
					case 76:
						this.state = 79;
						mostCurrent._usedconnectiontimeout = 10;
						;
						break;
					case 78:
						this.state = 79;
						mostCurrent._usedconnectiontimeout = mostCurrent._connectiontimeout;
						;
						break;
					case 79:
						this.state = 84;
						// If timer is not even created yet, we do it
						if (mostCurrent._connectiontimer.IsInitialized() == false) {
							this.state = 81;
						}
						else {
							this.state = 83;
						}
						;
						break;
					case 81:
						this.state = 84;
						// The timer is initialized once with the event name "ConnectionTimer".
						// Later attempts only reset the interval to 1000 ms.
						mostCurrent._connectiontimer.Initialize(mostCurrent.processBA, "ConnectionTimer", 1000);
						;
						break;
					case 83:
						this.state = 84;
						mostCurrent._connectiontimer.setInterval(1000);
						;
						break;
					case 84:
						this.state = 85;
						// Reset all crucial vars
						mostCurrent._currenttimeouttimervalue = 0;
						mostCurrent._cycleswithnodata = 0;
						mostCurrent._pingok = false;
						mostCurrent._connectingtobroker = false;
						Common.LogImpl("555246971", "Enabling connection timer", 0);
						// Enable connection-timeout
						mostCurrent._connectiontimer.setEnabled(true);
						mostCurrent._stoptryingtoconnect = false;
						;
						break;
					case 85:
						this.state = -1;
						// Reset connectingtobroker
						mostCurrent._connectingtobroker = false;
						;
						break;
					case 86:
						this.state = 27;
						;
						break;
					}
				} catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					// Recording the exception lets the catch state read it through LastException.
					mqttservice.processBA.setLastException(e);
				}
			}
		}
	}

	public starter _starter = null;

	public static String _brokeraddr = "";
	public static String _brokerclientid = "";
	public static String _brokerport = "";
	/**
	 * Rewritten in place to lowercase by the connect sub, so it keeps that form for later runs.
	 */
	public static String _brokerprotocol = "";
	public static String _brokerpw = "";
	public static String _brokeruser = "";
	public static boolean _cleansession = false;
	public static anywheresoftware.b4j.object.JavaObject _client = null;
	/**
	 * True only during a connect attempt. While it is set, further calls to the connect sub end
	 * immediately.
	 */
	public static boolean _connectingtobroker = false;
	public static int _connectiontimeout = 0;
	public static anywheresoftware.b4a.objects.Timer _connectiontimer = null;
	public static int _currenttimeouttimervalue = 0;
	public static int _cycleswithnodata = 0;
	public static boolean _keepalive = false;
	/**
	 * Used only when keepalive is on and the value is in the range 1 to 65534.
	 */
	public static int _keepalivetime = 0;
	public static MqttAsyncClientWrapper _mqtt = null;
	public static boolean _manualconnect = false;
	public static boolean _pingok = false;
	public static boolean _stoptryingtoconnect = false;
	public static boolean _subscribing = false;
	/**
	 * Holds the timeout chosen for the current attempt: either 10 or the configured
	 * connectiontimeout.
	 */
	public static int _usedconnectiontimeout = 0;

	public static BA processBA;
}
