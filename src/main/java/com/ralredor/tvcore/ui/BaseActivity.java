package com.ralredor.tvcore.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.Disposable;

/**
 * Base of the app's activities: a FragmentActivity, so screens can show the app's fragments and
 * dialogs. Subscriptions added with addDisposable end with the activity.
 */
public class BaseActivity extends FragmentActivity {
    public final List<Disposable> disposables = new ArrayList<>();

    /**
     * findViewById with the cast done at the call site.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
        super.onDestroy();
    }
}
