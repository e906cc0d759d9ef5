/*
 * Binds a list of string-keyed maps into music item cards, highlights one selected row, and passes
 * taps on a row's more button to a listener. onBindView reads the display text from each map using
 * keys produced by stringDecrypt, and picks the card background by comparing the row's position
 * with the selected index. setSelection moves that index and rebinds only the old and new rows, so
 * the highlight moves without a full refresh.
 */
package com.ralverel.music.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.ralverel.music.R;
import com.ralverel.music.base.BaseAdapter;
import com.ralverel.music.databinding.ItemMusicKwBinding;

import java.util.ArrayList;
import java.util.HashMap;

import color.ThemeColors;

public class MusicAdapter extends BaseAdapter<HashMap<String, Object>> {
    /**
     * Stays null until setOnMoreClickListener is called; rows bound before that get no click
     * handler on their more button.
     */
    private OnMoreClickListener onMoreClickListener;
	/**
	 * Adapter position of the highlighted row; -1 means no row is selected.
	 */
	private int selected = -1;
    public MusicAdapter(ArrayList<HashMap<String, Object>> list) {
        super(list);
    }
    // Decodes a hex string whose bytes are XOR-chained with a key derived from secret
    public static String stringDecrypt(String encoding, int secret) {
        // Each pair of characters becomes one byte, with the first character's position in the
        // lookup string giving the high nibble and the second's the low nibble. The first byte is
        // XORed with a fixed constant, and each later byte is XORed with the previous decoded byte
        // and the key. Any exception is printed and an empty string is returned.
        try {
            int length = encoding.length();
            int i = length / 2;
            char[] array = encoding.toCharArray();
            byte[] byteArray = new byte[i];
            for (int i1 = 0; i1 < i; i1++) {
                int index = i1 * 2;
                int high = "".indexOf(array[index]);
                int l = high << 0x4;
                int y = "".indexOf(array[index + 1]);
                byteArray[i1] = (byte) (l | y);
            }
            // The key mixes the caller's secret with a per-class constant, so the same input
            // decodes differently in SongListAdapter.
            byte secs = (byte) (secret ^ 0x6A);
            byte bj = byteArray[0];
            byte bas = (byte) (bj ^ 0x1);
            byteArray[0] = bas;
            bas = byteArray[0];
            for (int r = 1; r < i; r++) {
                byte left = byteArray[r];
                byte xor = (byte) (bas ^ left);
                bas = (byte) (xor ^ secs);
                byteArray[r] = bas;
            }
            return new String(byteArray, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    @Override
    public int getItemViewType(int position, HashMap<String, Object> bean) {
        // All rows share one layout, so every item reports the same view type.
        return 0;
    }
	public int getSelection() {
        return selected;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(ViewBinding viewHolder, HashMap<String, Object> bean, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemMusicKwBinding bind = (ItemMusicKwBinding) viewHolder;
        // Both branches look up the same decoded keys, so the name and content text come from the
        // same map entries either way.
        if (bean.containsKey(stringDecrypt("", 68))) {
            bind.name.setText(String.valueOf(bean.get(stringDecrypt("", 68))));
            bind.content.setText(String.valueOf(bean.get(stringDecrypt("", 68))));
        } else {
            bind.name.setText(String.valueOf(bean.get(stringDecrypt("", 68))));
            bind.content.setText(String.valueOf(bean.get(stringDecrypt("", 68))));
        }
		// The selected row gets the surface-container color and every other row gets the
		// background color, falling back to the listed resource colors when the theme attribute is
		// absent.
		if(selected==position){
		bind.getRoot().setCardBackgroundColor(ThemeColors.getColor(context, com.google.android.material.R.attr.colorSurfaceContainer, R.color.md_theme_surfaceVariant));
		} else {
			bind.getRoot().setCardBackgroundColor(ThemeColors.getColor(context, android.R.attr.colorBackground, R.color.md_theme_background));
		}
        bind.iconCard.setVisibility(View.GONE);
        bind.name.setTextColor(ThemeColors.getColor(context, com.google.android.material.R.attr.colorOnSurface, R.color.md_theme_onSurface));
        bind.content.setTextColor(ThemeColors.getColor(context, com.google.android.material.R.attr.colorOnSurface, R.color.md_theme_onSurface));
        // The lambda captures this row's map, so the listener receives the item that was bound
        // here, not the current list contents.
        if (onMoreClickListener != null) {
            bind.more.setOnClickListener(view -> onMoreClickListener.onMoreClick(bean));
        }
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemMusicKwBinding.class;
    }
	public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(HashMap item);
    }
	@SuppressLint("NotifyDataSetChanged")
    public void setSelection(int pos) {
        // Skipping an unchanged position avoids rebinding rows needlessly; otherwise the previous
        // row is redrawn unhighlighted and the new one highlighted.
        if (selected != pos) {
            notifyItemChanged(selected);
            selected = pos;
            notifyItemChanged(selected);
        }
    }
}
