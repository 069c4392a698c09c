/*
 * Drives the login QR from show to session: show asks for a ticket and QR, shown draws the QR and
 * schedules poll, and pollLogin asks about the ticket and either schedules poll again or saves the
 * session and tells the host. Network answers are posted to the main-thread handler before any
 * view or field is touched. serial ties each answer to the show that started it, since hide bumps
 * it and removes the queued poll.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaojing.tv.R;

import java.io.IOException;

/**
 * The login QR of the member centre: asks the user server for a login ticket and its QR, shows
 * the QR, and asks every few seconds whether the ticket was scanned and confirmed on the phone.
 * Only the server's answer logs in: it hands over the session, which is stored, and the page is
 * told. Hiding the frame stops the waiting.
 */
public class LoginFrame {
    /**
     * Milliseconds between one login answer and the next ask; a new ask is scheduled only after
     * the previous answer arrives, so asks never overlap.
     */
    public static final long POLL_INTERVAL = 3000L;
    public final Context context;
    public final ViewGroup container;
    public final MemberHost host;
    public final View view;
    public final ImageView qrView;
    public final TextView stateView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set from the QR answer and read by every poll; poll is first posted in shown, after this is
     * set.
     */
    public String ticket;
    /** Counts the shows; an answer for an earlier one, or after hide, is dropped. */
    public int serial;
    /**
     * Reads serial when it runs, not when posted; that still matches the right show because hide
     * removes any queued poll when it bumps serial.
     */
    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollLogin(serial);
        }
    };

    public LoginFrame(Context context, ViewGroup container, MemberHost host) {
        this.context = context;
        this.container = container;
        this.host = host;
        view = LayoutInflater.from(context).inflate(R.layout.frame_member_login, container, false);
        container.addView(view);
        qrView = (ImageView) view.findViewById(R.id.iv_login_qr);
        stateView = (TextView) view.findViewById(R.id.tv_login_state);
    }

    public void show() {
        // hide bumps serial first, so answers to an earlier show or poll are dropped, and it
        // removes a queued poll before a new ticket is asked for.
        hide();
        container.setVisibility(View.VISIBLE);
        final int current = serial;
        stateView.setText(R.string.login_loading);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // "deviceId=" is appended with no separator, so the configured URL must already end ready
        // for a query parameter.
        builder.url(ApiConfig.getInstance().getApiUrl(ApiEndpoint.API_WX_QRCODE) + "deviceId=" + AppConfig.getDeviceId());
        builder.tag(ApiEndpoint.API_WX_QRCODE.getName());
        builder.get();
        HttpClient.enqueue(builder.build(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                shown(current, null);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                shown(current, ProductPresenter.data(response));
            }
        });
    }

    public final void shown(final int current, final JSONObject data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != serial) {
                    return;
                }
                // A missing answer or one without a ticket stops here with the failure text and
                // schedules no poll, so showing the frame again is the only retry.
                if (data == null || TextUtils.isEmpty(data.getString("ticket"))) {
                    stateView.setText(R.string.login_qr_fail);
                    return;
                }
                ticket = data.getString("ticket");
                qrView.setImageBitmap(QrCodeGenerator.createQrBitmap(data.getString("qrUrl"), ScreenAdapter.getInstance().scaleSize(400), 0));
                stateView.setText(R.string.login_scan_tip);
                handler.postDelayed(poll, POLL_INTERVAL);
            }
        });
    }

    /** Asks whether the ticket was confirmed; state 1 brings the session. */
    public final void pollLogin(final int current) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiConfig.getInstance().getApiUrl(ApiEndpoint.API_WX_LOGIN) + "ticket=" + ticket);
        builder.tag(ApiEndpoint.API_WX_LOGIN.getName());
        builder.get();
        HttpClient.enqueue(builder.build(), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpRequest2 call, IOException e) {
                answered(null);
            }

            @Override
            public void onResponseSafely(HttpRequest2 call, HttpResponse response) {
                answered(ProductPresenter.data(response));
            }

            private void answered(final JSONObject data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != serial) {
                            return;
                        }
                        // Anything but state 1 with a token, including a failed request, counts as
                        // not yet confirmed and asks again after POLL_INTERVAL; the asks have no
                        // upper limit.
                        if (data == null || data.getIntValue("state") != 1 || TextUtils.isEmpty(data.getString("token"))) {
                            handler.postDelayed(poll, POLL_INTERVAL);
                            return;
                        }
                        // hide bumps serial and removes the queued poll, so this answer is the
                        // last one acted on for the ticket.
                        hide();
                        SessionInfo.getInstance(context).save(data.getString("token"), data.getBooleanValue("vip"), data.getLongValue("vipExpireTime"));
                        host.onLoginChanged();
                    }
                });
            }
        });
    }

    public void hide() {
        serial++;
        handler.removeCallbacks(poll);
        container.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }
}
