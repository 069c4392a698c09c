package core;

import com.ralredor.newlive.entry.SplashActivity;
import com.ralredor.newlive.splash.SplashView;
import com.ralredor.tvcore.epg.BaseLiveChannelSource;
import com.ralredor.tvcore.epg.LiveChannelSource;

import app.core.AppConfig2;
import app.core.BaseSplashPresenter;
import app.core.DecoderType;
import app.core.PluginManager;
import app.core.UpgradeView;

/**
 * The splash presenter of this app: the official channel source, the first-run decoder choice,
 * and BACK, which skips a start-up ad on screen and otherwise leaves the app.
 */
public class SplashPresenterImpl extends BaseSplashPresenter {

    public SplashPresenterImpl(UpgradeView host) {
        super(host);
    }

    @Override
    public BaseLiveChannelSource createChannelSource() {
        return new LiveChannelSource(context);
    }

    /**
     * On the first run the decoder starts as the intelligent one.
     */
    @Override
    public void initPlayback() {
        if (!AppConfig2.getInstance().isDecoderInitialized()) {
            PluginManager.saveDefaultDecoder(DecoderType.INTELLIGENT_DECODER);
            AppConfig2.getInstance().markDecoderInitialized();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void handleBack() {
        if (host.getActivity() instanceof SplashActivity) {
            SplashActivity activity = (SplashActivity) host.getActivity();
            if (activity.splashView instanceof SplashView && activity.splashView.getParent() != null) {
                ((SplashView) activity.splashView).notifyJump();
                return;
            }
        }
        onBack();
        clearBootAdCache();
        host.getActivity().finish();
    }

    /**
     * The upgrade dialog takes over the download; the start-up goes on.
     */
    @Override
    public void onUpgradeConfirmed() {
        countDownAppUpdate();
    }
}
