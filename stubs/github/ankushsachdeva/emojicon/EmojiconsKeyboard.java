/*
 * Stand-in for the emojicon library's emoji keyboard, which no registry serves here. It fills the
 * keyboard's emoji panel (the view emoji_keyboard_layout in the given root) with a grid of the
 * emoji of Unicode's emoji blocks and a backspace key, and tells the listeners of their taps.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconsKeyboard {

    // Unicode's emoji blocks: emoticons, pictographs, transport and map, supplemental symbols.
    private static final int[][] EMOJI_RANGES = {
            {0x1F600, 0x1F64F}, {0x1F300, 0x1F5FF}, {0x1F680, 0x1F6FF}, {0x1F900, 0x1F9FF}};

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View view);
    }

    private EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;

    public EmojiconsKeyboard(View root, Context context) {
        ViewGroup panel = (ViewGroup) root.findViewById(context.getResources()
                .getIdentifier("emoji_keyboard_layout", "id", context.getPackageName()));
        panel.removeAllViews();

        TextView backspace = new TextView(context);
        backspace.setId(View.generateViewId());
        backspace.setText("\u232B");
        backspace.setTextSize(24);
        backspace.setPadding(24, 12, 24, 12);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEmojiconBackspaceClickedListener != null) {
                    onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(view);
                }
            }
        });
        RelativeLayout.LayoutParams backspaceParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backspaceParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        panel.addView(backspace, backspaceParams);

        List<String> emoji = new ArrayList<>();
        for (int[] range : EMOJI_RANGES) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                if (Character.isDefined(codePoint)) {
                    emoji.add(new String(Character.toChars(codePoint)));
                }
            }
        }
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridParams.addRule(RelativeLayout.BELOW, backspace.getId());
        panel.addView(new EmojiconGridView(context, emoji, this), gridParams);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        onEmojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }

    void onEmojiconClicked(Emojicon emojicon) {
        if (onEmojiconClickedListener != null) {
            onEmojiconClickedListener.onEmojiconClicked(emojicon);
        }
    }
}
