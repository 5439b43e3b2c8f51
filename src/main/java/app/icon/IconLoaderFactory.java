package app.icon;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.InputStream;

import s3.p_2;
import s3.q_2;
import s3.v_2;

/**
 * Builds one loader per type. These type numbers differ from IconModelLoader's modelType: 5 maps
 * to 2, 8 maps to 3, and the default maps to 4.
 */
public final class IconLoaderFactory implements q_2 {
    public Context context;
    public final int type;

    public IconLoaderFactory(int type) {
        this.type = type;
    }

    public IconLoaderFactory(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void a() {
    }

    @Override
    public final p_2 b(v_2 multiFactory) {
        p_2 loader;
        switch (this.type) {
            case 0: {
                // The one-argument constructor leaves context unset, so it is assigned right
                // after. Types 0 and 1 get the factory's context as is, not the application
                // context.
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
                loader = new IconModelLoader(this.context, 3);
                break;
            }
            case 7: {
                loader = new s3.b_2(this.context, multiFactory.c(Integer.class, InputStream.class));
                break;
            }
            case 2: {
                // Types 2, 3 and 4 wrap this factory itself. Types 6 and 7 instead wrap a loader
                // from multiFactory for Integer models.
                loader = new s3.b_2(this.context, this);
                break;
            }
            case 5: {
                Context context = this.context;
                loader = new IconModelLoader(context, 2);
                break;
            }
            case 3: {
                loader = new s3.b_2(this.context, this);
                break;
            }
            case 4: {
                loader = new s3.b_2(this.context, this);
                break;
            }
            case 6: {
                loader = new s3.b_2(this.context, multiFactory.c(Integer.class,
                        AssetFileDescriptor.class));
                break;
            }
            default: {
                loader = new IconModelLoader(this.context, 4);
            }
        }

        return loader;
    }
}
