/*
 * Packs several unrelated one-argument conversions into a single Function, chosen by the mode
 * fixed at construction. Each mode casts its argument to the type that mode expects, so passing
 * any other type throws ClassCastException. Modes 2 and 3 form an ISO-8859-1 Base64 pair.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.app.usage.UsageStats;
import android.content.ComponentName;

import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Function;

public final class SwitchFunction implements Function<Object, Object> {
    public final int mode;
    public SwitchFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object arg) {
        Object value;
        switch(mode) {
            case 0:
                value = ((StackAiPredictInfo.App) arg).package_name;
                return value;
            case 1:
                return ((UsageStats)arg).getPackageName();
            case 2:
                // ISO-8859-1 maps each decoded byte 0–255 to exactly one char, so arbitrary binary
                // survives as a String and mode 3 gives back the same bytes.
                value = new String(Base64.getDecoder().decode((String)arg), StandardCharsets.ISO_8859_1);
                return value;
            case 3:
                String input = (String)arg;
                // getBytes in ISO-8859-1 turns any char above 255 into '?', so a round trip
                // through mode 3 then mode 2 only holds for strings in that range.
                value = Base64.getEncoder().encodeToString(input.getBytes(StandardCharsets.ISO_8859_1));
                return value;
            case 4:
                String variableName = (String)arg;
                value = System.getenv(variableName);
                return value;
            case 5:
                String propertyName = (String)arg;
                value = System.getProperty(propertyName);
                return value;
            case 6:
                return ((Field)arg).getName();
            default:
                // Any mode other than 0 to 6 falls here and parses a "package/class" string;
                // ComponentName.unflattenFromString returns null when there is no slash.
                return ComponentName.unflattenFromString((String) arg);
        }
    }
}
