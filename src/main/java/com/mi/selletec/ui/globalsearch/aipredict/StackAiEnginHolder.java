/*
 * Created once when the class initializes and shared by every reader of this field.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

//持有 StackAiEnginService 的全局实例。
public abstract class StackAiEnginHolder {

    public static final StackAiEnginService service = new StackAiEnginService();
}
