// Stand-in for the maker's miuix action bar container: the frame that holds the bar and paints its background.
package miuix.appcompat.internal.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    private boolean blurEnabled;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public void setPrimaryBackground(Drawable background) {
        setBackground(background);
    }

    /** Background blur is the maker's system feature (see miuix.core.util.BlurSupport): only the wish is kept. */
    public void setEnableBlur(boolean enable) {
        blurEnabled = enable;
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    /** Moves the frame down by offset pixels while the search mode's animation runs. */
    public void setCoordinatedOffsetYInSearchModeAnimation(int offset) {
        setTranslationY(offset);
    }
}
