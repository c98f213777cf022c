/*
 * Gives subclass fragments a shared worker-task scheduler, a slot for the latest question list
 * response, and one request dialog at a time.
 */
package com.garlaria.question.question_student.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.garlaria.question.question_student.entity.QuestionBase;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.DialogFactory;

public class BaseFragment extends Fragment{
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Subclasses set this from their worker tasks and read it in their handlers; it stays null
     * until the first response.
     */
    QuestionBase questionBase_entity = null;

    private Dialog mDialog = null;

    /**
     * Dismisses any earlier dialog first, so only the new one stays referenced.
     */
    public void showRequestDialog(String msg){
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(),msg);
        mDialog.show();

    }

    public void closeDialog(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }


}
