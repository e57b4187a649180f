/*
 * Runs the Android service that keeps the app's MQTT connection and the alert and command state it
 * drives. Static fields hold the client, the alert, command and message maps, counters, timers and
 * icons, and every handler reads and writes them directly. Service_Create prepares the maps, icons
 * and timers before connecting, and Service_Destroy closes the client and resets that state. The
 * publish methods send data when connected and otherwise start a reconnect. Timer ticks clear
 * expired alerts, stop sounds and vibration, and send the alerts' reset commands, and changes
 * reach the Main activity and the widget through delayed sub calls.
 */
package elnenia.MQTTAlert;
import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;
import java.util.Arrays;

/**
 * Android service class; mostCurrent and processBA give the static methods below their service
 * instance and runtime context.
 */
public class mqttservice extends Service {

	static mqttservice mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;

    /**
     * Shared MQTT client; each publish checks getConnected first and starts a reconnect when it is
     * false.
     */
    public static MqttAsyncClientWrapper _mqtt = null;
    public elnenia.MQTTAlert.starter _starter = null;
/**
 * Alerts keyed by a string key, since the sounding and vibrating keys are looked up in it; values
 * are main_2._alertobj.
 */
public static Map _alertslist = null;
public static Map _commandslist = null;
/**
 * Active alert texts keyed by alert Name; the reset tick removes an entry and joins the remaining
 * values into the notification text.
 */
public static Map _activealertslist = null;
public static Map _activemesslist = null;
/**
 * Count of alert notifications; the reset tick never lowers it below zero, and reaching zero
 * cancels the alert notifications.
 */
public static int _numberofnotifications = 0;
public static int _msgnotifications = 0;
public static Timer _brokerpingtimer = null;
/**
 * Broker ping interval in milliseconds; Service_Create sets 5000 when it is still 0.
 */
public static int _pingtime = 0;
public static NotificationWrapper _notification1 = null;
public static boolean _mqttclientconnected = false;
public static CanvasWrapper.BitmapWrapper _disconnectedpic = null;
public static CanvasWrapper.BitmapWrapper _connectedpic = null;
public static CanvasWrapper.BitmapWrapper _eventpic = null;
public static int _retrytoconnect = 0;
public static boolean _connectedstatus = false;
public static MediaPlayerWrapper _mp = null;
public static MediaPlayerWrapper _mp2 = null;
public static Timer _reconnectsoundstoptimer = null;
/**
 * Volume saved before an override; 0 means nothing was saved, so the reset tick restores nothing.
 */
public static int _currentvolume = 0;
public static int _currentvolumealarm = 0;
/**
 * Reset timers; an alert's ResetTimerIndex is its timer's position here, and the tick finds the
 * alert by the fired timer's index.
 */
public static List _resettimers = null;
public static CanvasWrapper.BitmapWrapper _msgpic = null;
public static CanvasWrapper.BitmapWrapper _imgpic = null;
public static Map _messageslist = null;
public static boolean _autostart = false;
public static Map _dashboardslist = null;
public static Map _dashboardslargelist = null;
/**
 * Ids of the message notifications shown; Service_Destroy cancels each of them.
 */
public static List _msgnotificationsissued = null;
public static Timer _connectiontimer = null;
public static boolean _manualconnect = false;
public static boolean _brokerwakelock = false;
/**
 * Set once the service variables are loaded; it goes back to false when loading throws, so the
 * next create tries again.
 */
public static boolean _servicevarinitialized = false;
public static Timer _notificationchecktimer = null;
public static Map _retainedmessagesreceived = null;
public static Map _delayedalerts = null;
public static String _vibratingalertkey = "";
/**
 * Key of the alert whose sound is playing; an empty string means none.
 */
public static String _soundingalertkey = "";
/**
 * Periodic command timers; a command's CmdTimerIndex is its timer's position here.
 */
public static List _cmdtimers = null;
/**
 * Publishes Payload as UTF-8 bytes to Topic, using the Qos and Retain values from the arguments
 * map. When the client is not connected nothing is sent: the connection state is cleared, Main and
 * the widget are refreshed, and a reconnect begins with the connection timer set to 10 seconds and
 * the retry count back at 0.
 */
public static String _publish(Map _arguments) throws Exception{
String _topic1 = "";
String _payload = "";
int _qos = 0;
boolean _retain = false;
_topic1 = BA.ObjectToString(_arguments.Get((Object)("Topic")));
_payload = BA.ObjectToString(_arguments.Get((Object)("Payload")));
_qos = (int)(BA.ObjectToNumber(_arguments.Get((Object)("Qos"))));
_retain = BA.ObjectToBoolean(_arguments.Get((Object)("Retain")));
if (_mqtt.getConnected()) { 
try { 
_mqtt.Publish2(_topic1,_payload.getBytes("UTF8"),_qos,_retain);
// The success toast is hidden when the starter's _donttoastforcmds flag is set; the failure toast
// is always shown.
if (mostCurrent._starter._donttoastforcmds==Common.False) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast147")),Common.False);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast148")),Common.False);
 };
 }else {
 // broker connection lost: reset the state, refresh the UI and reconnect
_brokerpingtimer.setEnabled(Common.False);
_connectedstatus = Common.False;
_mqttclientconnected = Common.False;
if (Common.IsPaused(processBA,"main")==Common.False) { 
Common.CallSubDelayed2(processBA,"Main","DisableCardsConfig",(Object)(Common.True));
Common.CallSubDelayed2(processBA,"Main","DisableCmdCardsConfig",(Object)(Common.True));
 };
if (Common.IsPaused(processBA,"WidgetReceiver")==Common.False) { 
Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
 };
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast149")),Common.False);
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification2"));
_connect2mqttbroker();
// The retry count is cleared after a reconnect so that every new connection loss starts counting
// from 0.
_connectiontimer.setInterval((long)(10000));
_retrytoconnect = (int)(0);
 };
