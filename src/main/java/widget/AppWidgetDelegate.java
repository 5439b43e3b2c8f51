/*
 * Adds, rebinds, loads and removes app widgets for a container. It allocates an id from
 * widgetHost, binds it to the provider through appWidgetManager, and on success builds a host
 * view, passes it to callback (another WidgetContainer) and records the item in widgetSet. When
 * binding fails, canStack and allocAndBindWidgetId delete the fresh id. addAppWidget instead
 * launches the system bind request once and queues later refused items in pendingWidgets. Items
 * whose status is not 1 are not bound here but passed to DensityUtils.dispatchWidget, and option
 * refreshes go to TaskExecutor as UpdateWidgetTask jobs.
 */
package widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.core.view.WidgetHostView;
import com.mi.globalminusscreen.utils.ActivityResultBridge;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.util4.TaskExecutor;
import app.util4.WidgetCompat;
import app.util4.Logger2;
import app.picker4.WidgetUtils;
import app.dependency.TaskRunnable2;
import app.util6.FloatingWindowUtils;
import app.widget.AssistHolderController;
import app.widget.WidgetAppWidgetHost;
import wrapper.TaggedDelegate;

import density.DensityUtils;

/**
 * No field has an initializer here; context, widgetHost, appWidgetManager, callback and widgetSet
 * must be set before the add, replace or load methods run, because those methods use them without
 * null checks.
 */
public final class AppWidgetDelegate implements WidgetContainer {
	public Context context;
	public WidgetAppWidgetHost widgetHost;
	/**
	 * Items refused while a bind request is already outstanding; addIfAbsent keeps each item at
	 * most once.
	 */
	public CopyOnWriteArrayList pendingWidgets;
	public AppWidgetManager appWidgetManager;
	/**
	 * Items whose host views this delegate created; removeWidget drops entries from it.
	 */
	public HashSet widgetSet;
	public WidgetContainer callback;
	/**
	 * Set when the bind request activity is launched; while it is true, later refused binds are
	 * queued and their ids freed instead of starting another request.
	 */
	public boolean bindRequestPending;

	/**
	 * Only the MethodRecorder pair runs; this override and restoreWidgets load or restore nothing.
	 */
	@Override
	public final void loadWidgets(List list) {
		MethodRecorder.i(17330);
		MethodRecorder.o(17330);
	}

	@Override
	public final void restoreWidgets(ArrayList list) {
		MethodRecorder.i(17331);
		MethodRecorder.o(17331);
	}

	@Override
	public final void replaceWidget(View view, ItemInfo info, ItemInfo sourceInfo) {
		MethodRecorder.i(17332);
		// The cast requires info to be an AppWidgetItemInfo; any other ItemInfo throws
		// ClassCastException.
		AppWidgetItemInfo widgetInfo = (AppWidgetItemInfo) info;
		int previousWidgetId = widgetInfo.appWidgetId;
		allocAndBindWidgetId(widgetInfo);
		// allocAndBindWidgetId writes appWidgetId only after a successful bind, so an unchanged id
		// means the bind failed and the callback is left alone; for example, 42 before and 42
		// after returns here, while 42 then 57 carries on.
		if (widgetInfo.appWidgetId == previousWidgetId) {
			MethodRecorder.o(17332);
			return;
		}
		AppWidgetHost host = widgetHost;
		MethodRecorder.i(10676);
		AppWidgetHostView hostView = host.createView(context, widgetInfo.appWidgetId, widgetInfo.providerInfo);
		MethodRecorder.o(10676);
		callback.replaceWidget(hostView, info, sourceInfo);
		// The new item is tracked, and the replaced one is dropped only when it is itself an app
		// widget item, since only those are ever added to widgetSet.
		widgetSet.add(widgetInfo);
		if (sourceInfo instanceof AppWidgetItemInfo) {
			widgetSet.remove(sourceInfo);
		}

		MethodRecorder.o(17332);
	}

	@Override
	public final void addWidget(View view, ItemInfo info) {
		MethodRecorder.i(17328);
		addAppWidget((AppWidgetItemInfo) info);
		MethodRecorder.o(17328);
	}

