/*
 * A background Android service keeps an MQTT client connected to a broker and retries the
 * connection from a timer. Each timer tick runs a resumable coroutine. It checks the starter's
 * data-connection flag and whether the client is connected. It changes the timer interval as the
 * tick count grows, pings the broker through a shell command, and calls _connect2mqttbroker when
 * the ping succeeds. Once the tick limit passes or _stoptryingtoconnect is set, it tears down
 * notifications, collections and flags. All connection state lives in static fields, so the tick,
 * the UI calls into Main and the other service code share one copy.
 */
package elnenia.MQTTAlert;
import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.RingtoneManagerWrapper;
import anywheresoftware.b4j.objects.MqttAsyncClientWrapper;

/**
 * Every field but the helper and starter reference is static, so the tick coroutine reaches the
 * same value whether it goes through parent or names the field directly.
 */
public class mqttservice extends Service {

	/**
	 * Host that the reachability ping targets; an address containing "mqtt.dioty.co" makes the
	 * tick ping "dioty.co" instead.
	 */
	public static String _brokeraddr = "";
	public static boolean _connectedstatus;
	/**
	 * A non-zero value lets the give-up test end retries once the tick count passes its limit,
	 * even without a manual connect.
	 */
	public static int _connectiontimeout =0;
	public static Timer _connectiontimer;
	/**
	 * Counts connection-timer ticks while disconnected. It rises by one per tick up to 65000 and
	 * then wraps to 0, and the give-up path resets it to 0. It also sets the interval: ticks up to
	 * 5 use 1 s, ticks 10 and 30 switch to 10 s, and tick 60 switches to 60 s.
	 */
	public static int _currenttimeouttimervalue =0;
	/**
	 * Counts ticks seen while the starter reports no data connection. It wraps from 65000 back to
	 * 20, which is the count that sets the 10 s interval.
	 */
	public static int _cycleswithnodata =0;
	public static Map _delayedalerts;
	/**
	 * Set by a manual connect request; with _connectiontimeout it enables the give-up test, and it
	 * is cleared once connected or on give-up.
	 */
	public static boolean _manualconnect =false;
	public static MqttAsyncClientWrapper _mqtt;
	public static boolean _mqttclientconnected;
	/**
	 * Holds notification ids that the give-up path cancels one by one; that path initializes the
	 * list first if it was never initialized.
	 */
	public static List _msgnotificationsissued;
	public static NotificationWrapper _notification1;
	/**
	 * Result of the last ping. It is true only when the shell call succeeded, stderr was empty and
	 * stdout did not report 100% packet loss.
	 */
	public static boolean _pingok;
	/**
	 * When true, the tick skips the ping and the connect attempt and only increments
	 * _retrytoconnect.
	 */
	public static boolean _reconnectnoping;
	public static Map _retainedmessagesreceived;
	public static int _retrytoconnect =0;
	public static boolean _stoptryingtoconnect =false;
	/**
	 * Half the number of ticks allowed before giving up: retries stop once
	 * _currenttimeouttimervalue exceeds twice this value, so 30 ends on tick 61.
	 */
	public static int _usedconnectiontimeout =0;
	static mqttservice mostCurrent;
	public static BA processBA;
	private ServiceHelper _service;
	public starter _starter = null;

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

	/**
	 * Coroutine object for the connected handler; its fields hold the handler's locals so they
	 * keep their values between resume calls.
	 */
	public static class ResumableSub_mqtt_Connected extends BA.ResumableSub {
		int limit31;
		int limit53;
		int limit68;
		int limit80;
		int limit91;
		int step31;
		int step53;
		int step68;
		int step80;
		int step91;
		int _ii = 0;
		main_2._alertobj _alertelem = null;
		boolean _subscribeissues = false;
		main_2._dashboardobj _dashelem = null;
		boolean _dashsubscribeissues = false;
		boolean _dashsubscribeissuesl = false;
		main_2._commandobj _cmdelem = null;
		boolean _cmdsubscribeissues = false;
		RingtoneManagerWrapper _rm = null;
		mqttservice parent;
		boolean _success;

		/**
		 * Stores the parent service and the success flag passed in with the connected event.
		 */
		public ResumableSub_mqtt_Connected(mqttservice parent, boolean success) {
			this.parent = parent;
			_success = success;
		}
	}
}
