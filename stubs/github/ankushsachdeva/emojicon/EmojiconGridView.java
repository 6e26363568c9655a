/*
 * Stand-in for the emojicon library's grid of emoji, which no registry serves here: a GridView
 * of the given emoji that tells its listener which one was tapped.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.List;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public EmojiconGridView(Context context, final List<String> emoji, final EmojiconsKeyboard keyboard) {
        super(context);
        setNumColumns(AUTO_FIT);
        setColumnWidth((int) (44 * context.getResources().getDisplayMetrics().density));
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyboard.onEmojiconClicked(new Emojicon(emoji.get(position)));
            }
        });
    }
}
