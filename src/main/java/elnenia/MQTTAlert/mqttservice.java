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
import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * All fields are static, so state outlives a single service instance and is only reset by code
 * that writes it; the instance fields below are per-instance module references.
 */
public class mqttservice extends Service {
public static Map _activealertslist;
public static Map _activemesslist;
public static List _alertlistidlist;
public static List _alertorderlist;
public static Map _alertslist;
public static boolean _autoconnect;
public static boolean _autostart;
public static String _brokeraddr = "";
public static String _brokerclientid = "";
public static String _brokerconnectionname = "";
public static boolean _brokerdisconnectalarm;
public static boolean _brokerdisconnectext;
public static String _brokerdisconnecturi = "";
public static Timer _brokerpingtimer;
public static String _brokerport = "";
public static String _brokerprotocol = "";
public static String _brokerpw = "";
public static boolean _brokerreconnectalarm;
public static boolean _brokerreconnectext;
public static String _brokerreconnecturi = "";
public static String _brokeruser = "";
public static boolean _brokerwakelock;
public static boolean _cleansession;
public static JavaObject _client;
public static List _cmdtimers;
public static List _commandorderlist;
public static Map _commandslist;
public static List _commandslistidlist;
public static CanvasWrapper.BitmapWrapper _connectedpic;
public static boolean _connectedstatus;
public static boolean _connectingtobroker;
public static int _connectiontimeout;
public static Timer _connectiontimer;
public static int _currenttimeouttimervalue;
public static int _currentvolume;
public static int _currentvolumealarm;
public static int _cycleswithnodata;
public static List _dashboardorderlargelist;
public static List _dashboardorderlist;
public static Map _dashboardslargelist;
public static Map _dashboardslist;
public static Map _delayedalerts;
public static CanvasWrapper.BitmapWrapper _disconnectedpic;
public static int _disconnectticks;
public static CanvasWrapper.BitmapWrapper _eventpic;
public static boolean _fullscreennotification;
public static CanvasWrapper.BitmapWrapper _imgpic;
public static boolean _keepalive;
public static int _keepalivetime;
public static Phone.PhoneWakeState _lock;
public static boolean _manualconnect;
public static int _maxrecords;
public static Map _messageslist;
public static List _monitortimers;
public static MediaPlayerWrapper _mp;
public static MediaPlayerWrapper _mp2;
public static MqttAsyncClientWrapper _mqtt;
public static boolean _mqttclientconnected;
public static int _msgnotifications;
public static List _msgnotificationsissued;
public static CanvasWrapper.BitmapWrapper _msgpic;
public static boolean _newalertormessage;
public static boolean _nopw;
public static boolean _nosecurity;
public static NotificationWrapper _notification1;
public static NotificationWrapper _notification2;
public static Timer _notificationchecktimer;
public static int _numberofnotifications;
public static boolean _persistentservice;
public static boolean _pingok;
public static int _pingtime;
public static boolean _reconnectnoping;
public static Timer _reconnectsoundstoptimer;
public static List _resettimers;
public static Map _retainedmessagesreceived;
public static int _retrytoconnect;
public static boolean _servicevarinitialized;
public static String _soundingalertkey = "";
public static boolean _stoptryingtoconnect;
public static boolean _subscribing;
public static List _triggerslist;
public static Map _uommap;
public static int _usedconnectiontimeout;
public static String _vibratingalertkey = "";
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of the service
     * is alive.
     */
    static mqttservice mostCurrent;
	/**
	 * Built once per process on the first onCreate and reused by every later instance.
	 */
	public static BA processBA;
    private ServiceHelper _service;
public Common __c = null;
public dateutils _dateutils = null;
public main_2 _main = null;
public starter _starter = null;
public charts _charts = null;
public dbutils _dbutils = null;
public widgetreceiver _widgetreceiver = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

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
public static String  _addandstartcmdtimer(main_2._commandobj cmd) throws Exception{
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
public static String  _addandstartmonitortimer(main_2._alertobj alert) throws Exception{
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
main_2._uom uom_map_obj = null;
try {
uom_map_obj = new main_2._uom();
// values that are not numeric or have no known unit are passed through unchanged
if (Common.IsNumber(curvalue)==Common.False || (uom).equals("") || _uommap.ContainsKey((Object)(uom))==Common.False) { 
if (true) return curvalue;
 };
uom_map_obj = (main_2._uom)(_uommap.Get((Object)(uom)));
// linear conversion: value * K + A
if (true) return Common.NumberFormat(Common.Round2((Double.parseDouble(curvalue)*uom_map_obj.K+uom_map_obj.A),dec),(int) (0),dec);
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
public static boolean  _calcboolresetcond(main_2._alertobj alert,String[] cond,String live) throws Exception{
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
public static boolean  _calcboolresetcond2(main_2._alertobj alert,String[] cond,String live) throws Exception{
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
public static boolean  _checkboolresetcond(main_2._alertobj alert,String live) throws Exception{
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
public static boolean  _checkboolresetcond2(main_2._alertobj alert,String live) throws Exception{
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
public static boolean  _checkprecondmet(main_2._alertobj alert) throws Exception{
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
boolean _h = (live.equals(alert.PayLoadCompVal));
if (_h) { 
alert.PreviousLiveValue.equals(alert.LiveValue);};
if (true) return (_h);
 }else {
if (true) return _calcboolresetcond(alert,cond,live);
 };
 }else {
if (cond.length==0) { 
boolean _h = (live.contains(alert.PayLoadCompVal));
if (_h) { 
alert.PreviousLiveValue.equals(alert.LiveValue);};
if (true) return (_h);
 }else {
if (true) return _calcboolresetcond(alert,cond,live);
 };
 };
 }else {
if (alert.AlertContains==Common.False) { 
if (cond.length==0) { 
boolean _h = (Common.Not(live.equals(alert.PayLoadCompVal)));
if (_h) { 
alert.PreviousLiveValue.equals(alert.LiveValue);};
if (true) return (_h);
 }else {
if (true) return _calcboolresetcond2(alert,cond,live);
 };
 }else {
if (cond.length==0) { 
boolean _h = (Common.Not(live.contains(alert.PayLoadCompVal)));
if (_h) { 
alert.PreviousLiveValue.equals(alert.LiveValue);};
if (true) return (_h);
 }else {
if (true) return _calcboolresetcond2(alert,cond,live);
 };
 };
 };
return false;
}
}
