/*
 * Fetches the event configuration and copies each field of the response into a preference store
 * named EVENT_CONFIG, which the getters then read. init must run first, because it creates the
 * store and starts the request; until then every getter returns an empty string. The getters read
 * whatever the store holds, so while the request is in flight, or after it fails, they return the
 * values already stored or the empty default.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.event.entity.EventResponse;

public class EventConfigManager {
    public static EventConfigManager INSTANCE = new EventConfigManager();
    /**
     * Null until init; every getter checks it and falls back to an empty string.
     */
    public PrefStore config;

    public static EventConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The store must exist before the request starts, because the response handler writes into it.
     */
    public void init(Context context) {
        this.config = new PrefStore(context, "EVENT_CONFIG");
        fetchEventConfig();
    }

    public final void fetchEventConfig() {
        // The request body names the event document, and EventResponse.class tells the client what
        // type to parse the reply into; onResponse still checks the type before casting.
        HttpClient.enqueueTyped(ApiConfig.getInstance().getEventConfigRequest(JsonRequest.create(AppContextHolder.context, "{\"document\":\"event\"}")), EventResponse.class, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                // Failure only logs, and the stored values are left as they were.
                Logger2.error("EventManager", "", e);
            }

            @Override
            public void onResponse(Object response) {
                if (response != null && (response instanceof EventResponse)) {
                    EventResponse eventResponse = (EventResponse) response;
                    // Every field is written under a fixed key, so each later response overwrites
                    // all of these keys.
                    EventConfigManager.this.config.put("menu_category_title", eventResponse.getMenuCategoryTitle());
                    EventConfigManager.this.config.put("free_menu_category_title", eventResponse.getFreeMenuCategoryTitle());
                    EventConfigManager.this.config.put("menu_title", eventResponse.getMenuTitle());
                    EventConfigManager.this.config.put("free_menu_title", eventResponse.getFreeMenuTitle());
                    EventConfigManager.this.config.put("menu_subtitle", eventResponse.getMenuSubtitle());
                    EventConfigManager.this.config.put("free_menu_subtitle", eventResponse.getFreeMenuSubtitle());
                    EventConfigManager.this.config.put("switch_config", eventResponse.getSwitchConfig());
                    EventConfigManager.this.config.put("qr_code", eventResponse.getQrcode());
                    EventConfigManager.this.config.put("h5_channel_bg", eventResponse.getH5ChannelBgUrl());
                    EventConfigManager.this.config.put("center_qr_code", eventResponse.getCenterQrCode());
                    EventConfigManager.this.config.put("h5_channel_title", eventResponse.getH5ChannelTitle());
                    EventConfigManager.this.config.put("channel_h5_url", eventResponse.getH5ChannelUrl());
                    EventConfigManager.this.config.put("invite_center_qr_code", eventResponse.getInviteCenterQrCode());
                    EventConfigManager.this.config.put("center_bg", eventResponse.getCenterBg());
                    EventConfigManager.this.config.put("invite_center_bg", eventResponse.getInviteCenterBg());
                    EventConfigManager.this.config.put("equity_tip_bg", eventResponse.getEquityTipBg());
                    EventConfigManager.this.config.put("equity_end_tip_bg", eventResponse.getEquityEndTipBg());
                    EventConfigManager.this.config.put("equity_tip_date", eventResponse.getEquityTipDate());
                    EventConfigManager.this.config.put("equity_tip_btn", eventResponse.getEquityTipBtn());
                    EventConfigManager.this.config.put("equity_end_tip_btn", eventResponse.getEquityEndTipBtn());
                    EventConfigManager.this.config.put("un_vip_switch", eventResponse.getUnVipSwitch());
                    EventConfigManager.this.config.put("vip_switch", eventResponse.getVipSwitch());
                }
            }
        });
    }

    /**
     * The getters below share one pattern: read one key, with an empty string as the default both
     * when the key is missing and when init has not yet created the store.
     */
    public String getMenuCategoryTitle() {
        PrefStore prefStore = this.config;
        if (prefStore != null) {
            return prefStore.getString("menu_category_title", "");
        }
        return "";
    }

    public String getMenuTitle() {
        PrefStore prefStore = this.config;
        if (prefStore != null) {
            return prefStore.getString("menu_title", "");
        }
        return "";
    }

    public String getMenuSubtitle() {
        PrefStore prefStore = this.config;
        if (prefStore != null) {
            return prefStore.getString("menu_subtitle", "");
        }
        return "";
    }

    public String getQrCode() {
        PrefStore prefStore = this.config;
        if (prefStore != null) {
            return prefStore.getString("qr_code", "");
        }
        return "";
    }
}
