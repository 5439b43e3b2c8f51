package miui.setting;

import receiver.HomeKeyReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import io.reactivex.disposables.a_2;

import miui.common.MIUIXBaseActivity;

import holder.ReceiverHolder;

import listener.HomeKeyListener;

public abstract class HomeWatcherActivity extends MIUIXBaseActivity {
    public ReceiverHolder receiverHolder;
    public final a_2 disposables = new a_2();

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context.createDeviceProtectedStorageContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HomeKeyListener mHomeKeyListener = new HomeKeyListener(this, 5);
        receiverHolder = new ReceiverHolder(6);
        HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();
        homeKeyReceiver.listener = mHomeKeyListener;
        receiverHolder.receiver = homeKeyReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeKeyReceiver, intentFilter, 2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver((HomeKeyReceiver) receiverHolder.receiver);
        disposables.dispose();
    }
}
