/*
 * Sets the parent factory's layout to three items per row and caps the items at nine, a cap that
 * subclasses cannot override.
 */
package videos.widget;

import android.content.Intent;

import com.mi.globalminusscreen.PAApplication;

public abstract class AbstractVideosFactory extends VideoRemoteViewsFactory {
    @Override
    public int getItemsPerRow() {
        return 3;
    }

    @Override
    public final int getMaxItems() {
        return 9;
    }

    public AbstractVideosFactory(PAApplication application, Intent intent) {
        super(application, intent);
    }
}