	@Override
	public final boolean canStack(View view, ItemInfo info) {
		MethodRecorder.i(17323);
		AppWidgetItemInfo widgetInfo = (AppWidgetItemInfo) info;
		AppWidgetHostView hostView;
		// This override performs the insertion: a status other than 1 goes to
		// DensityUtils.dispatchWidget and reports true without any binding.
		if (widgetInfo.status != 1) {
			DensityUtils.dispatchWidget(context, widgetInfo, callback);
			MethodRecorder.o(17323);
			return true;
		} else {
			AppWidgetProviderInfo providerInfo = widgetInfo.providerInfo;
			int allocatedId = widgetHost.allocateAppWidgetId();
			// Unlike addAppWidget, this path overwrites originWidgetId with every new id, not only
			// when it is negative.
			widgetInfo.originWidgetId = allocatedId;

			boolean bound;
			try {
				bound = appWidgetManager.bindAppWidgetIdIfAllowed(allocatedId, providerInfo.getProfile(), providerInfo.provider, WidgetCompat.createDefaultOptions(context, widgetInfo));
			} catch (Exception e) {
				Logger2.errorWithThrowable("AppWidgetDelegate", "insertWidget exception happen: ", e);
				// Both failure paths delete the freshly allocated id and return false, without
				// starting a bind request.
				widgetHost.deleteAppWidgetId(allocatedId);
				MethodRecorder.o(17323);
				return false;
			}

			if (!bound) {
				Logger2.error("AppWidgetDelegate", "insertWidget abort, bound failed");
				widgetHost.deleteAppWidgetId(allocatedId);
				MethodRecorder.o(17323);
				return false;
			} else {
				widgetInfo.appWidgetId = allocatedId;
				hostView = (WidgetHostView) widgetHost.createView(context, allocatedId, providerInfo);
				hostView.setAppWidget(allocatedId, providerInfo);
				callback.canStack(hostView, info);
				widgetSet.add(widgetInfo);
				Logger2.info("AppWidgetDelegate", "insertWidget: " + info.toString());
				MethodRecorder.o(17323);
				return true;
			}
		}
	}

	/**
	 * Adds one app widget, binding it directly when allowed and otherwise asking the system for
	 * bind permission; a null item, or one whose provider class WidgetUtils.isProviderAllowed
	 * rejects, is only logged.
	 */
	public final void addAppWidget(AppWidgetItemInfo info) {
		MethodRecorder.i(17319);
		if (info != null && WidgetUtils.isProviderAllowed(info.provider.getClassName())) {
			Logger2.info("AppWidgetDelegate", "addAppWidget : " + info.toString());
			if (info.status != 1) {
				DensityUtils.dispatchWidget(context, info, callback);
				MethodRecorder.o(17319);
			} else {
				AppWidgetProviderInfo providerInfo = info.providerInfo;
				int allocatedId = widgetHost.allocateAppWidgetId();
				// originWidgetId keeps the first id allocated for the item; later rebinds leave it
				// unchanged once it is non-negative.
				if (info.originWidgetId < 0) {
					info.originWidgetId = allocatedId;
				}

				int oldWidgetId = info.appWidgetId;
				boolean idChanged;
				// An existing positive id that differs from the new one marks a rebind:
				// appWidgetId 42 with allocated 57 gives idChanged true, while 0 or -1 gives
				// false.
				if (oldWidgetId > 0 && oldWidgetId != allocatedId) {
					idChanged = true;
				} else {
					idChanged = false;
				}

				boolean bound;
				try {
					bound = appWidgetManager.bindAppWidgetIdIfAllowed(allocatedId, providerInfo.getProfile(), providerInfo.provider, WidgetCompat.createDefaultOptions(context, info));
					// PrefHelpers.notifyWidgetIdChanged runs only after bindAppWidgetIdIfAllowed has returned without
					// throwing.
					if (idChanged) {
						// The notice goes out whether the bind returned true or false.
						PrefHelpers.notifyWidgetIdChanged(allocatedId, info);
					}
				} catch (Exception e) {
					Logger2.errorWithThrowable("AppWidgetDelegate", "addAppWidget exception happen: ", e);
					MethodRecorder.o(17319);
					return;
				}

				if (!bound) {
					// Only the first refusal launches the system bind activity, keeping
					// allocatedId reserved for it; the extras use the standard AppWidgetManager
					// keys for id, profile, provider and options.
					if (!bindRequestPending) {
						bindRequestPending = true;
						Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
						intent.putExtra("appWidgetId", allocatedId);
						intent.putExtra("appWidgetProviderProfile", providerInfo.getProfile());
						intent.putExtra("appWidgetProvider", providerInfo.provider);
						intent.putExtra("appWidgetOptions", WidgetCompat.createDefaultOptions(context, info));
						AssistHolderController controller = AssistHolderController.getInstance();
						Context bridgeContext = context;
						TaggedDelegate resultCallback = new TaggedDelegate(this, 9);
						// The bridge activity starts while holding the AssistHolderController
						// instance's lock, so it cannot interleave with other code synchronized on
						// that controller.
						synchronized (controller) {
							MethodRecorder.i(10513);
							new ActivityResultBridge(bridgeContext).startBridgeActivity(bridgeContext, intent, resultCallback);
							MethodRecorder.o(10513);
						}
					} else {
						// Later refusals queue the item once and free this id, so the host is not
						// left holding an unbound id.
						pendingWidgets.addIfAbsent(info);
						widgetHost.deleteAppWidgetId(allocatedId);
					}

					Logger2.error("AppWidgetDelegate", "addAppWidget abort, bound failed");
					MethodRecorder.o(17319);
				} else {
					completeAddAppWidget(allocatedId, info);
					FloatingWindowUtils.showItemToast(context, info);
					MethodRecorder.o(17319);
				}
			}
		} else {
			Logger2.info("AppWidgetDelegate", "addAppWidget failed: appWidgetItemInfo == null");
			MethodRecorder.o(17319);
		}
	}

