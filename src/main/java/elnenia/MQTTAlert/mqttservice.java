/*
 * Runs an Android service that keeps all MQTT alert state in static fields, so the lifecycle
 * callbacks, timer ticks and client callbacks in one process all share the same maps, lists and
 * flags. Android lifecycle calls are forwarded as runtime events (service_create, service_start,
 * service_timeout, service_destroy) through the shared processBA. Helper subs create per-command
 * and per-alert timers and record each timer's list position on its object. Incoming client events
 * go through _callback_event, which filters retained messages before handing them on, while the
 * condition helpers decide whether an alert's live value meets its compare value.
 */
package elnenia.MQTTAlert;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.RingtoneManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * All fields are static, so state outlives a single service instance and is only reset by code
 * that writes it; the instance fields below are per-instance module references.
 * Android service class; mostCurrent and processBA give the static methods below their service
 * instance and runtime context.
 */
public class mqttservice extends Service {
/**
 * Alert name to the one-line summary of every currently raised alert. A raise adds or replaces
 * the entry, a reset removes it, and the notification text is rebuilt by reading the values
 * from the highest index down to 0. It is initialized lazily the first time an alert is
 * raised.
 */
public static Map _activealertslist;
/**
 * Alert name to the latest "topic,value,timestamp" line of a message alert (AlertType 2); a
 * new message for the same alert overwrites the previous line. The map is initialized lazily
 * when the first message arrives.
 */
public static Map _activemesslist;
public static List _alertlistidlist;
public static List _alertorderlist;
/**
 * Alert name to its main._alertobj; clones are added here under "name_index" keys.
 * ProcessNewMessage re-reads an alert from here after its delay, and finds the sounding or
 * vibrating alert through the stored key, so keys must equal the alert's Name field.
 */
public static Map _alertslist;
public static boolean _autoconnect;
public static boolean _autostart;
/**
 * Host that the reachability ping targets; an address containing "mqtt.dioty.co" makes the
 * connection tick ping "dioty.co" instead.
 */
public static String _brokeraddr = "";
public static String _brokerclientid = "";
/**
 * Copied into the MQTTBrokerConnectionName column of every row written to the Alerts table.
 */
public static String _brokerconnectionname = "";
public static boolean _brokerdisconnectalarm;
/**
 * False loads the sound from the ringtone content directory, true loads it from a file under
 * starter._soundpath.
 */
public static boolean _brokerdisconnectext;
/**
 * Name of the disconnection sound; an empty value means no sound is played.
 */
public static String _brokerdisconnecturi = "";
public static Timer _brokerpingtimer;
public static String _brokerport = "";
/**
 * Rewritten in place to lowercase by the connect sub, so it keeps that form for later runs.
 */
public static String _brokerprotocol = "";
public static String _brokerpw = "";
public static boolean _brokerreconnectalarm;
public static boolean _brokerreconnectext;
public static String _brokerreconnecturi = "";
public static String _brokeruser = "";
public static boolean _brokerwakelock;
public static boolean _cleansession;
public static JavaObject _client;
/**
 * Periodic command timers; a command's CmdTimerIndex is its timer's position here.
 * Timers are addressed purely by list position, so the index passed to _startcmdtimer or
 * _stopcmdtimer must match the order in which timers were added.
 */
public static List _cmdtimers;
public static List _commandorderlist;
public static Map _commandslist;
public static List _commandslistidlist;
public static CanvasWrapper.BitmapWrapper _connectedpic;
/**
 * True while the broker is considered reachable; the ping routine plays its alarm only while it is
 * still true, and it drives the icon choice in _updatenotification2.
 */
public static boolean _connectedstatus;
/**
 * True only during a connect attempt. While it is set, further calls to the connect sub end
 * immediately.
 */
public static boolean _connectingtobroker;
/**
 * Connection timeout setting; a value of 0 or less disables the give-up check on failure, and on
 * success it is copied into _usedconnectiontimeout.
 */
public static int _connectiontimeout;
/**
 * Its interval doubles as a mode flag: 10000 ms or more (set after 60 failed reconnects, and by
 * the connection tick's back-off) makes the status notification pick the disconnected icon.
 */
public static Timer _connectiontimer;
/**
 * Counts connection-timer ticks while disconnected. It rises by one per tick up to 65000 and
 * then wraps to 0, and the give-up path resets it to 0. It also sets the interval: ticks up to
 * 5 use 1 s, ticks 10 and 30 switch to 10 s, and tick 60 switches to 60 s.
 */
public static int _currenttimeouttimervalue;
/**
 * Volume of stream 3 read just before it is overridden, kept so it can be put back later;
 * _currentvolumealarm does the same for stream 4.
 * 0 means nothing was saved, so the reset tick restores nothing.
 */
public static int _currentvolume;
/**
 * Saved alarm-stream volume, with the same rule as _currentvolume: 0 means there is nothing to
 * restore.
 */
public static int _currentvolumealarm;
/**
 * Counts ticks seen while the starter reports no data connection. It wraps from 65000 back to
 * 20, which is the count that sets the 10 s interval.
 * Reset to 0 on each successful connection.
 */
public static int _cycleswithnodata;
public static List _dashboardorderlargelist;
public static List _dashboardorderlist;
public static Map _dashboardslargelist;
public static Map _dashboardslist;
/**
 * Alert name to a list of payloads queued while that alert waits out its AlertDelayTime. A
 * delayed handler appends its payload before sleeping, and after waking reads and removes the
 * first entry, so entries are taken in arrival order. The map is initialized on first use.
 */
public static Map _delayedalerts;
public static CanvasWrapper.BitmapWrapper _disconnectedpic;
public static int _disconnectticks;
public static CanvasWrapper.BitmapWrapper _eventpic;
public static boolean _fullscreennotification;
public static CanvasWrapper.BitmapWrapper _imgpic;
public static boolean _keepalive;
/**
 * Used only when keepalive is on and the value is in the range 1 to 65534.
 */
public static int _keepalivetime;
public static Phone.PhoneWakeState _lock;
/**
 * Set by a manual connect request; with _connectiontimeout it enables the give-up test, and it
 * is cleared once connected or on give-up.
 */
public static boolean _manualconnect;
/**
 * Per-alert row limit for the Alerts table: when an insert pushes an alert's row count above
 * it, one row, the one with the lowest numeric Id for that alert, is deleted.
 */
public static int _maxrecords;
/** ntfy server and IFTTT Maker webhook address and key, settings that runs and tests point at this machine. */
public static String _ntfyserver = "";
public static String _iftttserver = "";
public static String _iftttkey = "";
/**
 * Keyed by topic with main._msgobj values; grouped notifications read their accumulated
 * lines and notification ID from here.
 */
public static Map _messageslist;
/**
 * Monitor timers, addressed by each alert's MonitorTimerIndex, that are stopped and restarted
 * when a monitored alert receives a message.
 * An alert's MonitorTimerIndex is the position of its timer in this list, so entries must keep
 * their order for the lookup in _monitortimer_tick to match.
 */
public static List _monitortimers;
/**
 * One player shared by every alert, re-initialized on each sound request, so a new alert
 * replaces whatever it was set up for before.
 */
public static MediaPlayerWrapper _mp;
public static MediaPlayerWrapper _mp2;
/**
 * Shared MQTT client; each publish checks getConnected first and starts a reconnect when it is
 * false.
 * Client shared by the ping routine; a failed Publish2 on it is what marks the broker as lost.
 */
public static MqttAsyncClientWrapper _mqtt;
/**
 * Cleared together with _connectedstatus whenever the ping routine finds the broker unreachable.
 */
public static boolean _mqttclientconnected;
/**
 * Running notification count, also the base for the ids stored in _msgnotificationsissued.
 * Count of message notifications shown. The "delete action" branch decrements it but never below
 * zero.
 */
public static int _msgnotifications;
/**
 * Holds one id per notification issued, each equal to the counter value at that moment plus 5.
 * Ids of the message notifications shown; Service_Destroy cancels each of them.
 */
public static List _msgnotificationsissued;
public static CanvasWrapper.BitmapWrapper _msgpic;
/**
 * Set to true each time an active-alert line or a message line is stored; ProcessNewMessage
 * never sets it back to false, _callback_event does at every event.
 */
public static boolean _newalertormessage;
public static boolean _nopw;
public static boolean _nosecurity;
public static NotificationWrapper _notification1;
public static NotificationWrapper _notification2;
/**
 * One-shot in practice: its tick handler disables it before doing any work.
 */
public static Timer _notificationchecktimer;
/**
 * Number of raised alerts. In ProcessNewMessage a raise of an alert that was not yet Active
 * adds one, and a reset subtracts one but never goes below zero. A reset that brings it to zero
 * cancels the notifications instead of reposting the list.
 * Together with _msgnotifications, any positive value selects the "_not" variants of the connected
 * icons.
 * Only when it reaches exactly 0 are notifications 0, 1 and 2 cancelled.
 */
public static int _numberofnotifications;
public static boolean _persistentservice;
/**
 * Result of the last ping. It is true only when the shell call succeeded, stderr was empty and
 * stdout did not report 100% packet loss.
 */
public static boolean _pingok;
/**
 * Broker ping period in milliseconds; if it is 0 when the ping timer is first set up, 5000 is
 * written back here and used.
 */
public static int _pingtime;
/**
 * When true, the connection tick skips the ping and the connect attempt and only increments
 * _retrytoconnect.
 */
public static boolean _reconnectnoping;
public static Timer _reconnectsoundstoptimer;
/**
 * Reset timers; an alert's ResetTimerIndex is its timer's position here, and the tick finds the
 * alert by the fired timer's index.
 */
public static List _resettimers;
public static Map _retainedmessagesreceived;
/**
 * Count of immediate reconnect attempts since the last switch to slow mode; values 0 to 59 trigger
 * a direct reconnect, 60 resets it to 0.
 * Counter compared with twice the used timeout on failure; it is reset to 0 when an attempt is
 * given up or a connection succeeds.
 * When this is above zero, Service_Start returns right after raising the foreground
 * notification.
 */
public static int _retrytoconnect;
/**
 * Set once the service variables are loaded; it goes back to false when loading throws, so the
 * next create tries again.
 */
public static boolean _servicevarinitialized;
/**
 * Key of the alert whose sound is playing; _silencemp looks the alert up by this key, so it
 * must name an entry in _alertslist.
 * An empty string means none, and the silence and reset steps test for that.
 */
public static String _soundingalertkey = "";
public static boolean _stoptryingtoconnect;
/**
 * True only while the subscribe loops of the success path run.
 */
public static boolean _subscribing;
public static List _triggerslist;
public static Map _uommap;
/**
 * Holds the timeout chosen for the current attempt: either 10 or the configured
 * connectiontimeout.
 * Half the number of ticks allowed before giving up: retries stop once
 * _currenttimeouttimervalue exceeds twice this value, so 30 ends on tick 61.
 */
public static int _usedconnectiontimeout;
/**
 * Alert key of the alert that started the looping vibration, set only when continuous
 * vibration is requested.
 * An empty string means none.
 */
public static String _vibratingalertkey = "";
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of the service
     * is alive.
     * Service instance through which the static code reaches _starter and _dbutils for settings,
     * texts, the DND state and the database connection.
     */
    static mqttservice mostCurrent;
	/**
	 * Built once per process on the first onCreate and reused by every later instance.
	 * Process-level BA passed to Sleep, CallSubDelayed, StartService and IsPaused, and used to
	 * record and read the last exception caught by the resumable subs.
	 */
	public static BA processBA;
    private ServiceHelper _service;
public Common __c = null;
public main _main = null;
public starter _starter = null;
public dbutils _dbutils = null;
public widgetreceiver _widgetreceiver = null;

/**
 * Returns the class object so other modules can refer to this service type.
 */
public static Class<?> getObject() {
		return mqttservice.class;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs main's process globals and
        // loads the sub table that handleStart later looks up by name.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "elnenia.MQTTAlert", "elnenia.MQTTAlert.mqttservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The globals are initialised by reflection; any failure is rethrown unchecked so
                // the service never continues with uninitialised globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Each instance gets its own ServiceHelper, and processBA.service is pointed at the
        // current instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "elnenia.MQTTAlert.mqttservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise it is
        // raised later by the queued runnable in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (mqttservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

        @Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is forwarded with zero flags and startId, so both paths share
		// one handler.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When the helper returns false, the start is queued with addWaitForLayout; that runnable
		// unpauses, raises service_create and then service_start, so on this path create always
		// precedes start.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
        public void run() {
            handleStart(intent);
        }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (mqttservice) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
    	processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY means Android does not recreate the service after killing it unless a
        // new start request arrives.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (mqttservice) Start **");
    	// If no service_start sub exists nothing is raised; if it declares a parameter it receives
    	// the start intent wrapped as an IntentWrapper.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    @Override
	public void onTimeout(int startId) {
        BA.LogInfo("** Service (mqttservice) Timeout **");
        // startId is passed to the handler inside a map under the key "StartId".
        Map m = new Map();
        m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }
    
	@Override
	public void onDestroy() {
        // service_destroy is raised before processBA.service and mostCurrent are cleared, so the
        // handler still runs while both point at this instance.
        super.onDestroy();
		BA.LogInfo("** Service (mqttservice) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * A negative period means no timer and leaves CmdTimerIndex unchanged. The period is in seconds,
 * e.g. 5 becomes a 5000 ms interval. Every command timer raises the same "CmdTimer" event, so the
 * stored index (size minus one after adding, 0 for the first) is what ties a timer back to its
 * command.
 */
public static String  _addandstartcmdtimer(main._commandobj cmd) throws Exception{
Timer cmdtimer = null;
if (cmd.CmdPeriod<0) { 
if (true) return "";};
cmdtimer = new Timer();
cmdtimer.Initialize(processBA,"CmdTimer",(long) (cmd.CmdPeriod*1000));
if (_cmdtimers.IsInitialized()==Common.False) { 
_cmdtimers.Initialize();};
_cmdtimers.Add((Object)(cmdtimer));
cmd.CmdTimerIndex = (int) (_cmdtimers.getSize()-1);
// only periodic commands start their timer right away
if (cmd.CmdPeriodic) { 
cmdtimer.setEnabled(Common.True);};
return "";
}
/**
 * Works like the command timer helper: a negative set point skips creation, the seconds value is
 * scaled by 1000, all timers share the "MonitorTimer" event, and MonitorTimerIndex records the
 * list position. The timer only starts when alert.Monitor is set.
 */
public static String  _addandstartmonitortimer(main._alertobj alert) throws Exception{
Timer monitortimer = null;
if (alert.MonitorTimerSetPoint<0) { 
if (true) return "";};
monitortimer = new Timer();
monitortimer.Initialize(processBA,"MonitorTimer",(long) (alert.MonitorTimerSetPoint*1000));
if (_monitortimers.IsInitialized()==Common.False) { 
_monitortimers.Initialize();};
_monitortimers.Add((Object)(monitortimer));
alert.MonitorTimerIndex = (int) (_monitortimers.getSize()-1);
if (alert.Monitor) { 
monitortimer.setEnabled(Common.True);};
return "";
}
/**
 * Converts a numeric payload with the unit's K and A, rounds to dec decimals and formats with no
 * minimum integer digits. Example: K 1.8, A 32, value "20", dec 1 gives 20*1.8+32 = 68, formatted
 * as "68". Any exception is logged and the original string is returned.
 */
public static String  _applyconversion(String uom,int dec,String curvalue) throws Exception{
main._uom uom_map_obj = null;
try {
uom_map_obj = new main._uom();
// values that are not numeric or have no known unit are passed through unchanged
if (Common.IsNumber(curvalue)==Common.False || (uom).equals("") || _uommap.ContainsKey((Object)(uom))==Common.False) { 
if (true) return curvalue;
 };
uom_map_obj = (main._uom)(_uommap.Get((Object)(uom)));
// linear conversion: value * K + A, without grouping separators so that the result stays a number
if (true) return Common.NumberFormat(Common.Round2((Double.parseDouble(curvalue)*uom_map_obj.K+uom_map_obj.A),dec),(int) (0),dec).replace(",","");
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
Common.LogImpl("555640077",BA.ObjectToString(Common.LastException(processBA)),0);
if (true) return curvalue;
 };
return "";
}
/**
 * Each tick creates a fresh resumable sub and resumes it at once; the connectionLost path also
 * calls this directly to act without waiting for the timer.
 */
public static void  _brokerpingtimer_tick() throws Exception{
ResumableSub_BrokerPingTimer_tick rsub = new ResumableSub_BrokerPingTimer_tick(null);
rsub.resume(processBA, null);
}
/**
 * Matching is exact or by substring depending on AlertContains, and empty entries never match.
 * Example: cond ["on","off"], live "on" gives true; an empty array gives false.
 */
public static boolean  _calcboolresetcond(main._alertobj alert,String[] cond,String live) throws Exception{
int i = 0;
int index7;
int groupLen7;
// true as soon as one non-empty condition matches the live value
if (alert.AlertContains==Common.False) { 
groupLen7 = cond.length-1;
index7 = 0;
while (index7 <= groupLen7) {
i = index7;
if ((cond[i]).equals(live) && (cond[i]).equals("") == false) { 
if (true) return Common.True;};
index7 = ((int)(0 + index7 + 1));
}
;
 }else {
groupLen7 = cond.length-1;
index7 = 0;
while (index7 <= groupLen7) {
i = index7;
if (live.contains(cond[i]) && (cond[i]).equals("") == false) { 
if (true) return Common.True;};
index7 = ((int)(0 + index7 + 1));
}
;
 };
if (true) return Common.False;
return false;
}
/**
 * Inverse of _calcboolresetcond for negated alerts. Example: cond ["on","off"], live "idle" gives
 * true, live "off" gives false; an empty array gives true.
 */
public static boolean  _calcboolresetcond2(main._alertobj alert,String[] cond,String live) throws Exception{
int i = 0;
int index7;
int groupLen7;
// false as soon as one non-empty condition matches the live value
if (alert.AlertContains==Common.False) { 
groupLen7 = cond.length-1;
index7 = 0;
while (index7 <= groupLen7) {
i = index7;
if ((cond[i]).equals(live) && (cond[i]).equals("") == false) { 
if (true) return Common.False;};
index7 = ((int)(0 + index7 + 1));
}
;
 }else {
groupLen7 = cond.length-1;
index7 = 0;
while (index7 <= groupLen7) {
i = index7;
if (live.contains(cond[i]) && (cond[i]).equals("") == false) { 
if (true) return Common.False;};
index7 = ((int)(0 + index7 + 1));
}
;
 };
if (true) return Common.True;
return false;
}
/**
 * Returns ts2 minus ts1 in whole seconds, negative when ts2 is earlier. The date and time formats
 * are process-wide, so the caller's formats are saved and restored around parsing. Example: same
 * date, times 10:00:00 and 10:01:30 give 90000 ms, divided by 1000 to 90. A parse failure also
 * returns 0, the same value as equal timestamps.
 */
public static long  _calculatesecondsdiff(String ts1,String ts2) throws Exception{
long l1 = 0L;
long l2 = 0L;
String _oldformat = "";
String _oldtimeformat = "";
try {
_oldformat = DateTime.getDateFormat();
_oldtimeformat = DateTime.getTimeFormat();
// timestamps look like "dd/MM/yyyy HH:mm:ss"
DateTime.setDateFormat("dd/MM/yyyy");
DateTime.setTimeFormat("HH:mm:ss");
// Characters 0 to 9 are the date, and everything from index 11 on is the time.
l1 = DateTime.DateTimeParse(ts1.substring((int) (0),(int) (10)),ts1.substring((int) (11)));
l2 = DateTime.DateTimeParse(ts2.substring((int) (0),(int) (10)),ts2.substring((int) (11)));
DateTime.setDateFormat(_oldformat);
DateTime.setTimeFormat(_oldtimeformat);
 } 
       catch (Exception e21) {
			processBA.setLastException(e21);
// put the previous formats back after a failed parse
if (_oldtimeformat.equals("") == false) {
DateTime.setDateFormat(_oldformat);
DateTime.setTimeFormat(_oldtimeformat);
}
Common.LogImpl("555574549","Error parsing timestamps: "+BA.ObjectToString(Common.LastException(processBA)),0);
if (true) return (long) (0);
 };
if (true) return (long) ((l2-l1)/(double)1000);
return 0L;
}
/**
 * Dispatches client events by name; deliveryComplete and unknown names do nothing, and the result
 * is always null. The new-alert flag is cleared at the start of every event.
 */
public static Object  _callback_event(String mEvent,Object[] args) throws Exception{
String topic = "";
JavaObject msg = null;
boolean retain = false;
byte[] payload = null;
_newalertormessage = Common.False;
switch (BA.switchObjectToInt(mEvent,"messageArrived","connectionLost","deliveryComplete")) {
case 0: {
topic = BA.ObjectToString(args[(int) (0)]);
// The raw message is wrapped in a JavaObject so its payload and retained flag can be read by
// method name.
msg = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[(int) (1)]);
payload = (byte[])(msg.RunMethod("getPayload",(Object[])(Common.Null)));
retain = BA.ObjectToBoolean(msg.RunMethod("isRetained",(Object[])(Common.Null)));
// a retained message is processed only the first time its topic is seen
if (retain && _retainedmessagesreceived.IsInitialized()) {
if (_retainedmessagesreceived.ContainsKey((Object)(topic))) { 
if (true) return Common.Null;}
else {
_retainedmessagesreceived.Put((Object)(topic),(Object)(payload));
 }};
// Non-retained messages and first-seen retained ones both go on, with the retain flag passed
// along.
_messagearrived2(topic,payload,retain);
 break; }
case 1: {
Common.LogImpl("558458135","Connection lost",0);
Common.LogImpl("558458140","mqtt event manager:"+BA.ObjectToString(_connectedstatus),0);
// While the connection is marked as up, Main flashes the icon only if it is not paused, and the
// ping check runs at once; otherwise a fresh connection attempt starts.
if (_connectedstatus) { 
if (Common.IsPaused(processBA,"Main")==Common.False) { 
Common.CallSubDelayed2(processBA,(Object)("Main"),"FlashIgmConnect",(Object)(Common.False));};
_brokerpingtimer_tick();
 }else {
_connect2mqttbroker();
 };
 break; }
}
;
if (true) return Common.Null;
return null;
}
/**
 * Gets the vibrator system service through the context by reflection and cancels any running
 * vibration.
 */
public static String  _cancelvibration() throws Exception{
Reflection res = null;
res = new Reflection();
res.Target = (Object)(res.GetContext(processBA));
res.Target = res.RunMethod2("getSystemService","vibrator",BA.ObjectToString("java.lang.String"));
res.RunMethod("cancel");
return "";
}
/**
 * True when the live value no longer meets the compare value. Example: compare "ON", live "OFF"
 * gives true without AlertContains; with AlertContains, live "ON_1" gives false.
 */
public static boolean  _checkboolresetcond(main._alertobj alert,String live) throws Exception{
if (alert.AlertContains==Common.False) { 
if (true) return Common.Not(live.equals(alert.PayLoadCompVal));
 }else {
if (true) return Common.Not(live.contains(alert.PayLoadCompVal));
 };
return false;
}
/**
 * Opposite of _checkboolresetcond: true only when the live value equals, or with AlertContains
 * contains, the compare value.
 */
public static boolean  _checkboolresetcond2(main._alertobj alert,String live) throws Exception{
if (alert.AlertContains==Common.False) { 
if (live.equals(alert.PayLoadCompVal)) { 
if (true) return Common.True;
 };
 }else {
if (live.contains(alert.PayLoadCompVal)) { 
if (true) return Common.True;
 };
 };
return false;
}
/**
 * Combines AlertNot and AlertContains into four cases, each either testing one compare value or a
 * ';' list. Example: compare "open;closed" and live "open" gives true, or false when AlertNot is
 * set. Without ';', cond stays empty and the live value is tested directly.
 */
public static boolean  _checkprecondmet(main._alertobj alert) throws Exception{
String live = "";
String[] cond = null;
live = alert.LiveValue;
cond = new String[(int) (0)];
Arrays.fill(cond,"");
// a ';' in the compare value turns it into a list of alternatives
if (alert.PayLoadCompVal.indexOf(";")!=-1) { 
cond = Regex.Split(";",alert.PayLoadCompVal);};
// AlertNot inverts the test: with a list, the negated helper is true only when no entry matches.
if (alert.AlertNot==Common.False) { 
if (alert.AlertContains==Common.False) { 
if (cond.length==0) { 
boolean _met = (live.equals(alert.PayLoadCompVal));
if (_met) { 
alert.PreviousLiveValue = alert.LiveValue;};
if (true) return (_met);
 }else {
if (true) return _calcboolresetcond(alert,cond,live);
 };
 }else {
if (cond.length==0) { 
boolean _met = (live.contains(alert.PayLoadCompVal));
if (_met) { 
alert.PreviousLiveValue = alert.LiveValue;};
if (true) return (_met);
 }else {
if (true) return _calcboolresetcond(alert,cond,live);
 };
 };
 }else {
if (alert.AlertContains==Common.False) { 
if (cond.length==0) { 
boolean _met = (Common.Not(live.equals(alert.PayLoadCompVal)));
if (_met) { 
alert.PreviousLiveValue = alert.LiveValue;};
if (true) return (_met);
 }else {
if (true) return _calcboolresetcond2(alert,cond,live);
 };
 }else {
if (cond.length==0) { 
boolean _met = (Common.Not(live.contains(alert.PayLoadCompVal)));
if (_met) { 
alert.PreviousLiveValue = alert.LiveValue;};
if (true) return (_met);
 }else {
if (true) return _calcboolresetcond2(alert,cond,live);
 };
 };
 };
return false;
}
public static main._alertobj  _clonealert(main._alertobj _master,String _topic,String _clonekey) throws Exception{
main._alertobj _clone = null;
Timer _resettimer = null;
_clone = new main._alertobj();
// every configuration field is copied from the master
for (java.lang.reflect.Field _f : main._alertobj.class.getFields()) {
_f.set(_clone,_f.get(_master));
}
_clone.Name = _clonekey;
_clone.Topic = _topic;
_clone.MasterObj = anywheresoftware.b4a.keywords.Common.False;
_clone.ClonedObj = anywheresoftware.b4a.keywords.Common.True;
// Masters own no timers, so a monitored or auto-reset clone gets timers of its own.
if (_clone.Monitor) { 
_addandstartmonitortimer(_clone);
 };
if (_clone.AutoReset) { 
_resettimer = new Timer();
_resettimer.Initialize(processBA,"ResetTimer",_clone.ResetTime);
if (_resettimers.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_resettimers.Initialize();};
_resettimers.Add((Object)(_resettimer));
_clone.ResetTimerIndex = (int) (_resettimers.getSize()-1);
 };
return _clone;
}
public static void  _connect2mqttbroker() throws Exception{
ResumableSub_Connect2MQTTBroker rsub = new ResumableSub_Connect2MQTTBroker(null);
rsub.resume(processBA, null);
}
public static void  _connectiontimer_tick() throws Exception{
ResumableSub_ConnectionTimer_Tick rsub = new ResumableSub_ConnectionTimer_Tick(null);
rsub.resume(processBA, null);
}
public static Object  _createfileprovideruri(String _dir,String _filename) throws Exception{
android.net.Uri _uri = null;
_uri = androidx.core.content.FileProvider.getUriForFile(BA.applicationContext,"elnenia.MQTTAlert.provider",new java.io.File(_dir,_filename));
// the notification sound is played by the system UI, which must be able to read it
BA.applicationContext.grantUriPermission("com.android.systemui",_uri,android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
return _uri;
}
// MQTT topic filter to an anchored regex: "+" is one level, "#" the rest (its parent included), other text is literal.
public static String  _creatematch(String _filter) throws Exception{
String[] _levels = null;
String _p = "";
int _i = 0;
_levels = _filter.split("/",-1);
for (_i = 0; _i < _levels.length; _i++) {
if (_levels[_i].equals("#")) { 
_p = _p+(_i==0 ? ".*" : "(/.*)?");
break;
 };
if (_i>0) { 
_p = _p+"/";};
_p = _p+(_levels[_i].equals("+") ? "[^/]*" : java.util.regex.Pattern.quote(_levels[_i]));
}
return "^"+_p+"$";
}
// "dd/MM/yyyy HH:mm:ss", formatted here so that the process-wide DateTime formats stay as they are.
public static String  _createnow() throws Exception{
return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss",java.util.Locale.US).format(new java.util.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
}
// FunType N keeps the N-th number found in the payload (1 = first, "temp=21.5C" gives "21.5"); with fewer numbers the payload is kept.
public static String  _extractstring(main._alertobj _alert,String _payload) throws Exception{
java.util.regex.Matcher _m = null;
int _found = 0;
_m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(_payload);
while (_m.find()) {
_found = (int) (_found+1);
if (_found==_alert.FunType) { 
return _m.group();};
}
return _payload;
}
public static String  _getfreeindex(String _mastername) throws Exception{
int _n = 0;
_n = (int) (1);
while (_alertslist.ContainsKey((Object)(_mastername+"_"+BA.NumberToString(_n)))) {
_n = (int) (_n+1);
}
return BA.NumberToString(_n);
}
// JSONAdditional is a ";"-list of JSON fields (JSONField syntax); the result reads "field: value, field: value".
public static String  _getjsonadditionals(String _spec,String _json) throws Exception{
String _res = "";
for (String _field : anywheresoftware.b4a.keywords.Common.Regex.Split(";",_spec)) {
_field = _field.trim();
if ((_field).equals("") == false) { 
if ((_res).equals("") == false) { 
_res = _res+", ";};
_res = _res+_field+": "+_parsejsonpayload(_field,_json);
 };
}
return _res;
}
// JSONMapFiels is a ";"-list of "param=JSON field" pairs, each added to the URL's query with its URL-encoded value.
public static String  _getjsonmappedfields(String _mapfields,String _json,String _url) throws Exception{
String _res = "";
String[] _pair = null;
_res = _url;
for (String _item : anywheresoftware.b4a.keywords.Common.Regex.Split(";",_mapfields)) {
_pair = _item.split("=",2);
if (_pair.length==2) { 
_res = _res+(_res.contains("?") ? "&" : "?")+_pair[0].trim()+"="+_urlencode(_parsejsonpayload(_pair[1].trim(),_json));
 };
}
return _res;
}
public static String  _getjsonstringfrommsgpack(byte[] _payload) throws Exception{
de.torviro.MessageBufferUnpackerwrapper _unpacker = null;
_unpacker = new de.torviro.MessageBufferUnpackerwrapper();
_unpacker.Initialize(_payload);
return _unpacker.unpackValue();
}
// _activealertslist keeps insertion order, so its last key is the alert added most recently.
public static String  _getnewestalert() throws Exception{
String _newest = "";
if (_activealertslist.IsInitialized()) { 
for (Object _key : _activealertslist.getObject().keySet()) {
_newest = BA.ObjectToString(_key);
}
 };
return _newest;
}
public static boolean  _handlemessageslist(String _topic,String _text) throws Exception{
main._msgobj _mo = null;
boolean _isnew = false;
if (_messageslist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_messageslist.Initialize();};
if (_messageslist.ContainsKey((Object)(_topic))) { 
_mo = (main._msgobj)(_messageslist.Get((Object)(_topic)));
 }else {
// a new topic takes the id that _managenotificationscounters records next
_mo = new main._msgobj();
_mo.Initialize();
_mo.ID = (int) (_msgnotifications+5);
_messageslist.Put((Object)(_topic),(Object)(_mo));
_isnew = anywheresoftware.b4a.keywords.Common.True;
 };
_mo.MsgTextAndTime.Add((Object)(_text+","+_setdateformat(_createnow(),starter._dateformat)));
return _isnew;
}
// MsgFilterCompIndex 1 equals, 2 not equals, 3 contains, 4 does not contain: a message notifies only when its comparison holds.
public static boolean  _handlemsgfiltering(int _compindex,String _livevalue,String _filterpayload) throws Exception{
switch (_compindex) {
case 1:
return !_livevalue.equals(_filterpayload);
case 2:
return _livevalue.equals(_filterpayload);
case 3:
return !_livevalue.contains(_filterpayload);
case 4:
return _livevalue.contains(_filterpayload);
default:
return anywheresoftware.b4a.keywords.Common.False;
}
}
public static String  _ifttthandling(main._alertobj _calert) throws Exception{
httpjob _job = null;
org.json.JSONObject _values = null;
try {
if (_calert.IFTTTEnable) { 
_values = new org.json.JSONObject();
_values.put("value1",_calert.Name);
_values.put("value2",_calert.LiveValue);
_values.put("value3",_calert.Topic);
_job = new httpjob();
_job._initialize(processBA,"ifttt",getObject());
_job._setheader("Content-Type","application/json");
_job._poststring(_iftttserver+"/trigger/"+_calert.IFTTTEvent+"/with/key/"+_iftttkey,_values.toString());
 };
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("561000012",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/*
 * Holds the MQTT broker settings and the alert, command and dashboard collections in static fields
 * that the rest of the app shares, and fills them from the starter's key-value store.
 * _initializeservicevar has to run first: it initializes every collection, reads the connection
 * settings with defaults, and restores saved maps. The other helpers read those fields. Some test
 * one alert's live value against one or two thresholds, check a daily time window or a rule
 * pattern, or look for a duplicate topic in _alertslist. The rest log an alert event to an SQLite
 * table capped per alert name, and count notifications before calling _updatenotification2.
 */

/**
 * Loads the settings in a fixed order: it opens the store, initializes every collection, then
 * reads each setting with its default, then restores saved maps over the fresh ones. Any exception
 * is logged and leaves _servicevarinitialized false; fields assigned before the failure keep their
 * new values.
 */
public static String  _initializeservicevar() throws Exception{
try {
if (mostCurrent._starter._kvs /*keyvaluestore*/ .IsInitialized()== anywheresoftware.b4a.keywords.Common.False) { 
// Opens the store under the name "MQTTConffig" in internal storage, only if it is not already
// open.
mostCurrent._starter._kvs /*keyvaluestore*/ ._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"MQTTConffig");};
// Every collection is initialized here so that those with no saved data are empty but usable; the
// restored maps below replace these instances. While a client is connected the four maps, which are
// not restored then, keep their alerts, commands and dashboards.
if (_mqttclientconnected==anywheresoftware.b4a.keywords.Common.False) { 
_alertslist.Initialize();
_commandslist.Initialize();
_dashboardslist.Initialize();
_dashboardslargelist.Initialize();};
_alertorderlist.Initialize();
_commandorderlist.Initialize();
_dashboardorderlist.Initialize();
_dashboardorderlargelist.Initialize();
_retainedmessagesreceived.Initialize();
_msgnotificationsissued.Initialize();
_delayedalerts.Initialize();
_brokerconnectionname = BA.ObjectToString(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("ConnectionName"));
_brokeraddr = BA.ObjectToString(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("Address")).trim();
_brokerport = BA.ObjectToString(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("Port"));
try {
// A stored value equal to Integer 0 selects TCP; any other value selects SSL.
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("Protocol").equals((Object)(0))) { 
_brokerprotocol = "TCP";}
else {
_brokerprotocol = "SSL";};
 } 
       catch (Exception e23) {
			processBA.setLastException(e23);
// a missing or unreadable protocol falls back to TCP
_brokerprotocol = "TCP";
 };
// Missing flags default to false rather than failing.
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("CleanSession")) { 
_cleansession = BA.ObjectToBoolean(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("CleanSession"));}
else {
_cleansession = false;};
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("NoSecurity")) { 
_nosecurity = BA.ObjectToBoolean(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("NoSecurity"));}
else {
_nosecurity = false;};
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("NoPw")) { 
_nopw = BA.ObjectToBoolean(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("NoPw"));}
else {
_nopw = false;};
// Always forced on, whatever the store holds.
_persistentservice = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("AutoStart")) { 
_autostart = BA.ObjectToBoolean(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("AutoStart"));}
else {
_autostart = false;};
_brokeruser = BA.ObjectToString(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("User"));
// The password is read through the store's encrypted getter.
_brokerpw = BA.ObjectToString(mostCurrent._starter._kvs /*keyvaluestore*/ ._getencrypted /*Object*/ ("Password","KVS_PASSWORD_PLACEHOLDER"));
if (_nosecurity) { 
_brokeruser = "";
_brokerpw = "";};
if (_nopw) { 
_brokerpw = "";};
_brokerclientid = BA.ObjectToString(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("ClientID"));
_connectiontimeout = (int) (BA.ObjectToNumber(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("Timeout")));
// stored in seconds, kept in milliseconds
_pingtime = (int) (BA.ObjectToNumber(mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("Ping"))*1000);
// For example, a stored Ping of 3 gives 3000 ms, while 0 gives the 5000 ms default.
if (_pingtime==0) { 
_pingtime = (int) (5000);};
_manualconnect = anywheresoftware.b4a.keywords.Common.False;
// saved lists are restored only while no client connection is active
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("AlertsList") && _mqttclientconnected==anywheresoftware.b4a.keywords.Common.False) { 
// The stored value must be a java.util.Map; otherwise the cast throws and the outer handler marks
// initialization as failed.
_alertslist = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("AlertsList")));
};
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("CommandsList") && _mqttclientconnected==anywheresoftware.b4a.keywords.Common.False) { 
_commandslist = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("CommandsList")));
};
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("DashboardsList") && _mqttclientconnected==anywheresoftware.b4a.keywords.Common.False) { 
_dashboardslist = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("DashboardsList")));
};
if (mostCurrent._starter._kvs /*keyvaluestore*/ ._containskey /*boolean*/ ("DashboardsLargeList") && _mqttclientconnected==anywheresoftware.b4a.keywords.Common.False) { 
_dashboardslargelist = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) (mostCurrent._starter._kvs /*keyvaluestore*/ ._get /*Object*/ ("DashboardsLargeList")));
};
_servicevarinitialized = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e63) {
			processBA.setLastException(e63);
anywheresoftware.b4a.keywords.Common.LogImpl("558392691",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_servicevarinitialized = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Heuristic check rather than a parse: the trimmed text must start with { or [, end with } or ],
 * and in between hold only JSON punctuation, digits, spaces, the letters used by true, false, null
 * and exponents, or quoted strings. The untrimmed length must also exceed 2, so "{}" and "[]"
 * return false. A null value throws.
 */
public static boolean  _is_json(String _value) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[{\\[]{1}([,:{}\\[\\]0-9.\\-+Eaeflnr-u \\n\\r\\t]|\".*?\")+[}\\]]{1}",_value.trim()) && _value.length()>2) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Returns false at once when LiveValue is not numeric. The "=" operator compares the strings
 * exactly, so "5" and "5.0" differ, while the other operators parse both sides as doubles. A
 * non-numeric threshold therefore throws NumberFormatException to the caller, and an unknown
 * operator leaves the condition false.
 */
public static boolean  _isanalogconditionmet(main._alertobj _ao) throws Exception{
boolean _met1 = false;
boolean _met2 = false;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_ao.LiveValue)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_met1 = false;
_met2 = false;
switch (BA.switchObjectToInt(_ao.AlertOper,"=",">",">=","<","<=")) {
case 0: {
if (_ao.LiveValue.equals(_ao.PayLoadCompVal)) { 
_met1 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met1 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 1: {
if (Double.parseDouble(_ao.LiveValue)>Double.parseDouble(_ao.PayLoadCompVal)) { 
_met1 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met1 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 2: {
if (Double.parseDouble(_ao.LiveValue)>=Double.parseDouble(_ao.PayLoadCompVal)) { 
_met1 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met1 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 3: {
if (Double.parseDouble(_ao.LiveValue)<Double.parseDouble(_ao.PayLoadCompVal)) { 
_met1 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met1 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 4: {
if (Double.parseDouble(_ao.LiveValue)<=Double.parseDouble(_ao.PayLoadCompVal)) { 
_met1 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met1 = anywheresoftware.b4a.keywords.Common.False;};
break; }
}
;
// a second condition applies only when a second value and a logic operator (1 = and, 2 = or) are set
if (_ao.PayLoadCompVal2.equals("")==anywheresoftware.b4a.keywords.Common.False && _ao.Logic>0) { 
switch (BA.switchObjectToInt(_ao.AlertOper2,"=",">",">=","<","<=")) {
case 0: {
if (_ao.LiveValue.equals(_ao.PayLoadCompVal2)) { 
_met2 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met2 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 1: {
if (Double.parseDouble(_ao.LiveValue)>Double.parseDouble(_ao.PayLoadCompVal2)) { 
_met2 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met2 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 2: {
if (Double.parseDouble(_ao.LiveValue)>=Double.parseDouble(_ao.PayLoadCompVal2)) { 
_met2 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met2 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 3: {
if (Double.parseDouble(_ao.LiveValue)<Double.parseDouble(_ao.PayLoadCompVal2)) { 
_met2 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met2 = anywheresoftware.b4a.keywords.Common.False;};
break; }
case 4: {
if (Double.parseDouble(_ao.LiveValue)<=Double.parseDouble(_ao.PayLoadCompVal2)) { 
_met2 = anywheresoftware.b4a.keywords.Common.True;}
else {
_met2 = anywheresoftware.b4a.keywords.Common.False;};
break; }
}
;
// Example: LiveValue 25 with "> 20" and "< 30" returns true under Logic 1; LiveValue 35 returns
// false under Logic 1 but true under Logic 2. Any other Logic value falls through to return _met1.
switch (_ao.Logic) {
case 1: {
if (_met1 && _met2) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;}
else {
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 break; }
case 2: {
if (_met1 || _met2) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;}
else {
if (true) return anywheresoftware.b4a.keywords.Common.False;};
 break; }
}
;
 }else {
if (true) return _met1;
 };
return _met1;
}
/**
 * Compares minutes since midnight, with the start inclusive and the end exclusive. Example
 * 22:00–06:00: start 1320 and end 360 take the wrap branch, so 23:30 (1410) returns true and 12:00
 * (720) returns false. Equal start and end also take the wrap branch, which is true at every
 * minute.
 */
public static boolean  _isnowintimerange(int _starthour,int _startminute,int _endhour,int _endminute) throws Exception{
int _nowminutes = 0;
int _starttotalminutes = 0;
int _endtotalminutes = 0;
_nowminutes = (int) (anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow())*60+anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_starttotalminutes = (int) (_starthour*60+_startminute);
_endtotalminutes = (int) (_endhour*60+_endminute);
if (_starttotalminutes<_endtotalminutes) { 
if (true) return _nowminutes>=_starttotalminutes && _nowminutes<_endtotalminutes;
 }else {
// the range wraps past midnight
if (true) return _nowminutes>=_starttotalminutes || _nowminutes<_endtotalminutes;
 };
return false;
}
/**
 * Builds a pattern from the rule via _creatematch and returns true if it is found anywhere in the
 * value, because Find is used and not a full match. Any exception, such as an invalid pattern,
 * yields false.
 */
public static boolean  _isrulemet2(String _rule,String _value) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matc = null;
_matc = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
try {
_matc = anywheresoftware.b4a.keywords.Common.Regex.Matcher(_creatematch(_rule),_value);
if (_matc.Find()) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * Matches only non-master alerts whose topic is exactly equal and whose AlertType is the same. On
 * an empty map the limit is -1, so the loop is skipped and the result is false.
 */
public static boolean  _istopicalreadypresent2(String _value,int _alerttype) throws Exception{
main._alertobj _al = null;
int _i = 0;
_al = new main._alertobj();
{
final int step59 = 1;
final int limit59 = (int) (_alertslist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit59 ;_i = _i + step59 ) {
_al = (main._alertobj)(_alertslist.GetValueAt(_i));
if (_al.MasterObj==anywheresoftware.b4a.keywords.Common.False) { 
if (_al.Topic.equals(_value)) { 
if (_al.AlertType==_alerttype) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
 };
 };
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * Works in two phases. First it opens the database if needed and derives the next id; a failure
 * there logs and returns without inserting. Then it builds one row, inserts it through
 * _dbutils._insertmaps and trims old rows for the same alert name. Insert errors are logged, not
 * thrown.
 */
public static String  _logpayloadtodb(main._alertobj _al,String _timestamp) throws Exception{
int _id = 0;
String _maxid = null;
anywheresoftware.b4a.objects.collections.List _lst = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
double _recordscount = 0;
_lst = new anywheresoftware.b4a.objects.collections.List();
_m = new anywheresoftware.b4a.objects.collections.Map();
try {
if (mostCurrent._starter._sql1 /*anywheresoftware.b4a.sql.SQL*/ .IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql1 /*anywheresoftware.b4a.sql.SQL*/ .Initialize(mostCurrent._starter._dbpath /*String*/ ,"MQTTAlert.db",anywheresoftware.b4a.keywords.Common.True);
 };
// the new id follows the highest stored id; an empty table yields no number
_maxid = mostCurrent._starter._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecQuerySingleResult("SELECT MAX(CAST(Id AS INTEGER)) FROM Alerts");
// The query yields null, or the text "null", for an empty table, so the first id becomes 1.
if (_maxid!=null && !_maxid.equals("null")) { 
_id = Bit.ParseInt(BA.ObjectToString(_maxid),10);}
else {
_id = (int) (0);};
} 
       catch (Exception e33) {
			processBA.setLastException(e33);
anywheresoftware.b4a.keywords.Common.LogImpl("559310102","DB Init Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) return "";
 };
try {
_id = (int) (_id+1);
_lst.Initialize();
_m.Initialize();
_m.Put((Object)("Id"),(Object)(_id));
_m.Put((Object)("MQTTBrokerConnectionName"),(Object)(_brokerconnectionname));
_m.Put((Object)("AlertName"),(Object)(_al.Name));
_m.Put((Object)("Type"),(Object)(_al.AlertType));
// Alerts that are not monitored store the passed timestamp as their payload. Monitored alerts
// store the live value, or Active "-1" with the timestamp when they are not responsive.
if (_al.Monitor==anywheresoftware.b4a.keywords.Common.False) { 
_m.Put((Object)("Active"),(Object)(_al.Active));
_m.Put((Object)("PayloadVal"),(Object)(_timestamp));
 }else {
if (_al.AlertNotResponsive==anywheresoftware.b4a.keywords.Common.False) { 
_m.Put((Object)("Active"),(Object)(_al.Active));
_m.Put((Object)("PayloadVal"),(Object)(_al.LiveValue));
 }else {
// not responsive
_m.Put((Object)("Active"),(Object)("-1"));
_m.Put((Object)("PayloadVal"),(Object)(_timestamp));
 };
 };
// Type 2 alerts store the topic twice, as "topic(topic)".
if (_al.AlertType!=2) { 
_m.Put((Object)("Topic"),(Object)(_al.Topic));}
else {
_m.Put((Object)("Topic"),(Object)(_al.Topic+"("+_al.Topic+")"));};
// This column comes from _createnow, separate from the _timestamp argument stored in PayloadVal.
_m.Put((Object)("Timestamp"),(Object)(_createnow()));
_lst.Add(_m.getObject());
mostCurrent._dbutils._insertmaps /*String*/ (processBA,mostCurrent._starter._sql1 /*anywheresoftware.b4a.sql.SQL*/ ,"Alerts",_lst);
_recordscount = 0;
// Counts this alert's rows after the insert. Only the single lowest-Id row is deleted per call, so
// a table over the cap shrinks by one row per insert. Example with _maxrecords 100: a count of 101
// drops the oldest row, leaving 100.
_recordscount = (int)(Double.parseDouble(mostCurrent._starter._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecQuerySingleResult2("SELECT count(*) FROM Alerts WHERE AlertName = ?",new String[]{_al.Name})));
// keep at most maxrecords rows per alert by dropping the oldest one
if (_recordscount>_maxrecords) { 
mostCurrent._starter._sql1 /*anywheresoftware.b4a.sql.SQL*/ .ExecNonQuery2("DELETE FROM Alerts WHERE Id = (SELECT Id FROM Alerts WHERE AlertName = ? ORDER BY CAST(Id AS INTEGER) ASC LIMIT 1)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_al.Name)}));
 };
} 
       catch (Exception e41) {
			processBA.setLastException(e41);
anywheresoftware.b4a.keywords.Common.LogImpl("559310157","Insert Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/**
 * When grouping by topic is off, every call records a new id. When it is on, only calls flagged as
 * new do. The first recorded id is 5, the next 6, and so on. The notification update runs on every
 * call either way.
 */
public static String  _managenotificationscounters(boolean _isnewnotification) throws Exception{
if (mostCurrent._starter._groupmessagesbytopic /*boolean*/ ==anywheresoftware.b4a.keywords.Common.False) { 
_msgnotificationsissued.Add((Object)(_msgnotifications+5));
_msgnotifications = (int) (_msgnotifications+1);
 }else {
if (_isnewnotification) { 
_msgnotificationsissued.Add((Object)(_msgnotifications+5));
_msgnotifications = (int) (_msgnotifications+1);
 };
 };
_updatenotification2(mostCurrent._starter._getmsg /*String*/ ("UpdateNotification1"));
return "";
}
/*
 * Dispatches each incoming MQTT message, given as topic, raw bytes and retained flag, to the
 * alert, command and dashboard definitions held in shared static maps. Alerts are checked first:
 * remote enable/disable requests, monitor recovery notices with timer restarts, JSON or
 * MessagePack field extraction, and cloning of master alerts for new matching topics. Command
 * feedback topics then receive the extracted value. Both dashboard maps receive a value
 * re-extracted from the decoded text. Each value is either pushed to the Main activity through
 * delayed or direct sub calls or, while Main is paused, stored on the element for later display.
 */

	// Routes an incoming message to the matching alerts, command feedbacks and dashboard elements.
	public static String _messagearrived2(String _topic, final byte[] _payload, final boolean _retain) throws Exception{
String _payload2 = "";
String _payloadcopy = "";
String _message = "";
String _jsonstring = "";
String _liveurl = "";
String _t = "";
String _s = "";
String _ttemp = "";
int _i = 0;
int _j = 0;
int _k = 0;
int _g = 0;
boolean _ison = false;
boolean _isoff = false;
main._alertobj _et = null;
main._alertobj _soundingalert = null;
main._alertobj _clonedal = null;
main._commandobj _eobj = null;
main._dashboardobj _d = null;
main._pointsimple _psimple = null;
main._pointsimple _pt = null;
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
_et = (main._alertobj)(_alertslist.GetValueAt(_i));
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
if (true) continue;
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
_soundingalert = (main._alertobj)(_alertslist.Get(_soundingalertkey));
_soundingalert.Ringing = anywheresoftware.b4a.keywords.Common.False;
// The player is stopped only when starter._getdnd() returns 1, or returns 2 and the sounding alert
// has RespectDoNoDisturb set.
if (starter._getdnd()==1 || (starter._getdnd()==2 && _soundingalert.RespectDoNoDisturb==anywheresoftware.b4a.keywords.Common.True)) { 
if (_mp.IsPlaying()==anywheresoftware.b4a.keywords.Common.True) { 
_mp.Stop();
if (_soundingalert.VolumeOverride || _soundingalert.VolumeOverrideMonTO || _soundingalert.VolumeOverrideMonRecon) { 
 // 3 = music stream, 4 = alarm stream
if (_currentvolume!=0 && _soundingalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.False) { 
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
 };
if (_currentvolumealarm!=0 && _soundingalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.True) { 
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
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
_liveurl = _getjsonmappedfields(_et.JSONMapFiels,_payload2,_et.HttpURL);
if ((_liveurl).equals("") == false) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,"Main")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"Main","UpdateWebPage",(Object)(_liveurl));
_et.JSONMapFielsLiveURL = _liveurl;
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
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,main.getObject(),"AddCard",(Object)(_clonedal));
 };
// A monitored clone starts its own timer immediately.
if (_clonedal.Monitor) { 
_tmp = (Timer)(_monitortimers.Get(_clonedal.MonitorTimerIndex));
_tmp.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (_clonedal.JSONPayload==anywheresoftware.b4a.keywords.Common.True && (_clonedal.JSONField).equals("") == false) { 
try {
_jsonstring = (_clonedal.MsgPack ? _getjsonstringfrommsgpack(_payload) : _payload2);
_payloadcopy = _parsejsonpayload(_et.JSONField,_jsonstring);
try {
if ((_et.JSONAdditional).equals("") == false) { 
_clonedal.JSONAdditionalLive = _getjsonadditionals(_clonedal.JSONAdditional,_jsonstring);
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
_eobj = (main._commandobj)(_commandslist.GetValueAt(_k));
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
{
final int step346 = 1;
final int limit346 = (int) (_dashboardslist.getSize()-1);
for (_g = (int) (0) ; (step346 > 0 && _g <= limit346) || (step346 < 0 && _g >= limit346); _g = ((int)(0 + _g + step346)) ) {
_d = (main._dashboardobj)(_dashboardslist.GetValueAt(_g));
if (_d.Topic.equals(_topic)) { 
// Each element starts from the decoded payload, so that a value extracted or converted for an
// alert or an earlier element is not carried into it.
_payloadcopy = _payload2;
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
_psimple = new main._pointsimple();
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
_pt = (main._pointsimple)(_d.PointHst.Get(_i));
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
{
final int step478 = 1;
final int limit478 = (int) (_dashboardslargelist.getSize()-1);
for (_g = (int) (0) ; (step478 > 0 && _g <= limit478) || (step478 < 0 && _g >= limit478); _g = ((int)(0 + _g + step478)) ) {
_d = (main._dashboardobj)(_dashboardslargelist.GetValueAt(_g));
if (_d.Topic.equals(_topic)) { 
// The large dashboards also start each element from the decoded payload.
_payloadcopy = _payload2;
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
_psimple = new main._pointsimple();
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
_pt = (main._pointsimple)(_d.PointHst.Get(_i));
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
/*
 * Tracks the alert state of a background service that watches MQTT topics, and reacts to timer,
 * media-player and connection events. Each timer in _monitortimers fires _monitortimer_tick, which
 * finds the alert owning that timer, marks it not responding, records it in _activealertslist,
 * stops any sound still playing and raises a notification. _soundingalertkey names the alert whose
 * sound is playing. When playback ends, _mp_complete uses it either to restore the stored volumes
 * and refresh Main and the widget, or to replay a looping sound. _ntfyhandling builds a message
 * text and a topic and passes them to _posttontfy.
 */
	
public static String _monitortimer_tick() throws Exception{
main._alertobj _curralert = null;
main._alertobj _soundingalert = null;
anywheresoftware.b4a.objects.Timer _curtimer = null;
int _tmrindex = 0;
boolean _foundone = false;
String _nottext = "";
int _i = 0;
_curralert = new main._alertobj();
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
_curralert = (main._alertobj)(_alertslist.GetValueAt(_i));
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
_soundingalert = new main._alertobj();
_soundingalert = (main._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
_soundingalert.Ringing = anywheresoftware.b4a.keywords.Common.False;
// This is the same do-not-disturb test _mp_complete uses before playing, so the player is only
// stopped under conditions where it could have been started.
if (mostCurrent._starter._getdnd()==1 || (mostCurrent._starter._getdnd()==2 && _soundingalert.RespectDoNoDisturb==anywheresoftware.b4a.keywords.Common.True)) { 
if (_mp.IsPlaying()) { 
_mp.Stop();
if (_soundingalert.VolumeOverride==anywheresoftware.b4a.keywords.Common.True || _soundingalert.VolumeOverrideMonTO==anywheresoftware.b4a.keywords.Common.True || _soundingalert.VolumeOverrideMonRecon==anywheresoftware.b4a.keywords.Common.True) { 
// stream 3 is music, stream 4 is alarm
if (_currentvolume!=0 && _soundingalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.False) { 
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
 };
if (_currentvolumealarm!=0 && _soundingalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.True) { 
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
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
main._alertobj _currentalert = null;
RingtoneManagerWrapper _rm = null;
String _uri = "";
int _currmaxvolume = 0;
int _currvolperc = 0;
int _newvolume = 0;
JavaObject _mpjo = null;
JavaObject _mediaplayer = null;
_currentalert = new main._alertobj();
try {
// When the tracked key no longer matches an alert, completion is ignored.
if (_alertslist.ContainsKey((Object)(_soundingalertkey))) { 
_currentalert = (main._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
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
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
 };
if (_currentvolumealarm!=0 && _currentalert.UseAlarmChannel==anywheresoftware.b4a.keywords.Common.True) { 
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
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
_currmaxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_MUSIC);
// The stored volume is applied first, then the percentage, for example a maximum of 15 at level 60
// gives 15*60/100 = 9, while level 33 gives 4.95, truncated to 4.
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,(int) ((_currmaxvolume*_currvolperc)/(double)100),anywheresoftware.b4a.keywords.Common.False);
 }else {
_currmaxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_ALARM);
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
_newvolume = (int) ((_currmaxvolume*_currvolperc)/(double)100);
// route the underlying MediaPlayer to the alarm stream
_mpjo = new JavaObject();
// Wrapping _mp in a JavaObject exposes its internal "mp" field, the Android MediaPlayer, whose
// setAudioStreamType(4) routes output to the alarm stream.
_mpjo = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(_mpjo,_mp));
_mediaplayer = _mpjo.GetFieldJO("mp");
_mediaplayer.RunMethod("setAudioStreamType",new Object[]{(Object)(android.media.AudioManager.STREAM_ALARM)});
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_newvolume,anywheresoftware.b4a.keywords.Common.False);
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
_currmaxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_MUSIC);
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,(int) ((_currmaxvolume*_currvolperc)/(double)100),anywheresoftware.b4a.keywords.Common.False);
 }else {
_currmaxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_ALARM);
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,anywheresoftware.b4a.keywords.Common.False);
_currvolperc = _currentalert.VolumeLevel;
_newvolume = (int) ((_currmaxvolume*_currvolperc)/(double)100);
_mpjo = new JavaObject();
_mpjo = (JavaObject)(AbsObjectWrapper.ConvertToWrapper(_mpjo,_mp));
_mediaplayer = _mpjo.GetFieldJO("mp");
_mediaplayer.RunMethod("setAudioStreamType",new Object[]{(Object)(android.media.AudioManager.STREAM_ALARM)});
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_newvolume,anywheresoftware.b4a.keywords.Common.False);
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
public static String  _ntfyhandling(main._alertobj _calert,String _msg) throws Exception{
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
// A JSONField path such as "t.v" walks nested objects; a numeric step such as "list.0" indexes an array.
public static String  _parsejsonpayload(String _field,String _json) throws Exception{
Object _node = null;
_node = new org.json.JSONTokener(_json).nextValue();
for (String _step : _field.split("\\.")) {
if (_node instanceof org.json.JSONArray) { 
_node = ((org.json.JSONArray) _node).get(Integer.parseInt(_step));
 }else {
_node = ((org.json.JSONObject) _node).get(_step);
 };
}
return String.valueOf(_node);
}
public static String  _posttontfy(String _message,boolean _highpriority,String _topic) throws Exception{
httpjob _job = null;
_job = new httpjob();
_job._initialize(processBA,"ntfy",getObject());
if (_highpriority) { 
_job._setheader("Priority","high");};
_job._poststring(_ntfyserver+"/"+_topic,_message);
return "";
}
/**
 * Objects are created but not initialized: the code tests IsInitialized() before first use.
 */
public static String  _process_globals() throws Exception{
_activealertslist = new Map();
_activemesslist = new Map();
_alertlistidlist = new List();
_alertorderlist = new List();
_alertslist = new Map();
_autoconnect = false;
_autostart = false;
_brokeraddr = "";
_brokerclientid = "";
_brokerconnectionname = "";
_brokerdisconnectalarm = false;
_brokerdisconnectext = false;
_brokerdisconnecturi = "";
_brokerpingtimer = new Timer();
_brokerport = "";
_brokerprotocol = "";
_brokerpw = "";
_brokerreconnectalarm = false;
_brokerreconnectext = false;
_brokerreconnecturi = "";
_brokeruser = "";
_brokerwakelock = false;
_cleansession = false;
_client = new JavaObject();
_cmdtimers = new List();
_commandorderlist = new List();
_commandslist = new Map();
_commandslistidlist = new List();
_connectedpic = new CanvasWrapper.BitmapWrapper();
_connectedstatus = false;
_connectingtobroker = false;
_connectiontimeout = 0;
_connectiontimer = new Timer();
_currenttimeouttimervalue = 0;
_currentvolume = 0;
_currentvolumealarm = 0;
_cycleswithnodata = 0;
_dashboardorderlargelist = new List();
_dashboardorderlist = new List();
_dashboardslargelist = new Map();
_dashboardslist = new Map();
_delayedalerts = new Map();
_disconnectedpic = new CanvasWrapper.BitmapWrapper();
_disconnectticks = 0;
_eventpic = new CanvasWrapper.BitmapWrapper();
_fullscreennotification = false;
_imgpic = new CanvasWrapper.BitmapWrapper();
_keepalive = false;
_keepalivetime = 0;
_lock = new Phone.PhoneWakeState();
_manualconnect = false;
// no present code loads this setting; with 0 each insert would delete the row it just wrote
_maxrecords = 1000;
_messageslist = new Map();
_monitortimers = new List();
_ntfyserver = "https://ntfy.sh";
_iftttserver = "https://maker.ifttt.com";
_iftttkey = "";
_mp = new MediaPlayerWrapper();
_mp2 = new MediaPlayerWrapper();
_mqtt = new MqttAsyncClientWrapper();
_mqttclientconnected = false;
_msgnotifications = 0;
_msgnotificationsissued = new List();
_msgpic = new CanvasWrapper.BitmapWrapper();
_newalertormessage = false;
_nopw = false;
_nosecurity = false;
_notification1 = new NotificationWrapper();
_notification2 = new NotificationWrapper();
_notificationchecktimer = new Timer();
_numberofnotifications = 0;
_persistentservice = false;
_pingok = false;
_pingtime = 0;
_reconnectnoping = false;
_reconnectsoundstoptimer = new Timer();
_resettimers = new List();
_retainedmessagesreceived = new Map();
_retrytoconnect = 0;
_servicevarinitialized = false;
_soundingalertkey = "";
_stoptryingtoconnect = false;
_subscribing = false;
_triggerslist = new List();
_uommap = new Map();
_usedconnectiontimeout = 0;
_vibratingalertkey = "";
return "";
}
public static void  _processnewmessage(String _topic,String _payload,main._alertobj _alertobjpar) throws Exception{
ResumableSub_ProcessNewMessage rsub = new ResumableSub_ProcessNewMessage(null,_topic,_payload,_alertobjpar);
rsub.resume(processBA, null);
}
// Image alert: the bytes are saved under starter._mqttimagespath, notified with the image and logged like a message.
public static String  _processnewmessage2(String _topic,byte[] _payload,main._alertobj _alert) throws Exception{
String _filename = "";
boolean _isnewtopic = false;
if (_alert.Disabled) { 
return "";};
try {
_filename = _alert.Name+"_"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".jpg";
java.nio.file.Files.write(new java.io.File(starter._mqttimagespath,_filename).toPath(),_payload);
_alert.ReceivedImageDir = starter._mqttimagespath;
_alert.ReceivedImageName = _filename;
_alert.PreviousLiveValue = _alert.LiveValue;
_alert.LiveValue = _filename;
_alert.Timestamp = _createnow();
_alert.LiveTopic = _topic;
if (_alert.Alarm) { 
if ((_soundingalertkey).equals("") == false) { 
try {
_silencemp();
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("561000017",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
 };
_alert.Ringing = anywheresoftware.b4a.keywords.Common.True;
_alert.SoundComplete = anywheresoftware.b4a.keywords.Common.False;
_soundingalertkey = _alert.Name;
 };
if (_alert.EnableTimeInterval==anywheresoftware.b4a.keywords.Common.False || _isnowintimerange(_alert.FromHrs,_alert.FromMin,_alert.ToHrs,_alert.ToMin)) { 
_isnewtopic = _handlemessageslist(_topic,_filename);
_simple_notification3(_alert.AlertSound,_alert.AlertVibrate,_alert.AlertSilence,_alert.Alarm,_alert.Uri,_topic+":"+_filename,_alert.Name,_alert.HighPriority,_alert.Name,_alert.Tag,_alert.UriName,_alert.VolumeOverride,_alert.VolumeLevel,_alert.ReceivedImageDir,_alert.ReceivedImageName,_alert.RespectDoNoDisturb,_alert.AlertKeepVibrating,_alert.UseAlarmChannel,(int) (3),_alert.Topic,_filename,starter._groupmessagesbytopic);
_managenotificationscounters(_isnewtopic);
 };
// the same rules as ProcessNewMessage decide whether a row is written
if (_alert.LogToDB==anywheresoftware.b4a.keywords.Common.False && _alert.DBSet) { 
return "";};
if (_alert.ReceivedPayloads<100000) { 
_alert.ReceivedPayloads = (int) (_alert.ReceivedPayloads+1);}
else {
_alert.ReceivedPayloads = (int) (0);};
if (_writedbfilter(_alert,_alert.Timestamp)) { 
_logpayloadtodb(_alert,_alert.LiveValue);};
 } 
       catch (Exception e40) {
			processBA.setLastException(e40);
anywheresoftware.b4a.keywords.Common.LogImpl("561000040",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/*
 * Runs the Android service that keeps the app's MQTT connection and the alert and command state it
 * drives. Static fields hold the client, the alert, command and message maps, counters, timers and
 * icons, and every handler reads and writes them directly. Service_Create prepares the maps, icons
 * and timers before connecting, and Service_Destroy closes the client and resets that state. The
 * publish methods send data when connected and otherwise start a reconnect. Timer ticks clear
 * expired alerts, stop sounds and vibration, and send the alerts' reset commands, and changes
 * reach the Main activity and the widget through delayed sub calls.
 */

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
main._alertobj _a = null;
int _i = 0;
_a = new main._alertobj();
{
final int step3 = 1;
final int limit3 = (int) (_alertslist.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_a = (main._alertobj)(_alertslist.GetValueAt(_i));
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
main._commandobj _c = null;
int _i = 0;
_c = new main._commandobj();
{
final int step2 = 1;
final int limit2 = (int) (_commandslist.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
_c = (main._commandobj)(_commandslist.GetValueAt(_i));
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
main._alertobj _a = null;
main._alertobj _a2 = null;
int _i = 0;
String _st = "";
String[] _cmdtopic = null;
String[] _cmdpayload = null;
int _j = 0;
String _ttopic = "";
String _tpayload = "";
_t = new Timer();
_a = new main._alertobj();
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
_a = (main._alertobj)(_alertslist.GetValueAt(_i));
if (_a.AutoReset && _resetindex==_a.ResetTimerIndex) { 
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
_a2 = new main._alertobj();
_a2 = (main._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
 // 1 = total do-not-disturb, 2 = only for alerts that respect it
if (mostCurrent._starter._getdnd()==1) { 
_mp.Stop();
 }else if(mostCurrent._starter._getdnd()==2 && _a2.RespectDoNoDisturb) { 
_mp.Stop();
 };
// The volume is restored only if one of the sounding alert's override flags was set, and only on
// the stream that alert used.
if (_a2.VolumeOverride==Common.True || _a2.VolumeOverrideMonTO==Common.True || _a2.VolumeOverrideMonRecon==Common.True) { 
 // restore the volume captured before the override (3 = music stream, 4 = alarm stream)
if (_currentvolume!=0 && _a2.UseAlarmChannel==Common.False) { 
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,Common.False);
 };
if (_currentvolumealarm!=0 && _a2.UseAlarmChannel==Common.True) { 
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,Common.False);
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
_a2 = new main._alertobj();
_a2 = (main._alertobj)(_alertslist.Get((Object)(_vibratingalertkey)));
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
main._commandobj _c = null;
int _i = 0;
Timer _t = null;
_c = new main._commandobj();
_cmdtimers.Initialize();
_cmdtimers.Clear();
if (_commandslist.IsInitialized()==Common.False) { 
_commandslist.Initialize();};
{
final int step4 = 1;
final int limit4 = (int) (_commandslist.getSize()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4))  ) {
_c = (main._commandobj)(_commandslist.GetValueAt(_i));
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
/*
 * Keeps the shared static state for MQTT alerts: the alert maps, the monitor and auto-reset timer
 * lists, one media player, one notification and the volumes saved before an override. The timer
 * builders walk _alertslist and write each new timer's list position back into its alert object,
 * so an alert's index is only valid until the list is rebuilt. _simple_notification2 posts
 * notification 2 with a channel and buttons chosen from the sound, vibrate and priority flags. It
 * then plays a ringtone or custom sound when do-not-disturb permits, saving the prior stream
 * volume for _silencemp to restore.
 */

/**
 * Rewrites a "d/m/y h:m:s" timestamp. With monthfirst the date is reordered to m/d/y; 12-hour mode
 * turns "d/m/y 13:05:09" into "m/d/y 1:05:09 pm", and _onlyshowtimefornot drops the date.
 */
public static String _setdateformat(String currenttime,boolean monthfirst) throws Exception{
String _apm = "am";
int _hr = 12;
// Split on a space, then on "/", and any malformed part (missing piece, non-numeric hour) lands in
// the catch, which returns the input unchanged.
if (monthfirst && !currenttime.equals("")) {
	try {
		String[] _temp = Regex.Split(" ", currenttime);
		String _dateofalert = _temp[0];
		String _timeofalert = _temp[1];
		String[] _dateparts = Regex.Split("/", _dateofalert);
		String _d = _dateparts[0];
		String _m = _dateparts[1];
		String _y = _dateparts[2];
		if (mostCurrent._starter._use12hrs) {
			String[] _timeparts = Regex.Split(":", _timeofalert);
			int _hrs = (int) Double.parseDouble(_timeparts[0]);
			// Hour mapping: 0 stays 12 am, 1 to 11 keep am, 12 becomes 12 pm, and 13 to 23
			// subtract 12 and become pm.
			if (_hrs < 12) {
				// midnight stays 12 am
				if (_hrs != 0) {
					_hr = _hrs;
				}
			} else if (_hrs > 12) {
				_hr = _hrs - 12;
				_apm = "pm";
			} else {
				_apm = "pm";
				_hr = _hrs;
			}
			// NumberFormat pads to at least two digits but parsing back to int drops the padding,
			// so hour "01" prints as 1.
			int _hrformatted = (int) Double.parseDouble(Common.NumberFormat(_hr, 2, 0));
			if (!mostCurrent._starter._onlyshowtimefornot) {
				return _m + "/" + _d + "/" + _y + " " + BA.NumberToString(_hrformatted) + ":" + _timeparts[1] + ":" + _timeparts[2]
						+ " " + _apm;
			}
			return BA.NumberToString(_hrformatted) + ":" + _timeparts[1] + ":" + _timeparts[2] + " " + _apm;
		}
		if (!mostCurrent._starter._onlyshowtimefornot) {
			return _m + "/" + _d + "/" + _y + " " + _timeofalert;
		}
		return _timeofalert;
	} catch (Exception e) {
		processBA.setLastException(e);
		return currenttime;
	}
}
// The non-monthfirst path keeps the date in its given order and has no catch, so a bad hour throws to
// the caller.
if (!currenttime.equals("")) {
	if (mostCurrent._starter._use12hrs) {
		String[] _temp = Regex.Split(" ", currenttime);
		String _dateofalert = _temp[0];
		// With no space the whole string is taken as the time.
		String _timeofalert = _temp.length > 1 ? _temp[1] : currenttime;
		String[] _timeparts = Regex.Split(":", _timeofalert);
		int _hrs = (int) Double.parseDouble(_timeparts[0]);
		if (_hrs < 12) {
			// midnight stays 12 am
			if (_hrs != 0) {
				_hr = _hrs;
			}
		} else {
			if (_hrs > 12) {
				_hr = _hrs - 12;
			} else {
				_hr = _hrs;
			}
			_apm = "pm";
		}
		int _hrformatted = (int) Double.parseDouble(Common.NumberFormat(_hr, 2, 0));
		if (!mostCurrent._starter._onlyshowtimefornot) {
			return _dateofalert + " " + BA.NumberToString(_hrformatted) + ":" + _timeparts[1] + ":" + _timeparts[2] + " " + _apm;
		}
		return BA.NumberToString(_hrformatted) + ":" + _timeparts[1] + ":" + _timeparts[2] + " " + _apm;
	}
	// In 24-hour mode the time text is left as given; only the date is stripped when
	// _onlyshowtimefornot is set.
	if (mostCurrent._starter._onlyshowtimefornot) {
		String[] _temp = Regex.Split(" ", currenttime);
		String _dateofalert = _temp[0];
		if (_temp.length > 1) {
			currenttime = _temp[1];
		}
	}
}
// Empty input, or the 24-hour path, returns the (possibly date-stripped) string.
return currenttime;
}
/**
 * Changes the interval of the monitor timer at _timerindex, which is the MonitorTimerIndex stored
 * by _setmonitortimers; for example 30 becomes 30000 ms. A bad index is logged, not thrown.
 */
public static String _setmonitorsetpoint(int _setpoint,int _timerindex) throws Exception{
try {
	// set point is in seconds
	((Timer) _monitortimers.Get(_timerindex)).setInterval(_setpoint * 1000);
} catch (Exception e) {
	processBA.setLastException(e);
	Common.LogImpl("557475079", BA.ObjectToString(Common.LastException(processBA)), 0);
}
return "";
}
/**
 * Rebuilds one timer per alert with Monitor set and MasterObj clear; all raise the same
 * MonitorTimer event.
 */
public static String _setmonitortimers() throws Exception{
_monitortimers.Initialize();
_monitortimers.Clear();
if (!_alertslist.IsInitialized()) {
	_alertslist.Initialize();
}
int _last = _alertslist.getSize() - 1;
for (int _i = 0; _i <= _last; _i++) {
	main._alertobj _al = (main._alertobj) _alertslist.GetValueAt(_i);
	if (_al.Monitor && !_al.MasterObj) {
		Timer _timer = new Timer();
		_timer.Initialize(processBA, "MonitorTimer", _al.MonitorTimerSetPoint * 1000);
		_monitortimers.Add(_timer);
		// The alert records its timer's position, for example alerts 0 and 2 qualifying get
		// indices 0 and 1, which _setmonitorsetpoint uses to reach the timer.
		_al.MonitorTimerIndex = _monitortimers.getSize() - 1;
	}
}
return "";
}
/**
 * Same rebuild for AutoReset alerts, raising ResetTimer; ResetTime is passed straight through as
 * milliseconds, unlike the monitor set point, which is multiplied by 1000.
 */
public static String _settimerlist() throws Exception{
_resettimers.Initialize();
_resettimers.Clear();
if (!_alertslist.IsInitialized()) {
	_alertslist.Initialize();
}
int _last = _alertslist.getSize() - 1;
for (int _i = 0; _i <= _last; _i++) {
	main._alertobj _al = (main._alertobj) _alertslist.GetValueAt(_i);
	if (_al.AutoReset && !_al.MasterObj) {
		Timer _timer = new Timer();
		_timer.Initialize(processBA, "ResetTimer", _al.ResetTime);
		_resettimers.Add(_timer);
		_al.ResetTimerIndex = _resettimers.getSize() - 1;
	}
}
return "";
}
/**
 * Marks the sounding alert as no longer ringing, stops the player and puts the saved stream volume
 * back.
 */
public static String _silencemp() throws Exception{
main._alertobj _al = (main._alertobj) _alertslist.Get(_soundingalertkey);
_al.Ringing = false;
// the player only sounds when do-not-disturb allows it
if (mostCurrent._starter._getdnd() == 1 || mostCurrent._starter._getdnd() == 2 && _al.RespectDoNoDisturb) {
	if (_mp.IsPlaying()) {
		_mp.Stop();
	}
}
// The restore is chosen by UseAlarmChannel, so only the stream that was overridden is reset.
if (_al.VolumeOverride || _al.VolumeOverrideMonTO || _al.VolumeOverrideMonRecon) {
	// restore the volumes saved before the override (3 = music stream, 4 = alarm stream)
	if (_currentvolume != 0 && !_al.UseAlarmChannel) {
		Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, _currentvolume, false);
	}
	if (_currentvolumealarm != 0 && _al.UseAlarmChannel) {
		Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, _currentvolumealarm, false);
	}
}
return "";
}
/**
 * Posts notification 2, replacing any earlier one, then plays the alert sound when allowed;
 * notification failures are logged and toasted but playback is still attempted.
 */
public static String _simple_notification2(boolean _sound,boolean _vibrate,boolean _silent,boolean _ring,String _ringtonename,String _summary,
		String _alertkey,boolean _highpriority,String _customsoundfile,boolean _volumeoverride,int _volumepercent,boolean _respectdnd,boolean _repeatvibration,boolean _usealarmchannel,boolean _usecustomsound,int _soundsource)
		throws Exception{
nb6 _nb = new nb6();
CSBuilder _cs = new CSBuilder();
// Stops any ongoing vibration before the new notification starts its own.
_cancelvibration();
try {
	CanvasWrapper.BitmapWrapper _largeicon = Common.LoadBitmapResize(File.getDirAssets(), "service_conn_not.png",
			Common.DipToCurrent(256), Common.DipToCurrent(256), true);
	_notification1.Cancel(2);
	// Silent, or neither sound nor vibrate, uses the low-priority channel; otherwise exactly one
	// of the three sound/vibrate branches below applies.
	if (!_sound && !_vibrate || _silent) {
		_nb._initialize(processBA, "default", "Alerts-No Sound/No Vib-LowPriority", "LOW")._smallicon(_eventpic);
		// One active alert gets "Reset", more get "Reset latest", none gets no button; the
		// "Reset%" tag carries the key of the alert to reset.
		if (_activealertslist.getSize() == 1) {
			_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
					(Bitmap) Common.Null), "Reset", getObject(), "Reset%" + _alertkey);
		} else if (_activealertslist.getSize() > 1) {
			_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
					(Bitmap) Common.Null), "Reset latest", getObject(), "Reset%" + _alertkey);
		}
		_nb._bigtextstyle("MQTT Alert",
				_cs.Initialize().BackgroundColor(Colors.White)
				.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
				+ ") Active alerts...")).PopAll().getObject(), _summary);
		// The tag carries the alert key after "%", so the opened activity can tell which alert was
		// tapped.
		_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", "EventNot%" + _alertkey, mostCurrent._main.getObject()).Notify(2);
	} else {
		if (_sound && _vibrate) {
			if (!_highpriority) {
				_nb._initialize(processBA, "default_sound_vibrate", "Alerts-Sound/Vib", "DEFAULT")
						._smallicon(_eventpic);
			} else {
				_nb._initialize(processBA, "default_sound_vibrate", "Alerts-Sound/Vib-HighPriority", "HIGH")
						._smallicon(_eventpic);
			}
			// A Silence button is offered only when a ring will be played.
			if (_ring) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Silence", getObject(), "Silence");
			}
			if (_activealertslist.getSize() == 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset", getObject(), "Reset%" + _alertkey);
			} else if (_activealertslist.getSize() > 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset latest", getObject(), "Reset%" + _alertkey);
			}
			_nb._largeicon(_largeicon);
			_nb._bigtextstyle("MQTT Alert",
					_cs.Initialize().BackgroundColor(Colors.White)
					.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
					+ ") Active alerts...")).PopAll().getObject(), _summary);
			_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", "EventNot%" + _alertkey, mostCurrent._main.getObject())
					.Notify(2);
		}
		if (_sound && !_vibrate) {
			if (!_highpriority) {
				_nb._initialize(processBA, "default_sound_only", "Alerts-Sound/No Vib", "DEFAULT")
						._smallicon(_eventpic);
			} else {
				_nb._initialize(processBA, "default_sound_only", "Alerts-Sound/No Vib-HighPriority", "HIGH")
						._smallicon(_eventpic);
			}
			_nb._largeicon(_largeicon);
			_nb._setdefaults(_sound, false, _vibrate);
			_nb._bigtextstyle("MQTT Alert",
					_cs.Initialize().BackgroundColor(Colors.White)
					.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
					+ ") Active alerts...")).PopAll().getObject(), _summary);
			if (_activealertslist.getSize() == 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset", getObject(), "Reset%" + _alertkey);
			} else if (_activealertslist.getSize() > 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset latest", getObject(), "Reset%" + _alertkey);
			}
			_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", "EventNot%" + _alertkey, mostCurrent._main.getObject())
					.Notify(2);
		}
		if (!_sound && _vibrate) {
			// vibrate-only channel uses a silent sound file shared through the file provider
			String _shareddir = new RuntimePermissions().GetSafeDirDefaultExternal("shared");
			File.Copy(File.getDirAssets(), "silent.mp3", _shareddir, "silent.mp3");
			if (!_highpriority) {
				_nb._initialize(processBA, "default_vibrate", "Alerts-Vib", "DEFAULT");
			} else {
				_nb._initialize(processBA, "default_vibrate", "Alerts-Vib-HighPriority", "HIGH");
			}
			_nb._largeicon(_largeicon);
			_nb._smallicon(Common.LoadBitmapResize(File.getDirAssets(), "mqtt_small.png",
					Common.DipToCurrent(24), Common.DipToCurrent(24), true));
			_nb._setdefaults(false, false, true);
			if (_activealertslist.getSize() == 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset", getObject(), "Reset%" + _alertkey);
			} else if (_activealertslist.getSize() > 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset latest", getObject(), "Reset%" + _alertkey);
			}
			_nb._customsound(_createfileprovideruri(_shareddir, "silent.mp3"));
			_nb._bigtextstyle("MQTT Alert",
					_cs.Initialize().BackgroundColor(Colors.White)
					.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
					+ ") Active alerts...")).PopAll().getObject(), _summary);
			// Vibrate-only notifications use a "vibonly%" tag instead of "EventNot%".
			_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", "vibonly%" + _alertkey, mostCurrent._main.getObject())
					.Notify(2);
		}
		// Repeated vibration records its alert key in _vibratingalertkey.
		if (_vibrate && _repeatvibration) {
			_startvibrating(500L, 300L);
			_vibratingalertkey = _alertkey;
		}
	}
} catch (Exception e) {
	processBA.setLastException(e);
	Common.LogImpl("554984807", BA.ObjectToString(Common.LastException(processBA)), 0);
	Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast136")), false);
}
// Stays 0 if _getdnd throws, which also keeps the fallback below from playing.
int _dnd = 0;
try {
	_dnd = mostCurrent._starter._getdnd();
	// Returns unless ring is requested and do-not-disturb is 1, or is 2 with respectdnd set.
	if (!_ring || _dnd != 1 && (_dnd != 2 || !_respectdnd)) {
		return "";
	}
	RingtoneManagerWrapper _rm = new RingtoneManagerWrapper();
	// A ringtone name wins; the custom file is used only when the name is empty and usecustomsound
	// is set.
	String _soundname = _ringtonename;
	if (_ringtonename.equals("")) {
		if (!_customsoundfile.equals("") && _usecustomsound) {
			_soundname = _customsoundfile;
		}
	}
	if (_soundname.equals("")) {
		return "";
	}
	_mp.Initialize2(processBA, "mp");
	if (_volumeoverride) {
		// 3 = music stream, 4 = alarm stream
		if (!_usealarmchannel) {
			int _maxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_MUSIC);
			_currentvolume = Phone.GetVolume(android.media.AudioManager.STREAM_MUSIC);
			// Target volume is truncated: max 15 at 60% gives 9, and at 33% gives 4.95, which
			// becomes 4.
			int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
			Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, _volume, false);
		} else {
			int _maxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_ALARM);
			_currentvolumealarm = Phone.GetVolume(android.media.AudioManager.STREAM_ALARM);
			int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
			// The alarm stream type is set on the inner player before Load so playback goes to the
			// alarm stream.
			((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
					.RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
			Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, _volume, false);
		}
	} else if (_usealarmchannel) {
		((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
				.RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
	}
	// Source 0 picks the custom file or a ringtone; any other source value always loads from the
	// ringtone content directory.
	if (_soundsource == 0) {
		if (!_usecustomsound) {
			_mp.Load(_rm.GetContentDir(), _soundname);
		} else {
			if (File.Exists(mostCurrent._starter._soundpath, _customsoundfile)) {
				_mp.Load(mostCurrent._starter._soundpath, _customsoundfile);
			}
		}
	} else if (_soundsource == 1) {
		_mp.Load(_rm.GetContentDir(), _soundname);
	} else {
		_mp.Load(_rm.GetContentDir(), _soundname);
	}
	_mp.Play();
	return "";
} catch (Exception e) {
	processBA.setLastException(e);
}
// fall back to the custom sound file when the ringtone could not be played
if (File.Exists(mostCurrent._starter._soundpath, _customsoundfile) && (_dnd == 1 || _dnd == 2 && _respectdnd)) {
	_mp.Load(mostCurrent._starter._soundpath, _customsoundfile);
	try {
		// the volume from before the override was saved by the attempt above
		if (_volumeoverride) {
			if (!_usealarmchannel) {
				int _maxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_MUSIC);
				int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
				Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, _volume, false);
			} else {
				int _maxvolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_ALARM);
				int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
				((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
						.RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
				Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, _volume, false);
			}
		} else if (_usealarmchannel) {
			((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
					.RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
		}
	} catch (Exception e) {
		processBA.setLastException(e);
		Common.LogImpl("554984916", BA.ObjectToString(Common.LastException(processBA)), 0);
	}
	// Plays even if the volume setup above failed, since that failure is only logged.
	_mp.Play();
}
return "";
}
/*
 * Posts MQTT alert notifications, optionally plays a sound, and starts and stops the Timer lists
 * that the alert logic indexes into. _simple_notification3 picks a notification channel from the
 * sound, vibration, silent and priority flags and fills it through nb6. It posts under an id
 * derived from _msgnotifications, or, when messages are grouped, under the id stored for the alert
 * in _messageslist, then plays a ringtone or custom sound through the shared _mp player. All state
 * sits in static fields shared across calls, and starter and main are reached through mostCurrent,
 * which must be set before these methods run. The timer helpers address timers by list position
 * and log failures instead of rethrowing.
 */

    /**
     * Builds and posts one notification, then optionally plays a sound. When sound or vibration is
     * on and silent is false, exactly one of three branches runs (sound+vibrate, sound only,
     * vibrate only); otherwise a low-importance channel is used. highPriority only swaps the
     * channel name and passes "HIGH" importance. Sound is attempted only if playSound is true and
     * the value from _getdnd allows it. Failures in building the notification are logged and
     * toasted, and sound setup still runs afterwards. Always returns an empty string.
     */
    public static String _simple_notification3(boolean soundEnabled, boolean vibrateEnabled, boolean silent,
            boolean playSound, String ringtoneName, String message, String alertKey, boolean highPriority,
            String topic, String tags, String customSoundFile, boolean setVolume, int volumePercent,
            String imageDir, String imageFile, boolean allowInPriorityMode, boolean continuousVibration,
            boolean useAlarmStream, int iconType, String alertName, String messageTitle, boolean groupMessages)
            throws Exception {
        String title = tags;
        nb6 nb = new nb6();
        CSBuilder csBuilder = new CSBuilder();
        String messageText = message;
        int notificationId = 0;
        // With grouping, the body is rebuilt from every stored line for the alert; if alertName
        // has no entry, the raw message is kept and notificationId stays 0.
        if (groupMessages) {
            if (!_messageslist.IsInitialized()) {
                _messageslist.Initialize();
            }
            if (_messageslist.ContainsKey(alertName)) {
                main._msgobj msg = (main._msgobj) _messageslist.Get(alertName);
                messageText = "";
                if (msg.MsgTextAndTime.IsInitialized()) {
                    // newest entries first
                    for (int index = msg.MsgTextAndTime.getSize() - 1; index >= 0; index--) {
                        // The first pass (last element) starts the text and later passes append
                        // with a newline, so a list [a, b, c] yields "c\nb\na" with no leading
                        // newline.
                        if (index == msg.MsgTextAndTime.getSize() - 1) {
                            messageText = BA.ObjectToString(msg.MsgTextAndTime.Get(index));
                        } else {
                            messageText = messageText + "\n" + BA.ObjectToString(msg.MsgTextAndTime.Get(index));
                        }
                    }
                }
                // Reusing the stored ID lets each grouped post replace the alert's previous
                // notification instead of adding a new one.
                notificationId = msg.ID;
            }
        }
        _cancelvibration();
        try {
            CanvasWrapper.BitmapWrapper largeIcon = Common.LoadBitmapResize(File.getDirAssets(),
                    "service_conn_not2.png", Common.DipToCurrent(256), Common.DipToCurrent(256), true);
            // The bundled asset is the default large icon; it is replaced only when both imageDir
            // and imageFile are non-empty.
            if (!imageDir.equals("") && !imageFile.equals("")) {
                largeIcon = Common.LoadBitmapResize(imageDir, imageFile, Common.DipToCurrent(256),
                        Common.DipToCurrent(256), true);
            }
            // Example: topic "home/door" with tags "front" gives "home/door(front)" unless
            // _onlyusetags is set, in which case the title stays "front"; null or blank tags give
            // just the topic.
            if (tags != null && !tags.trim().equals("")) {
                if (!mostCurrent._starter._onlyusetags) {
                    title = topic + "(" + tags + ")";
                }
            } else {
                title = topic;
            }
            // iconType 3 selects _imgpic; any other value selects _msgpic.
            CanvasWrapper.BitmapWrapper smallIcon = iconType != 3 ? _msgpic : _imgpic;
            // silent overrides both flags: a silent alert always goes to the low-importance branch
            // at the else.
            if ((soundEnabled || vibrateEnabled) && !silent) {
                if (soundEnabled && vibrateEnabled) {
                    if (!highPriority) {
                        nb._initialize(processBA, "default_sound_vibrate", "Messages-Sound/Vib", "DEFAULT")
                                ._smallicon(smallIcon);
                    } else {
                        nb._initialize(processBA, "default_sound_vibrate", "Messages-Sound/Vib-HighPriority",
                                "HIGH")._smallicon(smallIcon);
                    }
                    nb._largeicon(largeIcon);
                    nb._bigtextstyle(title, csBuilder.Initialize().BackgroundColor(Colors.White)
                            .Append(BA.ObjectToCharSequence("MQTT Message...")).PopAll().getObject(), messageText);
                    nb._showwhen(DateTime.getNow());
                    nb._subtext(imageFile);
                    // The Silence action is added only in the sound+vibrate branch, and it carries
                    // a Null bitmap rather than an icon.
                    if (playSound) {
                        nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), "Silence", getObject(),
                                "Silence");
                    }
                    // The delete action string embeds alertName after the "___" separator.
                    nb._deleteaction("MQTTService", "delete action___" + alertName);
                    if (!groupMessages) {
                        // Ungrouped alerts post under _msgnotifications + 5, while grouped ones
                        // reuse the ID taken from _messageslist.
                        nb._build("MQTT Alert: " + alertName, "New Message: " + messageTitle, "MsgNot%" + alertKey,
                                mostCurrent._main.getObject()).Notify(_msgnotifications + 5);
                    } else {
                        nb._build("MQTT Alert: " + alertName, "New Message: " + messageTitle, "MsgNot%" + alertKey,
                                mostCurrent._main.getObject()).Notify(notificationId);
                    }
                }
                if (soundEnabled && !vibrateEnabled) {
                    if (!highPriority) {
                        nb._initialize(processBA, "default_sound_only", "Messages-Sound/No Vib", "DEFAULT")
                                ._smallicon(smallIcon);
                    } else {
                        nb._initialize(processBA, "default_sound_only", "Messages-Sound/No Vib-HighPriority",
                                "HIGH")._smallicon(smallIcon);
                    }
                    nb._largeicon(largeIcon);
                    nb._subtext(imageFile);
                    // In this branch the call amounts to (true, false, false), since soundEnabled
                    // is true and vibrateEnabled is false here.
                    nb._setdefaults(soundEnabled, false, vibrateEnabled);
                    nb._bigtextstyle(title, csBuilder.Initialize().BackgroundColor(Colors.White)
                            .Append(BA.ObjectToCharSequence("MQTT Message...")).PopAll().getObject(), messageText);
                    nb._showwhen(DateTime.getNow());
                    nb._deleteaction("MQTTService", "delete action___" + alertName);
                    if (!groupMessages) {
                        nb._build("MQTT Alert: " + alertName, "New Message: " + messageTitle, "MsgNot%" + alertKey,
                                mostCurrent._main.getObject()).Notify(_msgnotifications + 5);
                    } else {
                        nb._build("MQTT Alert: " + alertName, "New Message: " + messageTitle, "MsgNot%" + alertKey,
                                mostCurrent._main.getObject()).Notify(notificationId);
                    }
                }
                if (!soundEnabled && vibrateEnabled) {
                    // vibration-only channels play a silent sound file
                    String sharedDir = new RuntimePermissions().GetSafeDirDefaultExternal("shared");
                    // The copy is done on every call so the file exists before the URI is built
                    // from it at the custom sound step.
                    File.Copy(File.getDirAssets(), "silent.mp3", sharedDir, "silent.mp3");
                    if (!highPriority) {
                        nb._initialize(processBA, "default_vibrate", "Messages-Vib", "DEFAULT");
                    } else {
                        nb._initialize(processBA, "default_vibrate", "Messages-Vib-HighPriority", "HIGH");
                    }
                    nb._largeicon(largeIcon);
                    nb._subtext("silent.mp3");
                    nb._smallicon(Common.LoadBitmapResize(File.getDirAssets(), "message_small.png",
                            Common.DipToCurrent(24), Common.DipToCurrent(24), true));
                    nb._setdefaults(false, false, true);
                    nb._customsound(_createfileprovideruri(sharedDir, "silent.mp3"));
                    nb._bigtextstyle(title, csBuilder.Initialize().BackgroundColor(Colors.White)
                            .Append(BA.ObjectToCharSequence("MQTT Message...")).PopAll().getObject(), messageText);
                    nb._deleteaction("MQTTService", "delete action___" + alertName);
                    nb._showwhen(DateTime.getNow());
                    // Uses a separate "MsgNotVibOnly%" tag prefix and the message_small.png icon,
                    // unlike the other branches, which use "MsgNot%" and smallIcon.
                    NotificationWrapper notification = nb._build("MQTT Alert: " + alertName,
                            "New Message: " + messageTitle, "MsgNotVibOnly%" + alertKey, mostCurrent._main.getObject());
                    if (!groupMessages) {
                        notification.Notify(_msgnotifications + 5);
                    } else {
                        notification.Notify(notificationId);
                    }
                }
                // Looping vibration starts only after the notification is posted;
                // _vibratingalertkey records which alert owns it.
                if (vibrateEnabled && continuousVibration) {
                    _startvibrating(500L, 300L);
                    _vibratingalertkey = alertKey;
                }
            } else {
                nb._initialize(processBA, "default", "Messages-No Sound/No Vib-LowPriority", "LOW")
                        ._smallicon(smallIcon);
                nb._bigtextstyle(title, csBuilder.Initialize().BackgroundColor(Colors.White)
                        .Append(BA.ObjectToCharSequence("MQTT Message...")).PopAll().getObject(), messageText);
                nb._subtext(imageFile);
                nb._deleteaction("MQTTService", "delete action___" + alertName);
                nb._largeicon(largeIcon);
                if (!groupMessages) {
                    nb._build("MQTT Alert: " + alertName, "New Message: " + messageTitle, "MsgNot%" + alertKey,
                            mostCurrent._main.getObject()).Notify(_msgnotifications + 5);
                } else {
                    nb._build("MQTT Alert: " + alertName, "New Message: " + messageTitle, "MsgNot%" + alertKey,
                            mostCurrent._main.getObject()).Notify(notificationId);
                }
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("555050403", BA.ObjectToString(Common.LastException(processBA)), 0);
            Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._getmsg("toast136")), false);
        }
        // stream 3 is music, stream 4 is alarm
        int dnd = 0;
        try {
            dnd = mostCurrent._starter._getdnd();
            // Playback continues only when playSound is true and dnd is 1, or dnd is 2 with
            // allowInPriorityMode; for example dnd 2 with allowInPriorityMode false returns here.
            if (!playSound || dnd != 1 && (dnd != 2 || !allowInPriorityMode)) {
                return "";
            }
            RingtoneManagerWrapper ringtones = new RingtoneManagerWrapper();
            // An empty ringtone name returns without sound and skips the custom-sound fallback,
            // because that fallback is reached only through the catch below.
            if (ringtoneName.equals("")) {
                return "";
            }
            // Registers the shared player under the event name "mp" before loading a source.
            _mp.Initialize2(processBA, "mp");
            if (setVolume) {
                if (useAlarmStream) {
                    int maxVolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_ALARM);
                    _currentvolumealarm = Phone.GetVolume(android.media.AudioManager.STREAM_ALARM);
                    // The percentage is scaled and truncated toward zero: with a maximum of 15, 60
                    // gives 9 and 50 gives 7 (from 7.5).
                    int volume = (int) (maxVolume * volumePercent / 100.0);
                    ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                            .RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
                    Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, volume, false);
                } else {
                    int maxVolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                    _currentvolume = Phone.GetVolume(android.media.AudioManager.STREAM_MUSIC);
                    int volume = (int) (maxVolume * volumePercent / 100.0);
                    Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, volume, false);
                }
            } else if (useAlarmStream) {
                ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                        .RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
            }
            // The ringtone name is looked up in the directory from
            // RingtoneManagerWrapper.GetContentDir.
            _mp.Load(ringtones.GetContentDir(), ringtoneName);
            _mp.Play();
            return "";
        } catch (Exception e) {
            // Reaching this point means the ringtone path threw after _getdnd; if _getdnd itself
            // threw, dnd is still 0 and the fallback below cannot run.
            processBA.setLastException(e);
        }
        // the ringtone could not be played: fall back to the custom sound file
        if (File.Exists(mostCurrent._starter._soundpath, customSoundFile)
                && (dnd == 1 || dnd == 2 && allowInPriorityMode)) {
            // Here the file is loaded before the volume and stream-type setup, which then applies
            // to the already loaded player.
            _mp.Load(mostCurrent._starter._soundpath, customSoundFile);
            try {
                // the volume from before the override was saved by the attempt above
                if (setVolume) {
                    if (useAlarmStream) {
                        int maxVolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_ALARM);
                        int volume = (int) (maxVolume * volumePercent / 100.0);
                        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                                .RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
                        Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, volume, false);
                    } else {
                        int maxVolume = Phone.GetMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                        int volume = (int) (maxVolume * volumePercent / 100.0);
                        Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, volume, false);
                    }
                } else if (useAlarmStream) {
                    ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                            .RunMethod("setAudioStreamType", new Object[]{android.media.AudioManager.STREAM_ALARM});
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("555050491", BA.ObjectToString(Common.LastException(processBA)), 0);
            }
            _mp.Play();
        }
        return "";
    }

    /**
     * A pattern with none of '*', '?' or ';' must equal the text exactly, so "a/b" matches only
     * "a/b"; any of those characters hands both strings to _wildcardmatch.
     */
    public static boolean _smartmatch(String text, String pattern) throws Exception {
        if (!pattern.contains("*") && !pattern.contains("?") && !pattern.contains(";")) {
            return text.equals(pattern);
        }
        return _wildcardmatch(text, pattern);
    }

    /**
     * An uninitialized list is initialized empty, so the Get that follows throws, and that error
     * is logged, not propagated.
     */
    public static String _startcmdtimer(int index) throws Exception {
        if (!_cmdtimers.IsInitialized()) {
            _cmdtimers.Initialize();
        }
        try {
            ((Timer) _cmdtimers.Get(index)).setEnabled(true);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("557344009", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
        return "";
    }

    public static String _startmonitortimer(int index) throws Exception {
        if (!_monitortimers.IsInitialized()) {
            _monitortimers.Initialize();
        }
        try {
            ((Timer) _monitortimers.Get(index)).setEnabled(true);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("557278474", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
        return "";
    }

    /**
     * Only alerts with Monitor set that are neither cloned nor disabled get their timer enabled.
     * An error for one alert is logged and the loop goes on with the rest.
     */
    public static String _startmonitortimers() throws Exception {
        if (!_alertslist.IsInitialized()) {
            _alertslist.Initialize();
        }
        int last = _alertslist.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            main._alertobj alert = (main._alertobj) _alertslist.GetValueAt(index);
            if (alert.Monitor && !alert.ClonedObj && !alert.Disabled) {
                int timerIndex = alert.MonitorTimerIndex;
                try {
                    ((Timer) _monitortimers.Get(timerIndex)).setEnabled(true);
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.LogImpl("557802767", BA.ObjectToString(Common.LastException(processBA)), 0);
                }
            }
        }
        return "";
    }

    /**
     * Android's vibrate(long[], int) treats the first entry as off time and the second as on time,
     * so the pair alternates until cancelled.
     */
    public static String _startvibrating(long offMillis, long onMillis) throws Exception {
        Reflection reflection = new Reflection();
        reflection.Target = reflection.GetContext(processBA);
        reflection.Target = reflection.RunMethod2("getSystemService", "vibrator", "java.lang.String");
        // repeat index 0 keeps the pattern looping
        reflection.RunMethod4("vibrate", new Object[]{new long[]{offMillis, onMillis}, 0},
                new String[]{"[J", "java.lang.int"});
        return "";
    }

    /**
     * Lists that were never initialized are skipped instead of initialized, and every Timer in the
     * reset, monitor and command lists is disabled.
     */
    public static String _stopalltimers() throws Exception {
        if (_resettimers.IsInitialized()) {
            int last = _resettimers.getSize() - 1;
            for (int index = 0; index <= last; index++) {
                ((Timer) _resettimers.Get(index)).setEnabled(false);
            }
        }
        if (_monitortimers.IsInitialized()) {
            int last = _monitortimers.getSize() - 1;
            for (int index = 0; index <= last; index++) {
                ((Timer) _monitortimers.Get(index)).setEnabled(false);
            }
        }
        if (_cmdtimers.IsInitialized()) {
            int last = _cmdtimers.getSize() - 1;
            for (int index = 0; index <= last; index++) {
                ((Timer) _cmdtimers.Get(index)).setEnabled(false);
            }
        }
        return "";
    }

    /**
     * Mirrors _startcmdtimer: the timer at list position index is disabled, and a bad index is
     * logged instead of rethrown.
     */
    public static String _stopcmdtimer(int index) throws Exception {
        if (!_cmdtimers.IsInitialized()) {
            _cmdtimers.Initialize();
        }
        try {
            ((Timer) _cmdtimers.Get(index)).setEnabled(false);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("557147401", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
        return "";
    }

    /**
     * Disables the monitor timer at list position index; as in _startmonitortimer, an empty or
     * uninitialized list only produces a logged error.
     */
    public static String _stopmonitortimer(int index, boolean unused) throws Exception {
        if (!_monitortimers.IsInitialized()) {
            _monitortimers.Initialize();
        }
        try {
            ((Timer) _monitortimers.Get(index)).setEnabled(false);
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("557212940", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
        return "";
    }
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
                break;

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
if (_job._success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("561210001",_job._jobname+": "+_job._errormessage,0);};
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
public static String  _updatemsg(int _notification_id) throws Exception{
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
_not._bigtextstyle("",_cs.Initialize().BackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.White).Append(BA.ObjectToCharSequence("MQTT Message...")).PopAll().getObject(),"questi"+_createnow()+"\nfamosi cazzi"+_createnow());
_not._showwhen(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_not._subtext("boh");
_not._deleteaction("MQTTService","delete action");
// The notification is posted under the caller's id, so reusing an id replaces the earlier message.
_not._build("MQTT Alert","New Message","MsgNot%msg",main.getObject()).Notify(_notification_id);
return "";
}
public static String  _updatenotification2(String _textnotify) throws Exception{
elnenia.MQTTAlert.main._alertobj _alert = null;
int _unack = 0;
int _index = 0;
String _icon = "";
_alert = new elnenia.MQTTAlert.main._alertobj();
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
_alert = (elnenia.MQTTAlert.main._alertobj)(_alertslist.GetValueAt(_index));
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
_notification1.Initialize2(android.app.NotificationManager.IMPORTANCE_LOW);
_notification1.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification1.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification1.setIcon(_icon);
_notification1.SetInfoNew(processBA,BA.ObjectToCharSequence("MQTT Alert service"),BA.ObjectToCharSequence(_textnotify),main.getObject());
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
_p = anywheresoftware.b4a.keywords.Common.Regex.Replace("([.\\\\+|()\\[\\]{}^$])",_pattern,"\\\\$1").replace("*",".*").replace("?",".");
_p = anywheresoftware.b4a.keywords.Common.Regex.Replace("\\s*;\\s*",_p,"|").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2))),"\\*").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (3))),"\\?").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (1))),"\\\\");
_p = "^("+_p+")$";
return anywheresoftware.b4a.keywords.Common.Regex.IsMatch(_p,_value);
}
// Decides whether the current payload of the alert is written to the database:
// type 0 keeps every DBFilterNum-th payload, type 1 keeps one every DBFilterSec seconds,
// type 2 keeps values that changed by at least DBFilterPerc percent (or differ, if not numeric).
public static boolean  _writedbfilter(elnenia.MQTTAlert.main._alertobj _currentalert,String _currenttimestamp) throws Exception{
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
/*
 * Connects the service's MQTT client to a configured broker as a resumable sub, so it can pause
 * without blocking the thread. The sub ends at once when a subscription or another connect is in
 * progress; otherwise it closes any live connection and waits for the client to become
 * uninitialized. It then builds the broker URI, installs a callback on the inner client, sets the
 * connect options and calls Connect2. Finally it arms a one-second connection timer. All of these
 * steps read and write the static fields declared above, so their values carry between runs.
 */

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
/*
 * A background Android service keeps an MQTT client connected to a broker and retries the
 * connection from a timer. Each timer tick runs a resumable coroutine. It checks the starter's
 * data-connection flag and whether the client is connected. It changes the timer interval as the
 * tick count grows, pings the broker through a shell command, and calls _connect2mqttbroker when
 * the ping succeeds. Once the tick limit passes or _stoptryingtoconnect is set, it tears down
 * notifications, collections and flags. All connection state lives in static fields, so the tick,
 * the UI calls into Main and the other service code share one copy.
 */

	/**
	 * Coroutine for one connection-timer tick. state selects the next block, and each block either
	 * breaks to dispatch again, returns to finish, or calls WaitFor and returns. In the WaitFor
	 * case the ping's complete event resumes it at state 159 or 160, with result holding success,
	 * exit value, stdout and stderr.
	 */
	public static class ResumableSub_ConnectionTimer_Tick extends BA.ResumableSub {
		public ResumableSub_ConnectionTimer_Tick(mqttservice parent) {
			this.parent = parent;
		}

		/**
		 * Bounds and step of the loop over issued notification ids; they are fields because the
		 * loop advances through separate states.
		 */
		int limit122;
		int step122;
		mqttservice parent;
		/**
		 * Created only on the ping path and used for the asynchronous shell call.
		 */
		Phone _p = null;
		boolean _success = false;
		int _exitvalue = 0;
		String _stdout = "";
		String _stderr = "";
		int _ii = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// This outer loop lets a caught exception re-enter the dispatch at catchState instead
			// of ending the tick.
			while (true) {
				try {

					while (true) {
						switch (state) {
						case -1:
							return;

						case 0:
							// C -> 1
							state = 1;
							break;
						case 1:
							// if
							state = 8;
							// Without a data connection the tick does nothing else: it shows a
							// toast, resets the connect image in Main if Main is visible, disables
							// the timer and returns at state 7.
							if (parent.mostCurrent._starter._dataconnectionavailable == false) { 
								this.state = 3;
							}if (true) break;

						case 3:
							// C -> 4
							state = 4;
							anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._getmsg("toast143")), false);
							if (true) break;

						case 4:
							// if
							state = 7;
							if (anywheresoftware.b4a.keywords.Common.IsPaused(parent.processBA, "Main") == false) { 
								this.state = 6;
							}if (true) break;

						case 6:
							// C -> 7
							state = 7;
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "FlashIgmConnect", false);
							if (true) break;

						case 7:
							// No data connection: stop the timer and leave
							state = 8;
							// Returns instead of going on to state 8, so the connection checks
							// below run only when data was available at the start of the tick.
							parent._connectiontimer.setEnabled(false);
							return;

						case 8:
							// C -> 9
							state = 9;
							anywheresoftware.b4a.keywords.Common.LogImpl("556360971","connection timer",0);
							if (true) break;

						case 9:
							// If
							state = 158;
							// Already connected: the manual flag is cleared and Main shows the
							// connected image; the timer is not disabled on this path.
							if (parent.mostCurrent._mqtt.getConnected() == true) { 
								this.state = 11;
							}else {
								this.state = 17;
							}if (true) break;

						case 11:
							// C -> 12
							state = 12;
							parent._manualconnect = false;
							if (true) break;

						case 12:
							// If
							state = 15;
							if (anywheresoftware.b4a.keywords.Common.IsPaused(parent.processBA, "Main") == false) { 
								this.state = 14;
							}if (true) break;

						case 14:
							// C -> 15
							state = 15;
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "SetImgConnect", true);
							if (true) break;

						case 15:
							// C -> 158
							state = 158;
							if (true) break;

						case 17:
							// C -> 18
							state = 18;
							if (true) break;

						case 18:
							// If
							state = 157;
							// Give-up test. With _usedconnectiontimeout 30 and a non-zero
							// _connectiontimeout, tick 61 goes to the teardown at state 108, while
							// _stoptryingtoconnect forces it at once. With _connectiontimeout 0
							// and no manual connect, only _stoptryingtoconnect can end the
							// retries.
							if ((_currenttimeouttimervalue > _usedconnectiontimeout * 2 && (_connectiontimeout != 0 || _manualconnect == true)) || (_stoptryingtoconnect == true)) { 
								this.state = 108;
							}else {
								this.state = 20;
							}if (true) break;

						case 20:
							// C -> 21
							state = 21;
							if (true) break;

						case 21:
							// If
							state = 26;
							// Wrapping to 0 at 65000 keeps the counter bounded and restarts the
							// interval schedule below.
							if (parent._currenttimeouttimervalue<65000) { 
								this.state = 23;
							}else 
							{ this.state = 25;
							}if (true) break;

						case 23:
							// C -> 26
							state = 26;
							parent._currenttimeouttimervalue = parent._currenttimeouttimervalue+1;
							if (true) break;

						case 25:
							// C -> 26
							state = 26;
							parent._currenttimeouttimervalue = 0;
							if (true) break;

						case 26:
							// If
							state = 53;
							// Back-off while there is no data: tick 20 without data sets a 10 s
							// interval and refreshes the notification, and from 60 on a 60 s
							// interval is set.
							if (parent.mostCurrent._starter._dataconnectionavailable == false) { 
								this.state = 28;
							}else {
								this.state = 42;
							}if (true) break;

						case 28:
							// C -> 29
							state = 29;
							if (true) break;

						case 29:
							// If
							state = 34;
							if (parent._cycleswithnodata <65000) { 
								this.state = 31;
							}else 
							{ this.state = 33;
							}if (true) break;

						case 31:
							// C -> 34
							state = 34;
							parent._cycleswithnodata = parent._cycleswithnodata+1;
							if (true) break;

						case 33:
							// C -> 34
							state = 34;
							parent._cycleswithnodata = 20;
							if (true) break;

						case 34:
							// If
							state = 37;
							if (parent._cycleswithnodata == 20) { 
								this.state = 36;
							}if (true) break;

						case 36:
							// C -> 37
							state = 37;
							parent._connectiontimer.setInterval((long) (10*1000));
							parent._updatenotification2(parent.mostCurrent._starter._getmsg("UpdateNotification2"));
							if (true) break;

						case 37:
							// If
							state = 40;
							if (parent._cycleswithnodata >=60 && parent._connectiontimer.getInterval()!=60) { 
								this.state = 39;
							}if (true) break;

						case 39:
							// C -> 40
							state = 40;
							parent._connectiontimer.setInterval((long) (60*1000));
							parent._updatenotification2(parent.mostCurrent._starter._getmsg("UpdateNotification2"));
							if (true) break;

						case 40:
							// C -> 53
							state = 53;
							if (true) break;

						case 42:
							// C -> 43
							state = 43;
							if (true) break;

						case 43:
							// If
							state = 46;
							// Back-off while data is available, keyed on the tick counter. Ticks 1
							// to 5 clear the no-data count and use 1 s, and ticks 6 to 9 keep that
							// interval. Tick 10 (state 55) moves to 10 s, tick 30 sets 10 s again,
							// and tick 60 moves to 60 s.
							if (_currenttimeouttimervalue<=5) { 
								this.state = 45;
							}if (true) break;

						case 45:
							// C -> 46
							state = 46;
							parent._cycleswithnodata = 0;
							parent._connectiontimer.setInterval((long) (1*1000));
							if (true) break;

						case 46:
							// If
							state = 49;
							if (_currenttimeouttimervalue == 30) { 
								this.state = 48;
							}if (true) break;

						case 48:
							// C -> 49
							state = 49;
							parent._connectiontimer.setInterval((long) (10*1000));
							if (true) break;

						case 49:
							// If
							state = 52;
							if (_currenttimeouttimervalue == 60) { 
								this.state = 51;
							}if (true) break;

						case 51:
							// C -> 52
							state = 52;
							parent._connectiontimer.setInterval((long) (60*1000));
							if (true) break;

						case 52:
							// C -> 53
							state = 53;
							;
							if (true) break;

						case 53:
							// If
							state = 56;
							// The switch to 10 s at tick 10 comes with a toast and a notification
							// refresh.
							if (parent._currenttimeouttimervalue == 10 && parent.mostCurrent._starter._dataconnectionavailable == true) { 
								this.state = 55;
							}if (true) break;

						case 55:
							// C -> 56
							state = 56;
							anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._getmsg("toast144")), false);
							parent._connectiontimer.setInterval((long) (10*1000));
							parent._updatenotification2(parent.mostCurrent._starter._getmsg("UpdateNotification2"));
							if (true) break;

						case 56:
							// If
							state = 59;
							// Tick 60 repeats the 60 s interval set at state 51 and adds its own
							// toast and notification refresh.
							if (_currenttimeouttimervalue == 60 && parent.mostCurrent._starter._dataconnectionavailable == true) { 
								this.state = 58;
							}if (true) break;

						case 58:
							// C -> 59
							state = 59;
							anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._getmsg("toast145")), false);
							parent._connectiontimer.setInterval((long) (60*1000));
							parent._updatenotification2(parent.mostCurrent._starter._getmsg("UpdateNotification2"));
							if (true) break;

						case 59:
							// C -> 60
							state = 60;
							anywheresoftware.b4a.keywords.Common.LogImpl("556361069","Waiting for connection: "+BA.NumberToString(_currenttimeouttimervalue)+" "+BA.ObjectToString(mostCurrent._mqtt.getConnected()),0);
							if (true) break;

						case 60:
							// If
							state = 67;
							if (anywheresoftware.b4a.keywords.Common.IsPaused(parent.processBA, "Main") == false) { 
								this.state = 62;
							}if (true) break;

						case 62:
							// C -> 63
							state = 63;
							if (true) break;

						case 63:
							// If
							state = 66;
							// Flashing only on even ticks makes the Main indicator blink over
							// successive ticks.
							if (_currenttimeouttimervalue % 2==0) { 
								this.state = 65;
							}if (true) break;

						case 65:
							// C -> 66
							state = 66;
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "FlashIgmConnect", false);
							if (true) break;

						case 66:
							// C -> 67
							state = 67;
							if (true) break;

						case 67:
							// Try
							state = 106;
							// Opens a try block: exceptions from the ping and connect steps land
							// at state 105, which logs them and goes on to state 106.
							catchState = 105;
							state = 69;
							if (true) break;

						case 69:
							// C -> 70
							state = 70;
							catchState = 105;
							if (true) break;

						case 70:
							// If
							state = 103;
							// The ping and connect path runs only when _reconnectnoping is false;
							// otherwise only the retry counter grows.
							if (parent._reconnectnoping == false) { 
								this.state = 72;
							}else {
								this.state = 102;
							}if (true) break;

						case 72:
							// C -> 73
							state = 73;
							_p = new Phone();
							if (true) break;

						case 73:
							// If
							state = 78;
							// Broker addresses containing "mqtt.dioty.co" are checked by pinging
							// "dioty.co", and any other address is pinged directly, one packet
							// each.
							if (parent._brokeraddr.contains("mqtt.dioty.co") == false) { 
								this.state = 75;
							}else {
								this.state = 77;
							}if (true) break;

						case 75:
							// C -> 78
							state = 78;
							// The ping runs asynchronously, and returning here suspends the tick
							// until the complete event resumes it at state 159.
							Common.WaitFor("complete", parent.processBA, this, (Object)(_p.ShellAsync(parent.processBA,"ping",new String[]{"-c", "1", parent._brokeraddr})));
							this.state = 159;
							return;
						case 159:
							// C -> 78
							state = 78;
							// The complete event's results arrive in this order: success flag,
							// exit value, stdout, stderr.
							_success = (Boolean) result[0];
							_exitvalue = (Integer) result[1];
							_stdout = (String) result[2];
							_stderr = (String) result[3];
							;
							if (true) break;

						case 77:
							// C -> 78
							state = 78;
							Common.LogImpl("556361089","ping dioty",0);
							Common.WaitFor("complete", parent.processBA, this, (Object)(_p.ShellAsync(parent.processBA,"ping",new String[]{"-c", "1", "dioty.co"})));
							this.state = 160;
							return;
						case 160:
							// C -> 78
							state = 78;
							_success = (Boolean) result[0];
							_exitvalue = (Integer) result[1];
							_stdout = (String) result[2];
							_stderr = (String) result[3];
							if (true) break;

						case 78:
							// If
							state = 89;
							if (_success == true) { 
								this.state = 80;
							}else {
								this.state = 88;
							}if (true) break;

						case 80:
							// C -> 81
							state = 81;
							if (true) break;

						case 81:
							// If
							state = 86;
							// A ping counts as good only if stderr is empty and stdout lacks "100%
							// packet loss"; the success flag alone is not enough.
							if (_stderr.equals("") && _stdout.contains("100% packet loss")==false) { 
								this.state = 83;
							}else {
								this.state = 85;
							}if (true) break;

						case 83:
							// C -> 86
							state = 86;
							Common.LogImpl("556361097","pingok",0);
							parent._pingok = true;
							if (true) break;

						case 85:
							// C -> 86
							state = 86;
							Common.LogImpl("556361101","pingko",0);
							parent._pingok = false;
							if (true) break;

						case 86:
							// C -> 89
							state = 89;
							;
							if (true) break;

						case 88:
							// C -> 89
							state = 89;
							parent._pingok = false;
							Common.LogImpl("556361106","Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.processBA)),0);
							if (true) break;

						case 89:
							// If
							state = 100;
							// Inside this branch _reconnectnoping is false, so the connect attempt
							// depends on _pingok alone. A failed ping leaves the timer running for
							// the next tick.
							if (parent._pingok == true || parent._reconnectnoping == true) { 
								this.state = 91;
							}else {
								this.state = 99;
							}if (true) break;

						case 91:
							// C -> 92
							state = 92;
							Common.LogImpl("556361112","call C2B from connecting timer",0);
							anywheresoftware.b4a.keywords.Common.LogImpl("556361113",BA.ObjectToString(parent.mostCurrent._mqtt.getConnected()),0);
							if (true) break;

						case 92:
							// If
							state = 97;
							if (parent.mostCurrent._mqtt.getConnected() == false) { 
								this.state = 94;
							}else {
								this.state = 96;
							}if (true) break;

						case 94:
							// C -> 97
							state = 97;
							// The timer keeps running after this call, so later ticks can see the
							// connected state or reach the give-up test.
							parent._connect2mqttbroker();
							if (true) break;

						case 96:
							// C -> 97
							state = 97;
							// The client already reports connected, so the retries stop here.
							parent._connectiontimer.setEnabled(false);
							;
							if (true) break;

						case 97:
							// C -> 100
							state = 100;
							if (true) break;

						case 99:
							// C -> 100
							state = 100;
							if (true) break;

						case 100:
							// C -> 103
							state = 103;
							if (true) break;

						case 102:
							// C -> 103
							state = 103;
							_retrytoconnect = _retrytoconnect+1;
							if (true) break;

						case 103:
							// C -> 106
							state = 106;
							if (true) break;

						case 105:
							// C -> 106
							state = 106;
							catchState = 0;
							// Logs the exception that the catch block stored in processBA.
							// catchState is reset to 0 first, so a later exception propagates.
							Common.LogImpl("556361131",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.processBA)),0);
							if (true) break;

						case 106:
							// C -> 157
							state = 157;
							catchState = 0;
							;
							if (true) break;

						case 108:
							// C -> 109
							state = 109;
							anywheresoftware.b4a.keywords.Common.LogImpl("556361135","Disabling connecting event in event itself",0);
							// Teardown after giving up: the timer is disabled and both counters
							// are reset, so a later start runs the interval schedule from tick 0
							// again.
							parent._connectiontimer.setEnabled(false);
							anywheresoftware.b4a.keywords.Common.LogImpl("556361138","Timeout value elapsed! No connection!",0);
							parent._currenttimeouttimervalue = 0;
							parent._cycleswithnodata = 0;
							if (true) break;

						case 109:
							// If
							state = 112;
							if (Common.IsPaused(parent.processBA, "Main") == false) { 
								this.state = 111;
							}if (true) break;

						case 111:
							// C -> 112
							state = 112;
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "UpdateStatus", "Ready to connect");
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "SetImgConnect", false);
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "FlashIgmConnect", true);
							if (true) break;

						case 112:
							// C -> 113
							state = 113;
							anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._starter._getmsg("toast146")), false);
							anywheresoftware.b4a.keywords.Common.LogImpl("556361150","Stop service from conn timer current:"+BA.NumberToString(_currenttimeouttimervalue),0);
							// Leaves automatic foreground mode and cancels notifications 0, 1 and
							// 2 before the per-message ones.
							parent.mostCurrent._service.StopAutomaticForeground();
							parent._notification1.Cancel(0);
							parent._notification1.Cancel(1);
							parent._notification1.Cancel(2);
							_ii = 0;
							if (true) break;

						case 113:
							// If
							state = 116;
							if (parent._msgnotificationsissued.IsInitialized() == false) { 
								this.state = 115;
							}if (true) break;

						case 115:
							// C -> 116
							state = 116;
							parent._msgnotificationsissued.Initialize();
							if (true) break;

						case 116:
							// For
							state = 125;
							step122 = 1;
							// An empty list gives a limit of -1, so state 161 skips straight to
							// state 125 without cancelling anything.
							limit122 = parent._msgnotificationsissued.getSize()-1;
							_ii = 0 ;
							this.state = 161;
							if (true) break;
						case 161:
							// C -> 125
							state = 125;
							if (this.step122 > 0 && _ii <= limit122 || this.step122 < 0 && _ii >= limit122) {
								this.state = 118;
							}
							if (true) break;
						case 162:
							// C -> 161
							state = 161;
							_ii = _ii + step122 ;
							if (true) break;
						case 118:
							// C -> 119
							state = 119;
							if (true) break;

						case 119:
							// Try
							state = 124;
							catchState = 123;
							state = 121;
							if (true) break;

						case 121:
							// C -> 124
							state = 124;
							catchState = 123;
							// Cancels the stored id; if that fails, the catch at state 123 cancels
							// _ii+5 instead.
							parent._notification1.Cancel((int) BA.ObjectToNumber(parent._msgnotificationsissued.Get(_ii)));
							if (true) break;

						case 123:
							// C -> 124
							state = 124;
							catchState = 0;
							parent._notification1.Cancel(_ii+5);
							if (true) break;

						case 124:
							// C -> 162
							state = 162;
							catchState = 0;
							;
							if (true) break;
						case 125:
							// If
							state = 130;
							// Retained messages and delayed alerts are each initialized if needed
							// and then cleared, so both are empty after giving up.
							if (parent._retainedmessagesreceived.IsInitialized() == false) { 
								this.state = 127;
							}else {
								this.state = 129;
							}if (true) break;

						case 127:
							// C -> 130
							state = 130;
							parent._retainedmessagesreceived.Initialize();
							parent._retainedmessagesreceived.Clear();
							if (true) break;

						case 129:
							// C -> 130
							state = 130;
							parent._retainedmessagesreceived.Clear();
							if (true) break;

						case 130:
							// If
							state = 135;
							if (parent._delayedalerts.IsInitialized() == false) { 
								this.state = 132;
							}else {
								this.state = 134;
							}if (true) break;

						case 132:
							// C -> 135
							state = 135;
							parent._delayedalerts.Initialize();
							parent._delayedalerts.Clear();
							if (true) break;

						case 134:
							// C -> 135
							state = 135;
							parent._delayedalerts.Clear();
							if (true) break;

						case 135:
							// C -> 136
							state = 136;
							// These flags are cleared so that Main, the widget and later connect
							// attempts see the disconnected state.
							parent._mqttclientconnected = false;
							parent._manualconnect = false;
							if (true) break;

						case 136:
							// If
							state = 139;
							if (Common.IsPaused(parent.processBA, "Main") == false) { 
								this.state = 138;
							}if (true) break;

						case 138:
							// C -> 139
							state = 139;
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "DisableCardsConfig", true);
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA, "Main", "DisableCmdCardsConfig", true);
							if (true) break;

						case 139:
							// C -> 140
							state = 140;
							parent._connectedstatus = false;
							if (true) break;

						case 140:
							// If
							state = 143;
							// The widget update is requested after _connectedstatus is cleared, so
							// it reads the new value.
							if (Common.IsPaused(parent.processBA, "WidgetReceiver") == false) { 
								this.state = 142;
							}if (true) break;

						case 142:
							// C -> 143
							state = 143;
							anywheresoftware.b4a.keywords.Common.CallSubDelayed(parent.processBA, "WidgetReceiver", "rv_UpdateWidget");
							if (true) break;

						case 143:
							// Try
							state = 156;
							catchState = 155;
							state = 145;
							if (true) break;

						case 145:
							// C -> 146
							state = 146;
							catchState = 155;
							if (true) break;

						case 146:
							// If
							state = 153;
							if (parent._mqtt.IsInitialized()) { 
								this.state = 148;
							}if (true) break;

						case 148:
							// C -> 149
							state = 149;
							if (true) break;

						case 149:
							// If
							state = 152;
							if (parent._mqtt.getConnected()) { 
								this.state = 151;
							}if (true) break;

						case 151:
							// C -> 152
							state = 152;
							if (true) break;

						case 152:
							// C -> 153
							state = 153;
							;
							if (true) break;

						case 153:
							// C -> 156
							state = 156;
							;
							if (true) break;

						case 155:
							// C -> 156
							state = 156;
							catchState = 0;
							Common.LogImpl("556361209",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.processBA)),0);
							if (true) break;

						case 156:
							// C -> 157
							state = 157;
							catchState = 0;
							;
							if (true) break;

						case 157:
							// C -> 158
							state = 158;
							;
							if (true) break;

						case 158:
							// C -> -1
							state = -1;
							;
							if (true) break;
						}
					}
				}
				catch (Exception e) {
					// An exception outside any try block (catchState 0) ends the coroutine.
					// Otherwise the exception is stored and dispatch resumes at the handler state
					// on the next pass.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					parent.processBA.setLastException(e);
				}
			}
		}
	}
/*
 * Handles the result of an MQTT broker connection attempt inside an Android service. Connection,
 * ping, timer and notification state live in static fields that other code also reads and writes.
 * The nested resumable sub runs as a state machine: resume loops over a switch on state, and each
 * case sets the next state, until it reaches -1 or suspends for a sleep. On failure it may give up
 * retrying, reset the flags and clear notifications; on success it subscribes every configured
 * topic, restarts the timers and refreshes the Main screen and the widget. Calls into Main and
 * WidgetReceiver are queued with CallSubDelayed, and only when those components are not paused.
 */

	/**
	 * Coroutine object for the connected handler; its fields hold the handler's locals so they
	 * keep their values between resume calls.
	 */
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
		elnenia.MQTTAlert.main._alertobj _alertelem = null;
		/**
		 * Per-group failure flags: a failing subscribe sets the flag of its group, and the loop
		 * moves on to the next element.
		 */
		boolean _subscribeissues = false;
		elnenia.MQTTAlert.main._dashboardobj _dashelem = null;
		boolean _dashsubscribeissues = false;
		boolean _dashsubscribeissuesl = false;
		elnenia.MQTTAlert.main._commandobj _cmdelem = null;
		boolean _cmdsubscribeissues = false;
		anywheresoftware.b4a.phone.RingtoneManagerWrapper _rm = null;
		boolean _wasconnected = false;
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

		mqttservice parent;

		/**
		 * Stores the parent service and the success flag passed in with the connected event.
		 */
		public ResumableSub_mqtt_Connected(mqttservice parent, boolean success) {
			this.parent = parent;
			_success = success;
		}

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
_wasconnected = _mqttclientconnected;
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
_alertelem = new elnenia.MQTTAlert.main._alertobj();
_ii = 0;
_subscribeissues = anywheresoftware.b4a.keywords.Common.False;
_dashelem = new elnenia.MQTTAlert.main._dashboardobj();
_dashsubscribeissues = anywheresoftware.b4a.keywords.Common.False;
_dashsubscribeissuesl = anywheresoftware.b4a.keywords.Common.False;
_cmdelem = new elnenia.MQTTAlert.main._commandobj();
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
_alertelem = (elnenia.MQTTAlert.main._alertobj)(_alertslist.GetValueAt(_ii));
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
_cmdelem = (elnenia.MQTTAlert.main._commandobj)(_commandslist.GetValueAt(_ii));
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
_dashelem = (elnenia.MQTTAlert.main._dashboardobj)(_dashboardslist.GetValueAt(_ii));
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
_dashelem = (elnenia.MQTTAlert.main._dashboardobj)(_dashboardslargelist.GetValueAt(_ii));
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
// The reconnect sound is considered only when the alarm option is set, the client was not connected
// before this event and the connection was not started manually.
if (_brokerreconnectalarm==anywheresoftware.b4a.keywords.Common.True && _wasconnected==anywheresoftware.b4a.keywords.Common.False && _manualconnect==anywheresoftware.b4a.keywords.Common.False) { 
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
/*
 * Evaluates each MQTT payload received for a configured alert and reacts to it, inside an Android
 * Service whose working state is held in static fields. The shared maps, the delay queues, the
 * reset timers, the sounding and vibrating alert keys and the notification counter are read and
 * changed by resumable subs, so one handler can pause in a Sleep while others run.
 * ResumableSub_ProcessNewMessage takes one payload for one alert through a fixed order of steps.
 * It picks the boolean/string, numeric or message path, raises or resets the alert, publishes
 * command payloads, silences the previous sound or vibration, posts notifications, asks the UI and
 * widget to refresh and finally writes one row to the Alerts table. ResumableSub_Service_Start
 * holds the locals of the service's start handling, built from the service instance and the intent
 * that started it.
 */

    // Resumable handling of one received payload for one alert: raises or resets the alert,
    // publishes the configured commands, updates the notifications and logs the value to the database.
    public static class ResumableSub_ProcessNewMessage extends BA.ResumableSub {
        /**
         * End values of the handler's For loops, one per loop. The loops are unrolled into switch
         * states, so each loop's limit and step must survive between iterations as fields rather
         * than as Java locals.
         */
        int limit101;
        int limit125;
        int limit239;
        int limit316;
        int limit399;
        int limit413;
        int limit51;
        int limit656;
        int limit718;
        int limit75;
        int limit781;
        int limit794;
        /**
         * Step of each loop: +1 for the loops over condition alternatives and command pairs, -1
         * for the loops that walk _activealertslist from its last index down to 0.
         */
        int step101;
        int step125;
        int step239;
        int step316;
        int step399;
        int step413;
        int step51;
        int step656;
        int step718;
        int step75;
        int step781;
        int step794;
        /**
         * Alert being evaluated. It starts as _alertobjpar, and after each delay it is replaced by
         * the object now stored under the same name in _alertslist, so later steps see changes
         * made while the handler slept.
         */
        main._alertobj _tempalertelem = null;
        /**
         * Loop index, shared by the loops over condition alternatives and by the backward walks
         * over _activealertslist.
         */
        int _ii = 0;
        /**
         * Working copy of the payload. _extractstring or _applyconversion may rewrite it, and the
         * rewritten text is what gets compared, stored as LiveValue, notified and logged.
         */
        String _payloads = "";
        /**
         * Set to true at the start without any test, so state 1 always enters the body.
         */
        boolean _alertfound = false;
        /**
         * Row count of this alert in the Alerts table after the insert, compared with _maxrecords.
         */
        int _numberofrecords = 0;
        /**
         * Id for the new row: the highest existing numeric Id plus one.
         */
        int _nextid = 0;
        /**
         * One-element list wrapping _m, because _insertmaps takes a list of rows.
         */
        List _listofmaps = null;
        /**
         * Column name to value for the single Alerts row this handler writes.
         */
        Map _m = null;
        int _totalnumberofrecords = 0;
        /**
         * Notification body: the joined active-alert lines for alerts, or "topic:payload" for
         * messages.
         */
        String _nottext = "";
        /**
         * True when an alert that is already Active should be refreshed instead of counted again.
         */
        boolean _multiactive = false;
        /**
         * True only when the command loop ran over every topic/payload pair. These flags choose
         * the format of the Active column in the logged row, and when one is false on a command
         * alert a toast is shown.
         */
        boolean _cmdtruedone = false;
        boolean _cmdfalsedone = false;
        /**
         * Time-window gate; true unless EnableTimeInterval is set and the current time is outside
         * the From/To range.
         */
        boolean _checktimeenable = false;
        /**
         * Snapshot of this alert's delay queue, read only to compare its first entry with the new
         * payload.
         */
        List _applist = null;
        /**
         * Alternatives taken from PayLoadCompVal by splitting at ";". It stays empty when there is
         * no ";", and an empty array selects the single-value comparisons.
         */
        String[] _tempconditionsvect = null;
        /**
         * Raise trigger on the boolean/string path: the condition holds and the value differs from
         * the previous one.
         */
        boolean _boolcondmet = false;
        /**
         * The condition alone, without the change test.
         */
        boolean _precondmet = false;
        /**
         * Result of matching the payload against the alternatives in multi-value mode.
         */
        boolean _multiboolcondmet = false;
        /**
         * Re-check of the boolean condition after the alert delay; false abandons the raise.
         */
        boolean _tempcondition = false;
        /**
         * Delay queue of this alert, extended with the new payload and stored back before
         * sleeping.
         */
        List _templist = null;
        List _templist2 = null;
        String _appstr = "";
        /**
         * When true, the alert currently sounding is left sounding while this alert is raised.
         */
        boolean _dontstopsound = false;
        /**
         * Alert named by _soundingalertkey, fetched so its Ringing flag and volume override
         * settings can be handled.
         */
        main._alertobj _soundingelem = null;
        Phone _phoneobj = null;
        main._alertobj _vibratingelem = null;
        /**
         * Auto-reset timer of this alert, taken from _resettimers at its ResetTimerIndex.
         */
        Timer _temptimer = null;
        /**
         * Command topics and payloads after splitting CmdTopic, CmdTruePayload and CmdFalsePayload
         * at ";", paired by index.
         */
        String[] _tempvectcmd = null;
        String[] _tempvectcmdtrue = null;
        /**
         * Topic and payload of the pair being published in the current loop pass.
         */
        String _tempcmdtopic = "";
        String _temptruecmdpayload = "";
        /**
         * Number of command topics; the payload list must have exactly this length or nothing is
         * published.
         */
        int _cmdsize = 0;
        int _cmdii = 0;
        /**
         * Result of the reset helpers on the boolean/string path; when true, an active alert is
         * reset and cleared.
         */
        boolean _boolresetcond = false;
        /**
         * False-payload list, paired with _tempvectcmd by index when an alert resets.
         */
        String[] _tempvectcmdfalse = null;
        String _tempfalsecmdpayload = "";
        /**
         * Result of the first numeric comparison, and after the Logic step the combined result.
         */
        boolean _conditionmet = false;
        /**
         * True when a numeric value is past the hysteresis band on the reset side, or, for "=",
         * whenever the value is not equal.
         */
        boolean _hystcondmet = false;
        /**
         * Result of the second numeric comparison, used only when Logic is above 0.
         */
        boolean _conditionmet2 = false;
        /**
         * Combined result of a two-condition rule; it stays false when Logic is 0.
         */
        boolean _multiconditionmet = false;
        /**
         * True when an already Active numeric alert should be refreshed, which only happens for
         * two-condition rules.
         */
        boolean _multianalogactive = false;
        /**
         * Re-check of the numeric condition after the alert delay, computed by
         * _isanalogconditionmet on the re-read alert.
         */
        boolean _tempanalogcondition = false;
        /**
         * When true, the message notification is suppressed; the message itself is still stored
         * and logged.
         */
        boolean _notificationfilteringcondition = false;
        /**
         * Time-window gate for message notifications.
         */
        boolean _checktimemsgenable = false;
        /**
         * True when _handlemessageslist reports that the message topic is new; passed to
         * _managenotificationscounters.
         */
        boolean _isnewtopic = false;
        /**
         * Highest numeric Id in the Alerts table, or 0 when the table is empty.
         */
        int _maxid = 0;
        /**
         * Raw result of the MAX(Id) query.
         */
        Object _obj = null;
        /**
         * Timestamp written to the row and also handed to _writedbfilter.
         */
        String _localtimestamp = "";
        /**
         * Topic the payload arrived on, set by the constructor; it may differ from the alert's
         * configured Topic, which is why message rows log both.
         */
        String _topic;
        /**
         * Payload as received, set by the constructor; it is copied into _payloads at the start.
         */
        String _payload;
        /**
         * Alert to evaluate, set by the constructor and read at the start.
         */
        main._alertobj _alertobjpar;
        mqttservice parent;

        public ResumableSub_ProcessNewMessage(mqttservice parent, String _topic, String _payload, main._alertobj _alertobjpar) {
            this.parent = parent;
            this._topic = _topic;
            this._payload = _payload;
            this._alertobjpar = _alertobjpar;
        }

        /**
         * Runs the handler as a state machine: each case does one step, sets the next state and
         * continues. resume returns either at state -1 or right after scheduling a Sleep, and the
         * later resume call picks up at the stored state.
         */
        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            // The outer loop exists only to re-enter the switch after a caught exception: inside a
            // guarded region the catch block moves to that region's handler state and the loop
            // starts the switch again.
            while (true) {
                try {
                    // Inner dispatch loop; it runs until a case returns.
                    while (true) {
                        switch (state) {
                            // Final state: nothing left to do, and the sub ends for good.
                            case -1:
                                return;
                            // Clears every working field so that nothing from an earlier run of
                            // this object leaks into this one, then copies the payload before any
                            // path can rewrite it.
                            case 0:
                                state = 1;
                                _tempalertelem = new main._alertobj();
                                _ii = 0;
                                _payloads = "";
                                _alertfound = false;
                                _numberofrecords = 0;
                                _nextid = 0;
                                _listofmaps = new List();
                                _m = new Map();
                                _totalnumberofrecords = 0;
                                _nottext = "";
                                _multiactive = false;
                                _cmdtruedone = false;
                                _cmdfalsedone = false;
                                _checktimeenable = false;
                                _alertfound = true;
                                _tempalertelem.Initialize();
                                _payloads = _payload;
                                // From here on every change made to _tempalertelem goes to the
                                // object passed in as _alertobjpar, not to a copy, because only
                                // the reference is assigned.
                                _tempalertelem = _alertobjpar;
                                continue;
                            case 1:
                                // _alertfound was just set to true, so the body at state 3 always
                                // runs; state 1055 is the common exit that ends the sub.
                                state = 1055;
                                if (_alertfound) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                // Chooses the path. AlertType 0 goes to the boolean/string path at
                                // state 6. Any other type except 2 goes to the numeric path at
                                // state 483 only when both the payload and PayLoadCompVal are
                                // numbers. Disabled alerts and everything else drop to state 911,
                                // where only message alerts (AlertType 2) are handled. For example
                                // an alert that is neither type 0 nor 2 receiving "abc" is neither
                                // raised nor reset, yet it still reaches the UI refresh and
                                // logging steps with LiveValue unchanged.
                                state = 911;
                                if (_tempalertelem.AlertType == 0 && !_tempalertelem.Disabled
                                        && _tempalertelem.AlertType != 2) {
                                    state = 6;
                                    continue;
                                }
                                if (!_tempalertelem.Disabled && Common.IsNumber(_payloads)
                                        && Common.IsNumber(_tempalertelem.PayLoadCompVal)
                                        && _tempalertelem.AlertType != 2) {
                                    state = 483;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 10;
                                // With a FunType above 0, _extractstring rewrites the payload
                                // before it is compared or stored, so every later step works on
                                // the extracted text.
                                if (_tempalertelem.FunType > 0) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 10;
                                _payloads = mqttservice._extractstring(_tempalertelem, _payloads);
                                continue;
                            case 10:
                                state = 11;
                                // Shifts the live value so that later tests can require a change:
                                // "OPEN" followed by "OPEN" leaves PreviousLiveValue equal to
                                // LiveValue and blocks a second raise.
                                _tempalertelem.PreviousLiveValue = _tempalertelem.LiveValue;
                                _tempalertelem.LiveValue = _payloads;
                                _tempalertelem.Timestamp = mqttservice._createnow();
                                continue;
                            case 11:
                                state = 30;
                                // Marks whether the oldest payload still waiting in this alert's
                                // delay queue equals the one just received. An empty queue sets
                                // the flag to false, while an uninitialized map or a missing queue
                                // leaves it as it was.
                                if (mqttservice._delayedalerts.IsInitialized()) {
                                    state = 13;
                                }
                                continue;
                            case 13:
                                state = 14;
                                continue;
                            case 14:
                                state = 29;
                                if (mqttservice._delayedalerts.ContainsKey(_tempalertelem.Name)) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                _applist = new List();
                                _applist.Initialize();
                                _applist = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                        (java.util.List) mqttservice._delayedalerts.Get(_tempalertelem.Name));
                                continue;
                            case 17:
                                state = 28;
                                if (_applist.getSize() > 0) {
                                    state = 19;
                                    continue;
                                }
                                state = 27;
                                continue;
                            case 19:
                                state = 20;
                                continue;
                            case 20:
                                state = 25;
                                // Only the first queued entry, the one that will be taken next, is
                                // compared.
                                if (_applist.Get(0).equals(_payloads)) {
                                    state = 22;
                                    continue;
                                }
                                state = 24;
                                continue;
                            case 22:
                                state = 25;
                                _tempalertelem.SamePayloadDelayed = true;
                                continue;
                            case 24:
                                state = 25;
                                _tempalertelem.SamePayloadDelayed = false;
                                continue;
                            case 25:
                                state = 28;
                                continue;
                            case 27:
                                state = 28;
                                _tempalertelem.SamePayloadDelayed = false;
                                continue;
                            case 28:
                                state = 29;
                                continue;
                            case 29:
                                state = 30;
                                continue;
                            case 30:
                                state = 31;
                                // An empty array means "single comparison value"; the array is
                                // replaced only when PayLoadCompVal holds a ";".
                                _tempconditionsvect = new String[0];
                                Arrays.fill(_tempconditionsvect, "");
                                continue;
                            case 31:
                                state = 34;
                                // A ";" switches to multi-value mode: "ON;OPEN" becomes
                                // {"ON","OPEN"}, while "ON" keeps the empty array.
                                if (_tempalertelem.PayLoadCompVal.indexOf(";") != -1) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                _tempconditionsvect = Regex.Split(";", _tempalertelem.PayLoadCompVal);
                                continue;
                            case 34:
                                state = 35;
                                _boolcondmet = false;
                                _precondmet = false;
                                continue;
                            case 35:
                                // Four condition kinds follow. AlertNot chooses matching or not
                                // matching, and AlertContains chooses whole-string or substring
                                // comparison, each in a single-value and a multi-value form. Every
                                // branch sets _precondmet and _boolcondmet, and all of them join
                                // again at state 156.
                                state = 156;
                                if (!_tempalertelem.AlertNot) {
                                    state = 37;
                                    continue;
                                }
                                state = 97;
                                continue;
                            case 37:
                                state = 38;
                                continue;
                            case 38:
                                state = 95;
                                if (!_tempalertelem.AlertContains) {
                                    state = 40;
                                    continue;
                                }
                                state = 68;
                                continue;
                            case 40:
                                state = 41;
                                continue;
                            case 41:
                                state = 66;
                                if (_tempconditionsvect.length == 0) {
                                    state = 43;
                                    continue;
                                }
                                state = 51;
                                continue;
                            case 43:
                                state = 44;
                                // Single-value equality is exact and case-sensitive:
                                // PayLoadCompVal "ON" does not match "on" or "ON ".
                                _precondmet = _payloads.equals(_tempalertelem.PayLoadCompVal);
                                continue;
                            case 44:
                                state = 49;
                                // The raise also needs a changed value, so a repeated payload does
                                // not raise again. With PayLoadCompVal "ON", the sequence "OFF",
                                // "ON" raises, and a second "ON" gives false.
                                if (_precondmet && !_tempalertelem.PreviousLiveValue.equals(_tempalertelem.LiveValue)) {
                                    state = 46;
                                    continue;
                                }
                                state = 48;
                                continue;
                            case 46:
                                state = 49;
                                _boolcondmet = true;
                                continue;
                            case 48:
                                state = 49;
                                _boolcondmet = false;
                                continue;
                            case 49:
                                state = 66;
                                continue;
                            case 51:
                                state = 52;
                                // Starts false; the first alternative equal to the payload sets it
                                // to true.
                                _multiboolcondmet = false;
                                continue;
                            case 52:
                                step51 = 1;
                                limit51 = _tempconditionsvect.length - 1;
                                _ii = 0;
                                state = 1056;
                                continue;
                            case 54:
                                state = 55;
                                continue;
                            case 55:
                                state = 58;
                                // An empty alternative, as in "ON;;OPEN", never matches. On a
                                // match state 57 jumps straight to state 59, which ends the loop
                                // like a break.
                                if (_tempconditionsvect[_ii].equals(_payloads) && !_tempconditionsvect[_ii].equals("")) {
                                    state = 57;
                                }
                                continue;
                            case 57:
                                _multiboolcondmet = true;
                                state = 59;
                                continue;
                            case 58:
                                state = 1057;
                                continue;
                            case 59:
                                state = 60;
                                // The loop result becomes the precondition, and the reset helpers
                                // and the refresh test at state 208 reuse it.
                                _precondmet = _multiboolcondmet;
                                continue;
                            case 60:
                                state = 65;
                                // With {"ON","OPEN"} and a previous value of "ON", the payload
                                // "OPEN" matches and differs, so it raises; a repeated "ON"
                                // matches but does not.
                                if (_multiboolcondmet && !_payloads.equals(_tempalertelem.PreviousLiveValue)) {
                                    state = 62;
                                    continue;
                                }
                                state = 64;
                                continue;
                            case 62:
                                state = 65;
                                _boolcondmet = true;
                                continue;
                            case 64:
                                state = 65;
                                _boolcondmet = false;
                                continue;
                            case 65:
                                state = 66;
                                continue;
                            case 66:
                                state = 95;
                                continue;
                            case 68:
                                state = 69;
                                continue;
                            case 69:
                                state = 94;
                                if (_tempconditionsvect.length == 0) {
                                    state = 71;
                                    continue;
                                }
                                state = 79;
                                continue;
                            case 71:
                                state = 72;
                                // Single-value substring test: PayLoadCompVal "err" matches the
                                // payload "disk error" and also "terror".
                                _precondmet = _payloads.contains(_tempalertelem.PayLoadCompVal);
                                continue;
                            case 72:
                                state = 77;
                                // As with equality, the substring match raises only when the value
                                // changed since the previous payload.
                                if (_precondmet && !_tempalertelem.PreviousLiveValue.equals(_tempalertelem.LiveValue)) {
                                    state = 74;
                                    continue;
                                }
                                state = 76;
                                continue;
                            case 74:
                                state = 77;
                                _boolcondmet = true;
                                continue;
                            case 76:
                                state = 77;
                                _boolcondmet = false;
                                continue;
                            case 77:
                                state = 94;
                                continue;
                            case 79:
                                state = 80;
                                // Starts false; the first non-empty alternative found inside the
                                // payload sets it to true and ends the loop.
                                _multiboolcondmet = false;
                                continue;
                            case 80:
                                step75 = 1;
                                limit75 = _tempconditionsvect.length - 1;
                                _ii = 0;
                                state = 1058;
                                continue;
                            case 82:
                                state = 83;
                                continue;
                            case 83:
                                state = 86;
                                // With alternatives {"err","fail"}, the payload "read failure"
                                // matches through "fail".
                                if (_payloads.contains(_tempconditionsvect[_ii]) && !_tempconditionsvect[_ii].equals("")) {
                                    state = 85;
                                }
                                continue;
                            case 85:
                                // A match jumps to state 87, which acts as the loop's break.
                                _multiboolcondmet = true;
                                state = 87;
                                continue;
                            case 86:
                                state = 1059;
                                continue;
                            case 87:
                                state = 88;
                                _precondmet = _multiboolcondmet;
                                continue;
                            case 88:
                                state = 93;
                                // The change test compares with PreviousLiveValue, which holds the
                                // value from before this payload.
                                if (_multiboolcondmet && !_payloads.equals(_tempalertelem.PreviousLiveValue)) {
                                    state = 90;
                                    continue;
                                }
                                state = 92;
                                continue;
                            case 90:
                                state = 93;
                                _boolcondmet = true;
                                continue;
                            case 92:
                                state = 93;
                                _boolcondmet = false;
                                continue;
                            case 93:
                                state = 94;
                                continue;
                            case 94:
                                state = 95;
                                continue;
                            case 95:
                                state = 156;
                                continue;
                            case 97:
                                state = 98;
                                continue;
                            case 98:
                                state = 155;
                                if (!_tempalertelem.AlertContains) {
                                    state = 100;
                                    continue;
                                }
                                state = 128;
                                continue;
                            case 100:
                                state = 101;
                                continue;
                            case 101:
                                state = 126;
                                if (_tempconditionsvect.length == 0) {
                                    state = 103;
                                    continue;
                                }
                                state = 111;
                                continue;
                            case 103:
                                state = 104;
                                // Negated equality: with PayLoadCompVal "OK", any payload other
                                // than exactly "OK" holds, including an empty one.
                                _precondmet = !_payloads.equals(_tempalertelem.PayLoadCompVal);
                                continue;
                            case 104:
                                state = 109;
                                // Even in negated mode a repeated value does not raise again:
                                // "ERR" followed by "ERR" raises only once.
                                if (_precondmet && !_tempalertelem.PreviousLiveValue.equals(_tempalertelem.LiveValue)) {
                                    state = 106;
                                    continue;
                                }
                                state = 108;
                                continue;
                            case 106:
                                state = 109;
                                _boolcondmet = true;
                                continue;
                            case 108:
                                state = 109;
                                _boolcondmet = false;
                                continue;
                            case 109:
                                state = 126;
                                continue;
                            case 111:
                                state = 112;
                                // Negated multi-value mode starts true and any matching
                                // alternative sets it to false, so the condition holds only when
                                // the payload matches none of them. With {"ON","OPEN"}, "CLOSED"
                                // holds and "ON" fails.
                                _multiboolcondmet = true;
                                continue;
                            case 112:
                                step101 = 1;
                                limit101 = _tempconditionsvect.length - 1;
                                _ii = 0;
                                state = 1060;
                                continue;
                            case 114:
                                state = 115;
                                continue;
                            case 115:
                                state = 118;
                                // Empty alternatives are ignored here too, so "ON;;OPEN" behaves
                                // like "ON;OPEN".
                                if (_tempconditionsvect[_ii].equals(_payloads) && !_tempconditionsvect[_ii].equals("")) {
                                    state = 117;
                                }
                                continue;
                            case 117:
                                // The first match ends the loop through state 119, because one
                                // match is enough to make the negated condition false.
                                _multiboolcondmet = false;
                                state = 119;
                                continue;
                            case 118:
                                state = 1061;
                                continue;
                            case 119:
                                state = 120;
                                _precondmet = _multiboolcondmet;
                                continue;
                            case 120:
                                state = 125;
                                // The negated result still needs a changed value before it counts
                                // as a raise.
                                if (_multiboolcondmet && !_payloads.equals(_tempalertelem.PreviousLiveValue)) {
                                    state = 122;
                                    continue;
                                }
                                state = 124;
                                continue;
                            case 122:
                                state = 125;
                                _boolcondmet = true;
                                continue;
                            case 124:
                                state = 125;
                                _boolcondmet = false;
                                continue;
                            case 125:
                                state = 126;
                                continue;
                            case 126:
                                state = 155;
                                continue;
                            case 128:
                                state = 129;
                                continue;
                            case 129:
                                state = 154;
                                if (_tempconditionsvect.length == 0) {
                                    state = 131;
                                    continue;
                                }
                                state = 139;
                                continue;
                            case 131:
                                state = 132;
                                // Negated substring test: with PayLoadCompVal "ok", the payload
                                // "all ok" fails and "error" holds.
                                _precondmet = !_payloads.contains(_tempalertelem.PayLoadCompVal);
                                continue;
                            case 132:
                                state = 137;
                                if (_precondmet && !_tempalertelem.PreviousLiveValue.equals(_tempalertelem.LiveValue)) {
                                    state = 134;
                                    continue;
                                }
                                state = 136;
                                continue;
                            case 134:
                                state = 137;
                                _boolcondmet = true;
                                continue;
                            case 136:
                                state = 137;
                                _boolcondmet = false;
                                continue;
                            case 137:
                                state = 154;
                                continue;
                            case 139:
                                state = 140;
                                // Negated substring mode over alternatives: it holds only when the
                                // payload contains none of the non-empty alternatives.
                                _multiboolcondmet = true;
                                continue;
                            case 140:
                                step125 = 1;
                                limit125 = _tempconditionsvect.length - 1;
                                _ii = 0;
                                state = 1062;
                                continue;
                            case 142:
                                state = 143;
                                continue;
                            case 143:
                                state = 146;
                                // With {"ok","ready"}, the payload "ready now" contains "ready"
                                // and clears the result.
                                if (_payloads.contains(_tempconditionsvect[_ii]) && !_tempconditionsvect[_ii].equals("")) {
                                    state = 145;
                                }
                                continue;
                            case 145:
                                // One contained alternative is enough, so the loop breaks through
                                // state 147.
                                _multiboolcondmet = false;
                                state = 147;
                                continue;
                            case 146:
                                state = 1063;
                                continue;
                            case 147:
                                state = 148;
                                _precondmet = _multiboolcondmet;
                                continue;
                            case 148:
                                state = 153;
                                if (_multiboolcondmet && !_payloads.equals(_tempalertelem.PreviousLiveValue)) {
                                    state = 150;
                                    continue;
                                }
                                state = 152;
                                continue;
                            case 150:
                                state = 153;
                                _boolcondmet = true;
                                continue;
                            case 152:
                                state = 153;
                                _boolcondmet = false;
                                continue;
                            case 153:
                                state = 154;
                                continue;
                            case 154:
                                state = 155;
                                continue;
                            case 155:
                                state = 156;
                                continue;
                            case 156:
                                state = 157;
                                // The gate defaults to true. Only a raise with EnableTimeInterval
                                // consults _isnowintimerange, so a raise outside the window is
                                // dropped and the payload is treated as a reset candidate instead.
                                _checktimeenable = true;
                                continue;
                            case 157:
                                state = 168;
                                // The window is checked only when there is something to raise; a
                                // payload that does not raise never reads the clock here.
                                if (_tempalertelem.EnableTimeInterval && _boolcondmet) {
                                    state = 161;
                                    continue;
                                }
                                state = 159;
                                continue;
                            case 159:
                                state = 168;
                                _checktimeenable = true;
                                continue;
                            case 161:
                                state = 162;
                                continue;
                            case 162:
                                state = 167;
                                // The From and To hours and minutes are passed straight to
                                // _isnowintimerange, which decides the result.
                                if (mqttservice._isnowintimerange(_tempalertelem.FromHrs, _tempalertelem.FromMin,
                                        _tempalertelem.ToHrs, _tempalertelem.ToMin)) {
                                    state = 164;
                                    continue;
                                }
                                state = 166;
                                continue;
                            case 164:
                                state = 167;
                                _checktimeenable = true;
                                continue;
                            case 166:
                                state = 167;
                                _checktimeenable = false;
                                continue;
                            case 167:
                                state = 168;
                                continue;
                            case 168:
                                state = 481;
                                // Either raises the alert at state 170 or evaluates a reset at
                                // state 353; both branches end at state 481.
                                if (_boolcondmet && _checktimeenable) {
                                    state = 170;
                                    continue;
                                }
                                state = 353;
                                continue;
                            case 170:
                                state = 171;
                                continue;
                            case 171:
                                state = 202;
                                // With AlertDelay the raise waits AlertDelayTime and is validated
                                // again after waking; WaitingForDelay marks the alert as waiting
                                // in the meantime.
                                if (_tempalertelem.AlertDelay) {
                                    state = 173;
                                }
                                continue;
                            case 173:
                                state = 174;
                                _tempcondition = false;
                                // The flag is cleared again in state 1064, right after the Sleep
                                // returns.
                                _tempalertelem.WaitingForDelay = true;
                                _templist = new List();
                                continue;
                            case 174:
                                state = 185;
                                // Appends this payload to the alert's queue, creating the map or
                                // the list when missing, so that several handlers delayed for one
                                // alert line up in arrival order.
                                if (mqttservice._delayedalerts.IsInitialized()) {
                                    state = 176;
                                    continue;
                                }
                                state = 184;
                                continue;
                            case 176:
                                state = 177;
                                continue;
                            case 177:
                                state = 182;
                                if (mqttservice._delayedalerts.ContainsKey(_tempalertelem.Name)) {
                                    state = 179;
                                    continue;
                                }
                                state = 181;
                                continue;
                            case 179:
                                state = 182;
                                _templist = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                        (java.util.List) mqttservice._delayedalerts.Get(_tempalertelem.Name));
                                _templist.Add(_payloads);
                                continue;
                            case 181:
                                state = 182;
                                _templist.Initialize();
                                _templist.Add(_payloads);
                                continue;
                            case 182:
                                state = 185;
                                // The extended list is put back under the alert's name, so the
                                // queue survives even when it was newly created.
                                mqttservice._delayedalerts.Put(_tempalertelem.Name, _templist.getObject());
                                continue;
                            case 184:
                                state = 185;
                                // The map was never initialized: it is created and the queue is
                                // stored as its first entry.
                                mqttservice._delayedalerts.Initialize();
                                _templist.Initialize();
                                _templist.Add(_payloads);
                                mqttservice._delayedalerts.Put(_tempalertelem.Name, _templist.getObject());
                                continue;
                            case 185:
                                // waits for the configured alert delay, resumes in state 1064
                                state = 186;
                                Common.Sleep(mqttservice.processBA, this, _tempalertelem.AlertDelayTime);
                                state = 1064;
                                return;
                            case 186:
                                state = 191;
                                // After waking, the re-read alert must still satisfy
                                // _checkprecondmet with its current value, before the queue's head
                                // replaces LiveValue.
                                if (mqttservice._checkprecondmet(_tempalertelem)) {
                                    state = 188;
                                    continue;
                                }
                                state = 190;
                                continue;
                            case 188:
                                state = 191;
                                _tempcondition = true;
                                continue;
                            case 190:
                                state = 191;
                                _tempcondition = false;
                                continue;
                            case 191:
                                state = 198;
                                // The delay queue is consumed only when it exists; otherwise
                                // LiveValue keeps the value set by whichever handler wrote it
                                // last.
                                if (mqttservice._delayedalerts.IsInitialized()) {
                                    state = 193;
                                }
                                continue;
                            case 193:
                                state = 194;
                                continue;
                            case 194:
                                state = 197;
                                if (mqttservice._delayedalerts.ContainsKey(_tempalertelem.Name)) {
                                    state = 196;
                                }
                                continue;
                            case 196:
                                state = 197;
                                _templist2 = new List();
                                _appstr = "";
                                _templist2.Initialize();
                                _templist2 = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                        (java.util.List) mqttservice._delayedalerts.Get(_tempalertelem.Name));
                                _appstr = BA.ObjectToString(_templist2.Get(0));
                                // an abandoned raise keeps the value that arrived meanwhile
                                if (_tempcondition) _tempalertelem.LiveValue = _appstr;
                                _templist2.RemoveAt(0);
                                continue;
                            case 197:
                                state = 198;
                                continue;
                            case 198:
                                state = 201;
                                // The raise is abandoned, ending the sub without logging, only
                                // when the precondition no longer holds. A precondition that still
                                // holds with an unchanged value still raises.
                                if (!_tempcondition) {
                                    state = 200;
                                }
                                continue;
                            case 200:
                                state = 201;
                                return;
                            case 201:
                                state = 202;
                                continue;
                            case 202:
                                state = 205;
                                // The summary and message maps are created lazily here, just
                                // before the first raise needs them.
                                if (!mqttservice._activealertslist.IsInitialized()) {
                                    state = 204;
                                }
                                continue;
                            case 204:
                                state = 205;
                                mqttservice._activealertslist.Initialize();
                                mqttservice._activealertslist.Clear();
                                continue;
                            case 205:
                                state = 208;
                                if (!mqttservice._messageslist.IsInitialized()) {
                                    state = 207;
                                }
                                continue;
                            case 207:
                                state = 208;
                                mqttservice._messageslist.Initialize();
                                mqttservice._messageslist.Clear();
                                continue;
                            case 208:
                                state = 213;
                                // An already Active alert is normally not raised again. It is
                                // refreshed only in multi-value mode with _multiboolcondmet true,
                                // or in contains mode. For example, with {"ON","OPEN"}, an alert
                                // active from "ON" is refreshed with the new value when "OPEN"
                                // arrives.
                                if (_multiboolcondmet && _tempalertelem.Active && !_tempalertelem.AlertContains
                                        || _tempalertelem.Active && _tempalertelem.AlertContains) {
                                    state = 210;
                                    continue;
                                }
                                state = 212;
                                continue;
                            case 210:
                                state = 213;
                                _multiactive = true;
                                continue;
                            case 212:
                                state = 213;
                                _multiactive = false;
                                continue;
                            case 213:
                                state = 351;
                                // Entered for a new raise, or for a refresh of an active alert; an
                                // active alert that does not qualify for refresh skips the whole
                                // raise.
                                if (!_tempalertelem.Active || _multiactive) {
                                    state = 215;
                                }
                                continue;
                            case 215:
                                state = 216;
                                continue;
                            case 216:
                                state = 221;
                                // Only a raise of an alert that was not Active adds to the
                                // notification counter; a refresh leaves it unchanged.
                                if (!_multiactive) {
                                    state = 218;
                                    continue;
                                }
                                state = 220;
                                continue;
                            case 218:
                                state = 221;
                                mqttservice._numberofnotifications++;
                                continue;
                            case 220:
                                state = 221;
                                // A refresh removes the old line so the new one is added again
                                // below.
                                mqttservice._activealertslist.Remove(_tempalertelem.Name);
                                continue;
                            case 221:
                                state = 250;
                                // The summary line is name:topic,value,date for plain payloads. A
                                // non-blank Tag makes the prefix name(tag), or only the tag when
                                // _onlyusetags is set, and JSON payloads show topic.JSONField. For
                                // example Name "Door", Topic "home/door", LiveValue "OPEN" and no
                                // tag give "Door:home/door,OPEN," followed by the timestamp
                                // formatted with _dateformat.
                                if (!_tempalertelem.JSONPayload) {
                                    state = 223;
                                    continue;
                                }
                                state = 237;
                                continue;
                            case 223:
                                state = 224;
                                continue;
                            case 224:
                                state = 235;
                                // A tag made only of spaces counts as no tag, because it is
                                // trimmed before the test.
                                if (_tempalertelem.Tag.trim().equals("")) {
                                    state = 226;
                                    continue;
                                }
                                state = 228;
                                continue;
                            case 226:
                                state = 235;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + ":" + _tempalertelem.Topic + "," + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 228:
                                state = 229;
                                continue;
                            case 229:
                                state = 234;
                                // _onlyusetags hides the alert name and keeps only the tag before
                                // the colon.
                                if (!mqttservice.mostCurrent._starter._onlyusetags) {
                                    state = 231;
                                    continue;
                                }
                                state = 233;
                                continue;
                            case 231:
                                state = 234;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + "(" + _tempalertelem.Tag + "):" + _tempalertelem.Topic + ","
                                        + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 233:
                                state = 234;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Tag + ":" + _tempalertelem.Topic + "," + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 234:
                                state = 235;
                                continue;
                            case 235:
                                state = 250;
                                continue;
                            case 237:
                                state = 238;
                                continue;
                            case 238:
                                state = 249;
                                if (_tempalertelem.Tag.trim().equals("")) {
                                    state = 240;
                                    continue;
                                }
                                state = 242;
                                continue;
                            case 240:
                                state = 249;
                                // JSON alerts append the JSONField to the topic with a dot, for
                                // example "home/sensor.temp".
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + ":" + _tempalertelem.Topic + "." + _tempalertelem.JSONField + ","
                                        + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 242:
                                state = 243;
                                continue;
                            case 243:
                                state = 248;
                                if (!mqttservice.mostCurrent._starter._onlyusetags) {
                                    state = 245;
                                    continue;
                                }
                                state = 247;
                                continue;
                            case 245:
                                state = 248;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + "(" + _tempalertelem.Tag + "):" + _tempalertelem.Topic + "."
                                        + _tempalertelem.JSONField + "," + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 247:
                                state = 248;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Tag + ":" + _tempalertelem.Topic + "." + _tempalertelem.JSONField + ","
                                        + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 248:
                                state = 249;
                                continue;
                            case 249:
                                state = 250;
                                continue;
                            case 250:
                                state = 251;
                                // The text is rebuilt from scratch on every raise, so it always
                                // lists every alert that is active right now.
                                _nottext = "";
                                continue;
                            case 251:
                                // Walks _activealertslist from its last index down to 0 and joins
                                // the lines with newlines. With values A, B and C at indexes 0 to
                                // 2 the text is "C\nB\nA", without a trailing newline. An empty
                                // map produces an empty text.
                                step239 = -1;
                                limit239 = 0;
                                _ii = mqttservice._activealertslist.getSize() - 1;
                                state = 1065;
                                continue;
                            case 253:
                                state = 254;
                                // Values are read by index position, not by key.
                                _nottext = _nottext + BA.ObjectToString(mqttservice._activealertslist.GetValueAt(_ii));
                                continue;
                            case 254:
                                state = 259;
                                // A newline is added only while later lines will follow, that is
                                // for every index above 0.
                                if (_ii > 0) {
                                    state = 256;
                                }
                                continue;
                            case 256:
                                state = 259;
                                _nottext = _nottext + "\n";
                                continue;
                            case 259:
                                state = 1066;
                                continue;
                            case 260:
                                state = 261;
                                _dontstopsound = false;
                                continue;
                            case 261:
                                state = 266;
                                if (!mqttservice.mostCurrent._starter._dontstopsound) {
                                    state = 263;
                                    continue;
                                }
                                state = 265;
                                continue;
                            case 263:
                                state = 266;
                                _dontstopsound = false;
                                continue;
                            case 265:
                                state = 266;
                                _dontstopsound = !(_tempalertelem.Alarm && !_tempalertelem.Uri.equals(""));
                                continue;
                            case 266:
                                state = 294;
                                // The previously sounding alert is silenced only when a key is
                                // stored and _dontstopsound is false.
                                if (!mqttservice._soundingalertkey.equals("") && !_dontstopsound) {
                                    state = 268;
                                }
                                continue;
                            case 268:
                                state = 269;
                                continue;
                            case 269:
                                // The silencing steps run in a guarded region: any exception jumps
                                // to state 292, which logs it, and processing continues at state
                                // 293, so a failure here never stops the new alert from being
                                // raised.
                                catchState = 292;
                                state = 271;
                                continue;
                            case 271:
                                state = 272;
                                catchState = 292;
                                _soundingelem = new main._alertobj();
                                // The previous alert is found by its stored name and marked as no
                                // longer Ringing before its playback is touched.
                                _soundingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
                                _soundingelem.Ringing = false;
                                continue;
                            case 272:
                                state = 290;
                                // Playback is stopped and volumes are restored only when _getdnd
                                // returns 1, or returns 2 for an alert with RespectDoNoDisturb;
                                // any other value leaves the player and the volumes as they are.
                                if (mqttservice.mostCurrent._starter._getdnd() == 1
                                        || mqttservice.mostCurrent._starter._getdnd() == 2 && _soundingelem.RespectDoNoDisturb) {
                                    state = 274;
                                }
                                continue;
                            case 274:
                                state = 275;
                                continue;
                            case 275:
                                state = 289;
                                // Stop is called only while the player reports that it is playing.
                                if (mqttservice._mp.IsPlaying()) {
                                    state = 277;
                                }
                                continue;
                            case 277:
                                state = 278;
                                mqttservice._mp.Stop();
                                continue;
                            case 278:
                                state = 288;
                                // Volumes are restored only for an alert that overrode the volume
                                // in one of its three modes, and only from a saved value that is
                                // not 0.
                                if (_soundingelem.VolumeOverride || _soundingelem.VolumeOverrideMonTO
                                        || _soundingelem.VolumeOverrideMonRecon) {
                                    state = 280;
                                }
                                continue;
                            case 280:
                                state = 281;
                                _phoneobj = new Phone();
                                continue;
                            case 281:
                                state = 284;
                                // Without UseAlarmChannel the saved value goes back to stream 3,
                                // and with it the saved alarm value goes back to stream 4, so
                                // exactly one stream is touched.
                                if (mqttservice._currentvolume != 0 && !_soundingelem.UseAlarmChannel) {
                                    state = 283;
                                }
                                continue;
                            case 283:
                                state = 284;
                                Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, mqttservice._currentvolume, false);
                                continue;
                            case 284:
                                state = 287;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 286;
                                }
                                continue;
                            case 286:
                                state = 287;
                                Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, mqttservice._currentvolumealarm, false);
                                continue;
                            case 287:
                                state = 288;
                                continue;
                            case 288:
                                state = 289;
                                continue;
                            case 289:
                                state = 290;
                                continue;
                            case 290:
                                state = 293;
                                continue;
                            case 292:
                                state = 293;
                                // Handler of the guarded region: catchState is set back to 0
                                // before logging, so an exception thrown from now on is no longer
                                // caught here.
                                catchState = 0;
                                Common.LogImpl("555443804",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 293:
                                state = 294;
                                catchState = 0;
                                continue;
                            case 294:
                                state = 303;
                                // Any stored vibrating alert has its vibration cancelled and its
                                // flag cleared before the new alert notifies; a failure is logged
                                // by state 301.
                                if (!mqttservice._vibratingalertkey.equals("")) {
                                    state = 296;
                                }
                                continue;
                            case 296:
                                state = 297;
                                continue;
                            case 297:
                                // Guarded region: a missing vibrating alert or a failure in
                                // _cancelvibration is logged and skipped.
                                catchState = 301;
                                state = 299;
                                continue;
                            case 299:
                                state = 302;
                                catchState = 301;
                                _vibratingelem = new main._alertobj();
                                // The lookup relies on _vibratingalertkey naming an entry of
                                // _alertslist.
                                _vibratingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
                                mqttservice._cancelvibration();
                                _vibratingelem.Vibrating = false;
                                continue;
                            case 301:
                                state = 302;
                                catchState = 0;
                                Common.LogImpl("555443815",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 302:
                                state = 303;
                                catchState = 0;
                                continue;
                            case 303:
                                state = 304;
                                // Posts the alert notification with this alert's own sound,
                                // vibration, alarm, priority and volume settings and the full
                                // multi-line text built above.
                                mqttservice._simple_notification2(_tempalertelem.AlertSound,
                                        _tempalertelem.AlertVibrate, _tempalertelem.AlertSilence,
                                        _tempalertelem.Alarm, _tempalertelem.Uri, _nottext, _tempalertelem.Name,
                                        _tempalertelem.HighPriority, _tempalertelem.UriName,
                                        _tempalertelem.VolumeOverride, _tempalertelem.VolumeLevel,
                                        _tempalertelem.RespectDoNoDisturb, _tempalertelem.AlertKeepVibrating,
                                        _tempalertelem.UseAlarmChannel, _tempalertelem.ExternalMediaFile, 0);
                                // The alert becomes Active only after its notification is posted,
                                // and a new raise clears any pending acknowledgement.
                                _tempalertelem.Active = true;
                                _tempalertelem.ToBeAcknowledged = false;
                                continue;
                            case 304:
                                state = 322;
                                // The auto-reset timer is started only once per raise: when
                                // ResetTimerRunning is already set, a refresh leaves the running
                                // timer alone.
                                if (_tempalertelem.AutoReset && !_tempalertelem.ResetTimerRunning) {
                                    state = 306;
                                }
                                continue;
                            case 306:
                                state = 307;
                                _temptimer = new Timer();
                                continue;
                            case 307:
                                state = 316;
                                // An uninitialized or empty timer list is rebuilt by _settimerlist
                                // before a timer is looked up in it.
                                if (!mqttservice._resettimers.IsInitialized()) {
                                    state = 309;
                                    continue;
                                }
                                state = 311;
                                continue;
                            case 309:
                                state = 316;
                                mqttservice._settimerlist();
                                continue;
                            case 311:
                                state = 312;
                                continue;
                            case 312:
                                state = 315;
                                if (mqttservice._resettimers.getSize() == 0) {
                                    state = 314;
                                }
                                continue;
                            case 314:
                                state = 315;
                                mqttservice._settimerlist();
                                continue;
                            case 315:
                                state = 316;
                                continue;
                            case 316:
                                // Guarded region: a failed lookup or enable is logged at state 320
                                // and the raise goes on.
                                catchState = 320;
                                state = 318;
                                continue;
                            case 318:
                                state = 321;
                                catchState = 320;
                                // The flag is set only after the timer has been enabled. If the
                                // index lies outside the list, Get throws, the flag stays false,
                                // and the next raise tries again.
                                _temptimer = (Timer) mqttservice._resettimers.Get(_tempalertelem.ResetTimerIndex);
                                _temptimer.setEnabled(true);
                                _tempalertelem.ResetTimerRunning = true;
                                continue;
                            case 320:
                                state = 321;
                                catchState = 0;
                                Common.LogImpl("555443840",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 321:
                                state = 322;
                                catchState = 0;
                                continue;
                            case 322:
                                state = 325;
                                // An alarm alert becomes the sounding one: Ringing is set,
                                // SoundComplete is cleared and its name is stored as the key that
                                // later raises and resets will use to silence it.
                                if (_tempalertelem.Alarm) {
                                    state = 324;
                                }
                                continue;
                            case 324:
                                state = 325;
                                _tempalertelem.Ringing = true;
                                _tempalertelem.SoundComplete = false;
                                mqttservice._soundingalertkey = _tempalertelem.Name;
                                continue;
                            case 325:
                                state = 328;
                                // Only alerts that both vibrate and keep vibrating are flagged, so
                                // that a later raise or reset cancels their vibration.
                                if (_tempalertelem.AlertKeepVibrating && _tempalertelem.AlertVibrate) {
                                    state = 327;
                                }
                                continue;
                            case 327:
                                state = 328;
                                _tempalertelem.Vibrating = true;
                                continue;
                            case 328:
                                state = 347;
                                // True commands are sent only for command alerts with both
                                // CmdTopic and CmdTruePayload non-empty; any other command alert
                                // gets the toast at state 349.
                                if (_tempalertelem.Cmd && !_tempalertelem.CmdTopic.equals("")
                                        && !_tempalertelem.CmdTruePayload.equals("") && _tempalertelem.CmdTopic != null
                                        && _tempalertelem.CmdTruePayload != null) {
                                    state = 330;
                                    continue;
                                }
                                state = 346;
                                continue;
                            case 330:
                                state = 331;
                                _tempvectcmd = new String[0];
                                Arrays.fill(_tempvectcmd, "");
                                _tempvectcmdtrue = new String[0];
                                Arrays.fill(_tempvectcmdtrue, "");
                                _tempcmdtopic = "";
                                _temptruecmdpayload = "";
                                _cmdsize = 0;
                                _cmdii = 0;
                                // Topics and payloads are paired by position after splitting at
                                // ";": CmdTopic "a/b;c/d" with CmdTruePayload "1;0" publishes "1"
                                // to a/b and "0" to c/d.
                                _tempvectcmd = Regex.Split(";", _tempalertelem.CmdTopic);
                                _tempvectcmdtrue = Regex.Split(";", _tempalertelem.CmdTruePayload);
                                _cmdsize = _tempvectcmd.length;
                                continue;
                            case 331:
                                state = 344;
                                // When the counts differ, for example two topics and one payload,
                                // nothing is published and _cmdtruedone is false, which leads to
                                // the toast.
                                if (_cmdsize == _tempvectcmdtrue.length) {
                                    state = 333;
                                    continue;
                                }
                                state = 343;
                                continue;
                            case 333:
                                state = 334;
                                continue;
                            case 334:
                                step316 = 1;
                                // The pair loop runs from 0 to the topic count minus 1; state 1067
                                // tests the bound and state 1068 advances the index.
                                limit316 = _cmdsize - 1;
                                _cmdii = 0;
                                state = 1067;
                                continue;
                            case 336:
                                state = 337;
                                _tempcmdtopic = _tempvectcmd[_cmdii];
                                _temptruecmdpayload = _tempvectcmdtrue[_cmdii];
                                continue;
                            case 337:
                                state = 340;
                                // A blank topic in the list is skipped, but its position still
                                // consumes the payload at the same index.
                                if (_tempcmdtopic != null && !_tempcmdtopic.trim().equals("")) {
                                    state = 339;
                                }
                                continue;
                            case 339:
                                state = 340;
                                // Payloads are sent as UTF-8 bytes with the alert's Qos and the
                                // retained flag set to false.
                                mqttservice._mqtt.Publish2(_tempcmdtopic, _temptruecmdpayload.getBytes("UTF8"),
                                        _tempalertelem.Qos, false);
                                continue;
                            case 340:
                                state = 1068;
                                continue;
                            case 341:
                                state = 344;
                                // Reached only when the loop has run over all pairs, so "done"
                                // also covers pairs skipped for a blank topic.
                                _cmdtruedone = true;
                                continue;
                            case 343:
                                state = 344;
                                _cmdtruedone = false;
                                continue;
                            case 344:
                                state = 347;
                                continue;
                            case 346:
                                state = 347;
                                _cmdtruedone = false;
                                continue;
                            case 347:
                                state = 350;
                                // A command alert whose true command was not sent, because of an
                                // empty topic or payload or mismatched counts, shows the toast156
                                // text instead.
                                if (!_cmdtruedone && _tempalertelem.Cmd) {
                                    state = 349;
                                }
                                continue;
                            case 349:
                                state = 350;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(
                                        mqttservice.mostCurrent._starter._getmsg("toast156")), false);
                                continue;
                            case 350:
                                state = 351;
                                // The ongoing notification text is updated after every raise, with
                                // the UpdateNotification1 message.
                                mqttservice._updatenotification2(mqttservice.mostCurrent._starter._getmsg("UpdateNotification1"));
                                continue;
                            case 351:
                                state = 481;
                                continue;
                            case 353:
                                state = 354;
                                // Nothing was raised, so the payload is tested as a reset
                                // candidate. This also runs for repeated values and for raises
                                // dropped by the time window.
                                _boolresetcond = false;
                                continue;
                            case 354:
                                state = 371;
                                // Single-value mode uses _checkboolresetcond, or
                                // _checkboolresetcond2 with AlertNot, on the payload. Multi-value
                                // mode passes the split alternatives to _calcboolresetcond2, or to
                                // _calcboolresetcond with AlertNot.
                                if (_tempconditionsvect.length == 0) {
                                    state = 356;
                                    continue;
                                }
                                state = 364;
                                continue;
                            case 356:
                                state = 357;
                                continue;
                            case 357:
                                state = 362;
                                if (!_tempalertelem.AlertNot) {
                                    state = 359;
                                    continue;
                                }
                                state = 361;
                                continue;
                            case 359:
                                state = 362;
                                _boolresetcond = mqttservice._checkboolresetcond(_tempalertelem, _payloads);
                                continue;
                            case 361:
                                state = 362;
                                _boolresetcond = mqttservice._checkboolresetcond2(_tempalertelem, _payloads);
                                continue;
                            case 362:
                                state = 371;
                                continue;
                            case 364:
                                state = 365;
                                continue;
                            case 365:
                                state = 370;
                                if (!_tempalertelem.AlertNot) {
                                    state = 367;
                                    continue;
                                }
                                state = 369;
                                continue;
                            case 367:
                                state = 370;
                                _boolresetcond = mqttservice._calcboolresetcond2(_tempalertelem, _tempconditionsvect,
                                        _payloads);
                                continue;
                            case 369:
                                state = 370;
                                _boolresetcond = mqttservice._calcboolresetcond(_tempalertelem, _tempconditionsvect,
                                        _payloads);
                                continue;
                            case 370:
                                state = 371;
                                continue;
                            case 371:
                                state = 441;
                                // Reset work happens only for an alert that is Active at this
                                // moment; an inactive alert that meets the reset condition skips
                                // straight to the command step.
                                if (_tempalertelem.Active && _boolresetcond) {
                                    state = 373;
                                    continue;
                                }
                                state = 440;
                                continue;
                            case 373:
                                state = 374;
                                continue;
                            case 374:
                                state = 379;
                                // The counter is guarded against going negative, so a reset
                                // without a matching raise cannot push it below zero.
                                if (mqttservice._numberofnotifications > 0) {
                                    state = 376;
                                }
                                continue;
                            case 376:
                                state = 379;
                                mqttservice._numberofnotifications--;
                                continue;
                            case 379:
                                state = 380;
                                // The alert's summary line is removed, so the rebuilt text no
                                // longer lists it.
                                mqttservice._activealertslist.Remove(_tempalertelem.Name);
                                continue;
                            case 380:
                                state = 383;
                                // A running auto-reset timer is disabled, so it does not fire for
                                // an alert that has already reset; the timer is fetched again by
                                // ResetTimerIndex.
                                if (_tempalertelem.AutoReset && _tempalertelem.ResetTimerRunning) {
                                    state = 382;
                                }
                                continue;
                            case 382:
                                state = 383;
                                _tempalertelem.ResetTimerRunning = false;
                                _temptimer = new Timer();
                                _temptimer = (Timer) mqttservice._resettimers.Get(_tempalertelem.ResetTimerIndex);
                                _temptimer.setEnabled(false);
                                continue;
                            case 383:
                                state = 413;
                                // A reset stops the sound only for alerts with StopSoundWithStatus
                                // that are still Ringing; other alerts keep ringing until they are
                                // acknowledged some other way.
                                if (_tempalertelem.StopSoundWithStatus && _tempalertelem.Ringing) {
                                    state = 385;
                                }
                                continue;
                            case 385:
                                state = 386;
                                continue;
                            case 386:
                                state = 412;
                                // The sound actually stopped is the one named by
                                // _soundingalertkey, which can belong to a different alert than
                                // the one being reset.
                                if (!mqttservice._soundingalertkey.equals("")) {
                                    state = 388;
                                }
                                continue;
                            case 388:
                                state = 389;
                                continue;
                            case 389:
                                // Guarded region: a failure while silencing is logged at state 410
                                // and the reset continues.
                                catchState = 410;
                                state = 391;
                                continue;
                            case 391:
                                state = 392;
                                catchState = 410;
                                _soundingelem = new main._alertobj();
                                _soundingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
                                continue;
                            case 392:
                                state = 397;
                                // The same DND rule as on the raise path decides whether Stop runs
                                // at all.
                                if (mqttservice.mostCurrent._starter._getdnd() == 1
                                        || mqttservice.mostCurrent._starter._getdnd() == 2 && _soundingelem.RespectDoNoDisturb) {
                                    state = 394;
                                }
                                continue;
                            case 394:
                                state = 397;
                                mqttservice._mp.Stop();
                                continue;
                            case 397:
                                state = 398;
                                continue;
                            case 398:
                                state = 408;
                                if (_soundingelem.VolumeOverride || _soundingelem.VolumeOverrideMonTO
                                        || _soundingelem.VolumeOverrideMonRecon) {
                                    state = 400;
                                }
                                continue;
                            case 400:
                                state = 401;
                                _phoneobj = new Phone();
                                continue;
                            case 401:
                                state = 404;
                                if (mqttservice._currentvolume != 0 && !_soundingelem.UseAlarmChannel) {
                                    state = 403;
                                }
                                continue;
                            case 403:
                                state = 404;
                                Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, mqttservice._currentvolume, false);
                                continue;
                            case 404:
                                state = 407;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 406;
                                }
                                continue;
                            case 406:
                                state = 407;
                                Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, mqttservice._currentvolumealarm, false);
                                continue;
                            case 407:
                                state = 408;
                                continue;
                            case 408:
                                state = 411;
                                // Ringing is cleared on the sounding alert whether or not its
                                // playback was stopped.
                                _soundingelem.Ringing = false;
                                continue;
                            case 410:
                                state = 411;
                                catchState = 0;
                                Common.LogImpl("555443954",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 411:
                                state = 412;
                                catchState = 0;
                                continue;
                            case 412:
                                state = 413;
                                continue;
                            case 413:
                                state = 422;
                                // Any stored vibration is cancelled on reset, independently of
                                // StopSoundWithStatus.
                                if (!mqttservice._vibratingalertkey.equals("")) {
                                    state = 415;
                                }
                                continue;
                            case 415:
                                state = 416;
                                continue;
                            case 416:
                                catchState = 420;
                                state = 418;
                                continue;
                            case 418:
                                state = 421;
                                catchState = 420;
                                _vibratingelem = new main._alertobj();
                                _vibratingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
                                mqttservice._cancelvibration();
                                _vibratingelem.Vibrating = false;
                                continue;
                            case 420:
                                state = 421;
                                catchState = 0;
                                Common.LogImpl("555443968",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 421:
                                state = 422;
                                catchState = 0;
                                continue;
                            case 422:
                                state = 423;
                                // The reset alert now waits for acknowledgement; a later raise
                                // clears this flag again.
                                _tempalertelem.ToBeAcknowledged = true;
                                continue;
                            case 423:
                                state = 438;
                                // When this reset leaves no raised alert, the notifications are
                                // removed. Otherwise the remaining alerts are re-listed in a
                                // silent notification.
                                if (mqttservice._numberofnotifications == 0) {
                                    state = 425;
                                    continue;
                                }
                                state = 427;
                                continue;
                            case 425:
                                state = 438;
                                // Ids 2, 0 and 1 are cancelled, then the ongoing notification gets
                                // the UpdateNotification1 text again.
                                mqttservice._notification1.Cancel(2);
                                mqttservice._notification1.Cancel(0);
                                mqttservice._notification1.Cancel(1);
                                mqttservice._updatenotification2(mqttservice.mostCurrent._starter._getmsg("UpdateNotification1"));
                                // Asks the MQTTService service to start once more after the last
                                // alert has cleared.
                                Common.StartService(mqttservice.processBA, "MQTTService");
                                continue;
                            case 427:
                                state = 428;
                                _nottext = "";
                                continue;
                            case 428:
                                step399 = -1;
                                limit399 = 0;
                                // Same backward walk as on the raise, over the alerts that remain
                                // after this removal.
                                _ii = mqttservice._activealertslist.getSize() - 1;
                                state = 1069;
                                continue;
                            case 430:
                                state = 431;
                                _nottext = _nottext + BA.ObjectToString(mqttservice._activealertslist.GetValueAt(_ii));
                                continue;
                            case 431:
                                state = 436;
                                if (_ii > 0) {
                                    state = 433;
                                }
                                continue;
                            case 433:
                                state = 436;
                                _nottext = _nottext + "\n";
                                continue;
                            case 436:
                                state = 1070;
                                continue;
                            case 437:
                                state = 438;
                                // Every sound, vibration, alarm and override flag is false, so the
                                // refreshed list is posted silently; _getnewestalert supplies the
                                // name argument that a raise fills with the alert's own Name.
                                mqttservice._simple_notification2(false, false, false, false, "", _nottext,
                                        mqttservice._getnewestalert(), false, "", false, 0, false, false, false,
                                        false, 0);
                                continue;
                            case 438:
                                state = 441;
                                continue;
                            case 440:
                                state = 441;
                                continue;
                            case 441:
                                state = 460;
                                // False commands are sent while the alert is still Active: Active
                                // is cleared only afterwards, in states 468 and 476, so this test
                                // sees the value from before the reset.
                                if (_boolresetcond && _tempalertelem.Cmd && !_tempalertelem.CmdTopic.equals("")
                                        && !_tempalertelem.CmdFalsePayload.equals("") && _tempalertelem.Active
                                        && _tempalertelem.CmdTopic != null && _tempalertelem.CmdFalsePayload != null) {
                                    state = 443;
                                    continue;
                                }
                                state = 459;
                                continue;
                            case 443:
                                state = 444;
                                _tempvectcmd = new String[0];
                                Arrays.fill(_tempvectcmd, "");
                                _tempvectcmdfalse = new String[0];
                                Arrays.fill(_tempvectcmdfalse, "");
                                _tempcmdtopic = "";
                                _tempfalsecmdpayload = "";
                                _cmdsize = 0;
                                _cmdii = 0;
                                // Pairs are formed exactly as for the true commands; only the
                                // payload list differs.
                                _tempvectcmd = Regex.Split(";", _tempalertelem.CmdTopic);
                                _tempvectcmdfalse = Regex.Split(";", _tempalertelem.CmdFalsePayload);
                                _cmdsize = _tempvectcmd.length;
                                continue;
                            case 444:
                                state = 457;
                                // A mismatch between topic and false-payload counts publishes
                                // nothing and leads to the toast at state 462.
                                if (_cmdsize == _tempvectcmdfalse.length) {
                                    state = 446;
                                    continue;
                                }
                                state = 456;
                                continue;
                            case 446:
                                state = 447;
                                continue;
                            case 447:
                                step413 = 1;
                                limit413 = _cmdsize - 1;
                                _cmdii = 0;
                                state = 1071;
                                continue;
                            case 449:
                                state = 450;
                                _tempcmdtopic = _tempvectcmd[_cmdii];
                                _tempfalsecmdpayload = _tempvectcmdfalse[_cmdii];
                                continue;
                            case 450:
                                state = 453;
                                // Each pair is published only when its payload is not null and its
                                // topic is not blank.
                                if (_tempfalsecmdpayload != null && _tempcmdtopic != null
                                        && !_tempcmdtopic.trim().equals("")) {
                                    state = 452;
                                }
                                continue;
                            case 452:
                                state = 453;
                                // Published as UTF-8 with the alert's Qos and not retained.
                                mqttservice._mqtt.Publish2(_tempcmdtopic, _tempfalsecmdpayload.getBytes("UTF8"),
                                        _tempalertelem.Qos, false);
                                continue;
                            case 453:
                                state = 1072;
                                continue;
                            case 454:
                                state = 457;
                                // Reached only after the loop has finished over every pair.
                                _cmdfalsedone = true;
                                continue;
                            case 456:
                                state = 457;
                                _cmdfalsedone = false;
                                continue;
                            case 457:
                                state = 460;
                                continue;
                            case 459:
                                state = 460;
                                _cmdfalsedone = false;
                                continue;
                            case 460:
                                state = 463;
                                // The toast appears only for an Active command alert whose false
                                // command was not sent.
                                if (!_cmdfalsedone && _tempalertelem.Active && _tempalertelem.Cmd) {
                                    state = 462;
                                }
                                continue;
                            case 462:
                                state = 463;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(
                                        mqttservice.mostCurrent._starter._getmsg("toast156")), false);
                                continue;
                            case 463:
                                state = 480;
                                // Both AlertNot branches do the same thing: Active is cleared only
                                // when the reset condition held.
                                if (!_tempalertelem.AlertNot) {
                                    state = 465;
                                    continue;
                                }
                                state = 473;
                                continue;
                            case 465:
                                state = 466;
                                continue;
                            case 466:
                                state = 471;
                                if (_boolresetcond) {
                                    state = 468;
                                }
                                continue;
                            case 468:
                                state = 471;
                                _tempalertelem.Active = false;
                                continue;
                            case 471:
                                state = 480;
                                continue;
                            case 473:
                                state = 474;
                                continue;
                            case 474:
                                state = 479;
                                if (_boolresetcond) {
                                    state = 476;
                                }
                                continue;
                            case 476:
                                state = 479;
                                _tempalertelem.Active = false;
                                continue;
                            case 479:
                                state = 480;
                                continue;
                            case 480:
                                state = 481;
                                continue;
                            case 481:
                                state = 911;
                                continue;
                            case 483:
                                state = 484;
                                // The numeric path starts with every comparison result false, so
                                // any operator that does not match leaves the alert unchanged.
                                _conditionmet = false;
                                _hystcondmet = false;
                                _conditionmet2 = false;
                                _multiconditionmet = false;
                                _multianalogactive = false;
                                continue;
                            case 484:
                                state = 487;
                                // The converted value replaces the payload in every later step,
                                // including the comparisons, LiveValue and the logged PayloadVal;
                                // PayLoadCompVal itself is not converted.
                                if (_tempalertelem.UOMConvertion) {
                                    state = 486;
                                }
                                continue;
                            case 486:
                                state = 487;
                                _payloads = mqttservice._applyconversion(_tempalertelem.UOMConvertionName,
                                        _tempalertelem.UOMPrecision, _payloads);
                                continue;
                            case 487:
                                state = 488;
                                // The previous value is kept so that a raise needs a change: 21.5
                                // followed by 21.5 raises at most once.
                                _tempalertelem.PreviousLiveValue = _tempalertelem.LiveValue;
                                _tempalertelem.LiveValue = _payloads;
                                _tempalertelem.Timestamp = mqttservice._createnow();
                                continue;
                            case 488:
                                state = 507;
                                // Same bookkeeping as on the boolean path: it records whether the
                                // first queued delayed payload equals this value.
                                if (mqttservice._delayedalerts.IsInitialized()) {
                                    state = 490;
                                }
                                continue;
                            case 490:
                                state = 491;
                                continue;
                            case 491:
                                state = 506;
                                if (mqttservice._delayedalerts.ContainsKey(_tempalertelem.Name)) {
                                    state = 493;
                                }
                                continue;
                            case 493:
                                state = 494;
                                _applist = new List();
                                _applist.Initialize();
                                _applist = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                        (java.util.List) mqttservice._delayedalerts.Get(_tempalertelem.Name));
                                continue;
                            case 494:
                                state = 505;
                                if (_applist.getSize() > 0) {
                                    state = 496;
                                    continue;
                                }
                                state = 504;
                                continue;
                            case 496:
                                state = 497;
                                continue;
                            case 497:
                                state = 502;
                                if (_applist.Get(0).equals(_payloads)) {
                                    state = 499;
                                    continue;
                                }
                                state = 501;
                                continue;
                            case 499:
                                state = 502;
                                _tempalertelem.SamePayloadDelayed = true;
                                continue;
                            case 501:
                                state = 502;
                                _tempalertelem.SamePayloadDelayed = false;
                                continue;
                            case 502:
                                state = 505;
                                continue;
                            case 504:
                                state = 505;
                                _tempalertelem.SamePayloadDelayed = false;
                                continue;
                            case 505:
                                state = 506;
                                continue;
                            case 506:
                                state = 507;
                                continue;
                            case 507:
                                state = 564;
                                // An AlertOper other than the five listed leaves the next state at
                                // 564, so the first comparison neither raises nor resets.
                                switch (BA.switchObjectToInt(_tempalertelem.AlertOper, "=", ">", ">=", "<", "<=")) {
                                    case 0:
                                        state = 509;
                                        break;
                                    case 1:
                                        state = 517;
                                        break;
                                    case 2:
                                        state = 529;
                                        break;
                                    case 3:
                                        state = 541;
                                        break;
                                    case 4:
                                        state = 553;
                                        break;
                                }
                                continue;
                            case 509:
                                state = 510;
                                continue;
                            case 510:
                                state = 515;
                                // "=" compares text, so "20" and "20.0" differ. Any value that is
                                // not equal counts as past the hysteresis band at once, so an
                                // active "=" alert resets on the first different value.
                                if (_payloads.equals(_tempalertelem.PayLoadCompVal)) {
                                    state = 512;
                                    continue;
                                }
                                state = 514;
                                continue;
                            case 512:
                                state = 515;
                                _conditionmet = true;
                                continue;
                            case 514:
                                state = 515;
                                _conditionmet = false;
                                _hystcondmet = true;
                                continue;
                            case 515:
                                state = 564;
                                continue;
                            case 517:
                                state = 518;
                                continue;
                            case 518:
                                state = 527;
                                // Example with PayLoadCompVal 50 and Hyst 10: a value above 50
                                // raises, while a reset needs a value below 50 × (1 − 10/100) =
                                // 45. A value of 47 does neither, so the alert keeps its state.
                                if (Double.parseDouble(_payloads) > Double.parseDouble(_tempalertelem.PayLoadCompVal)) {
                                    state = 520;
                                    continue;
                                }
                                state = 522;
                                continue;
                            case 520:
                                state = 527;
                                _conditionmet = true;
                                continue;
                            case 522:
                                state = 523;
                                _conditionmet = false;
                                continue;
                            case 523:
                                state = 526;
                                // Hyst is read as a percentage of the comparison value, and the
                                // band lies below it for rising operators.
                                if (Double.parseDouble(_payloads) < Double.parseDouble(_tempalertelem.PayLoadCompVal)
                                        * (1.0 - Double.parseDouble(_tempalertelem.Hyst) / 100.0)) {
                                    state = 525;
                                }
                                continue;
                            case 525:
                                state = 526;
                                _hystcondmet = true;
                                continue;
                            case 526:
                                state = 527;
                                continue;
                            case 527:
                                state = 564;
                                continue;
                            case 529:
                                state = 530;
                                continue;
                            case 530:
                                state = 539;
                                // For ">=", with PayLoadCompVal 50 and Hyst 10, 50 itself raises
                                // and 45 or less resets; the band edges are inclusive.
                                if (Double.parseDouble(_payloads) >= Double.parseDouble(_tempalertelem.PayLoadCompVal)) {
                                    state = 532;
                                    continue;
                                }
                                state = 534;
                                continue;
                            case 532:
                                state = 539;
                                _conditionmet = true;
                                continue;
                            case 534:
                                state = 535;
                                _conditionmet = false;
                                continue;
                            case 535:
                                state = 538;
                                // A Hyst of 0 makes the band collapse onto the threshold: every
                                // value under 50 resets.
                                if (Double.parseDouble(_payloads) <= Double.parseDouble(_tempalertelem.PayLoadCompVal)
                                        * (1.0 - Double.parseDouble(_tempalertelem.Hyst) / 100.0)) {
                                    state = 537;
                                }
                                continue;
                            case 537:
                                state = 538;
                                _hystcondmet = true;
                                continue;
                            case 538:
                                state = 539;
                                continue;
                            case 539:
                                state = 564;
                                continue;
                            case 541:
                                state = 542;
                                continue;
                            case 542:
                                state = 551;
                                // For "<", with PayLoadCompVal 20 and Hyst 10, a value below 20
                                // raises and a reset needs a value above 20 × 1.1 = 22.
                                if (Double.parseDouble(_payloads) < Double.parseDouble(_tempalertelem.PayLoadCompVal)) {
                                    state = 544;
                                    continue;
                                }
                                state = 546;
                                continue;
                            case 544:
                                state = 551;
                                _conditionmet = true;
                                continue;
                            case 546:
                                state = 547;
                                _conditionmet = false;
                                continue;
                            case 547:
                                state = 550;
                                // The band lies above the threshold for falling operators; values
                                // from 20 to 22 leave the state unchanged.
                                if (Double.parseDouble(_payloads) > Double.parseDouble(_tempalertelem.PayLoadCompVal)
                                        * (Double.parseDouble(_tempalertelem.Hyst) / 100.0 + 1.0)) {
                                    state = 549;
                                }
                                continue;
                            case 549:
                                state = 550;
                                _hystcondmet = true;
                                continue;
                            case 550:
                                state = 551;
                                continue;
                            case 551:
                                state = 564;
                                continue;
                            case 553:
                                state = 554;
                                continue;
                            case 554:
                                state = 563;
                                // For "<=", with PayLoadCompVal 20 and Hyst 10, 20 raises and 22
                                // or more resets.
                                if (Double.parseDouble(_payloads) <= Double.parseDouble(_tempalertelem.PayLoadCompVal)) {
                                    state = 556;
                                    continue;
                                }
                                state = 558;
                                continue;
                            case 556:
                                state = 563;
                                _conditionmet = true;
                                continue;
                            case 558:
                                state = 559;
                                _conditionmet = false;
                                continue;
                            case 559:
                                state = 562;
                                // Both edges are inclusive here, matching the inclusive raise
                                // test.
                                if (Double.parseDouble(_payloads) >= Double.parseDouble(_tempalertelem.PayLoadCompVal)
                                        * (Double.parseDouble(_tempalertelem.Hyst) / 100.0 + 1.0)) {
                                    state = 561;
                                }
                                continue;
                            case 561:
                                state = 562;
                                _hystcondmet = true;
                                continue;
                            case 562:
                                state = 563;
                                continue;
                            case 563:
                                state = 564;
                                continue;
                            case 564:
                                state = 565;
                                // Reset for every payload; it becomes true only when a
                                // two-condition rule holds.
                                _multiconditionmet = false;
                                continue;
                            case 565:
                                state = 640;
                                // With a Logic above 0 a second comparison is evaluated, but only
                                // when AlertOper2 is set and PayLoadCompVal2 is numeric. It uses
                                // the same Hyst and can also set _hystcondmet, so either
                                // comparison past its band opens the reset side.
                                if (_tempalertelem.Logic > 0) {
                                    state = 567;
                                }
                                continue;
                            case 567:
                                state = 568;
                                continue;
                            case 568:
                                state = 639;
                                // When the second operator is missing or its value is not numeric,
                                // the first comparison decides alone and _multiconditionmet stays
                                // false.
                                if (!_tempalertelem.AlertOper2.equals("")
                                        && Common.IsNumber(_tempalertelem.PayLoadCompVal2)) {
                                    state = 570;
                                }
                                continue;
                            case 570:
                                state = 571;
                                continue;
                            case 571:
                                state = 628;
                                // An unknown second operator leaves the next state at 628 with
                                // _conditionmet2 false.
                                switch (BA.switchObjectToInt(_tempalertelem.AlertOper2, "=", ">", ">=", "<", "<=")) {
                                    case 0:
                                        state = 573;
                                        break;
                                    case 1:
                                        state = 581;
                                        break;
                                    case 2:
                                        state = 593;
                                        break;
                                    case 3:
                                        state = 605;
                                        break;
                                    case 4:
                                        state = 617;
                                        break;
                                }
                                continue;
                            case 573:
                                state = 574;
                                continue;
                            case 574:
                                state = 579;
                                // The second "=" is also a text comparison, and any difference
                                // marks the reset side.
                                if (_payloads.equals(_tempalertelem.PayLoadCompVal2)) {
                                    state = 576;
                                    continue;
                                }
                                state = 578;
                                continue;
                            case 576:
                                state = 579;
                                _conditionmet2 = true;
                                continue;
                            case 578:
                                state = 579;
                                _conditionmet2 = false;
                                _hystcondmet = true;
                                continue;
                            case 579:
                                state = 628;
                                continue;
                            case 581:
                                state = 582;
                                continue;
                            case 582:
                                state = 591;
                                // Same rule as the first ">": with PayLoadCompVal2 80 and Hyst 10,
                                // the reset side opens below 72.
                                if (Double.parseDouble(_payloads) > Double.parseDouble(_tempalertelem.PayLoadCompVal2)) {
                                    state = 584;
                                    continue;
                                }
                                state = 586;
                                continue;
                            case 584:
                                state = 591;
                                _conditionmet2 = true;
                                continue;
                            case 586:
                                state = 587;
                                _conditionmet2 = false;
                                continue;
                            case 587:
                                state = 590;
                                // The band is computed from PayLoadCompVal2, not from the first
                                // value.
                                if (Double.parseDouble(_payloads) < Double.parseDouble(_tempalertelem.PayLoadCompVal2)
                                        * (1.0 - Double.parseDouble(_tempalertelem.Hyst) / 100.0)) {
                                    state = 589;
                                }
                                continue;
                            case 589:
                                state = 590;
                                _hystcondmet = true;
                                continue;
                            case 590:
                                state = 591;
                                continue;
                            case 591:
                                state = 628;
                                continue;
                            case 593:
                                state = 594;
                                continue;
                            case 594:
                                state = 603;
                                // Inclusive variant: 80 raises, and 72 or less opens the reset
                                // side.
                                if (Double.parseDouble(_payloads) >= Double.parseDouble(_tempalertelem.PayLoadCompVal2)) {
                                    state = 596;
                                    continue;
                                }
                                state = 598;
                                continue;
                            case 596:
                                state = 603;
                                _conditionmet2 = true;
                                continue;
                            case 598:
                                state = 599;
                                _conditionmet2 = false;
                                continue;
                            case 599:
                                state = 602;
                                // Shares Hyst with the first comparison; there is no separate
                                // hysteresis for the second one.
                                if (Double.parseDouble(_payloads) <= Double.parseDouble(_tempalertelem.PayLoadCompVal2)
                                        * (1.0 - Double.parseDouble(_tempalertelem.Hyst) / 100.0)) {
                                    state = 601;
                                }
                                continue;
                            case 601:
                                state = 602;
                                _hystcondmet = true;
                                continue;
                            case 602:
                                state = 603;
                                continue;
                            case 603:
                                state = 628;
                                continue;
                            case 605:
                                state = 606;
                                continue;
                            case 606:
                                state = 615;
                                // With PayLoadCompVal2 10 and Hyst 10, values below 10 hold and
                                // values above 11 open the reset side.
                                if (Double.parseDouble(_payloads) < Double.parseDouble(_tempalertelem.PayLoadCompVal2)) {
                                    state = 608;
                                    continue;
                                }
                                state = 610;
                                continue;
                            case 608:
                                state = 615;
                                _conditionmet2 = true;
                                continue;
                            case 610:
                                state = 611;
                                _conditionmet2 = false;
                                continue;
                            case 611:
                                state = 614;
                                // Falling operator, so the band lies above PayLoadCompVal2.
                                if (Double.parseDouble(_payloads) > Double.parseDouble(_tempalertelem.PayLoadCompVal2)
                                        * (Double.parseDouble(_tempalertelem.Hyst) / 100.0 + 1.0)) {
                                    state = 613;
                                }
                                continue;
                            case 613:
                                state = 614;
                                _hystcondmet = true;
                                continue;
                            case 614:
                                state = 615;
                                continue;
                            case 615:
                                state = 628;
                                continue;
                            case 617:
                                state = 618;
                                continue;
                            case 618:
                                state = 627;
                                // Inclusive falling test: 10 holds, and 11 or more opens the reset
                                // side.
                                if (Double.parseDouble(_payloads) <= Double.parseDouble(_tempalertelem.PayLoadCompVal2)) {
                                    state = 620;
                                    continue;
                                }
                                state = 622;
                                continue;
                            case 620:
                                state = 627;
                                _conditionmet2 = true;
                                continue;
                            case 622:
                                state = 623;
                                _conditionmet2 = false;
                                continue;
                            case 623:
                                state = 626;
                                // Same inclusive edge as the first "<=".
                                if (Double.parseDouble(_payloads) >= Double.parseDouble(_tempalertelem.PayLoadCompVal2)
                                        * (Double.parseDouble(_tempalertelem.Hyst) / 100.0 + 1.0)) {
                                    state = 625;
                                }
                                continue;
                            case 625:
                                state = 626;
                                _hystcondmet = true;
                                continue;
                            case 626:
                                state = 627;
                                continue;
                            case 627:
                                state = 628;
                                continue;
                            case 628:
                                state = 633;
                                // Logic 1 requires both comparisons and Logic 2 either of them;
                                // other values above 0 keep the first result. Example with Logic
                                // 1, "> 30" and "< 40": 35 meets both and holds, while 45 meets
                                // only the first and fails.
                                if (_tempalertelem.Logic == 1) {
                                    state = 630;
                                    continue;
                                }
                                if (_tempalertelem.Logic == 2) {
                                    state = 632;
                                }
                                continue;
                            case 630:
                                state = 633;
                                // AND overwrites _conditionmet, so later steps see only the
                                // combined result.
                                _conditionmet = _conditionmet && _conditionmet2;
                                continue;
                            case 632:
                                state = 633;
                                // With OR, for example "< 5" or "> 95", either extreme holds.
                                _conditionmet = _conditionmet || _conditionmet2;
                                continue;
                            case 633:
                                state = 638;
                                // The combined result is copied so that state 684 can refresh an
                                // already active two-condition alert.
                                if (_conditionmet) {
                                    state = 635;
                                    continue;
                                }
                                state = 637;
                                continue;
                            case 635:
                                state = 638;
                                _multiconditionmet = true;
                                continue;
                            case 637:
                                state = 638;
                                _multiconditionmet = false;
                                continue;
                            case 638:
                                state = 639;
                                continue;
                            case 639:
                                state = 640;
                                continue;
                            case 640:
                                state = 641;
                                _checktimeenable = true;
                                continue;
                            case 641:
                                state = 652;
                                // Same time gate as on the boolean path, checked only when the
                                // combined condition holds.
                                if (_tempalertelem.EnableTimeInterval && _conditionmet) {
                                    state = 645;
                                    continue;
                                }
                                state = 643;
                                continue;
                            case 643:
                                state = 652;
                                _checktimeenable = true;
                                continue;
                            case 645:
                                state = 646;
                                continue;
                            case 646:
                                state = 651;
                                // Outside the window the raise is dropped and the payload is
                                // treated as a reset candidate.
                                if (mqttservice._isnowintimerange(_tempalertelem.FromHrs, _tempalertelem.FromMin,
                                        _tempalertelem.ToHrs, _tempalertelem.ToMin)) {
                                    state = 648;
                                    continue;
                                }
                                state = 650;
                                continue;
                            case 648:
                                state = 651;
                                _checktimeenable = true;
                                continue;
                            case 650:
                                state = 651;
                                _checktimeenable = false;
                                continue;
                            case 651:
                                state = 652;
                                continue;
                            case 652:
                                state = 910;
                                // A raise needs the combined condition, a changed value and an
                                // open time window; any other payload goes to the reset test at
                                // state 819.
                                if (_conditionmet && !_tempalertelem.PreviousLiveValue.equals(_tempalertelem.LiveValue)
                                        && _checktimeenable) {
                                    state = 654;
                                    continue;
                                }
                                state = 819;
                                continue;
                            case 654:
                                state = 655;
                                continue;
                            case 655:
                                state = 681;
                                // Delay handling matches the boolean path; only the re-check after
                                // waking differs.
                                if (_tempalertelem.AlertDelay) {
                                    state = 657;
                                }
                                continue;
                            case 657:
                                state = 658;
                                _tempanalogcondition = false;
                                // WaitingForDelay stays set during the sleep and is cleared in the
                                // resume step at state 1073.
                                _tempalertelem.WaitingForDelay = true;
                                _templist = new List();
                                continue;
                            case 658:
                                state = 669;
                                if (mqttservice._delayedalerts.IsInitialized()) {
                                    state = 660;
                                    continue;
                                }
                                state = 668;
                                continue;
                            case 660:
                                state = 661;
                                continue;
                            case 661:
                                state = 666;
                                if (mqttservice._delayedalerts.ContainsKey(_tempalertelem.Name)) {
                                    state = 663;
                                    continue;
                                }
                                state = 665;
                                continue;
                            case 663:
                                state = 666;
                                // The payload is queued under the alert's name in arrival order
                                // before the handler sleeps.
                                _templist = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                        (java.util.List) mqttservice._delayedalerts.Get(_tempalertelem.Name));
                                _templist.Add(_payloads);
                                continue;
                            case 665:
                                state = 666;
                                _templist.Initialize();
                                _templist.Add(_payloads);
                                continue;
                            case 666:
                                state = 669;
                                mqttservice._delayedalerts.Put(_tempalertelem.Name, _templist.getObject());
                                continue;
                            case 668:
                                state = 669;
                                mqttservice._delayedalerts.Initialize();
                                _templist.Initialize();
                                _templist.Add(_payloads);
                                mqttservice._delayedalerts.Put(_tempalertelem.Name, _templist.getObject());
                                continue;
                            case 669:
                                // waits for the configured alert delay, resumes in state 1073
                                state = 670;
                                Common.Sleep(mqttservice.processBA, this, _tempalertelem.AlertDelayTime);
                                state = 1073;
                                return;
                            case 670:
                                state = 677;
                                // After waking, the oldest queued value is taken off and shown as
                                // LiveValue.
                                if (mqttservice._delayedalerts.IsInitialized()) {
                                    state = 672;
                                }
                                continue;
                            case 672:
                                state = 673;
                                continue;
                            case 673:
                                state = 676;
                                if (mqttservice._delayedalerts.ContainsKey(_tempalertelem.Name)) {
                                    state = 675;
                                }
                                continue;
                            case 675:
                                state = 676;
                                _templist2 = new List();
                                _appstr = "";
                                _templist2.Initialize();
                                _templist2 = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                        (java.util.List) mqttservice._delayedalerts.Get(_tempalertelem.Name));
                                _appstr = BA.ObjectToString(_templist2.Get(0));
                                // The popped value is used only for display and logging; the
                                // numeric re-check was already done in state 1073, and an
                                // abandoned raise keeps the value that arrived meanwhile.
                                if (_tempanalogcondition) _tempalertelem.LiveValue = _appstr;
                                _templist2.RemoveAt(0);
                                continue;
                            case 676:
                                state = 677;
                                continue;
                            case 677:
                                state = 680;
                                // The numeric raise is abandoned whenever the re-check fails, and
                                // the return ends the sub without logging.
                                if (!_tempanalogcondition) {
                                    state = 679;
                                }
                                continue;
                            case 679:
                                state = 680;
                                return;
                            case 680:
                                state = 681;
                                continue;
                            case 681:
                                state = 684;
                                if (!mqttservice._activealertslist.IsInitialized()) {
                                    state = 683;
                                }
                                continue;
                            case 683:
                                state = 684;
                                mqttservice._activealertslist.Initialize();
                                mqttservice._activealertslist.Clear();
                                continue;
                            case 684:
                                state = 689;
                                // An active numeric alert is refreshed only while a two-condition
                                // rule holds. A single-condition alert that is already active is
                                // left alone, so its count and line do not change.
                                if (_multiconditionmet && _tempalertelem.Active) {
                                    state = 686;
                                    continue;
                                }
                                state = 688;
                                continue;
                            case 686:
                                state = 689;
                                _multianalogactive = true;
                                continue;
                            case 688:
                                state = 689;
                                _multianalogactive = false;
                                continue;
                            case 689:
                                state = 817;
                                // Entered for a new raise or a two-condition refresh.
                                if (!_tempalertelem.Active || _multianalogactive) {
                                    state = 691;
                                }
                                continue;
                            case 691:
                                state = 692;
                                continue;
                            case 692:
                                state = 697;
                                // Only a raise of an alert that was not Active adds to the
                                // counter.
                                if (!_multianalogactive) {
                                    state = 694;
                                    continue;
                                }
                                state = 696;
                                continue;
                            case 694:
                                state = 697;
                                mqttservice._numberofnotifications++;
                                continue;
                            case 696:
                                state = 697;
                                // A refresh drops the old line so the new one replaces it.
                                mqttservice._activealertslist.Remove(_tempalertelem.Name);
                                continue;
                            case 697:
                                state = 726;
                                // The summary formats follow the same rules as on the boolean
                                // path: name, tag, or tag only, with topic.JSONField for JSON
                                // payloads.
                                if (!_tempalertelem.JSONPayload) {
                                    state = 699;
                                    continue;
                                }
                                state = 713;
                                continue;
                            case 699:
                                state = 700;
                                continue;
                            case 700:
                                state = 711;
                                if (_tempalertelem.Tag.trim().equals("")) {
                                    state = 702;
                                    continue;
                                }
                                state = 704;
                                continue;
                            case 702:
                                state = 711;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + ":" + _tempalertelem.Topic + "," + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 704:
                                state = 705;
                                continue;
                            case 705:
                                state = 710;
                                // _onlyusetags chooses between the "name(tag)" and the tag-only
                                // prefix.
                                if (!mqttservice.mostCurrent._starter._onlyusetags) {
                                    state = 707;
                                    continue;
                                }
                                state = 709;
                                continue;
                            case 707:
                                state = 710;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + "(" + _tempalertelem.Tag + "):" + _tempalertelem.Topic + ","
                                        + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 709:
                                state = 710;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Tag + ":" + _tempalertelem.Topic + ","
                                        + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 710:
                                state = 711;
                                continue;
                            case 711:
                                state = 726;
                                continue;
                            case 713:
                                state = 714;
                                continue;
                            case 714:
                                state = 725;
                                if (_tempalertelem.Tag.trim().equals("")) {
                                    state = 716;
                                    continue;
                                }
                                state = 718;
                                continue;
                            case 716:
                                state = 725;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + ":" + _tempalertelem.Topic + "." + _tempalertelem.JSONField + ","
                                        + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 718:
                                state = 719;
                                continue;
                            case 719:
                                state = 724;
                                if (!mqttservice.mostCurrent._starter._onlyusetags) {
                                    state = 721;
                                    continue;
                                }
                                state = 723;
                                continue;
                            case 721:
                                state = 724;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Name + "(" + _tempalertelem.Tag + "):" + _tempalertelem.Topic + "."
                                        + _tempalertelem.JSONField + "," + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 723:
                                state = 724;
                                mqttservice._activealertslist.Put(_tempalertelem.Name,
                                        _tempalertelem.Tag + ":" + _tempalertelem.Topic + "." + _tempalertelem.JSONField + ","
                                        + _tempalertelem.LiveValue + ","
                                        + mqttservice._setdateformat(_tempalertelem.Timestamp,
                                                mqttservice.mostCurrent._starter._dateformat));
                                mqttservice._newalertormessage = true;
                                continue;
                            case 724:
                                state = 725;
                                continue;
                            case 725:
                                state = 726;
                                continue;
                            case 726:
                                state = 727;
                                _nottext = "";
                                continue;
                            case 727:
                                step656 = -1;
                                limit656 = 0;
                                // Backward walk over the active lines to build the notification
                                // text, with the newest index first.
                                _ii = mqttservice._activealertslist.getSize() - 1;
                                state = 1074;
                                continue;
                            case 729:
                                state = 730;
                                // Same joining as on the boolean path: the lines are separated by
                                // newlines, without a trailing one.
                                _nottext = _nottext + BA.ObjectToString(mqttservice._activealertslist.GetValueAt(_ii));
                                continue;
                            case 730:
                                state = 735;
                                if (_ii > 0) {
                                    state = 732;
                                }
                                continue;
                            case 732:
                                state = 735;
                                _nottext = _nottext + "\n";
                                continue;
                            case 735:
                                state = 1075;
                                continue;
                            case 736:
                                state = 737;
                                _dontstopsound = false;
                                continue;
                            case 737:
                                state = 748;
                                if (!mqttservice.mostCurrent._starter._dontstopsound) {
                                    state = 739;
                                    continue;
                                }
                                state = 741;
                                continue;
                            case 739:
                                state = 748;
                                _dontstopsound = false;
                                continue;
                            case 741:
                                state = 742;
                                continue;
                            case 742:
                                state = 747;
                                if (_tempalertelem.Alarm && !_tempalertelem.Uri.equals("")) {
                                    state = 744;
                                    continue;
                                }
                                state = 746;
                                continue;
                            case 744:
                                state = 747;
                                _dontstopsound = false;
                                continue;
                            case 746:
                                state = 747;
                                _dontstopsound = true;
                                continue;
                            case 747:
                                state = 748;
                                continue;
                            case 748:
                                state = 774;
                                // The previous sound is silenced only when a key is stored and
                                // _dontstopsound is false.
                                if (!mqttservice._soundingalertkey.equals("") && !_dontstopsound) {
                                    state = 750;
                                }
                                continue;
                            case 750:
                                state = 751;
                                continue;
                            case 751:
                                // Guarded region: any failure while silencing is logged at state
                                // 772.
                                catchState = 772;
                                state = 753;
                                continue;
                            case 753:
                                state = 754;
                                catchState = 772;
                                _soundingelem = new main._alertobj();
                                _soundingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
                                continue;
                            case 754:
                                state = 759;
                                // The DND rule again decides whether playback is stopped; here
                                // Stop runs without an IsPlaying test.
                                if (mqttservice.mostCurrent._starter._getdnd() == 1
                                        || mqttservice.mostCurrent._starter._getdnd() == 2 && _soundingelem.RespectDoNoDisturb) {
                                    state = 756;
                                }
                                continue;
                            case 756:
                                state = 759;
                                mqttservice._mp.Stop();
                                continue;
                            case 759:
                                state = 760;
                                continue;
                            case 760:
                                state = 770;
                                // Volumes come back from the saved values only for alerts that
                                // overrode them, choosing stream 3 or 4 by UseAlarmChannel.
                                if (_soundingelem.VolumeOverride || _soundingelem.VolumeOverrideMonTO
                                        || _soundingelem.VolumeOverrideMonRecon) {
                                    state = 762;
                                }
                                continue;
                            case 762:
                                state = 763;
                                _phoneobj = new Phone();
                                continue;
                            case 763:
                                state = 766;
                                if (mqttservice._currentvolume != 0 && !_soundingelem.UseAlarmChannel) {
                                    state = 765;
                                }
                                continue;
                            case 765:
                                state = 766;
                                Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, mqttservice._currentvolume, false);
                                continue;
                            case 766:
                                state = 769;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 768;
                                }
                                continue;
                            case 768:
                                state = 769;
                                Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, mqttservice._currentvolumealarm, false);
                                continue;
                            case 769:
                                state = 770;
                                continue;
                            case 770:
                                state = 773;
                                _soundingelem.Ringing = false;
                                continue;
                            case 772:
                                state = 773;
                                catchState = 0;
                                Common.LogImpl("555444351",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 773:
                                state = 774;
                                catchState = 0;
                                continue;
                            case 774:
                                state = 787;
                                // A stored vibrating alert is cancelled here only when its
                                // Vibrating flag is still set.
                                if (!mqttservice._vibratingalertkey.equals("")) {
                                    state = 776;
                                }
                                continue;
                            case 776:
                                state = 777;
                                continue;
                            case 777:
                                catchState = 785;
                                state = 779;
                                continue;
                            case 779:
                                state = 780;
                                catchState = 785;
                                _vibratingelem = new main._alertobj();
                                _vibratingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
                                continue;
                            case 780:
                                state = 783;
                                // The flag test avoids cancelling a vibration that has already
                                // ended.
                                if (_vibratingelem.Vibrating) {
                                    state = 782;
                                }
                                continue;
                            case 782:
                                state = 783;
                                mqttservice._cancelvibration();
                                _vibratingelem.Vibrating = false;
                                continue;
                            case 783:
                                state = 786;
                                continue;
                            case 785:
                                state = 786;
                                catchState = 0;
                                Common.LogImpl("555444365",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 786:
                                state = 787;
                                catchState = 0;
                                continue;
                            case 787:
                                state = 788;
                                // Posts the numeric alert notification with the alert's settings,
                                // then marks it Active and clears any pending acknowledgement.
                                mqttservice._simple_notification2(_tempalertelem.AlertSound,
                                        _tempalertelem.AlertVibrate, _tempalertelem.AlertSilence,
                                        _tempalertelem.Alarm, _tempalertelem.Uri, _nottext, _tempalertelem.Name,
                                        _tempalertelem.HighPriority, _tempalertelem.UriName,
                                        _tempalertelem.VolumeOverride, _tempalertelem.VolumeLevel,
                                        _tempalertelem.RespectDoNoDisturb, _tempalertelem.AlertKeepVibrating,
                                        _tempalertelem.UseAlarmChannel, _tempalertelem.ExternalMediaFile, 0);
                                _tempalertelem.Active = true;
                                _tempalertelem.ToBeAcknowledged = false;
                                continue;
                            case 788:
                                state = 791;
                                // An alarm alert becomes the one that later raises and resets will
                                // silence.
                                if (_tempalertelem.Alarm) {
                                    state = 790;
                                }
                                continue;
                            case 790:
                                state = 791;
                                _tempalertelem.Ringing = true;
                                _tempalertelem.SoundComplete = false;
                                mqttservice._soundingalertkey = _tempalertelem.Name;
                                continue;
                            case 791:
                                state = 794;
                                // Marks the alert as still vibrating so that it can be cancelled
                                // later.
                                if (_tempalertelem.AlertKeepVibrating && _tempalertelem.AlertVibrate) {
                                    state = 793;
                                }
                                continue;
                            case 793:
                                state = 794;
                                _tempalertelem.Vibrating = true;
                                continue;
                            case 794:
                                state = 813;
                                // True commands follow the same pairing and count rule as on the
                                // boolean path.
                                if (_tempalertelem.Cmd && !_tempalertelem.CmdTopic.equals("")
                                        && !_tempalertelem.CmdTruePayload.equals("") && _tempalertelem.CmdTopic != null
                                        && _tempalertelem.CmdTruePayload != null) {
                                    state = 796;
                                    continue;
                                }
                                state = 812;
                                continue;
                            case 796:
                                state = 797;
                                _tempvectcmd = new String[0];
                                Arrays.fill(_tempvectcmd, "");
                                _tempvectcmdtrue = new String[0];
                                Arrays.fill(_tempvectcmdtrue, "");
                                _tempcmdtopic = "";
                                _temptruecmdpayload = "";
                                _cmdsize = 0;
                                _cmdii = 0;
                                // For example CmdTopic "heater;fan" with CmdTruePayload "on;off"
                                // sends "on" to heater and "off" to fan.
                                _tempvectcmd = Regex.Split(";", _tempalertelem.CmdTopic);
                                _tempvectcmdtrue = Regex.Split(";", _tempalertelem.CmdTruePayload);
                                _cmdsize = _tempvectcmd.length;
                                continue;
                            case 797:
                                state = 810;
                                // Unequal counts skip publishing and lead to the toast at state
                                // 815.
                                if (_cmdsize == _tempvectcmdtrue.length) {
                                    state = 799;
                                    continue;
                                }
                                state = 809;
                                continue;
                            case 799:
                                state = 800;
                                continue;
                            case 800:
                                step718 = 1;
                                limit718 = _cmdsize - 1;
                                _cmdii = 0;
                                state = 1076;
                                continue;
                            case 802:
                                state = 803;
                                _tempcmdtopic = _tempvectcmd[_cmdii];
                                _temptruecmdpayload = _tempvectcmdtrue[_cmdii];
                                continue;
                            case 803:
                                state = 806;
                                // A pair is published only when its payload is not null and its
                                // topic is not blank.
                                if (_temptruecmdpayload != null && _tempcmdtopic != null
                                        && !_tempcmdtopic.trim().equals("")) {
                                    state = 805;
                                }
                                continue;
                            case 805:
                                state = 806;
                                mqttservice._mqtt.Publish2(_tempcmdtopic, _temptruecmdpayload.getBytes("UTF8"),
                                        _tempalertelem.Qos, false);
                                continue;
                            case 806:
                                state = 1077;
                                continue;
                            case 807:
                                state = 810;
                                _cmdtruedone = true;
                                continue;
                            case 809:
                                state = 810;
                                _cmdtruedone = false;
                                continue;
                            case 810:
                                state = 813;
                                continue;
                            case 812:
                                state = 813;
                                _cmdtruedone = false;
                                continue;
                            case 813:
                                state = 816;
                                // A command alert whose true commands were not all walked shows
                                // the toast156 text.
                                if (!_cmdtruedone && _tempalertelem.Cmd) {
                                    state = 815;
                                }
                                continue;
                            case 815:
                                state = 816;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(
                                        mqttservice.mostCurrent._starter._getmsg("toast156")), false);
                                continue;
                            case 816:
                                state = 817;
                                continue;
                            case 817:
                                state = 910;
                                continue;
                            case 819:
                                state = 820;
                                continue;
                            case 820:
                                state = 882;
                                // An active numeric alert resets when the combined condition is
                                // false and some comparison is past its band; with "> 50" and Hyst
                                // 10 that means a value under 45.
                                if (_tempalertelem.Active && !_conditionmet && _hystcondmet) {
                                    state = 822;
                                }
                                continue;
                            case 822:
                                state = 823;
                                continue;
                            case 823:
                                state = 828;
                                // The counter never drops below zero.
                                if (mqttservice._numberofnotifications > 0) {
                                    state = 825;
                                }
                                continue;
                            case 825:
                                state = 828;
                                mqttservice._numberofnotifications--;
                                continue;
                            case 828:
                                state = 829;
                                // Removing the line keeps the notification list in step with the
                                // Active flags.
                                mqttservice._activealertslist.Remove(_tempalertelem.Name);
                                continue;
                            case 829:
                                state = 856;
                                // The sound is stopped only for alerts with StopSoundWithStatus
                                // that are still Ringing.
                                if (_tempalertelem.StopSoundWithStatus && _tempalertelem.Ringing) {
                                    state = 831;
                                }
                                continue;
                            case 831:
                                state = 832;
                                continue;
                            case 832:
                                state = 855;
                                // The sound stopped is the one named by the stored key, whichever
                                // alert that is.
                                if (!mqttservice._soundingalertkey.equals("")) {
                                    state = 834;
                                }
                                continue;
                            case 834:
                                state = 835;
                                _soundingelem = new main._alertobj();
                                _soundingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
                                continue;
                            case 835:
                                state = 844;
                                // Stop runs only under the DND rule, and only that call is inside
                                // a guarded region.
                                if (mqttservice.mostCurrent._starter._getdnd() == 1
                                        || mqttservice.mostCurrent._starter._getdnd() == 2 && _soundingelem.RespectDoNoDisturb) {
                                    state = 837;
                                }
                                continue;
                            case 837:
                                state = 838;
                                continue;
                            case 838:
                                // A failure in Stop is logged at state 842, and the volume restore
                                // below still runs.
                                catchState = 842;
                                state = 840;
                                continue;
                            case 840:
                                state = 843;
                                catchState = 842;
                                mqttservice._mp.Stop();
                                continue;
                            case 842:
                                state = 843;
                                catchState = 0;
                                Common.LogImpl("555444434",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 843:
                                state = 844;
                                catchState = 0;
                                continue;
                            case 844:
                                state = 854;
                                // Volumes are restored from the saved non-zero values for alerts
                                // that overrode them.
                                if (_soundingelem.VolumeOverride || _soundingelem.VolumeOverrideMonTO
                                        || _soundingelem.VolumeOverrideMonRecon) {
                                    state = 846;
                                }
                                continue;
                            case 846:
                                state = 847;
                                _phoneobj = new Phone();
                                continue;
                            case 847:
                                state = 850;
                                if (mqttservice._currentvolume != 0 && !_soundingelem.UseAlarmChannel) {
                                    state = 849;
                                }
                                continue;
                            case 849:
                                state = 850;
                                Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, mqttservice._currentvolume, false);
                                continue;
                            case 850:
                                state = 853;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 852;
                                }
                                continue;
                            case 852:
                                state = 853;
                                Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, mqttservice._currentvolumealarm, false);
                                continue;
                            case 853:
                                state = 854;
                                continue;
                            case 854:
                                state = 855;
                                // Ringing is cleared on the sounding alert even when Stop was
                                // skipped.
                                _soundingelem.Ringing = false;
                                continue;
                            case 855:
                                state = 856;
                                continue;
                            case 856:
                                state = 865;
                                // Any stored vibration is cancelled on reset; a failure is logged
                                // at state 863.
                                if (!mqttservice._vibratingalertkey.equals("")) {
                                    state = 858;
                                }
                                continue;
                            case 858:
                                state = 859;
                                continue;
                            case 859:
                                catchState = 863;
                                state = 861;
                                continue;
                            case 861:
                                state = 864;
                                catchState = 863;
                                _vibratingelem = new main._alertobj();
                                _vibratingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
                                mqttservice._cancelvibration();
                                _vibratingelem.Vibrating = false;
                                continue;
                            case 863:
                                state = 864;
                                catchState = 0;
                                Common.LogImpl("555444461",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 864:
                                state = 865;
                                catchState = 0;
                                continue;
                            case 865:
                                state = 866;
                                // The reset alert now waits for acknowledgement.
                                _tempalertelem.ToBeAcknowledged = true;
                                continue;
                            case 866:
                                state = 881;
                                // With no raised alert left, the notification is cleared and the
                                // service is asked to start again; otherwise the remaining lines
                                // are reposted silently.
                                if (mqttservice._numberofnotifications == 0) {
                                    state = 868;
                                    continue;
                                }
                                state = 870;
                                continue;
                            case 868:
                                state = 881;
                                mqttservice._notification1.Cancel(2);
                                mqttservice._notification1.Cancel(1);
                                mqttservice._updatenotification2(mqttservice.mostCurrent._starter._getmsg("UpdateNotification1"));
                                Common.StartService(mqttservice.processBA, "MQTTService");
                                continue;
                            case 870:
                                state = 871;
                                _nottext = "";
                                continue;
                            case 871:
                                step781 = -1;
                                limit781 = 0;
                                // Backward walk over the alerts that are still active.
                                _ii = mqttservice._activealertslist.getSize() - 1;
                                state = 1078;
                                continue;
                            case 873:
                                state = 874;
                                _nottext = _nottext + BA.ObjectToString(mqttservice._activealertslist.GetValueAt(_ii));
                                continue;
                            case 874:
                                state = 879;
                                if (_ii > 0) {
                                    state = 876;
                                }
                                continue;
                            case 876:
                                state = 879;
                                _nottext = _nottext + "\n";
                                continue;
                            case 879:
                                state = 1079;
                                continue;
                            case 880:
                                state = 881;
                                // Posted with every sound and vibration flag false, with the name
                                // argument taken from _getnewestalert.
                                mqttservice._simple_notification2(false, false, false, false, "", _nottext,
                                        mqttservice._getnewestalert(), false, "", false, 0, false, false, false,
                                        false, 0);
                                continue;
                            case 881:
                                state = 882;
                                continue;
                            case 882:
                                state = 901;
                                // False commands on the numeric path also require _hystcondmet, so
                                // they go out only when a value has crossed the band on the reset
                                // side.
                                if (_hystcondmet && _tempalertelem.Cmd && !_tempalertelem.CmdTopic.equals("")
                                        && !_tempalertelem.CmdFalsePayload.equals("") && _tempalertelem.Active
                                        && _tempalertelem.CmdTopic != null && _tempalertelem.CmdFalsePayload != null) {
                                    state = 884;
                                    continue;
                                }
                                state = 900;
                                continue;
                            case 884:
                                state = 885;
                                _tempvectcmd = new String[0];
                                Arrays.fill(_tempvectcmd, "");
                                _tempvectcmdfalse = new String[0];
                                Arrays.fill(_tempvectcmdfalse, "");
                                _tempcmdtopic = "";
                                _tempfalsecmdpayload = "";
                                _cmdsize = 0;
                                _cmdii = 0;
                                // Pairs are split and matched exactly as for the true commands.
                                _tempvectcmd = Regex.Split(";", _tempalertelem.CmdTopic);
                                _tempvectcmdfalse = Regex.Split(";", _tempalertelem.CmdFalsePayload);
                                _cmdsize = _tempvectcmd.length;
                                continue;
                            case 885:
                                state = 898;
                                // Mismatched counts publish nothing and lead to the toast at state
                                // 903.
                                if (_cmdsize == _tempvectcmdfalse.length) {
                                    state = 887;
                                    continue;
                                }
                                state = 897;
                                continue;
                            case 887:
                                state = 888;
                                continue;
                            case 888:
                                step794 = 1;
                                limit794 = _cmdsize - 1;
                                _cmdii = 0;
                                state = 1080;
                                continue;
                            case 890:
                                state = 891;
                                _tempcmdtopic = _tempvectcmd[_cmdii];
                                _tempfalsecmdpayload = _tempvectcmdfalse[_cmdii];
                                continue;
                            case 891:
                                state = 894;
                                // Null payloads and blank topics are skipped one pair at a time.
                                if (_tempfalsecmdpayload != null && _tempcmdtopic != null
                                        && !_tempcmdtopic.trim().equals("")) {
                                    state = 893;
                                }
                                continue;
                            case 893:
                                state = 894;
                                mqttservice._mqtt.Publish2(_tempcmdtopic, _tempfalsecmdpayload.getBytes("UTF8"),
                                        _tempalertelem.Qos, false);
                                continue;
                            case 894:
                                state = 1081;
                                continue;
                            case 895:
                                state = 898;
                                // Reached only after every pair has been walked.
                                _cmdfalsedone = true;
                                continue;
                            case 897:
                                state = 898;
                                _cmdfalsedone = false;
                                continue;
                            case 898:
                                state = 901;
                                continue;
                            case 900:
                                state = 901;
                                _cmdfalsedone = false;
                                continue;
                            case 901:
                                state = 904;
                                // The toast appears only for an Active command alert whose false
                                // commands were not all walked.
                                if (!_cmdfalsedone && _tempalertelem.Active && _tempalertelem.Cmd) {
                                    state = 903;
                                }
                                continue;
                            case 903:
                                state = 904;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(
                                        mqttservice.mostCurrent._starter._getmsg("toast156")), false);
                                continue;
                            case 904:
                                state = 909;
                                // Active is cleared after the commands, under the same test as the
                                // reset itself, minus the Active check.
                                if (!_conditionmet && _hystcondmet) {
                                    state = 906;
                                }
                                continue;
                            case 906:
                                state = 909;
                                _tempalertelem.Active = false;
                                continue;
                            case 909:
                                state = 910;
                                continue;
                            case 910:
                                state = 911;
                                continue;
                            case 911:
                                state = 990;
                                // Message alerts (AlertType 2) notify on every payload instead of
                                // on a condition change; the steps before this point did not touch
                                // them.
                                if (_tempalertelem.AlertType == 2 && !_tempalertelem.Disabled) {
                                    state = 913;
                                }
                                continue;
                            case 913:
                                state = 914;
                                // Only the previous value is shifted here; LiveValue is set after
                                // the sound handling, at state 961.
                                _tempalertelem.PreviousLiveValue = _tempalertelem.LiveValue;
                                continue;
                            case 914:
                                state = 917;
                                // _extractstring may narrow the payload before it is notified,
                                // stored and logged.
                                if (_tempalertelem.FunType > 0) {
                                    state = 916;
                                }
                                continue;
                            case 916:
                                state = 917;
                                _payloads = mqttservice._extractstring(_tempalertelem, _payloads);
                                continue;
                            case 917:
                                state = 949;
                                // A message alert with Alarm first silences whichever alert is
                                // sounding, then always becomes the sounding alert, even when none
                                // was sounding before.
                                if (_tempalertelem.Alarm) {
                                    state = 919;
                                }
                                continue;
                            case 919:
                                state = 920;
                                continue;
                            case 920:
                                state = 948;
                                // With no stored key, silencing is skipped and the new key is
                                // stored directly.
                                if (!mqttservice._soundingalertkey.equals("")) {
                                    state = 922;
                                }
                                continue;
                            case 922:
                                state = 923;
                                continue;
                            case 923:
                                catchState = 946;
                                state = 925;
                                continue;
                            case 925:
                                state = 926;
                                catchState = 946;
                                _soundingelem = new main._alertobj();
                                _soundingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
                                // The previous alert loses its Ringing flag before its sound is
                                // stopped.
                                _soundingelem.Ringing = false;
                                continue;
                            case 926:
                                state = 944;
                                // The same DND rule decides whether the player is stopped and the
                                // volumes are restored.
                                if (mqttservice.mostCurrent._starter._getdnd() == 1
                                        || mqttservice.mostCurrent._starter._getdnd() == 2 && _soundingelem.RespectDoNoDisturb) {
                                    state = 928;
                                }
                                continue;
                            case 928:
                                state = 929;
                                continue;
                            case 929:
                                state = 943;
                                // Stop is called only while the player reports that it is playing.
                                if (mqttservice._mp.IsPlaying()) {
                                    state = 931;
                                }
                                continue;
                            case 931:
                                state = 932;
                                mqttservice._mp.Stop();
                                continue;
                            case 932:
                                state = 942;
                                if (_soundingelem.VolumeOverride || _soundingelem.VolumeOverrideMonTO
                                        || _soundingelem.VolumeOverrideMonRecon) {
                                    state = 934;
                                }
                                continue;
                            case 934:
                                state = 935;
                                _phoneobj = new Phone();
                                continue;
                            case 935:
                                state = 938;
                                if (mqttservice._currentvolume != 0 && !_soundingelem.UseAlarmChannel) {
                                    state = 937;
                                }
                                continue;
                            case 937:
                                state = 938;
                                Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC, mqttservice._currentvolume, false);
                                continue;
                            case 938:
                                state = 941;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 940;
                                }
                                continue;
                            case 940:
                                state = 941;
                                Phone.SetVolume(android.media.AudioManager.STREAM_ALARM, mqttservice._currentvolumealarm, false);
                                continue;
                            case 941:
                                state = 942;
                                continue;
                            case 942:
                                state = 943;
                                continue;
                            case 943:
                                state = 944;
                                continue;
                            case 944:
                                state = 947;
                                continue;
                            case 946:
                                state = 947;
                                catchState = 0;
                                Common.LogImpl("555444560",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 947:
                                state = 948;
                                catchState = 0;
                                continue;
                            case 948:
                                state = 949;
                                // Runs after the guarded block, so this alert becomes the sounding
                                // one even if silencing the previous one failed.
                                _tempalertelem.Ringing = true;
                                _tempalertelem.SoundComplete = false;
                                mqttservice._soundingalertkey = _tempalertelem.Name;
                                continue;
                            case 949:
                                state = 958;
                                // Any stored vibration is cancelled before the message notifies; a
                                // failure is logged at state 956.
                                if (!mqttservice._vibratingalertkey.equals("")) {
                                    state = 951;
                                }
                                continue;
                            case 951:
                                state = 952;
                                continue;
                            case 952:
                                catchState = 956;
                                state = 954;
                                continue;
                            case 954:
                                state = 957;
                                catchState = 956;
                                _vibratingelem = new main._alertobj();
                                _vibratingelem = (main._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
                                mqttservice._cancelvibration();
                                _vibratingelem.Vibrating = false;
                                continue;
                            case 956:
                                state = 957;
                                catchState = 0;
                                Common.LogImpl("555444577",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 957:
                                state = 958;
                                catchState = 0;
                                continue;
                            case 958:
                                state = 961;
                                // Marks the message alert as still vibrating when it keeps
                                // vibrating.
                                if (_tempalertelem.AlertVibrate && _tempalertelem.AlertKeepVibrating) {
                                    state = 960;
                                }
                                continue;
                            case 960:
                                state = 961;
                                _tempalertelem.Vibrating = true;
                                continue;
                            case 961:
                                state = 962;
                                // LiveTopic records the topic the payload came in on; the logged
                                // row shows it next to the configured Topic.
                                _tempalertelem.LiveValue = _payloads;
                                _tempalertelem.Timestamp = mqttservice._createnow();
                                _tempalertelem.LiveTopic = _topic;
                                continue;
                            case 962:
                                state = 965;
                                // The message map and the issued-notifications list are created
                                // lazily, before the first message uses them.
                                if (!mqttservice._activemesslist.IsInitialized()) {
                                    state = 964;
                                }
                                continue;
                            case 964:
                                state = 965;
                                mqttservice._activemesslist.Initialize();
                                mqttservice._activemesslist.Clear();
                                continue;
                            case 965:
                                state = 968;
                                if (!mqttservice._msgnotificationsissued.IsInitialized()) {
                                    state = 967;
                                }
                                continue;
                            case 967:
                                state = 968;
                                mqttservice._msgnotificationsissued.Initialize();
                                mqttservice._msgnotificationsissued.Clear();
                                continue;
                            case 968:
                                state = 969;
                                // The line is topic,value,timestamp with the unformatted
                                // _createnow timestamp; a later message for the same alert
                                // overwrites it.
                                mqttservice._activemesslist.Put(_tempalertelem.Name,
                                        _topic + "," + _tempalertelem.LiveValue + "," + _tempalertelem.Timestamp);
                                mqttservice._newalertormessage = true;
                                _notificationfilteringcondition = false;
                                continue;
                            case 969:
                                state = 974;
                                // MsgFilterCompIndex 0 turns filtering off; any other value lets
                                // _handlemsgfiltering compare LiveValue with MsgFilterPayload.
                                if (_tempalertelem.MsgFilterCompIndex == 0) {
                                    state = 971;
                                    continue;
                                }
                                state = 973;
                                continue;
                            case 971:
                                state = 974;
                                _notificationfilteringcondition = false;
                                continue;
                            case 973:
                                state = 974;
                                // A true result suppresses only the notification; the message is
                                // still stored above and logged below.
                                _notificationfilteringcondition = mqttservice._handlemsgfiltering(_tempalertelem.MsgFilterCompIndex,
                                        _tempalertelem.LiveValue, _tempalertelem.MsgFilterPayload);
                                continue;
                            case 974:
                                state = 975;
                                _checktimemsgenable = false;
                                continue;
                            case 975:
                                state = 986;
                                // Without EnableTimeInterval messages always notify; with it, they
                                // notify only inside the From/To window.
                                if (!_tempalertelem.EnableTimeInterval) {
                                    state = 977;
                                    continue;
                                }
                                state = 979;
                                continue;
                            case 977:
                                state = 986;
                                _checktimemsgenable = true;
                                continue;
                            case 979:
                                state = 980;
                                continue;
                            case 980:
                                state = 985;
                                // Outside the window the notification is skipped, but storing and
                                // logging still happen.
                                if (mqttservice._isnowintimerange(_tempalertelem.FromHrs, _tempalertelem.FromMin,
                                        _tempalertelem.ToHrs, _tempalertelem.ToMin)) {
                                    state = 982;
                                    continue;
                                }
                                state = 984;
                                continue;
                            case 982:
                                state = 985;
                                _checktimemsgenable = true;
                                continue;
                            case 984:
                                state = 985;
                                _checktimemsgenable = false;
                                continue;
                            case 985:
                                state = 986;
                                continue;
                            case 986:
                                state = 989;
                                // The notification is posted only when the message passes both the
                                // filter and the time window.
                                if (!_notificationfilteringcondition && _checktimemsgenable) {
                                    state = 988;
                                }
                                continue;
                            case 988:
                                state = 989;
                                // The body is "topic:payload", for example "home/door:OPEN".
                                _nottext = _topic + ":" + _payloads;
                                _isnewtopic = false;
                                // _handlemessageslist reports whether this topic is new, and that
                                // result is passed to _managenotificationscounters after the
                                // notification is posted.
                                _isnewtopic = mqttservice._handlemessageslist(_topic, _payloads);
                                // The alert's settings are passed along with its AlertType, the
                                // configured Topic, the payload and the starter's
                                // _groupmessagesbytopic setting.
                                mqttservice._simple_notification3(_tempalertelem.AlertSound, _tempalertelem.AlertVibrate,
                                        _tempalertelem.AlertSilence, _tempalertelem.Alarm, _tempalertelem.Uri, _nottext,
                                        _tempalertelem.Name, _tempalertelem.HighPriority, _tempalertelem.Name,
                                        _tempalertelem.Tag, _tempalertelem.UriName, _tempalertelem.VolumeOverride,
                                        _tempalertelem.VolumeLevel, "", "", _tempalertelem.RespectDoNoDisturb,
                                        _tempalertelem.AlertKeepVibrating, _tempalertelem.UseAlarmChannel,
                                        _tempalertelem.AlertType, _tempalertelem.Topic, _payloads,
                                        mqttservice.mostCurrent._starter._groupmessagesbytopic);
                                mqttservice._managenotificationscounters(_isnewtopic);
                                continue;
                            case 989:
                                state = 990;
                                continue;
                            case 990:
                                state = 993;
                                // Every path reaches this step, including disabled alerts and
                                // payloads that changed nothing. The UI refresh is queued only
                                // when Main is not paused.
                                if (!Common.IsPaused(mqttservice.processBA, "Main")) {
                                    state = 992;
                                }
                                continue;
                            case 992:
                                state = 993;
                                // CallSubDelayed queues the UpdateCards call instead of running it
                                // inside this handler.
                                Common.CallSubDelayed(mqttservice.processBA, "Main", "UpdateCards");
                                continue;
                            case 993:
                                state = 996;
                                if (!Common.IsPaused(mqttservice.processBA, "WidgetReceiver")) {
                                    state = 995;
                                }
                                continue;
                            case 995:
                                state = 996;
                                // The widget refresh is likewise queued, and only when
                                // WidgetReceiver is not paused.
                                Common.CallSubDelayed(mqttservice.processBA, "WidgetReceiver", "rv_UpdateWidget");
                                continue;
                            case 996:
                                state = 997;
                                // _ifttthandling and _ntfyhandling receive every evaluated alert,
                                // whether or not it was raised; they decide themselves whether to
                                // act.
                                mqttservice._ifttthandling(_tempalertelem);
                                mqttservice._ntfyhandling(_tempalertelem, _payloads);
                                continue;
                            case 997:
                                state = 1002;
                                // No row is written for disabled alerts, for an empty LiveValue,
                                // or when DBSet is true and LogToDB is false. With DBSet false a
                                // row is written even when LogToDB is false.
                                if (_tempalertelem.Disabled || _tempalertelem.LiveValue.equals("")
                                        || !_tempalertelem.LogToDB && _tempalertelem.DBSet) {
                                    state = 999;
                                }
                                continue;
                            case 999:
                                state = 1002;
                                // This return ends the sub without logging and without counting
                                // the payload.
                                return;
                            case 1002:
                                state = 1003;
                                // 0 is the fallback used when the table holds no Id yet.
                                _maxid = 0;
                                continue;
                            case 1003:
                                // Guarded region for opening the database and reading MAX(Id); a
                                // failure leads to state 1017.
                                catchState = 1017;
                                state = 1005;
                                continue;
                            case 1005:
                                state = 1006;
                                catchState = 1017;
                                continue;
                            case 1006:
                                state = 1009;
                                // Opens the database file in _dbpath on first use, creating it if
                                // needed.
                                if (!mqttservice.mostCurrent._starter._sql1.IsInitialized()) {
                                    state = 1008;
                                }
                                continue;
                            case 1008:
                                state = 1009;
                                mqttservice.mostCurrent._starter._sql1.Initialize(mqttservice.mostCurrent._starter._dbpath,
                                        "MQTTAlert.db", true);
                                continue;
                            case 1009:
                                state = 1010;
                                // Ids are cast to integers for MAX, so text Ids compare by number:
                                // "9" and "10" give 10 instead of "9".
                                _obj = mqttservice.mostCurrent._starter._sql1
                                        .ExecQuerySingleResult("SELECT MAX(CAST(Id AS INTEGER)) FROM Alerts");
                                continue;
                            case 1010:
                                state = 1015;
                                // An empty table makes MAX return null, so _maxid stays 0 and the
                                // first row gets Id 1; a literal "null" string is handled the same
                                // way.
                                if (_obj != null && !_obj.equals("null")) {
                                    state = 1014;
                                    continue;
                                }
                                state = 1012;
                                continue;
                            case 1012:
                                state = 1015;
                                _maxid = 0;
                                continue;
                            case 1014:
                                state = 1015;
                                // The result is parsed in base 10 as a whole number.
                                _maxid = Bit.ParseInt(BA.ObjectToString(_obj), 10);
                                continue;
                            case 1015:
                                state = 1018;
                                // The new Id is the current maximum plus one; for example, 41
                                // existing rows numbered up to 41 give 42.
                                _nextid = _maxid + 1;
                                continue;
                            case 1017:
                                state = 1018;
                                catchState = 0;
                                // Without an Id no row can be written, so the error is logged with
                                // a fixed text prefix and the sub ends here.
                                Common.LogImpl("555444675",
                                        "Errore inizializzazione/MaxID: "
                                        + BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                return;
                            case 1018:
                                // Second guarded region, covering the row insert and the trimming;
                                // any failure is logged at state 1053.
                                catchState = 1053;
                                state = 1020;
                                continue;
                            case 1020:
                                state = 1021;
                                catchState = 1053;
                                // Builds one Alerts row, keyed by column name.
                                _listofmaps.Initialize();
                                _m.Initialize();
                                // The row Id is stored as the integer computed above.
                                _m.Put("Id", _nextid);
                                _m.Put("MQTTBrokerConnectionName", mqttservice._brokerconnectionname);
                                _m.Put("AlertName", _tempalertelem.Name);
                                _m.Put("Type", _tempalertelem.AlertType);
                                continue;
                            case 1021:
                                state = 1032;
                                // The Active column is a plain boolean when no command was sent.
                                // After a command it becomes text such as "true:1 to a/b" for
                                // CmdTruePayload "1" and CmdTopic "a/b".
                                if (!_cmdtruedone && !_cmdfalsedone) {
                                    state = 1023;
                                    continue;
                                }
                                state = 1025;
                                continue;
                            case 1023:
                                state = 1032;
                                _m.Put("Active", _tempalertelem.Active);
                                continue;
                            case 1025:
                                state = 1026;
                                continue;
                            case 1026:
                                state = 1031;
                                if (_cmdtruedone) {
                                    state = 1028;
                                    continue;
                                }
                                if (_cmdfalsedone) {
                                    state = 1030;
                                }
                                continue;
                            case 1028:
                                state = 1031;
                                // A true command is logged with the Active state and the true
                                // payload and topic.
                                _m.Put("Active",
                                        BA.ObjectToString(_tempalertelem.Active) + ":"
                                        + _tempalertelem.CmdTruePayload + " to " + _tempalertelem.CmdTopic);
                                continue;
                            case 1030:
                                state = 1031;
                                _m.Put("Active",
                                        BA.ObjectToString(_tempalertelem.Active) + ":"
                                        + _tempalertelem.CmdFalsePayload + " to " + _tempalertelem.CmdTopic);
                                continue;
                            case 1031:
                                state = 1032;
                                continue;
                            case 1032:
                                state = 1033;
                                // PayloadVal is the current LiveValue; after a delay this is the
                                // queued value taken from the head of the queue.
                                _m.Put("PayloadVal", _tempalertelem.LiveValue);
                                continue;
                            case 1033:
                                state = 1038;
                                // Message alerts log the received topic followed by the configured
                                // one in parentheses, for example "home/door(home/#)".
                                if (_tempalertelem.AlertType != 2) {
                                    state = 1035;
                                    continue;
                                }
                                state = 1037;
                                continue;
                            case 1035:
                                state = 1038;
                                _m.Put("Topic", _tempalertelem.Topic);
                                continue;
                            case 1037:
                                state = 1038;
                                _m.Put("Topic", _topic + "(" + _tempalertelem.Topic + ")");
                                continue;
                            case 1038:
                                state = 1039;
                                _localtimestamp = "";
                                // One fresh timestamp is taken, used for the row and also given to
                                // _writedbfilter, so both see the same value.
                                _localtimestamp = mqttservice._createnow();
                                _m.Put("Timestamp", _localtimestamp);
                                _listofmaps.Add(_m.getObject());
                                continue;
                            case 1039:
                                state = 1044;
                                // The counter runs up to 100000 and then starts over: 99999
                                // becomes 100000, and the next payload sets it back to 0. Only
                                // payloads that reach logging are counted.
                                if (_tempalertelem.ReceivedPayloads < 100000) {
                                    state = 1041;
                                    continue;
                                }
                                state = 1043;
                                continue;
                            case 1041:
                                state = 1044;
                                _tempalertelem.ReceivedPayloads++;
                                continue;
                            case 1043:
                                state = 1044;
                                _tempalertelem.ReceivedPayloads = 0;
                                continue;
                            case 1044:
                                state = 1051;
                                // _writedbfilter decides whether the row is actually inserted;
                                // when it returns false, nothing is written or trimmed.
                                if (mqttservice._writedbfilter(_tempalertelem, _localtimestamp)) {
                                    state = 1046;
                                }
                                continue;
                            case 1046:
                                state = 1047;
                                // The row is inserted through _insertmaps, then this alert's rows
                                // are counted with a bound parameter.
                                mqttservice.mostCurrent._dbutils._insertmaps(mqttservice.processBA,
                                        mqttservice.mostCurrent._starter._sql1, "Alerts", _listofmaps);
                                _numberofrecords = (int) Double.parseDouble(mqttservice.mostCurrent._starter._sql1
                                        .ExecQuerySingleResult2("SELECT count(*) FROM Alerts WHERE AlertName = ?",
                                                new String[]{_tempalertelem.Name}));
                                continue;
                            case 1047:
                                state = 1050;
                                // With _maxrecords 100, the 101st row makes the count 101, so
                                // exactly one row is deleted; only one row is removed per insert.
                                if (_numberofrecords > mqttservice._maxrecords) {
                                    state = 1049;
                                }
                                continue;
                            case 1049:
                                state = 1050;
                                // The row deleted is the one with the lowest numeric Id for this
                                // alert name, then the trim is logged.
                                mqttservice.mostCurrent._starter._sql1.ExecNonQuery2("DELETE FROM Alerts WHERE Id = (SELECT Id FROM Alerts WHERE AlertName = ? ORDER BY CAST(Id AS INTEGER) ASC LIMIT 1)",
                                        Common.ArrayToList(new String[]{_tempalertelem.Name}));
                                Common.LogImpl("555444730", "Buffer: removed oldest ID for " + _tempalertelem.Name,
                                        0);
                                continue;
                            case 1050:
                                state = 1051;
                                continue;
                            case 1051:
                                state = 1054;
                                continue;
                            case 1053:
                                state = 1054;
                                catchState = 0;
                                // Logs any failure of the insert or the trim; the sub then ends
                                // normally.
                                Common.LogImpl("555444734",
                                        BA.ObjectToString(Common.LastException(mqttservice.processBA)), 0);
                                continue;
                            case 1054:
                                state = 1055;
                                catchState = 0;
                                continue;
                            case 1055:
                                // Setting state -1 makes the next pass return from resume.
                                state = -1;
                                continue;
                            case 1056:
                                state = 59;
                                // Loop test shared in form by all unrolled loops: with step +1 it
                                // continues while the index is at most the limit, and with step -1
                                // while it is at least the limit. Three alternatives give limit 2
                                // and indexes 0, 1 and 2; an empty array gives limit -1 and skips
                                // the body.
                                if (step51 > 0 && _ii <= limit51 || step51 < 0 && _ii >= limit51) {
                                    state = 54;
                                }
                                continue;
                            case 1057:
                                state = 1056;
                                // Moves to the next alternative and returns to the test.
                                _ii += step51;
                                continue;
                            case 1058:
                                state = 87;
                                // Exit goes to state 87 whether the loop ended by a match or ran
                                // out, so state 87 reads the accumulated result.
                                if (step75 > 0 && _ii <= limit75 || step75 < 0 && _ii >= limit75) {
                                    state = 82;
                                }
                                continue;
                            case 1059:
                                state = 1058;
                                _ii += step75;
                                continue;
                            case 1060:
                                state = 119;
                                // Exit to state 119 copies the negated result into the
                                // precondition.
                                if (step101 > 0 && _ii <= limit101 || step101 < 0 && _ii >= limit101) {
                                    state = 114;
                                }
                                continue;
                            case 1061:
                                state = 1060;
                                _ii += step101;
                                continue;
                            case 1062:
                                state = 147;
                                // Exit to state 147 handles the negated substring result the same
                                // way.
                                if (step125 > 0 && _ii <= limit125 || step125 < 0 && _ii >= limit125) {
                                    state = 142;
                                }
                                continue;
                            case 1063:
                                state = 1062;
                                _ii += step125;
                                continue;
                            case 1064:
                                state = 186;
                                // Runs when the Sleep resumes. WaitingForDelay is cleared on the
                                // object held while sleeping.
                                _tempalertelem.WaitingForDelay = false;
                                // The alert is then re-read from _alertslist by name, so the
                                // re-check uses current values and settings.
                                _tempalertelem = (main._alertobj) mqttservice._alertslist.Get(_tempalertelem.Name);
                                continue;
                            case 1065:
                                state = 260;
                                // Counts down from the last index to 0. An empty map starts at -1,
                                // which is below the limit of 0, and leaves the text empty.
                                if (step239 > 0 && _ii <= limit239 || step239 < 0 && _ii >= limit239) {
                                    state = 253;
                                }
                                continue;
                            case 1066:
                                state = 1065;
                                _ii += step239;
                                continue;
                            case 1067:
                                state = 341;
                                // Exit to state 341 marks the true commands as done only after
                                // every pair has been walked.
                                if (step316 > 0 && _cmdii <= limit316 || step316 < 0 && _cmdii >= limit316) {
                                    state = 336;
                                }
                                continue;
                            case 1068:
                                state = 1067;
                                _cmdii += step316;
                                continue;
                            case 1069:
                                state = 437;
                                // Backward walk for the reset text; exit to state 437 posts the
                                // silent notification.
                                if (step399 > 0 && _ii <= limit399 || step399 < 0 && _ii >= limit399) {
                                    state = 430;
                                }
                                continue;
                            case 1070:
                                state = 1069;
                                _ii += step399;
                                continue;
                            case 1071:
                                state = 454;
                                // Exit to state 454 marks the false commands as done.
                                if (step413 > 0 && _cmdii <= limit413 || step413 < 0 && _cmdii >= limit413) {
                                    state = 449;
                                }
                                continue;
                            case 1072:
                                state = 1071;
                                _cmdii += step413;
                                continue;
                            case 1073:
                                state = 670;
                                // Resumed after the numeric delay: WaitingForDelay is cleared and
                                // the alert is re-read from _alertslist by name.
                                _tempalertelem.WaitingForDelay = false;
                                _tempalertelem = (main._alertobj) mqttservice._alertslist.Get(_tempalertelem.Name);
                                // The numeric condition is evaluated again on the re-read alert,
                                // and state 677 abandons the raise when it no longer holds.
                                _tempanalogcondition = mqttservice._isanalogconditionmet(_tempalertelem);
                                continue;
                            case 1074:
                                state = 736;
                                // Backward walk for the numeric raise text; exit to state 736
                                // continues with the sound handling.
                                if (step656 > 0 && _ii <= limit656 || step656 < 0 && _ii >= limit656) {
                                    state = 729;
                                }
                                continue;
                            case 1075:
                                state = 1074;
                                _ii += step656;
                                continue;
                            case 1076:
                                state = 807;
                                // Exit to state 807 marks the numeric true commands as done.
                                if (step718 > 0 && _cmdii <= limit718 || step718 < 0 && _cmdii >= limit718) {
                                    state = 802;
                                }
                                continue;
                            case 1077:
                                state = 1076;
                                _cmdii += step718;
                                continue;
                            case 1078:
                                state = 880;
                                // Backward walk for the numeric reset text; exit to state 880
                                // posts the silent list.
                                if (step781 > 0 && _ii <= limit781 || step781 < 0 && _ii >= limit781) {
                                    state = 873;
                                }
                                continue;
                            case 1079:
                                state = 1078;
                                _ii += step781;
                                continue;
                            case 1080:
                                state = 895;
                                // Exit to state 895 marks the numeric false commands as done.
                                if (step794 > 0 && _cmdii <= limit794 || step794 < 0 && _cmdii >= limit794) {
                                    state = 890;
                                }
                                continue;
                            case 1081:
                                state = 1080;
                                _cmdii += step794;
                                continue;
                            default:
                                // An unlisted state does nothing and spins on the same value, so
                                // every state the code assigns must have a case.
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // A catchState of 0 means no guarded region is active, so the exception leaves
                    // resume.
                    if (catchState == 0) {
                        throw e;
                    }
                    // Otherwise the switch resumes at that region's handler state, and the
                    // exception is recorded so the handler can log it through LastException.
                    state = catchState;
                    mqttservice.processBA.setLastException(e);
                }
            }
        }
    }
