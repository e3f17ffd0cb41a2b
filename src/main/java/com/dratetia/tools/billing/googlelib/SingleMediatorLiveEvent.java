/*
 * Wraps MediatorLiveData so each set value is delivered at most once. setValue raises a pending
 * flag, and each wrapped observer atomically clears it before forwarding. Among several observers,
 * only the first one run gets the value, and a newly attached observer does not receive the old
 * value again. call emits null as a signal with no payload.
 */
package com.dratetia.tools.billing.googlelib;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.dratetia.tools.common.Debug;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleMediatorLiveEvent<T> extends MediatorLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @Override
    public void observe (LifecycleOwner owner, final Observer< ? super T > observer){

        if (hasActiveObservers()) {
            Debug.print("Multiple observers registered but only one will be notified of changes.");
        }

        // Deliver a value only once after it has been set
        super.observe(owner, t -> {
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T t) {
        mPending.set(true);
        super.setValue(t);
    }

    public void call() {
        setValue(null);
    }
}
