/*
 * Turns system broadcasts for package install and removal into PackageAddedEvent and
 * PackageRemovedEvent posts on RxBus, each carrying the bare package name.
 */
package com.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.helper.event.PackageAddedEvent;
import com.helper.event.PackageRemovedEvent;
import com.helper.utils.RxBus;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String dataString = intent.getDataString();
            // Without a data URI there is no package name to report, so the broadcast is dropped.
            if (TextUtils.isEmpty(dataString)) {
                return;
            }
            // A data string of "package:com.example" gives "com.example". With no colon, indexOf
            // returns -1, so the whole string is kept.
            String packageName = dataString.substring(dataString.indexOf(":") + 1);

            PackageAddedEvent event = new PackageAddedEvent(packageName);
            RxBus.post(event);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            String dataString = intent.getDataString();
            if (TextUtils.isEmpty(dataString)) {
                return;
            }
            String packageName = dataString.substring(dataString.indexOf(":") + 1);

            PackageRemovedEvent event = new PackageRemovedEvent(packageName);
            RxBus.post(event);
        }
    }
}
