/*
 * Callback contract for a panel's show, hide, cancel, reset, state-change and result events.
 */
package app.core;

public interface PanelActions {

    void onShow();
    void onHide();
    void onCancel();
    void onReset();
    void onStateChanged(boolean valid,int type);
    void onResult(int result,String data);
}
