/*
 * Application entry that logs its creation only when the module config reports a debuggable build,
 * then runs the base startup.
 */
package com.evrira;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;

public class RoadApp extends com.evrira.base.RoadApp {

    private static final String TAG = "RoadUI.RoadApp";
    
    @Override
    public void onCreate() {
    	if(ModuleConfig.getInstance().isDebuggable()) {
            LogUtils.v(TAG, "onCreate");
    	}
        super.onCreate();
    }


}
