/*
 * A RelativeLayout shown when playback ends, which inflates its layout into itself and forwards
 * taps on its retry button to an EndViewCallbackListener set by the caller.
 */
package miui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mi.globalminusscreen.R;

public class PlayerEndView extends RelativeLayout {
    public EndViewCallbackListener callbackListener;

    public interface EndViewCallbackListener {
        void onRetry2();
    }

    public PlayerEndView(Context context) {
        super(context);
        initView();
    }

    public PlayerEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflating with this as root attaches the layout and returns this view, so the background
        // colour below is set on the end view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        rootView.setBackgroundColor(getContext().getResources().getColor(R.color.color_cover_bg));
        View endView = rootView.findViewById(R.id.btn_retry);
        // The retry button is optional in the layout; without it no click handler is set.
        if (endView != null) {
            endView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Taps before a listener is set, or after it is set to null, are ignored.
                    if (callbackListener != null) {
                        callbackListener.onRetry2();
                    }
                }
            });
        }
    }

    public void setEndViewCallbackListener(EndViewCallbackListener listener) {
        this.callbackListener = listener;
    }

    public int getLayoutId() {
        return R.layout.layout_end;
    }
}
