/*
 * Builds the adapter for the service list by registering six row delegates, one per model class,
 * so each list element is rendered by the delegate whose instanceof check matches it.
 */
package com.helper.adapter2;

import android.app.Activity;

import com.helper.model.Item;

import java.util.List;

public class ServiceAdapter extends DelegateAdapter {

    public ServiceAdapter(Activity activity, List<? extends Item> items) {
        super(activity, items);
        this.addDelegate(new FindServiceDelegate(activity));
        this.addDelegate(new TitleDelegate(activity));
        this.addDelegate(new GetServiceDelegate(activity));
        this.addDelegate(new DividingDelegate(activity));
        this.addDelegate(new GameDelegate(activity));
        this.addDelegate(new UninstallDelegate(activity));
    }

}
