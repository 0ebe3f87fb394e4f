/*
 * Counts down on a TextView, writing the whole seconds left on each tick, and calls a TickCallback
 * at the countdown's halfway second. The view is held weakly, so once it has been collected, the
 * next tick or finish cancels the timer.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CountDownTextTimer extends CountDownTimer {
    public long totalMillis;
    public WeakReference<TextView> textRef;
    public TickCallback listener = null;

    public interface TickCallback {

        void onInterval();
    }

    public CountDownTextTimer(TextView textView, long millisInFuture, long countDownInterval, TickCallback callback) {
        super(millisInFuture, countDownInterval);
        textRef = new WeakReference<>(textView);
        totalMillis = millisInFuture;
        listener = callback;
    }

    public void stop() {
        this.cancel();
    }

    @Override
    public void onFinish() {
        if (textRef.get() == null) {
            cancel();
        } else {
            textRef.get().setText("");
            listener = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textRef.get() == null) {
            cancel();
        } else {
            textRef.get().setText(millisUntilFinished / 1000 + "s");
            if (listener != null) {
                // 剩余时间到总时长一半时回调
                if ((millisUntilFinished + 999) / 1000 == (totalMillis / 1000 + 1) / 2) {
                    listener.onInterval();
                }
            }
        }
    }
}
