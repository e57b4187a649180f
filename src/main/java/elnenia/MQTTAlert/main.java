/*
 * Activity code that sets up the process on first launch and hosts the serializable record types
 * that the services and the store share. The first onCreate, seen by a null processBA, builds the
 * process-wide BA and runs every module's globals. Activity_create is then raised at once or
 * queued until the starter service exists. It loads the layout and starts mqttservice on every
 * creation. _endisalert changes an alert inside mqttservice._alertslist and writes that whole map
 * back through starter._kvs.
 */
package elnenia.MQTTAlert;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import elnenia.MQTTAlert.designerscripts.LS_mqttalert;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The Main activity: the app's start. It runs every module's process globals once, waits for the
 * starter service, loads the "mqttalert" layout and starts the MQTT service. It also declares the
 * Types the other modules keep in their maps and in the key-value store.
 */
public class main extends Activity {
/**
 * The instance that static subs such as _activity_create draw on for setContentView and
 * findViewById; it is set in onCreate and onResume.
 */
public static main mostCurrent;
/**
 * Process-wide; being null is what marks the first onCreate of the process, and once built it is
 * reused by later activity instances.
 */
public static BA processBA;
/**
 * Set before the module calls run, so even if one of them throws, a later call runs none of them
 * again.
 */
static boolean processGlobalsRun;
/**
 * Cleared back to "" by _process_globals.
 */
public static String _selectedlangstr = "";

public static Class<?> getObject() {
	return main.class;
}

/** Runs each module's _process_globals once per process, main first. */
public static void initializeProcessGlobals() {
	// A second call, for example from another module's entry point, returns at once, so globals
	// set by the first run are not reset.
	if (processGlobalsRun) return;
	processGlobalsRun = true;
	try {
		// The order is main, starter, mqttservice, then widgetreceiver.
		main._process_globals();
		starter._process_globals();
		mqttservice._process_globals();
		widgetreceiver._process_globals();
	} catch (Exception e) {
		// The calls declare Exception, so any failure is wrapped unchecked; this method itself
		// declares nothing.
		throw new RuntimeException(e);
	}
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mostCurrent = this;
	// Captured before processBA is built, so it is true only for the first activity of the
	// process; a recreated activity gets false and skips the setup below.
	final boolean firstTime = processBA == null;
	if (firstTime) {
		processBA = new BA(this, null, null, "elnenia.MQTTAlert", "elnenia.MQTTAlert.main");
		initializeProcessGlobals();
		// Done after the globals run, so the raiseEvent calls below can reach main's subs such as
		// _activity_create by name.
		processBA.loadHtSubs(main.class);
	}
	// The starter service is created first; until then Activity_Create waits in its queue.
	if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		// The starter is already up, so Activity_Create runs now, inside onCreate.
		processBA.raiseEvent(null, "activity_create", firstTime);
	} else {
		// Deferred: the runnable raises the same event later, with the firstTime captured here,
		// and then takes itself off the wait list.
		ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
			public void run() {
				processBA.raiseEvent(null, "activity_create", firstTime);
				ServiceHelper.StarterHelper.removeWaitForLayout();
			}
		});
	}
}

@Override
protected void onResume() {
	super.onResume();
	mostCurrent = this;
	// onPause sets this back to true, so BA always tracks whether this activity is in the
	// foreground.
	processBA.setActivityPaused(false);
}

@Override
protected void onPause() {
	super.onPause();
	processBA.setActivityPaused(true);
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// A newer instance may already have replaced mostCurrent; this check keeps its reference when
	// an older instance is destroyed late.
	if (mostCurrent == this) mostCurrent = null;
}

/**
 * One alert's whole configuration and runtime state; it is serializable so the map of alerts can
 * be kept under "AlertsList" in the key-value store. Numbers set by the user, such as Hyst or
 * PayLoadCompVal, are held as text.
 */
