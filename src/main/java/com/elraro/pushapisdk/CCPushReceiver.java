/*
 * Routes registration-result and message-arrival broadcasts to the core, then always passes the
 * intent to the subclass, including null intents and other actions.
 */
package com.elraro.pushapisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class CCPushReceiver extends BroadcastReceiver {

    /**
     * Final so subclasses cannot skip the core hand-off; they override onPushReceive instead.
     */
    @Override
    public final void onReceive(Context ctx, Intent intent) {

        if (intent != null && "com.selsarix.push.BC.REG".equals(intent.getAction())) {
            //注册结果返回
            CCPushAgent.getCore()._handleRegResult(ctx.getApplicationContext(), intent);
        } else if (intent != null && "com.selsarix.push.BC.MSG".equals(intent.getAction())) {
            //消息到达
            CCPushAgent.getCore()._handleMsgResult(ctx.getApplicationContext(), intent);
        }
        onPushReceive(ctx, intent);

    }


    public abstract void onPushReceive(Context context, Intent intent);


}
