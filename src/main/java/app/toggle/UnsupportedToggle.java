package app.toggle;

import com.bumptech.glide.e_2;

import app.tethering.ErrorResult;
import app.tethering.ToggleController;

/**
 * Fallback controller: state always reads false. isPending is ignored, and every call returns a
 * new ErrorResult with a fixed message.
 */
public final class UnsupportedToggle implements ToggleController {

    @Override
    public boolean getCurrentState() {
        return false;
    }

    @Override
    public e_2 setState(boolean isPending) {
        return new ErrorResult("不支持的设置类型");
    }
}
