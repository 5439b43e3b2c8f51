/*
 * Immutable state token for the finder's branch area. Five shared constants carry distinct
 * power-of-two values, and controllers receive one of them in onStateChanged and compare it by
 * reference.
 */
package app.finder.state;

import app.dispatch2.StringBuilderUtil;

public final class BranchState {
    public static final BranchState NONE_STATE = new BranchState(2);
    public static final BranchState LOADING_STATE = new BranchState(4);
    public static final BranchState GUIDE_STATE = new BranchState(8);
    public static final BranchState NORMAL_STATE = new BranchState(16);
    public static final BranchState EMPTY_STATE = new BranchState(32);

    public final int value;

    /**
     * Controllers test states with == against the constants, so a separately built instance with
     * value 16 does not count as NORMAL_STATE.
     */
    public BranchState(int value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BranchState{stateName =");
        // Any value other than 4, 8, 16 or 32 prints as NONE_STATE, including 2 and arbitrary
        // values from the public constructor.
        String stateName = "NONE_STATE";
        switch (value) {
            case 16 ->  {
                stateName = "NORMAL_STATE";
            }
            case 32 ->  {
                stateName = "EMPTY_STATE";
            }
            case 4 ->  {
                stateName = "LOADING_STATE";
            }
            case 8 ->  {
                stateName = "GUIDE_STATE";
            }
        }
        return StringBuilderUtil.appendStringChar(builder, stateName, '}');
    }
}
