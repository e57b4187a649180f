/*
 * Dispatches each incoming MQTT message, given as topic, raw bytes and retained flag, to the
 * alert, command and dashboard definitions held in shared static maps. Alerts are checked first:
 * remote enable/disable requests, monitor recovery notices with timer restarts, JSON or
 * MessagePack field extraction, and cloning of master alerts for new matching topics. Command
 * feedback topics then receive the extracted value. Both dashboard maps receive a value
 * re-extracted from the decoded text. Each value is either pushed to the Main activity through
 * delayed or direct sub calls or, while Main is paused, stored on the element for later display.
 */
package elnenia.MQTTAlert;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;

public class mqttservice extends Service {
	/**
	 * Process-level context passed to every B4A keyword call here, and where caught exceptions are
	 * recorded before they are logged.
	 */
	public static BA processBA;
	static mqttservice mostCurrent;
	public main_2 _main = null;
	public starter _starter = null;
	/**
	 * Monitor timers, addressed by each alert's MonitorTimerIndex, that are stopped and restarted
	 * when a monitored alert receives a message.
	 */
	public static List _monitortimers;
	/**
	 * Saved music and alarm stream volumes, restored after a volume-overridden alert is silenced;
	 * a value of zero is never restored.
	 */
	public static int _currentvolume;
	public static int _currentvolumealarm;
	public static MediaPlayerWrapper _mp;
	/**
	 * Key in _alertslist of the alert whose sound is playing; an empty string means no alert is
	 * marked as sounding.
	 */
	public static String _soundingalertkey = "";
	/**
	 * Counter for the combined recovery notification; it is adjusted together with
	 * _activealertslist.
	 */
	public static int _numberofnotifications;

	public static Map _messageslist;
	/**
	 * Alert name to one summary line ("name:topic, BACK ONLINE,time"), joined to build the
	 * notification text.
	 */
	public static Map _activealertslist;
	/**
	 * Alert definitions keyed by alert name; clones are added here under "name_index" keys.
	 */
	public static Map _alertslist;
	public static Map _commandslist;
	public static Map _dashboardslist;
	public static Map _dashboardslargelist;

	// Routes an incoming message to the matching alerts, command feedbacks and dashboard elements.
	public static String _messagearrived2(String _topic, final byte[] _payload, final boolean _retain) throws Exception{
String _payload2 = "";
String _payloadcopy = "";
String _message = "";
String _jsonstring = "";
String _sti = "";
String _t = "";
String _s = "";
String _ttemp = "";
int _i = 0;
int _j = 0;
int _k = 0;
int _g = 0;
boolean _ison = false;
boolean _isoff = false;
main_2._alertobj _et = null;
main_2._alertobj _soundingalert = null;
main_2._alertobj _clonedal = null;
main_2._commandobj _eobj = null;
main_2._dashboardobj _d = null;
main_2._pointsimple _psimple = null;
main_2._pointsimple _pt = null;
Timer _tmp = null;
 try {
// A payload that cannot be decoded as UTF-8 becomes "", so the monitor branch, which requires a
// non-empty payload, is skipped for this message.
_payload2 = anywheresoftware.b4a.keywords.Common.BytesToString(_payload,(int) (0),_payload.length,"utf8");
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("555377933",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(starter._getmsg("toast142")),anywheresoftware.b4a.keywords.Common.False);
_payload2 = "";
 };
// Default value passed on when an alert has no JSON field to extract.
_payloadcopy = _payload2;
{
final int step52 = 1;
final int limit52 = (int) (_alertslist.getSize()-1);
for (_i = (int) (0) ; (step52 > 0 && _i <= limit52) || (step52 < 0 && _i >= limit52); _i = ((int)(0 + _i + step52)) ) {
_et = (main_2._alertobj)(_alertslist.GetValueAt(_i));
 // Remote enable/disable of the alert
if (_et.RemoteEnDis==anywheresoftware.b4a.keywords.Common.True) { 
// A disable request is only acted on for an enabled alert, and an enable request only for a
// disabled one; the change is made later by Main through CallSubDelayed3.
if (_et.Disabled==anywheresoftware.b4a.keywords.Common.False) { 
if ((_topic.equals(_et.RemEnDisTopic)) && (_payload2.equals(_et.RemDisPayload))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,"Main","EnDisAlert",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_et.Name));
 };
 }else {
if ((_topic.equals(_et.RemEnDisTopic)) && (_payload2.equals(_et.RemEnPayload))) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,"Main","EnDisAlert",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(_et.Name));
 };
 };
 };
