/*
 * Handles the result of an order request. It records success, message and code on CmMusicApi,
 * shows the message as a long toast and reports the outcome through ReportOrderTask. A successful
 * order with operationType 1 also sends a CRBT_ORDER_KEY broadcast.
 */
package com.pelrorel.hmusic.order;

import android.content.Intent;
import android.widget.Toast;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.Result;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.widget.MessageToast;

final class OrderResultCallback implements CMMusicCallback {
    final CmMusicApi owner;

    OrderResultCallback(CmMusicApi owner) {
        this.owner = owner;
        // Success is false from construction until operationResult runs.
        owner.success = false;
    }

    @Override
    public final void operationResult(Object obj) {
        Result result = (Result) obj;
        DebugLog.logInfo(CmMusicApi.TAG, "operationResult mCrbtType = " + this.owner.operationType);
        // resetState runs first, before any branch, so every path resets the owner.
        CmMusicApi.resetState(this.owner);
        // A null result or code counts as a cancel: code "01" and a cancel text, which is reported
        // and shown as a toast.
        if (result == null || result.getResCode() == null) {
            this.owner.success = false;
            this.owner.returnMsg = "取消";
            this.owner.returnCode = "01";
            new ReportOrderTask(this.owner, (byte) 0).execute(new Void[0]);
            MessageToast.makeText(this.owner.context, this.owner.returnMsg, Toast.LENGTH_LONG).show();

            return;
        }

        this.owner.returnMsg = result.getResMsg();
        this.owner.returnCode = result.getResCode();

        // Any code other than SUCCESS_CODE is a failure and replaces the SDK message with a fixed
        // retry text, while success uses a fixed success text; the code itself is kept for
        // reporting.
        if (this.owner.returnCode == null || !this.owner.returnCode.equals(CmMusicApi.SUCCESS_CODE)) {
            this.owner.success = false;
            this.owner.returnMsg = "订购失败，请重试!";
        } else {
            this.owner.success = true;
            // Only operationType 1 triggers the broadcast; other successful types just show the
            // toast.
            if (this.owner.operationType == 1) {
                DebugLog.logInfo(CmMusicApi.TAG, "Send the CRBT_TYPE_ORDER");
                Intent intent = new Intent();
                intent.setAction(CmMusicApi.CRBT_ORDER_KEY);
                this.owner.context.sendBroadcast(intent);
            }
            this.owner.returnMsg = "订购成功!";

        }

        if (this.owner.returnMsg.contains("success") || this.owner.returnMsg.contains("成功")) {
            this.owner.returnMsg = "订购成功!";
        }

        MessageToast.makeText(this.owner.context, this.owner.returnMsg, Toast.LENGTH_LONG).show();
        System.out.println("订购结果：" + this.owner.returnMsg);
        // Reporting starts after the toast, once success, message and code are final.
        new ReportOrderTask(this.owner, (byte) 0).execute(new Void[0]);
        DebugLog.logInfo(CmMusicApi.TAG, "CMMusicCallbackImpl return result : " + result + " mReturnResult = " + this.owner.success);
    }
}