return "";
}
/**
 * Reads the whole file ImgDir/ImgFileName into memory and publishes its bytes to Topic. A missing
 * or unreadable file goes to the catch, where it is logged and a failure toast is shown. When
 * disconnected it runs the same reset and reconnect steps as _publish.
 */
public static String  _publish2(Map _arguments) throws Exception{
String _topic1 = "";
String _imgdir = "";
String _imgfilename = "";
byte[] _imgdata = null;
_topic1 = BA.ObjectToString(_arguments.Get((Object)("Topic")));
_imgdir = BA.ObjectToString(_arguments.Get((Object)("ImgDir")));
_imgfilename = BA.ObjectToString(_arguments.Get((Object)("ImgFileName")));
if (_mqtt.getConnected()) { 
try { 
_imgdata = Bit.InputStreamToBytes(File.OpenInput(_imgdir,_imgfilename).getObject());
_mqtt.Publish(_topic1,_imgdata);
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast150")),Common.False);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("556492050",BA.ObjectToString(Common.LastException(processBA)),0);
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast151")),Common.False);
 };
 }else {
 // broker connection lost: reset the state, refresh the UI and reconnect
_brokerpingtimer.setEnabled(Common.False);
_connectedstatus = Common.False;
_mqttclientconnected = Common.False;
if (Common.IsPaused(processBA,"main")==Common.False) { 
Common.CallSubDelayed2(processBA,"Main","DisableCardsConfig",(Object)(Common.True));
Common.CallSubDelayed2(processBA,"Main","DisableCmdCardsConfig",(Object)(Common.True));
 };
if (Common.IsPaused(processBA,"WidgetReceiver")==Common.False) { 
Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
 };
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast149")),Common.False);
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification2"));
_connect2mqttbroker();
_connectiontimer.setInterval((long)(10000));
_retrytoconnect = (int)(0);
 };
return "";
}
/**
 * One-shot tick: the timer turns itself off, then stops the second player if it was initialized.
 */
public static String  _reconnectsoundstoptimer_tick() throws Exception{
_reconnectsoundstoptimer.setEnabled(Common.False);
if (_mp2.IsInitialized()) { 
_mp2.Stop();
 };
return "";
}
/**
 * Clears the live state of every alert: activity, timestamps, live values, ringing and acknowledge
 * flags, received image and payload count. It also clears the sounding key and stops all timers.
 * Service_Destroy calls it so that no alert stays active after a disconnect.
 */
