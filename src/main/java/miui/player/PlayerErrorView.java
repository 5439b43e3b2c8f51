/*
 * A RelativeLayout for the playback error state that inflates its layout into itself and wires its
 * retry button to a RetryClickListener built with this view; callers supply an
 * ErrorViewCallbackListener through the setter.
 */
package miui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.globalminusscreen.R;

public class PlayerErrorView extends RelativeLayout {
    public ErrorViewCallbackListener callbackListener;

    public interface ErrorViewCallbackListener {
        void onRetry();
    }

    public PlayerErrorView(Context context) {
        super(context);
        initView();
    }

    public PlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * layout_error must contain btn_retry as a TextView: if findViewById returns null or a view of
     * another type, this throws during construction.
     */
    public final void initView() {
        ((TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_error, this).findViewById(R.id.btn_retry)).setOnClickListener(new RetryClickListener(this));
    }

    public void setErrorViewCallbackRetryListener(ErrorViewCallbackListener listener) {
        this.callbackListener = listener;
    }
}