if (_et.Topic.equals(_topic)) { 
if (_et.OnlyIfNotRetained) { 
if (_retain) { 
if (true) return "";
 };
 };
if (_et.Monitor==anywheresoftware.b4a.keywords.Common.True && (_payload2).equals("") == false) { 
if (_et.ClonedObj==anywheresoftware.b4a.keywords.Common.False) { 
// Runs only for a monitored alert that was flagged unresponsive, so the arrival of a message
// counts as a recovery.
if (_et.AlertNotResponsive==anywheresoftware.b4a.keywords.Common.True) { 
 // Silence the alert that is currently sounding
if ((_soundingalertkey).equals("") == false) { 
try {
_soundingalert = (main_2._alertobj)(_alertslist.Get(_soundingalertkey));
_soundingalert.Ringing = anywheresoftware.b4a.keywords.Common.False;
// The player is stopped only when starter._getdnd() returns 1, or returns 2 and the sounding alert
// has RespectDoNoDisturb set.
if (starter._getdnd()==1 || (starter._getdnd()==2 && _soundingalert.RespectDoNoDisturb==anywheresoftware.b4a.keywords.Common.True)) { 
if (_mp.IsPlaying()==anywheresoftware.b4a.keywords.Common.True) { 
_mp.Stop();
if (_soundingalert.VolumeOverride || _soundingalert.VolumeOverrideMonTO || _soundingalert.VolumeOverrideMonRecon) { 
 // 3 = music stream, 4 = alarm stream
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
       catch (Exception e128) {
			processBA.setLastException(e128);
anywheresoftware.b4a.keywords.Common.LogImpl("555378008",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
if (_et.Monitor==anywheresoftware.b4a.keywords.Common.True) { 
// Both maps are created lazily on the first recovery, so they need no earlier setup.
if (_activealertslist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_activealertslist.Initialize();
_activealertslist.Clear();
 };
if (_messageslist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_messageslist.Initialize();
_messageslist.Clear();
 };
_et.Timestamp = _createnow();
// With a counter of 0 it becomes 1; with a counter of 2 it drops to 1 and returns to 2. When the
// counter is above zero, this alert's old line is removed, so Put re-adds it at the end of the
// map's insertion order.
if (_numberofnotifications>0) { 
_numberofnotifications = (int) (_numberofnotifications-1);
_activealertslist.Remove((Object)(_et.Name));
 };
_numberofnotifications = (int) (_numberofnotifications+1);
_activealertslist.Put((Object)(_et.Name),(Object)(_et.Name+":"+_et.Topic+", BACK ONLINE,"+_setdateformat(_et.Timestamp,starter._dateformat)));
_message = "";
{
final int step168 = -1;
final int limit168 = (int) (0);
// Walks from the newest entry to the oldest with CRLF only between entries, so three lines a, b, c
// give "c", CRLF, "b", CRLF, "a".
for (_j = (int) (_activealertslist.getSize()-1) ; (step168 > 0 && _j <= limit168) || (step168 < 0 && _j >= limit168); _j = ((int)(0 + _j + step168)) ) {
_message = _message+BA.ObjectToString(_activealertslist.GetValueAt(_j));
if (_j>0) { 
_message = _message+anywheresoftware.b4a.keywords.Common.CRLF;};
 }
};
// Only the MonAlarmRecon path records the alert as ringing and stores its key, so a later recovery
// of any alert can silence it through _soundingalertkey.
if (_et.MonAlarmRecon==anywheresoftware.b4a.keywords.Common.True) { 
_simple_notification2(_et.AlertSound,_et.AlertVibrate,_et.AlertSilence,_et.MonAlarmRecon,_et.MonUriRecon,_message,_et.Name,anywheresoftware.b4a.keywords.Common.False,_et.MonUriReconName,_et.VolumeOverrideMonRecon,(int) (_et.VolumeLevelMonRecon),_et.RespectDoNoDisturbMonRecon,_et.AlertKeepVibrating,_et.UseAlarmChannel,_et.MonRecnExternal,(int) (2));
_et.Ringing = anywheresoftware.b4a.keywords.Common.True;
_et.SoundComplete = anywheresoftware.b4a.keywords.Common.False;
_soundingalertkey = _et.Name;
 }else {
_simple_notification2(_et.AlertSound,_et.AlertVibrate,_et.AlertSilence,anywheresoftware.b4a.keywords.Common.False,"",_message,_et.Name,anywheresoftware.b4a.keywords.Common.False,_et.MonUriReconName,_et.VolumeOverrideMonRecon,(int) (_et.VolumeLevelMonRecon),_et.RespectDoNoDisturbMonRecon,_et.AlertKeepVibrating,_et.UseAlarmChannel,_et.MonRecnExternal,(int) (2));
 };
 };
 };
 // Restart the monitor timer
try {
_et.AlertNotResponsive = anywheresoftware.b4a.keywords.Common.False;
// Any failure here, such as a bad timer index, is logged and the rest of the message routing goes
// on.
_tmp = (Timer)(_monitortimers.Get(_et.MonitorTimerIndex));
_tmp.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_et.MonitorCycle = (int) (0);
// MonitorTimerSetPoint is in seconds and the timer interval is in milliseconds, so 60 becomes
// 60000. Disabling first and resetting MonitorCycle restarts the countdown from zero.
_tmp.setInterval(_et.MonitorTimerSetPoint*1000);
_tmp.setEnabled(anywheresoftware.b4a.keywords.Common.True);
} 
       catch (Exception e193) {
			processBA.setLastException(e193);
anywheresoftware.b4a.keywords.Common.LogImpl("555378119",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
 };
if (_et.JSONPayload==anywheresoftware.b4a.keywords.Common.True && (_et.JSONField).equals("") == false) { 
try {
// MessagePack payloads are converted from the raw bytes, not from the decoded text, because the
// binary form is not valid UTF-8 text.
if (_et.MsgPack==anywheresoftware.b4a.keywords.Common.True) { 
_jsonstring = _getjsonstringfrommsgpack(_payload);
_payloadcopy = _parsejsonpayload(_et.JSONField,_jsonstring);
try {
if ((_et.JSONAdditional).equals("") == false) { 
_et.JSONAdditionalLive = "";
_et.JSONAdditionalLive = _getjsonadditionals(_et.JSONAdditional,_jsonstring);
 };
 } 
       catch (Exception e210) {
			processBA.setLastException(e210);
anywheresoftware.b4a.keywords.Common.LogImpl("555378167",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 }else {
_payloadcopy = _parsejsonpayload(_et.JSONField,_payload2);
try {
if ((_et.JSONAdditional).equals("") == false) { 
_et.JSONAdditionalLive = "";
_et.JSONAdditionalLive = _getjsonadditionals(_et.JSONAdditional,_payload2);
anywheresoftware.b4a.keywords.Common.LogImpl("555378139","Additional JSONllive:"+_et.JSONAdditionalLive,0);
 };
if (_et.HttpEnable==anywheresoftware.b4a.keywords.Common.True) { 
// The mapped-fields result is stored as the live URL and sent to Main only while Main is running;
// an empty result clears the stored URL.
_sti = _getjsonmappedfields(_et.JSONMapFiels,_payload2,_et.HttpURL);
if ((_sti).equals("") == false) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","UpdateWebPage",(Object)(_sti));
_et.JSONMapFielsLiveURL = _sti;
 };
 }else {
_et.JSONMapFielsLiveURL = "";
 };
 };
 } 
       catch (Exception e220) {
			processBA.setLastException(e220);
anywheresoftware.b4a.keywords.Common.LogImpl("555378167",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
 } 
       catch (Exception e226) {
			processBA.setLastException(e226);
_payloadcopy = _payload2;
anywheresoftware.b4a.keywords.Common.LogImpl("555378167",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 }else {
_payloadcopy = _payload2;
 };
// AlertType 3 is handed the original bytes; every other type gets the extracted or decoded text.
if (_et.AlertType==3) { 
_processnewmessage2(_topic,_payload,_et);
 }else {
_processnewmessage(_topic,_payloadcopy,_et);
 };
 }else {
 // A master alert creates a clone for each new topic that meets its rule
if (_et.MasterObj==anywheresoftware.b4a.keywords.Common.True && _isrulemet2(_et.Topic,_topic) && _istopicalreadypresent2(_topic,_et.AlertType)==anywheresoftware.b4a.keywords.Common.False) { 
// The clone key joins the master name and a free index, for example "Temp" and "2" give "Temp_2";
// the same string names the clone.
_t = _getfreeindex(_et.Name);
_clonedal = _clonealert(_et,_topic,_et.Name+"_"+_t);
_alertslist.Put((Object)(_et.Name+"_"+_t),(Object)(_clonedal));
// The updated alert map is persisted right away, so the clone survives a restart.
starter._kvs._put("AlertsList",_alertslist.getObject());
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,main_2.getObject(),"AddCard",(Object)(_clonedal));
 };
// A monitored clone starts its own timer immediately.
if (_clonedal.Monitor) { 
_tmp = (Timer)(_monitortimers.Get(_clonedal.MonitorTimerIndex));
_tmp.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (_clonedal.JSONPayload==anywheresoftware.b4a.keywords.Common.True && (_clonedal.JSONField).equals("") == false) { 
try {
_payloadcopy = _parsejsonpayload(_et.JSONField,_payload2);
try {
if ((_et.JSONAdditional).equals("") == false) { 
_getjsonadditionals(BA.ObjectToString(_et),_payloadcopy);
 };
 } 
       catch (Exception e276) {
			processBA.setLastException(e276);
anywheresoftware.b4a.keywords.Common.LogImpl("555378222",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 } 
       catch (Exception e278) {
			processBA.setLastException(e278);
_payloadcopy = _payload2;
anywheresoftware.b4a.keywords.Common.LogImpl("555378222",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 }else {
_payloadcopy = _payload2;
 };
// The clone handles this first message itself, so the value that caused its creation is not lost.
_processnewmessage(_topic,_payloadcopy,_clonedal);
 }else {
_payloadcopy = _payload2;
 };
 };
 }
};
{
final int step339 = 1;
final int limit339 = (int) (_commandslist.getSize()-1);
for (_k = (int) (0) ; (step339 > 0 && _k <= limit339) || (step339 < 0 && _k >= limit339); _k = ((int)(0 + _k + step339)) ) {
_eobj = (main_2._commandobj)(_commandslist.GetValueAt(_k));
// Commands without feedback have FeedbackLive cleared on every message; those with feedback keep
// the latest value for a matching topic.
if (_eobj.Feedback) { 
if (_eobj.FeedbackTopic.equals(_topic)) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
_eobj.FeedbackLive = _payloadcopy;
// While Main is running, the card is updated at once with a direct call, not a queued one.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Main","UpdateCmdCards",(Object)(_payloadcopy),(Object)(_eobj.Name));
 }else {
try {
_eobj.FeedbackLive = _payloadcopy;
 } 
       catch (Exception e305) {
			processBA.setLastException(e305);
anywheresoftware.b4a.keywords.Common.LogImpl("555378250",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
 };
 }else {
_eobj.FeedbackLive = "";
 };
 }
};
// The text is reset to the decoded payload so that a value extracted for an alert is not carried
// into the dashboards.
_payloadcopy = _payload2;
{
final int step346 = 1;
final int limit346 = (int) (_dashboardslist.getSize()-1);
for (_g = (int) (0) ; (step346 > 0 && _g <= limit346) || (step346 < 0 && _g >= limit346); _g = ((int)(0 + _g + step346)) ) {
_d = (main_2._dashboardobj)(_dashboardslist.GetValueAt(_g));
if (_d.Topic.equals(_topic)) { 
if (_d.JSON==anywheresoftware.b4a.keywords.Common.True && (_d.JSONField).equals("") == false) { 
try {
// As with alerts, MessagePack is converted from the raw bytes and plain JSON from the decoded
// text; on failure the value is left as it was before the attempt.
if (_d.MsgPack==anywheresoftware.b4a.keywords.Common.False) { 
_payloadcopy = _parsejsonpayload(_d.JSONField,_payload2);
 }else {
_s = _getjsonstringfrommsgpack(_payload);
_payloadcopy = _parsejsonpayload(_d.JSONField,_s);
 };
 } 
       catch (Exception e344) {
			processBA.setLastException(e344);
anywheresoftware.b4a.keywords.Common.LogImpl("555378291",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
// Unit conversion applies only to element types 1 and 2 and runs on the extracted value.
if (_d.DashElemType==1 || _d.DashElemType==2) { 
if (_d.UOMConvertion) { 
_payloadcopy = _applyconversion(_d.UOMConvertionName,_d.UOMPrecision,_payloadcopy);
 };
 };
// While Main runs it redraws the element; otherwise the value is kept in LiveValue and TimeStamp
// for Main to read when it resumes.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
if ((_payloadcopy).equals("") == false && _payloadcopy != null) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Main","UpdateDashElem",(Object)(_payloadcopy),(Object)(_d.Name));
 };
 }else {
 // Main is paused: keep the live value on the element
switch (BA.switchObjectToInt(_d.DashElemType,(int) (0),(int) (1),(int) (2))) {
case 0: {
// DashOnNot and DashOffNot invert the match. A value that matches neither the ON nor the OFF state
// clears the stored value and time, so nothing is shown rather than an old state.
_ison = _d.DashOnNot==anywheresoftware.b4a.keywords.Common.False ? _smartmatch(_payloadcopy,_d.ONPayload) : anywheresoftware.b4a.keywords.Common.Not(_smartmatch(_payloadcopy,_d.ONPayload));
_isoff = _d.DashOffNot==anywheresoftware.b4a.keywords.Common.False ? _smartmatch(_payloadcopy,_d.OFFPayload) : anywheresoftware.b4a.keywords.Common.Not(_smartmatch(_payloadcopy,_d.OFFPayload));
if (_ison == false && _isoff == false) { 
_d.LiveValue = "";
_d.TimeStamp = "";
 }else {
_d.LiveValue = _payloadcopy;
_d.TimeStamp = _createnow();
 };
 break; }
case 1: {
// DashAnalogType 0 accepts any text; the other analog types keep only numeric values and clear the
// element otherwise.
if (_d.DashAnalogType==0) { 
_d.LiveValue = _payloadcopy;
_d.TimeStamp = _createnow();
 }else {
if (anywheresoftware.b4a.keywords.Common.IsNumber(_payloadcopy)) { 
_d.LiveValue = _payloadcopy;
_d.TimeStamp = _createnow();
 }else {
_d.LiveValue = "";
_d.TimeStamp = "";
 };
 };
 break; }
case 2: {
if (anywheresoftware.b4a.keywords.Common.IsNumber(_payloadcopy)) { 
_d.LiveValue = _payloadcopy;
// DateTime.TimeFormat is process-wide, so this setting also affects any later DateTime.Time call
// elsewhere in the app.
DateTime.setTimeFormat("HH:mm:ss");
_d.TimeStamp = DateTime.Time(DateTime.getNow());
_psimple = new main_2._pointsimple();
_psimple.X = _d.TimeStamp;
_psimple.YData = (double)(Double.parseDouble(_d.LiveValue));
 // The graph history keeps at most GraphPoints samples
if (_d.PointHst.getSize()<_d.GraphPoints) { 
_d.PointHst.Add((Object)(_psimple));
 }else {
// When the history is full the oldest point is dropped before the new one is added; with
// GraphPoints 5 and 5 stored points, the count stays at 5.
_d.PointHst.RemoveAt((int) (0));
_d.PointHst.Add((Object)(_psimple));
 };
_d.DashGraphPoints = "";
{
final int step466 = 1;
final int limit466 = (int) (_d.PointHst.getSize()-1);
for (_i = (int) (0) ; (step466 > 0 && _i <= limit466) || (step466 < 0 && _i >= limit466); _i = ((int)(0 + _i + step466)) ) {
_pt = (main_2._pointsimple)(_d.PointHst.Get(_i));
// Each point is written as time "___" value, and points are joined with ";", for example
// "12:00:01___21.5;12:00:06___21.7".
_ttemp = _pt.X+"___"+BA.NumberToString(_pt.YData);
if (_i==0) { 
_d.DashGraphPoints = _ttemp;
 }else {
_d.DashGraphPoints = _d.DashGraphPoints+";"+_ttemp;
 };
 }
};
 }else {
_d.LiveValue = "";
_d.TimeStamp = "";
 };
 break; }
}
;
 };
 };
 }
};
// The large dashboards also start from the decoded payload, not from the last value computed for
// the standard dashboards.
_payloadcopy = _payload2;
{
final int step478 = 1;
final int limit478 = (int) (_dashboardslargelist.getSize()-1);
for (_g = (int) (0) ; (step478 > 0 && _g <= limit478) || (step478 < 0 && _g >= limit478); _g = ((int)(0 + _g + step478)) ) {
_d = (main_2._dashboardobj)(_dashboardslargelist.GetValueAt(_g));
if (_d.Topic.equals(_topic)) { 
if (_d.JSON==anywheresoftware.b4a.keywords.Common.True && (_d.JSONField).equals("") == false) { 
try {
if (_d.MsgPack==anywheresoftware.b4a.keywords.Common.False) { 
_payloadcopy = _parsejsonpayload(_d.JSONField,_payload2);
 }else {
_s = _getjsonstringfrommsgpack(_payload);
_payloadcopy = _parsejsonpayload(_d.JSONField,_s);
 };
 } 
       catch (Exception e461) {
			processBA.setLastException(e461);
anywheresoftware.b4a.keywords.Common.LogImpl("555378424",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
if ((_payloadcopy).equals("") == false && _payloadcopy != null) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,"Main","UpdateDashElemL",(Object)(_payloadcopy),(Object)(_d.Name));
 };
 }else {
switch (BA.switchObjectToInt(_d.DashElemType,(int) (0),(int) (1),(int) (2))) {
case 0: {
// Unlike the standard dashboards, the large ones accept only an exact ON or OFF payload, with no
// inversion and no unit conversion.
if ((_payloadcopy).equals(_d.ONPayload) || (_payloadcopy).equals(_d.OFFPayload)) { 
_d.LiveValue = _payloadcopy;
_d.TimeStamp = _createnow();
 }else {
_d.LiveValue = "";
_d.TimeStamp = "";
 };
 break; }
case 1: {
if (_d.DashAnalogType==0) { 
_d.LiveValue = _payloadcopy;
_d.TimeStamp = _createnow();
 }else {
if (anywheresoftware.b4a.keywords.Common.IsNumber(_payloadcopy)) { 
_d.LiveValue = _payloadcopy;
_d.TimeStamp = _createnow();
 }else {
_d.LiveValue = "";
_d.TimeStamp = "";
 };
 };
 break; }
case 2: {
if (anywheresoftware.b4a.keywords.Common.IsNumber(_payloadcopy)) { 
_d.LiveValue = _payloadcopy;
DateTime.setTimeFormat("HH:mm:ss");
_d.TimeStamp = DateTime.Time(DateTime.getNow());
_psimple = new main_2._pointsimple();
_psimple.X = _d.TimeStamp;
_psimple.YData = (double)(Double.parseDouble(_d.LiveValue));
if (_d.PointHst.getSize()<_d.GraphPoints) { 
_d.PointHst.Add((Object)(_psimple));
 }else {
_d.PointHst.RemoveAt((int) (0));
_d.PointHst.Add((Object)(_psimple));
 };
_d.DashGraphPoints = "";
{
final int step542 = 1;
final int limit542 = (int) (_d.PointHst.getSize()-1);
for (_i = (int) (0) ; (step542 > 0 && _i <= limit542) || (step542 < 0 && _i >= limit542); _i = ((int)(0 + _i + step542)) ) {
_pt = (main_2._pointsimple)(_d.PointHst.Get(_i));
_ttemp = _pt.X+"___"+BA.NumberToString(_pt.YData);
if (_i==0) { 
_d.DashGraphPoints = _ttemp;
 }else {
_d.DashGraphPoints = _d.DashGraphPoints+";"+_ttemp;
 };
 }
};
 }else {
_d.LiveValue = "";
_d.TimeStamp = "";
 };
 break; }
}
;
 };
 };
 }
};
// The method returns "" on every path that ends normally; its work is done through the shared maps
// and the sub calls.
return "";
}
}
