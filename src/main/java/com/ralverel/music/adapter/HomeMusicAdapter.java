/*
 * Binds rows of a home music list, each a HashMap of fields, into ItemHomeMusicBinding cards.
 * onBindView writes two text fields straight from the map, then starts a background HTTP request.
 * The JSON reply is unwrapped three levels deep to reach an image address, which Glide loads into
 * the card. The selected field, set through setSelection, decides which card gets the highlight
 * background on the next bind. Map keys and URL pieces come from stringDecrypt or the callback's
 * decodeHexXorHomeText, which turn hex text into strings at run time.
 */
package com.ralverel.music.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralverel.music.R;
import com.ralverel.music.base.BaseAdapter;
import com.ralverel.music.databinding.ItemHomeMusicBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.HttpCallback;
import color.ThemeColors;
import request.HttpRequest;

public class HomeMusicAdapter extends BaseAdapter<HashMap<String, Object>> {
    /**
     * Position of the highlighted card. Adapter positions start at 0, so -1 matches no row and
     * nothing is highlighted until setSelection is called.
     */
    private int selected = -1;

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Returning the position gives every row a distinct view type value, but onCreateView
        // ignores it and always supplies the same binding class.
        return position;
    }

    @SuppressLint({"ResourceAsColor", ""})
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        // The cast holds because onCreateView returns ItemHomeMusicBinding.class for every view
        // type.
        ItemHomeMusicBinding binding = (ItemHomeMusicBinding) viewBinding;
        // String.valueOf turns a missing key into the text "null" rather than throwing.
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 85))));
        binding.artist.setText(String.valueOf(item.get(stringDecrypt("", 85))));

        // Looks up the item's image address in the background and loads it into the card
        java.lang.Runnable runnable = () -> {
            HttpRequest request = new HttpRequest();
            // The request address is a fixed prefix, then the item's field value appended without
            // encoding, then a fixed suffix.
            request.url = stringDecrypt("", 85) + item.get(stringDecrypt("", 85)) + stringDecrypt("", 85);
            request.build().execute(new HttpCallback() {

                // A failed request leaves the card's image as it was, and nothing is retried.
                @Override
                public void onFailure(Exception e) {

                }

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onSuccess(Object result) {
                    String res = (String) result;
                    try {
                        Gson converter = new Gson();

                        // Each level is unwrapped by serializing the inner value back to JSON and
                        // parsing it again as a map, so the next get always works on a HashMap.
                        HashMap<String, Object> map1 = converter.fromJson(res, new EntryMapTypeRef().getType());
                        HashMap<String, Object> map2 = converter.fromJson(converter.toJson(map1.get(decodeHexXorHomeText(""))), new HashMapTypeRef().getType());
                        // If a level is missing, toJson(null) gives JSON null, fromJson returns
                        // null, and the following get throws NullPointerException, which the catch
                        // below absorbs.
                        HashMap<String, Object> map3 = converter.fromJson(converter.toJson(map2.get(decodeHexXorHomeText(""))), new MapTypeRef().getType());

                        RequestBuilder<Drawable> options = Glide.with(context).load(String.valueOf(map3.get(decodeHexXorHomeText(""))));
                        // Integer.MIN_VALUE is Glide's original-size marker, so the image is
                        // requested at its source dimensions and then center-cropped. IMMEDIATE
                        // places the load ahead of other pending ones.
                        RequestBuilder<Drawable> builder = options.centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE);
                        // The 300 ms cross-fade replaces whatever the image view showed before.
                        builder.transition(DrawableTransitionOptions.withCrossFade(300)).into(binding.image);
                    } catch (JsonSyntaxException | NullPointerException e) {
                        // Malformed JSON or a missing level only prints the stack trace, and the
                        // card keeps its previous image.
                        e.printStackTrace();
                    }
                }

                // Decodes a hex string, then reverses a chained XOR over its bytes
                public static String decodeHexXorHomeText(String input) {
                    try {
                        // Two hex characters make one byte, so an odd-length input drops its last
                        // character; each character's nibble is its index in the lookup string.
                        int len = input.length() / 2;
                        char[] chars = input.toCharArray();
                        byte[] bytes = new byte[len];
                        int i = 0;
                        for (int j = 0; j < len; j++) {
                            int high = "".indexOf(chars[i++]) << 4;
                            int low = "".indexOf(chars[i++]);
                            bytes[j] = (byte) (high | low);
                        }
                        // The first byte is XORed with 5, and each later byte with the already
                        // decoded byte before it and the key 5. For example, d0 = b0 ^ 5 and d1 =
                        // b1 ^ d0 ^ 5, so byte i can only be recovered after byte i-1.
                        byte key = (byte) 5;
                        byte prevCipher = bytes[i = 0];
                        byte cipher;
                        prevCipher ^= (byte) 5;
                        bytes[i] = prevCipher;
                        for (i = 1; i < len; i++) {
                            prevCipher = bytes[i];
                            cipher = (byte) (prevCipher ^ bytes[i - 1] ^ key);
                            bytes[i] = cipher;
                        }
                        return new String(bytes, "");
                    } catch (Exception e) {
                        // Any exception during decoding is printed, and an empty string is
                        // returned instead.
                        e.printStackTrace();
                    }
                    return "";
                }
            });

        };

        // A new cached pool is created on every bind. Calling shutdown right after execute lets
        // the submitted task finish while refusing new work, so the pool's thread can end once it
        // is idle.
        ExecutorService es = Executors.newCachedThreadPool();
        es.execute(runnable);
        es.shutdown();

        // The highlight is recomputed on every bind, so the else branch is what resets a card that
        // previously showed the highlight color.
        if (selected == position) {
            binding.getRoot().setCardBackgroundColor(ThemeColors.getColor(context, R.attr.colorSecondaryContainer, R.color.md_theme_light_secondaryContainer));
        } else {
            binding.getRoot().setCardBackgroundColor(ThemeColors.getColor(context, R.attr.colorSurface, R.color.md_theme_light_surface));
        }
        binding.name.setTextColor(ThemeColors.getColor(context, R.attr.colorOnSurface, R.color.md_theme_light_onSurface));
        binding.artist.setTextColor(ThemeColors.getColor(context, R.attr.colorOnSurface, R.color.md_theme_light_onSurface));
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        // Every view type maps to the same binding class, so the per-position types all share one
        // layout.
        return ItemHomeMusicBinding.class;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelection(int i) {
        // Rebinds every row, because both the old and the new highlighted card must change color
        // and only the new position is stored.
        selected = i;
        notifyDataSetChanged();
    }

    public HomeMusicAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    // Decodes a hex string, then reverses a chained XOR keyed by offset
    public static String stringDecrypt(String input, int offset) {
        try {
            // Each pair of characters becomes one byte, the first as the high nibble and the
            // second as the low one; an odd trailing character is ignored.
            int len = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[len];
            int i = 0;
            for (int j = 0; j < len; j++) {
                int high = "".indexOf(chars[i++]) << 4;
                int low = "".indexOf(chars[i++]);
                bytes[j] = (byte) (high | low);
            }
            // With offset 85, as in every call here, the key is 85 ^ 1 = 84 (0x54). The first byte
            // is XORed with 0x37 instead, so d0 = b0 ^ 0x37 and d1 = b1 ^ d0 ^ 84.
            byte key = (byte) (offset ^ 1);
            byte prevCipher = bytes[i = 0];
            byte cipher;
            prevCipher ^= (byte) 0x37;
            bytes[i] = prevCipher;
            for (i = 1; i < len; i++) {
                prevCipher = bytes[i];
                cipher = (byte) (prevCipher ^ bytes[i - 1] ^ key);
                bytes[i] = cipher;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // On any exception the trace is printed and the method falls through to return an
            // empty string.
            e.printStackTrace();
        }
        return "";
    }

}
