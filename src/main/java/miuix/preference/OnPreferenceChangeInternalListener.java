/*
 * Lets a choice category veto a row's check change and learn when that state changes.
 */
package miuix.preference;

interface OnPreferenceChangeInternalListener {
    void onCheckedChanged(BaseCheckBoxPreference preference);

    boolean onPreferenceChange(BaseCheckBoxPreference preference, Boolean newValue);
}
