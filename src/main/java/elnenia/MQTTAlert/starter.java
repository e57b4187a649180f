/*
 * Runs process-wide start-up for the app inside an Android service, then keeps shared settings,
 * database handles and helper lookups in static fields for other modules. onCreate builds the
 * single processBA once per process, runs the main module's process-global setup, collects this
 * class's handler methods, and raises service_create, which maps to _service_create.
 * _service_create opens or creates the SQLite tables, rebuilds the translated-strings database
 * from a bundled CSV when needed, and records device facts. Later calls from elsewhere read these
 * statics, use _getmsg to look up localized text, and get connectivity changes through the PES
 * phone-events handler.
 */
package elnenia.MQTTAlert;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example3.keyvaluestore;

import java.lang.reflect.Method;

public class starter extends Service {
    /**
     * Set on every onCreate to the live service instance; processBA.service is pointed at the same
     * object.
     */
    static starter mostCurrent;
    /**
     * Created only when it is still null, so it outlives service restarts and stays shared by the
     * whole process.
     */
    public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return starter.class;
    }

    /**
     * Forwards any broadcast to the starter service: the received intent travels as the extra
     * "b4a_internal_intent" so the service can recover it, and the helper starts the service from
     * receiver context.
     */
    public static class starter_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            Intent in = new Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-level setup happens once: a later onCreate in the same process finds processBA
        // already set and only rebinds the service helper.
        if (processBA == null) {
            processBA = new BA(this, null, null, "elnenia.MQTTAlert", "elnenia.MQTTAlert.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            // The reflective lookup needs a class named main in the app package with a static
            // initializeProcessGlobals; any failure stops creation with a RuntimeException.
            try {
                // Process globals are initialized through the main module, looked up by name
                Class.forName(BA.applicationContext.getPackageName() + ".main")
                        .getMethod("initializeProcessGlobals").invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds processBA.htSubs from this class's methods; handleStart and raiseEvent look
            // handlers up there by lowercase name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Done on every creation, after the shared setup, so _service always wraps the current
        // instance.
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "elnenia.MQTTAlert.starter", processBA, _service, Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // If the helper reports that the service was not started for a pending request, it stops
        // itself right after create.
        if (ServiceHelper.StarterHelper.runWaitForLayouts() == false) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Routes the old start callback through onStartCommand so both paths share one start
        // sequence.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // When the helper accepts the start, it runs handleStart; the empty statement leaves
        // nothing else to do in that branch.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ;
        else {
            // Otherwise the start is queued until layouts are ready, and when it runs it raises
            // service_create again before handling the start intent, then removes itself from the
            // wait list.
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});

        // Under Android's START_NOT_STICKY rules the system does not recreate this service on its
        // own after killing it.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }

    /**
     * Delivers a start to the service_start handler only if one was loaded, and passes the intent
     * only when that handler declares a parameter.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                // The helper turns the raw intent, or the one carried in "b4a_internal_intent",
                // into a wrapper for the handler.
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
        BA.LogInfo("** Service (starter) Timeout **");
        Map map1 = new Map();
        map1.Initialize();
        map1.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", new Object[] {map1});
    }

    /**
     * Only logs; no service_destroy event is raised, so _service_destroy is never reached from
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers get a null binder.
        return null;
    }

    public Common __c = null;
    /**
     * Delivers phone-state events with the prefix PES, so connectivity changes arrive at
     * _pes_connectivitychanged.
     */
    public static PhoneEvents _pes;
    /**
     * Written by the connectivity handler: true after a CONNECTED report, false after any other
     * state.
     */
    public static boolean _dataconnectionavailable;
    /**
     * Folder holding both SQLite files; it must be set before any table helper opens a database.
     */
    public static String _dbpath = "";
    public static String _mqttimagespath = "";
    public static String _soundpath = "";
    /**
     * Handle to MQTTAlert.db, which holds the Alerts, Events and Publishcache tables.
     */
    public static SQL _sql1;
    /**
     * Handle to MQTTAlertStrings.db, the table of translated texts that _getmsg reads.
     */
    public static SQL _sql2;
    /**
     * Key-value store kept in the internal folder; _service_create initializes it only once.
     */
    public static keyvaluestore _kvs;
    public static boolean _dateformat;
    public static boolean _onlyusetags;
    public static boolean _useprefix;
    public static String _prefixtxt = "";
    public static Phone.PhoneVibrate _phv;
    public static boolean _showunack;
    public static boolean _darkmode;
    public static boolean _phonedarkmode;
    public static boolean _resultdarkmode;
    public static boolean _daymode;
    public static int _delayonreconnectvalue;
    public static boolean _delayonreconnect;
    public static Phone.PhoneId _pid;
    public static boolean _donotdisturb;
    public static boolean _dontstopsound;
    public static boolean _dontjumpforalerts;
    public static boolean _onlyjumpforalarms;
    public static boolean _dontfollowphonelang;
    public static boolean _groupmessagesbytopic;
    public static boolean _use12hrs;
    public static boolean _onlyshowtimefornot;
    public static int _selectedlang;
    public static String _clientid = "";
    public main _main = null;
    public mqttservice _mqttservice = null;
    public dbutils _dbutils = null;
    public widgetreceiver _widgetreceiver = null;
    public static String _devicename = "";
    public static String _phonemanufacturer = "";
    public static String _phonemodel = "";
    public static String _androidversion = "";
    public static boolean _donttoastforcmds;
    public static int _sdkversionglobal;
    public static String _phonelang = "";
    public static int _darkmodetextcolor;
    /**
     * Created in _process_globals without being initialized in the code shown.
     */
    public static Map _generaltransationmap;

    /**
     * Runs the connectivity-change handler as a resumable state machine: state picks the next
     * step, catchState picks where a thrown exception resumes, and a return after Sleep suspends
     * it until the framework calls resume again.
     */
    public static class ResumableSub_PES_ConnectivityChanged extends BA.ResumableSub {
        public ResumableSub_PES_ConnectivityChanged(starter parent, String _networktype, String _state, IntentWrapper _intent) {
            this.parent = parent;
            this._networktype = _networktype;
            this._state = _state;
            this._intent = _intent;
        }
        starter parent;
        String _networktype;
        String _state;
        IntentWrapper _intent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The outer loop re-enters the state switch after a caught exception has moved state
            // to the catch step.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;

                            case 0:
                                this.state = 1;
                                continue;

                            case 1:
                                this.state = 22;
                                // Example: a CONNECTED report takes 1 to 3, 4, 6 and 7; any other
                                // text, such as DISCONNECTED, takes 1 to 15, 16, 18, 21, 22, and
                                // -1 ends it.
                                if ((_state).equals("CONNECTED")) {
                                    this.state = 3;
                                } else {
                                    this.state = 15;
                                }
                                continue;

                            case 3:
                                this.state = 4;
                                continue;

                            case 4:
                                // try
                                this.state = 13;
                                // Enters a guarded region: until it is left at 13, any exception
                                // jumps to the catch at 12.
                                this.catchState = 12;
                                this.state = 6;
                                continue;

                            case 6:
                                this.state = 7;
                                this.catchState = 12;
                                _dataconnectionavailable = true;
                                // Resetting the MQTT service's no-data counter on reconnect makes
                                // it count afresh from zero.
                                mqttservice._cycleswithnodata = 0;
                                continue;

                            case 7:
                                this.state = 10;
                                // The broker ping is scheduled only while the MQTT service is
                                // running, not when it is paused.
                                if (!Common.IsPaused(processBA, mqttservice.getObject())) {
                                    this.state = 9;
                                }
                                continue;

                            case 9:
                                this.state = 10;
                                // Waits 2000 ms without blocking; the method returns here and the
                                // framework resumes it at state 23.
                                Common.Sleep(processBA, this, 2000);
                                this.state = 23;
                                return;

                            case 23:
                                // resumed after the sleep: ping the broker
                                this.state = 10;
                                // Calls the ping handler through the message queue instead of
                                // directly, so it runs after this handler returns.
                                Common.CallSubDelayed(processBA, mqttservice.getObject(), "BrokerPingTimer_tick");
                                continue;

                            case 10:
                                this.state = 13;
                                continue;

                            case 12:
                                // catch
                                this.state = 13;
                                this.catchState = 0;
                                // Logs the stored exception and goes on to the end, so a failure
                                // in the connected branch is not rethrown.
                                Common.LogImpl("560817435", BA.ObjectToString(Common.LastException(processBA)), 0);
                                continue;

                            case 13:
                                this.state = 22;
                                this.catchState = 0;
                                continue;

                            case 15:
                                this.state = 16;
                                continue;

                            case 16:
                                // try
                                this.state = 21;
                                this.catchState = 20;
                                this.state = 18;
                                continue;

                            case 18:
                                this.state = 21;
                                this.catchState = 20;
                                // Only the flag changes on disconnection; the MQTT service is not
                                // told.
                                _dataconnectionavailable = false;
                                continue;

                            case 20:
                                // catch
                                this.state = 21;
                                this.catchState = 0;
                                Common.LogImpl("560817449", BA.ObjectToString(Common.LastException(processBA)), 0);
                                continue;

                            case 21:
                                this.state = 22;
                                this.catchState = 0;
                                continue;

                            case 22:
                                this.state = -1;
                                continue;

                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // A catchState of 0 means no guarded region is active, so the exception leaves
                    // the state machine.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    // Stores the exception so the catch step can read it through LastException.
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Event entry for PES ConnectivityChanged: it starts a new state machine at state 0 and
     * returns once it ends or suspends at the sleep.
     */
    public static void _pes_connectivitychanged(String _networktype, String _state, IntentWrapper _intent) throws Exception {
        ResumableSub_PES_ConnectivityChanged rsub = new ResumableSub_PES_ConnectivityChanged(null, _networktype, _state, _intent);
        rsub.resume(processBA, null);
    }

    /**
     * Resets every shared static to its default value and creates fresh wrappers for phone events,
     * databases, key-value store and vibration.
     */
    public static String _process_globals() throws Exception {
        _pes = new PhoneEvents();
        _dataconnectionavailable = false;
        _dbpath = "";
        _mqttimagespath = "";
        _soundpath = "";
        _sql1 = new SQL();
        _sql2 = new SQL();
        _kvs = new keyvaluestore();
        _dateformat = false;
        _onlyusetags = false;
        _useprefix = false;
        _prefixtxt = "";
        _phv = new Phone.PhoneVibrate();
        _showunack = false;
        _darkmode = false;
        _phonedarkmode = false;
        _resultdarkmode = false;
        _daymode = false;
        _delayonreconnectvalue = 0;
        _delayonreconnect = false;
        _pid = new Phone.PhoneId();
        _donotdisturb = false;
        _dontstopsound = false;
        _dontjumpforalerts = false;
        _onlyjumpforalarms = false;
        _dontfollowphonelang = false;
        _groupmessagesbytopic = false;
        _use12hrs = false;
        _onlyshowtimefornot = false;
        _selectedlang = 0;
        _clientid = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
        _devicename = "";
        _phonemanufacturer = "";
        _phonemodel = "";
        _androidversion = "";
        _donttoastforcmds = false;
        _sdkversionglobal = 0;
        _phonelang = "";
        _darkmodetextcolor = 0;
        _generaltransationmap = new Map();
        return "";
    }

    /**
     * Start-up order matters: the phone-event listener needs _pid, _dbpath must be set before the
     * three table checks open files under it, and the Texts table check runs before the strings
     * rebuild that reads it.
     */
    public static String _service_create() throws Exception {
        _pes.InitializeWithPhoneState(processBA, "PES", _pid);
        RuntimePermissions rp = new RuntimePermissions();
        _dbpath = dbutils._getdbfolder(processBA);
        // Both media folders are resolved with RuntimePermissions.GetSafeDirDefaultExternal, named
        // ReceivedImages and Ringtones.
        _mqttimagespath = rp.GetSafeDirDefaultExternal("ReceivedImages");
        _soundpath = rp.GetSafeDirDefaultExternal("Ringtones");
        _createtablesifneeded();
        _createtablesifneeded2();
        _createtablesifneeded3();
        _createlandb();
        _devicename = _getdevicename();
        _phonemanufacturer = Phone.getManufacturer();
        _phonemodel = Phone.getModel();
        _sdkversionglobal = Phone.getSdkVersion();
        _phonelang = _getlanguage();
        _androidversion = _getandroidversion(Phone.getSdkVersion());
        // Checking IsInitialized keeps a repeated service_create from reopening the store in the
        // same process.
        if (!_kvs.IsInitialized()) {
            _kvs._initialize(processBA, File.getDirInternal(), "MQTTConffig");
        }
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }

    /**
     * handleStart wraps the intent for this handler because it declares a parameter, but the body
     * ignores it.
     */
    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        return "";
    }

    public static String _service_taskremoved() throws Exception {
        return "";
    }

    /**
     * Rebuilds MQTTAlertStrings.db from the asset MQTTStrings.csv unless the Texts table already
     * has at least as many rows as the CSV.
     */
    public static String _createlandb() throws Exception {
        List itemsOrigList = new List();
        StringUtils su = new StringUtils();
        List headers = new List();
        try {
            // LoadCSV2 splits on commas and takes the first line as headers, so itemsOrigList
            // holds only the data rows.
            itemsOrigList = su.LoadCSV2(File.getDirAssets(), "MQTTStrings.csv", BA.ObjectToChar(","), headers);
            // An existing strings database is kept unless the CSV has more rows than it
            if (!_sql2.IsInitialized()) {
                _sql2.Initialize(_dbpath, "MQTTAlertStrings.db", true);
                int num = (int) Double.parseDouble(_sql2.ExecQuerySingleResult("SELECT count(*) FROM Texts"));
                // Example: a CSV with 500 data rows and a table of 500 keeps the database; a table
                // of 480 falls through to the rebuild.
                if (itemsOrigList.getSize() <= num) {
                    _sql2.Close();
                    return "";
                }
            }
        }
        catch (Exception e17) {
            processBA.setLastException(e17);
            Common.LogImpl("561014040", "no stringdb need to create it", 0);
        }
        try {
            _sql2.Close();
            // Deleting the file drops the old table entirely, including the Texts layout made by
            // _createtablesifneeded3, which has no ID_Num column.
            File.Delete(_dbpath, "MQTTAlertStrings.db");
            _sql2.Initialize(_dbpath, "MQTTAlertStrings.db", true);
            Common.LogImpl("561014047", BA.ObjectToString(Common.LastException(processBA)), 0);
            Map md = new Map();
            md.Initialize();
            md.Put("ID_Num", dbutils._db_text);
            md.Put("StringKey", dbutils._db_text);
            md.Put("en", dbutils._db_text);
            md.Put("it", dbutils._db_text);
            md.Put("es", dbutils._db_text);
            md.Put("fr", dbutils._db_text);
            md.Put("de", dbutils._db_text);
            md.Put("ru", dbutils._db_text);
            md.Put("el", dbutils._db_text);
            md.Put("tr", dbutils._db_text);
            md.Put("pl", dbutils._db_text);
            md.Put("pt", dbutils._db_text);
            md.Put("nl", dbutils._db_text);
            md.Put("zh", dbutils._db_text);
            md.Put("sv", dbutils._db_text);
            md.Put("fi", dbutils._db_text);
            md.Put("hr", dbutils._db_text);
            md.Put("th", dbutils._db_text);
            md.Put("ko", dbutils._db_text);
            md.Put("ja", dbutils._db_text);
            md.Put("ar", dbutils._db_text);
            md.Put("id", dbutils._db_text);
            md.Put("hi", dbutils._db_text);
            // Creates Texts with 23 text columns keyed on StringKey: an ID_Num, the key, and one
            // column per language code.
            dbutils._createtable(processBA, _sql2, "Texts", md, "StringKey");
            List itemsListMaps = new List();
            itemsListMaps.Initialize();
            final int limit = itemsOrigList.getSize() - 1;
            // Each CSV row must have at least 23 fields, index 0 to 22 in the column order above;
            // a shorter row throws before any insert, leaving the new table empty and the error
            // logged.
            for (int n = 0; n <= limit; n++) {
                String[] items = (String[]) itemsOrigList.Get(n);
                Map mdItem = new Map();
                mdItem.Initialize();
                // Prefixing with an empty string turns each field into a String before it is
                // stored.
                mdItem.Put("ID_Num", "" + items[0]);
                mdItem.Put("StringKey", "" + items[1]);
                mdItem.Put("en", "" + items[2]);
                mdItem.Put("it", "" + items[3]);
                mdItem.Put("es", "" + items[4]);
                mdItem.Put("fr", "" + items[5]);
                mdItem.Put("de", "" + items[6]);
                mdItem.Put("ru", "" + items[7]);
                mdItem.Put("el", "" + items[8]);
                mdItem.Put("tr", "" + items[9]);
                mdItem.Put("pl", "" + items[10]);
                mdItem.Put("pt", "" + items[11]);
                mdItem.Put("nl", "" + items[12]);
                mdItem.Put("zh", "" + items[13]);
                mdItem.Put("sv", "" + items[14]);
                mdItem.Put("fi", "" + items[15]);
                mdItem.Put("hr", "" + items[16]);
                mdItem.Put("th", "" + items[17]);
                mdItem.Put("ko", "" + items[18]);
                mdItem.Put("ja", "" + items[19]);
                mdItem.Put("ar", "" + items[20]);
                mdItem.Put("id", "" + items[21]);
                mdItem.Put("hi", "" + items[22]);
                itemsListMaps.Add(mdItem.getObject());
            }
            if (!_sql2.IsInitialized()) {
                _sql2.Initialize(_dbpath, "MQTTAlertStrings.db", true);
            }
            // All rows go in through one call after the loop, so insertion starts only once every
            // row has been converted.
            dbutils._insertmaps(processBA, _sql2, "Texts", itemsListMaps);
            _sql2.Close();
        }
        catch (Exception e104) {
            processBA.setLastException(e104);
            Common.LogImpl("561014122", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
        return "";
    }

    /**
     * Probes the Alerts table; if the query fails, it creates Alerts, Events and Publishcache in
     * MQTTAlert.db, all text columns keyed on Id.
     */
    public static String _createtablesifneeded() throws Exception {
        try {
            if (!_sql1.IsInitialized()) {
                _sql1.Initialize(_dbpath, "MQTTAlert.db", true);
            }
            // Fails when the table does not exist yet
            Double.parseDouble(_sql1.ExecQuerySingleResult("SELECT count(*) FROM Alerts"));
            _sql1.Close();
        }
        catch (Exception e6) {
            processBA.setLastException(e6);
            Map md = new Map();
            md.Initialize();
            md.Put("Id", dbutils._db_text);
            md.Put("MQTTBrokerConnectionName", dbutils._db_text);
            md.Put("AlertName", dbutils._db_text);
            md.Put("Type", dbutils._db_text);
            md.Put("Active", dbutils._db_text);
            md.Put("Topic", dbutils._db_text);
            md.Put("PayloadVal", dbutils._db_text);
            md.Put("Timestamp", dbutils._db_text);
            dbutils._createtable(processBA, _sql1, "Alerts", md, "Id");
            // Initialize on the same Map clears it, so each table gets only its own columns.
            md.Initialize();
            md.Put("Id", dbutils._db_text);
            md.Put("Event", dbutils._db_text);
            dbutils._createtable(processBA, _sql1, "Events", md, "Id");
            md.Initialize();
            md.Put("Id", dbutils._db_text);
            md.Put("TypedText", dbutils._db_text);
            md.Put("HitNum", dbutils._db_text);
            dbutils._createtable(processBA, _sql1, "Publishcache", md, "Id");
            _sql1.Close();
        }
        return "";
    }

    /**
     * Probes Publishcache separately and creates it if the query fails; unlike the first check
     * this one does not close _sql1 on success.
     */
    public static String _createtablesifneeded2() throws Exception {
        try {
            _sql1.Initialize(_dbpath, "MQTTAlert.db", true);
            if (!_sql1.IsInitialized()) {
                _sql1.Initialize(_dbpath, "MQTTAlert.db", true);
            }
            Double.parseDouble(_sql1.ExecQuerySingleResult("SELECT count(*) FROM Publishcache"));
            // Compact the database now and then
            if (Common.Rnd(0, 50) == 25) {
                Common.LogImpl("560293135", "Database (VACUUM)...", 0);
                _sql1.ExecNonQuery("VACUUM");
            }
        }
        catch (Exception e6) {
            processBA.setLastException(e6);
            Map md = new Map();
            md.Initialize();
            md.Put("Id", dbutils._db_text);
            md.Put("TypedText", dbutils._db_text);
            md.Put("HitNum", dbutils._db_text);
            dbutils._createtable(processBA, _sql1, "Publishcache", md, "Id");
        }
        return "";
    }

    /**
     * Creates a Texts table keyed on StringKey with 22 language and key columns when the count
     * query fails; _createlandb later decides whether to rebuild it from the CSV.
     */
    public static String _createtablesifneeded3() throws Exception {
        try {
            if (!_sql2.IsInitialized()) {
                _sql2.Initialize(_dbpath, "MQTTAlertStrings.db", true);
            }
            Double.parseDouble(_sql2.ExecQuerySingleResult("SELECT count(*) FROM Texts"));
            _sql2.Close();
        }
        catch (Exception e6) {
            processBA.setLastException(e6);
            Common.LogImpl("560424206", BA.ObjectToString(Common.LastException(processBA)), 0);
            Map md = new Map();
            md.Initialize();
            md.Put("StringKey", dbutils._db_text);
            md.Put("en", dbutils._db_text);
            md.Put("it", dbutils._db_text);
            md.Put("es", dbutils._db_text);
            md.Put("fr", dbutils._db_text);
            md.Put("de", dbutils._db_text);
            md.Put("ru", dbutils._db_text);
            md.Put("el", dbutils._db_text);
            md.Put("tr", dbutils._db_text);
            md.Put("pl", dbutils._db_text);
            md.Put("pt", dbutils._db_text);
            md.Put("nl", dbutils._db_text);
            md.Put("zh", dbutils._db_text);
            md.Put("sv", dbutils._db_text);
            md.Put("fi", dbutils._db_text);
            md.Put("hr", dbutils._db_text);
            md.Put("th", dbutils._db_text);
            md.Put("ko", dbutils._db_text);
            md.Put("ja", dbutils._db_text);
            md.Put("ar", dbutils._db_text);
            md.Put("id", dbutils._db_text);
            md.Put("hi", dbutils._db_text);
            dbutils._createtable(processBA, _sql2, "Texts", md, "StringKey");
        }
        return "";
    }

    /**
     * Maps an API level to a readable release name, for example 33 gives "Android 13 (Tiramisu)";
     * levels below 16 or above 35 give "Unknown Android Version".
     */
    public static String _getandroidversion(int _version) throws Exception {
        String _androidversion = "";
        switch (_version) {
            case 16: {
                _androidversion = "Android 4.1 (Jelly Bean)";
                break; }
            case 17: {
                _androidversion = "Android 4.2 (Jelly Bean)";
                break; }
            case 18: {
                _androidversion = "Android 4.3 (Jelly Bean)";
                break; }
            case 19: {
                _androidversion = "Android 4.4 (KitKat)";
                break; }
            case 20: {
                _androidversion = "Android 4.4W (KitKat for Wear)";
                break; }
            case 21: {
                _androidversion = "Android 5.0 (Lollipop)";
                break; }
            case 22: {
                _androidversion = "Android 5.1 (Lollipop)";
                break; }
            case 23: {
                _androidversion = "Android 6.0 (Marshmallow)";
                break; }
            case 24: {
                _androidversion = "Android 7.0 (Nougat)";
                break; }
            case 25: {
                _androidversion = "Android 7.1 (Nougat)";
                break; }
            case 26: {
                _androidversion = "Android 8.0 (Oreo)";
                break; }
            case 27: {
                _androidversion = "Android 8.1 (Oreo)";
                break; }
            case 28: {
                _androidversion = "Android 9 (Pie)";
                break; }
            case 29: {
                _androidversion = "Android 10 (Q)";
                break; }
            case 30: {
                _androidversion = "Android 11 (Red Velvet Cake)";
                break; }
            case 31: {
                _androidversion = "Android 12 (Snow Cone)";
                break; }
            case 32: {
                _androidversion = "Android 12L (Snow Cone)";
                break; }
            case 33: {
                _androidversion = "Android 13 (Tiramisu)";
                break; }
            case 34: {
                _androidversion = "Android 14 (Upside Down Cake)";
                break; }
            case 35: {
                _androidversion = "Android 15 (Vanilla Ice Cream)";
                break; }
            default: {
                _androidversion = "Unknown Android Version";
                break; }
        }
        return _androidversion;
    }

    /**
     * Reads the user-set device name through Settings.Global.getString with the key device_name;
     * it also writes the static _devicename, and on any failure both become the empty string.
     */
    public static String _getdevicename() throws Exception {
        _devicename = "";
        try {
            JavaObject r = new JavaObject();
            r.InitializeStatic("android.provider.Settings$Global");
            JavaObject context = new JavaObject();
            context.InitializeContext(processBA);
            _devicename = BA.ObjectToString(r.RunMethod("getString", new Object[]{context.RunMethod("getContentResolver", (Object[]) Common.Null), "device_name"}));
        }
        catch (Exception e27) {
            processBA.setLastException(e27);
            _devicename = "";
            Common.LogImpl("560555274", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
        return _devicename;
    }

    /**
     * Queries NotificationManager.getCurrentInterruptionFilter; on any failure it returns 1,
     * Android's value for the filter that lets all interruptions through.
     */
    public static int _getdnd() throws Exception {
        int _filter;
        try {
            JavaObject jo = new JavaObject();
            JavaObject manager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    jo.InitializeContext(processBA).RunMethod("getSystemService", new Object[]{"notification"}));
            _filter = (int) BA.ObjectToNumber(manager.RunMethod("getCurrentInterruptionFilter", (Object[]) Common.Null));
        }
        catch (Exception e29) {
            processBA.setLastException(e29);
            return 1;
        }
        return _filter;
    }

    /**
     * Calls Locale.getDefault().getLanguage() by reflection, giving the two- or three-letter
     * language code of the device locale.
     */
    public static String _getlanguage() throws Exception {
        Reflection locale = new Reflection();
        locale.Target = locale.RunStaticMethod("java.util.Locale", "getDefault", (Object[]) Common.Null, (String[]) Common.Null);
        return BA.ObjectToString(locale.RunMethod("getLanguage"));
    }

    /**
     * Looks up a translated text by key in the column for main._selectedlangstr, falling back to
     * English and then to the key itself.
     */
    public static String _getmsg(String _key) throws Exception {
        String _lang = main._selectedlangstr;
        if ((_lang).equals("")) {
            _lang = "en";
        }
        try {
            // The language code becomes a bracket-quoted column name while the key goes in as a
            // bound parameter; an unknown language column makes the query throw, which is logged
            // and returns the key.
            String query = "SELECT [" + _lang + "] FROM Texts WHERE StringKey = ?";
            if (!_sql2.IsInitialized()) {
                _sql2.Initialize(_dbpath, "MQTTAlertStrings.db", true);
            }
            // Example: with language de and no German text for the key, the English column is
            // tried; if that is empty too, the key is returned.
            String _res = _sql2.ExecQuerySingleResult2(query, new String[]{_key});
            // Fall back to English when the selected language has no text
            if (_res == null || (_res).equals("") || (_res).equals("Null")) {
                _res = _sql2.ExecQuerySingleResult2("SELECT [en] FROM Texts WHERE StringKey = ?", new String[]{_key});
            }
            // The strings database is closed after every lookup, so each call reopens it.
            _sql2.Close();
            if (_res != null && !(_res).equals("") && !(_res).equals("Null")) {
                return _res;
            }
        }
        catch (Exception e11) {
            processBA.setLastException(e11);
            Common.LogImpl("561079591", "GetMsg Error for StringKey (" + _key + "): " + Common.LastException(processBA).getMessage(), 0);
        }
        return _key;
    }

    /**
     * Returns true for every uncaught error without looking at it or its stack trace.
     */
    public static boolean _application_error(B4AException _error, String _stacktrace) throws Exception {
        return true;
    }
}
