/*
 * A broadcast receiver whose onReceive does nothing with the context and intent it is given.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerConnectionReceiver extends BroadcastReceiver{

    public PowerConnectionReceiver(){
        super();
    };

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
