/*
 * Mutable holder of window and screen facts: landscape flags, the usable window width, the
 * screen's minor size and a debug flag. Every field is public and set directly, with no checks or
 * defaults beyond Java's false and zero.
 */
package miuix.appcompat.app;

public final class PanelWidthSpec {

    public boolean mUseLandscapeLayout;

    public boolean mIsLandscapeWindow;

    public boolean mIsCarWithScreen;

    public boolean mMarkLandscapeWindow;

    public int mUsableWindowWidthDp;

    public int mScreenMinorSize;

    public boolean mIsDebugMode;

    /**
     * Lists all seven fields in declaration order, for logging.
     */
    @Override
    public final String toString() {
        return new StringBuilder("PanelWidthSpec{mUseLandscapeLayout=").append(mUseLandscapeLayout)
                .append(", mIsLandscapeWindow=").append(mIsLandscapeWindow)
                .append(", mIsCarWithScreen=").append(mIsCarWithScreen)
                .append(", mMarkLandscapeWindow=").append(mMarkLandscapeWindow)
                .append(", mUsableWindowWidthDp=").append(mUsableWindowWidthDp)
                .append(", mScreenMinorSize=").append(mScreenMinorSize)
                .append(", mIsDebugMode=").append(mIsDebugMode).append('}').toString();
    }
}
