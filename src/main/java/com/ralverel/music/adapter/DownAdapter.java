/*
 * Backs a RecyclerView of download tasks, each row an ItemDownBinding filled from one AbsEntity.
 * BaseAdapter inflates the row and calls onBindView. updateState and setProgress edit the shared
 * list in place and send the matching notify call, matching rows by the entity's key.
 */
package com.ralverel.music.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.ralverel.music.R;
import com.ralverel.music.base.BaseAdapter;
import com.ralverel.music.databinding.ItemDownBinding;

import java.util.ArrayList;
import java.util.List;

/** The downloads list: a row per Aria task, with its file name, state and progress. */
public class DownAdapter extends BaseAdapter<AbsEntity> {
    public DownAdapter(List<AbsEntity> data) {
        // The list is stored, not copied, so it must be an ArrayList or this cast throws
        // ClassCastException; any later change to it needs a notify call.
        super((ArrayList<AbsEntity>) data);
    }

    @Override
    public int getItemViewType(int position, AbsEntity entity) {
        return 0;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, AbsEntity entity, int position, int viewType, ArrayList<AbsEntity> list) {
        ItemDownBinding binding = (ItemDownBinding) viewBinding;
        // An entity that is not an AbsNormalEntity shows its key instead of a file name.
        binding.name.setText(entity instanceof AbsNormalEntity ? ((AbsNormalEntity) entity).getFileName() : entity.getKey());
        // The states run from STATE_OTHER (-1) to STATE_CANCEL (7).
        binding.state.setText(context.getResources().getStringArray(R.array.download_states)[entity.getState() + 1]);
        binding.progress.setProgress(entity.getPercent());
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemDownBinding.class;
    }

    /** Shows the task's new state in its row; a task not listed yet comes first, a cancelled one leaves. */
    public void updateState(AbsEntity entity) {
        boolean cancelled = entity.getState() == IEntity.STATE_CANCEL;
        for (int i = 0; i < list.size(); i++) {
            // Rows match by key, not identity, so a new entity object for the same task replaces
            // the old one; the return means only the first match is touched.
            if (list.get(i).getKey().equals(entity.getKey())) {
                if (cancelled) {
                    list.remove(i);
                    notifyItemRemoved(i);
                } else {
                    list.set(i, entity);
                    notifyItemChanged(i);
                }
                return;
            }
        }
        // An unknown task that arrives already cancelled adds nothing.
        if (!cancelled) {
            list.add(0, entity);
            notifyItemInserted(0);
        }
    }

    public void setProgress(AbsEntity entity) {
        updateState(entity);
    }
}
