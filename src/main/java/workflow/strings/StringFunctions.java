/*
 * Holds thirteen shared static instances. Each is an h1_2 wrapped around a new instance of the
 * wrapFuncValue class with the same number, constructed with null. All are created once, in
 * declaration order, when the class is first initialized, and every reader gets the same
 * instances. The class is abstract and holds nothing but these fields.
 */
package workflow.strings;

import io.branch.workfloworchestration.core.h1_2;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$1;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$10;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$11;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$12;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$13;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$2;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$3;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$4;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$5;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$6;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$7;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$8;
import io.branch.workfloworchestration.prelude.strings.StringsKt$special$$inlined$wrapFuncValue$9;

public abstract class StringFunctions {
    /**
     * Field numbers match class numbers one to one, so specialFunc10 holds wrapFuncValue$10. The
     * imports list the classes in text order, with 1 and then 10 to 13 before 2, so read the
     * pairing from these lines, not from the imports.
     */
    public static final h1_2 specialFunc1 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$1(null));
    public static final h1_2 specialFunc2 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$2(null));
    public static final h1_2 specialFunc3 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$3(null));
    public static final h1_2 specialFunc4 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$4(null));
    public static final h1_2 specialFunc5 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$5(null));
    public static final h1_2 specialFunc6 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$6(null));
    public static final h1_2 specialFunc7 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$7(null));
    public static final h1_2 specialFunc8 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$8(null));
    public static final h1_2 specialFunc9 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$9(null));
    public static final h1_2 specialFunc10 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$10(null));
    public static final h1_2 specialFunc11 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$11(null));
    public static final h1_2 specialFunc12 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$12(null));
    public static final h1_2 specialFunc13 = new h1_2(new StringsKt$special$$inlined$wrapFuncValue$13(null));
}