public static String  _resetalertslist() throws Exception{
main_2._alertobj _a = null;
int _i = 0;
_a = new main_2._alertobj();
{
final int step3 = 1;
final int limit3 = (int) (_alertslist.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_a = (main_2._alertobj)(main_2._alertobj)(_alertslist.GetValueAt(_i));
_a.Active = Common.False;
_a.Timestamp = "";
_a.LiveValue = "";
_a.JSONAdditionalLive = "";
_a.Ringing = Common.False;
_a.ResetTimerRunning = Common.False;
_a.ToBeAcknowledged = Common.False;
_a.LiveTopic = "";
_a.ReceivedImageDir = "";
_a.ReceivedImageName = "";
_a.ReceivedPayloads = (int) (0);
 }
};
_soundingalertkey = "";
_stopalltimers();
return "";
}
/**
 * Clears the live value, timestamp and last timer command of each command; the configuration is
 * left as it is.
 */
public static String  _resetcommandslist() throws Exception{
main_2._commandobj _c = null;
int _i = 0;
_c = new main_2._commandobj();
{
final int step2 = 1;
final int limit2 = (int) (_commandslist.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
_c = (main_2._commandobj)(main_2._commandobj)(_commandslist.GetValueAt(_i));
_c.CmdLiveValue = "";
_c.CmdTimeStamp = "";
_c.CmdTimerLastCmd = "";
_c.CmdTimeStamp = "";
 }
};
return "";
}
/**
 * Runs when an alert's reset timer fires. The fired timer is found through Sender, its index in
 * _resettimers picks the alert with the same ResetTimerIndex, and that alert is cleared from the
 * notifications. For auto-reset alerts it also publishes the false payloads, then stops sound and
 * vibration and marks the alert as waiting for acknowledgement. Main's cards and the widget are
 * refreshed whether or not an alert matched.
 */
