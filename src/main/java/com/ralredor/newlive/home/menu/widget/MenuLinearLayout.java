/*
 * Layout that watches input passing through it. Each key event (only while the view is shown) and
 * each touch event is first handed to an optional OperateListener, reported to PlayerManager as
 * user interaction, and then dispatched to the children as usual.
 */
package com.ralredor.newlive.home.menu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralredor.uicompat.scale.ScaleLinearLayout;

import app.core.PlayerManager;

public class MenuLinearLayout extends ScaleLinearLayout {
    public OperateListener listener;

    public MenuLinearLayout(Context context) {
        this(context,null);
    }

    public MenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When hidden, it returns false before the listener or the children see the key.
        if (!isShown()){
            return false;
        }
        if (listener != null){
            listener.onKeyEvent(event);
        }
        // Only key-down events of non-back keys count as interaction, while touches always count.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_BACK ){
            PlayerManager.getInstance().onUserInteraction();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PlayerManager.getInstance().onUserInteraction();
        if (listener != null){
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    public void setIOperateListener(OperateListener l){
        listener = l;
    }

    public interface OperateListener{
        void onKeyEvent(KeyEvent event);
        void  onTouchEvent(MotionEvent event);
    }
}
