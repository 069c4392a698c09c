package com.ralredor.newlive.home;

import androidx.fragment.app.FragmentActivity;

/**
 * The full-screen player screen, driven by app.core.LivePlayer.
 */
public class LiveVideoActivity extends FragmentActivity {
}
