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
package elnenia.MQTTAlert;
import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;
import java.util.Arrays;

/**
 * Android Service whose behaviour lives in static members: the resumable subs and helpers share
 * the maps, counters and keys below without holding an instance, and reach instance-only modules
 * through mostCurrent.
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
    /**
     * Alert name to its main_2._alertobj. The handler re-reads an alert from here after its delay,
     * and finds the sounding or vibrating alert through the stored key, so keys must equal the
     * alert's Name field.
     */
    public static Map _alertslist;
    /**
     * Copied into the MQTTBrokerConnectionName column of every row written to the Alerts table.
     */
    public static String _brokerconnectionname = "";
    /**
     * Volume restored to stream 3 when a sounding alert with a volume override is silenced and
     * that alert does not use the alarm channel; a value of 0 means nothing is restored.
     */
    public static int _currentvolume;
    /**
     * Volume restored to stream 4 when a sounding alert with a volume override and UseAlarmChannel
     * is silenced; a value of 0 means nothing is restored.
     */
    public static int _currentvolumealarm;
    /**
     * Alert name to a list of payloads queued while that alert waits out its AlertDelayTime. A
     * delayed handler appends its payload before sleeping, and after waking reads and removes the
     * first entry, so entries are taken in arrival order. The map is initialized on first use.
     */
    public static Map _delayedalerts;
    /**
     * Per-alert row limit for the Alerts table: when an insert pushes an alert's row count above
     * it, one row, the one with the lowest numeric Id for that alert, is deleted.
     */
    public static int _maxrecords;
    /**
     * The handler only makes sure this map is initialized, and empty when first created, before an
     * alert is raised.
     */
    public static Map _messageslist;
    /**
     * Playback is stopped through this player whenever the handler silences the alert that is
     * currently sounding.
     */
    public static MediaPlayerWrapper _mp;
    /**
     * Client through which the command payloads of an alert are published, with the alert's Qos
     * and the retained flag set to false.
     */
    public static MqttAsyncClientWrapper _mqtt;
    /**
     * The handler only makes sure this list is initialized, and empty when first created, before
     * the first message notification.
     */
    public static List _msgnotificationsissued;
    /**
     * Set to true each time an active-alert line or a message line is stored; the handler itself
     * never sets it back to false.
     */
    public static boolean _newalertormessage;
    /**
     * Notification handle through which notification ids are cancelled when the last raised alert
     * resets.
     */
    public static NotificationWrapper _notification1;
    /**
     * Number of raised alerts. A raise of an alert that was not yet Active adds one, and a reset
     * subtracts one but never goes below zero. A reset that brings it to zero cancels the
     * notifications instead of reposting the list.
     */
    public static int _numberofnotifications;
    /**
     * Timers indexed by each alert's ResetTimerIndex. _settimerlist rebuilds the list when it is
     * uninitialized or empty, before an auto-reset timer is enabled, and a reset fetches the same
     * index again to disable it.
     */
    public static List _resettimers;
    /**
     * Name of the alert last marked Ringing, or empty when there is none. A new alarm overwrites
     * it, and later raises and resets use it to find the alert whose sound must be stopped.
     */
    public static String _soundingalertkey = "";
    /**
     * Name of the alert whose vibration is cancelled when another alert is raised or reset; an
     * empty string means there is nothing to cancel.
     */
    public static String _vibratingalertkey = "";
    /**
     * Service instance through which the static code reaches _starter and _dbutils for settings,
     * texts, the DND state and the database connection.
     */
    static mqttservice mostCurrent;
    /**
     * Process-level BA passed to Sleep, CallSubDelayed, StartService and IsPaused, and used to
     * record and read the last exception caught by the resumable subs.
     */
    public static BA processBA;
    /**
     * Read as mostCurrent._starter for _dateformat, _onlyusetags, _dontstopsound,
     * _groupmessagesbytopic, _dbpath and _sql1, and called for _getmsg texts and _getdnd.
     */
    public starter _starter = null;
    /**
     * Read as mostCurrent._dbutils only for _insertmaps, which writes the Alerts row.
     */
    public dbutils _dbutils = null;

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
        main_2._alertobj _tempalertelem = null;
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
         * Re-check of the boolean condition after the alert delay; false abandons the raise unless
         * the precondition still holds.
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
        main_2._alertobj _soundingelem = null;
        Phone _phoneobj = null;
        main_2._alertobj _vibratingelem = null;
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
         * Topic the payload arrived on. This class only reads it; it may differ from the alert's
         * configured Topic, which is why message rows log both.
         */
        String _topic;
        /**
         * Payload as received; this class only reads it and copies it into _payloads at the start.
         */
        String _payload;
        /**
         * Alert to evaluate, read at the start; this class never assigns it.
         */
        main_2._alertobj _alertobjpar;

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
                                _tempalertelem = new main_2._alertobj();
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
                                // _checkprecondmet; _tempcondition additionally requires LiveValue
                                // to differ from PreviousLiveValue.
                                if (mqttservice._checkprecondmet(_tempalertelem)
                                        && !_tempalertelem.PreviousLiveValue.equals(_tempalertelem.LiveValue)) {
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
                                _tempalertelem.LiveValue = _appstr;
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
                                if (!_tempcondition && !mqttservice._checkprecondmet(_tempalertelem)) {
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
                                _dontstopsound = _tempalertelem.Alarm && !_tempalertelem.Uri.equals("");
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
                                _soundingelem = new main_2._alertobj();
                                // The previous alert is found by its stored name and marked as no
                                // longer Ringing before its playback is touched.
                                _soundingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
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
                                Phone.SetVolume(3, mqttservice._currentvolume, false);
                                continue;
                            case 284:
                                state = 287;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 286;
                                }
                                continue;
                            case 286:
                                state = 287;
                                Phone.SetVolume(4, mqttservice._currentvolumealarm, false);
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
                                _vibratingelem = new main_2._alertobj();
                                // The lookup relies on _vibratingalertkey naming an entry of
                                // _alertslist.
                                _vibratingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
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
                                _soundingelem = new main_2._alertobj();
                                _soundingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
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
                                Phone.SetVolume(3, mqttservice._currentvolume, false);
                                continue;
                            case 404:
                                state = 407;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 406;
                                }
                                continue;
                            case 406:
                                state = 407;
                                Phone.SetVolume(4, mqttservice._currentvolumealarm, false);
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
                                _vibratingelem = new main_2._alertobj();
                                _vibratingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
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
                                if (_tempalertelem.Cmd && !_tempalertelem.CmdTopic.equals("")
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
                                // WaitingForDelay stays set during the sleep and is not cleared in
                                // the resume step at state 1073.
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
                                // numeric re-check was already done in state 1073.
                                _tempalertelem.LiveValue = _appstr;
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
                                        + _tempalertelem.LiveValue + "," + _tempalertelem.Timestamp);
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
                                _soundingelem = new main_2._alertobj();
                                _soundingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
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
                                Phone.SetVolume(3, mqttservice._currentvolume, false);
                                continue;
                            case 766:
                                state = 769;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 768;
                                }
                                continue;
                            case 768:
                                state = 769;
                                Phone.SetVolume(4, mqttservice._currentvolumealarm, false);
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
                                _vibratingelem = new main_2._alertobj();
                                _vibratingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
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
                                _soundingelem = new main_2._alertobj();
                                _soundingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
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
                                Phone.SetVolume(3, mqttservice._currentvolume, false);
                                continue;
                            case 850:
                                state = 853;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 852;
                                }
                                continue;
                            case 852:
                                state = 853;
                                Phone.SetVolume(4, mqttservice._currentvolumealarm, false);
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
                                _vibratingelem = new main_2._alertobj();
                                _vibratingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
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
                                _soundingelem = new main_2._alertobj();
                                _soundingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._soundingalertkey);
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
                                Phone.SetVolume(3, mqttservice._currentvolume, false);
                                continue;
                            case 938:
                                state = 941;
                                if (mqttservice._currentvolumealarm != 0 && _soundingelem.UseAlarmChannel) {
                                    state = 940;
                                }
                                continue;
                            case 940:
                                state = 941;
                                Phone.SetVolume(4, mqttservice._currentvolumealarm, false);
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
                                _vibratingelem = new main_2._alertobj();
                                _vibratingelem = (main_2._alertobj) mqttservice._alertslist.Get(mqttservice._vibratingalertkey);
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
                                _tempalertelem = (main_2._alertobj) mqttservice._alertslist.Get(_tempalertelem.Name);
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
                                // Resumed after the numeric delay: the alert is re-read from
                                // _alertslist by name, and WaitingForDelay is left as it was.
                                _tempalertelem = (main_2._alertobj) mqttservice._alertslist.Get(_tempalertelem.Name);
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

    /**
     * Holds the locals of the service's start handling as fields so that the handling can pause
     * and continue.
     */
    public static class ResumableSub_Service_Start extends BA.ResumableSub {
        int limit110;
        int limit180;
        int step110;
        int step180;
        CSBuilder _cs = null;
        String _tempstring = "";
        String _alertname = "";
        int _ii = 0;
        main_2._alertobj _soundingelem = null;
        Phone _phoneobj = null;
        main_2._alertobj _vibratingelem = null;
        main_2._alertobj _tempalertelem = null;
        String _nottext = "";
        Timer _temptimer = null;
        String _topicstr = "";
        String[] _apparray = null;
        main_2._alertobj _elem = null;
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
    }
}
