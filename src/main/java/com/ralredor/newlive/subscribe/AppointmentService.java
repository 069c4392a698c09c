/*
 * Schedules reminders for EPG programmes (ProgramContent) and resolves clashes between them.
 * AppointTask looks for an existing appointment with the same start time; if one exists, it shows
 * a replace dialog instead of booking. A later ACTION_REPLACE_APPOINT request swaps the two in
 * ReplaceAppointTask. Bookings are written to ProgramStore and AppointmentStore, and the flag is
 * mirrored onto the cached copy in ProgramCache. An RTC alarm restarts the service with
 * ACTION_SHOW_APPOINTMENT_TIPS, where the appointment is cleared and a ProgramAppointDialog is
 * shown unless that channel is playing. Results go out as local broadcasts, and dialogs are shown
 * through the main-thread handler.
 */
package com.ralredor.newlive.subscribe;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.BaseService;

import app.core.AppConfig;
import app.core.AppConfig2;
import app.core.AppointmentStore;
import app.core.LivePlayer;
import app.core.ChannelGroupManager;
import app.core.LocalBroadcastHelper;
import app.core.Logger2;
import app.core.ProgramAppointDialog;
import app.core.ProgramCache;
import app.core.ProgramStore;
import app.core.AsyncTaskBase;

public class AppointmentService extends BaseService {
	/**
	 * Created in onCreate on the main thread; both dialog methods post to it because they are
	 * called from background tasks.
	 */
	private Handler handler						= null;
	public static final String	ACTION_START_APPOINT	= "action_start_appoint";
	public static final String	ACTION_CANCEL_APPOINT	= "action_cancel_appoint";
	public static final String	ACTION_SHOW_APPOINTMENT_TIPS	= "action_show_appointment_tips";
	/**
	 * ACTION_REPLACE_APPOINT carries two extras: PARAM_PROGRAM for the programme to book and
	 * PARAM_PROGRAM_REPLACED for the one to drop.
	 */
	public static final String	ACTION_REPLACE_APPOINT	= "action_replace_appoint";

	public static final String	PARAM_PROGRAM		= "param_program";
	public static final String	PARAM_CHANNEL_NAME		= "param_channel_name";
	public static final String	PARAM_PROGRAM_REPLACED	= "param_replaced_program";

