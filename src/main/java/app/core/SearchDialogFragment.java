/*
 * A full-screen search dialog for picking a channel with a D-pad. A six-column on-screen keyboard
 * and the clear and delete buttons edit a text field, and a two-column grid lists matching
 * channels. Every text change, whatever its source, goes through searchWith to scheduleSearch,
 * which waits 200 ms on the main thread before a SearchTask queries ChannelGroupManager, sorts by
 * channel number and switches between the result grid, an empty view and a tip view. Key listeners
 * move focus between keyboard, buttons and results, recording in resultFocusView where LEFT should
 * return. Choosing a result either switches channel in a running LiveVideoActivity or launches
 * that activity with extras.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.newlive.newhome.view.SearchTipView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.tvcore.entity.ad.model.AdJump;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.xiaojing.tv.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    private VerticalGridView resultGrid;
    private EditText searchEdit;
    private VerticalGridView keyboardGrid;
    private SearchKeyboardAdapter keyboardAdapter;
    private SearchResultAdapter resultAdapter;

    private TextView resultCountText;
    private View emptyView;
    private SearchTipView searchTipView;
    /**
     * Created on the first search and bound to the main looper, so queued searches update the
     * views on the UI thread.
     */
    private Handler mainHandler;
    /**
     * The only queued search. scheduleSearch replaces it on every change, so at most one task from
     * that method waits on the handler.
     */
    private SearchTask pendingSearchTask = null;

    @Override
    public void onClick(View view) {

        // Each setText here fires the text watcher, so clearing or deleting also schedules a new
        // search.
        switch (view.getId()) {
            case R.id.search_clear:
                searchEdit.setText("");
                break;
            case R.id.search_del:
                String content = searchEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Index of the last character: "abc" gives 2 and becomes "ab", while a
                // one-character text gives 0 and is cleared directly.
                int position = content.length() - 1;
                if (position == 0) {
                    searchEdit.setText("");
                    return;
                }
                content = content.substring(0, position);
                searchEdit.setText(content);
                break;
            default:
                break;
        }
    }

    public interface SearchCloseListener {
        void onClosed();
    }

    /**
     * The view that LEFT from the results' left column hands focus back to. It is set to the
     * delete button or the keyboard grid when focus moves right into the results, and stays null
     * until then.
     */
    private View resultFocusView;
    /**
     * One-shot: onDismiss clears it after calling it, so a later dismiss does not notify it again.
     */
    private SearchCloseListener closeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Errors in the window setup are only printed, and the layout is inflated regardless.
        try {
            obtainDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = obtainDialog().getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width and full height, so the dialog covers the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (closeListener != null) {
            closeListener.onClosed();
            closeListener = null;
        }
        super.onDismiss(dialog);
    }

    //设置可点击、获取焦点、可触摸模式获取焦点
    private void enableFocus(View view) {
        if(view == null){
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setClickable(true);
    }

    private void initViews(View v) {
        searchEdit = (EditText) findView(v, R.id.search_edit);
        searchTipView = (SearchTipView) findView(v, R.id.search_tip);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit, typed or set in code, schedules a search with the full current text.
                String sText = s.toString();
                searchWith(sText);
            }
        });
        View clearBtn = findView(v, R.id.search_clear);
        clearBtn.setOnClickListener(this);
        View delBtn = findView(v, R.id.search_del);
        delBtn.setOnClickListener(this);
        delBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down is handled; key-up events pass through unhandled.
                if(event.getAction() != KeyEvent.ACTION_DOWN){
                    return false;
                }

                if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    SearchResultAdapter adapter = getResultAdapter(SearchDialogFragment.this);
                    // RIGHT is consumed even when there are no results, so focus stays on the
                    // delete button.
                    if(adapter != null && adapter.getItemCount() > 0) {
                        // Recording the delete button lets LEFT from the results' left column come
                        // back to it.
                        setResultFocusView(SearchDialogFragment.this, delBtn);
                        getResultGrid(SearchDialogFragment.this).requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });


        emptyView = findView(v, R.id.search_empty);


        keyboardGrid = (VerticalGridView) findView(v, R.id.search_keyboard);
        // Six columns, so the top row holds positions 0 to 5, which the key listener maps to the
        // clear and delete buttons above.
        keyboardGrid.setNumColumns(6);
        int space = ScreenAdapter.getInstance().scaleSize(10);
        keyboardGrid.setHorizontalSpacing(space);
        keyboardGrid.setVerticalSpacing(space);
        keyboardAdapter = new SearchKeyboardAdapter();

        keyboardGrid.setAdapter(keyboardAdapter);
        keyboardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int position, BaseAdapter2.ItemHolder holder, Object data) {
                try {
                    // Appends the pressed key to the current text; if reading or appending throws,
                    // the field is set to the key alone.
                    String keyWord = getSearchEdit(SearchDialogFragment.this).getText().toString();
                    getSearchEdit(SearchDialogFragment.this).setText(keyWord + data.toString());
                } catch (Exception e) {
                    getSearchEdit(SearchDialogFragment.this).setText(data.toString());
                }
            }
        });
        keyboardAdapter.setOnItemKeyListener(new ViewKeyListener() {

            @Override
            public boolean onViewKey(View mView, int position, KeyEvent event, int keyCode, BaseAdapter2.ItemHolder holder, Object data) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyPosition = getKeyboardGrid(SearchDialogFragment.this).getSelectedPosition();
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        // In the top row, positions 0 to 2 send UP to the clear button and 3 to 5
                        // to the delete button. Lower rows return false so the grid moves focus
                        // itself.
                        if (keyPosition < 3) {
                            clearBtn.requestFocus();
                            return true;
                        } else if (keyPosition < 6) {
                            findView(v, R.id.search_del).requestFocus();
                            return true;
                        }
                    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        // True only in the rightmost column: positions 5, 11, 17 and so on.
                        if ((keyPosition + 1) % 6 == 0) {
                            SearchResultAdapter adapter = getResultAdapter(SearchDialogFragment.this);
                            if(adapter != null && adapter.getItemCount() > 0) {
                                // Storing the keyboard grid as the return target lets LEFT from
                                // the results bring focus back to the keyboard.
                                setResultFocusView(SearchDialogFragment.this, getKeyboardGrid(SearchDialogFragment.this));
                                getResultGrid(SearchDialogFragment.this).requestFocus();
                                return true;
                            }
                        }
                    }
                }
                // Unhandled keys fall through to the grid's default navigation.
                return false;
            }
        });
        List<Object> data = SearchKeyboardAdapter.getKeyboardKeys();
        keyboardAdapter.setData(data);
        // Gives the keyboard the initial focus when the dialog opens.
        keyboardGrid.requestFocus();

        enableFocus(clearBtn);
        enableFocus(delBtn);

        resultCountText = (TextView) findView(v, R.id.search_resulttv);
        resultGrid = (VerticalGridView) findView(v, R.id.search_resultrv);
        // Two columns, so even positions form the left column that the result key listener checks.
        resultGrid.setNumColumns(2);
        space = ScreenAdapter.getInstance().scaleSize(40);
        resultGrid.setHorizontalSpacing(space);
        resultGrid.setVerticalSpacing(space);
        resultAdapter = new SearchResultAdapter();
        resultGrid.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int position, BaseAdapter2.ItemHolder adapter, Object data) {
                if (data instanceof ChannelGroupOuterClass.Channel) {
                    ChannelGroupOuterClass.Channel channel = (ChannelGroupOuterClass.Channel) data;
                    // The channel's group becomes current when one is found; a null group is still
                    // passed to LivePlayer.assignGroup below.
                    ChannelGroupOuterClass.ChannelGroup channelGroup = ChannelGroupManager.getInstance().getChannelGroup(channel);
                    if (channelGroup != null) {
                        ChannelGroupManager.getInstance().setCurrentGroup(channelGroup);
                    }
                    Activity activity = SearchDialogFragment.this.getActivity();

                    // Inside a running LiveVideoActivity, the channel is switched in place, the
                    // dialog closes, and a local broadcast asks listeners to refresh focus.
                    if(activity instanceof LiveVideoActivity && !activity.isFinishing()){
                        LivePlayer.assignGroup(channelGroup);
                        ((LiveVideoActivity) activity).getLiveController().switchChannelFromList(channel);
                        dismiss();

                        Intent intent = new Intent();
                        intent.setAction("ACTION_OPEARTE_REFRESH_FOCUS");
                        LocalBroadcastHelper.getInstance(activity).sendBroadcast(intent);
                        return;
                    }

                    // Outside LiveVideoActivity, or when it is finishing, a new LiveVideoActivity
                    // starts with extras built from the host intent plus the channel id. This
                    // dialog is not dismissed on that path.
                    Bundle bundle = buildExtrasFor(SearchDialogFragment.this, getContext(), channel.getId(), null);

                    Intent intent = new Intent(SearchDialogFragment.this.getContext(), LiveVideoActivity.class);
                    if(bundle != null) {
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                }
            }
        });
        resultAdapter.setOnItemKeyListener(new ViewKeyListener() {

            @Override
            public boolean onViewKey(View mView, int position, KeyEvent event, int keyCode, BaseAdapter2.ItemHolder holder, Object data) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // This is the selected adapter position, not a column, so with two columns an
                    // even value means the left column.
                    int column = getResultGrid(SearchDialogFragment.this).getSelectedPosition();
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        // LEFT from the left column is always consumed: focus goes to the recorded
                        // view, or stays in the grid when none has been recorded.
                        if (column % 2 == 0) {
                            if (getResultFocusView(SearchDialogFragment.this) != null) {
                                getResultFocusView(SearchDialogFragment.this).requestFocus();
                                return true;
                            }
                            return true;
                        }
                    }
                }

                // Other keys, including LEFT in the right column, use the grid's default handling.
                return false;
            }
        });

    }

    /**
     * Example of the delay: typing "c", "c", "t" within 200 ms cancels the first two tasks, so
     * only the search for "cct" runs.
     */
    private void scheduleSearch(String key) {
        //当点击任意一键时，有需要先清空handler,若不清空，handler会重复执行
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (pendingSearchTask != null) {
            mainHandler.removeCallbacks(pendingSearchTask);
        }
        pendingSearchTask = new SearchTask(key);
        mainHandler.postDelayed(pendingSearchTask, 200);
    }


    /**
     * Shows the sorted matches and hides both the empty view and the tip view.
     */
    private void showChannels(final List<ChannelGroupOuterClass.Channel> list) {
        emptyView.setVisibility(View.GONE);
        resultCountText.setVisibility(View.VISIBLE);
        resultAdapter.setData(list);
        searchTipView.setVisibility(View.GONE);
    }

    /**
     * A true flag means an empty query and shows the tip; false means no matches and shows the
     * empty view. The count label becomes INVISIBLE rather than GONE, so it keeps its space in the
     * layout.
     */
    private void updateViews(boolean flag) {
        resultAdapter.clearData();
        emptyView.setVisibility(flag ? View.GONE : View.VISIBLE);
        searchTipView.setVisibility(flag ? View.VISIBLE : View.GONE);
        resultCountText.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts from the extras of the host BasePushActivity's intent when available. It then adds
     * ad_channel_id for a non-empty target id and adjump for a non-null jump, and returns null
     * when none of these apply.
     */
    private Bundle buildExtras(Context context, String targetId, AdJump adJump) {
        Bundle bundle = null;
        try {
            if (context instanceof BasePushActivity) {
                Intent intent = ((BasePushActivity) context).getIntent();
                if (intent != null) {
                    bundle = intent.getExtras();
                }
            }
        } catch (Exception e) {
            // An error reading the host intent is only printed, and the bundle may stay null until
            // a key is added.
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(targetId)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("ad_channel_id", targetId);
        }

        if (adJump != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("adjump", adJump);
        }
        return bundle;
    }

    public void setCloseListener(SearchCloseListener mCloseListener) {
        this.closeListener = mCloseListener;
    }

    /**
     * Holds the text as it was when the task was scheduled, so each task searches that snapshot
     * rather than the field's current text.
     */
    private class SearchTask implements Runnable {

        private final String key;

        public SearchTask(String key) {
            this.key = key;
        }

        @Override
        public void run() {

            // Empty text resets the views to the tip state instead of running a query.
            if (TextUtils.isEmpty(key)) {
                updateViews(true);
                return;
            }
            List<ChannelGroupOuterClass.Channel> list = ChannelGroupManager.getInstance().searchChannels(key);
            if (list == null || list.isEmpty()) {
                updateViews(false);
                return;
            }
            // Orders results by ascending channel number, sorting the list returned by
            // searchChannels in place.
            Collections.sort(list, new Comparator<ChannelGroupOuterClass.Channel>() {
                @Override
                public int compare(ChannelGroupOuterClass.Channel chanel1, ChannelGroupOuterClass.Channel chanel2) {
                    return chanel1.getNum() - chanel2.getNum();
                }
            });
            showChannels(list);
        }
    }

    private void searchWith(String text) {
        scheduleSearch(text);
    }

    /**
     * These accessors read fields of the instance passed in, and every call site passes
     * SearchDialogFragment.this.
     */
    private EditText getSearchEdit(SearchDialogFragment searchDialogFragment) {
        return searchDialogFragment.searchEdit;
    }

    private VerticalGridView getKeyboardGrid(SearchDialogFragment searchDialogFragment) {
        return searchDialogFragment.keyboardGrid;
    }

    private View getResultFocusView(SearchDialogFragment searchDialogFragment) {
        return searchDialogFragment.resultFocusView;
    }

    private VerticalGridView getResultGrid(SearchDialogFragment searchDialogFragment) {
        return searchDialogFragment.resultGrid;
    }

    private SearchResultAdapter getResultAdapter(SearchDialogFragment searchDialogFragment) {
        return searchDialogFragment.resultAdapter;
    }

    /**
     * Returns the view it stores; no caller uses the return value.
     */
    private View setResultFocusView(SearchDialogFragment searchDialogFragment, View view) {
        searchDialogFragment.resultFocusView = view;
        return view;
    }

    private Bundle buildExtrasFor(SearchDialogFragment searchDialogFragment, Context context, String id, AdJump jump) {
        return searchDialogFragment.buildExtras(context, id, jump);
    }
}
