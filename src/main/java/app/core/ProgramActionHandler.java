/*
 * Turns booking or cancelling a programme into an explicit start of AppointmentService. appoint
 * and cancel only pick the action, and send packs the programme under PARAM_PROGRAM and starts the
 * service, which then does the work.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.ralredor.newlive.subscribe.AppointmentService;
import com.ralredor.tvcore.epg.ProgramContent;

/**
 * Books and cancels a programme's reminder through AppointmentService, which answers with its
 * local broadcasts.
 */
public class ProgramActionHandler {
    public static void appoint(ProgramContent content, Context context) {
        send(AppointmentService.ACTION_START_APPOINT, content, context);
    }

    public static void cancel(ProgramContent content, Context context) {
        send(AppointmentService.ACTION_CANCEL_APPOINT, content, context);
    }

    public static void send(String action, ProgramContent content, Context context) {
        // The intent names the service class, so it reaches AppointmentService whatever the action
        // string is.
        Intent intent = new Intent(context, AppointmentService.class);
        intent.setAction(action);
        intent.putExtra(AppointmentService.PARAM_PROGRAM, content);
        context.startService(intent);
    }
}