/*
 * Handles the start of the MQTT alert background service. A broadcast receiver turns any broadcast
 * into a service start, and the start logic runs as a resumable state machine that first waits 250
 * ms. It then acts on words in the starting intent's action: "Silence" stops sound and vibration,
 * "Reset" clears one named alert, and "delete action" drops a dismissed message notification. Its
 * alert maps, counters and notification are static fields shared with the rest of the app. It ends
 * by putting the service in the foreground.
 */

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
main._alertobj _soundingelem = null;
Phone _phoneobj = null;
main._alertobj _vibratingelem = null;
main._alertobj _tempalertelem = null;
String _nottext = "";
Timer _temptimer = null;
String _topicstr = "";
String[] _apparray = null;
main._alertobj _elem = null;
boolean _msgtoresetfound = false;
String _icon = "";
/**
 * Service instance that created this sub.
 */
mqttservice parent;
/**
 * Intent the service was started with, kept for the start handling.
 */
IntentWrapper _startingintent;

/**
 * Stores only the service and its starting intent; every other field keeps its initial
 * value until the handling sets it.
 */
public ResumableSub_Service_Start(mqttservice parent, IntentWrapper startingIntent) {
this.parent = parent;
_startingintent = startingIntent;
}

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
_soundingelem = new main._alertobj();
_soundingelem = (main._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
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
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,false);
break;

