/*
 * Drives a home-screen widget that shows alerts held by the MQTT service module. Each broadcast
 * enters onReceive, which sets up the shared process BA once and then raises receiver_receive.
 * That sub builds the RemoteViews on the first broadcast and passes every intent to
 * HandleWidgetEvents, which can raise the rv_ update subs and the label click subs. The static
 * fields _rv, _currentindex and _alerttext are shared by all of these subs. rv_updatewidget resets
 * the index to the newest alert, and the next and previous handlers move it around the active
 * list. Every sub reads the service lists through mostCurrent, so it relies on onReceive having
 * set mostCurrent and processBA.
 */
package elnenia.MQTTAlert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;

/**
 * State is kept in static fields so it carries over from one broadcast to the next, whichever
 * instance receives it.
 */
public class widgetreceiver extends BroadcastReceiver {
	/**
	 * Full text of the alert on display; the widget label gets a shortened copy of it.
	 */
	public static String _alerttext="";
	/**
	 * Zero-based position in the active alerts list. The counter shows it plus one, so index 2 of
	 * 5 reads "3/5".
	 */
	public static int _currentindex;
	public static RemoteViewsWrapper _rv;
	/**
	 * Passed to receiver_receive as FirstTime, so the widget layout is built only once per
	 * process.
	 */
	private static boolean firstTime = true;
    /**
     * Latest instance to receive a broadcast; the static subs reach the service module's lists
     * through it.
     */
    static widgetreceiver mostCurrent;
	public static BA processBA;
    private ReceiverHelper _receiver;
    public Common __c = null;
    public main _main = null;
    public mqttservice _mqttservice = null;
    public starter _starter = null;
    public dbutils _dbutils = null;
    public static Class<?> getObject() {
		return widgetreceiver.class;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
        mostCurrent = this;
		// This setup runs once per process. Later broadcasts reuse the same BA and the subs it has
		// already loaded.
		if (processBA == null) {
			processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER, "elnenia.MQTTAlert.widgetreceiver");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // the process globals live in the main module
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                // If the globals cannot be initialised, the exception is rethrown unchecked and
                // the broadcast is abandoned before any event is raised.
                throw new RuntimeException(e);
            }
			// Registers this class's subs so that raiseEvent can find handlers by name, such as
			// "receiver_receive".
			processBA.loadHtSubs(this.getClass());
		}
        _receiver = new ReceiverHelper(this);
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "elnenia.MQTTAlert.widgetreceiver", processBA, _receiver, Common.Density);
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Receiver (widgetreceiver) Receive " + (firstTime ? "(first time)" : "") + " ***");
		IntentWrapper wrapper = new IntentWrapper();
		wrapper.setObject(intent);
		processBA.raiseEvent(null, "receiver_receive", firstTime, wrapper);
        // Cleared only after the event has been raised, so only the first broadcast in the process
        // sees FirstTime as true.
        firstTime = false;
	}
   
   
public static String  _lblalertwdgt_click() throws Exception{
 // Shows the full, untruncated alert as a long toast, since True selects the long duration.
 Common.ToastMessageShow(BA.ObjectToCharSequence(_alerttext),Common.True);
 return "";
}
/**
 * These click subs have empty bodies and return at once, so their labels do nothing.
 */
