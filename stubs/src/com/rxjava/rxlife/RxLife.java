// Stand-in for RxLife (com.rxjava.rxlife, rxlife-rxjava3), not served by the registry: observe on the main thread and
// dispose when the owner reaches ON_DESTROY.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    /** Subscribe on the main thread (the owner's lifecycle is read there). */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                d.dispose();
                return;
            }
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this);
                        d.dispose();
                    }
                }
            });
        });
    }
}
