/*
 * A Handler that holds its target only weakly. It passes messages to onMessage only while the
 * target is still reachable and, for a Fragment, while it is attached to a context; otherwise
 * messages are dropped silently.
 */
package com.gardarel.diaodiaole.utils.getui;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class WeakRefHandler<T> extends Handler{
    private WeakReference<T> reference;

    public WeakRefHandler(T reference) {
        this.reference = new WeakReference<T>(reference);
    }

    public abstract void onMessage(Message msg);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(reference.get() == null){
            return;
        }
        if(reference.get() instanceof Fragment){
            if(((Fragment) reference.get()).getContext() == null){
                return;
            }
        }
        onMessage(msg);
    }
}
