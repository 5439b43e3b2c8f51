/*
 * Builds one lookup table per LoopAction enum (ResultOrder, LoopMode and Collect) that maps each
 * constant's ordinal to a small case number for switch statements. Each table is sized to its
 * enum's current value count and filled once at class load, and any ordinal not assigned here
 * stays 0.
 */
package io.branch.workfloworchestration.builtins;

public abstract class LoopActionSwitchMaps {
    public static final int[] $SwitchMap$io$branch$workfloworchestration$builtins$LoopAction$ResultOrder;
    public static final int[] $SwitchMap$io$branch$workfloworchestration$builtins$LoopAction$LoopMode;
    public static final int[] $SwitchMap$io$branch$workfloworchestration$builtins$LoopAction$Collect;

    static {
        int[] resultOrders = new int[LoopAction.ResultOrder.values().length];
        // Each assignment has its own NoSuchFieldError catch, so a constant missing from the enum
        // leaves its slot 0 while the other entries are still filled.
        try {
            resultOrders[LoopAction.ResultOrder.INPUT_ORDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resultOrders[LoopAction.ResultOrder.RESULT_ORDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$branch$workfloworchestration$builtins$LoopAction$ResultOrder = resultOrders;
        int[] loopModes = new int[LoopAction.LoopMode.values().length];
        try {
            // MAP maps to case 1, FOR_EACH to 2 and FILTER to 3, whatever their ordinals are; for
            // example, if FILTER has ordinal 0, slot 0 holds 3.
            loopModes[LoopAction.LoopMode.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loopModes[LoopAction.LoopMode.FOR_EACH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loopModes[LoopAction.LoopMode.FILTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$branch$workfloworchestration$builtins$LoopAction$LoopMode = loopModes;
        int[] collects = new int[LoopAction.Collect.values().length];
        try {
            collects[LoopAction.Collect.AWAIT_ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            collects[LoopAction.Collect.EMIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$branch$workfloworchestration$builtins$LoopAction$Collect = collects;
    }
}
