/*
 * Holds the MQTT broker settings and the alert, command and dashboard collections in static fields
 * that the rest of the app shares, and fills them from the starter's key-value store.
 * _initializeservicevar has to run first: it initializes every collection, reads the connection
 * settings with defaults, and restores saved maps. The other helpers read those fields. Some test
 * one alert's live value against one or two thresholds, check a daily time window or a rule
 * pattern, or look for a duplicate topic in _alertslist. The rest log an alert event to an SQLite
 * table capped per alert name, and count notifications before calling _updatenotification2.
 */
package elnenia.MQTTAlert;
import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class mqttservice extends Service {
    /**
     * The static methods reach _starter and _dbutils through this instance, so it must be set
     * before any of them is called.
     */
    static mqttservice mostCurrent;
	public static BA processBA;
    
/**
 * True only after _initializeservicevar finishes without an exception; it is reset to false when
 * that method fails.
 */
public static boolean _servicevarinitialized = false;
/**
 * Values are main_2._alertobj; _istopicalreadypresent2 walks them by index.
 */
public static Map _alertslist = null;
public static Map _commandslist = null;
public static List _alertorderlist = null;
public static List _commandorderlist = null;
public static Map _dashboardslist = null;
public static List _dashboardorderlist = null;
public static Map _dashboardslargelist = null;
public static List _dashboardorderlargelist = null;
public static Map _retainedmessagesreceived = null;
/**
 * Holds one id per notification issued, each equal to the counter value at that moment plus 5.
 */
public static List _msgnotificationsissued = null;
/**
 * Running notification count, also the base for the ids stored in _msgnotificationsissued.
 */
public static int _msgnotifications = 0;
/**
 * While true, _initializeservicevar keeps the in-memory alert, command and dashboard maps instead
 * of reloading them from the store.
 */
public static boolean _mqttclientconnected = false;
public static Map _delayedalerts = null;
public static String _brokerconnectionname = "";
public static String _brokeraddr = "";
public static String _brokerport = "";
public static String _brokerprotocol = "";
public static boolean _cleansession = false;
public static boolean _nosecurity = false;
public static boolean _autostart = false;
public static boolean _persistentservice = false;
public static String _brokeruser = "";
public static String _brokerpw = "";
public static boolean _nopw = false;
public static String _brokerclientid = "";
public static int _connectiontimeout = 0;
/**
 * Milliseconds; a stored value of 0 becomes 5000.
 */
public static int _pingtime = 0;
public static boolean _manualconnect = false;
/**
 * Row cap per alert name that _logpayloadtodb enforces after each insert.
 */
public static int _maxrecords = 0;
public starter _starter = null;
public dbutils _dbutils = null;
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
// restored maps below replace these instances.
_alertslist.Initialize();
_commandslist.Initialize();
_alertorderlist.Initialize();
_commandorderlist.Initialize();
_dashboardslist.Initialize();
_dashboardorderlist.Initialize();
_dashboardslargelist.Initialize();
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
public static boolean  _isanalogconditionmet(main_2._alertobj _ao) throws Exception{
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
main_2._alertobj _al = null;
int _i = 0;
_al = new main_2._alertobj();
{
final int step59 = 1;
final int limit59 = (int) (_alertslist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit59 ;_i = _i + step59 ) {
_al = (main_2._alertobj)(_alertslist.GetValueAt(_i));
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
public static String  _logpayloadtodb(main_2._alertobj _al,String _timestamp) throws Exception{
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
}
