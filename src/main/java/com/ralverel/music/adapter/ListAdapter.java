/*
 * Binds list rows, each a HashMap of fields, into ItemListBinding views. One field becomes the
 * title text, and another is handed directly to Glide as the image address during bind, with no
 * network lookup of its own. Map keys come from stringDecrypt, which turns hex text into a string
 * with an offset-derived XOR key.
 */
package com.ralverel.music.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ralverel.music.base.BaseAdapter;
import com.ralverel.music.databinding.ItemListBinding;

import java.util.ArrayList;
import java.util.HashMap;


public class ListAdapter extends BaseAdapter<HashMap<String, Object>> {

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Gives every position its own view type value, while onCreateView always returns the same
        // binding.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemListBinding binding = (ItemListBinding) viewBinding;

        // String.valueOf shows "null" when the key is absent, instead of throwing.
        binding.title.setText(String.valueOf(item.get(stringDecrypt("", 57))));

        RequestBuilder<Drawable> options = Glide.with(context).load(String.valueOf(item.get(stringDecrypt("", 57))));
        // fitCenter scales the whole image to fit inside the view without cropping;
        // Integer.MIN_VALUE asks Glide for the source size.
        RequestBuilder<Drawable> builder = options.fitCenter().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE);
        builder.transition(DrawableTransitionOptions.withCrossFade(300)).into(binding.image);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        // One binding class serves every view type.
        return ItemListBinding.class;
    }

    public ListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    // Decodes a hex string, then reverses a chained XOR keyed by offset
    public static String stringDecrypt(String input, int offset) {
        try {
            int len = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[len];
            int i = 0;
            for (int j = 0; j < len; j++) {
                // Each pair of characters builds one byte from two nibbles; an odd trailing
                // character is dropped.
                int high = "".indexOf(chars[i++]) << 4;
                int low = "".indexOf(chars[i++]);
                bytes[j] = (byte) (high | low);
            }
            // With offset 57, the key is 57 ^ 0x5F = 102 (0x66). The first byte uses 'E' (0x45),
            // so d0 = b0 ^ 0x45 and d1 = b1 ^ d0 ^ 102.
            byte key = (byte) (offset ^ 0x5f);
            byte prevCipher;
            byte cipher;
            prevCipher = bytes[0];
            prevCipher ^= (byte) ('E');
            bytes[0] = prevCipher;
            for (i = 1; i < len; i++) {
                prevCipher = bytes[i];
                cipher = (byte) (prevCipher ^ bytes[i - 1] ^ key);
                bytes[i] = cipher;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // On any exception the trace is printed and an empty string is returned.
            e.printStackTrace();
        }
        return "";
    }

}
