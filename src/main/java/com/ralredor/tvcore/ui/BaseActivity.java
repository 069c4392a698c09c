package com.ralredor.tvcore.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's activities: a FragmentActivity, so screens can show the app's fragments and
 * dialogs.
 */
public class BaseActivity extends FragmentActivity {
}
