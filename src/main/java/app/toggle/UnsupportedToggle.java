/*
 * A fallback controller for toggle types with no support: it always reports off and rejects every
 * change.
 */
package app.toggle;

import app.tethering.ToggleResult;

import app.tethering.ErrorResult;
import app.tethering.ToggleController;

public final class UnsupportedToggle implements ToggleController {

    @Override
    public boolean getCurrentState() {
        return false;
    }

    @Override
    public ToggleResult setState(boolean isPending) {
        // The argument is ignored; every call returns an ErrorResult.
        return new ErrorResult("不支持的设置类型");
    }
}
