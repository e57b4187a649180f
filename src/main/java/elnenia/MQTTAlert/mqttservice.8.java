/*
 * Watches an MQTT broker connection from an Android service and reacts when that connection is
 * lost. A ping tick publishes to a ping topic; if that fails, it can play an alarm sound, marks
 * the client as disconnected, updates the Main activity and widget, and either reconnects at once
 * or moves the connection timer to a 10-second interval after 60 attempts. The state lives in
 * static fields shared by the ping routine, the notification builders and the database filter, so
 * the connection flags and timer interval also decide the icon shown in the status notification.
 * Helper methods encode URLs, match topic names against wildcard lists, and decide which alert
 * payloads get stored in the Alerts table.
 */
package elnenia.MQTTAlert;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.RingtoneManagerWrapper;

public class mqttservice extends  android.app.Service{
    /**
     * Instance set elsewhere; its service helper is reached through this static reference.
     */
    static mqttservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
	/**
	 * Client shared by the ping routine; a failed Publish2 on it is what marks the broker as lost.
	 */
	public static anywheresoftware.b4j.objects.MqttAsyncClientWrapper _mqtt = null;
/**
 * Its interval doubles as a mode flag: 10000 ms or more means the slow retry mode set after 60
 * failed reconnects, and the status notification reads it to pick the disconnected icon.
 */
public static anywheresoftware.b4a.objects.Timer _connectiontimer = null;
/**
 * Cleared together with _connectedstatus whenever the ping routine finds the broker unreachable.
 */
public static boolean _mqttclientconnected = false;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification1 = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp2 = null;
/**
 * Name of the disconnection sound; an empty value means no sound is played.
 */
public static String _brokerdisconnecturi = "";
/**
 * True while the broker is considered reachable; the ping routine plays its alarm only while it is
 * still true, and it drives the icon choice in _updatenotification2.
 */
public static boolean _connectedstatus = false;
/**
 * Count of immediate reconnect attempts since the last switch to slow mode; values 0 to 59 trigger
 * a direct reconnect, 60 resets it to 0.
 */
public static int _retrytoconnect = 0;
public static anywheresoftware.b4a.objects.Timer _reconnectsoundstoptimer = null;
public static anywheresoftware.b4a.objects.Timer _brokerpingtimer = null;
/**
 * False loads the sound from the ringtone content directory, true loads it from a file under
 * starter._soundpath.
 */
public static boolean _brokerdisconnectext = false;
public static boolean _brokerdisconnectalarm = false;
public elnenia.MQTTAlert.main_2 _main = null;
public elnenia.MQTTAlert.starter _starter = null;
/**
 * Map whose values are main_2._alertobj entries; counted for unacknowledged alerts in
 * _updatenotification2.
 */
public static anywheresoftware.b4a.objects.collections.Map _alertslist = null;
/**
 * Together with _msgnotifications, any positive value selects the "_not" variants of the connected
 * icons.
 */
public static int _numberofnotifications = 0;
public static anywheresoftware.b4a.objects.collections.Map _activealertslist = null;
public static int _msgnotifications = 0;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _msgpic = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only as a started service.
        return null;
    }

/**
 * Runs one ping check as a resumable state machine: resume loops over state, each case sets the
 * next state, catchState names the case an exception jumps to, and a catchState of 0 makes the
 * exception propagate to the caller.
 */
public static class ResumableSub_BrokerPingTimer_tick extends BA.ResumableSub {
public ResumableSub_BrokerPingTimer_tick(elnenia.MQTTAlert.mqttservice parent) {
this.parent = parent;
}
elnenia.MQTTAlert.mqttservice parent;
/**
 * Topic the ping is published to, chosen in states 1 to 5.
 */
String _pingtopic = "";
/**
 * Created only when the alarm sound is due; supplies the content directory for ringtone sounds.
 */
anywheresoftware.b4a.phone.RingtoneManagerWrapper _rm = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                _pingtopic = "";
                break;

