/*
 * Sends the given SportData to AppointSportmentService as an intent extra, and the action string
 * tells the service whether to start or cancel the appointment. Each call starts the service with
 * a new intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.ralredor.newlive.subscribe.AppointSportmentService;
import com.ralredor.tvcore.sport.entity.SportData;

public class SportAppointLauncher {

    //start appointment service transfer sportData
   public static void startAppoint(SportData data, Context context){
       Intent intent = new Intent(context, AppointSportmentService.class);
       // Both methods use the same extra key, so the service reads the data the same way for
       // either action.
       intent.putExtra("param_sport_program",data);
       intent.setAction("action_start_sport_appoint");
       context.startService(intent);
    }


    public static void cancelAppoint(SportData data, Context context){
        Intent intent = new Intent(context, AppointSportmentService.class);
        intent.putExtra("param_sport_program",data);
        intent.setAction("action_cancel_sport_appoint");
        context.startService(intent);
    }
}