	/**
	 * Result broadcasts. BROADCAST_TIER_APPOINT_FAILED covers both a null programme and one that
	 * has already started; the replace pair reports ReplaceAppointTask's outcome.
	 */
	public static final String BROADCAST_APPOINT_SUCCESS = "broadcast_appoint_success";
	public static final String BROADCAST_APPOINT_FAILED = "broadcast_appoint_failed";
	public static final String BROADCAST_CANCEL_APPOINT_FAILED = "broadcast_cancel_appoint_failed";
	public static final String BROADCAST_CANCEL_SUCCESS = "broadcast_cancel_success";
	public static final String BROADCAST_FINISH_APPOINT = "broadcast_finish_appoint";
	public static final String BROADCAST_TIER_APPOINT_FAILED = "broadcast_timeout_appoint_failed";
	public static final String BROADCAST_REPLACE_SUCCESS = "broadcast_replace_success";
	public static final String BROADCAST_REPLACE_APPOINT_FAILED = "broadcast_replace_appoint_failed";

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding is refused with this exception.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger2.debug("AppointmentService", "Appointment onStartCommand.");
		if (intent != null) {
			if (ACTION_START_APPOINT.equals(intent.getAction())) {
				startAppoint((ProgramContent) intent.getParcelableExtra(PARAM_PROGRAM));
			} else if (ACTION_CANCEL_APPOINT.equals(intent.getAction())) {
				cancelAppoint((ProgramContent) intent.getParcelableExtra(PARAM_PROGRAM));
			} else if (ACTION_SHOW_APPOINTMENT_TIPS.equals(intent.getAction())) {
				// For one particular device id, alarm tips are skipped entirely. The extras are
				// never read, no dialog appears, and FinishAppointTask does not run, so the
				// appointment stays in the stores.
				if ("kukai".equals(AppConfig.getDeviceId())) {
					return super.onStartCommand(intent, flags, startId);
				}

				ProgramContent programContent = (ProgramContent) intent.getParcelableExtra(PARAM_PROGRAM);
				String channelName = intent.getStringExtra(PARAM_CHANNEL_NAME);
				if (!TextUtils.isEmpty(channelName)) {
					new ShowTipsTask(channelName, programContent).execute();
				}
			} else if (ACTION_REPLACE_APPOINT.equals(intent.getAction())) {
				// Replace requests are dropped when the manifest channel equals that same literal;
				// no broadcast is sent, so the caller gets no result.
				if ("kukai".equals(AppConfig.getManifestChannel(getBaseContext()))) {
					return super.onStartCommand(intent, flags, startId);
				}

				// Both extras are needed; replaceAppoint ignores the request if either one is
				// null.
				replaceAppoint((ProgramContent) intent.getParcelableExtra(PARAM_PROGRAM), (ProgramContent) intent.getParcelableExtra(PARAM_PROGRAM_REPLACED));
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void replaceAppoint(final ProgramContent program, final ProgramContent programReplaced) {
		if (program != null && programReplaced != null) {
			new ReplaceAppointTask().execute(program, programReplaced);
		}
	}

	private void startAppoint(ProgramContent program) {
		if (program != null) {
			new AppointTask().execute(program);
		}
	}

	private void cancelAppoint(ProgramContent content) {
		if (content != null) {
			new CancelAppointTask().execute(content);
		}
	}

	/**
	 * Builds the alarm PendingIntent used both to set and to cancel. A cancel only matches when
	 * content.hashCode(), the action and the component are the same as when the alarm was set.
	 * Returns null when the content or its channel is missing.
	 */
	private PendingIntent getAppointmentIntent(ProgramContent content) {
		if (content == null) {
			Logger2.debug("AppointmentService", "GetAppointmentIntent parameter is null.");
			return null;
		}

		ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelById(content.getChannelId());
		if (channel == null) {
			Logger2.debug("AppointmentService", "Channel info is null");
			return null;
		}

		Intent intent = new Intent(getApplicationContext(), AppointmentService.class);
		intent.setAction(ACTION_SHOW_APPOINTMENT_TIPS);
		intent.putExtra(PARAM_PROGRAM, content);
		intent.putExtra(PARAM_CHANNEL_NAME, channel.getName());
		// The request code is the programme's hash, so programmes with equal titles get their own
		// PendingIntent. FLAG_ONE_SHOT lets it be sent only once.
		return PendingIntent.getService(getApplicationContext(), content.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
	}

	/**
	 * Writes or removes the appointment in ProgramStore and AppointmentStore, then mirrors the
	 * flag onto the copy held in ProgramCache. The flag is set on that cached object, not on the
	 * argument. Returns false and changes nothing when the content is null or its channel is
	 * unknown.
	 */
	private boolean updateAppointmentStatus(ProgramContent content, boolean appointment) {
		if (content == null) {
			return false;
		}
		Logger2.debug("AppointmentService", "updateAppointmentStatus:" + content.getChannelId());

		ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelById(content.getChannelId());
		Logger2.debug("AppointmentService", "updateAppointmentStatus:" + channel);
		if (channel == null) {
			return false;
		}

		// The cache is searched by channel id and the formatted date of the start time, then by
		// hash code, so the cached entry must hash the same as the argument.
		Program programs = ProgramCache.getInstance().findProgram(channel.getId(), ProgramCache.formatDate(content.getStartTime()));
		ProgramContent programInCache = null;
		if (programs != null) {
			programInCache = programs.getProgramContentByHashCode(content.hashCode());
		}

		if (appointment) {
			ProgramStore.getInstance(getBaseContext()).add(content);
			AppointmentStore.getInstance(getApplicationContext()).add(content, channel.getName());
		} else {
			ProgramStore.getInstance(getBaseContext()).remove(content);
			AppointmentStore.getInstance(getApplicationContext()).remove(content);
		}

		// When the programme is not in the cache (its day is not loaded or no hash matches), only
		// the stores change, and the result is still true.
		if (programInCache != null) {
			programInCache.setAppointment(appointment);
		}

		return true;
	}

	/**
	 * Shows a ProgramAppointDialog on the main thread offering to swap the existing appointment
	 * for the new one. Nothing is stored or scheduled here. If either channel is unknown, only a
	 * log line is written and no broadcast is sent.
	 */
	private void showReplaceTips(final ProgramContent program, final ProgramContent programReplaced) {
		ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelById(program.getChannelId());
		ChannelGroupOuterClass.Channel channelReplaced = ChannelGroupManager.getInstance().findChannelById(programReplaced.getChannelId());
		if (channel != null && channelReplaced != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					ProgramAppointDialog dialog = new ProgramAppointDialog(getApplicationContext());
					dialog.setReplaceData(channel.getName(), program, channelReplaced.getName(), programReplaced);
					dialog.show();
				}
			});
			return;
		}

		Logger2.debug("AppointmentService", "Channel or replaced channel is null.");
	}

