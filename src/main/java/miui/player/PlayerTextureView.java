/*
 * A TextureView that acts as its own SurfaceTextureListener. It forwards every callback to an
 * optional outside listener and hands each new SurfaceTexture to its owning PlayView, but only
 * while it is still that owner's current texture view. It can also keep its SurfaceTexture across
 * one detach: keepSurfaceOnDetach makes onDetachedFromWindow save the texture,
 * onSurfaceTextureDestroyed then asks the framework not to release it, and
 * onViewDetachedFromWindow sets it back on the view.
 */
package miui.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

public class PlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener, View.OnAttachStateChangeListener {
    /**
     * One-shot: cleared as soon as a detach uses it.
     */
    public boolean keepSurfaceOnDetach = false;
    public PlayerEventListener owner;
    public SurfaceTexture savedSurfaceTexture;
    public SurfaceTextureListener userSurfaceTextureListener;

    public PlayerTextureView(Context context, PlayerEventListener owner) {
        super(context);
        this.owner = owner;
        addOnAttachStateChangeListener(this);
        setSurfaceTextureListener(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (this.keepSurfaceOnDetach) {
            this.keepSurfaceOnDetach = false;
            this.savedSurfaceTexture = getSurfaceTexture();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Putting the saved texture back on the view lets it be reused after the next attach; the
        // saved reference is then cleared so it is restored only once.
        if (this.savedSurfaceTexture != null) {
            if (getSurfaceTexture() != this.savedSurfaceTexture) {
                setSurfaceTexture(this.savedSurfaceTexture);
            }
            this.savedSurfaceTexture = null;
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.userSurfaceTextureListener != null) {
            this.userSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
        // The owner must be a PlayView for these casts. The check skips views the owner no longer
        // uses, so a stale view cannot replace the playing surface. Any previous Surface is
        // released before the new texture is passed on.
        if (this.owner.getTextureView() == this) {
            if (((PlayView) this.owner).surface != null) {
                ((PlayView) this.owner).surface.release();
                ((PlayView) this.owner).surface = null;
            }
            ((PlayView) this.owner).updateVideoSurface(surface);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.userSurfaceTextureListener != null) {
            this.userSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.userSurfaceTextureListener != null) {
            this.userSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        // Keep the texture alive while paused or while a saved texture is waiting to be restored.
        boolean ret = !((PlayView)this.owner).paused && this.savedSurfaceTexture == null;
        if (PlayerConfig.ImageLoader.debug) {
            Log.d("PlayerTextureView", "onSurfaceTextureDestroyed: ret=" + ret);
        }
        // Returning false tells TextureView not to release the SurfaceTexture. Example: with
        // paused true, ret is false and the texture survives; with paused false and nothing saved,
        // ret is true and it is released.
        return ret;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (this.userSurfaceTextureListener != null) {
            this.userSurfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }

    // Only this view registers with the framework; other listeners get the callbacks forwarded.
    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // The constructor passes this, so the framework listener is always this view; any other
        // listener, including null, replaces the single forwarded listener.
        if (listener == this) {
            super.setSurfaceTextureListener(listener);
        } else {
            this.userSurfaceTextureListener = listener;
        }
    }
}
