/*
 * Abstract timer task whose onStart and onFinish hooks do nothing unless a subclass overrides
 * them.
 */
package com.garlaria.question.question_student.networkutil.thread;

import java.util.TimerTask;

public abstract class WorkerTask extends TimerTask implements Runnable
{


    public void onStart()
    {


    }

    public void onFinish()
    {


    }


}