public static String  _resettimer_tick() throws Exception{
Timer _t = null;
int _resetindex = 0;
main_2._alertobj _a = null;
main_2._alertobj _a2 = null;
int _i = 0;
String _st = "";
String[] _cmdtopic = null;
String[] _cmdpayload = null;
int _j = 0;
String _ttopic = "";
String _tpayload = "";
_t = new Timer();
_a = new main_2._alertobj();
_t = (Timer)(Common.Sender(processBA));
 // index of the reset timer that fired
_resetindex = _resettimers.IndexOf(Common.Sender(processBA));
((Timer)(Common.Sender(processBA))).setEnabled(Common.False);
 // look for the alert bound to that timer
{
final int step5 = 1;
final int limit5 = (int) (_alertslist.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_a = (main_2._alertobj)(main_2._alertobj)(_alertslist.GetValueAt(_i));
if (_resetindex==_a.ResetTimerIndex) { 
if (_numberofnotifications>0) { 
_numberofnotifications = (int) (_numberofnotifications-1);
 };
_activealertslist.Remove((Object)(_a.Name));
// When no alert notifications are left, they are cancelled and the service start is called again;
// otherwise the notification is rebuilt from the remaining entries.
if (_numberofnotifications==0) { 
_notification1.Cancel((int) (2));
_notification1.Cancel((int) (1));
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification1"));
Common.StartService(processBA,"MQTTService");
 }else {
_st = "";
 // build the scrollable notification text, newest first
{
final int step16 = -1;
final int limit16 = (int) (0);
// Walks from the last entry to the first; for values A, B, C the text is "C\nB\nA", with no
// newline after the oldest entry.
_i = (int) (_activealertslist.getSize()-1) ;
for (;(step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16) ;_i = ((int)(0 + _i + step16))  ) {
_st = _st+BA.ObjectToString(_activealertslist.GetValueAt(_i));
if (_i>0) { 
_st = _st+"\n";
 };
 }
};
_simple_notification2(Common.False,Common.False,Common.False,Common.False,"",_st,_getnewestalert(),Common.False,"",Common.False,(int) (0),Common.False,Common.False,Common.False,Common.False,(int) (0));
 };
// The reset timer is stopped and the reset is stamped only for auto-reset alerts whose timer was
// marked as running.
if (_a.AutoReset && _a.ResetTimerRunning) { 
_a.Active = Common.False;
_a.ResetTimerRunning = Common.False;
_t = new Timer();
_t = (Timer)(_resettimers.Get(_a.ResetTimerIndex));
_t.setEnabled(Common.False);
_a.Timestamp = _createnow();
_a.LiveValue = "autoreset";
if (_a.Cmd==Common.True && _a.CmdTopic.equals("") == false && _a.CmdFalsePayload.equals("") == false) { 
try { 
Arrays.fill(new String[0], "");
Arrays.fill(new String[0], "");
 // topics and payloads are ';' separated lists
_cmdtopic = Regex.Split(";",_a.CmdTopic);
_cmdpayload = Regex.Split(";",_a.CmdFalsePayload);
{
final int step30 = 1;
final int limit30 = (int) (_cmdtopic.length-1);
_j = (int) (0) ;
for (;(step30 > 0 && _j <= limit30) || (step30 < 0 && _j >= limit30) ;_j = ((int)(0 + _j + step30))  ) {
_ttopic = _cmdtopic[_j];
_tpayload = _cmdpayload[_j];
if (_tpayload!= null && _ttopic!= null && _ttopic.trim().equals("") == false) { 
_mqtt.Publish2(_ttopic,_tpayload.getBytes("UTF8"),_a.Qos,Common.False);
 };
 }
};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast153")),Common.False);
 };
 };
if (_a.LogToDB) { 
_logpayloadtodb(_a,"autoreset");
 };
 };
// Stops the sound only when this alert has StopSoundWithStatus set and some alert is sounding; the
// sounding alert is looked up by its own key and may differ from this one.
if (_a.StopSoundWithStatus && (_soundingalertkey.equals("") == false)) { 
try { 
_a2 = new main_2._alertobj();
_a2 = (main_2._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
 // 1 = total do-not-disturb, 2 = only for alerts that respect it
if (mostCurrent._starter._getdnd()==1) { 
_mp.Stop();
 }else if(mostCurrent._starter._getdnd()==2 && _a2.RespectDoNoDisturb) { 
_mp.Stop();
 };
// The volume is restored only if one of the sounding alert's override flags was set, and only on
// the stream that alert used.
if (_a2.VolumeOverride==Common.True || _a2.VolumeOverrideMonTO==Common.True || _a2.VolumeOverrideMonRecon==Common.True) { 
new Phone();
 // restore the volume captured before the override (3 = music stream, 4 = alarm stream)
if (_currentvolume!=0 && _a2.UseAlarmChannel==Common.False) { 
Phone.SetVolume(3,_currentvolume,Common.False);
 };
if (_currentvolumealarm!=0 && _a2.UseAlarmChannel==Common.True) { 
Phone.SetVolume(4,_currentvolumealarm,Common.False);
 };
 };
_a2.Ringing = Common.False;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("557868384",BA.ObjectToString(Common.LastException(processBA)),0);
 };
 };
if (_vibratingalertkey.equals("")==Common.False) { 
try { 
_a2 = new main_2._alertobj();
_a2 = (main_2._alertobj)(_alertslist.Get((Object)(_vibratingalertkey)));
_cancelvibration();
_a2.Vibrating = Common.False;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("557868396",BA.ObjectToString(Common.LastException(processBA)),0);
 };
 };
// Only the first alert bound to the fired timer is handled, because the loop ends here.
_a.ToBeAcknowledged = Common.True;
break;
 };
 }
};
if (Common.IsPaused(processBA,"Main")==Common.False) { 
Common.CallSubDelayed(processBA,"Main","UpdateCards");
 };
if (Common.IsPaused(processBA,"WidgetReceiver")==Common.False) { 
Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
 };
return "";
}
/**
 * Sets up the service before connecting. The service variables are loaded once, and creation stops
 * early if every list is still empty or if neither autostart nor a manual connect was asked for.
 * It then clears the per-session maps, loads 24dip icons, prepares the timers, enters foreground
 * mode with a status notification and connects.
 */
public static String  _service_create() throws Exception{
Common.LogImpl("554591489","create",0);
// The dashboard maps are initialized before the size check below, which reads them.
if (_dashboardslist.IsInitialized()==Common.False) { 
_dashboardslist.Initialize();};
if (_dashboardslargelist.IsInitialized()==Common.False) { 
_dashboardslargelist.Initialize();};
if (_servicevarinitialized==Common.False) { 
try { 
_initializeservicevar();
 // the service started before the rest of the app: wait for a restart
if (_alertslist.getSize()==0 && _commandslist.getSize()==0 && _dashboardslist.getSize()==0 && _dashboardslargelist.getSize()==0) { 
return "";
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("554591514",BA.ObjectToString(Common.LastException(processBA)),0);
_servicevarinitialized = Common.False;
 };
 };
if (_autostart==Common.False && _manualconnect==Common.False) { 
return "";};
_msgnotifications = (int) (0);
// The per-session maps are emptied on every create, so counts and retained messages from an
// earlier run are dropped.
_activealertslist.Initialize();
_activealertslist.Clear();
_activemesslist.Initialize();
_activemesslist.Clear();
_msgnotificationsissued.Initialize();
_msgnotificationsissued.Clear();
_retainedmessagesreceived.Initialize();
_retainedmessagesreceived.Clear();
_delayedalerts.Initialize();
_delayedalerts.Clear();
_messageslist.Initialize();
_disconnectedpic = Common.LoadBitmapResize(File.getDirAssets(),"disconnected.png",Common.DipToCurrent((int) (24)),Common.DipToCurrent((int) (24)),Common.False);
_connectedpic = Common.LoadBitmapResize(File.getDirAssets(),"connected.png",Common.DipToCurrent((int) (24)),Common.DipToCurrent((int) (24)),Common.False);
_eventpic = Common.LoadBitmapResize(File.getDirAssets(),"mqtt_small.png",Common.DipToCurrent((int) (24)),Common.DipToCurrent((int) (24)),Common.False);
_msgpic = Common.LoadBitmapResize(File.getDirAssets(),"message_small.png",Common.DipToCurrent((int) (24)),Common.DipToCurrent((int) (24)),Common.False);
_imgpic = Common.LoadBitmapResize(File.getDirAssets(),"camera_small.png",Common.DipToCurrent((int) (24)),Common.DipToCurrent((int) (24)),Common.False);
if (_pingtime==0) { 
_pingtime = (int) (5000);};
_brokerpingtimer.Initialize(processBA,"BrokerPingTimer",(long)(_pingtime));
_connectiontimer.Initialize(processBA,"ConnectionTimer",(long)(1000));
_notificationchecktimer.Initialize(processBA,"NotificationCheckTimer",(long)(2000));
 // left disabled; initialized so that disabling it later does not fail
_reconnectsoundstoptimer.Initialize(processBA,"ReconnectSoundStopTimer",(long)(10000));
 // 3 = always run in foreground
mostCurrent._service.AutomaticForegroundMode = 3;
try { 
// A fixed text is used while the starter is paused, and also when getting the localized text
// throws.
if (Common.IsPaused(processBA,mostCurrent._starter.getObject())) { 
_updatenotification2("MQTT Alert.Attempting to connect to MQTT broker...");
 }else {
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification3"));
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_updatenotification2("MQTT Alert.Attempting to connect to MQTT broker...");
 };
// The partial wake lock is taken only when _brokerwakelock is set; Service_Destroy releases it
// under the same flag.
if (_brokerwakelock) { 
Phone.PhoneWakeState.PartialLock(processBA);};
_connect2mqttbroker();
Common.LogImpl("554591589","Service created",0);
return "";
}
/**
 * Shuts the connection down and resets the shared state. It stops the ping timer, closes the
 * client if it is connected, updates Main, and cancels the message notifications and the alert
 * notifications 0 to 2. It then clears the retained and delayed maps, resets alerts and commands,
 * refreshes the UI and releases the wake lock.
 */
public static String  _service_destroy() throws Exception{
int _i = 0;
_brokerpingtimer.setEnabled(Common.False);
try { 
if (_mqtt.getConnected()) { 
_mqtt.Close();
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("554722569",BA.ObjectToString(Common.LastException(processBA)),0);
 };
Common.StopService(processBA,getObject());
if (Common.IsPaused(processBA,"Main")==Common.False) { 
Common.CallSubDelayed2(processBA,"Main","FlashIgmConnect",(Object)(Common.True));
Common.CallSubDelayed2(processBA,"Main","SetImgConnect",(Object)(Common.False));
 };
Common.LogImpl("554722578","Service stopped",0);
if (_msgnotificationsissued.IsInitialized()==Common.False) { 
_msgnotificationsissued.Initialize();};
 // remove the message notifications
{
final int step6 = 1;
final int limit6 = (int) (_msgnotificationsissued.getSize()-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
try { 
// Each stored entry is cancelled as a notification id; if an entry cannot be read as a number, the
// id _i+5 is cancelled instead.
_notification1.Cancel((int) (BA.ObjectToNumber(_msgnotificationsissued.Get(_i))));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_notification1.Cancel((int) (_i+5));
 };
 }
};
_notification1.Cancel((int) (0));
_notification1.Cancel((int) (1));
_notification1.Cancel((int) (2));
if (_retainedmessagesreceived.IsInitialized()==Common.False) { 
_retainedmessagesreceived.Initialize();
_retainedmessagesreceived.Clear();
 }else {
_retainedmessagesreceived.Clear();
 };
if (_delayedalerts.IsInitialized()==Common.False) { 
_delayedalerts.Initialize();
_delayedalerts.Clear();
 }else {
_delayedalerts.Clear();
 };
_numberofnotifications = (int) (0);
_mqttclientconnected = Common.False;
if (Common.IsPaused(processBA,"Main")==Common.False) { 
Common.CallSubDelayed2(processBA,"Main","DisableCardsConfig",(Object)(Common.True));
Common.CallSubDelayed2(processBA,"Main","DisableCmdCardsConfig",(Object)(Common.True));
 };
_connectedstatus = Common.False;
_resetalertslist();
_resetcommandslist();
if (Common.IsPaused(processBA,"Main")==Common.False) { 
Common.CallSubDelayed(processBA,"Main","UpdateAlertsList");
 };
try { 
if (Common.IsPaused(processBA,"WidgetReceiver")==Common.False) { 
Common.CallSubDelayed(processBA,"WidgetReceiver","rv_UpdateWidget");
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("554722632",BA.ObjectToString(Common.LastException(processBA)),0);
 };
if (_brokerwakelock) { 
Phone.PhoneWakeState.ReleasePartialLock();
Common.LogImpl("554722642","releasing partial lock",0);
 };
return "";
}
/**
 * Runs the start handling as a resumable sub built from the starting intent; its steps are in
 * ResumableSub_Service_Start.
 */
public static void  _service_start(IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * Changes the interval of the periodic timer at position _i in _cmdtimers to _t seconds, so _t =
 * 30 gives 30000 ms. An index that is out of range is caught and logged.
 */
public static String  _setcmdsetpoint(int _t,int _i) throws Exception{
Timer _t2 = null;
_t2 = new Timer();
try { 
_t2 = (Timer)(_cmdtimers.Get(_i));
_t2.setInterval((long)(_t*1000));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("557409543",BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Rebuilds _cmdtimers from scratch, giving a timer only to periodic commands. The timers are not
 * enabled here, and all of them raise the CmdTimer event. For commands [A periodic, B not, C
 * periodic], A gets index 0 and C gets index 1, while B's CmdTimerIndex is left unchanged.
 */
public static String  _setcmdtimers() throws Exception{
main_2._commandobj _c = null;
int _i = 0;
Timer _t = null;
_c = new main_2._commandobj();
_cmdtimers.Initialize();
_cmdtimers.Clear();
if (_commandslist.IsInitialized()==Common.False) { 
_commandslist.Initialize();};
{
final int step4 = 1;
final int limit4 = (int) (_commandslist.getSize()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4))  ) {
_c = (main_2._commandobj)(main_2._commandobj)(_commandslist.GetValueAt(_i));
if (_c.CmdPeriodic) { 
_t = new Timer();
// CmdPeriod is in seconds; the timer needs milliseconds.
_t.Initialize(processBA,"CmdTimer",(long)(_c.CmdPeriod*1000));
_cmdtimers.Add((Object)(_t));
 // remember the timer's position so the command can find it later
_c.CmdTimerIndex = (int) (_cmdtimers.getSize()-1);
};
 }
};
return "";
}
}