public static String  _lblifttdots_click() throws Exception{
 return "";
}
public static String  _lblnextalert_click() throws Exception{
try {
 // wrap around to the first alert after the last one
 if (_currentindex<mostCurrent._mqttservice._activealertslist.getSize()-1) {
     // With 3 active alerts, repeated clicks move the index 0, 1, 2, 0.
     _currentindex=_currentindex+1;
 }
 else
     _currentindex=0;
 _alerttext = BA.ObjectToString(mostCurrent._mqttservice._activealertslist.GetValueAt(_currentindex));
 // long alerts are cut short for the widget
 Common.LogImpl("569074959","Widget alert:"+(_alerttext.length()<40 ? _alerttext : _alerttext.substring((int) (0),(int) (38))+"..."),0);
 _rv.SetText(processBA,"lblAlertWdgt",BA.ObjectToCharSequence((_alerttext.length()<40 ? _alerttext : _alerttext.substring((int) (0),(int) (38))+"...")));
 _rv.SetText(processBA,"lblAlertsCounter",BA.ObjectToCharSequence(BA.NumberToString(_currentindex+1)+"/"+BA.NumberToString(mostCurrent._mqttservice._activealertslist.getSize())));
 _rv.UpdateWidget(processBA);
}
catch (Exception e) {
			// Any failure here is only logged, and UpdateWidget is skipped, so the widget keeps
			// what it last showed.
			processBA.setLastException(e);
Common.LogImpl("569074967",BA.ObjectToString(Common.LastException(processBA)),0);
}
 return "";
}
public static String  _lblntfydots_click() throws Exception{
 return "";
}
public static String  _lblprevalert_click() throws Exception{
try {
 // wrap around to the last alert before the first one
 if (_currentindex>0) {
  _currentindex=_currentindex-1;
 }
 else
 _currentindex=mostCurrent._mqttservice._activealertslist.getSize()-1;
 
 _alerttext = BA.ObjectToString(mostCurrent._mqttservice._activealertslist.GetValueAt(_currentindex));
 // long alerts are cut short for the widget
 Common.LogImpl("569140495","Widget alert:"+(_alerttext.length()<40 ? _alerttext : _alerttext.substring((int) (0),(int) (38))+"..."),0);
 _rv.SetText(processBA,"lblAlertWdgt",BA.ObjectToCharSequence((_alerttext.length()<40 ? _alerttext : _alerttext.substring((int) (0),(int) (38))+"...")));
 _rv.SetText(processBA,"lblAlertsCounter",BA.ObjectToCharSequence(BA.NumberToString(_currentindex+1)+"/"+BA.NumberToString(mostCurrent._mqttservice._activealertslist.getSize())));
 _rv.UpdateWidget(processBA);

}
catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("569140503",BA.ObjectToString(Common.LastException(processBA)),0);
}
 return "";
}
public static String  _lblremdisabledots_click() throws Exception{
 return "";
}
public static String  _lblwebdots_click() throws Exception{
 return "";
}
public static String  _process_globals() throws Exception{
// Starting state for the process: index 0, no alert text, and a wrapper that receiver_receive
// replaces on the first broadcast.
_rv = new RemoteViewsWrapper();
_currentindex = (int) (0);
_alerttext = "";
return "";
}
public static String  _receiver_receive(boolean FirstTime,IntentWrapper Intent1) throws Exception{
Common.LogImpl("568943873","create widget service",0);
try {
// the widget layout is loaded only on the first broadcast
if (FirstTime) { 
// The "rv" event prefix is why the widget events arrive in subs named rv_requestupdate and
// rv_updatewidget.
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widgetreceiver_layout,"l1","rv");
 };
// Every broadcast, the first one included, goes through HandleWidgetEvents, which turns widget
// update intents into rv events.
_rv.HandleWidgetEvents(processBA,Intent1.getObject());

 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("568943880",BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
}
public static String  _rv_requestupdate() throws Exception{
// The status label is set before the full refresh, and rv_updatewidget sets it again whenever the
// service is running.
_setstatus();
_rv_updatewidget();
return "";
}
public static String  _rv_updatewidget() throws Exception{
main._alertobj _al = new main._alertobj();
int _count = 0;
int _acktotal = 0;
try {
// without the MQTT service the widget shows an empty, disconnected state
if (Common.IsPaused(processBA,"MQTTService")) { 
_rv.SetVisible(processBA,"lblNextAlert",Common.False);
_rv.SetVisible(processBA,"lblPrevAlert",Common.False);
_rv.SetText(processBA,"lblAlertWdgt",BA.ObjectToCharSequence(""));
_rv.SetText(processBA,"lblAlertsCounter",BA.ObjectToCharSequence("0"));
_rv.SetVisible(processBA,"lblTobeAck",Common.False);
_rv.SetVisible(processBA,"lblTobeAckCounter",Common.False);
_rv.SetText(processBA,"lblBrokerOK",BA.ObjectToCharSequence("Disconnected"));
_rv.SetTextColor(processBA,"lblBrokerOK",Common.Colors.Black);
_rv.UpdateWidget(processBA);
// Always returns here, so the steps below run only while the service is running.
if (true) return "";
 };
// While either list is uninitialised, nothing is drawn and UpdateWidget is not called, so the
// widget keeps its earlier content.
if (!mostCurrent._mqttservice._alertslist.IsInitialized() || !mostCurrent._mqttservice._activealertslist.IsInitialized()) { 
if (true) return "";
 };
if (mostCurrent._mqttservice._connectedstatus) { 
_rv.SetText(processBA,"lblBrokerOK",BA.ObjectToCharSequence("Connected"));
_rv.SetTextColor(processBA,"lblBrokerOK",Common.Colors.Green);
 }else {
_rv.SetText(processBA,"lblBrokerOK",BA.ObjectToCharSequence("Disconnected"));
_rv.SetTextColor(processBA,"lblBrokerOK",Common.Colors.Black);
 };
// _count is the size of the active list shown in the widget. The loop below counts over the
// separate full alerts list, which may differ in size.
_count = mostCurrent._mqttservice._activealertslist.getSize();
Common.LogImpl("569009439","received on wizard side"+BA.NumberToString(_count),0);
_al.Initialize();
_acktotal = (int) (0);
// count the alerts still waiting for acknowledgement
{
final int step = 1;
// For an empty alerts list the limit is -1, so the loop body never runs and _acktotal stays 0.
final int limit = (int) (mostCurrent._mqttservice._alertslist.getSize()-1);
for (int _i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
_al = (main._alertobj)(mostCurrent._mqttservice._alertslist.GetValueAt(_i));
if (_al.ToBeAcknowledged) { 
_acktotal = (int) (_acktotal+1);};
 }
};
Common.LogImpl("569009447","Total to be acked:"+BA.NumberToString(_acktotal),0);
if (_count>0) { 
// show the most recent alert
_currentindex = (int) (_count-1);
if (_acktotal>0) { 
_rv.SetVisible(processBA,"lblTobeAck",Common.True);
_rv.SetVisible(processBA,"lblTobeAckCounter",Common.True);
_rv.SetText(processBA,"lblTobeAckCounter",BA.ObjectToCharSequence(_acktotal));
 }else {
_rv.SetVisible(processBA,"lblTobeAck",Common.False);
_rv.SetVisible(processBA,"lblTobeAckCounter",Common.False);
_rv.SetText(processBA,"lblTobeAckCounter",BA.ObjectToCharSequence(0));
 };
_rv.SetVisible(processBA,"lblAlertWdgt",Common.True);
_rv.SetVisible(processBA,"lblNextAlert",Common.True);
_rv.SetVisible(processBA,"lblPrevAlert",Common.True);
_alerttext = BA.ObjectToString(mostCurrent._mqttservice._activealertslist.GetValueAt(_currentindex));
Common.LogImpl("569009472","Widget alert:"+(_alerttext.length()<40 ? _alerttext : _alerttext.substring((int) (0),(int) (38))+"..."),0);
_rv.SetText(processBA,"lblAlertWdgt",BA.ObjectToCharSequence((_alerttext.length()<40 ? (Object)(_alerttext) : (Object)(_alerttext.substring((int) (0),(int) (38)))+"...")));
_rv.SetText(processBA,"lblAlertsCounter",BA.ObjectToCharSequence(BA.NumberToString(_currentindex+1)+"/"+BA.NumberToString(mostCurrent._mqttservice._activealertslist.getSize())));
 }else {
// After this, clicking the alert label toasts an empty string until alerts arrive.
_alerttext = "";
_rv.SetVisible(processBA,"lblAlertWdgt",Common.False);
_rv.SetVisible(processBA,"lblNextAlert",Common.False);
_rv.SetVisible(processBA,"lblPrevAlert",Common.False);
_rv.SetText(processBA,"lblAlertWdgt",BA.ObjectToCharSequence(""));
_rv.SetText(processBA,"lblAlertsCounter",BA.ObjectToCharSequence("0"));
if (_acktotal>0) { 
_rv.SetVisible(processBA,"lblTobeAck",Common.True);
_rv.SetVisible(processBA,"lblTobeAckCounter",Common.True);
_rv.SetText(processBA,"lblTobeAckCounter",BA.ObjectToCharSequence(_acktotal));
 }else {
_rv.SetVisible(processBA,"lblTobeAck",Common.False);
_rv.SetVisible(processBA,"lblTobeAckCounter",Common.False);
_rv.SetText(processBA,"lblTobeAckCounter",BA.ObjectToCharSequence(0));
 };
 };
_rv.UpdateWidget(processBA);
 } 
       catch (Exception e) {
			// On any error the arrows, the to-acknowledge labels and the alert text are cleared,
			// but lblBrokerOK keeps the value it last had.
			processBA.setLastException(e);
Common.LogImpl("569009504","Widget Error:"+BA.ObjectToString(Common.LastException(processBA)),0);
_rv.SetVisible(processBA,"lblNextAlert",Common.False);
_rv.SetVisible(processBA,"lblPrevAlert",Common.False);
_rv.SetText(processBA,"lblAlertWdgt",BA.ObjectToCharSequence(""));
_rv.SetText(processBA,"lblAlertsCounter",BA.ObjectToCharSequence("0"));
_rv.SetVisible(processBA,"lblTobeAck",Common.False);
_rv.SetVisible(processBA,"lblTobeAckCounter",Common.False);
_rv.UpdateWidget(processBA);
 };
return "";
}
public static String  _setstatus() throws Exception{
Common.LogImpl("569271553","Widget:"+BA.ObjectToString(mostCurrent._mqttservice._connectedstatus),0);
// Uses the same colours as rv_updatewidget. Nothing here calls UpdateWidget, so the change shows
// only when the caller pushes the views.
if (mostCurrent._mqttservice._connectedstatus) { 
_rv.SetText(processBA,"lblBrokerOK",BA.ObjectToCharSequence("Connected"));
_rv.SetTextColor(processBA,"lblBrokerOK",Common.Colors.Green);
 }else {
_rv.SetText(processBA,"lblBrokerOK",BA.ObjectToCharSequence("Disconnected"));
_rv.SetTextColor(processBA,"lblBrokerOK",Common.Colors.Black);
 };
return "";
}
public static String  _imageview1_click() throws Exception{
// Tapping the image opens the Main activity.
Common.StartActivity(processBA,"Main");
return "";
}
}
