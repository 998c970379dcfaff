/*
 * Keeps an ordered, duplicate-free list of LifecycleListener objects and forwards destroy, stop,
 * hide and activity-result events to each of them in registration order.
 */
package com.zalterix.game.sdk.ui.base;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 向已注册的LifecycleListener分发生命周期事件
 */


public class ListenerDispatcher {

    public List<LifecycleListener> listeners = new ArrayList<>();

    public ListenerDispatcher() {}

    public void dispatchDestroy() {
        // The loop iterates the live ArrayList. A listener must not add or remove listeners from
        // inside its callback, or the for-each throws ConcurrentModificationException.
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
    }

    public void addListener(LifecycleListener listener) {
        // Duplicates are found with equals, so registering the same listener twice leaves one
        // entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        // remove(Object) deletes only the first equal entry, which is the only one because
        // addListener blocks duplicates.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public int getListenerCount() {
        return listeners.size();
    }

    public void dispatchStop() {
        for (LifecycleListener listener : listeners) {
            listener.onStop();
        }
    }

    public void dispatchHide() {
        for (LifecycleListener listener : listeners) {
            listener.onHide();
        }
    }


}
