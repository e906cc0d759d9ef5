/*
 * Shows the Aria download tasks in a list and keeps each row in step with task events.
 * initActivity sets up the status and navigation bars and the toolbar, registers this activity
 * with Aria, and copies Aria's total task list into mData in reversed order for DownAdapter. Task
 * events reach the task* and on* methods through DownloadActivity$$DownloadListenerProxy, and each
 * method becomes an updateState or setProgress call on the adapter. The single menu item removes
 * all tasks and empties the list.
 */
package com.ralverel.music;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.android.material.internal.ViewUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.ralverel.music.adapter.DownAdapter;
import com.ralverel.music.base.BaseActivity;
import com.ralverel.music.databinding.ActivityDownloadBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import utils.ViewPaddingListener;

public class DownloadActivity extends BaseActivity<ActivityDownloadBinding> {
    private DownAdapter mAdapter;

    /**
     * Backing list handed to DownAdapter. It is filled once in initActivity and emptied by the
     * clear-all menu action.
     */
    private List<AbsEntity> mData = new ArrayList<>();
@Override
    public void initActivity(Bundle savedInstanceState) {

    //配置沉浸式状态栏
    final ImmersionBar immersionBar = ImmersionBar.with(this);
    immersionBar.transparentStatusBar();
    if (binding.toolbar != null) {
        immersionBar.titleBar(binding.toolbar);
    }
    //非深色模式时状态栏使用深色字体
    final boolean darkStatusFont = getResources().getConfiguration().uiMode != 33;
    immersionBar.statusBarDarkFont(darkStatusFont);
    if (darkStatusFont && !OSUtils.isMIUI6Later()) {
        OSUtils.isFlymeOS4Later();
    }

    //非深色模式时导航栏使用深色图标
    final boolean darkNavigationIcon = getResources().getConfiguration().uiMode != 33;
    //系统不支持深色导航栏图标时设为0.2
    immersionBar.navigationBarDarkIcon(darkNavigationIcon, 0.2f);
    immersionBar.init();
    setSupportActionBar(binding.toolbar);
    binding.ctl.setTitle(stringDecrypt("", 114));
    binding.ctl.setSubtitle(stringDecrypt("", 114));
    binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    ViewUtils.doOnApplyWindowInsets(binding.rv, new ViewPaddingListener(binding.rv, 10));

    // Registers this activity with Aria so that task events start reaching taskStart, taskRunning
    // and the related methods below.
    Aria.download(context).register();
    // Keeps a very large number of off-screen rows cached instead of recycled, so rows scrolled
    // out of view are reattached rather than rebound.
    binding.rv.setItemViewCacheSize(9999);






    /* 获取所有任务*/
    final List<AbsEntity> allTask = Aria.download(this).getTotalTaskList();
    // getTotalTaskList may return null or an empty list, and in both cases mData stays empty and
    // the adapter shows no rows.
    if (allTask != null && !allTask.isEmpty()) {
        mData.addAll(allTask);
    }
    Collections.reverse(mData);
    mAdapter = new DownAdapter(mData);
    binding.rv.setAdapter(mAdapter);






}

    /**
     * Turns a hex-style string into text. Each pair of characters becomes one byte, the first byte
     * is XORed with a fixed mask, and each later byte is XORed with the already decoded previous
     * byte and with a key derived from seed.
     */
    public static String stringDecrypt(String content, int seed) {

        try {
            int l = content.length() / 2;
            char[] s = content.toCharArray();
            byte[] base = new byte[l];
            for (int i = 0; i < base.length; i++) {
                base[i] = (byte) ("".indexOf(s[i * 2] ) << 4 | "".indexOf(s[i * 2 + 1] ) );
            }
            // For the seed 114 passed throughout this class, key = 0x72 ^ 0x33 = 0x41.
            byte key = (byte) (seed ^ 0x33);
            base[0] = (byte) (base[0] ^ (byte) 0x6f);
            for (int i = 1; i < base.length; i++) {
                base[i] = (byte) (base[i] ^ base[i - 1] ^ key);
            }
            return new String(base, "" );
        } catch (Exception j) {
            j.printStackTrace();
        }
        return "";

    }




@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Adds one item with id 0 that appears only in the overflow menu, and onOptionsItemSelected
    // checks for that id.
    menu.add(0, 0, 0, stringDecrypt("", 114)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    return super.onCreateOptionsMenu(menu);
}

@SuppressLint("NotifyDataSetChanged")
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 0) {
        // Removes every Aria task first, then clears mData and redraws all rows at once, because
        // the whole list changed rather than a single item.
        Aria.download(DownloadActivity.this).removeAllTask(false);
        mData.clear();
        Objects.requireNonNull(binding.rv.getAdapter()).notifyDataSetChanged();
    }
    return super.onOptionsItemSelected(item);
}


    /**
     * 任务开始
     */
    public void taskStart(DownloadTask task) {

        mAdapter.updateState(task.getEntity());
    }

    /**
     * 任务恢复
     */
    public void taskResume(DownloadTask task) {

        mAdapter.updateState(task.getEntity());
    }

    /**
     * 任务完成
     */
    public void taskComplete(DownloadTask task) {

        mAdapter.updateState(task.getEntity());
    }

    /**
     * 任务取消
     */
    public void taskCancel(DownloadTask task) {

        mAdapter.updateState(task.getEntity());
        Aria.download(this).getAllNotCompleteTask();

    }

    /**
     * 任务失败
     */
    public void taskFail(DownloadTask task) {
        // Unlike the other callbacks, this one accepts a null task or a null entity and then does
        // nothing.
        if (task != null) {
            if (task.getEntity() != null) {
                mAdapter.updateState(task.getEntity());
            }
        }
    }

    /**
     * 任务停止
     */
    public void taskStop(DownloadTask task) {

        mAdapter.updateState(task.getEntity());
    }

    /**
     * 任务执行中
     */
    public void taskRunning(DownloadTask task) {

        // Progress ticks go to setProgress, while every other callback here uses updateState.
        mAdapter.setProgress(task.getEntity());
    }

    /**
     * 预处理
     */
    public void onPre(DownloadTask task) {

        mAdapter.updateState(task.getEntity());
    }

    /**
     * 任务等待
     */
    public void onWait(DownloadTask task) {

        mAdapter.updateState(task.getEntity());
    }

}
