/*
 * Lets callers reach a component's EditText without knowing the component's type.
 */
package app.ui.input;

import android.widget.EditText;

public interface EditTextProvider {

    EditText getEditText();

}
