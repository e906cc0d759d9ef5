/*
 * Binds song-list maps into cards that show a name, a shortened listen count and a cover image
 * loaded with Glide. onBindView reads each field through keys decoded by its own stringDecrypt,
 * and reads the thresholds, unit suffixes and fallback text from
 * DownloadStartCallback.stringDecrypt. The count is compared against two thresholds, divided by
 * the matching one, trimmed to at most one digit after a separator, and then given a unit suffix.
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
import com.ralverel.music.databinding.ItemSongListBinding;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import com.ralverel.music.DownloadStartCallback;


public class SongListAdapter extends BaseAdapter<HashMap<String, Object>> {
    public SongListAdapter(ArrayList<HashMap<String, Object>> list) {
        super(list);
    }
    // Decodes a hex string whose bytes are XOR-chained with a key derived from secret
    public static String stringDecrypt(String encoding, int secret) {
        // Same nibble-pair decoding and chained XOR as MusicAdapter.stringDecrypt, but with its
        // own constants, so its encoded keys are not interchangeable with that class's keys.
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
            byte secs = (byte) (secret ^ 0x7E);
            byte bj = byteArray[0];
            byte bas = (byte) (bj ^ 0x30);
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
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder from a different position.
        return position;
    }
    @Override
    public void onBindView(ViewBinding viewHolder, HashMap<String, Object> bean, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemSongListBinding bind = (ItemSongListBinding) viewHolder;
        bind.name.setText(String.valueOf(bean.get(stringDecrypt("", 93))));
        // Throws NumberFormatException when the stored count is missing or not an integer, because
        // String.valueOf turns null into the text "null".
        int listencnt=Integer.parseInt(String.valueOf(bean.get(stringDecrypt("", 93))));
        StringBuffer buffer=new StringBuffer();
        
// Shorten large counts by dividing them and appending a unit suffix
String s = "";
// bigDecimal1 and bigDecimal2 act both as the lower and upper thresholds and as the divisors for
// the two unit suffixes.
BigDecimal bigDecimal0= new BigDecimal(DownloadStartCallback.stringDecrypt(""));
BigDecimal bigDecimal1 = new BigDecimal(DownloadStartCallback.stringDecrypt(""));
BigDecimal bigDecimal2 = new BigDecimal(DownloadStartCallback.stringDecrypt(""));
BigDecimal bigDecimal3 = new BigDecimal(listencnt);
String hundredMillion = "";
String smallUnit="";
// Counts below the first threshold are shown unchanged, without a suffix.
if (bigDecimal3.compareTo(bigDecimal1) < 0) {
s = bigDecimal3.toString();
} else if (bigDecimal3.compareTo(bigDecimal1) == 0 || bigDecimal3.compareTo(bigDecimal1) > 0 && bigDecimal3.compareTo(bigDecimal2) < 0) {
smallUnit = DownloadStartCallback.stringDecrypt("");

// BigDecimal.divide without a MathContext throws ArithmeticException if the quotient does not
// terminate.
bigDecimal3 = bigDecimal3.divide(bigDecimal1);

s = bigDecimal3.toString();
} else if (bigDecimal3.compareTo(bigDecimal2) == 0 || bigDecimal3.compareTo(bigDecimal2) > 0) {
hundredMillion = DownloadStartCallback.stringDecrypt("");

bigDecimal3 = bigDecimal3.divide(bigDecimal2);

s = bigDecimal3.toString();
}
if (!"".equals(s)) {
// If a separator is found, at most one character after it is kept, and the separator is dropped
// entirely when that character matches the decoded value; for example, with the separator at index
// 2, s becomes s.substring(0, 4).
int dou = s.indexOf(DownloadStartCallback.stringDecrypt(""));
if (dou != -1) {
String sub = s.substring(dou + 1, dou + 2);
if (sub.equals(DownloadStartCallback.stringDecrypt(""))) s = s.substring(0, dou);
else s = s.substring(0, dou + 2);
}
buffer.append(s);
buffer.append(hundredMillion + smallUnit);
}
 // Falls back to decoded placeholder text when nothing was appended.
 if (buffer.length() == 0) {
                            buffer.append(DownloadStartCallback.stringDecrypt(""));
                        } 
						bind.listencnt.setText(buffer);


// Passing Integer.MIN_VALUE to override is Glide's original-size value, so the image is not
// downscaled before centerInside fits it into the view.
RequestBuilder<Drawable> request = Glide.with(context) .load(String.valueOf(bean.get(stringDecrypt("", 93)))).centerInside() .override(Integer.MIN_VALUE, Integer.MIN_VALUE) .priority(Priority.IMMEDIATE);
// A 300 ms cross-fade softens the switch from the previous drawable when the view is rebound.
request.transition(DrawableTransitionOptions.withCrossFade(300)) .into(bind.image);
		
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemSongListBinding.class;
    }
}
