/*
 * Builds two int tables, indexed by the ordinal of an ExpressionProto.Type or
 * SubStatementProto.Type constant, that give each named constant a fixed case number starting at
 * 1. Each table is sized to the enum's current constant count and filled one entry at a time. Only
 * then is it stored in its public field. Constants not listed, or whose entry could not be set,
 * keep the default 0.
 */
package io.branch.workfloworchestration.proto;

// Ordinal lookup tables used by switches over the proto enum types
public abstract class ProtoSwitchMaps {
    /**
     * Holds 1 to 33 for the 33 expression kinds named below. A slot still at 0 means the constant
     * at that ordinal has no case number.
     */
    public static final int[] $SwitchMap$io$branch$workfloworchestration$proto$ExpressionProto$Type;
    /**
     * Holds 1 for ASSIGNMENT_STATEMENT and 2 for EXPRESSION_STATEMENT, and 0 for any other
     * ordinal.
     */
    public static final int[] $SwitchMap$io$branch$workfloworchestration$proto$SubStatementProto$Type;

    static {
        // Sizing by values().length keeps every ordinal in range. If the enum had 35 constants,
        // the array would have 35 slots, 33 of them set below and 2 left at 0.
        int[] expressionTypes = new int[ExpressionProto.Type.values().length];
        try {
            // The table value depends only on the constant, not its ordinal: if NULL had ordinal
            // 4, slot 4 would hold 1. Each assignment sits in its own try, so a constant missing
            // from the enum at run time raises NoSuchFieldError for that line only. Its number
            // then goes unused while the rest of the table is still filled.
            expressionTypes[ExpressionProto.Type.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.LIST.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.LONG.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.STRING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.DOUBLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.BOOLEAN.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.IDENTIFIER.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.ARRAY_ACCESS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.MEMBER_ACCESS.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.EQ.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.PLUS.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.MINUS.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.POWER.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.MULTI.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.MODULAR.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.DIVISION.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.GT.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.GTE.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.LT.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.LTE.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.ELVIS.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.TERNARY.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.POSITIVE_UNARY.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.NEGATIVE_UNARY.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.NOT_EQ.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.AND.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.OR.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.NOT.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.CALL.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.LAMBDA.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.STATEMENT.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {}
        try {
            expressionTypes[ExpressionProto.Type.TRY.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {}
        // The field is assigned only after all 33 entries have been attempted, so it never refers
        // to a half-filled array from this block.
        $SwitchMap$io$branch$workfloworchestration$proto$ExpressionProto$Type = expressionTypes;
        // The same pattern repeats for the statement enum, with its own numbering restarting at 1.
        int[] subStatementTypes = new int[SubStatementProto.Type.values().length];
        try {
            subStatementTypes[SubStatementProto.Type.ASSIGNMENT_STATEMENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            subStatementTypes[SubStatementProto.Type.EXPRESSION_STATEMENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$io$branch$workfloworchestration$proto$SubStatementProto$Type = subStatementTypes;
    }
}
