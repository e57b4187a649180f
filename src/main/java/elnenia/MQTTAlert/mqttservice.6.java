/*
 * Keeps the shared static state for MQTT alerts: the alert maps, the monitor and auto-reset timer
 * lists, one media player, one notification and the volumes saved before an override. The timer
 * builders walk _alertslist and write each new timer's list position back into its alert object,
 * so an alert's index is only valid until the list is rebuilt. _simple_notification2 posts
 * notification 2 with a channel and buttons chosen from the sound, vibrate and priority flags. It
 * then plays a ringtone or custom sound when do-not-disturb permits, saving the prior stream
 * volume for _silencemp to restore.
 */
package elnenia.MQTTAlert;
import android.app.Service;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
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
import java.util.Arrays;

public class mqttservice extends Service {
	public static Map _activealertslist;
	public static Map _alertslist;
	/**
	 * Music-stream volume saved before an override; 0 means nothing was saved, and _silencemp then
	 * skips the restore.
	 */
	public static int _currentvolume;
	/**
	 * Alarm-stream volume saved before an override, read back by _silencemp under the same zero
	 * rule.
	 */
	public static int _currentvolumealarm;
	public static CanvasWrapper.BitmapWrapper _eventpic;
	public static List _monitortimers;
	public static MediaPlayerWrapper _mp;
	public static NotificationWrapper _notification1;
	public static List _resettimers;
	/**
	 * Key of the alert whose sound is playing; _silencemp looks the alert up by this key, so it
	 * must name an entry in _alertslist.
	 */
	public static String _soundingalertkey = "";
	/**
	 * Set to the alert key when repeated vibration starts in _simple_notification2.
	 */
	public static String _vibratingalertkey = "";
	static mqttservice mostCurrent;
	public static BA processBA;

/**
 * Rewrites a "d/m/y h:m:s" timestamp. With onehr the date is reordered to m/d/y; 12-hour mode
 * turns "d/m/y 13:05:09" into "m/d/y 1:05:09 pm", and _onlyshowtimefornot drops the date.
 */
public static String _setdateformat(String currenttime,boolean onehr) throws Exception{
Arrays.fill(new String[0], "");
Arrays.fill(new String[0], "");
String _apm = "am";
int _hr = 12;
// Split on a space, then on "/", and any malformed part (missing piece, non-numeric hour) lands in
// the catch, which returns the input unchanged.
if (onehr && !currenttime.equals("")) {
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
// The non-onehr path keeps the date in its given order and has no catch, so a bad hour throws to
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
new Timer();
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
new main_2._alertobj();
_monitortimers.Initialize();
_monitortimers.Clear();
if (!_alertslist.IsInitialized()) {
	_alertslist.Initialize();
}
int _last = _alertslist.getSize() - 1;
for (int _i = 0; _i <= _last; _i++) {
	main_2._alertobj _al = (main_2._alertobj) _alertslist.GetValueAt(_i);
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
new main_2._alertobj();
_resettimers.Initialize();
_resettimers.Clear();
if (!_alertslist.IsInitialized()) {
	_alertslist.Initialize();
}
int _last = _alertslist.getSize() - 1;
for (int _i = 0; _i <= _last; _i++) {
	main_2._alertobj _al = (main_2._alertobj) _alertslist.GetValueAt(_i);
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
new main_2._alertobj();
main_2._alertobj _al = (main_2._alertobj) _alertslist.Get(_soundingalertkey);
_al.Ringing = false;
// the player only sounds when do-not-disturb allows it
if (mostCurrent._starter._getdnd() == 1 || mostCurrent._starter._getdnd() == 2 && _al.RespectDoNoDisturb) {
	if (_mp.IsPlaying()) {
		_mp.Stop();
	}
}
// The restore is chosen by UseAlarmChannel, so only the stream that was overridden is reset.
if (_al.VolumeOverride || _al.VolumeOverrideMonTO || _al.VolumeOverrideMonRecon) {
	new Phone();
	// restore the volumes saved before the override (3 = music stream, 4 = alarm stream)
	if (_currentvolume != 0 && !_al.UseAlarmChannel) {
		Phone.SetVolume(3, _currentvolume, false);
	}
	if (_currentvolumealarm != 0 && _al.UseAlarmChannel) {
		Phone.SetVolume(4, _currentvolumealarm, false);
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
	new CanvasWrapper.BitmapWrapper();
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
		CSBuilder _csinit = _cs.Initialize();
		_nb._bigtextstyle("MQTT Alert",
				_csinit.BackgroundColor(Colors.White)
				.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
				+ ") Active alerts...")).PopAll().getObject(), _summary);
		// The tag carries the alert key after "%", so the opened activity can tell which alert was
		// tapped.
		String _tag = "EventNot%" + _alertkey;
		_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", _tag, mostCurrent._main.getObject()).Notify(2);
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
			CSBuilder _csinit = _cs.Initialize();
			_nb._bigtextstyle("MQTT Alert",
					_csinit.BackgroundColor(Colors.White)
					.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
					+ ") Active alerts...")).PopAll().getObject(), _summary);
			String _tag = "EventNot%" + _alertkey;
			_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", _tag, mostCurrent._main.getObject())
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
			CSBuilder _csinit = _cs.Initialize();
			_nb._bigtextstyle("MQTT Alert",
					_csinit.BackgroundColor(Colors.White)
					.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
					+ ") Active alerts...")).PopAll().getObject(), _summary);
			if (_activealertslist.getSize() == 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset", getObject(), "Reset%" + _alertkey);
			} else if (_activealertslist.getSize() > 1) {
				_nb._addbuttonaction((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
						(Bitmap) Common.Null), "Reset latest", getObject(), "Reset%" + _alertkey);
			}
			String _tag = "EventNot%" + _alertkey;
			_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", _tag, mostCurrent._main.getObject())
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
			CSBuilder _csinit = _cs.Initialize();
			_nb._bigtextstyle("MQTT Alert",
					_csinit.BackgroundColor(Colors.White)
					.Append(BA.ObjectToCharSequence("MQTT(" + BA.NumberToString(_activealertslist.getSize())
					+ ") Active alerts...")).PopAll().getObject(), _summary);
			new NotificationWrapper();
			// Vibrate-only notifications use a "vibonly%" tag instead of "EventNot%".
			String _tag = "vibonly%" + _alertkey;
			_nb._build("MQTT Alert", "MQTT Alert new event(s). Click for details", _tag, mostCurrent._main.getObject())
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
		new Phone();
		// 3 = music stream, 4 = alarm stream
		if (!_usealarmchannel) {
			int _maxvolume = Phone.GetMaxVolume(3);
			_currentvolume = Phone.GetVolume(3);
			// Target volume is truncated: max 15 at 60% gives 9, and at 33% gives 4.95, which
			// becomes 4.
			int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
			Phone.SetVolume(3, _volume, false);
		} else {
			int _maxvolume = Phone.GetMaxVolume(4);
			_currentvolumealarm = Phone.GetVolume(4);
			int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
			// The alarm stream type is set on the inner player before Load so playback goes to the
			// alarm stream.
			new JavaObject();
			((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
					.RunMethod("setAudioStreamType", new Object[]{4});
			Phone.SetVolume(4, _volume, false);
		}
	} else if (_usealarmchannel) {
		new JavaObject();
		((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
				.RunMethod("setAudioStreamType", new Object[]{4});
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
		new Phone();
		if (_volumeoverride) {
			if (!_usealarmchannel) {
				int _maxvolume = Phone.GetMaxVolume(3);
				_currentvolume = Phone.GetVolume(3);
				int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
				Phone.SetVolume(3, _volume, false);
			} else {
				int _maxvolume = Phone.GetMaxVolume(4);
				_currentvolumealarm = Phone.GetVolume(4);
				int _volume = (int) ((double) (_maxvolume * _volumepercent) / 100.0);
				new JavaObject();
				((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
						.RunMethod("setAudioStreamType", new Object[]{4});
				Phone.SetVolume(4, _volume, false);
			}
		} else if (_usealarmchannel) {
			new JavaObject();
			((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _mp)).GetFieldJO("mp")
					.RunMethod("setAudioStreamType", new Object[]{4});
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
}
