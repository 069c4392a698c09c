package core;

import com.ralredor.newlive.timeshift.TimeShiftView;

/**
 * Posted after a programme was chosen on the time-shift bar: focus goes to the seek bar, which now
 * spans that programme.
 */
public class ShiftSeekTask implements Runnable {
    public final TimeShiftView view;

    public ShiftSeekTask(TimeShiftView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.seekView.requestFocus();
    }
}
