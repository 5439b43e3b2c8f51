/*
 * Glide ModelLoaderFactory whose type picks the loader that build returns. Types 0 and 1 give
 * IconModelLoaders for app-icon and shortcut keys. Types 5, 8 and any unlisted value give
 * IconModelLoaders for media Uris. Types 2, 3, 4, 6 and 7 delegate to Glide's DirectResourceLoader
 * and ResourceUriLoader factories. Each build call makes a new loader.
 */
package app.icon;

import android.content.Context;

import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceUriLoader;

public final class IconLoaderFactory implements ModelLoaderFactory {
    public Context context;
    public final int type;

    /**
     * Leaves context null, so the public field must be set before build: types 8 and unlisted
     * values call getApplicationContext on it inside IconModelLoader.
     */
    public IconLoaderFactory(int type) {
        this.type = type;
    }

    public IconLoaderFactory(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void teardown() {
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        ModelLoader loader;
        switch (this.type) {
            case 0: {
                // Types 0 and 1 assign the context field afterwards, so these loaders keep the
                // context exactly as given rather than the application context.
                IconModelLoader iconLoader = new IconModelLoader(0);
                iconLoader.context = this.context;
                loader = iconLoader;
                break;
            }
            case 1: {
                IconModelLoader shortcutLoader = new IconModelLoader(1);
                shortcutLoader.context = this.context;
                loader = shortcutLoader;
                break;
            }
            case 8: {
                // Factory types and model types differ: 8 becomes model type 3 (image thumbnails),
                // 5 becomes 2 (MediaStoreFileLoader) and the default becomes 4 (video thumbnails).
                loader = new IconModelLoader(this.context, 3);
                break;
            }
            case 7: {
                loader = ResourceUriLoader.newStreamFactory(this.context).build(multiFactory);
                break;
            }
            case 2: {
                // Types 2, 3 and 4 load resource ids directly. Types 6 and 7 instead wrap a loader
                // from multiFactory for Integer models.
                loader = DirectResourceLoader.inputStreamFactory(this.context).build(multiFactory);
                break;
            }
            case 5: {
                Context context = this.context;
                loader = new IconModelLoader(context, 2);
                break;
            }
            case 3: {
                loader = DirectResourceLoader.assetFileDescriptorFactory(this.context).build(multiFactory);
                break;
            }
            case 4: {
                loader = DirectResourceLoader.drawableFactory(this.context).build(multiFactory);
                break;
            }
            case 6: {
                loader = ResourceUriLoader.newAssetFileDescriptorFactory(this.context).build(multiFactory);
                break;
            }
            default: {
                loader = new IconModelLoader(this.context, 4);
            }
        }

        return loader;
    }
}