	protected void showAppointmentTips(String channelName, ProgramContent program) {
		ChannelGroupOuterClass.Channel channel = LivePlayer.getCurrentChannel();
		Logger2.info("AppointmentService", ":" + channel);
		if (program == null) {
			Logger2.debug("AppointmentService", "Channel or program is null.");
			return;
		}

		// no tips when the channel is already playing
		if (!TextUtils.isEmpty(channelName)) {
			// A null current channel means nothing is playing, so the dialog is shown.
			if ((channel != null) && channelName.equals(channel.getName())) {
				return;
			}
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				ProgramAppointDialog dialog = new ProgramAppointDialog(getApplicationContext());
				dialog.setData(channelName, program);
				dialog.show();
			}
		});

	}

	/**
	 * Looks up the appointment with exactly this start time in AppointmentStore and prefers its
	 * ProgramCache copy. Falls back to the stored object when the channel has no cached programmes
	 * or no hash matches. Returns null when nothing is booked at that time.
	 */
	public ProgramContent findProgramContent(long startTime) {
		ProgramContent content = AppointmentStore.getInstance(getApplicationContext()).findByStartTime(startTime);
		if (content == null) {
			return null;
		}

		// Here the cache is read by channel id alone, while updateAppointmentStatus also passes
		// the formatted date.
		Program programs = ProgramCache.getInstance().getProgram(content.getChannelId());
		if (programs == null) {
			return content;
		}

		ProgramContent programInCache = null;
		programInCache = programs.getProgramContentByHashCode(content.hashCode());
		if (programInCache != null) {
			return programInCache;
		} else {
			return content;
		}
	}

	/**
	 * Runs when the alarm fires. It clears the appointment and broadcasts BROADCAST_FINISH_APPOINT
	 * with the programme whether or not the clear succeeded.
	 */
	class FinishAppointTask extends AsyncTaskBase<ProgramContent, Void, Void> {

		@Override
		public Void doInBackgroundSafely(ProgramContent... params) {
			updateAppointmentStatus(params[0], false);
			Intent intent = new Intent();
			intent.setAction(BROADCAST_FINISH_APPOINT);
			intent.putExtra(PARAM_PROGRAM, params[0]);
			LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
			return null;
		}
	}

	class CancelAppointTask extends AsyncTaskBase<ProgramContent, Void, Void> {

		@Override
		public Void doInBackgroundSafely(ProgramContent... params) {
			// The alarm is cancelled first; with an unknown channel no PendingIntent is built, and
			// the failure broadcast below is sent.
			PendingIntent pendingIntent = getAppointmentIntent(params[0]);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
			}

			if (!updateAppointmentStatus(params[0], false)) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_CANCEL_APPOINT_FAILED);
				LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_CANCEL_SUCCESS);
				intent.putExtra(PARAM_PROGRAM, params[0]);
				LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
			}

			return null;
		}
	}

	class ReplaceAppointTask extends AsyncTaskBase<ProgramContent, Void, Void> {

		@Override
		public Void doInBackgroundSafely(ProgramContent... params) {
			ProgramContent program = params[0];
			ProgramContent programReplaced = params[1];
			// The replaced appointment is cleared first, and && skips booking the new one if that
			// step fails. If clearing succeeds but booking fails, the old appointment stays
			// removed from the stores, no alarm is touched, and BROADCAST_REPLACE_APPOINT_FAILED
			// is sent.
			if (updateAppointmentStatus(programReplaced, false) && updateAppointmentStatus(program, true)) {
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// The old alarm is cancelled by rebuilding its PendingIntent. The new alarm is set
				// at the new programme's start time, which is not checked against the server time
				// again here.
				alarmManager.cancel(getAppointmentIntent(programReplaced));
				PendingIntent pendingIntent = getAppointmentIntent(program);
				alarmManager.set(AlarmManager.RTC, program.getStartTime(), pendingIntent);
				Intent intent = new Intent();
				intent.setAction(BROADCAST_REPLACE_SUCCESS);
				intent.putExtra(PARAM_PROGRAM, program);
				intent.putExtra(PARAM_PROGRAM_REPLACED, programReplaced);
				LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
			} else {
				Logger2.info("AppointmentService", "replace_failed");
				Intent intent = new Intent();
				intent.setAction(BROADCAST_REPLACE_APPOINT_FAILED);
				LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
			}
			return null;
		}
	}

	class AppointTask extends AsyncTaskBase<ProgramContent, Void, Void> {

		@Override
		public Void doInBackgroundSafely(ProgramContent... params) {
			Logger2.debug("AppointmentService", params[0] + "");
			if (params[0] == null) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_TIER_APPOINT_FAILED);
				intent.putExtra(PARAM_PROGRAM, params[0]);
				LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
				Logger2.debug("AppointmentService", "programContent is null");
				return null;
			}

			long startTime = params[0].getStartTime();
			// Start time and server time must be epoch milliseconds on the clock RTC alarms use; a
			// start equal to the server time passes.
			if (startTime < AppConfig2.getInstance().getServerTime()) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_TIER_APPOINT_FAILED);
				intent.putExtra(PARAM_PROGRAM, params[0]);
				LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
				Logger2.debug("AppointmentService", "Appointment is timeout");
				return null;
			}

			// another appointment at the same start time: ask the user whether to replace it
			ProgramContent replacedContent = findProgramContent(params[0].getStartTime());
			Logger2.debug("AppointmentService", params[0] + "," + replacedContent);
			// Example: A is booked at start time T and B is then requested at T.
			// findProgramContent returns A, and the dialog offers B in place of A. Nothing is
			// stored and no broadcast is sent now; any change waits for a later
			// ACTION_REPLACE_APPOINT request.
			if (replacedContent != null) {
				showReplaceTips(params[0], replacedContent);
				return null;
			}

			// The channel check inside the update means getAppointmentIntent below finds the same
			// channel and builds a PendingIntent.
			boolean appoint = updateAppointmentStatus(params[0], true);
			Logger2.debug("AppointmentService", appoint + "");
			if (!appoint) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_APPOINT_FAILED);
				LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
				return null;
			}

			PendingIntent pendingIntent = getAppointmentIntent(params[0]);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// An RTC alarm fires at the wall-clock startTime without waking a sleeping device, and
			// restarts this service with ACTION_SHOW_APPOINTMENT_TIPS.
			alarmManager.set(AlarmManager.RTC, startTime, pendingIntent);
			Intent intent = new Intent();
			intent.setAction(BROADCAST_APPOINT_SUCCESS);
			intent.putExtra(PARAM_PROGRAM, params[0]);
			LocalBroadcastHelper.getInstance(AppointmentService.this).sendBroadcast(intent);
			return null;
		}
	}

	/**
	 * Handles a fired alarm off the main thread. It starts FinishAppointTask as its own task and
	 * then shows the tips; this code leaves the order between the two open.
	 */
	class ShowTipsTask extends AsyncTaskBase<Void, Void, Void> {
		private String			channelName;
		private ProgramContent	program;

		public ShowTipsTask(String channelName, ProgramContent program) {
			this.channelName = channelName;
			this.program = program;
		}

		@Override
		public Void doInBackgroundSafely(Void... params) {
			new FinishAppointTask().execute(program);
			showAppointmentTips(channelName, program);
			return null;
		}
	}
}
