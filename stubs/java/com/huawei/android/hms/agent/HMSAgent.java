// Stand-in for Huawei HMS agent (com.huawei.android.hms.agent.HMSAgent), an outside service that
// is not reachable here: connecting to it does nothing and reports false. Written from the app's
// calls.
package com.huawei.android.hms.agent;

import android.app.Application;

public final class HMSAgent {

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return false;
    }
}
