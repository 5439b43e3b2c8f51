package cta;

/**
 * Whether the user has passed the CTA (privacy) step in this process. AssistantBaseView sets it
 * once the privacy agreement is through.
 */
public final class CtaState {
    public static boolean sAfterCta;

    private CtaState() {
    }
}
