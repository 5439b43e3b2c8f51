/*
 * Holds ten static constants, each an h1_2 wrapping one generated wrapFuncValue function object
 * from the workflow library's language prelude. All ten are built once, when the class is first
 * initialized, and are shared by every caller after that.
 */
package workflow.lang;

import io.branch.workfloworchestration.core.h1_2;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$1;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$10;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$2;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$3;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$4;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$5;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$6;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$7;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$8;
import io.branch.workfloworchestration.prelude.lang.LangKt$special$$inlined$wrapFuncValue$9;

/**
 * Declared abstract and holding only static fields, so it acts as a constant holder and is never
 * instantiated directly.
 */
public abstract class LangFuncs {
    /**
     * Field N wraps generated class N, so when adding or reordering entries keep the numeric
     * suffixes matched. Each function object is built with a null constructor argument.
     */
    public static final h1_2 wrappedFunc1 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$1(null));
    public static final h1_2 wrappedFunc2 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$2(null));
    public static final h1_2 wrappedFunc3 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$3(null));
    public static final h1_2 wrappedFunc4 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$4(null));
    public static final h1_2 wrappedFunc5 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$5(null));
    public static final h1_2 wrappedFunc6 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$6(null));
    public static final h1_2 wrappedFunc7 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$7(null));
    public static final h1_2 wrappedFunc8 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$8(null));
    public static final h1_2 wrappedFunc9 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$9(null));
    public static final h1_2 wrappedFunc10 = new h1_2(new LangKt$special$$inlined$wrapFuncValue$10(null));
}
