package app.core;

/**
 * The splash screen's presenter: the screen's lifecycle, BACK, the upgrade answer, and the
 * start-up steps it runs before the home opens.
 */
public interface SplashPresenter {
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onFinish();

    void onBack();

    void handleBack();

    void onUpgradeConfirmed();

    void startLaunch();

    void clearBootAdCache();

    void countDownAppUpdate();
}
