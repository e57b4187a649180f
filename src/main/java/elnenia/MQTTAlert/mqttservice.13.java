/*
 * Handles the start of the MQTT alert background service. A broadcast receiver turns any broadcast
 * into a service start, and the start logic runs as a resumable state machine that first waits 250
 * ms. It then acts on words in the starting intent's action: "Silence" stops sound and vibration,
 * "Reset" clears one named alert, and "delete action" drops a dismissed message notification. Its
 * alert maps, counters and notification are static fields shared with the rest of the app. It ends
 * by putting the service in the foreground.
 */
package elnenia.MQTTAlert;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import java.util.Arrays;

public class mqttservice extends Service{

	/**
	 * Receives broadcasts and turns each one into a start of mqttservice.
	 */
	public static class mqttservice_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (mqttservice) OnReceive **");
			// The received intent is stored as an extra on the service intent, so the service can
			// later read the broadcast that woke it.
			Intent in = new Intent(context, mqttservice.class);
			// A null intent still starts the service, just without the extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			// The false argument and BA.class are passed through to the B4A helper, which performs
			// the actual service start.
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Holds the running service instance; the state machine reaches _starter, _main and _service
     * through it, so these must be set before resume runs.
     */
    static mqttservice mostCurrent;
	/**
	 * Process-wide BA context passed to every Sleep, IsPaused, CallSubDelayed and LastException
	 * call below.
	 */
	public static BA processBA;
    private ServiceHelper _service;

/**
 * Alerts that are currently active. Reset removes an alert by its Name, and the values are joined
 * into the notification text.
 */
public static Map _activealertslist;
public static Map _activemesslist;
public static Map _alertslist;
public static boolean _autostart;
public static Map _commandslist;
public static boolean _connectedstatus;
public static Timer _connectiontimer;
/**
 * Volume saved before an alert overrode it; 0 means nothing was saved, and the restore steps then
 * skip the music stream.
 */
public static int _currentvolume;
/**
 * Saved alarm-stream volume, with the same rule as _currentvolume: 0 means there is nothing to
 * restore.
 */
public static int _currentvolumealarm;
public static Map _dashboardslargelist;
public static Map _dashboardslist;
public static Map _delayedalerts;
public static boolean _manualconnect;
public static Map _messageslist;
public static MediaPlayerWrapper _mp;
/**
 * Count of message notifications shown. The "delete action" branch decrements it but never below
 * zero.
 */
public static int _msgnotifications;
public static List _msgnotificationsissued;
public static NotificationWrapper _notification1;
/**
 * Count of alert notifications. Reset decrements it, and only when it reaches exactly 0 are
 * notifications 0, 1 and 2 cancelled.
 */
public static int _numberofnotifications;
public static boolean _persistentservice;
public static List _resettimers;
public static Map _retainedmessagesreceived;
/**
 * When this is above zero, the start routine returns right after raising the foreground
 * notification.
 */
public static int _retrytoconnect;
public static boolean _servicevarinitialized;
/**
 * Key into _alertslist of the alert now playing sound; an empty string means none, and the silence
 * and reset steps test for that.
 */
public static String _soundingalertkey = "";
/**
 * Key of the alert now vibrating; an empty string means none.
 */
public static String _vibratingalertkey = "";
public main_2 _main = null;
public starter _starter = null;

/**
 * State machine for the service start routine. Each case number is a step, and `state` names the
 * next one. Local variables are fields so they survive the Sleep pause. `catchState` names the
 * step that handles an exception; 0 means exceptions propagate.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
/**
 * limit/step pairs hold the bounds of the two counted loops: 110 walks the active alerts and 180
 * walks all alerts.
 */
int limit110;
int limit180;
int step110;
int step180;
CSBuilder _cs = null;
String _tempstring = "";
String _alertname = "";
int _ii = 0;
main_2._alertobj _soundingelem = null;
Phone _phoneobj = null;
main_2._alertobj _vibratingelem = null;
main_2._alertobj _tempalertelem = null;
String _nottext = "";
Timer _temptimer = null;
String _topicstr = "";
String[] _apparray = null;
main_2._alertobj _elem = null;
boolean _msgtoresetfound = false;
String _icon = "";
IntentWrapper _startingintent;

@Override
public void resume(BA ba, Object[] os) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Pauses 250 ms. The state is set to 284 before returning, so resume continues there when the
// sleep ends.
Common.Sleep(processBA,this,250);
this.state = 284;
return;
case 284:
this.state = 1;
break;

case 1:
this.state = 8;
// With neither auto-start nor manual connect requested, a service that is not connected clears its
// notifications and asks to stop.
if (!_autostart && !_manualconnect) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
if (!_connectedstatus) {
this.state = 6;
}
break;

case 6:
this.state = 7;
_notification1.Cancel(0);
_notification1.Cancel(1);
_notification1.Cancel(2);
// Execution still falls through to the following checks after StopService is requested.
Common.StopService(processBA,"MQTTService");
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 13;
// The routine ends early if the shared service variables have not been set up.
if (!_servicevarinitialized) {
this.state = 10;
}
break;

case 10:
this.state = 13;
return;

case 13:
this.state = 14;
break;

case 14:
this.state = 17;
// The routine also ends if no alerts, commands or dashboards are configured.
if (_alertslist.getSize()==0 && _commandslist.getSize()==0 && _dashboardslist.getSize()==0 && _dashboardslargelist.getSize()==0) {
this.state = 16;
}
break;

case 16:
this.state = 17;
return;

case 17:
this.state = 229;
// Action handling runs only when the service was started by an intent. Otherwise it jumps straight
// to the notification setup at 229.
if (_startingintent.IsInitialized()) {
this.state = 19;
}
break;

case 19:
this.state = 20;
_cs = new CSBuilder();
_tempstring = "";
_alertname = "";
_ii = 0;
// The action is wrapped in a bold, size-20 CSBuilder, and ToString returns plain text, so
// _tempstring is "Action: " followed by the action. The branches below test it with contains; they
// are not exclusive, so an action holding several keywords runs each matching branch in order.
_cs.Initialize().Bold().Size(20).Append(BA.ObjectToCharSequence("Action: "+Common.SmartStringFormatter("",(Object)(_startingintent.getAction())))).PopAll();
_tempstring = _cs.ToString();
break;

// "Silence" action: stop the ringing and vibrating alerts
case 20:
this.state = 61;
if (_tempstring.contains("Silence")) {
this.state = 22;
}
break;

case 22:
this.state = 23;
break;

case 23:
this.state = 51;
if (!_soundingalertkey.equals("")) {
this.state = 25;
}
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 50;
// catchState 49 makes any exception in the silence steps, such as a missing alert key, get logged
// instead of aborting the routine.
this.catchState = 49;
this.state = 28;
break;

case 28:
this.state = 29;
this.catchState = 49;
_soundingelem = new main_2._alertobj();
_soundingelem = (main_2._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
_soundingelem.Ringing = false;
break;

case 29:
this.state = 47;
// The player is stopped and the volume restored only when the starter's _getdnd returns 1.
if (mostCurrent._starter._getdnd()==1) {
this.state = 31;
}
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 46;
if (_mp.IsPlaying()) {
this.state = 34;
}
break;

case 34:
this.state = 35;
_mp.Stop();
break;

case 35:
this.state = 45;
// Any of the three override flags means the volume was raised for this alert, so the saved level
// is restored.
if (_soundingelem.VolumeOverride || _soundingelem.VolumeOverrideMonTO || _soundingelem.VolumeOverrideMonRecon) {
this.state = 37;
}
break;

case 37:
this.state = 38;
_phoneobj = new Phone();
break;

// restore the volume saved before the override
case 38:
this.state = 41;
// A non-alarm-channel alert restores stream 3; an alarm-channel alert restores stream 4. A saved
// value of 0 skips the restore.
if (_currentvolume!=0 && !_soundingelem.UseAlarmChannel) {
this.state = 40;
}
break;

case 40:
this.state = 41;
// In Android's AudioManager numbering, stream 3 is music and stream 4 is alarm; the false flag is
// passed to Phone.SetVolume unchanged.
Phone.SetVolume(3,_currentvolume,false);
break;

case 41:
this.state = 44;
if (_currentvolumealarm!=0 && _soundingelem.UseAlarmChannel) {
this.state = 43;
}
break;

case 43:
this.state = 44;
Phone.SetVolume(4,_currentvolumealarm,false);
break;

case 44:
this.state = 45;
break;

case 45:
this.state = 46;
break;

case 46:
this.state = 47;
break;

case 47:
this.state = 50;
break;

case 49:
this.state = 50;
this.catchState = 0;
Common.LogImpl("554657078",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 50:
this.state = 51;
this.catchState = 0;
break;

case 51:
this.state = 60;
if (!_vibratingalertkey.equals("")) {
this.state = 53;
}
break;

case 53:
this.state = 54;
break;

case 54:
this.state = 59;
this.catchState = 58;
this.state = 56;
break;

case 56:
this.state = 59;
this.catchState = 58;
_vibratingelem = new main_2._alertobj();
_vibratingelem = (main_2._alertobj)(_alertslist.Get((Object)(_vibratingalertkey)));
_vibratingelem.Vibrating = false;
// The alert is marked not vibrating and the device vibration is cancelled.
_cancelvibration();
break;

case 58:
this.state = 59;
this.catchState = 0;
Common.LogImpl("554657088",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 59:
this.state = 60;
this.catchState = 0;
break;

case 60:
this.state = 61;
break;

// "Reset" action: the alert name follows the last '%'
case 61:
this.state = 139;
if (_tempstring.contains("Reset")) {
this.state = 63;
}
break;

case 63:
this.state = 64;
_tempalertelem = new main_2._alertobj();
_nottext = "";
// The name is whatever follows the last '%'. For "Action: Reset%Door" that is "Door". With no '%',
// lastIndexOf gives -1, so the whole string is used.
_alertname = _tempstring.substring(_tempstring.lastIndexOf("%")+1);
break;

case 64:
this.state = 138;
// catchState 137 covers the whole reset. An unknown name yields no alert object, the first field
// access fails, and the error is only logged.
this.catchState = 137;
this.state = 66;
break;

case 66:
this.state = 67;
this.catchState = 137;
_tempalertelem = (main_2._alertobj)(_alertslist.Get((Object)(_alertname)));
break;

case 67:
this.state = 70;
// A running auto-reset timer is disabled so it cannot reset the alert a second time. The timer is
// found by ResetTimerIndex in _resettimers.
if (_tempalertelem.AutoReset && _tempalertelem.ResetTimerRunning) {
this.state = 69;
}
break;

case 69:
this.state = 70;
_tempalertelem.ResetTimerRunning = false;
_temptimer = new Timer();
_temptimer = (Timer)(_resettimers.Get(_tempalertelem.ResetTimerIndex));
_temptimer.setEnabled(false);
break;

case 70:
this.state = 94;
// The sound belongs to the alert under _soundingalertkey, which may differ from the alert being
// reset. That alert is silenced only if the reset alert is set to stop sound and is ringing.
if (_tempalertelem.StopSoundWithStatus && _tempalertelem.Ringing) {
this.state = 72;
}
break;

case 72:
this.state = 73;
break;

case 73:
this.state = 93;
if (!_soundingalertkey.equals("")) {
this.state = 75;
}
break;

case 75:
this.state = 76;
_soundingelem = new main_2._alertobj();
_soundingelem = (main_2._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
break;

case 76:
this.state = 81;
if (mostCurrent._starter._getdnd()==1) {
this.state = 78;
}
break;

case 78:
this.state = 81;
_mp.Stop();
break;

case 81:
this.state = 82;
break;

case 82:
this.state = 92;
if (_soundingelem.VolumeOverride || _soundingelem.VolumeOverrideMonTO || _soundingelem.VolumeOverrideMonRecon) {
this.state = 84;
}
break;

case 84:
this.state = 85;
_phoneobj = new Phone();
break;

case 85:
this.state = 88;
if (_currentvolume!=0 && !_soundingelem.UseAlarmChannel) {
this.state = 87;
}
break;

case 87:
this.state = 88;
Phone.SetVolume(3,_currentvolume,false);
break;

case 88:
this.state = 91;
if (_currentvolumealarm!=0 && _soundingelem.UseAlarmChannel) {
this.state = 90;
}
break;

case 90:
this.state = 91;
Phone.SetVolume(4,_currentvolumealarm,false);
break;

case 91:
this.state = 92;
break;

case 92:
this.state = 93;
_soundingelem.Ringing = false;
break;

case 93:
this.state = 94;
break;

case 94:
this.state = 101;
if (_tempalertelem.Vibrating) {
this.state = 96;
}
break;

case 96:
this.state = 97;
break;

case 97:
this.state = 100;
if (!_vibratingalertkey.equals("")) {
this.state = 99;
}
break;

case 99:
this.state = 100;
_vibratingelem = new main_2._alertobj();
_vibratingelem = (main_2._alertobj)(_alertslist.Get((Object)(_vibratingalertkey)));
_cancelvibration();
_vibratingelem.Vibrating = false;
break;

case 100:
this.state = 101;
break;

case 101:
this.state = 102;
// The alert leaves the active set and is stamped as manually reset. It is still flagged
// ToBeAcknowledged.
_numberofnotifications = _numberofnotifications-1;
_activealertslist.Remove((Object)(_tempalertelem.Name));
_tempalertelem.Timestamp = _createnow();
_tempalertelem.LiveValue = "manual reset";
_tempalertelem.ToBeAcknowledged = true;
_tempalertelem.Active = false;
break;

case 102:
this.state = 129;
// Only an exact count of 0 takes the clear-all path; any other value rebuilds the text from the
// alerts still active.
if (_numberofnotifications==0) {
this.state = 104;
}else {
this.state = 118;
}
break;

case 104:
this.state = 105;
_notification1.Cancel(2);
_notification1.Cancel(0);
_notification1.Cancel(1);
break;

case 105:
this.state = 116;
// catchState 115 covers the text update. If the starter lookup fails, the English fallback text is
// used, and catchState goes back to 137.
this.catchState = 115;
this.state = 107;
break;

case 107:
this.state = 108;
this.catchState = 115;
break;

case 108:
this.state = 113;
// The starter's localized message is used when the starter is not paused; otherwise the fixed
// English text is used.
if (!Common.IsPaused(processBA,(Object)(mostCurrent._starter.getObject()))) {
this.state = 110;
}else {
this.state = 112;
}
break;

case 110:
this.state = 113;
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification1"));
break;

case 112:
this.state = 113;
_updatenotification2("MQTT service running in background. Click for details...");
break;

case 113:
this.state = 116;
break;

case 115:
this.state = 116;
this.catchState = 137;
_updatenotification2("MQTT service running in background. Click for details...");
break;

case 116:
this.state = 129;
this.catchState = 137;
break;

// other alerts still active: rebuild the notification text, newest first
case 118:
this.state = 119;
_nottext = "";
break;

case 119:
this.state = 128;
this.step110 = -1;
this.limit110 = 0;
// The loop counts down from the last index to 0. With three active values A, B, C the text becomes
// "C\nB\nA"; an empty map gives _ii = -1, so nothing is added.
_ii = _activealertslist.getSize()-1;
this.state = 285;
break;

case 121:
this.state = 122;
_nottext = _nottext+BA.ObjectToString(_activealertslist.GetValueAt(_ii));
break;

case 122:
this.state = 127;
// A newline goes only between entries, so the text never ends with one.
if (_ii>0) {
this.state = 124;
}
break;

case 124:
this.state = 127;
_nottext = _nottext+"\n";
break;

case 127:
this.state = 286;
break;

case 128:
this.state = 129;
// The rebuilt text is passed to _simple_notification2 together with _getnewestalert(); the
// remaining flags and counts are fixed values.
_simple_notification2(false,false,false,false,"",_nottext,_getnewestalert(),false,"",false,0,false,false,false,false,0);
break;

case 129:
this.state = 132;
// The alert cards and home widget are refreshed only for components that are not paused.
if (!Common.IsPaused(processBA,"Main")) {
this.state = 131;
}
break;

case 131:
this.state = 132;
Common.CallSubDelayed(processBA,"Main","UpdateCards");
break;

case 132:
this.state = 135;
if (!Common.IsPaused(processBA,"WidgetReceiver")) {
this.state = 134;
}
break;

case 134:
this.state = 135;
Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
break;

case 135:
this.state = 138;
break;

case 137:
this.state = 138;
this.catchState = 0;
Common.LogImpl("554657181",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 138:
this.state = 139;
this.catchState = 0;
break;

// "delete action": a message notification was dismissed
case 139:
this.state = 228;
if (_tempstring.contains("delete action")) {
this.state = 141;
}
break;

case 141:
this.state = 142;
break;

case 142:
this.state = 147;
// The count is decremented only when positive, so it never goes below zero.
if (_msgnotifications>0) {
this.state = 144;
}
break;

case 144:
this.state = 147;
_msgnotifications = _msgnotifications-1;
break;

case 147:
this.state = 148;
break;

case 148:
this.state = 163;
// With no message notifications left, the persistent text is reset in the same way as after the
// last alert reset.
if (_msgnotifications==0) {
this.state = 150;
}
break;

case 150:
this.state = 151;
break;

case 151:
this.state = 162;
this.catchState = 161;
this.state = 153;
break;

case 153:
this.state = 154;
this.catchState = 161;
break;

case 154:
this.state = 159;
if (!Common.IsPaused(processBA,(Object)(mostCurrent._starter.getObject()))) {
this.state = 156;
}else {
this.state = 158;
}
break;

case 156:
this.state = 159;
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification1"));
break;

case 158:
this.state = 159;
_updatenotification2("MQTT service running in background. Click for details...");
break;

case 159:
this.state = 162;
break;

case 161:
this.state = 162;
this.catchState = 0;
_updatenotification2("MQTT service running in background. Click for details...");
break;

case 162:
this.state = 163;
this.catchState = 0;
break;

case 163:
this.state = 164;
_topicstr = "";
_apparray = new String[0];
Arrays.fill(_apparray,"");
break;

case 164:
this.state = 181;
this.catchState = 180;
this.state = 166;
break;

// the topic follows the "___" separator in the action
case 166:
this.state = 167;
this.catchState = 180;
// The topic is the piece after the "___" separator. For "Action: delete action___home/door" the
// split gives ["Action: delete action", "home/door"], so the topic is "home/door". With no
// separator the topic stays "", and any split error is logged with the topic left empty.
_apparray = Regex.Split("___",_tempstring);
break;

case 167:
this.state = 178;
if (_apparray!= null) {
this.state = 169;
}else {
this.state = 177;
}
break;

case 169:
this.state = 170;
break;

case 170:
this.state = 175;
if (_apparray.length>1) {
this.state = 172;
}else {
this.state = 174;
}
break;

case 172:
this.state = 175;
_topicstr = _apparray[1];
break;

case 174:
this.state = 175;
_topicstr = "";
break;

case 175:
this.state = 178;
break;

case 177:
this.state = 178;
_topicstr = "";
break;

case 178:
this.state = 181;
break;

case 180:
this.state = 181;
this.catchState = 0;
_topicstr = "";
Common.LogImpl("554657220",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 181:
this.state = 188;
this.catchState = 0;
// The dismissed topic is removed from _messageslist only when the map holds entries and a topic
// was found.
if (_messageslist.IsInitialized() && _messageslist.getSize()>0 && !_topicstr.equals("")) {
this.state = 183;
}
break;

case 183:
this.state = 184;
break;

case 184:
this.state = 187;
if (_messageslist.ContainsKey((Object)(_topicstr))) {
this.state = 186;
}
break;

case 186:
this.state = 187;
_messageslist.Remove((Object)(_topicstr));
break;

case 187:
this.state = 188;
break;

case 188:
this.state = 193;
// The shared collections are initialized lazily here, so later code can use them even if they were
// never set up.
if (!_activemesslist.IsInitialized()) {
this.state = 190;
}else {
this.state = 192;
}
break;

case 190:
this.state = 193;
_activemesslist.Initialize();
_activemesslist.Clear();
break;

case 192:
this.state = 193;
break;

case 193:
this.state = 198;
if (!_msgnotificationsissued.IsInitialized()) {
this.state = 195;
}else {
this.state = 197;
}
break;

case 195:
this.state = 198;
_msgnotificationsissued.Initialize();
_msgnotificationsissued.Clear();
break;

case 197:
this.state = 198;
break;

case 198:
this.state = 201;
if (!_retainedmessagesreceived.IsInitialized()) {
this.state = 200;
}
break;

case 200:
this.state = 201;
_retainedmessagesreceived.Initialize();
_retainedmessagesreceived.Clear();
break;

case 201:
this.state = 204;
if (!_delayedalerts.IsInitialized()) {
this.state = 203;
}
break;

case 203:
this.state = 204;
_delayedalerts.Initialize();
_delayedalerts.Clear();
break;

// clear the message alerts waiting for acknowledgement
case 204:
this.state = 227;
if (_alertslist.IsInitialized()) {
this.state = 206;
}
break;

case 206:
this.state = 207;
_elem = new main_2._alertobj();
_msgtoresetfound = false;
break;

case 207:
this.state = 214;
this.step180 = 1;
// This walks every alert from index 0 up to size-1. Message alerts (AlertType 2) still awaiting
// acknowledgement are cleared and recorded in _msgtoresetfound.
this.limit180 = _alertslist.getSize()-1;
_ii = 0;
this.state = 287;
break;

case 209:
this.state = 210;
_elem = (main_2._alertobj)(_alertslist.GetValueAt(_ii));
break;

case 210:
this.state = 213;
if (_elem.AlertType==2 && _elem.ToBeAcknowledged) {
this.state = 212;
}
break;

case 212:
this.state = 213;
_elem.ToBeAcknowledged = false;
_msgtoresetfound = true;
break;

case 213:
this.state = 288;
// WaitingForDelay is cleared for every alert, not just message alerts.
_elem.WaitingForDelay = false;
break;

case 214:
this.state = 217;
// The alert cards are refreshed only if a message acknowledgement was actually cleared. The widget
// refresh that follows always runs, inside its own try step.
if (!Common.IsPaused(processBA,"Main") && _msgtoresetfound) {
this.state = 216;
}
break;

case 216:
this.state = 217;
Common.CallSubDelayed(processBA,"Main","UpdateCards");
break;

case 217:
this.state = 226;
this.catchState = 225;
this.state = 219;
break;

case 219:
this.state = 220;
this.catchState = 225;
break;

case 220:
this.state = 223;
if (!Common.IsPaused(processBA,"WidgetReceiver")) {
this.state = 222;
}
break;

case 222:
this.state = 223;
Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
break;

case 223:
this.state = 226;
break;

case 225:
this.state = 226;
this.catchState = 0;
Common.LogImpl("554657275",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 226:
this.state = 227;
this.catchState = 0;
break;

case 227:
this.state = 228;
break;

case 228:
this.state = 229;
break;

case 229:
this.state = 230;
Common.LogImpl("554657283","Service Start",0);
break;

// build the foreground notification with an icon for the connection state
case 230:
this.state = 257;
// The notification's icon and text are set only the first time. Later starts reuse the existing
// notification for StartForeground.
if (!_notification1.IsInitialized()) {
this.state = 232;
}
break;

case 232:
this.state = 233;
_icon = "";
break;

case 233:
this.state = 250;
if (_connectedstatus) {
this.state = 235;
}else {
this.state = 237;
}
break;

case 235:
this.state = 250;
_icon = "service_conn";
break;

case 237:
this.state = 238;
break;

case 238:
this.state = 249;
// The icon follows the connection state. Connected gives "service_conn". A running 10000 ms retry
// timer gives "disconnected". A shorter interval gives "service_discon". Anything else gives
// "disconnected".
if (_connectiontimer.getInterval()==10000L && _connectiontimer.getEnabled()) {
this.state = 240;
}else {
this.state = 242;
}
break;

case 240:
this.state = 249;
_icon = "disconnected";
break;

case 242:
this.state = 243;
break;

case 243:
this.state = 248;
if (_connectiontimer.getInterval()<10000L) {
this.state = 245;
}else {
this.state = 247;
}
break;

case 245:
this.state = 248;
_icon = "service_discon";
break;

case 247:
this.state = 248;
_icon = "disconnected";
break;

case 248:
this.state = 249;
break;

case 249:
this.state = 250;
break;

case 250:
this.state = 251;
// Built with no sound or vibration, so the ongoing service notification stays silent.
_notification1.Initialize2(2);
_notification1.setSound(false);
_notification1.setVibrate(false);
_notification1.setIcon(_icon);
break;

case 251:
this.state = 256;
if (!Common.IsPaused(processBA,(Object)(mostCurrent._starter.getObject()))) {
this.state = 253;
}else {
this.state = 255;
}
break;

case 253:
this.state = 256;
_notification1.SetInfoNew(processBA,BA.ObjectToCharSequence("MQTT Alert service"),BA.ObjectToCharSequence(mostCurrent._starter._getmsg("UpdateNotification3")),mostCurrent._main.getObject());
break;

case 255:
this.state = 256;
_notification1.SetInfoNew(processBA,BA.ObjectToCharSequence("MQTT Alert service"),BA.ObjectToCharSequence("MQTT Alert.Attempting to connect to MQTT broker..."),mostCurrent._main.getObject());
break;

case 256:
this.state = 257;
break;

case 257:
this.state = 258;
// StartForeground runs on every start, using notification id 1.
mostCurrent._service.StartForeground(1,(Notification)(_notification1.getObject()));
break;

case 258:
this.state = 265;
if (_connectedstatus) {
this.state = 260;
}
break;

case 260:
this.state = 261;
break;

case 261:
this.state = 264;
// _msgtoresetfound is set only in the delete branch, so the connected image is pushed to Main only
// after such an action.
if (!Common.IsPaused(processBA,"Main") && _msgtoresetfound) {
this.state = 263;
}
break;

case 263:
this.state = 264;
Common.CallSubDelayed2(processBA,"Main","SetImgConnect",(Object)(true));
break;

case 264:
this.state = 265;
break;

case 265:
this.state = 270;
// If already connected or a retry is pending, the routine ends here.
if (_connectedstatus || _retrytoconnect>0) {
this.state = 267;
}
break;

case 267:
this.state = 270;
return;

case 270:
this.state = 271;
break;

case 271:
this.state = 274;
// Neither auto-start nor manual connect requested: the routine ends without logging the start.
if (!_autostart && !_manualconnect) {
this.state = 273;
}
break;

case 273:
this.state = 274;
return;

case 274:
this.state = 283;
this.catchState = 282;
this.state = 276;
break;

case 276:
this.state = 277;
this.catchState = 282;
break;

case 277:
this.state = 280;
if (_persistentservice) {
this.state = 279;
}
break;

case 279:
this.state = 280;
break;

case 280:
this.state = 283;
Common.LogImpl("554657340","Service started",0);
break;

case 282:
this.state = 283;
this.catchState = 0;
Common.LogImpl("554657342",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 283:
this.state = -1;
this.catchState = 0;
break;

// loop over the active alerts, counting down
case 285:
this.state = 128;
// Loop test for either direction. A positive step runs while _ii <= limit and a negative step runs
// while _ii >= limit; otherwise control goes to 128.
if (this.step110 > 0 && _ii <= this.limit110 || this.step110 < 0 && _ii >= this.limit110) {
this.state = 121;
}
break;

case 286:
this.state = 285;
// Advances the index by the step and returns to the loop test at 285.
_ii = _ii + this.step110;
break;

// loop over all alerts
case 287:
this.state = 214;
// Same loop test for the pass over all alerts; when the loop is done, control goes to 214.
if (this.step180 > 0 && _ii <= this.limit180 || this.step180 < 0 && _ii >= this.limit180) {
this.state = 209;
}
break;

case 288:
this.state = 287;
_ii = _ii + this.step180;
break;

default:
break;
}
        } catch (Exception e) {
            // With no catch step set, the exception leaves resume. Otherwise control jumps to the
            // catch step, and the exception is recorded so LastException can log it there.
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
