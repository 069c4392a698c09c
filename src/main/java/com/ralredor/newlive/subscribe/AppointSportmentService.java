/*
 * Schedules reminders for sports events. onStartCommand hands each request to an AsyncTaskBase
 * task chosen by the intent's action. AppointTask rejects events that have already started and
 * marks the SportData as appointed in SportProgramStore and AppointmentStore. It then sets an RTC
 * alarm whose PendingIntent restarts this service with ACTION_SHOW_APPOINTMENT_TIPS. When that
 * alarm fires, ShowTipsTask clears the stored appointment and, unless the event's channel is
 * already playing, posts an AppointDialog through the main-thread handler. Cancelling rebuilds the
 * same PendingIntent to drop the alarm, clears the stores, and reports the result with a local
 * broadcast.
 */
package com.ralredor.newlive.subscribe;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.sport.entity.SportData;
import com.ralredor.tvcore.ui.BaseService;

import app.core.AppConfig2;
import app.core.AppointDialog;
import app.core.AppointmentStore;
import app.core.LivePlayer;
import app.core.ChannelGroupManager;
import app.core.LocalBroadcastHelper;
import app.core.Logger2;
import app.core.AsyncTaskBase;
import app.core.SportProgramStore;

public class AppointSportmentService extends BaseService {

	/**
	 * Created in onCreate, which runs on the main thread, so runnables posted to it run there;
	 * showAppointmentTips relies on this to show its dialog from inside a background task.
	 */
	private Handler handler;

	/**
	 * Actions accepted by onStartCommand; ACTION_SHOW_APPOINTMENT_TIPS is the action
	 * getAppointmentIntent puts on the alarm's intent.
	 */
	public static final String ACTION_START_APPOINT = "action_start_sport_appoint";
	public static final String ACTION_CANCEL_APPOINT = "action_cancel_sport_appoint";
	public static final String ACTION_SHOW_APPOINTMENT_TIPS = "action_show_appointment_sport_tips";
	public static final String PARAM_PROGRAM = "param_sport_program";
	public static final String PARAM_CHANNEL_NAME = "param_channel_sport_name";

