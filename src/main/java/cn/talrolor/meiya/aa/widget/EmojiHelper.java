/*
 * Builds a seven-page emoji keyboard in a ViewPager that writes into an EditText. setupEmojiPager
 * takes the fixed emoji list from createEmojiconList and puts a backspace key in the last cell of
 * every 28-cell page. It gives each page a GridView backed by ChatGridAdapter and shows the grids
 * through ViewPagerAdapter. Tapping an emoji wraps its text in an ImageSpan and passes it to
 * insertEmoji; tapping a backspace cell calls sendBackspace. setupEmojiPager writes the static
 * iconSize, and every grid's click listener reads it later.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.ResourceUtil;
import cn.talrolor.meiya.common.m.Emojicon;

import com.evvarel.meiya.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class EmojiHelper {

    /**
     * Edge length in pixels of each inserted emoji image. It is static, so the latest
     * setupEmojiPager call sets the size for every pager's click listener, including pagers built
     * earlier.
     */
    private static int iconSize;

    /**
     * Builds the list of emoji code points with their drawable resources.
     */
    public static List<Emojicon> createEmojiconList() throws UnsupportedEncodingException {
        // A new mutable ArrayList is built on every call because setupEmojiPager inserts backspace
        // cells into it, which a shared or fixed-size list would not allow.
        List<Emojicon> emojicons = new ArrayList<Emojicon>();

        // Exactly 189 entries follow, in on-screen order, and the paging code depends on that
        // count: 189 = 7 pages × 27 emoji. Entry k lands on page k / 27, cell k % 27; for example,
        // index 30 shows on page 1, cell 3. With fewer entries, the backspace inserts or subList
        // calls throw IndexOutOfBoundsException, and any extra entries are never shown.
        emojicons.add(new Emojicon(0x1F604, 2130838244));
        emojicons.add(new Emojicon(0x1F603, 2130838243));
        emojicons.add(new Emojicon(0x1F600, 2130838240));
        emojicons.add(new Emojicon(0x1F60A, 2130838250));
        // Symbols whose code point fits in one char are built from that char with fromChar. The
        // rest pass an int code point to the constructor.
        emojicons.add(Emojicon.fromChar('\u263a', 2130838422));
        emojicons.add(new Emojicon(0x1F609, 2130838249));
        emojicons.add(new Emojicon(0x1F60D, 2130838253));
        emojicons.add(new Emojicon(0x1F618, 2130838264));
        emojicons.add(new Emojicon(0x1F61A, 2130838266));
        emojicons.add(new Emojicon(0x1F617, 2130838263));
        emojicons.add(new Emojicon(0x1F619, 2130838265));
        emojicons.add(new Emojicon(0x1F61C, 2130838268));
        emojicons.add(new Emojicon(0x1F61D, 2130838269));
        emojicons.add(new Emojicon(0x1F61B, 2130838267));
        emojicons.add(new Emojicon(0x1F633, 2130838291));
        emojicons.add(new Emojicon(0x1F601, 2130838241));
        emojicons.add(new Emojicon(0x1F614, 2130838260));
        emojicons.add(new Emojicon(0x1F60C, 2130838252));
        emojicons.add(new Emojicon(0x1F612, 2130838258));
        emojicons.add(new Emojicon(0x1F61E, 2130838270));
        emojicons.add(new Emojicon(0x1F623, 2130838275));
        emojicons.add(new Emojicon(0x1F622, 2130838274));
        emojicons.add(new Emojicon(0x1F602, 2130838242));
        emojicons.add(new Emojicon(0x1F62D, 2130838285));
        emojicons.add(new Emojicon(0x1F62A, 2130838282));
        emojicons.add(new Emojicon(0x1F625, 2130838277));
        emojicons.add(new Emojicon(0x1F630, 2130838288));
        emojicons.add(new Emojicon(0x1F605, 2130838245));
        emojicons.add(new Emojicon(0x1F613, 2130838259));
        emojicons.add(new Emojicon(0x1F629, 2130838281));
        emojicons.add(new Emojicon(0x1F62B, 2130838283));
        emojicons.add(new Emojicon(0x1F628, 2130838280));
        emojicons.add(new Emojicon(0x1F631, 2130838289));
        emojicons.add(new Emojicon(0x1F620, 2130838272));
        emojicons.add(new Emojicon(0x1F621, 2130838273));
        emojicons.add(new Emojicon(0x1F624, 2130838276));
        emojicons.add(new Emojicon(0x1F616, 2130838262));
        emojicons.add(new Emojicon(0x1F606, 2130838246));
        emojicons.add(new Emojicon(0x1F60B, 2130838251));
        emojicons.add(new Emojicon(0x1F637, 2130838295));
        emojicons.add(new Emojicon(0x1F60E, 2130838254));
        emojicons.add(new Emojicon(0x1F634, 2130838292));
        emojicons.add(new Emojicon(0x1F635, 2130838293));
        emojicons.add(new Emojicon(0x1F632, 2130838290));
        emojicons.add(new Emojicon(0x1F61F, 2130838271));
        emojicons.add(new Emojicon(0x1F626, 2130838278));
        emojicons.add(new Emojicon(0x1F627, 2130838279));
        emojicons.add(new Emojicon(0x1F608, 2130838248));
        emojicons.add(new Emojicon(0x1F47F, 2130838024));
        emojicons.add(new Emojicon(0x1F62E, 2130838286));
        emojicons.add(new Emojicon(0x1F62C, 2130838284));
        emojicons.add(new Emojicon(0x1F610, 2130838256));
        emojicons.add(new Emojicon(0x1F615, 2130838261));
        emojicons.add(new Emojicon(0x1F62F, 2130838287));
        emojicons.add(new Emojicon(0x1F636, 2130838294));
        emojicons.add(new Emojicon(0x1F607, 2130838247));
        emojicons.add(new Emojicon(0x1F60F, 2130838255));
        emojicons.add(new Emojicon(0x1F611, 2130838257));
        emojicons.add(new Emojicon(0x1F472, 2130838011));
        emojicons.add(new Emojicon(0x1F473, 2130838012));
        emojicons.add(new Emojicon(0x1F46E, 2130838007));
        emojicons.add(new Emojicon(0x1F477, 2130838016));
        emojicons.add(new Emojicon(0x1F482, 2130838027));
        emojicons.add(new Emojicon(0x1F476, 2130838015));
        emojicons.add(new Emojicon(0x1F466, 2130837999));
        emojicons.add(new Emojicon(0x1F467, 2130838000));
        emojicons.add(new Emojicon(0x1F468, 2130838001));
        emojicons.add(new Emojicon(0x1F469, 2130838002));
        emojicons.add(new Emojicon(0x1F474, 2130838013));
        emojicons.add(new Emojicon(0x1F475, 2130838014));
        emojicons.add(new Emojicon(0x1F471, 2130838010));
        emojicons.add(new Emojicon(0x1F47C, 2130838021));
        emojicons.add(new Emojicon(0x1F478, 2130838017));
        emojicons.add(new Emojicon(0x1F63A, 2130838298));
        emojicons.add(new Emojicon(0x1F638, 2130838296));
        emojicons.add(new Emojicon(0x1F63B, 2130838299));
        emojicons.add(new Emojicon(0x1F63D, 2130838301));
        emojicons.add(new Emojicon(0x1F63C, 2130838300));
        emojicons.add(new Emojicon(0x1F640, 2130838304));
        emojicons.add(new Emojicon(0x1F63F, 2130838303));
        emojicons.add(new Emojicon(0x1F639, 2130838297));
        emojicons.add(new Emojicon(0x1F63E, 2130838302));
        emojicons.add(new Emojicon(0x1F479, 2130838018));
        emojicons.add(new Emojicon(0x1F47A, 2130838019));
        emojicons.add(new Emojicon(0x1F648, 2130838308));
        emojicons.add(new Emojicon(0x1F649, 2130838309));
        emojicons.add(new Emojicon(0x1F64A, 2130838310));
        emojicons.add(new Emojicon(0x1F480, 2130838025));
        emojicons.add(new Emojicon(0x1F47D, 2130838022));
        emojicons.add(new Emojicon(0x1F4A9, 2130838066));
        emojicons.add(new Emojicon(0x1F525, 2130838186));
        emojicons.add(Emojicon.fromChar('\u2728', 2130838470));
        emojicons.add(new Emojicon(0x1F31F, 2130837743));
        emojicons.add(new Emojicon(0x1F4AB, 2130838068));
        emojicons.add(new Emojicon(0x1F4A5, 2130838062));
        emojicons.add(new Emojicon(0x1F4A2, 2130838059));
        emojicons.add(new Emojicon(0x1F4A6, 2130838063));
        emojicons.add(new Emojicon(0x1F4A7, 2130838064));
        emojicons.add(new Emojicon(0x1F4A4, 2130838061));
        emojicons.add(new Emojicon(0x1F4A8, 2130838065));
        emojicons.add(new Emojicon(0x1F442, 2130837963));
        emojicons.add(new Emojicon(0x1F440, 2130837962));
        emojicons.add(new Emojicon(0x1F443, 2130837964));
        emojicons.add(new Emojicon(0x1F445, 2130837966));
        emojicons.add(new Emojicon(0x1F444, 2130837965));
        emojicons.add(new Emojicon(0x1F44D, 2130837974));
        emojicons.add(new Emojicon(0x1F44E, 2130837975));
        emojicons.add(new Emojicon(0x1F44C, 2130837973));
        emojicons.add(new Emojicon(0x1F44A, 2130837971));
        emojicons.add(Emojicon.fromChar('\u270a', 2130838463));
        emojicons.add(Emojicon.fromChar('\u270c', 2130838465));
        emojicons.add(new Emojicon(0x1F44B, 2130837972));
        emojicons.add(Emojicon.fromChar('\u270b', 2130838464));
        emojicons.add(new Emojicon(0x1F450, 2130837977));
        emojicons.add(new Emojicon(0x1F446, 2130837967));
        emojicons.add(new Emojicon(0x1F447, 2130837968));
        emojicons.add(new Emojicon(0x1F449, 2130837970));
        emojicons.add(new Emojicon(0x1F448, 2130837969));
        emojicons.add(new Emojicon(0x1F64C, 2130838312));
        emojicons.add(new Emojicon(0x1F64F, 2130838315));
        emojicons.add(Emojicon.fromChar('\u261d', 2130838421));
        emojicons.add(new Emojicon(0x1F44F, 2130837976));
        emojicons.add(new Emojicon(0x1F4AA, 2130838067));
        emojicons.add(new Emojicon(0x1F6B6, 2130838370));
        emojicons.add(new Emojicon(0x1F3C3, 2130837875));
        emojicons.add(new Emojicon(0x1F483, 2130838028));
        emojicons.add(new Emojicon(0x1F46B, 2130838004));
        emojicons.add(new Emojicon(0x1F46A, 2130838003));
        emojicons.add(new Emojicon(0x1F46C, 2130838005));
        emojicons.add(new Emojicon(0x1F46D, 2130838006));
        emojicons.add(new Emojicon(0x1F48F, 2130838040));
        emojicons.add(new Emojicon(0x1F491, 2130838042));
        emojicons.add(new Emojicon(0x1F46F, 2130838008));
        emojicons.add(new Emojicon(0x1F646, 2130838306));
        emojicons.add(new Emojicon(0x1F645, 2130838305));
        emojicons.add(new Emojicon(0x1F481, 2130838026));
        emojicons.add(new Emojicon(0x1F64B, 2130838311));
        emojicons.add(new Emojicon(0x1F486, 2130838031));
        emojicons.add(new Emojicon(0x1F487, 2130838032));
        emojicons.add(new Emojicon(0x1F485, 2130838030));
        emojicons.add(new Emojicon(0x1F470, 2130838009));
        emojicons.add(new Emojicon(0x1F64E, 2130838314));
        emojicons.add(new Emojicon(0x1F64D, 2130838313));
        emojicons.add(new Emojicon(0x1F647, 2130838307));
        emojicons.add(new Emojicon(0x1F3A9, 2130837849));
        emojicons.add(new Emojicon(0x1F451, 2130837978));
        emojicons.add(new Emojicon(0x1F452, 2130837979));
        emojicons.add(new Emojicon(0x1F45F, 2130837992));
        emojicons.add(new Emojicon(0x1F45E, 2130837991));
        emojicons.add(new Emojicon(0x1F461, 2130837994));
        emojicons.add(new Emojicon(0x1F460, 2130837993));
        emojicons.add(new Emojicon(0x1F462, 2130837995));
        emojicons.add(new Emojicon(0x1F455, 2130837982));
        emojicons.add(new Emojicon(0x1F454, 2130837981));
        emojicons.add(new Emojicon(0x1F45A, 2130837987));
        emojicons.add(new Emojicon(0x1F457, 2130837984));
        emojicons.add(new Emojicon(0x1F3BD, 2130837869));
        emojicons.add(new Emojicon(0x1F456, 2130837983));
        emojicons.add(new Emojicon(0x1F458, 2130837985));
        emojicons.add(new Emojicon(0x1F459, 2130837986));
        emojicons.add(new Emojicon(0x1F4BC, 2130838085));
        emojicons.add(new Emojicon(0x1F45C, 2130837989));
        emojicons.add(new Emojicon(0x1F45D, 2130837990));
        emojicons.add(new Emojicon(0x1F45B, 2130837988));
        emojicons.add(new Emojicon(0x1F453, 2130837980));
        emojicons.add(new Emojicon(0x1F380, 2130837820));
        emojicons.add(new Emojicon(0x1F302, 2130837714));
        emojicons.add(new Emojicon(0x1F484, 2130838029));
        emojicons.add(new Emojicon(0x1F49B, 2130838052));
        emojicons.add(new Emojicon(0x1F499, 2130838050));
        emojicons.add(new Emojicon(0x1F49C, 2130838053));
        emojicons.add(new Emojicon(0x1F49A, 2130838051));
        emojicons.add(Emojicon.fromChar('\u2764', 2130838481));
        emojicons.add(new Emojicon(0x1F494, 2130838045));
        emojicons.add(new Emojicon(0x1F497, 2130838048));
        emojicons.add(new Emojicon(0x1F493, 2130838044));
        emojicons.add(new Emojicon(0x1F495, 2130838046));
        emojicons.add(new Emojicon(0x1F496, 2130838047));
        emojicons.add(new Emojicon(0x1F49E, 2130838055));
        emojicons.add(new Emojicon(0x1F498, 2130838049));
        emojicons.add(new Emojicon(0x1F48C, 2130838037));
        emojicons.add(new Emojicon(0x1F48B, 2130838036));
        emojicons.add(new Emojicon(0x1F48D, 2130838038));
        emojicons.add(new Emojicon(0x1F48E, 2130838039));
        emojicons.add(new Emojicon(0x1F464, 2130837997));
        emojicons.add(new Emojicon(0x1F465, 2130837998));
        emojicons.add(new Emojicon(0x1F4AC, 2130838069));
        emojicons.add(new Emojicon(0x1F463, 2130837996));
        // Index 188, the last emoji, ends up on page 6, cell 26, just before the final backspace
        // cell.
        emojicons.add(new Emojicon(0x1F4AD, 2130838070));

        return emojicons;
    }

    /**
     * Sends a soft-keyboard delete key press to the edit text.
     */
    public static void sendBackspace(final EditText editText) {
        // Down time, event time, repeat, meta state, device and scan code are all zero.
        // FLAG_SOFT_KEYBOARD marks the event as coming from an on-screen keyboard, and
        // FLAG_KEEP_TOUCH_MODE keeps the dispatch from taking the window out of touch mode.
        final KeyEvent event_down = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        // The EditText's key handling acts on this DEL down event and deletes the character before
        // the cursor, or the selected text.
        editText.dispatchKeyEvent(event_down);
    }

    /**
     * Fills viewPager with seven emoji grids whose taps edit editText. The context's resources
     * must define the attitude_edittext dimension. The call also overwrites the static iconSize,
     * so calling it again changes the span size for pagers that already exist.
     */
    public static void setupEmojiPager(final Context context, final EditText editText, ViewPager viewPager) throws UnsupportedEncodingException {
        // getDimension returns pixels as a float, and the cast truncates it; for example, 40.8
        // becomes 40.
        iconSize = (int) context.getResources().getDimension(R.dimen.attitude_edittext);
        ArrayList<View> viewList = new ArrayList<View>();

        // Each call gets a new list, so the backspace inserts below never pile up across calls.
        List<Emojicon> emojicons = createEmojiconList();
        // the last cell of each 28-item page is a backspace key
        for (int i = 1; i <= 7; i++) {
            // Inserts land at 27, 55, 83, 111, 139, 167 and 195. Each insert shifts the later
            // emoji right by one. The last index equals the list size at that point (189 + 6 =
            // 195), so that insert appends, and the list ends at 196 = 7 × 28. The placeholder's
            // code point is 0, but the click handler recognises it by its icon resource.
            emojicons.add((i * 28) - 1, new Emojicon(0, R.drawable.attitude_backspace_white));
        }


        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < 7; i++) {
            // Page i covers indices i*28 through i*28+27; for example, page 2 is 56..83, with its
            // backspace at 83. subList returns a view backed by emojicons, so the list must not be
            // structurally changed after this point or the adapters fail with
            // ConcurrentModificationException.
            List<Emojicon> page = emojicons.subList(i * 28, (i * 28) + 28);
            final ChatGridAdapter adapter = new ChatGridAdapter(page, context);
            // viewPager is passed only so the grid gets suitable layout parameters. attachToRoot
            // is false because ViewPagerAdapter adds the view to the pager itself.
            GridView gridView = (GridView) inflater.inflate(R.layout.adapter_grid_emojicon, viewPager,false);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The item is read through ChatGridAdapter.getItem, so position indexes this
                    // page's sublist, not the full list.
                    final Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
                    if (emojicon.getIcon() != R.drawable.attitude_backspace_white) {
                        // The drawable is loaded with the application context from APP, not the
                        // context passed in.
                        Drawable d = ResourceUtil.getDrawable(APP.getContext(), emojicon.getIcon());
                        // A drawable's bounds start empty, so without this call the ImageSpan
                        // would draw nothing. Here the emoji is drawn as an iconSize-pixel square.
                        d.setBounds(0, 0, iconSize, iconSize);
                        ImageSpan imageSpan = new ImageSpan(d);
                        String content = emojicon.getEmoji();
                        SpannableString spannableString = new SpannableString(content);
                        // The span covers the whole emoji text, which is two chars for a code
                        // point above 0xFFFF, so both chars render as one image.
                        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
                        spannableString.setSpan(imageSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        insertEmoji(editText, spannableString);
                    } else if (emojicon.getIcon() == R.drawable.attitude_backspace_white) {
                        sendBackspace(editText);
                    }
                }
            });
            viewList.add(gridView);
            // A new adapter is set on each pass over the same growing viewList. After the seventh
            // pass, the pager's adapter covers all seven grids.
            viewPager.setAdapter(new ViewPagerAdapter(viewList));
        }
    }

    /**
     * Inserts at the selection end. If a range is selected, the selected text stays and the emoji
     * follows it.
     */
    public static void insertEmoji(EditText editText, SpannableString spannableString) {

        int start = editText.getSelectionEnd();
        Editable editable = editText.getEditableText();
        editable.insert(start, spannableString);
    }

    /**
     * Pages are the pre-built grid views. Each view is also the key object that instantiateItem
     * returns, which is why isViewFromObject compares by identity.
     */
    static class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> viewList = null;

        public ViewPagerAdapter(ArrayList<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same View object is added again when its page returns, and a view that still has
            // a parent cannot be added again. That is why it is detached here.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view at child index 0 and returns that same view as the page key.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return (viewList.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * Grid adapter for one page. Its items are that page's Emojicon entries, each shown as one
     * icon cell.
     */
    static class ChatGridAdapter extends BaseAdapter {
        private List<Emojicon> emojicons = new ArrayList<Emojicon>();
        private Context context;

        public ChatGridAdapter(List<Emojicon> emojis, Context context) {
            // Keeps the given list, here a subList view of the full emoji list, in place of the
            // empty list from the field initializer. Nothing is copied.
            this.emojicons = emojis;
            this.context = context;
        }

        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0. The click handler looks items up by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when the grid has none to recycle. The ImageView is cached in a
            // ViewHolder tag so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_emojicon, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.emoji_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon is set as the ImageView's background, so it stretches to the cell's bounds.
            holder.icon.setBackgroundResource(emojicons.get(position).getIcon());
            return convertView;
        }

        static class ViewHolder {
            ImageView icon;
        }
    }

}
