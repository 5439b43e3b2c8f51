/*
 * Shows a feedback dialog where the user picks one reason from a list and may add up to 80
 * characters of text, then reports the choice to an OnDislikeListener. onCreate builds the window,
 * then finds the views, then creates one row per reason string with a parallel HintBean in mList;
 * the rows and mList share indexes, which changeState relies on. The listener gets onDislikeShow
 * during onCreate, onDislikeSelected for the chosen reason on submit, and onDislikeDismiss on any
 * close, plus onDislikeSelected(-1, "") when the dialog closes without a submit. The listener must
 * be set before the dialog is shown to receive onDislikeShow.
 */
package com.xiaomi.xout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private Context mContext;
    private LinearLayout mSelectedContentLayout;
    private Button mCancleBtn;
    private Button mSubmitBtn;
    private List<HintBean> mList = new ArrayList<>();
    private String[] mContentData;
    /**
     * Reason codes matched to the string array by position.
     */
    private int[] mCodeData;
    private OnDislikeListener mOnDislikeListener;
    private EditText mContentEt;
    private TextView mCharTv;
    /**
     * Upper limit on the free-text length, enforced in afterTextChanged and shown in the counter
     * as, for example, "12/80".
     */
    private int maxLength = 80;
    /**
     * Set only by submit; read and cleared in onDismiss, where it suppresses the -1 report.
     */
    private boolean isSubmitCancle = false;

    private static final int NOT_INTERESTED_CODE = 11;
    private static final int REPETITIVE_CODE = 12;
    private static final int INAPPROPRIATE_CODE = 14;
    private static final int MISLEADING_CODE = 17;
    private static final int ILLEGAL_CONTENT_CODE = 18;
    private static final int OTHER_CODE = 16;

    public FeedbackDialog(@NonNull Context context) {
        this(context, 0);
    }

    public FeedbackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Flips the selection of the tapped row and clears every other row, so at most one reason is
     * selected. The submit button follows the tapped row: tapping row 2 once selects it and
     * enables submit, tapping it again deselects it and disables submit.
     */
    private void changeState(int position) {
        for (int i = 0; i < mSelectedContentLayout.getChildCount(); i++) {
            View childView = mSelectedContentLayout.getChildAt(i);
            // Child index i matches mList index i because initData adds each bean and its row in
            // the same loop.
            HintBean hb = mList.get(i);
            if (childView instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) childView;
                int childCount = vp.getChildCount();
                for(int j = 0; j < childCount;j++) {
                    View child = vp.getChildAt(j);
                    if (child instanceof ImageView) {
                        ImageView cb = (ImageView) child;
                        if (i == position) {
                            hb.isSelected = !hb.isSelected;
                            mSubmitBtn.setEnabled(hb.isSelected);
                        } else {
                            hb.isSelected = false;
                        }
                        cb.setImageResource(hb.isSelected ? R.drawable.selected_icon : R.drawable.unselected_icon);
                    }
                }
            }
        }
    }

    /**
     * Builds one tappable row: a single-line text with room kept at the end, and a 24dp select
     * icon pinned to the end edge. The row's click passes its index to changeState; changeState
     * finds the icon as the row's ImageView child.
     */
    private void createView(String content, int index) {
        RelativeLayout relativeHolder = new RelativeLayout(mContext);
        relativeHolder.setId(View.generateViewId());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeHolder.setLayoutParams(relativeParams);
        relativeHolder.setPadding(0, convertDpToPx(16), 0, convertDpToPx(16));
        relativeHolder.setGravity(Gravity.CENTER_VERTICAL);
        relativeHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(index);
            }
        });

        TextView contentTv = new TextView(mContext);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMarginEnd(convertDpToPx(72));
        contentTv.setLayoutParams(tvParams);
        contentTv.setText(content);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.feedback_title_color));
        contentTv.setMaxLines(1);
        contentTv.setEllipsize(TextUtils.TruncateAt.END);
        relativeHolder.addView(contentTv);

        ImageView selectView = new ImageView(mContext);
        RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams(convertDpToPx(24), convertDpToPx(24));
        selectParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        selectView.setLayoutParams(selectParams);
        selectView.setImageResource(R.drawable.unselected_icon);
        selectView.setScaleType(ImageView.ScaleType.FIT_XY);

        relativeHolder.addView(selectView);

        mSelectedContentLayout.addView(relativeHolder);
    }

    /**
     * Needs mSelectedContentLayout from initView, so it must run after it.
     */
    private void initData() {
        Resources resources = mContext.getResources();
        mContentData = resources.getStringArray(R.array.xout_feedback_content);
        mCodeData = new int[]{NOT_INTERESTED_CODE, REPETITIVE_CODE, INAPPROPRIATE_CODE, MISLEADING_CODE,
                ILLEGAL_CONTENT_CODE, OTHER_CODE};
        for (int i = 0; i < mContentData.length; i++) {
            HintBean hint = new HintBean();
            hint.content = mContentData[i];
            // With more strings than codes, the extra rows keep code 0.
            if (i < mCodeData.length) {
                hint.code = mCodeData[i];
            }
            hint.isSelected = false;
            mList.add(hint);
            createView(hint.content, i);
        }
        if (mOnDislikeListener != null) {
            mOnDislikeListener.onDislikeShow();
        }
        // Registered in code, so the dismissal reporting runs however the dialog closes: cancel
        // button, back press or an outside touch.
        setOnDismissListener(this);
    }

    private void initView() {
        mSelectedContentLayout = (LinearLayout) findViewById(R.id.selected_content_layout);
        mCancleBtn = findViewById(R.id.dialog_cancle_btn);
        mSubmitBtn = findViewById(R.id.dialog_submit_btn);
        mContentEt = findViewById(R.id.input_et);
        mCharTv = findViewById(R.id.char_tv);
        mCancleBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // Submit stays disabled until a reason is selected.
        mSubmitBtn.setEnabled(false);
        mCharTv.setText(mContentEt.getText().length() + "/" + maxLength);
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing or pasting past the limit trims the tail: pasting 100 characters keeps
                // the first 80 and the counter shows "80/80". The setText call fires this watcher
                // again, but the length is then at most 80, so it does not loop.
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                    mContentEt.setText(s);
                    // Moves the cursor to the end, since setText would otherwise reset its
                    // position.
                    mContentEt.setSelection(s.length());
                }
                mCharTv.setText(s.length() + "/" + maxLength);
            }
        });
    }

    private void initWindows() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialogAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        adjustLayoutForOrientation();
    }

    /**
     * Landscape shows a 392dp-wide, full-height panel centred horizontally; portrait shows a
     * full-width bottom sheet. Any other orientation value keeps the current window attributes.
     */
    public void adjustLayoutForOrientation() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.width = convertDpToPx(392);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
    }

    /**
     * Truncates toward zero, so 16dp at a density of 2.75 gives 44 px.
     */
    public int convertDpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_cancle_btn) {
            this.dismiss();
        } else if (id == R.id.dialog_submit_btn) {
            if (mOnDislikeListener != null) {
                // Reports every selected row; changeState keeps this to at most one. The free text
                // is sent with the reason.
                for (int i = 0; i < mList.size(); i++) {
                    HintBean hb = mList.get(i);
                    if (hb.isSelected) {
                        mOnDislikeListener.onDislikeSelected(hb.code, mContentEt.getText().toString());
                    }
                }
            }
            // Marks the dismissal as a submit, so onDismiss skips the -1 report.
            isSubmitCancle = true;
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_layout);
        initWindows();
        initView();
        initData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDislikeListener != null) {
            mOnDislikeListener.onDislikeDismiss();
            if (!isSubmitCancle) {
                // Code -1 with empty content reports a dismissal without submitting
                mOnDislikeListener.onDislikeSelected(-1, "");
            }
        }
        // Cleared so that a later showing of the same dialog starts as not submitted.
        isSubmitCancle = false;
    }

    public void setOnDislikelistener(OnDislikeListener onDislikeListener) {
        this.mOnDislikeListener = onDislikeListener;
    }

    /**
     * One reason row: its text, selection state and the code reported on submit.
     */
    public class HintBean {
        String content;
        boolean isSelected;
        int code;
    }

    public interface OnDislikeListener {
        void onDislikeShow();
        void onDislikeDismiss();
        void onDislikeSelected(int code, String content);
    }
}