	/**
	 * Builds the host view for an item that already has a bound id, without allocating a new one,
	 * and hands it to cardView.replaceLoading together with latch.
	 */
	public final void loadWidgetView(WidgetCardView cardView, AppWidgetItemInfo info, CountDownLatch latch) {
		MethodRecorder.i(17336);
		AppWidgetHost host = widgetHost;
		int appWidgetId = info.appWidgetId;
		AppWidgetProviderInfo providerInfo = info.providerInfo;
		AppWidgetHostView hostView = (WidgetHostView) host.createView(context, appWidgetId, providerInfo);
		hostView.setAppWidget(info.appWidgetId, info.providerInfo);
		widgetSet.add(info);
		cardView.replaceLoading(hostView, info, latch);
		// Replacement items get a TaskRunnable2 posted with the new view; other items get their
		// options refreshed through postUpdateWidgetOptions.
		if (info instanceof ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo) {
			ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo replaceInfo = (ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo) info;
			TaskExecutor.post(new TaskRunnable2(this, hostView, replaceInfo, info, 5));
		} else {
			postUpdateWidgetOptions(info);
		}

		MethodRecorder.o(17336);
	}

	public final void removeWidget(ItemInfo info) {
		MethodRecorder.i(17324);
		// Only bound app widget items (status 1) are freed; the null checks let this run before
		// widgetHost or widgetSet are set.
		if (info instanceof AppWidgetItemInfo && info.status == 1) {
			AppWidgetItemInfo widgetInfo = (AppWidgetItemInfo) info;
			AppWidgetHost host = widgetHost;
			if (host != null) {
				host.deleteAppWidgetId(widgetInfo.appWidgetId);
			}

			HashSet widgets = widgetSet;
			if (widgets != null) {
				widgets.remove(widgetInfo);
			}

			int appWidgetId = widgetInfo.appWidgetId;
			MethodRecorder.o(17324);
		} else {
			MethodRecorder.o(17324);
		}
	}

	public final void postUpdateWidgetOptions(AppWidgetItemInfo paramItemInfo) {
		MethodRecorder.i(17338);
		// Task type 1 selects UpdateWidgetTask's options branch; type 0 would dispatch the item
		// instead.
		TaskExecutor.execute(new UpdateWidgetTask(this, paramItemInfo, 1));
		MethodRecorder.o(17338);
	}

	public final void completeAddAppWidget(int appWidgetId, AppWidgetItemInfo info) {
		MethodRecorder.i(17321);
		// appWidgetId is written first so the view, the callback and the log all see the newly
		// bound id.
		info.appWidgetId = appWidgetId;
		AppWidgetProviderInfo providerInfo = info.providerInfo;
		AppWidgetHostView hostView = (WidgetHostView) widgetHost.createView(context, appWidgetId, providerInfo);
		hostView.setAppWidget(appWidgetId, providerInfo);
		// Replacement items go to the callback's replaceWidget along with their mSourceItemInfo;
		// all other items go to addWidget.
		if (info instanceof ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo) {
			ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo replaceInfo = (ReplaceWidgetItemInfo.ReplaceAppWidgetItemInfo) info;
			callback.replaceWidget(hostView, replaceInfo, replaceInfo.mSourceItemInfo);
		} else {
			callback.addWidget(hostView, info);
		}

		widgetSet.add(info);
		Logger2.info("AppWidgetDelegate", "completeAddAppWidget: " + info.toString());
		MethodRecorder.o(17321);
	}