            // With starter._useprefix set, the topic becomes the prefix text plus "ping",
            // otherwise just "ping".
            case 1:
                this.state = 6;
                if (starter._useprefix) {
                    this.state = 3;
                    break;
                }
                this.state = 5;
                break;

            case 3:
                this.state = 6;
                _pingtopic = starter._prefixtxt + "ping";
                break;

            case 5:
                this.state = 6;
                _pingtopic = "ping";
                break;

            case 6:
                // try: publish the ping
                this.state = 80;
                this.catchState = 18;
                this.state = 8;
                break;

            case 8:
                this.state = 9;
                this.catchState = 18;
                // Publishes the single byte string "1" with QoS 1 and no retain flag; any
                // exception here sends control to state 18 instead of state 9.
                mqttservice._mqtt.Publish2(_pingtopic, "1".getBytes("UTF8"), 1, false);
                break;

            case 9:
                this.state = 16;
                // A successful publish only refreshes the connection images in Main while the
                // service already counts itself connected.
                if (mqttservice._connectedstatus) {
                    this.state = 11;
                }
                break;

            case 11:
                this.state = 12;
                break;

            case 12:
                this.state = 15;
                // Calls to Main are queued only while the activity is running, so a paused Main
                // gets no updates from this tick.
                if (!Common.IsPaused(mqttservice.processBA, "Main")) {
                    this.state = 14;
                }
                break;

            case 14:
                this.state = 15;
                Common.CallSubDelayed2(mqttservice.processBA, "Main", "FlashIgmConnect", true);
                Common.CallSubDelayed2(mqttservice.processBA, "Main", "SetImgConnect", true);
                break;

            case 15:
                this.state = 16;
                break;

            case 16:
                this.state = 80;
                break;

            case 18:
                // publishing failed: the broker connection is lost
                this.state = 19;
                this.catchState = 0;
                Common.LogImpl("556557624", "error publishing ping..probably client not connected!", 0);
                // Stops further ping ticks while the connection is down.
                mqttservice._brokerpingtimer.setEnabled(false);
                break;

            case 19:
                this.state = 50;
                // Because state 50 later clears _connectedstatus, the sound plays once per loss of
                // connection and is skipped if the flag is already false.
                if (mqttservice._brokerdisconnectalarm && mqttservice._connectedstatus) {
                    this.state = 21;
                }
                break;

            case 21:
                this.state = 22;
                _rm = new RingtoneManagerWrapper();
                break;

            case 22:
                this.state = 49;
                if (!mqttservice._brokerdisconnecturi.equals("")) {
                    this.state = 24;
                }
                break;

            case 24:
                this.state = 25;
                break;

            case 25:
                // try: play the disconnection sound
                this.state = 48;
                this.catchState = 47;
                this.state = 27;
                break;

            case 27:
                this.state = 28;
                this.catchState = 47;
                break;

            case 28:
                this.state = 45;
                // The sound block runs only when starter._getdnd() returns 1; any other value
                // skips straight to the connection-state updates.
                if (starter._getdnd() == 1) {
                    this.state = 30;
                }
                break;

            case 30:
                this.state = 31;
                break;

            case 31:
                this.state = 34;
                if (mqttservice._mp2.IsInitialized()) {
                    this.state = 33;
                }
                break;

            case 33:
                this.state = 34;
                mqttservice._mp2.Stop();
                // Sleep leaves resume here and returns control to the framework; about 100 ms
                // later resume is called again and continues at state 81.
                Common.Sleep(mqttservice.processBA, this, 100);
                this.state = 81;
                return;

            case 34:
                this.state = 35;
                // Reinitialized on every alarm, after any earlier playback was stopped, so each
                // alarm starts from a fresh player.
                mqttservice._mp2.Initialize2(mqttservice.processBA, "mp2");
                break;

            case 35:
                this.state = 44;
                if (!mqttservice._brokerdisconnectext) {
                    this.state = 37;
                    break;
                }
                this.state = 39;
                break;

            case 37:
                this.state = 44;
                mqttservice._mp2.Load(_rm.GetContentDir(), mqttservice._brokerdisconnecturi);
                break;

