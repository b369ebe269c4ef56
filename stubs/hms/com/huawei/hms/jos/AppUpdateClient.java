// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HmsStandIn;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static final int HAS_UPGRADE_INFO = 7;
    private static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        // The callback runs at once, before this returns; HMS answers only after querying the
        // store.
        callBack.onUpdateInfo(new Intent().putExtra("status", HmsStandIn.update != null ? HAS_UPGRADE_INFO : NO_UPGRADE_INFO)
                .putExtra("updatesdk_update_info", HmsStandIn.update));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setTitle("Update").setMessage(info.version).setCancelable(!forceUpdate).show();
    }
}
