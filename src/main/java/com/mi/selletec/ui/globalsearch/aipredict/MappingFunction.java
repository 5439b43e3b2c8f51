/*
 * Maps one input object to a value, with the mapping chosen by an integer kind fixed at
 * construction; each case casts its input, so a wrong input type throws ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.app.usage.UsageStats;
import android.content.ComponentName;

import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Function;

/** One function class for several mappings, selected by {@link #kind}. */
public final class MappingFunction implements Function {
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((StackAiPredictInfo.App) obj).package_name;
            case 1:
                return ComponentName.unflattenFromString((String) obj);
            case 2:
                String str = (String) obj;
                // Decoding with ISO-8859-1 turns each decoded byte into one char of the same
                // value, so any byte sequence survives.
                return new String(Base64.getDecoder().decode(str), StandardCharsets.ISO_8859_1);
            case 3:
                String str2 = (String) obj;
                // This reverses case 2; chars above U+00FF cannot be encoded and become '?'.
                return Base64.getEncoder().encodeToString(str2.getBytes(StandardCharsets.ISO_8859_1));
            case 4:
                return System.getenv((String) obj);
            case 5:
                return System.getProperty((String) obj);
            case 6:
                return ((Field) obj).getName();
            // Any kind outside 0 to 6, negatives included, lands here.
            default:
                return ((UsageStats) obj).getPackageName();
        }
    }

    public MappingFunction(int i10) {
        this.kind = i10;
    }
}