	public final void removeWidgetByProviderName(String providerName) {
		MethodRecorder.i(17327);
		StringBuilder message = new StringBuilder("Widget-Controller ");
		message.append("removeWidgetByProviderName");
		message.append(" providerName = ");
		message.append(providerName);
		Logger2.debug("AppWidgetDelegate", message.toString());
		if (widgetHost == null) {
			message = new StringBuilder("Widget-Controller ");
			message.append("removeWidgetByProviderName");
			message.append(" isEmpty(mAppWidgetHost) ");
			Logger2.debug("AppWidgetDelegate", message.toString());
			MethodRecorder.o(17327);
		} else {
			// Matches are collected first and removed afterwards, because removeWidget deletes
			// from widgetSet, which the HashSet iterator does not allow during iteration.
			ArrayList toRemove = new ArrayList();
			Iterator iterator = widgetSet.iterator();

			AppWidgetItemInfo info;
			while (iterator.hasNext()) {
				info = (AppWidgetItemInfo) iterator.next();
				StringBuilder infoMessage = new StringBuilder("Widget-Controller ");
				infoMessage.append("removeWidgetByProviderName");
				infoMessage.append(" info.provider.getClassName() = ");
				infoMessage.append(info.provider.getClassName());
				Logger2.debug("AppWidgetDelegate", infoMessage.toString());
				// Matching is an exact, case-sensitive comparison of the provider's class name.
				if (info.provider.getClassName().equals(providerName)) {
					message = new StringBuilder("Widget-Controller ");
					message.append("removeWidgetByProviderName");
					message.append(" equals ");
					Logger2.debug("AppWidgetDelegate", message.toString());
					toRemove.add(info);
				}
			}

			if (PrefHelpers.isNullOrEmpty(toRemove)) {
				Logger2.debug("AppWidgetDelegate", "Widget-Controller removeWidgetByProviderName isEmpty(toRemovedWidgets) ");
				MethodRecorder.o(17327);
			} else {
				// The callback receives the whole matched list through loadWidgets before any id
				// is deleted; items whose status is not 1 are passed on, but removeWidget leaves
				// their ids alone.
				callback.loadWidgets(toRemove);

				for (int index = 0; index < toRemove.size(); ++index) {
					info = (AppWidgetItemInfo) toRemove.get(index);
					removeWidget(info);
				}

				MethodRecorder.o(17327);
			}
		}
	}

	/**
	 * Allocates and binds a fresh id for the item; after an exception or a refusal the new id is
	 * deleted and appWidgetId keeps its old value, which replaceWidget relies on.
	 */
	public final void allocAndBindWidgetId(AppWidgetItemInfo paramItemInfo) {
		MethodRecorder.i(17333);
		AppWidgetProviderInfo providerInfo = paramItemInfo.providerInfo;
		int allocatedId = widgetHost.allocateAppWidgetId();
		if (paramItemInfo.originWidgetId < 0) {
			paramItemInfo.originWidgetId = allocatedId;
		}

		int oldWidgetId = paramItemInfo.appWidgetId;
		boolean idChanged;
		if (oldWidgetId > 0 && oldWidgetId != allocatedId) {
			idChanged = true;
		} else {
			idChanged = false;
		}

		boolean bound;
		try {
			bound = appWidgetManager.bindAppWidgetIdIfAllowed(allocatedId, providerInfo.getProfile(), providerInfo.provider, WidgetCompat.createDefaultOptions(context, paramItemInfo));
			if (idChanged) {
				PrefHelpers.notifyWidgetIdChanged(allocatedId, paramItemInfo);
			}
		} catch (Exception e) {
			Logger2.errorWithThrowable("AppWidgetDelegate", "allocAndBindWidgetId exception happen: ", e);
			widgetHost.deleteAppWidgetId(allocatedId);
			MethodRecorder.o(17333);
			return;
		}

		if (!bound) {
			Logger2.error("AppWidgetDelegate", "allocAndBindWidgetId abort, bound failed");
			widgetHost.deleteAppWidgetId(allocatedId);
			MethodRecorder.o(17333);
		} else {
			paramItemInfo.appWidgetId = allocatedId;
			// A card that already has its row records the bound id there, where its provider's
			// update filter looks it up; a card whose row is still being stored is stored with it.
			synchronized (paramItemInfo) {
				if (paramItemInfo.id > 0) {
					DbRepositoryProvider.getInstance(context).save(paramItemInfo, null);
				}
			}
			MethodRecorder.o(17333);
		}
	}
}
