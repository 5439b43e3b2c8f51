/*
 * Filters typed input for a NumberPicker's text field. With no displayed values, it allows only
 * accepted characters and rejects any edit whose number exceeds maxValue or has more digits than
 * maxValue. With displayed values, it autocompletes to the first value whose lowercase form starts
 * with the typed text, and a posted task selects the completed tail.
 */
package miuix.pickerwidget.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

public final class NumberPickerKeyListener extends NumberKeyListener {
    public final NumberPicker picker;

    public NumberPickerKeyListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final char[] getAcceptedChars() {
        return NumberPicker.DIGIT_CHARACTERS;
    }

    @Override
    public final int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        final NumberPicker np = picker;
        if (np.displayedValues == null) {
            CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
            // A null from the base filter means it kept the source as is, so the source slice is
            // used instead.
            if (filtered == null) {
                filtered = source.subSequence(start, end);
            }
            // Builds the text as it would read after the edit, so it can be checked as a whole.
            String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());
            // An empty result passes through, e.g. after deleting every digit.
            if ("".equals(result)) {
                return result;
            }
            int val = np.parseValue(result);
            // Example with maxValue 59: typing 7 after 5 gives 57, which is kept; typing 6 after 6
            // gives 66, which is rejected. A third digit is rejected by length whatever its value.
            return (val > np.maxValue) || result.length() > String.valueOf(np.maxValue).length()
                    ? "" : filtered;
        } else {
            String filtered = String.valueOf(source.subSequence(start, end));
            if (TextUtils.isEmpty(filtered)) {
                return "";
            }
            String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());
            String str = String.valueOf(result).toLowerCase();
            for (String val : np.displayedValues) {
                String valLowerCase = val.toLowerCase();
                // Compares without case, and the first match in array order wins.
                if (valLowerCase.startsWith(str)) {
                    final int resultLength = result.length();
                    final int valLength = val.length();
                    PickerTask pickerTask = np.setSelectionTask;
                    // One selection task is reused. Any pending run is removed before reposting,
                    // so only the latest selection applies.
                    if (null == pickerTask) {
                        np.setSelectionTask = new PickerTask(np, 1);
                    } else {
                        np.removeCallbacks(np.setSelectionTask);
                    }
                    pickerTask = np.setSelectionTask;
                    // The selection runs from the end of the typed text to the end of the value,
                    // e.g. typed "ja" against "January" selects "nuary".
                    pickerTask.start = resultLength;
                    pickerTask.end = valLength;
                    // This is posted rather than applied now, because the text this filter returns
                    // has not been inserted yet.
                    np.post(np.setSelectionTask);
                    // Replaces the text from dstart on with the rest of the value, which completes
                    // the typed prefix.
                    return val.subSequence(dstart, val.length());
                }
            }
            // No value matches, so the keystroke is dropped.
            return "";
        }

    }
}
