/*
 * a5_2.a_2 task that calls qi's static r for key 0, its static x for key 1, and the owner's
 * instance method g for any other key.
 */
package ad.util;

import p.haeg.adapters.a5_2;
import p.haeg.adapters.qi;

public final class OwnerTask implements a5_2.a_2{
    public final int key;
    public final qi owner;

    public OwnerTask(qi webController, int key){
        this.key = key;
        owner = webController;
    }

    @Override
    public final void run() {
        switch (key){
            case 0:
                qi.r(owner);
                break;
            case 1:
                qi.x(owner);
                break;
            default:
                owner.g();
                break;
        }
    }
}
