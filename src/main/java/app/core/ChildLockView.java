/*
 * Gates a screen behind a multiplication question: the child must build the two-digit product from
 * four digit buttons. The constructor finds the views, fills the time list from preferences, hides
 * the time and tip panels, and asks the first question. Each digit press appends to the result
 * text. Once two characters are there, checkAnswer either calls onAnswerResult or shakes the
 * answer panel, and clicks are blocked while it moves. In "answer" mode success goes to the
 * callback; in "setting" mode it reveals the time grid, whose clicks go to the adapter's
 * selectItem.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.xiaojing.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChildLockView implements View.OnClickListener,View.OnFocusChangeListener{
    private Context context ;
    private View rootView;
    private String mode;
    private ImageView tipImage;
    private ImageView tipTextImage;
    private ImageView backIcon;
    private TextView titleView,firstFactorView,secondFactorView,resultView;
    private Button option1,option2,option3,option4;
    private VerticalGridView timeGrid;
    private TimeOptionAdapter timeAdapter;
    /**
     * Digits "0" to "9" as strings, rebuilt by each generateQuestion; the product's digits are
     * removed so the remaining ones can serve as wrong options.
     */
    private Set digitPool;
    private FrameLayout timeContainer, answerContainer;
    private LinearLayout tipLayout;
    /**
     * Correct answer of the current question, always between 12 and 81 given the factor ranges
     * used in generateQuestion.
     */
    private int product;
    private ChildCallback callback;
    /**
     * True while the shake animation runs; onClick ignores every press in that time.
     */
    private boolean animating;
    /**
     * Row of the time grid derived from the stored time; onAnswerResult restores this row when the
     * grid is shown in setting mode.
     */
    private int selectedIndex;
    private PrefStore prefs;

    public ChildLockView(Context context, View rootView, ChildCallback callback, String mode) {
        this.context = context ;
        this.rootView = rootView ;
        this.callback = callback;
        this.mode = mode;
        // The same "CONFIG" store is also handed to the time adapter.
        this.prefs = new PrefStore(context, "CONFIG", Context.MODE_MULTI_PROCESS);
        // Order matters: showInitialState uses views found by initViews and initTipViews, and
        // generateQuestion writes into the option buttons and factor views, so it runs last.
        initViews() ;
        initTimeGrid();
        initTipViews();
        showInitialState() ;
        generateQuestion() ;
    }

    private void initTimeGrid() {
        timeGrid = (VerticalGridView) rootView.findViewById(R.id.child_set_gird_view);
        timeGrid.setNumColumns(1) ;
        // One column with an 18 dp gap between rows, scaled through ScreenAdapter.
        timeGrid.setVerticalMargin(ScreenAdapter.getInstance().dp(18));
        String[] times = context.getResources().getStringArray(R.array.child_time_list);
        timeAdapter = new TimeOptionAdapter(context, prefs);
        timeAdapter.setItems(Arrays.asList(times));
        timeGrid.setAdapter(timeAdapter);
        // A stored 0 is treated as unset and rewritten as -1. The local value follows, so row 0
        // is preselected on that pass too.
        long time = this.prefs.getLong("CHILD_MODEL_TIME");
        if(time == 0){
            this.prefs.putLong("CHILD_MODEL_TIME", -1);
            time = -1;
        }
        // A negative value other than -1 matches neither branch, so selectedIndex stays 0 and no
        // row is preselected.
        if (time == -1){
            selectedIndex = 0;
            timeGrid.setSelectedPosition(selectedIndex);
            timeAdapter.setSelected(selectedIndex);
        } else if (time > 0) {
            // the stored time is a multiple of 15 minutes
            selectedIndex = (int)(time / 15 / 60 / 1000);
            timeGrid.setSelectedPosition(selectedIndex);
            timeAdapter.setSelected(selectedIndex);
        }
        timeAdapter.setOnItemFocusListener(new OnItemFocusListener() {
            @Override
            public void onItemFocus(View view, BaseAdapter2.ItemHolder holder, Object data, int position, boolean hasFocus) {
                // Focus styling is delegated to the adapter; both boolean flags are true on
                // gaining focus and both false on losing it.
                if(hasFocus){
                    timeAdapter.setItemFocus(holder,true,true,data);
                }else{
                    timeAdapter.setItemFocus(holder,false,false,data);
                }
            }
        });
        timeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, BaseAdapter2.ItemHolder holder, Object data) {
                // The adapter's selectItem handles the choice; the row position is then reported
                // to TeaEvents and a confirmation toast is shown.
                timeAdapter.selectItem(position,holder,data);
                TeaEvents.reportLockChildSet(position);
                ToastUtils.showTextToast(context, context.getResources().getString(R.string.setting_child_time), R.drawable.ic_positive, 0);
            }
        });
    }

    private void initTipViews() {
        tipLayout = rootView.findViewById(R.id.child_tip_linear);
        LinearLayout backContainer = rootView.findViewById(R.id.child_back_container);
        tipImage = rootView.findViewById(R.id.child_tip_image);
        tipTextImage = rootView.findViewById(R.id.child_tip_text);
        backIcon = rootView.findViewById(R.id.child_back_icon);
        ImageLoader.loadImage(context,0, tipImage);
        ImageLoader.loadImage(context,0, tipTextImage);
        ImageLoader.loadImage(context,0, backIcon);
    }

    private void initViews() {
        timeContainer = rootView.findViewById(R.id.child_select_time);
        answerContainer = rootView.findViewById(R.id.child_select_answer);
        firstFactorView = (TextView) rootView.findViewById(R.id.mul_first);
        secondFactorView = (TextView) rootView.findViewById(R.id.mul_sec);
        resultView = (TextView) rootView.findViewById(R.id.result);
        titleView = (TextView) rootView.findViewById(R.id.child_title_tip);
        option1 = (Button) rootView.findViewById(R.id.btn_1);
        option2 = (Button) rootView.findViewById(R.id.btn_2);
        option3 = (Button) rootView.findViewById(R.id.btn_3);
        option4 = (Button) rootView.findViewById(R.id.btn_4);
        option1.setOnClickListener(this);
        option1.setOnFocusChangeListener(this);
        option2.setOnClickListener(this);
        option2.setOnFocusChangeListener(this);
        option3.setOnClickListener(this);
        option3.setOnFocusChangeListener(this);
        option4.setOnClickListener(this);
        option4.setOnFocusChangeListener(this);
    }

    private void showAnswerPanel() {
        timeContainer.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a correct answer. In "answer" mode it hands control to the callback if one was
     * given; in "setting" mode it swaps the answer panel for the time grid and focuses the
     * remembered row. In every case a positive result is then reported through applyLock.
     */
    public void onAnswerResult(){
        if(mode.equals("answer")){
            if (callback != null){
                callback.onUnlocked();;
            }
        }else if(mode.equals("setting")){
            timeContainer.setVisibility(View.VISIBLE);
            answerContainer.setVisibility(View.GONE);
            timeGrid.setSelectedPosition(selectedIndex);
            timeGrid.requestFocus();
        }
        applyLock(true);
    }

    @Override
    public void onClick(View v) {
        // Presses during the shake are dropped, so digits cannot be appended to the wrong answer
        // before it is cleared.
        if(animating){
            return;
        }
        Button button = (Button)v;
        if(button.getId() == R.id.child_tip_btn){
            showAnswerPanel();
        }else if(button.getId() == R.id.btn_ok){
            checkAnswer();
        }else{
            // Digit buttons carry their digit as label text. Example: pressing "5" then "6" builds
            // "56", and the check after the second press compares it with the product.
            String key = (String)button.getText();
            resultView.setText(resultView.getText() + key);
            checkAnswer();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focused buttons grow to 110% with the select background; unfocused ones return to 100%
        // with the default background.
        float sc = 1f;
        if(hasFocus){
            v.setBackgroundResource(R.drawable.shape_child_answer_select_btn);
            sc = 1.1f;
        }else{
            v.setBackgroundResource(R.drawable.shape_child_answer_default_btn);
        }
        v.setScaleX(sc);
        v.setScaleY(sc);
    }

    /**
     * Tied to the wrong-answer shake: it blocks input while running, then clears the entered
     * digits, restores the normal text color and reports a failed attempt.
     */
    private Animation.AnimationListener shakeListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {
            animating = true;
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            animating = false;
            resultView.setText("");
            resultView.setTextColor(context.getResources().getColor(R.color.child_answer_text_color));
            applyLock(false);
        }
    };

    /**
     * Both modes start on the answer panel; only setting mode replaces the title text.
     */
    private void showInitialState() {
        timeContainer.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
        answerContainer.setVisibility(View.VISIBLE);
        if(this.mode.equals("answer")){
        }else if(this.mode.equals("setting")){
            this.titleView.setText("输入正确答案进入儿童锁设置");
        }
    }

    /**
     * Returns a uniform int in [min, max], both ends included, after clamping min to at least 0
     * and max to at least min. Example: (3, 9) gives 3 + floor(random * 7), so 3 to 9.
     */
    private static int randomInRange(int min, int max){
        if(min < 0){
            min = 0;
        }
        if(max < min){
            max = min;
        }
        return (min + (int)(Math.random() * ((max - min) + 1)));
    }

    /**
     * Factors come from 3–9 and 4–9, so the product is always two digits (12 to 81), and no
     * product in that range repeats a digit. Those two digits plus two others from the pool fill
     * the four buttons in random order.
     */
    void generateQuestion(){
        digitPool = new HashSet();
        for (int i = 0; i < 10; i++) {
            digitPool.add(i+"");
        }
        String d1 = "", d2 = "", d3= "", d4= "";
        List list = new ArrayList();
        int n1 = randomInRange(3, 9);
        int n2 = randomInRange(4, 9);
        product = n1 * n2;
        String productStr = product + "";
        int index = 0;
        // the digits of the product are the right answers
        while(index < productStr.length()){
            String item = productStr.substring(index,index+1);
            if(index == 0){
                d1 = item;
            }else{
                d2 = item;
            }
            if(digitPool.contains(item)){
                digitPool.remove(item);
            }
            index ++;
        }
        index = 0;
        // two other digits serve as wrong options
        Iterator iterator = digitPool.iterator();
        // The loop bound reuses the product length, so exactly two wrong digits are taken, in the
        // set's iteration order rather than at random.
        while(iterator.hasNext() && index < productStr.length()){
            String num = (String) iterator.next();
            if(index == 0){
                d3 = num;
            }else{
                d4 = num;
            }
            index ++;
        }
        firstFactorView.setText("" + n1);
        secondFactorView.setText("" + n2);
        resultView.setText("");
        list.add(d1);
        list.add(d2);
        list.add(d3);
        list.add(d4);
        int count = list.size();
        // Draws without replacement: each step puts a random remaining entry on the next button
        // and removes it. Example: list [3, 6, 0, 1] and random index 2 put "0" on option1,
        // leaving [3, 6, 1] for option2.
        for (int i = 0; i < count; i++) {
            int randIndex = randomInRange(0, list.size() - 1);
            String value = (String) list.get(randIndex);
            switch (i) {
                case 0:
                    option1.setText(value);
                    break;
                case 1:
                    option2.setText(value);
                    break;
                case 2:
                    option3.setText(value);
                    break;
                case 3:
                    option4.setText(value);
                    break;
            }
            list.remove(randIndex);
        }
    }

    /**
     * Reports an attempt result for the current mode; the flag is true after a correct answer and
     * false after a shake. Other modes report nothing.
     */
    private void applyLock(boolean locked){
        if(this.mode.equals("answer")){
            TeaEvents.reportLockChildResult(locked);
        }else if(this.mode.equals("setting")){
            TeaEvents.reportLockChildEnterResult(locked);
        }
    }

    /**
     * The answer is only checked once at least two characters are entered, which every product in
     * range needs.
     */
    private void checkAnswer() {
        String value = (String) resultView.getText();
        if(value.length() < 2){
            return;
        }
        if(product == Integer.parseInt(value)) {
            onAnswerResult();
        } else{
            resultView.setTextColor(context.getResources().getColor(R.color.child_answer_fault_color));
            // Moves 10 px to the left and back at 150 ms per pass, repeated 3 times in reverse
            // mode, so four passes, about 600 ms, before onAnimationEnd clears the input.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,-10.0f, 0.0f, 0.0f);
            translateAnimation.setInterpolator(new OvershootInterpolator());
            translateAnimation.setDuration(150);
            translateAnimation.setRepeatCount(3);
            translateAnimation.setAnimationListener(shakeListener);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            answerContainer.startAnimation(translateAnimation);
        }
    }
}
