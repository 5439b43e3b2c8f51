/*
 * lt_2 callback that calls ru_2's static m with the value cast to Set for type 0, or its static n
 * with a ks_2 cast otherwise.
 */
package ad.util;

import java.util.Set;

import p.haeg.adapters.ks_2;
import p.haeg.adapters.lt_2;
import p.haeg.adapters.ru_2;

public final class SetDispatcher implements lt_2{
    public final int type;
    public final ru_2 owner;

   public SetDispatcher(ru_2 registry,int key){
        this.type = key;
        owner = registry;
    }

    @Override
    public final void a(Object value) {
        if(type==0){
            ru_2.m(owner,(Set)value);
        }else {
            ru_2.n(owner,(ks_2) value);
        }
    }
}
