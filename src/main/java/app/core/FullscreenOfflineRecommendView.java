package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

/**
 * The full-screen page over the player while a channel is off air: it says so and, when the
 * off-air window recommends an app, offers it with its prompt and button.
 */
public class FullscreenOfflineRecommendView extends BaseOfflineRecommendView {

    public FullscreenOfflineRecommendView(Context context, LivePlayer controller, LeftPressListener listener) {
        super(context, controller, listener, R.layout.view_offline_fullscreen);
    }

    @Override
    public void initViews() {
        button = rootView.findViewById(R.id.btn_offline_download);
        progressBar = rootView.findViewById(R.id.pb_offline_download);
    }

    @Override
    public int getLayoutStyle() {
        return 1;
    }

    /**
     * Fills the page for the channel and its off-air window.
     */
    public void bind(ChannelGroupOuterClass.Channel channel, OfflineProgram program) {
        this.channel = channel;
        OfflineRecommend recommend = program == null ? null : program.getRecommend();
        this.app = recommend;
        TextView recommendView = rootView.findViewById(R.id.tv_offline_recommend);
        boolean hasPrompt = recommend != null && !TextUtils.isEmpty(recommend.getPromptText());
        recommendView.setText(hasPrompt ? recommend.getPromptText() : "");
        recommendView.setVisibility(hasPrompt ? View.VISIBLE : View.GONE);
        button.setVisibility(recommend != null && !TextUtils.isEmpty(recommend.getPromptButton()) ? View.VISIBLE : View.GONE);
        if (button.getVisibility() == View.VISIBLE) {
            button.setText(recommend.getPromptButton());
        }
    }
}
