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
package elnenia.MQTTAlert;
import android.app.Service;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.RingtoneManagerWrapper;
import anywheresoftware.b4j.object.JavaObject;

/**
 * Holds no instance state of its own; every method is static and works on the fields below, so
 * calls from different places see and change the same lists, player and saved volumes.
 */
public class mqttservice extends Service {
    /**
     * Values are main_2._alertobj records; _startmonitortimers reads each one's MonitorTimerIndex
     * to reach its Timer in _monitortimers.
     */
    public static Map _alertslist;
    /**
     * Timers are addressed purely by list position, so the index passed to _startcmdtimer or
     * _stopcmdtimer must match the order in which timers were added.
     */
    public static List _cmdtimers;
    /**
     * Volume of stream 3 read just before it is overridden, kept so it can be put back later;
     * _currentvolumealarm does the same for stream 4.
     */
    public static int _currentvolume;
    public static int _currentvolumealarm;
    public static CanvasWrapper.BitmapWrapper _imgpic;
    /**
     * Keyed by alert name with main_2._msgobj values; grouped notifications read their accumulated
     * lines and notification ID from here.
     */
    public static Map _messageslist;
    public static List _monitortimers;
    /**
     * One player shared by every alert, re-initialized on each sound request, so a new alert
     * replaces whatever it was set up for before.
     */
    public static MediaPlayerWrapper _mp;
    public static int _msgnotifications;
    public static CanvasWrapper.BitmapWrapper _msgpic;
    public static List _resettimers;
    /**
     * Alert key of the alert that started the looping vibration, set only when continuous
     * vibration is requested.
     */
    public static String _vibratingalertkey = "";
    static mqttservice mostCurrent;
    public static BA processBA;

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
                main_2._msgobj msg = (main_2._msgobj) _messageslist.Get(alertName);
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
                    // Uses a separate "MsgNotVibOnly%" tag prefix and the message_small.png icon,
                    // unlike the other branches, which use "MsgNot%" and smallIcon.
                    NotificationWrapper notification = nb._build("MQTT Alert: " + alertName,
                            "New Message: " + messageTitle, "MsgNotVibOnly%" + alertKey, mostCurrent._main.getObject());
                    nb._showwhen(DateTime.getNow());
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
                    int maxVolume = Phone.GetMaxVolume(4);
                    _currentvolumealarm = Phone.GetVolume(4);
                    // The percentage is scaled and truncated toward zero: with a maximum of 15, 60
                    // gives 9 and 50 gives 7 (from 7.5).
                    int volume = (int) (maxVolume * volumePercent / 100.0);
                    ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                            .RunMethod("setAudioStreamType", new Object[]{4});
                    Phone.SetVolume(4, volume, false);
                } else {
                    int maxVolume = Phone.GetMaxVolume(3);
                    _currentvolume = Phone.GetVolume(3);
                    int volume = (int) (maxVolume * volumePercent / 100.0);
                    Phone.SetVolume(3, volume, false);
                }
            } else if (useAlarmStream) {
                ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                        .RunMethod("setAudioStreamType", new Object[]{4});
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
                if (setVolume) {
                    if (useAlarmStream) {
                        int maxVolume = Phone.GetMaxVolume(4);
                        _currentvolumealarm = Phone.GetVolume(4);
                        int volume = (int) (maxVolume * volumePercent / 100.0);
                        ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                                .RunMethod("setAudioStreamType", new Object[]{4});
                        Phone.SetVolume(4, volume, false);
                    } else {
                        int maxVolume = Phone.GetMaxVolume(3);
                        _currentvolume = Phone.GetVolume(3);
                        int volume = (int) (maxVolume * volumePercent / 100.0);
                        Phone.SetVolume(3, volume, false);
                    }
                } else if (useAlarmStream) {
                    ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
                            .RunMethod("setAudioStreamType", new Object[]{4});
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
            main_2._alertobj alert = (main_2._alertobj) _alertslist.GetValueAt(index);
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
    public static String _startvibrating(long vibrateMillis, long pauseMillis) throws Exception {
        Reflection reflection = new Reflection();
        reflection.Target = reflection.GetContext(processBA);
        reflection.Target = reflection.RunMethod2("getSystemService", "vibrator", "java.lang.String");
        // repeat index 0 keeps the pattern looping
        reflection.RunMethod4("vibrate", new Object[]{new long[]{vibrateMillis, pauseMillis}, 0},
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
}