	/**
	 * Local broadcast actions reporting task results; BROADCAST_TIER_APPOINT_FAILED is sent both
	 * for a null program and for a start time already in the past.
	 */
	public static final String BROADCAST_APPOINT_SUCCESS = "broadcast_appoint_sport_success";
	public static final String BROADCAST_APPOINT_FAILED = "broadcast_appoint_sport_failed";
	public static final String BROADCAST_FINISH_APPOINT = "broadcast_finish_sport_appoint";
	public static final String BROADCAST_TIER_APPOINT_FAILED = "broadcast_timeout_appoint_sport_failed";
	public static final String BROADCAST_CANCEL_APPOINT_FAILED = "broadcast_cancel_appoint_sport_failed";
	public static final String BROADCAST_CANCEL_SUCCESS = "broadcast_cancel_sport_success";

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: any attempt to bind fails with this exception.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger2.debug("Appoint_sport_mentService", "Appointment onStartCommand.");
		if (intent != null) {
			if (ACTION_START_APPOINT.equals(intent.getAction())) {
				// A missing extra gives null, which startAppoint drops without sending any
				// broadcast.
				startAppoint((SportData) intent.getParcelableExtra(PARAM_PROGRAM));
			} else if (ACTION_SHOW_APPOINTMENT_TIPS.equals(intent.getAction())) {
				SportData programContent = intent.getParcelableExtra(PARAM_PROGRAM);
				String channelName = intent.getStringExtra(PARAM_CHANNEL_NAME);
				// Without a channel name no task runs, so the stored appointment is not cleared
				// either.
				if (!TextUtils.isEmpty(channelName)) {
					new ShowTipsTask(channelName, programContent).execute();
				}
			} else if (ACTION_CANCEL_APPOINT.equals(intent.getAction())) {
				cancelAppoint((SportData) intent.getParcelableExtra(PARAM_PROGRAM));
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startAppoint(SportData program) {
		if (program != null) {
			new AppointTask().execute(program);
		}
	}

	private void cancelAppoint(SportData program) {
		if (program != null) {
			new CancelAppointTask().execute(program);
		}
	}

	/**
	 * Builds the alarm's PendingIntent for both setting and cancelling. A cancel only matches when
	 * the component, action and requestCode are the same as when the alarm was set; extras are not
	 * part of that match. Returns null when the program is null or its channel is unknown.
	 */
	private PendingIntent getAppointmentIntent(SportData program) {
		if (program == null) {
			Logger2.debug("Appoint_sport_mentService", "GetAppointmentIntent parameter is null.");
			return null;
		}

		ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelById(program.getChannelId());
		if (channel == null) {
			Logger2.debug("Appoint_sport_mentService", "Channel info is null");
			return null;
		}

		Intent intent = new Intent(getApplicationContext(), AppointSportmentService.class);
		intent.setAction(ACTION_SHOW_APPOINTMENT_TIPS);
		intent.putExtra(PARAM_PROGRAM, program);
		intent.putExtra(PARAM_CHANNEL_NAME, channel.getName());
		// With flags 0, an existing PendingIntent with the same request code and an equal intent
		// is reused and keeps its earlier extras.
		return PendingIntent.getService(getApplicationContext(), requestCode(program), intent, 0);
	}

	/**
	 * The hash of the competition name, start time and channel, so each event gets its own
	 * PendingIntent, and so its own alarm.
	 */
	public static int requestCode(SportData program) {
		// Example: name "Final", start 1000, channel 7 gives "Final|1000|7".hashCode(). Two events
		// that differ in any of the three fields get different codes unless their hashes collide.
		return (program.getCompetitionName() + "|" + program.getStartTime() + "|" + program.getChannelId()).hashCode();
	}

	/**
	 * Sets the appointment flag on the program and writes it to both stores. Returns false,
	 * changing nothing, when the program is null or its channel is not in ChannelGroupManager.
	 */
	private boolean updateAppointmentStatus(SportData program, boolean appointment) {
		if (program == null) {
			return false;
		}
		Logger2.debug("Appoint_sport_mentService", "updateAppointmentStatus:" + program.getChannelId());

		ChannelGroupOuterClass.Channel channel = ChannelGroupManager.getInstance().findChannelById(program.getChannelId());
		Logger2.debug("Appoint_sport_mentService", "updateAppointmentStatus:" + channel);
		if (channel == null) {
			return false;
		}

		if (appointment) {
			// The SportData object itself is flagged before it is stored, so the stores and any
			// other holder of this instance see the new state.
			program.setAppointment(true);
			SportProgramStore.getInstance(getBaseContext()).add(program);
			AppointmentStore.getInstance(getApplicationContext()).add(program, channel.getName());
		} else {
			program.setAppointment(false);
			SportProgramStore.getInstance(getBaseContext()).remove(program);
			AppointmentStore.getInstance(getApplicationContext()).remove(program);
		}

		return true;
	}

	public void showAppointmentTips(String channelName, SportData program) {
		// The channel playing now is read before the null check so that it can be logged.
		ChannelGroupOuterClass.Channel channel = LivePlayer.getCurrentChannel();
		Logger2.info("Appoint_sport_mentService", ":" + channel);
		if (program == null) {
			Logger2.debug("Appoint_sport_mentService", "Channel or program is null.");
			return;
		}

		// no tips when the channel is already playing
		if (!TextUtils.isEmpty(channelName)) {
			// A null current channel means nothing is playing, so the dialog is still shown.
			if ((channel != null) && channelName.equals(channel.getName())) {
				return;
			}
		}

		// Posted to the main-thread handler because this runs inside ShowTipsTask's background
		// work, and a dialog has to be created and shown on the UI thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				AppointDialog dialog = new AppointDialog(getApplicationContext());
				dialog.setSportInfo(channelName, program);
				dialog.show();
			}
		});
	}

	/**
	 * Runs when the alarm fires. It clears the appointment from both stores, then broadcasts
	 * BROADCAST_FINISH_APPOINT with the program even if the channel lookup failed and nothing was
	 * cleared.
	 */
	class FinishAppointTask extends AsyncTaskBase<SportData, Void, Void> {

		@Override
		public Void doInBackgroundSafely(SportData... params) {
			updateAppointmentStatus(params[0], false);
			Intent intent = new Intent();
			intent.setAction(BROADCAST_FINISH_APPOINT);
			intent.putExtra(PARAM_PROGRAM, params[0]);
			LocalBroadcastHelper.getInstance(AppointSportmentService.this).sendBroadcast(intent);
			return null;
		}
	}

	class CancelAppointTask extends AsyncTaskBase<SportData, Void, Void> {

		@Override
		public Void doInBackgroundSafely(SportData... params) {
			// The alarm is cancelled first. If the channel cannot be found, no PendingIntent is
			// built, the cancel is skipped, and the status update below reports failure.
			PendingIntent pendingIntent = getAppointmentIntent(params[0]);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
			}

			if (!updateAppointmentStatus(params[0], false)) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_CANCEL_APPOINT_FAILED);
				LocalBroadcastHelper.getInstance(AppointSportmentService.this).sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_CANCEL_SUCCESS);
				intent.putExtra(PARAM_PROGRAM, params[0]);
				LocalBroadcastHelper.getInstance(AppointSportmentService.this).sendBroadcast(intent);
			}

			return null;
		}
	}

	class AppointTask extends AsyncTaskBase<SportData, Void, Void> {

		@Override
		public Void doInBackgroundSafely(SportData... params) {
			Logger2.debug("Appoint_sport_mentService", params[0] + "");
			if (params[0] == null) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_TIER_APPOINT_FAILED);
				intent.putExtra(PARAM_PROGRAM, params[0]);
				LocalBroadcastHelper.getInstance(AppointSportmentService.this).sendBroadcast(intent);
				Logger2.debug("Appoint_sport_mentService", "programContent is null");
				return null;
			}

			// The start time is compared directly with the server time, so both must be epoch
			// milliseconds on the same clock the RTC alarm below uses. A start equal to the server
			// time is still accepted.
			long startTime = params[0].getStartTime();
			if (startTime < AppConfig2.getInstance().getServerTime()) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_TIER_APPOINT_FAILED);
				intent.putExtra(PARAM_PROGRAM, params[0]);
				LocalBroadcastHelper.getInstance(AppointSportmentService.this).sendBroadcast(intent);
				Logger2.debug("Appoint_sport_mentService", "Appointment is timeout");
				return null;
			}

			// The stores are written before the alarm is set; a channel missing from
			// ChannelGroupManager stops here with BROADCAST_APPOINT_FAILED and no alarm.
			boolean appoint = updateAppointmentStatus(params[0], true);
			Logger2.debug("Appoint_sport_mentService", appoint + "");
			if (!appoint) {
				Intent intent = new Intent();
				intent.setAction(BROADCAST_APPOINT_FAILED);
				LocalBroadcastHelper.getInstance(AppointSportmentService.this).sendBroadcast(intent);
				return null;
			}

			PendingIntent pendingIntent = getAppointmentIntent(params[0]);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// An RTC alarm fires at the wall-clock startTime and does not wake a sleeping device;
			// firing restarts this service with ACTION_SHOW_APPOINTMENT_TIPS.
			alarmManager.set(AlarmManager.RTC, startTime, pendingIntent);
			Intent intent = new Intent();
			intent.setAction(BROADCAST_APPOINT_SUCCESS);
			intent.putExtra(PARAM_PROGRAM, params[0]);
			LocalBroadcastHelper.getInstance(AppointSportmentService.this).sendBroadcast(intent);
			return null;
		}
	}

	/**
	 * Handles a fired alarm off the main thread. It starts FinishAppointTask as a separate task
	 * and then shows the tips; this code does not fix which of the two finishes first.
	 */
	class ShowTipsTask extends AsyncTaskBase<Void, Void, Void> {
		private String			channelName;
		private SportData	program;

		public ShowTipsTask(String channelName, SportData program) {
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
