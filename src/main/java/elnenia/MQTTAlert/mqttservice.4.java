/*
 * Tracks the alert state of a background service that watches MQTT topics, and reacts to timer,
 * media-player and connection events. Each timer in _monitortimers fires _monitortimer_tick, which
 * finds the alert owning that timer, marks it not responding, records it in _activealertslist,
 * stops any sound still playing and raises a notification. _soundingalertkey names the alert whose
 * sound is playing. When playback ends, _mp_complete uses it either to restore the stored volumes
 * and refresh Main and the widget, or to replay a looping sound. _ntfyhandling builds a message
 * text and a topic and passes them to _posttontfy.
 */
package elnenia.MQTTAlert;
import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.RingtoneManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;

/**
 * All fields and handlers are static, so every event handler reads and writes the same shared
 * state, and mostCurrent is the route to the starter's settings and helpers.
 */
public class mqttservice  extends Service{
	static mqttservice mostCurrent;
	public static BA processBA;
	
	/**
	 * One-shot in practice: its tick handler disables it before doing any work.
	 */
	public static Timer _notificationchecktimer;
	public static boolean _connectedstatus;
	public static String _brokeraddr = "";
	public static String _brokerconnectionname = "";
	public static String _brokerclientid = "";
	/**
	 * Raised by one for each monitor timeout; the shown code never lowers it.
	 */
	public static int _numberofnotifications;
	/**
	 * Keyed by alert name, so a second timeout for the same alert replaces its entry instead of
	 * adding a line.
	 */
	public static Map _activealertslist;
	public static Map _alertslist;
	/**
	 * An alert's MonitorTimerIndex is the position of its timer in this list, so entries must keep
	 * their order for the lookup in _monitortimer_tick to match.
	 */
	public static List _monitortimers;
	public static MediaPlayerWrapper _mp;
	/**
	 * A value of zero means there is nothing to restore, and the restore steps skip the stream.
	 */
	public static int _currentvolume;
	public static int _currentvolumealarm;
	/**
	 * Key into _alertslist; an empty string means no alert sound is being tracked.
	 */
	public static String _soundingalertkey = "";
	
public static String _monitortimer_tick() throws Exception{
main_2._alertobj _curralert = null;
main_2._alertobj _soundingalert = null;
anywheresoftware.b4a.objects.Timer _curtimer = null;
int _tmrindex = 0;
boolean _foundone = false;
String _nottext = "";
int _i = 0;
_curralert = new main_2._alertobj();
// Timeouts are ignored while disconnected, so a broker outage is not reported as a payload
// timeout.
if (anywheresoftware.b4a.keywords.Common.Not(_connectedstatus)) { 
if (true) return "";
 };
_curtimer = new anywheresoftware.b4a.objects.Timer();
// Sender returns the timer that raised this tick, which replaces the placeholder created just
// above.
_curtimer = (anywheresoftware.b4a.objects.Timer)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
_tmrindex = _monitortimers.IndexOf((Object)(_curtimer));
// A negative index means the firing timer is not in _monitortimers, so no alert can be matched;
// the event is logged and dropped.
if (_tmrindex<0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("557737228","Monitor timer index issue! index:"+BA.NumberToString(_tmrindex),0);
if (true) return "";
 };
_foundone = anywheresoftware.b4a.keywords.Common.False;
// find the monitored alert that owns the timer that fired
{
final int step16 = 1;
final int limit16 = (int) (_alertslist.getSize()-1);
// Cloned alerts are skipped, so only the original alert reports the timeout, and the loop stops at
// the first match.
for (_i = (int) (0) ; (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i = ((int)(0 + _i + step16)) ) {
_curralert = (main_2._alertobj)(_alertslist.GetValueAt(_i));
if (_curralert.Monitor==anywheresoftware.b4a.keywords.Common.True && _curralert.MonitorTimerIndex==_tmrindex && _curralert.ClonedObj==anywheresoftware.b4a.keywords.Common.False) { 
// Stopping the timer here means this timeout is reported once rather than on every tick.
_curtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_curralert.AlertNotResponsive = anywheresoftware.b4a.keywords.Common.True;
if (_activealertslist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_activealertslist.Initialize();
_activealertslist.Clear();
 };
_curralert.Timestamp = _createnow();
_numberofnotifications = (int) (_numberofnotifications+1);
// The entry reads name, then topic, status and formatted time, for example "Pump:home/pump,NOT
// RESPONDING,<time>".
_activealertslist.Put((Object)(_curralert.Name),(Object)(_curralert.Name+":"+_curralert.Topic+","+"NOT RESPONDING"+","+_setdateformat(_curralert.Timestamp,mostCurrent._starter._dateformat)));
_foundone = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
// If no alert owns the timer, the tick ends without notifying.
if (_foundone==anywheresoftware.b4a.keywords.Common.True) { 
_nottext = "";
// newest active alerts first, one per line
{
final int step36 = (int) (- 1);
final int limit36 = (int) (0);
// Only gaps between entries get a line break, so three entries give two breaks and no trailing
// one.
for (_i = (int) (_activealertslist.getSize()-1); (step36 > 0 && _i <= limit36) || (step36 < 0 && _i >= limit36); _i = ((int)(_i + step36)) ) {
_nottext = _nottext+BA.ObjectToString(_activealertslist.GetValueAt(_i));
if (_i>0) { 
_nottext = _nottext+anywheresoftware.b4a.keywords.Common.CRLF;
 };
 }
};
// silence the alert that is still sounding and restore the saved volume
if ((_soundingalertkey).equals("") == false) { 
// A failed lookup or player call is logged here, and the timeout notification below still goes
// out.
try {
_soundingalert = new main_2._alertobj();
_soundingalert = (main_2._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
_soundingalert.Ringing = anywheresoftware.b4a.keywords.Common.False;
// This is the same do-not-disturb test _mp_complete uses before playing, so the player is only
// stopped under conditions where it could have been started.
if (mostCurrent._starter._getdnd()==1 || (mostCurrent._starter._getdnd()==2 && _soundingalert.RespectDoNoDisturb==anywheresoftware.b4a.keywords.Common.True)) { 
if (_mp.IsPlaying()) { 
_mp.Stop();
if (_soundingalert.VolumeOverride==anywheresoftware.b4a.keywords.Common.True || _soundingalert.VolumeOverrideMonTO==anywheresoftware.b4a.keywords.Common.True || _soundingalert.VolumeOverrideMonRecon==anywheresoftware.b4a.keywords.Common.True) { 
// stream 3 is music, stream 4 is alarm
if (_currentvolume!=0 && _soundingalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.False) { 
Phone.SetVolume(3,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
 };
if (_currentvolumealarm!=0 && _soundingalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.True) { 
Phone.SetVolume(4,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
 };
 } 
       catch (Exception e104) {
			processBA.setLastException(e104);
anywheresoftware.b4a.keywords.Common.LogImpl("557737296",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
// Uses the alert's timeout-specific sound, volume and do-not-disturb settings together with the
// combined text of all active alerts.
_simple_notification2(_curralert.AlertSound,_curralert.AlertVibrate,_curralert.AlertSilence,_curralert.MonAlarmTO,_curralert.MonUriTO,_nottext,_curralert.Name,anywheresoftware.b4a.keywords.Common.False,_curralert.MonUriTOName,_curralert.VolumeOverrideMonTO,_curralert.VolumeLevelMonTO,_curralert.RespectDoNoDisturbMonTO,_curralert.AlertKeepVibrating,_curralert.UseAlarmChannel,_curralert.MonTOExternal,(int) (1));
// A timeout alarm becomes the tracked sound, so _mp_complete can loop or finish it and a later
// timeout can stop it.
if (_curralert.MonAlarmTO) { 
_curralert.Ringing = anywheresoftware.b4a.keywords.Common.True;
_curralert.SoundComplete = anywheresoftware.b4a.keywords.Common.False;
_soundingalertkey = _curralert.Name;
 };
// CallSubDelayed queues the card refresh; it is only requested while Main is not paused.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"Main",(Object)("UpdateCards"));
 };
if (_curralert.LogToDB) { 
_logpayloadtodb(_curralert,"Warning: payload monitor timeout");
 };
 };
return "";
}
/**
 * Handles completion of _mp, whose event prefix "mp" is set where the player is initialized below.
 */
public static String _mp_complete() throws Exception{
main_2._alertobj _currentalert = null;
RingtoneManagerWrapper _rm = null;
String _uri = "";
int _currmaxvolume = 0;
int _currvolperc = 0;
int _newvolume = 0;
JavaObject _awinvesated = null;
JavaObject _mediaplayerinvessted = null;
_currentalert = new main_2._alertobj();
try {
// When the tracked key no longer matches an alert, completion is ignored.
if (_alertslist.ContainsKey((Object)(_soundingalertkey))) { 
_currentalert = (main_2._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
 }else {
if (true) return "";
 };
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("555115786",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) return "";
 };
// Playback counts as finished unless the alert loops its normal sound or is a timeout alarm with
// timeout looping enabled.
if (_currentalert.SoudLoop==anywheresoftware.b4a.keywords.Common.False && anywheresoftware.b4a.keywords.Common.Not(_currentalert.MonAlarmTO && _currentalert.SoudLoopMonTo)) { 
// sound finished and does not loop: restore the saved volume (stream 3 is music, stream 4 is alarm)
if (_currentalert.VolumeOverride==anywheresoftware.b4a.keywords.Common.True || _currentalert.VolumeOverrideMonTO==anywheresoftware.b4a.keywords.Common.True || _currentalert.VolumeOverrideMonRecon==anywheresoftware.b4a.keywords.Common.True) { 
if (_currentvolume!=0 && _currentalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.False) { 
Phone.SetVolume(3,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
 };
if (_currentvolumealarm!=0 && _currentalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.True) { 
Phone.SetVolume(4,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
 };
 };
_currentalert.Ringing = anywheresoftware.b4a.keywords.Common.False;
_currentalert.SoundComplete = anywheresoftware.b4a.keywords.Common.True;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"Main",(Object)("UpdateCards"));
 };
try {
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"WidgetReceiver")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("555115890","Sent to widget(active alerts size):"+BA.NumberToString(_activealertslist.getSize()),0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"WidgetReceiver",(Object)("rv_UpdateWidget"));
 };
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("555115894",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 }else {
// Replay branch: the same sound is loaded and started again, so a looping alert keeps sounding
// until something stops the player.
_rm = new RingtoneManagerWrapper();
// a looping monitor-timeout alarm replays its own sound, otherwise the alert's sound is replayed
if (_currentalert.MonAlarmTO && _currentalert.SoudLoopMonTo) { 
_uri = _currentalert.MonUriTO;
 }else {
_uri = _currentalert.Uri;
 };
// With an empty URI nothing is replayed, and the alert keeps its current Ringing state.
if ((_uri).equals("") == false) { 
try {
// The empty branch means the player is initialized only once and then reused.
if (_mp.IsInitialized()) { 
 }else {
_mp.Initialize2(processBA,"mp");
 };
// Returning here leaves the player initialized but silent when do-not-disturb rules forbid sound.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._getdnd()==1 || (mostCurrent._starter._getdnd()==2 && _currentalert.RespectDoNoDisturb==anywheresoftware.b4a.keywords.Common.True))) { 
if (true) return "";
 };
_mp.Load(_rm.GetContentDir(),_uri);
if (_currentalert.VolumeOverride==anywheresoftware.b4a.keywords.Common.True || _currentalert.VolumeOverrideMonTO==anywheresoftware.b4a.keywords.Common.True || _currentalert.VolumeOverrideMonRecon==anywheresoftware.b4a.keywords.Common.True) { 
// the volume level is a percentage of the stream's maximum
if (_currentalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.False) { 
_currmaxvolume = Phone.GetMaxVolume(3);
// The stored volume is applied first, then the percentage, for example a maximum of 15 at level 60
// gives 15*60/100 = 9, while level 33 gives 4.95, truncated to 4.
Phone.SetVolume(3,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
Phone.SetVolume(3,(int) ((_currmaxvolume*_currvolperc)/(double)100),anywheresoftware.b4a.keywords.Common.False);
 }else {
_currmaxvolume = Phone.GetMaxVolume(4);
Phone.SetVolume(4,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
_newvolume = (int) ((_currmaxvolume*_currvolperc)/(double)100);
// route the underlying MediaPlayer to the alarm stream
_awinvesated = new JavaObject();
// Wrapping _mp in a JavaObject exposes its internal "mp" field, the Android MediaPlayer, whose
// setAudioStreamType(4) routes output to the alarm stream.
_awinvesated = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(_awinvesated,_mp));
_mediaplayerinvessted = _awinvesated.GetFieldJO("mp");
_mediaplayerinvessted.RunMethod("setAudioStreamType",new Object[]{(Object)(4)});
Phone.SetVolume(4,_newvolume,anywheresoftware.b4a.keywords.Common.False);
 };
 };
_mp.Play();
// Returning right after Play keeps the fallback and final log below for the failure path only.
if (true) return "";
 } 
       catch (Exception e40) {
			// The ringtone URI could not be loaded or played, so the sound is loaded by file name
			// from the starter's sound folder.
			processBA.setLastException(e40);
// the ringtone could not be played: fall back to the stored sound file
if (mostCurrent._starter._getdnd()==1 || (mostCurrent._starter._getdnd()==2 && _currentalert.RespectDoNoDisturb==anywheresoftware.b4a.keywords.Common.True)) { 
if (_currentalert.MonAlarmTO && _currentalert.SoudLoopMonTo) { 
_mp.Load(mostCurrent._starter._soundpath,_currentalert.MonUriTOName);
 }else {
_mp.Load(mostCurrent._starter._soundpath,_currentalert.UriName);
 };
try {
// Volume errors are caught separately, so the fallback sound still plays at whatever volume is
// current.
if (_currentalert.VolumeOverride==anywheresoftware.b4a.keywords.Common.True || _currentalert.VolumeOverrideMonTO==anywheresoftware.b4a.keywords.Common.True || _currentalert.VolumeOverrideMonRecon==anywheresoftware.b4a.keywords.Common.True) { 
if (_currentalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.False) { 
_currmaxvolume = Phone.GetMaxVolume(3);
Phone.SetVolume(3,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
Phone.SetVolume(3,(int) ((_currmaxvolume*_currvolperc)/(double)100),anywheresoftware.b4a.keywords.Common.False);
 }else {
_currmaxvolume = Phone.GetMaxVolume(4);
Phone.SetVolume(4,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
_newvolume = (int) ((_currmaxvolume*_currvolperc)/(double)100);
_awinvesated = new JavaObject();
_awinvesated = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(_awinvesated,_mp));
_mediaplayerinvessted = _awinvesated.GetFieldJO("mp");
_mediaplayerinvessted.RunMethod("setAudioStreamType",new Object[]{(Object)(4)});
Phone.SetVolume(4,_newvolume,anywheresoftware.b4a.keywords.Common.False);
 };
 };
 } 
       catch (Exception e58) {
			processBA.setLastException(e58);
anywheresoftware.b4a.keywords.Common.LogImpl("555115856",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
_mp.Play();
 };
// The original playback exception is logged even when do-not-disturb blocked the fallback.
anywheresoftware.b4a.keywords.Common.LogImpl("555115865",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
 };
return "";
}
/**
 * Hands the connection result to a resumable sub object and starts it immediately through resume.
 */
public static void  _mqtt_connected(boolean _success) throws Exception{
ResumableSub_mqtt_Connected rsub = new ResumableSub_mqtt_Connected(null,_success);
rsub.resume(processBA, null);
}
/**
 * Disables itself first, so each enable gives at most one notification update, and updates only
 * while connected.
 */
public static String  _notificationchecktimer_tick() throws Exception{
_notificationchecktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_connectedstatus) { 
_updatenotification2(mostCurrent._starter._getmsg("UpdateNotification1"));
 };
return "";
}
/**
 * Posts only when ntfy is enabled for the alert; with NtfyOnlyAlerts set, the alert must also be
 * Active. For example, prefix "Temp", message "30" and suffix "C" on topic home/temp give "Temp 30
 * C received on the topic home/temp" followed by the device and broker text.
 */
public static String  _ntfyhandling(main_2._alertobj _calert,String _msg) throws Exception{
String _devicenameinfo = "";
String _topictopublishto = "";
try {
if (_calert.NtfyEnable) { 
_devicenameinfo = "";
if ((mostCurrent._starter._devicename).equals("")) { 
_devicenameinfo = " from a device connected to the broker "+_brokerconnectionname+" running at "+_brokeraddr;
 }else {
_devicenameinfo = " from the device "+mostCurrent._starter._devicename+" connected to the broker "+_brokerconnectionname+" running at "+_brokeraddr;
 };
_topictopublishto = "";
// With a client id of "phone1" and an ntfy topic of "alerts", the post goes to "phone1_alerts".
if (_calert.NtfyUseClientID) { 
_topictopublishto = _brokerclientid+"_"+_calert.NtfyTopic;
 }else {
_topictopublishto = _calert.NtfyTopic;
 };
if (_calert.NtfyOnlyAlerts==anywheresoftware.b4a.keywords.Common.False) { 
_posttontfy(_calert.AlertPrefix+" "+_msg+" "+_calert.AlertSuffix+" received on the topic "+_calert.Topic+_devicenameinfo,_calert.HighPriority,_topictopublishto);
 }else if(_calert.NtfyOnlyAlerts==anywheresoftware.b4a.keywords.Common.True && _calert.Active==anywheresoftware.b4a.keywords.Common.True) { 
_posttontfy(_calert.AlertPrefix+" "+_msg+" "+_calert.AlertSuffix+" received on the topic "+_calert.Topic+_devicenameinfo,_calert.HighPriority,_topictopublishto);
 };
 };
 } 
       catch (Exception e525) {
			// Posting errors are logged and not rethrown, so a failed post does not interrupt the
			// caller's message handling.
			processBA.setLastException(e525);
anywheresoftware.b4a.keywords.Common.LogImpl("556229916",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
}
