/*
 * Relays Aria download-task events to a DownloadActivity. Each override passes its task to the
 * activity method with the matching meaning, for example onTaskRunning to taskRunning and
 * onTaskStart to taskStart.
 */
package com.ralverel.music;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {


  /**
   * Stays null until setListener runs, so every forwarding method relies on setListener having
   * been called first.
   */
  private DownloadActivity obj;
  @Override
  public void onWait(DownloadTask task) {
    this.obj.onWait(task );
  }

  @Override
  public void onPre(DownloadTask task) {
    this.obj.onPre(task );
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    this.obj.taskStart(task );
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    this.obj.taskStop(task );
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    this.obj.taskCancel(task );
  }

  @Override
  public void onTaskFail(DownloadTask task,
      Exception e) {
    // The exception is not passed on, so taskFail receives only the task.
    this.obj.taskFail(task );
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    this.obj.taskComplete(task );
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    this.obj.taskResume(task );
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    this.obj.taskRunning(task );
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (DownloadActivity) obj;
  }
}
