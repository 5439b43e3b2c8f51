/*
 * One Function whose behaviour is fixed by the constructor's type code. Codes 0–2 read a package
 * or field name. Codes 3 and 4 Base64-decode or Base64-encode text through ISO-8859-1. Codes 5 and
 * 6 look up an environment variable or a system property. Any other code parses a flattened
 * ComponentName.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.app.usage.UsageStats;
import android.content.ComponentName;

import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Function;

public final class SwitchingFunction implements Function {
    public final int type;

    public SwitchingFunction(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object o) {
        return switch (type) {
            case 0 -> ((StackAiPredictInfo.App) o).package_name;
            case 1 -> ((UsageStats) o).getPackageName();
            case 2 -> ((Field) o).getName();
            // ISO-8859-1 maps each byte to exactly one char, so decoding here and encoding in case
            // 4 round-trip any byte sequence.
            case 3 -> new String(Base64.getDecoder().decode((String) o), StandardCharsets.ISO_8859_1);
            case 4 -> Base64.getEncoder().encodeToString(((String) o).getBytes(StandardCharsets.ISO_8859_1));
            case 5 -> System.getenv((String) o);
            case 6 -> System.getProperty((String) o);
            // Covers every code outside 0–6, including negative ones.
            default -> ComponentName.unflattenFromString((String) o);
        };
    }

}
