/*
 * Shows the favorites list in a CollectFragment, opening it at position 1 when the launching
 * intent names the history identifier. onCreate reads the intent first and makes the root and its
 * direct children unfocusable. It then builds the fragment and swaps it into the content
 * container.
 */
package com.ralredor.newlive.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import app.core.CollectFragment;
import app.core.DataRefreshListener;

public class ChannelListActivity extends BasePushActivity implements DataRefreshListener {

    public String identifier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channellist);
        // Must run before the fragment is built, since the identifier decides the fragment's
        // initial position.
        readIntentIdentifier();

        FrameLayout root = (FrameLayout) findViewById(R.id.channellist_root);
        // Only the root and its immediate children lose focusability. Deeper views are untouched.
        disableFocus(root);
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            disableFocus(root.getChildAt(i));
        }

        CollectFragment collectFragment = createFavoriteFragment();
        // TextUtils.equals accepts null, so a missing identifier keeps the default position.
        if (TextUtils.equals(identifier, "tvlive_history")) {
            collectFragment.setInitialPosition(1);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.channellist_content_collect, collectFragment);
        transaction.commit();
    }

    public final CollectFragment createFavoriteFragment() {
        // The group is built with only a name and a type set, and its id is what goes to the
        // fragment as the second argument.
        return CollectFragment.newInstance("tvlive_favorite", ChannelGroupOuterClass.ChannelGroup.newBuilder().setName("收藏").setType("tvlive_favorite").build().getId());
    }


    public final void disableFocus(View v) {
        if (v == null) {
            return;
        }
        v.clearFocus();
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);
    }

    @Override
    public void refreshData() {
    }

    /**
     * Leaves identifier null when there is no intent or no extra. Any exception while reading is
     * printed and swallowed.
     */
    public final void readIntentIdentifier() {
        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        try {
            if (intent.hasExtra("BUNDLE_KEY_IDENTIFIER")){
                this.identifier = intent.getStringExtra("BUNDLE_KEY_IDENTIFIER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
