package com.mi.globalminusscreen.service.ecommerce;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.miui.ixnefen.block.core.MethodRecorder;

import ecommerce.widget.EcommerceRemoteViewsFactory;

/**
 * Service of Ecommerce widget, provides the factory for the contents of the list.
 */
public class EcommerceWidgetService extends RemoteViewsService {

    /**
     * Use the factory, come out with the data of the list view.
     * @param intent the intent which invoke this service
     * @return the factory which come out with data.
     */
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        MethodRecorder.i(13585);
        // A new factory is made for each intent, built with the application context and the intent
        // carrying the card JSON, style and widget id.
        EcommerceRemoteViewsFactory factory = new EcommerceRemoteViewsFactory(getApplicationContext(), intent);
        MethodRecorder.o(13585);
        return factory;
    }

}
