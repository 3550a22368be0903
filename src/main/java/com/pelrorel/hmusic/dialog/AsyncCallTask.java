/*
 * Runs a background call behind a loading dialog. onPreExecute builds and shows a ProgressDialog
 * with the given message. onPostExecute dismisses it and passes a non-null result to the
 * subclass's onResult. onProgressUpdate treats a published ServiceException as a failure: it shows
 * the exception's message, cancels the task and closes the dialog. Cancelling the dialog cancels
 * the task through DialogCancelListener.
 */
package com.pelrorel.hmusic.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.ServiceException;
import com.pelrorel.hmusic.widget.MessageToast;

/*
 * 带进度对话框的异步任务
 */
public abstract class AsyncCallTask extends AsyncTask
{
	/*
	 * 所属活动
	 */
    protected Activity activity;
    /*
     * 进度对话框
     */
    private ProgressDialog progressDialog;
    /*
     * 信息Id
     */
    private int messageResId;

    /* 构造
     * @param activity
     * @param messageResId
     */
    public AsyncCallTask(Activity activity, int messageResId)
    {
        this.activity = activity;
        this.messageResId = messageResId;
    }
    
    /*
     * 禁止取消进度对话框
     */
    public void disableCancel()
    {
        // Works only after onPreExecute has created the dialog; before that progressDialog is
        // null.
        progressDialog.setCancelable(false);
    }
    
    public abstract void onResult(Object obj);
    
    @Override
    public void onCancelled()
    {
        super.onCancelled();
    }
    
    @Override
    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        try
        {
        	// A failure to dismiss is only printed, so the result is still delivered below.
        	progressDialog.dismiss();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // A null result never reaches onResult.
        if (obj != null)
        {
            onResult(obj);
           return;
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(activity.getResources().getString(messageResId));
        // With AppCore.fullInit set, the dialog is shown as a system alert window rather than in
        // the activity's window.
        if(AppCore.fullInit)
            progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... aobj) {
        // Expects the first published value to be a ServiceException; any other type fails this
        // cast.
        ServiceException[] aserviceexception = (ServiceException[])aobj;
        MessageToast.makeText(activity, aserviceexception[0].getMessage(), Toast.LENGTH_SHORT).show();
        cancel(true);
        progressDialog.dismiss();
        super.onProgressUpdate(aobj);
    }
}
