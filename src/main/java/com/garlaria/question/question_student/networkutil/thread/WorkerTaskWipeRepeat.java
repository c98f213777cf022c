/*
 * Schedules a task through ThreadProvider only while no earlier one is marked running, and done
 * clears that mark.
 */
package com.garlaria.question.question_student.networkutil.thread;

public class WorkerTaskWipeRepeat
{
    public boolean isRunning = false;


    public void scheduleWorkerTask(final WorkerTask task)
    {
        if (isRunning)
            return;

        isRunning = true;
        ThreadProvider.getInstance().scheduleTask(task);
    }

    /**
     * Until this is called, every later scheduleWorkerTask call is dropped.
     */
    public void done()
    {
        this.isRunning = false;
    }

}