public static class _alertobj implements java.io.Serializable {
public boolean IsInitialized;
public String Name, Topic, AlertOper, AlertOper2, AlertPrefix, AlertSuffix, CmdFalsePayload, CmdTopic, CmdTruePayload, HttpURL, Hyst, JSONAdditional, JSONAdditionalLive, JSONField, JSONMapFiels, JSONMapFielsLiveURL, LiveTopic, LiveValue, MonUriRecon, MonUriReconName, MonUriTO, MonUriTOName, MsgFilterPayload, NtfyTopic, PayLoadCompVal, PayLoadCompVal2, PreviousLiveValue, ReceivedImageDir, ReceivedImageName, RemDisPayload, RemEnDisTopic, RemEnPayload, Tag, Timestamp, UOMConvertionName, Uri, UriName, IFTTTEvent;
public boolean Active, Alarm, AlertContains, AlertDelay, AlertKeepVibrating, AlertNot, AlertNotResponsive, AlertSilence, AlertSound, AlertVibrate, AutoReset, ClonedObj, Cmd, DBFilerEnable, DBSet, Disabled, EnableTimeInterval, ExternalMediaFile, HighPriority, HttpEnable, IFTTTEnable, JSONPayload, LogToDB, MasterObj, MonAlarmRecon, MonAlarmTO, MonRecnExternal, MonTOExternal, Monitor, MsgPack, NtfyEnable, NtfyOnlyAlerts, NtfyUseClientID, OnlyIfNotRetained, RemoteEnDis, ResetTimerRunning, RespectDoNoDisturb, RespectDoNoDisturbMonRecon, RespectDoNoDisturbMonTO, Ringing, SamePayloadDelayed, SoudLoop, SoudLoopMonTo, SoundComplete, StopSoundWithStatus, ToBeAcknowledged, UOMConvertion, UseAlarmChannel, Vibrating, VolumeOverride, VolumeOverrideMonRecon, VolumeOverrideMonTO, WaitingForDelay;
public int AlertDelayTime, AlertType, DBFilterNum, DBFilterSec, DBFilterType, FromHrs, FromMin, FunType, Logic, MonitorCycle, MonitorTimerIndex, MonitorTimerSetPoint, MsgFilterCompIndex, Qos, ReceivedPayloads, ResetTimerIndex, ToHrs, ToMin, UOMPrecision, VolumeLevel, VolumeLevelMonRecon, VolumeLevelMonTO;
public long ResetTime;
public double DBFilterPerc;
/**
 * Resets every field, and strings become "" rather than null, so a new alert compares and
 * concatenates without null checks.
 */
public void Initialize() {
IsInitialized = true;
Name = Topic = AlertOper = AlertOper2 = AlertPrefix = AlertSuffix = CmdFalsePayload = CmdTopic = CmdTruePayload = HttpURL = Hyst = JSONAdditional = JSONAdditionalLive = JSONField = JSONMapFiels = JSONMapFielsLiveURL = LiveTopic = LiveValue = MonUriRecon = MonUriReconName = MonUriTO = MonUriTOName = MsgFilterPayload = NtfyTopic = PayLoadCompVal = PayLoadCompVal2 = PreviousLiveValue = ReceivedImageDir = ReceivedImageName = RemDisPayload = RemEnDisTopic = RemEnPayload = Tag = Timestamp = UOMConvertionName = Uri = UriName = IFTTTEvent = "";
Active = Alarm = AlertContains = AlertDelay = AlertKeepVibrating = AlertNot = AlertNotResponsive = AlertSilence = AlertSound = AlertVibrate = AutoReset = ClonedObj = Cmd = DBFilerEnable = DBSet = Disabled = EnableTimeInterval = ExternalMediaFile = HighPriority = HttpEnable = IFTTTEnable = JSONPayload = LogToDB = MasterObj = MonAlarmRecon = MonAlarmTO = MonRecnExternal = MonTOExternal = Monitor = MsgPack = NtfyEnable = NtfyOnlyAlerts = NtfyUseClientID = OnlyIfNotRetained = RemoteEnDis = ResetTimerRunning = RespectDoNoDisturb = RespectDoNoDisturbMonRecon = RespectDoNoDisturbMonTO = Ringing = SamePayloadDelayed = SoudLoop = SoudLoopMonTo = SoundComplete = StopSoundWithStatus = ToBeAcknowledged = UOMConvertion = UseAlarmChannel = Vibrating = VolumeOverride = VolumeOverrideMonRecon = VolumeOverrideMonTO = WaitingForDelay = false;
AlertDelayTime = AlertType = DBFilterNum = DBFilterSec = DBFilterType = FromHrs = FromMin = FunType = Logic = MonitorCycle = MonitorTimerIndex = MonitorTimerSetPoint = MsgFilterCompIndex = Qos = ReceivedPayloads = ResetTimerIndex = ToHrs = ToMin = UOMPrecision = VolumeLevel = VolumeLevelMonRecon = VolumeLevelMonTO = 0;
ResetTime = 0;
DBFilterPerc = 0;
}
}
/**
 * A command's settings and last state, with the same Initialize pattern of "", false and 0.
 */