case 41:
this.state = 44;
if (_currentvolumealarm!=0 && _soundingelem.UseAlarmChannel) {
this.state = 43;
}
break;

case 43:
this.state = 44;
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,false);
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
_vibratingelem = new main._alertobj();
_vibratingelem = (main._alertobj)(_alertslist.Get((Object)(_vibratingalertkey)));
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
_tempalertelem = new main._alertobj();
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
_tempalertelem = (main._alertobj)(_alertslist.Get((Object)(_alertname)));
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
_soundingelem = new main._alertobj();
_soundingelem = (main._alertobj)(_alertslist.Get((Object)(_soundingalertkey)));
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
Phone.SetVolume(android.media.AudioManager.STREAM_MUSIC,_currentvolume,false);
break;

case 88:
this.state = 91;
if (_currentvolumealarm!=0 && _soundingelem.UseAlarmChannel) {
this.state = 90;
}
break;

case 90:
this.state = 91;
Phone.SetVolume(android.media.AudioManager.STREAM_ALARM,_currentvolumealarm,false);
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
_vibratingelem = new main._alertobj();
_vibratingelem = (main._alertobj)(_alertslist.Get((Object)(_vibratingalertkey)));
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
if (_numberofnotifications>0) {
_numberofnotifications = _numberofnotifications-1;};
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
_elem = new main._alertobj();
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
_elem = (main._alertobj)(_alertslist.GetValueAt(_ii));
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
_notification1.Initialize2(android.app.NotificationManager.IMPORTANCE_LOW);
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
