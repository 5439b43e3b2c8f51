package p.haeg.adapters;

/**
 * What a block rule's verdict asks for: block the ad and send it for review, only report and send
 * it, or only block it. NONE is the verdict of a check that matched no rule.
 */
public enum ActionType {
    NONE,
    BLOCK_AND_SEND,
    REPORT_AND_SEND,
    BLOCK_ONLY
}