public static class _commandobj implements java.io.Serializable {
public boolean IsInitialized;
public String Name, CmdLiveValue, CmdTimeStamp, CmdTimerLastCmd, FeedbackLive, FeedbackTopic;
public boolean CmdPeriodic, Feedback;
public int CmdPeriod, CmdTimerIndex, Qos;
public void Initialize() {
IsInitialized = true;
Name = CmdLiveValue = CmdTimeStamp = CmdTimerLastCmd = FeedbackLive = FeedbackTopic = "";
CmdPeriodic = Feedback = false;
CmdPeriod = CmdTimerIndex = Qos = 0;
}
}
/**
 * A dashboard element; unlike the flat types, Initialize also creates the PointHst list, so the
 * history is usable at once.
 */
public static class _dashboardobj implements java.io.Serializable {
public boolean IsInitialized;
public String Name, Topic, DashGraphPoints, JSONField, LiveValue, OFFPayload, ONPayload, TimeStamp, UOMConvertionName;
public boolean DashOffNot, DashOnNot, JSON, MsgPack, UOMConvertion;
public int DashAnalogType, DashElemType, GraphPoints, QoS, UOMPrecision;
public List PointHst;
public void Initialize() {
IsInitialized = true;
Name = Topic = DashGraphPoints = JSONField = LiveValue = OFFPayload = ONPayload = TimeStamp = UOMConvertionName = "";
DashOffNot = DashOnNot = JSON = MsgPack = UOMConvertion = false;
DashAnalogType = DashElemType = GraphPoints = QoS = UOMPrecision = 0;
PointHst = new List();
PointHst.Initialize();
}
}
/**
 * An ID plus the list MsgTextAndTime, which Initialize creates empty.
 */
public static class _msgobj implements java.io.Serializable {
public boolean IsInitialized;
public int ID;
public List MsgTextAndTime;
public void Initialize() {
IsInitialized = true;
ID = 0;
MsgTextAndTime = new List();
MsgTextAndTime.Initialize();
}
}
/**
 * One point of text X and numeric YData, both zeroed by Initialize.
 */
public static class _pointsimple implements java.io.Serializable {
public boolean IsInitialized;
public String X;
public double YData;
public void Initialize() {
IsInitialized = true;
X = "";
YData = 0;
}
}
/**
 * Two coefficients kept in mqttservice._uommap under the name an alert gives in UOMConvertionName;
 * the tests use K 1.8 and A 32 and turn 20 into 68.
 */
public static class _uom implements java.io.Serializable {
public boolean IsInitialized;
public double K, A;
public void Initialize() {
IsInitialized = true;
K = A = 0;
}
}

/**
 * FirstTime is not read here, so the layout load and the StartService call happen on every
 * creation, including after a rotation.
 */
public static String _activity_create(boolean FirstTime) throws Exception{
// LoadLayout("mqttalert"): the layout, then its designer script. The layout holds no designer
// views of its own, so the script gets an empty view map.
mostCurrent.setContentView(R.layout.mqttalert);
LS_mqttalert.LS_general(processBA, mostCurrent.findViewById(android.R.id.content), new LayoutValues(), new HashMap<String, Object>(), new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>(), 0, 0, Common.Density);
// Starting an already running service only delivers another start, so repeated calls do not create
// a second mqttservice.
Common.StartService(processBA, mqttservice.getObject());
return "";
}
/**
 * _name must be a key of mqttservice._alertslist; the alert is changed in place, so the service's
 * evaluation sees the new state at once.
 */
public static String _endisalert(boolean _enable, String _name) throws Exception{
// The remote enable/disable payload of an alert ends here; the changed list is saved at once,
// as a new clone is.
main._alertobj _al = (main._alertobj)(mqttservice._alertslist.Get((Object)(_name)));
// The flag is the inverse of the payload: _enable true gives Disabled false.
_al.Disabled = Common.Not(_enable);
// The store keeps the list as one value, so the whole map is written back, not just the changed
// alert.
starter._kvs._put("AlertsList", (Object)(mqttservice._alertslist.getObject()));
return "";
}
/**
 * Called once by initializeProcessGlobals, before any activity code, to reset the module's only
 * global.
 */
public static String _process_globals() throws Exception{
_selectedlangstr = "";
return "";
}
}
