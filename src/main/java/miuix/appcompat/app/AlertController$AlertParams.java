/*
 * Collects dialog settings in plain fields and transfers them to an AlertController in one apply
 * call. The constructor seeds the defaults: cancelable, enter animation on, an empty extra-button
 * list, a layout inflater, and immersive and lite-version values read from feature utilities.
 * Callers then set fields, and apply copies them across. When items, a cursor or an adapter are
 * present, apply also builds a ListView and its adapter through createListView. The adapters and
 * click listeners it creates keep referring to this object, so mCheckedItems is still read and
 * updated after apply returns.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util4.AppUtils2;
import features.MiuixFeatures;
import common.FeatureUtils;
import lite.LiteVersionUtils;
import common.ForceDarkUtils;

class AlertController$AlertParams {
    ListAdapter mAdapter;
    boolean mButtonForceVertical;
    CharSequence mCheckBoxMessage;
    /**
     * Per-position checked flags for multi-choice item lists; the array adapter reads them to
     * pre-check rows and the checkbox click listener writes each toggle back, so the array must be
     * long enough for every item position.
     */
    boolean[] mCheckedItems;
    CharSequence mComment;
    int mCheckedItem = -1;
    Cursor mCursor;
    boolean mCancelable;
    View mCustomTitleView;
    boolean mEnableDialogImmersive;
    boolean mEnableEnterAnim;
    int mNonImmersiveDialogHeight;
    List<AlertController$ButtonInfo> mExtraButtonList;
    boolean mHapticFeedbackEnabled;
    Drawable mIcon;
    /**
     * Cursor column that holds each row's checked state in multi-choice cursor lists; a value of
     * exactly 1 counts as checked, anything else as unchecked.
     */
    String mIsCheckedColumn;
    boolean mIsChecked;
    boolean mIsMultiChoice;
    boolean mIsSingleChoice;
    CharSequence[] mItems;
    final LayoutInflater mInflater;
    /**
     * Cursor column shown as each row's label, used by both the multi-choice cursor adapter and
     * the single or simple cursor adapter.
     */
    String mLabelColumn;
    CharSequence mMessage;
    DialogInterface.OnClickListener mNegativeButtonListener;
    CharSequence mNegativeButtonText;
    DialogInterface.OnClickListener mNeutralButtonListener;
    CharSequence mNeutralButtonText;
    DialogInterface.OnCancelListener mOnCancelListener;
    DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
    DialogInterface.OnClickListener mOnClickListener;
    AlertDialog.OnDialogShowAnimListener mOnDialogShowAnimListener;
    DialogInterface.OnDismissListener mOnDismissListener;
    AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    DialogInterface.OnKeyListener mOnKeyListener;
    OnPrepareListViewListener mOnPrepareListViewListener;
    DialogInterface.OnShowListener mOnShowListener;
    AlertDialog$OnPanelSizeChangedListener mPanelSizeChangedListener;
    DialogInterface.OnClickListener mPositiveButtonListener;
    CharSequence mPositiveButtonText;
    final Context mContext;
    CharSequence mTitle;
    View mView;
    boolean mSmallIcon;
    int mLiteVersion;
    int mIconId = 0;
    int mIconAttrId = 0;
    boolean mPreferLandscape;
    int iconWidth;
    int iconHeight;
    int mViewLayoutResId;

    public interface OnPrepareListViewListener {
        void onPrepareListView(ListView listView);
    }

    public AlertController$AlertParams(Context context) {
        this.mContext = context;
        this.mCancelable = true;
        boolean tablet = MiuixFeatures.isSupportImmersive && AppUtils2.isSmallScreen(context);
        // Immersive is on only when FeatureUtils reports immersive support and the small-screen
        // check is false.
        this.mEnableDialogImmersive = FeatureUtils.isImmersiveSupported() && !tablet;
        this.mNonImmersiveDialogHeight = -2;
        this.mLiteVersion = LiteVersionUtils.getLiteVersion();
        // A negative lite version is clamped to 0, so the stored value starts at zero or above.
        if (this.mLiteVersion < 0) {
            this.mLiteVersion = 0;
        }
        this.mEnableEnterAnim = true;
        this.mExtraButtonList = new ArrayList<>();
        // The inflater is used later by createListView for the list itself and for multi-choice
        // cursor rows.
        this.mInflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
    }

    public void apply(AlertController dialog) {
        // A custom title view replaces the whole title block: when it is set, the title text,
        // icon, small-icon flag and icon size below are not applied at all.
        if (this.mCustomTitleView != null) {
            dialog.customTitleView = this.mCustomTitleView;
        } else {
            if (this.mTitle != null) {
                dialog.title = this.mTitle;
                // The text is also pushed into a title view that already exists, so apply still
                // takes effect after the dialog's views are built.
                if (dialog.titleView != null) {
                    dialog.titleView.setText(this.mTitle);
                }
            }
            // The three icon sources are checked in order, and each later one overwrites the
            // earlier ones: an attribute id beats a resource id, which beats a drawable. For
            // example, with both mIcon and mIconId set, the dialog ends with icon null and iconId
            // equal to mIconId.
            if (this.mIcon != null) {
                dialog.icon = this.mIcon;
                dialog.iconId = 0;
            }
            if (this.mIconId != 0) {
                dialog.icon = null;
                dialog.iconId = this.mIconId;
            }
            // The attribute is resolved against the dialog's theme, following references down to
            // the final resource id; if it does not resolve, value.resourceId stays 0.
            if (this.mIconAttrId != 0) {
                TypedValue value = new TypedValue();
                dialog.context.getTheme().resolveAttribute(this.mIconAttrId, value, true);
                dialog.icon = null;
                dialog.iconId = value.resourceId;
            }
            if (this.mSmallIcon) {
                dialog.smallIcon = true;
            }
            // The size is copied only when both width and height are non-zero, so one missing
            // dimension leaves the dialog's own size in place.
            if (!(this.iconWidth == 0 || this.iconHeight == 0)) {
                dialog.iconWidth = this.iconWidth;
                dialog.iconHeight = this.iconHeight;
            }
        }
        if (this.mMessage != null) {
            dialog.message = this.mMessage;
            if (dialog.messageView != null) {
                dialog.messageView.setText(this.mMessage);
            }
        }
        if (this.mComment != null) {
            dialog.comment = this.mComment;
            if (dialog.commentView != null) {
                dialog.commentView.setText(this.mComment);
            }
        }
        // Buttons are registered under the codes -1, -2 and -3 for positive, negative and neutral;
        // a button whose text is null is skipped, even if it has a listener.
        if (this.mPositiveButtonText != null) {
            dialog.setButton(-1, this.mPositiveButtonText, this.mPositiveButtonListener);
        }
        if (this.mNegativeButtonText != null) {
            dialog.setButton(-2, this.mNegativeButtonText, this.mNegativeButtonListener);
        }
        if (this.mNeutralButtonText != null) {
            dialog.setButton(-3, this.mNeutralButtonText, this.mNeutralButtonListener);
        }
        // The extra buttons are copied into a new list, so adding to mExtraButtonList after apply
        // does not change the dialog's list.
        if (this.mExtraButtonList != null) {
            dialog.extraButtonList = new ArrayList<>(this.mExtraButtonList);
        }
        // A list is built when any one of items, cursor or adapter is set; with none of them, the
        // dialog keeps whatever list settings it already had.
        if (!(this.mItems == null && this.mCursor == null && this.mAdapter == null)) {
            createListView(dialog);
        }
        // A custom view object takes precedence over a layout resource; each branch clears the
        // dialog's other field, so only one source remains.
        if (this.mView != null) {
            dialog.customView = this.mView;
            dialog.customViewLayoutRes = 0;
        } else if (this.mViewLayoutResId != 0) {
            dialog.customView = null;
            dialog.customViewLayoutRes = this.mViewLayoutResId;
        }
        // The checked state is transferred only together with a message; setting mIsChecked alone
        // has no effect.
        if (this.mCheckBoxMessage != null) {
            dialog.checkBoxChecked = this.mIsChecked;
            dialog.checkBoxMessage = this.mCheckBoxMessage;
        }
        // These flags and the panel-size listener are copied unconditionally, so they overwrite
        // any values already on the dialog, including with false or null.
        dialog.hapticFeedbackEnabled = this.mHapticFeedbackEnabled;
        dialog.immersive = this.mEnableDialogImmersive;
        dialog.nonImmersiveDialogHeight = this.mNonImmersiveDialogHeight;
        dialog.preferLandscape = this.mPreferLandscape;
        dialog.buttonForceVertical = this.mButtonForceVertical;
        dialog.panelSizeChangedListener = this.mPanelSizeChangedListener;
        dialog.enableEnterAnim = this.mEnableEnterAnim;
    }

    private void createListView(AlertController dialog) {
        // The list is inflated without a parent from the dialog's list layout; it is stored on the
        // dialog only at the end, after the adapter, listeners and choice mode are decided.
        final ListView listView = (ListView) this.mInflater.inflate(dialog.listLayoutRes, null);
        ListAdapter checkedItemAdapter;
        // Multi-choice lists ignore mAdapter and build their own adapter, from mItems or, when a
        // cursor is set, from the cursor.
        if (this.mIsMultiChoice) {
            if (this.mCursor == null) {
                checkedItemAdapter = new ArrayAdapter<CharSequence>(this.mContext, dialog.multiChoiceLayoutRes, 16908308, this.mItems) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // Rows flagged in mCheckedItems are marked checked on the ListView each
                        // time they are shown; a false flag does not uncheck a row, so rows the
                        // user toggled keep their ListView state.
                        if (AlertController$AlertParams.this.mCheckedItems != null && AlertController$AlertParams.this.mCheckedItems[position]) {
                            listView.setItemChecked(position, true);
                        }
                        // Force dark is turned off on every view returned here, whether it was
                        // recycled or newly created.
                        view.setForceDarkAllowed(false);
                        return view;
                    }
                };
            } else {
                // The third argument, false, turns off automatic requery of the cursor.
                checkedItemAdapter = new CursorAdapter(this.mContext, this.mCursor, false) {
                    private final int mIsCheckedIndex;
                    private final int mLabelIndex;

                    {
                        // Column indices are looked up once, when the adapter is created;
                        // getColumnIndexOrThrow throws if either column name is missing from the
                        // cursor.
                        Cursor cursor = getCursor();
                        this.mLabelIndex = cursor.getColumnIndexOrThrow(AlertController$AlertParams.this.mLabelColumn);
                        this.mIsCheckedIndex = cursor.getColumnIndexOrThrow(AlertController$AlertParams.this.mIsCheckedColumn);
                    }

                    @Override
                    public void bindView(View view, Context context, Cursor cursor) {
                        ((CheckedTextView) view.findViewById(16908308)).setText(cursor.getString(this.mLabelIndex));
                        // Check state is set from the cursor at bind time, by row position, so the
                        // ListView's checked rows follow the column values whenever a row is
                        // bound.
                        listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.mIsCheckedIndex) == 1);
                    }

                    @Override
                    public View newView(Context context, Cursor cursor, ViewGroup parent) {
                        View view = AlertController$AlertParams.this.mInflater.inflate(dialog.multiChoiceLayoutRes, parent, false);
                        view.setForceDarkAllowed(false);
                        return view;
                    }
                };
            }
        } else {
            // Non-multi lists choose one row layout: the single-choice layout when mIsSingleChoice
            // is set, otherwise the simple one.
            int layout = this.mIsSingleChoice ? dialog.singleChoiceLayoutRes : dialog.simpleLayoutRes;
            if (this.mCursor != null) {
                checkedItemAdapter = new SimpleCursorAdapter(this.mContext, layout, this.mCursor, new String[]{this.mLabelColumn}, new int[]{16908308}) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // Force dark is disabled only on newly created rows, because recycled rows
                        // already had it turned off when they were first made.
                        if (convertView == null) {
                            ForceDarkUtils.disableForceDark(view);
                        }
                        return view;
                    }
                };
            } else {
                // A caller-supplied adapter takes precedence over mItems here; with neither a
                // cursor nor an adapter, mItems is wrapped in the item adapter.
                checkedItemAdapter = this.mAdapter != null ? this.mAdapter : new AlertController$CheckedItemAdapter(this.mContext, layout, 16908308, this.mItems);
            }
        }
        // The prepare callback runs before the click listeners and choice mode are set, so any
        // choice mode it sets is replaced when single or multi choice is on.
        if (this.mOnPrepareListViewListener != null) {
            this.mOnPrepareListViewListener.onPrepareListView(listView);
        }
        dialog.listAdapter = checkedItemAdapter;
        dialog.checkedItem = this.mCheckedItem;
        // Only one item-click listener is installed: mOnClickListener wins, and the checkbox
        // listener is used only when it is null.
        if (this.mOnClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int which, long i) {
                    AlertController$AlertParams.this.mOnClickListener.onClick(dialog.alertDialog, which);
                    // Any list that is not single-choice dismisses the dialog after reporting the
                    // click, while a single-choice list stays open so the selection can still
                    // change.
                    if (!AlertController$AlertParams.this.mIsSingleChoice) {
                        dialog.alertDialog.dismiss();
                    }
                }
            });
        } else if (this.mOnCheckboxClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int which, long i) {
                    // The ListView has already toggled the row before this runs, so its current
                    // checked state is copied into mCheckedItems and passed on to the listener.
                    if (AlertController$AlertParams.this.mCheckedItems != null) {
                        AlertController$AlertParams.this.mCheckedItems[which] = listView.isItemChecked(which);
                    }
                    AlertController$AlertParams.this.mOnCheckboxClickListener.onClick(dialog.alertDialog, which, listView.isItemChecked(which));
                }
            });
        }
        if (this.mOnItemSelectedListener != null) {
            listView.setOnItemSelectedListener(this.mOnItemSelectedListener);
        }
        // Choice mode is left untouched when neither single nor multi choice is set.
        if (this.mIsSingleChoice) {
            listView.setChoiceMode(1);
        } else if (this.mIsMultiChoice) {
            listView.setChoiceMode(2);
        }
        dialog.listView = listView;
    }
}
