/*
 * Handles the result of an MQTT broker connection attempt inside an Android service. Connection,
 * ping, timer and notification state live in static fields that other code also reads and writes.
 * The nested resumable sub runs as a state machine: resume loops over a switch on state, and each
 * case sets the next state, until it reaches -1 or suspends for a sleep. On failure it may give up
 * retrying, reset the flags and clear notifications; on success it subscribes every configured
 * topic, restarts the timers and refreshes the Main screen and the widget. Calls into Main and
 * WidgetReceiver are queued with CallSubDelayed, and only when those components are not paused.
 */
package elnenia.MQTTAlert;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class mqttservice extends Service {
    /**
     * Current service instance; the sub reaches _service and _starter through it, so it has to be
     * set before a connection event is handled.
     */
    static mqttservice mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	public elnenia.MQTTAlert.starter _starter = null;

/**
 * Connection flags: the success path sets all three to true, and the give-up path on failure
 * clears _mqttclientconnected and _connectedstatus.
 */
public static boolean _connectedstatus = false;
public static boolean _pingok = false;
public static boolean _mqttclientconnected = false;
public static String _brokeraddr = "";
/**
 * Broker ping period in milliseconds; if it is 0 when the ping timer is first set up, 5000 is
 * written back here and used.
 */
public static int _pingtime = 0;
public static boolean _brokerreconnectalarm = false;
public static String _brokerreconnecturi = "";
public static boolean _brokerreconnectext = false;
public static String _brokerconnectionname = "";
public static anywheresoftware.b4j.objects.MqttAsyncClientWrapper _mqtt = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification1 = null;
/**
 * Connection timeout setting; a value of 0 or less disables the give-up check on failure, and on
 * success it is copied into _usedconnectiontimeout.
 */
public static int _connectiontimeout = 0;
public static anywheresoftware.b4a.objects.Timer _connectiontimer = null;
/**
 * Counter compared with twice the used timeout on failure; it is reset to 0 when an attempt is
 * given up or a connection succeeds.
 */
public static int _retrytoconnect = 0;
public static boolean _manualconnect = false;
public static int _usedconnectiontimeout = 0;
/**
 * True only while the subscribe loops of the success path run.
 */
public static boolean _subscribing = false;
public static boolean _stoptryingtoconnect = false;
public static anywheresoftware.b4a.objects.Timer _brokerpingtimer = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp2 = null;
public static anywheresoftware.b4a.objects.Timer _reconnectsoundstoptimer = null;
public static anywheresoftware.b4a.objects.Timer _notificationchecktimer = null;
/**
 * Notification ids cancelled one by one when a connection is given up; it is initialized there if
 * it never was.
 */
public static anywheresoftware.b4a.objects.collections.List _msgnotificationsissued = null;
/**
 * The four maps are walked by position with GetValueAt during subscription, and their values are
 * cast to the alert, command and dashboard objects.
 */
public static anywheresoftware.b4a.objects.collections.Map _alertslist = null;
public static anywheresoftware.b4a.objects.collections.Map _commandslist = null;
public static anywheresoftware.b4a.objects.collections.Map _dashboardslist = null;
public static anywheresoftware.b4a.objects.collections.Map _dashboardslargelist = null;
/**
 * Reset to 0 on each successful connection.
 */
public static int _cycleswithnodata = 0;

	// Runs after a connection attempt: on failure it resets the state and clears the notifications,
	// on success it subscribes to the alert, command and dashboard topics and restarts the timers.
	public static class ResumableSub_mqtt_Connected extends BA.ResumableSub {
		/**
		 * Outcome of the attempt; the first branch reads it.
		 */
		boolean _success;
		/**
		 * One loop index shared by all five loops; each loop resets it to 0 before starting.
		 */
		int _ii = 0;
		elnenia.MQTTAlert.main_2._alertobj _alertelem = null;
		/**
		 * Per-group failure flags: a failing subscribe sets the flag of its group, and the loop
		 * moves on to the next element.
		 */
		boolean _subscribeissues = false;
		elnenia.MQTTAlert.main_2._dashboardobj _dashelem = null;
		boolean _dashsubscribeissues = false;
		boolean _dashsubscribeissuesl = false;
		elnenia.MQTTAlert.main_2._commandobj _cmdelem = null;
		boolean _cmdsubscribeissues = false;
		anywheresoftware.b4a.phone.RingtoneManagerWrapper _rm = null;
		/**
		 * Step and bound pairs, one per loop; the step is always 1 and the bound is the collection
		 * size minus 1, so an empty collection gives bound -1 and the loop body never runs.
		 */
		int step31;
		int limit31;
		int step53;
		int limit53;
		int step68;
		int limit68;
		int step80;
		int limit80;
		int step91;
		int limit91;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    // Keeps dispatching states within one call until a case returns: at -1, after queuing a sleep,
    // or after restarting the connection.
    while (true) {
		try {

			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
if (true) break;

case 1:
this.state = 221;
// false goes to the failure path at 3, true to the success path at 35.
if (!_success) { 
this.state = 3;
}else {
this.state = 35;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("555312387","Could not connect: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 4:
this.state = 33;
// Gives up only when the connection timer is still running, the retry count minus one has reached
// twice the used timeout, and a timeout is configured. Example: with _usedconnectiontimeout 5, the
// attempt is abandoned once _retrytoconnect is 11 or more; otherwise it jumps to 33 and ends with
// no state changed.
if (_connectiontimer.getEnabled()==anywheresoftware.b4a.keywords.Common.True && _retrytoconnect-1>=_usedconnectiontimeout*2 && _connectiontimeout>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Abandons the attempt: stops the connection timer, zeroes the retry count and marks the client as
// disconnected.
_connectiontimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_retrytoconnect = (int) (0);
_mqttclientconnected = anywheresoftware.b4a.keywords.Common.False;
_connectedstatus = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 7:
this.state = 10;
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","DisableCardsConfig",(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","DisableCmdCardsConfig",(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","SetImgConnect",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","UpdateStatus",(Object)("Ready to connect"));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","FlashIgmConnect",(Object)(anywheresoftware.b4a.keywords.Common.True));
if (true) break;

case 10:
this.state = 19;
// Setting catchState before entering 12 means an exception during the widget update jumps to 18,
// which logs it, instead of leaving resume.
this.catchState = 18;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 18;
if (true) break;

case 13:
this.state = 16;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"WidgetReceiver")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
if (true) break;

case 16:
this.state = 19;
if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("555312408",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 19:
this.state = 20;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast138")),anywheresoftware.b4a.keywords.Common.False);
// Leaves automatic foreground mode and cancels the fixed notification ids 0, 1 and 2 before
// cancelling the per-message ones.
mostCurrent._service.StopAutomaticForeground();
_notification1.Cancel((int) (0));
_notification1.Cancel((int) (1));
_notification1.Cancel((int) (2));
_ii = 0;
if (true) break;

case 20:
this.state = 23;
// An uninitialized list is initialized empty here, so the cancel loop below runs zero times for
// it.
if (!_msgnotificationsissued.IsInitialized()) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_msgnotificationsissued.Initialize();
if (true) break;

case 23:
this.state = 32;
this.step31 = 1;
this.limit31 = (int) (_msgnotificationsissued.getSize()-1);
_ii = 0;
this.state = 222;
if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 31;
this.catchState = 30;
this.state = 28;
if (true) break;

case 28:
this.state = 31;
this.catchState = 30;
// Each stored entry is converted to a number and used as a notification id.
_notification1.Cancel((int) (BA.ObjectToNumber(_msgnotificationsissued.Get(_ii))));
if (true) break;

case 30:
this.state = 31;
this.catchState = 0;
// If converting or cancelling throws, id _ii + 5 is cancelled instead; for example, id 7 for the
// entry at index 2.
_notification1.Cancel((int) (_ii+5));
if (true) break;

case 31:
this.state = 223;
this.catchState = 0;
if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
this.state = 221;
if (true) break;

case 35:
this.state = 36;
anywheresoftware.b4a.keywords.Common.LogImpl("555312438","Connected event",0);
// The flags are set as soon as the connected event arrives, before any subscription is tried.
_mqttclientconnected = anywheresoftware.b4a.keywords.Common.True;
_pingok = anywheresoftware.b4a.keywords.Common.True;
_connectedstatus = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 36:
this.state = 211;
// Subscriptions, timers and screen updates run only while the connection timer is still enabled;
// otherwise it skips to 211 and only refreshes the widget.
if (_connectiontimer.getEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_alertelem = new elnenia.MQTTAlert.main_2._alertobj();
_ii = 0;
_subscribeissues = anywheresoftware.b4a.keywords.Common.False;
_dashelem = new elnenia.MQTTAlert.main_2._dashboardobj();
_dashsubscribeissues = anywheresoftware.b4a.keywords.Common.False;
_dashsubscribeissuesl = anywheresoftware.b4a.keywords.Common.False;
_cmdelem = new elnenia.MQTTAlert.main_2._commandobj();
_cmdsubscribeissues = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("555312449","Disabling connecting event",0);
// Disabling the timer here means a later connected event for the same attempt fails the check
// above and skips straight to 211.
_connectiontimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_cycleswithnodata = (int) (0);
_stoptryingtoconnect = anywheresoftware.b4a.keywords.Common.False;
_subscribing = anywheresoftware.b4a.keywords.Common.True;
_subscribeissues = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 39:
this.state = 56;
this.step53 = 1;
this.limit53 = (int) (_alertslist.getSize()-1);
_ii = 0;
this.state = 224;
if (true) break;

case 41:
this.state = 42;
// Alerts are read by position from 0 to size-1; the cast happens before the catch state is set, so
// a value of another type is not caught here.
_alertelem = (elnenia.MQTTAlert.main_2._alertobj)(_alertslist.GetValueAt(_ii));
if (true) break;

case 42:
this.state = 55;
this.catchState = 54;
this.state = 44;
if (true) break;

case 44:
this.state = 45;
this.catchState = 54;
// A throw from either subscribe jumps to 54, which logs it and sets _subscribeissues; the loop
// then continues with the next alert.
_mqtt.Subscribe(_alertelem.Topic,_alertelem.Qos);
if (true) break;

case 45:
this.state = 52;
// The remote enable topic is subscribed, with the alert's Qos, only when RemoteEnDis is set and
// the topic is not empty.
if (_alertelem.RemoteEnDis==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
if (true) break;

case 48:
this.state = 51;
if (!_alertelem.RemEnDisTopic.equals("")) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
_mqtt.Subscribe(_alertelem.RemEnDisTopic,_alertelem.Qos);
if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
this.state = 55;
if (true) break;

case 54:
this.state = 55;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("555312472",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_subscribeissues = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 55:
this.state = 225;
this.catchState = 0;
if (true) break;

case 56:
this.state = 57;
_cmdsubscribeissues = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 57:
this.state = 70;
this.step68 = 1;
this.limit68 = (int) (_commandslist.getSize()-1);
_ii = 0;
this.state = 226;
if (true) break;

case 59:
this.state = 60;
_cmdelem = (elnenia.MQTTAlert.main_2._commandobj)(_commandslist.GetValueAt(_ii));
if (true) break;

case 60:
this.state = 69;
// Only commands with Feedback enabled are subscribed, on their FeedbackTopic.
if (_cmdelem.Feedback==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
if (true) break;

case 63:
this.state = 68;
this.catchState = 67;
this.state = 65;
if (true) break;

case 65:
this.state = 68;
this.catchState = 67;
_mqtt.Subscribe(_cmdelem.FeedbackTopic,_cmdelem.Qos);
if (true) break;

case 67:
this.state = 68;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("555312486",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_cmdsubscribeissues = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 68:
this.state = 69;
this.catchState = 0;
if (true) break;

case 69:
this.state = 227;
if (true) break;

case 70:
this.state = 71;
_dashsubscribeissues = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 71:
this.state = 80;
this.step80 = 1;
this.limit80 = (int) (_dashboardslist.getSize()-1);
_ii = 0;
this.state = 228;
if (true) break;

case 73:
this.state = 74;
// Regular dashboards; each failure shows its own toast, so several failing dashboards show several
// toasts.
_dashelem = (elnenia.MQTTAlert.main_2._dashboardobj)(_dashboardslist.GetValueAt(_ii));
if (true) break;

case 74:
this.state = 79;
this.catchState = 78;
this.state = 76;
if (true) break;

case 76:
this.state = 79;
this.catchState = 78;
_mqtt.Subscribe(_dashelem.Topic,_dashelem.QoS);
if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
_dashsubscribeissues = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("555312502",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast139")),anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 79:
this.state = 229;
this.catchState = 0;
if (true) break;

case 80:
this.state = 81;
_dashsubscribeissuesl = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 81:
this.state = 90;
this.step91 = 1;
this.limit91 = (int) (_dashboardslargelist.getSize()-1);
_ii = 0;
this.state = 230;
if (true) break;

case 83:
this.state = 84;
// Same as the loop above, but for the large dashboard map, which is tracked by its own flag.
_dashelem = (elnenia.MQTTAlert.main_2._dashboardobj)(_dashboardslargelist.GetValueAt(_ii));
if (true) break;

case 84:
this.state = 89;
this.catchState = 88;
this.state = 86;
if (true) break;

case 86:
this.state = 89;
this.catchState = 88;
_mqtt.Subscribe(_dashelem.Topic,_dashelem.QoS);
if (true) break;

case 88:
this.state = 89;
this.catchState = 0;
_dashsubscribeissuesl = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("555312519",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast139")),anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 89:
this.state = 231;
this.catchState = 0;
if (true) break;

case 90:
this.state = 91;
// Cleared once all four loops have finished, whatever their results.
_subscribing = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 91:
this.state = 159;
// A failed subscription is counted only when all four groups failed; for example, failing alerts
// with working commands still continue at 93 as a connection.
if (_subscribeissues==anywheresoftware.b4a.keywords.Common.True && _cmdsubscribeissues==anywheresoftware.b4a.keywords.Common.True && _dashsubscribeissues==anywheresoftware.b4a.keywords.Common.True && _dashsubscribeissuesl==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 158;
}else {
this.state = 93;
}if (true) break;

case 93:
this.state = 94;
if (true) break;

case 94:
this.state = 99;
// Stops any sound still playing before the reconnect sound is considered.
if (_mp2.IsInitialized()) { 
this.state = 96;
}if (true) break;

case 96:
this.state = 99;
_mp2.Stop();
if (true) break;

case 99:
this.state = 100;
if (true) break;

case 100:
this.state = 156;
// The reconnect sound is considered only when the alarm option is set, _mqttclientconnected reads
// false and the connection was not started manually.
if (_brokerreconnectalarm==anywheresoftware.b4a.keywords.Common.True && _mqttclientconnected==anywheresoftware.b4a.keywords.Common.False && _manualconnect==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 102;
}if (true) break;

case 102:
this.state = 103;
_rm = new anywheresoftware.b4a.phone.RingtoneManagerWrapper();
if (true) break;

case 103:
this.state = 108;
if (_mp2.IsInitialized()) { 
this.state = 105;
}if (true) break;

case 105:
this.state = 108;
_mp2.Stop();
if (true) break;

case 108:
this.state = 109;
if (true) break;

case 109:
this.state = 155;
// An empty sound name means no sound is loaded or played.
if (anywheresoftware.b4a.keywords.Common.Not(_brokerreconnecturi.equals(""))) { 
this.state = 111;
}if (true) break;

case 111:
this.state = 112;
if (true) break;

case 112:
this.state = 154;
this.catchState = 153;
this.state = 114;
if (true) break;

case 114:
this.state = 115;
this.catchState = 153;
if (true) break;

case 115:
this.state = 151;
// The sound steps run only when the starter's _getdnd returns 1; any other value skips to 151.
if (mostCurrent._starter._getdnd()==1) { 
this.state = 117;
}if (true) break;

case 117:
this.state = 118;
if (true) break;

case 118:
this.state = 123;
if (_mp2.IsInitialized()) { 
this.state = 120;
}if (true) break;

case 120:
this.state = 123;
_mp2.Stop();
if (true) break;

case 123:
this.state = 124;
// Suspends for 100 ms after stopping the player: returning here hands control back, and the next
// resume enters at 232, which continues at 124.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 232;
return;

case 124:
this.state = 145;
// false loads the named sound from the ringtone content directory; true loads it from the
// starter's sound path, and only if the file exists there.
if (_brokerreconnectext==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 126;
}else {
this.state = 134;
}if (true) break;

case 126:
this.state = 127;
if (true) break;

case 127:
this.state = 132;
if (_mp2.IsInitialized()) { 
this.state = 129;
}if (true) break;

case 129:
this.state = 132;
_mp2.Load(_rm.GetContentDir(),_brokerreconnecturi);
if (true) break;

case 132:
this.state = 145;
if (true) break;

case 134:
this.state = 135;
if (true) break;

case 135:
this.state = 144;
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._starter._soundpath,_brokerreconnecturi)) { 
this.state = 137;
}if (true) break;

case 137:
this.state = 138;
if (true) break;

case 138:
this.state = 143;
if (_mp2.IsInitialized()) { 
this.state = 140;
}if (true) break;

case 140:
this.state = 143;
_mp2.Load(mostCurrent._starter._soundpath,_brokerreconnecturi);
if (true) break;

case 143:
this.state = 144;
if (true) break;

case 144:
this.state = 145;
if (true) break;

case 145:
this.state = 150;
if (_mp2.IsInitialized()) { 
this.state = 147;
}if (true) break;

case 147:
this.state = 150;
// Play is reached even when the file was absent and nothing new was loaded.
_mp2.Play();
if (true) break;

case 150:
this.state = 151;
// The stop timer is enabled whether or not the player was initialized.
_reconnectsoundstoptimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 151:
this.state = 154;
if (true) break;

case 153:
this.state = 154;
this.catchState = 0;
// Any failure while loading or playing shows a long toast and is logged, and the connection still
// proceeds.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast140")),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("555312560",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 154:
this.state = 155;
this.catchState = 0;
if (true) break;

case 155:
this.state = 156;
if (true) break;

case 156:
this.state = 159;
// The flags are set again after the sound block, and the toast names the connection and the broker
// address.
_mqttclientconnected = anywheresoftware.b4a.keywords.Common.True;
_pingok = anywheresoftware.b4a.keywords.Common.True;
_connectedstatus = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast140_1")+_brokerconnectionname+mostCurrent._starter._getmsg("toast140_2")+_brokeraddr),anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 158:
this.state = 159;
anywheresoftware.b4a.keywords.Common.LogImpl("555312577",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast141")),anywheresoftware.b4a.keywords.Common.False);
// Starts a new connection and returns at once, so none of the notification, timer or screen steps
// below run for this event.
_connect2mqttbroker();
return;

case 159:
this.state = 160;
_notification1.Cancel((int) (0));
_notification1.Cancel((int) (2));
_notification1.Cancel((int) (1));
// Called after the old ids 0 to 2 are cancelled, with the starter's message text.
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification1"));
if (true) break;

case 160:
this.state = 163;
// An interval of 0 means the check timer was never set up, so it is initialized with a 2000 ms
// period; it is then enabled either way.
if (_notificationchecktimer.getInterval()==0) { 
this.state = 162;
}if (true) break;

case 162:
this.state = 163;
_notificationchecktimer.Initialize(processBA,"NotificationCheckTimer",(long) (2000));
_notificationchecktimer.setInterval((long) (2000));
if (true) break;

case 163:
this.state = 164;
_notificationchecktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 164:
this.state = 177;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 166;
}if (true) break;

case 166:
this.state = 167;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","SetImgConnect",(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","UpdateStatus",(Object)("Connected to broker!"));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","FlashIgmConnect",(Object)(anywheresoftware.b4a.keywords.Common.True));
if (true) break;

case 167:
this.state = 176;
this.catchState = 175;
this.state = 169;
if (true) break;

case 169:
this.state = 170;
this.catchState = 175;
if (true) break;

case 170:
this.state = 173;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"WidgetReceiver")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 172;
}if (true) break;

case 172:
this.state = 173;
anywheresoftware.b4a.keywords.Common.LogImpl("555312614","published to widget",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"WidgetReceiver","rv_RequestUpdate");
if (true) break;

case 173:
this.state = 176;
if (true) break;

case 175:
this.state = 176;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("555312618",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 176:
this.state = 177;
this.catchState = 0;
if (true) break;

case 177:
this.state = 186;
this.catchState = 185;
this.state = 179;
if (true) break;

case 179:
this.state = 180;
this.catchState = 185;
if (true) break;

case 180:
this.state = 183;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 182;
}if (true) break;

case 182:
this.state = 183;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","FlashIgmConnect",(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","SetImgConnect",(Object)(anywheresoftware.b4a.keywords.Common.True));
if (true) break;

case 183:
this.state = 186;
if (true) break;

case 185:
this.state = 186;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("555312628",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 186:
this.state = 187;
this.catchState = 0;
// Records the timeout this connection used; the give-up test on a later failure compares against
// twice this value.
_usedconnectiontimeout = _connectiontimeout;
if (true) break;

case 187:
this.state = 190;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 189;
}if (true) break;

case 189:
this.state = 190;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","DisableCardsConfig",(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","DisableCmdCardsConfig",(Object)(anywheresoftware.b4a.keywords.Common.False));
if (true) break;

case 190:
this.state = 199;
this.catchState = 198;
this.state = 192;
if (true) break;

case 192:
this.state = 193;
this.catchState = 198;
if (true) break;

case 193:
this.state = 196;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"WidgetReceiver")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 195;
}if (true) break;

case 195:
this.state = 196;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
if (true) break;

case 196:
this.state = 199;
if (true) break;

case 198:
this.state = 199;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("555312659",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 199:
this.state = 200;
this.catchState = 0;
// A successful connection ends both the manual connect and the retry count.
_manualconnect = anywheresoftware.b4a.keywords.Common.False;
_retrytoconnect = (int) (0);
// Resets all timers in a fixed order: stop them, rebuild the list, configure the monitor timers,
// then start them.
_stopalltimers();
_settimerlist();
_setmonitortimers();
_startmonitortimers();
if (true) break;

case 200:
this.state = 203;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 202;
}if (true) break;

case 202:
this.state = 203;
// Main's lock and delete handlers for both dashboard kinds are queued only if Main is not paused.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"Main","SetUnlockTimerList");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"Main","HandleDashLockAndDelete");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"Main","HandleDashLockAndDeleteL");
if (true) break;

case 203:
this.state = 210;
// The ping timer is created only once, with a _pingtime of 0 becoming 5000 ms; it is enabled
// whether or not it was just created.
if (_brokerpingtimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 205;
}if (true) break;

case 205:
this.state = 206;
if (true) break;

case 206:
this.state = 209;
if (_pingtime==0) { 
this.state = 208;
}if (true) break;

case 208:
this.state = 209;
_pingtime = (int) (5000);
if (true) break;

case 209:
this.state = 210;
_brokerpingtimer.Initialize(processBA,"BrokerPingTimer",(long) (_pingtime));
if (true) break;

case 210:
this.state = 211;
_brokerpingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 211:
this.state = 220;
// The final widget refresh runs on both the subscribing and the skipped paths, and its failures
// are only logged.
this.catchState = 219;
this.state = 213;
if (true) break;

case 213:
this.state = 214;
this.catchState = 219;
if (true) break;

case 214:
this.state = 217;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"WidgetReceiver")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 216;
}if (true) break;

case 216:
this.state = 217;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
if (true) break;

case 217:
this.state = 220;
if (true) break;

case 219:
this.state = 220;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("555312703",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 220:
this.state = 221;
this.catchState = 0;
if (true) break;

case 221:
// -1 ends the sub; any later resume call returns at once.
this.state = -1;
if (true) break;

case 222:
this.state = 32;
if ((step31 > 0 && _ii <= limit31) || (step31 < 0 && _ii >= limit31)) this.state = 25;
if (true) break;

case 223:
this.state = 222;
_ii = ((int)(0 + _ii + step31)) ;
if (true) break;

case 224:
this.state = 56;
if ((step53 > 0 && _ii <= limit53) || (step53 < 0 && _ii >= limit53)) this.state = 41;
if (true) break;

case 225:
this.state = 224;
_ii = ((int)(0 + _ii + step53)) ;
if (true) break;

case 226:
this.state = 70;
if ((step68 > 0 && _ii <= limit68) || (step68 < 0 && _ii >= limit68)) this.state = 59;
if (true) break;

case 227:
this.state = 226;
_ii = ((int)(0 + _ii + step68)) ;
if (true) break;

case 228:
this.state = 80;
if ((step80 > 0 && _ii <= limit80) || (step80 < 0 && _ii >= limit80)) this.state = 73;
if (true) break;

case 229:
this.state = 228;
_ii = ((int)(0 + _ii + step80)) ;
if (true) break;

case 230:
this.state = 90;
if ((step91 > 0 && _ii <= limit91) || (step91 < 0 && _ii >= limit91)) this.state = 83;
if (true) break;

case 231:
this.state = 230;
_ii = ((int)(0 + _ii + step91)) ;
if (true) break;

case 232:
this.state = 124;
if (true) break;

default:
if (true) break;
}
} catch (Exception e) {
	// With no catch state, the exception leaves resume; otherwise execution continues at the catch
	// state, and the exception is stored so LastException can log it.
	if (this.catchState == 0) {
		throw e;
	}
	this.state = this.catchState;
	processBA.setLastException(e);
}
       }
    }

	}
}
