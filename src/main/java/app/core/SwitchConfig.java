/*
 * Holds remote feature switches fetched by requestSwitchConfig in a lazily created singleton;
 * until a fetch succeeds, mSwitchInfo is null and isAppUpdateTimingEnabled returns false.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.entity.NewSwitchInfo;

public class SwitchConfig {

   public NewSwitchInfo mSwitchInfo;
   public static SwitchConfig sInstance = null;

   public SwitchConfig(Context context) {
      new PrefStore(context, "NEW_SWITCH_CONFIG");
   }

   public boolean isAppUpdateTimingEnabled() {
      if (mSwitchInfo == null) {
         return false;
      }
      try {
         // True only for a positive integer; a missing or non-numeric value is caught and gives
         // false.
         return Integer.parseInt(mSwitchInfo.getTimingCheckAppUpdate()) > 0;
      } catch (Throwable e) {
         Logger2.logError("SwitchConfig", "", e);
         return false;
      }
   }

   /**
    * The first caller's context creates the instance; contexts passed later are ignored.
    */
   public static SwitchConfig getInstance(Context context) {
      if (sInstance == null) {
         synchronized (SwitchConfig.class) {
            if (sInstance == null) {
               sInstance = new SwitchConfig(context);
            }
         }
      }
      return sInstance;
   }

   public void requestSwitchConfig() {
      JsonRequest jsonRequest = JsonRequest.create(AppContextHolder.context, "{\"document\":\"newSwitch\"}");
      HttpClient.requestJson(ApiConfig.getInstance().getNewSwitchRequest(jsonRequest), NewSwitchInfo.class, new ResponseCallback() {
         @Override
         public void onSuccess(Object o) {
            // Null or a payload of another type is ignored, keeping the previous switches.
            if (o == null || !(o instanceof NewSwitchInfo)) {
               return;
            }
            // Stored before parsing greetings, so a bad greetings value is logged but the new
            // switches still take effect.
            mSwitchInfo = (NewSwitchInfo) o;
            try {
               int greetings = Integer.parseInt(mSwitchInfo.getGreetings());
               UsageStatsStore.getInstance().setOpenGreetings(greetings);
            } catch (Throwable e) {
               Logger2.logError("SwitchConfig", "", e);
            }

         }

         @Override
         public void onError(Exception exception) {
            Logger2.logError("SwitchConfig", "", exception);
         }
      });
   }
}