            case 39:
                this.state = 40;
                break;

            case 40:
                this.state = 43;
                // The external file is loaded only if it exists in starter._soundpath.
                if (File.Exists(starter._soundpath, mqttservice._brokerdisconnecturi)) {
                    this.state = 42;
                }
                break;

            case 42:
                this.state = 43;
                mqttservice._mp2.Load(starter._soundpath, mqttservice._brokerdisconnecturi);
                break;

            case 43:
                this.state = 44;
                break;

            case 44:
                this.state = 45;
                // Any exception from Initialize2, Load or Play jumps to state 47, which logs it
                // and carries on, so a sound failure never stops the disconnection handling below.
                mqttservice._mp2.Play();
                break;

            case 45:
                this.state = 48;
                break;

            case 47:
                this.state = 48;
                this.catchState = 0;
                Common.LogImpl("556557655", BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                break;

            case 48:
                this.state = 49;
                this.catchState = 0;
                break;

            case 49:
                this.state = 50;
                break;

            case 50:
                this.state = 51;
                // Both flags are cleared whether or not an alarm was played.
                mqttservice._connectedstatus = false;
                mqttservice._mqttclientconnected = false;
                break;

            case 51:
                this.state = 54;
                // Main gets its cards disabled, and the widget is asked to redraw, only while each
                // of them is not paused.
                if (!Common.IsPaused(mqttservice.processBA, "main")) {
                    this.state = 53;
                }
                break;

            case 53:
                this.state = 54;
                Common.CallSubDelayed2(mqttservice.processBA, "Main", "DisableCardsConfig", true);
                Common.CallSubDelayed2(mqttservice.processBA, "Main", "DisableCmdCardsConfig", true);
                break;

            case 54:
                this.state = 57;
                if (!Common.IsPaused(mqttservice.processBA, "WidgetReceiver")) {
                    this.state = 56;
                }
                break;

            case 56:
                this.state = 57;
                Common.CallSubDelayed(mqttservice.processBA, "WidgetReceiver", "rv_UpdateWidget");
                break;

            case 57:
                this.state = 58;
                // Shows the localized text looked up by key through starter._getmsg.
                Common.ToastMessageShow(BA.ObjectToCharSequence(starter._getmsg("toast149")), false);
                break;

            case 58:
                this.state = 61;
                // Refreshes the status notification, which now shows a disconnected icon because
                // _connectedstatus is false.
                if (mqttservice._alertslist.IsInitialized()) {
                    this.state = 60;
                }
                break;

            case 60:
                this.state = 61;
                mqttservice._updatenotification2(starter._getmsg("UpdateNotification2"));
                break;

            case 61:
                // reconnect up to 60 times, then fall back to the slow connection timer
                this.state = 79;
                // For example, with _retrytoconnect at 59 this tick makes the sixtieth direct
                // attempt and raises it to 60; the next failing tick takes the slow branch.
                if (mqttservice._retrytoconnect < 60) {
                    this.state = 63;
                    break;
                }
                this.state = 65;
                break;

            case 63:
                this.state = 79;
                mqttservice._retrytoconnect++;
                mqttservice._connect2mqttbroker();
                break;

            case 65:
                this.state = 66;
                // Switches to slow retries every 10 seconds and resets the counter, so a later
                // burst of direct reconnects again allows 60 attempts.
                mqttservice._connectiontimer.setInterval(10000L);
                mqttservice._retrytoconnect = 0;
                return;

            case 66:
                this.state = 71;
                this.catchState = 70;
                this.state = 68;
                break;

            case 68:
                this.state = 71;
                this.catchState = 70;
                break;

            case 70:
                this.state = 71;
                this.catchState = 0;
                Common.LogImpl("556557711", BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                break;

            case 71:
                this.state = 72;
                this.catchState = 0;
                mqttservice._connectedstatus = false;
                mqttservice._mqttclientconnected = false;
                Common.ToastMessageShow(BA.ObjectToCharSequence(starter._getmsg("toast152")), true);
                mqttservice.mostCurrent._service.StopAutomaticForeground();
                break;

            case 72:
                this.state = 75;
                if (!Common.IsPaused(mqttservice.processBA, "Main")) {
                    this.state = 74;
                }
                break;

            case 74:
                this.state = 75;
                Common.CallSubDelayed2(mqttservice.processBA, "Main", "DisableCardsConfig", true);
                Common.CallSubDelayed2(mqttservice.processBA, "Main", "DisableCmdCardsConfig", true);
                Common.CallSubDelayed(mqttservice.processBA, "Main", "ClearAllCards");
                break;

            case 75:
                this.state = 78;
                if (!Common.IsPaused(mqttservice.processBA, "WidgetReceiver")) {
                    this.state = 77;
                }
                break;

            case 77:
                this.state = 78;
                Common.CallSubDelayed(mqttservice.processBA, "WidgetReceiver", "rv_UpdateWidget");
                break;

            case 78:
                this.state = 79;
                break;

            case 79:
                this.state = 80;
                break;

            case 80:
                this.state = -1;
                this.catchState = 0;
                break;

            case 81:
                // resumed after the 100 ms sleep
                this.state = 34;
                // Runs after the player was stopped, turning off the timer that would stop the
                // reconnect sound.
                mqttservice._reconnectsoundstoptimer.setEnabled(false);
                break;

            default:
                break;
            }
        } catch (Exception e) {
            // An exception with no catch state set is rethrown; otherwise the exception is stored
            // as the last exception and the loop continues at the catch state.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            mqttservice.processBA.setLastException(e);
        }
    }
}
}
/**
 * Always returns true to the framework's error handling.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return true;
}
public static void  _complete(boolean _success,int _jobstatuscode,String _responsecontent,String _responseheaders) throws Exception{
}
public static void  _jobdone(httpjob _job) throws Exception{
}
// Sets an SSL socket factory on the options that validates server certificates with the platform's default trust store.
public static String  _trustall(anywheresoftware.b4j.objects.MqttAsyncClientWrapper.MqttConnectOptionsWrapper _options) throws Exception{
anywheresoftware.b4j.object.JavaObject _sslc = null;
anywheresoftware.b4j.object.JavaObject _ctx = null;
_sslc = new anywheresoftware.b4j.object.JavaObject();
_ctx = new anywheresoftware.b4j.object.JavaObject();
// Obtains an SSLContext for the "TLS" protocol through reflection.
_ctx = (anywheresoftware.b4j.object.JavaObject) _ctx.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_sslc.InitializeStatic("javax.net.ssl.SSLContext")).RunMethod("getInstance",new Object[]{(Object)("TLS")}));
// Null key managers, trust managers and random source make the context use the platform defaults.
_ctx.RunMethod("init",new Object[]{anywheresoftware.b4a.keywords.Common.Null,anywheresoftware.b4a.keywords.Common.Null,anywheresoftware.b4a.keywords.Common.Null});
_sslc = new anywheresoftware.b4j.object.JavaObject();
_sslc = (anywheresoftware.b4j.object.JavaObject) _sslc.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _options.getObject());
// Changes the options object in place; the returned string is always empty.
_sslc.RunMethod("setSocketFactory",new Object[]{_ctx.RunMethod("getSocketFactory",(Object[])(anywheresoftware.b4a.keywords.Common.Null))});
return "";
}
public static String  _urlencode(String _url) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("java.net.URLEncoder");
// Uses form encoding in UTF-8, so for example "a b/c" becomes "a+b%2Fc".
return BA.ObjectToString(_jo.RunMethod("encode",new Object[]{(Object)(_url),(Object)("UTF-8")}));
}
public static String  _updatemsg(int _notificaiton_id) throws Exception{
elnenia.MQTTAlert.nb6 _not = null;
anywheresoftware.b4a.objects.CSBuilder _cs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
_not = new elnenia.MQTTAlert.nb6();
_cs = new anywheresoftware.b4a.objects.CSBuilder();
_cancelvibration();
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Loads the asset scaled to fit 256 by 256 dip while keeping its aspect ratio.
_b = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"service_conn_not2.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (256)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (256)),anywheresoftware.b4a.keywords.Common.True);
_not._initialize(processBA,"default_sound_vibrate","Messages-Sound/Vib","DEFAULT")._smallicon(_msgpic);
_not._largeicon(_b);
// title drawn on a white background
_not._bigtextstyle("",_cs.Initialize().BackgroundColor(-1).Append(BA.ObjectToCharSequence("MQTT Message...")).PopAll().getObject(),"questi"+_createnow()+"\nfamosi cazzi"+_createnow());
_not._showwhen(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_not._subtext("boh");
_not._deleteaction("MQTTService","delete action");
// The notification is posted under the caller's id, so reusing an id replaces the earlier message.
_not._build("MQTT Alert","New Message","MsgNot%msg",main_2.getObject()).Notify(_notificaiton_id);
return "";
}
public static String  _updatenotification2(String _textnotify) throws Exception{
elnenia.MQTTAlert.main_2._alertobj _alert = null;
int _unack = 0;
int _index = 0;
String _icon = "";
_alert = new elnenia.MQTTAlert.main_2._alertobj();
if (_activealertslist.IsInitialized()) { 
_activealertslist.getSize();
 }
_alert.Initialize();
// count the alerts still waiting for acknowledgement
_unack = (int) (0);
try {
{
final int _step = 1;
final int _limit = (int) (_alertslist.getSize()-1);
_index = (int) (0) ;
for (;_index <= _limit ;_index = _index + _step ) {
_alert = (elnenia.MQTTAlert.main_2._alertobj)(_alertslist.GetValueAt(_index));
if (_alert.ToBeAcknowledged) { 
_unack = (int) (_unack+1);
 };
 }
};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("554919196",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
_icon = "";
if (_connectedstatus==anywheresoftware.b4a.keywords.Common.True) { 
if (_msgnotifications>0 || _numberofnotifications>0) { 
if (_unack!=0 && starter._showunack) { 
_textnotify = "Unacknowledged alerts."+_textnotify;
_icon = "service_conn_not_ack";
 }else {
_icon = "service_conn_not";
 };
 }else {
if (_unack!=0 && starter._showunack) { 
_textnotify = "Unacknowledged alerts."+_textnotify;
_icon = "service_conn_ack";
 }else {
_icon = "service_conn";
 };
 };
 }else {
// The disconnected icon marks slow retry mode, that is, a timer interval of at least 10000 ms;
// shorter intervals show "service_discon".
if ((_connectiontimer.getInterval()==10000 && _connectiontimer.getEnabled()) || (_connectiontimer.getInterval()>=10000)) { 
_icon = "disconnected";
 }else {
_icon = "service_discon";
 };
 };
try {
// The same id 1 is used for every update, so each call replaces the previous status notification;
// failures are logged and do not propagate.
_notification1.Initialize2((int) (2));
_notification1.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification1.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification1.setIcon(_icon);
_notification1.SetInfoNew(processBA,BA.ObjectToCharSequence("MQTT Alert service"),BA.ObjectToCharSequence(_textnotify),main_2.getObject());
_notification1.Notify((int) (1));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("554919247","Issues with updating notification:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
public static String  _updatestatus(String _stringa) throws Exception{
// Status text is forwarded only to a running Main; while Main is paused the string is dropped.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA, "Main")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","UpdateStatus",(Object)(_stringa));
 };
return "";
}
// Matches value against a ';'-separated list of patterns using '*' and '?' wildcards;
// '\*', '\?' and '\\' stand for the literal characters.
public static boolean  _wildcardmatch(String _value,String _pattern) throws Exception{
String _p = "";
// Escaped characters become the control characters 1, 2 and 3 first, so the wildcard replacements
// that follow do not touch them.
_pattern = _pattern.replace("\\\\",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1)))).replace("\\*",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2)))).replace("\\?",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (3))));
_p = anywheresoftware.b4a.keywords.Common.Regex.Replace("([.\\\\+|()\\[\\]{}^$])",_pattern,"\\$1").replace("*",".*").replace("?",".");
_p = anywheresoftware.b4a.keywords.Common.Regex.Replace("\\s*;\\s*",_p,"|").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2))),"\\*").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (3))),"\\?").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1))),"\\\\");
_p = "^("+_p+")$";
return anywheresoftware.b4a.keywords.Common.Regex.IsMatch(_p,_value);
}
// Decides whether the current payload of the alert is written to the database:
// type 0 keeps every DBFilterNum-th payload, type 1 keeps one every DBFilterSec seconds,
// type 2 keeps values that changed by at least DBFilterPerc percent (or differ, if not numeric).
public static boolean  _writedbfilter(elnenia.MQTTAlert.main_2._alertobj _currentalert,String _currenttimestamp) throws Exception{
String _v = "";
double _liv = 0;
double _old = 0;
// Alerts not logged to the database are never written; with filtering off every payload is
// written.
if (_currentalert.LogToDB==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;
 }
if (_currentalert.DBFilerEnable==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.True;
 }
switch (BA.switchObjectToInt(_currentalert.DBFilterType,(int) (0),(int) (1),(int) (2))) {
case 0:
// For example, with DBFilterNum 5 only payloads number 5, 10, 15 and so on are kept.
return _currentalert.ReceivedPayloads%_currentalert.DBFilterNum==0;
case 1:
// The ORDER BY rebuilds a dd/MM/yyyy HH:mm:ss timestamp as yyyyMMddHHmmss, so text ordering
// matches time order and the newest row comes first; with no earlier row the payload is written.
_v = starter._sql1.ExecQuerySingleResult2("SELECT Timestamp FROM Alerts WHERE AlertName = ? ORDER BY (substr(Timestamp,7,4) || substr(Timestamp,4,2) || substr(Timestamp,1,2) || substr(Timestamp,12,2) || substr(Timestamp,15,2) || substr(Timestamp,18,2)) DESC LIMIT 1",new String[]{_currentalert.Name});
if (_v== null || _v.equals("")) { 
return anywheresoftware.b4a.keywords.Common.True;
 }
return _calculatesecondsdiff(_v,_currenttimestamp)>=_currentalert.DBFilterSec;
case 2:
_v = starter._sql1.ExecQuerySingleResult2("SELECT PayloadVal FROM Alerts WHERE AlertName = ? ORDER BY (substr(Timestamp,7,4) || substr(Timestamp,4,2) || substr(Timestamp,1,2) || substr(Timestamp,12,2) || substr(Timestamp,15,2) || substr(Timestamp,18,2)) DESC LIMIT 1",new String[]{_currentalert.Name});
// No earlier value, or an empty one, always lets the payload through.
if (_v== null) { 
return anywheresoftware.b4a.keywords.Common.True;
 }
if (_v.equals("")) { 
return anywheresoftware.b4a.keywords.Common.True;
 }
if (anywheresoftware.b4a.keywords.Common.IsNumber(_currentalert.LiveValue) && anywheresoftware.b4a.keywords.Common.IsNumber(_v)) { 
_liv = (double)(Double.parseDouble(_currentalert.LiveValue));
_old = (double)(Double.parseDouble(_v));
// For example, with an old value of 50 and DBFilterPerc 10 the threshold is 5, so 54 is skipped
// and 55 is written; an old value of 0 gives a threshold of 0, so every numeric value passes.
return anywheresoftware.b4a.keywords.Common.Abs(_liv-_old)>=anywheresoftware.b4a.keywords.Common.Abs(_old*(_currentalert.DBFilterPerc/100.0));
 }
// If either value is not numeric, any text difference counts as a change.
return !_currentalert.LiveValue.equals(_v);
default:
// Unknown filter types write every payload.
return anywheresoftware.b4a.keywords.Common.True;
}
}
}
