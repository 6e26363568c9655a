package com.android.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Utils.Permissions;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.Home;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.LengthFirstComparator;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.dikeyboard;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.db.DataBaseAdapter;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.KeyboardState;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsKeyboard;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the keyboard action listener for both keyboard views, so taps, text keys and swipes
 * from the main layout and from the mic layout all reach onKey, onText, onPress and the swipe
 * methods below.
 */
public class SoftKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    static final boolean DEBUG = false;
    /**
     * Threshold for mDeleteCount in handleBackspace: above 20, one backspace drops the whole
     * composing text, or sends two delete events when nothing is being composed. mDeleteCount is
     * set back to 0 in onStartInputView.
     */
    private static final int DELETE_ACCELERATE_AT = 20;
    static final boolean PROCESS_HARD_KEYS = true;
    private static final int QUICK_PRESS = 200;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1;
    private static final String TAG = "SoftKeyboard";
    /**
     * Main keyboard view; it is hidden while the emoji or mic panel takes its place and shown
     * again when they close.
     */
    private LatinKeyboardView mInputView;
    /**
     * Completions last handed over by the editor in onDisplayCompletions; cleared in onStartInput.
     */
    private CompletionInfo[] mCompletions;

    /**
     * Text typed but not yet committed, shown in the editor as composing text through
     * setComposingText. It is emptied on commit, on a new input, on close, and when the cursor
     * leaves the composing region.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Chosen per field in onStartInput: off for password, email, URI, auto-complete, phone and
     * date fields. It gates dictionary suggestions, hardware key translation in onKeyDown and meta
     * tracking in onKeyUp.
     */
    private boolean mPredictionOn;
    /**
     * When true, onDisplayCompletions shows the editor's own completions and updateCandidates
     * leaves the strip alone; onStartInput sets it to false.
     */
    private boolean mCompletionOn;
    /**
     * Width the layouts were last built for, compared in onInitializeInterface to skip a rebuild.
     */
    private int mLastDisplayWidth;
    private boolean mCapsLock;
    /**
     * Hardware meta key state kept through MetaKeyKeyListener between key down and key up; reset
     * to 0 on each new, non-restarting input.
     */
    private long mMetaState;

    /**
     * Layouts built in onInitializeInterface. The views switch among these instances, and identity
     * comparisons against them decide shift, mode change, toggle visibility and the language
     * button label.
     */
    private LatinKeyboard mOtherKeyboard;
    private LatinKeyboard mOtherShiftedKeyboard;
    private LatinKeyboard mNumericKeyboard;
    private LatinKeyboard mQwertyKeyboard;
    private LatinKeyboard mSymbolsKeyboard;
    private LatinKeyboard mSymbolsShiftedKeyboard;
    View mCandidate_View;
    /**
     * Log tag used to trace lifecycle and key calls.
     */
    String FLOW = "flow";
    private LatinKeyboard mQwertyEmailKeyboard;
    private LatinKeyboard mThaiSymbolsKeyboard;
    private LatinKeyboard mThaiSymbolsShiftedKeyboard;
    private LinearLayout inputViewAdds = null;
    /**
     * Layout chosen for the current field. updateShiftKeyState only acts while this is the layout
     * in view.
     */
    private LatinKeyboard mCurKeyboard;
    /**
     * Characters that end a word, read from a string resource in onCreate and searched by
     * isWordSeparator.
     */
    private String mWordSeparators;
    private RelativeLayout mEmojiLayout;
    private RelativeLayout mMicLayout;
    private EmojiconsKeyboard emojiconsKeyboard;
    private int mDeleteCount;
    private ImageView btnEmoji;
    private ImageView btnMic;
    private LinearLayout keyboard_layout;
    private LinearLayout parent_layout;
    private Button btnSwitchLanguage;
    private TextView tv_text;
    private LinearLayout ll_transliteration;
    private ImageView btnTransliteration;
    private MicKeybaordView mMicKeyboaord;
    /**
     * These flags mirror whether the emoji panel, the mic panel and the option strip are visible;
     * click handlers and onStartInputView test them before toggling views.
     */
    private boolean isEmojiKeyboardOpen = false;
    private ImageView btnSettings;
    private boolean ismicKeyboardOpen = false;
    private boolean isOptionLayoutOpen = false;
    private LatinKeyboard MicKeyboard;
    ImageView listenMic;
    /**
     * Keyboard view height saved when the mic panel opens.
     */
    int height;
    ImageView errorMic;
    private int emojiCounter = 0;
    ImageView close;
    private ImageView micToRecord;
    /**
     * Characters typed since the last reset while transliteration is tracked, in the case they
     * were typed; it is the word sent by loadRequest or looked up offline on space.
     */
    String word = "";
    private SessionManager sessionManager;
    DataBaseAdapter dataBaseAdapter;
    /**
     * Starts at 1 and grows by one per character handled by handleCharacter; handleBackspace
     * lowers it, but not below 1. On space it is the number of characters deleted before the
     * transliterated word is written.
     */
    int numberOfChracters = 1;
    /**
     * Set from the saved transliteration setting when mQwertyKeyboard comes into view, and to
     * false when another layout does, through onStartInputView, switchInputLanguage and the mode
     * key.
     */
    private boolean isEnabled = true;
    /**
     * Variation bits of the field's input type, stored in onStartInput for text fields.
     */
    private int keyboardFlag = 0x00000000;
    /**
     * True while an English layout is chosen; switchInputLanguage flips it and onStartInputView
     * sets it back. It gates transliteration, and while it is false suggestions show regardless of
     * the transliteration setting.
     */
    private boolean isEnglish = true;
    private SpeechRecognizer speech = null;
    private Intent recognizerIntent;
    RecognitionProgressView recognitionProgressView;
    TextView speakNow;
    RelativeLayout mSugestionLayout;
    RelativeLayout optionLayout, mSubOptionLayout;
    SuggestionsAdapter mSuggestionsAdapter;
    RecyclerView recyclerView;
    Animation fadeIn;
    Animation fadeOut;
    /**
     * Set once predictions have been shown, so that updateCandidates shows the option strip again
     * when the composing text empties.
     */
    boolean remove = false;


    /**
     * Set by the four-argument setSuggestions and consumed by the three-argument one, which then
     * swaps the suggestion strip back for the sub-option strip once.
     */
    boolean isFirstTime = false;
    /**
     * Count of keyboard openings, loaded in onCreate and saved after each increment in
     * onStartInputView.
     */
    private int openCounter;
    private boolean isPermission = false;
    /**
     * Permission helper; its check decides whether the mic button opens the mic panel or the Home
     * activity, and whether the red dot is hidden.
     */
    Permissions mPermission;
    /**
     * Last non-empty suggestion list passed to the four-argument setSuggestions.
     */
    List<String> fList;
    ImageView redDot;
    /**
     * Word list read from a raw resource; updatePredictions asks it for completions of the
     * composing text.
     */
    dikeyboard mDictionary;

    String mPredictions;
    /**
     * Volley queue, created by the first loadRequest and stopped in onDestroy.
     */
    RequestQueue queue;

    /**
     * Sets up state that lives as long as the service: saved settings, the open counter, the
     * dictionary, the permission helper and one speech recognizer with its request intent. No
     * views exist yet; they come from onCreateInputView.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mWordSeparators = getResources().getString(R.string.word_separators);
        sessionManager = new SessionManager(getApplicationContext());
        openCounter = sessionManager.getOpenCount();
        mDictionary = new dikeyboard();
        mPermission = new Permissions(this);
        fList = new ArrayList<>();
        Log.d(FLOW, "onCreate: ");
        // Loads the dictionary from the raw word list resource through the shared getInstance.
        mDictionary = dikeyboard.getInstance(getResources().openRawResource(R.raw.thai_db));
        // One recognizer serves every listening round; the mic handlers call startListening on it
        // with recognizerIntent, and onDestroy destroys it.
        speech = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Requests free-form recognition in the th-TH locale with at most three candidate results;
        // showResults uses only the first.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "th-TH");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

    }

    /**
     * Builds every keyboard layout and opens the database adapter. When layouts already exist, a
     * call with the same maximum width returns at once, leaving layouts and adapter as they are.
     */
    @Override
    public void onInitializeInterface() {
        Log.d(FLOW, "onInitializeInterface: ");
        if (mOtherKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = displayWidth;
        }
        mNumericKeyboard = new LatinKeyboard(this, R.xml.numeric);
        // Both English layouts come from the same XML and differ only by the mode resource, one
        // for normal text and one for email and URI fields.
        mQwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        mQwertyEmailKeyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_email);
        mSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols);
        mThaiSymbolsKeyboard = new LatinKeyboard(this, R.xml.thai_symbols);
        mSymbolsShiftedKeyboard = new LatinKeyboard(this, R.xml.symbols_shift);
        mThaiSymbolsShiftedKeyboard = new LatinKeyboard(this, R.xml.thai_symbols_shift);
        mOtherKeyboard = new LatinKeyboard(this, R.xml.other);
        MicKeyboard = new LatinKeyboard(this, R.xml.mic_keyboard);
        mOtherShiftedKeyboard = new LatinKeyboard(this, R.xml.other_shift);
        // Closes the adapter from an earlier build before making a new one, so only one stays
        // open.
        if (dataBaseAdapter != null) {
            dataBaseAdapter.close();
        }
        dataBaseAdapter = new DataBaseAdapter(getApplicationContext());
        // open returns the adapter to use, which is kept in place of the one just made.
        dataBaseAdapter = dataBaseAdapter.open();
    }

    /**
     * Inflates the input panel, looks up its child views, configures the voice animation and wires
     * every button, then puts the main view on mOtherKeyboard and the mic view on MicKeyboard. The
     * framework can call this more than once; every view field and listener is replaced with the
     * new inflation. setLatinKeyboard, switchInputLanguage and onStartInputView use the fields set
     * here, so they need this method to have run.
     */
    @Override
    public View onCreateInputView() {
        Log.d(FLOW, "onCreateInputView: ");
        // Empties the panels of an earlier inflation before the new one replaces them.
        if (mMicLayout != null) {
            mMicLayout.removeAllViews();
        }


        if (inputViewAdds != null) {
            inputViewAdds.removeAllViews();
        }

        inputViewAdds = (LinearLayout) getLayoutInflater().
                inflate(R.layout.input, null);

        btnTransliteration = (ImageView) inputViewAdds.findViewById(R.id.btn_transliteration);
        keyboard_layout = (LinearLayout) inputViewAdds.findViewById(R.id.keyboard_layout);
        parent_layout = (LinearLayout) inputViewAdds.findViewById(R.id.parent_layout);
        tv_text = (TextView) inputViewAdds.findViewById(R.id.tv_text);
        ll_transliteration = (LinearLayout) inputViewAdds.findViewById(R.id.ll_transliteration);
        btnSettings = (ImageView) inputViewAdds.findViewById(R.id.btn_settings);
        listenMic = (ImageView) inputViewAdds.findViewById(R.id.iv_mic);
        errorMic = (ImageView) inputViewAdds.findViewById(R.id.iv_mic_error);
        close = (ImageView) inputViewAdds.findViewById(R.id.close);
        recyclerView = (RecyclerView) inputViewAdds.findViewById(R.id.list_suggestions);
        mSubOptionLayout = inputViewAdds.findViewById(R.id.rl_options);
        mSugestionLayout = inputViewAdds.findViewById(R.id.rl_suggustion_list);
        btnSwitchLanguage = inputViewAdds.findViewById(R.id.btn_switch_language);
        redDot = inputViewAdds.findViewById(R.id.red_dot);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // fadeOut is loaded from the slide_up animation and used when the option strip hides.
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        optionLayout = inputViewAdds.findViewById(R.id.option_layout);
        speakNow = inputViewAdds.findViewById(R.id.speak_now);

        int primaryColor = ContextCompat.getColor(this, R.color.color1);
        int secondaryColor = ContextCompat.getColor(this, R.color.color2);
        int thirdColor = ContextCompat.getColor(this, R.color.color3);
        int forthColor = ContextCompat.getColor(this, R.color.color4);
        int fifthColor = ContextCompat.getColor(this, R.color.color5);

        // Five bar colors for the recognition animation, matched one to one with the five heights
        // below.
        int[] colors = {
                primaryColor,
                secondaryColor,
                thirdColor,
                forthColor,
                fifthColor
        };
        recognitionProgressView = (RecognitionProgressView) inputViewAdds.findViewById(R.id.recognition_view);
        // Maximum bar heights in dp, one per color above.
        int[] heights = {28, 32, 24, 28, 22};
        recognitionProgressView.setSpeechRecognizer(speech);
        recognitionProgressView.setColors(colors);
        recognitionProgressView.setBarMaxHeightsInDp(heights);
        recognitionProgressView.setCircleRadiusInDp(4);
        recognitionProgressView.setSpacingInDp(4);
        recognitionProgressView.setIdleStateAmplitudeInDp(4);
        recognitionProgressView.setRotationRadiusInDp(15);

        // On results, hides the animation, shows the mic button again and inserts the best match;
        // on error, shows the error mic, whose tap retries.
        RecognitionListenerAdapter recognitionListener = new RecognitionListenerAdapter() {
            @Override
            public void onResults(Bundle results) {
                recognitionProgressView.setVisibility(View.GONE);
                listenMic.setVisibility(View.VISIBLE);
                speakNow.setText("Speak Now");
                showResults(results);
            }

            @Override
            public void onError(int errorCode) {

                recognitionProgressView.setVisibility(View.GONE);
                errorMic.setVisibility(View.VISIBLE);
                speakNow.setText("Could not recognize");
            }
        };
        //Setting recognitionListener
        recognitionProgressView.setRecognitionListener(recognitionListener);

        // Leaves the mic panel, then opens the Home activity. FLAG_ACTIVITY_NEW_TASK is needed
        // because a service, not an activity, starts it; the static flag in Helper is set before
        // the launch.
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ismicKeyboardOpen) {
                    ismicKeyboardOpen = false;
                    mMicLayout.setVisibility(View.GONE);

                }


                Intent intent = new Intent(getApplicationContext(), Home.class);
                Helper.isFromKeyboardSetting = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mEmojiLayout = (RelativeLayout) inputViewAdds.findViewById(R.id.emoji_keyboard_layout);
        mMicLayout = (RelativeLayout) inputViewAdds.findViewById(R.id.mic_keyboard_layout);
        btnEmoji = (ImageView) inputViewAdds.findViewById(R.id.btn_insert_emoticon);
        btnMic = (ImageView) inputViewAdds.findViewById(R.id.btn_mic);

        // Starts another listening round from the idle mic button.
        listenMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenMic.setVisibility(View.GONE);
                recognitionProgressView.setVisibility(View.VISIBLE);
                recognitionProgressView.play();
                speakNow.setText("Listening");
                speech.startListening(recognizerIntent);
            }
        });
        // Returns from the mic panel to the keys and the option strip, and hides whichever mic
        // button was showing.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ismicKeyboardOpen) {

                    mInputView.setVisibility(View.VISIBLE);
                    keyboard_layout.setVisibility(View.VISIBLE);
                    mMicLayout.setVisibility(View.GONE);
                    ismicKeyboardOpen = false;
                    optionLayout.setVisibility(View.VISIBLE);
                    isOptionLayoutOpen = true;
                    if (errorMic.getVisibility() == View.VISIBLE || listenMic.getVisibility() == View.VISIBLE) {
                        errorMic.setVisibility(View.GONE);
                        listenMic.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Retries recognition only while a network is available; otherwise shows a toast and
        // leaves the error mic up.
        errorMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isNetworkAvailable(SoftKeyboard.this)) {
                    errorMic.setVisibility(View.GONE);
                    recognitionProgressView.setVisibility(View.VISIBLE);
                    recognitionProgressView.play();
                    speakNow.setText("Listening");
                    speech.startListening(recognizerIntent);
                } else {
                    Toast.makeText(SoftKeyboard.this, "No internet connection...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Without the permission, opens the Home activity. With it, toggles the mic panel: opening
        // closes the emoji panel and option strip, starts listening and sizes the animation at 2
        // dp instead of the 4 dp set up above; closing stops it and shows the keys and option
        // strip again.
        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPermission.isPermissionAllowed()) {


                    if (isEmojiKeyboardOpen) {
                        mEmojiLayout.setVisibility(View.GONE);
                        isEmojiKeyboardOpen = false;
                    }

                    if (!ismicKeyboardOpen) {
                        optionLayout.setVisibility(View.GONE);
                        isOptionLayoutOpen = false;
                        if (recognitionProgressView.getVisibility() == View.GONE) {
                            recognitionProgressView.setVisibility(View.VISIBLE);
                        }

                        speech.startListening(recognizerIntent);
                        speakNow.setText("Listening..");
                        recognitionProgressView.setSpeechRecognizer(speech);
                        recognitionProgressView.setColors(colors);
                        recognitionProgressView.setBarMaxHeightsInDp(heights);
                        recognitionProgressView.setCircleRadiusInDp(2);
                        recognitionProgressView.setSpacingInDp(2);
                        recognitionProgressView.setIdleStateAmplitudeInDp(2);
                        recognitionProgressView.setRotationRadiusInDp(15);
                        recognitionProgressView.play();
                        // Height of the keys, read while they are still visible.
                        height = mInputView.getHeight();
                        mMicLayout.setVisibility(View.VISIBLE);
                        mInputView.setVisibility(View.GONE);
                        ismicKeyboardOpen = true;

                    } else {
                        if (ismicKeyboardOpen) {
                            mMicLayout.setVisibility(View.GONE);
                            ismicKeyboardOpen = false;
                        }
                        optionLayout.setVisibility(View.VISIBLE);
                        isOptionLayoutOpen = true;
                        recognitionProgressView.stop();
                        tv_text.setVisibility(View.VISIBLE);
                        btnTransliteration.setVisibility(View.VISIBLE);
                        mMicLayout.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                        ismicKeyboardOpen = false;
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(),Home.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Helper.isFromKeyboard = true;
                }
            }
        });

        // Toggles the emoji panel in place of the keys, closing the mic panel first. Each opening
        // builds a new EmojiconsKeyboard on the input panel.
        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ismicKeyboardOpen) {
                    mMicLayout.setVisibility(View.GONE);
                    ismicKeyboardOpen = false;
                }
                emojiCounter++;
                Log.d(TAG, "onClick: " + emojiCounter);


                if (!isEmojiKeyboardOpen) {
                    tv_text.setVisibility(View.GONE);
                    btnTransliteration.setVisibility(View.GONE);
                    // Read before the keys are hidden, so the emoji panel gets exactly their
                    // height and the panel keeps its size.
                    int height = mInputView.getHeight();
                    mEmojiLayout.setVisibility(View.VISIBLE);
                    mInputView.setVisibility(View.GONE);
                    mEmojiLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.
                            LayoutParams.MATCH_PARENT, height));
                    emojiconsKeyboard = new EmojiconsKeyboard(inputViewAdds,
                            getApplicationContext());

                    emojiconsKeyboard.
                            setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
                                @Override
                                public void onEmojiconClicked(Emojicon emojicon) {
                                    // Emoji go straight to the editor, bypassing mComposing, word
                                    // and numberOfChracters.
                                    if (emojicon != null) {
                                        getCurrentInputConnection().commitText(emojicon.getEmoji(), 1);
                                    }
                                }
                            });
                    emojiconsKeyboard.
                            setOnEmojiconBackspaceClickedListener(new EmojiconsKeyboard.
                                    OnEmojiconBackspaceClickedListener() {
                                @Override
                                public void onEmojiconBackspaceClicked(View view) {
                                    // Sends one KEYCODE_DEL down event flagged as coming from a
                                    // soft keyboard; no up event follows it.
                                    getCurrentInputConnection().
                                            sendKeyEvent(new KeyEvent(
                                                    0, 0,
                                                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0,
                                                    0, 0, 0,
                                                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
                                }
                            });
                    isEmojiKeyboardOpen = true;
                } else {

                    // On closing, the transliteration toggle comes back only when mQwertyKeyboard
                    // is the layout in view.
                    if (mInputView.getKeyboard() == mQwertyKeyboard) {
                        tv_text.setVisibility(View.VISIBLE);
                        btnTransliteration.setVisibility(View.VISIBLE);
                        mEmojiLayout.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                        isEmojiKeyboardOpen = false;
                    } else {
                        mEmojiLayout.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                        isEmojiKeyboardOpen = false;
                    }
                }
            }
        });

        // Toggles between the English and the other layout, see switchInputLanguage.
        btnSwitchLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchInputLanguage();
            }
        });

        mInputView = (LatinKeyboardView) inputViewAdds.findViewById(R.id.keyboard);
        mInputView.setOnKeyboardActionListener(this);
        // Starting layout; onStartInputView later shows the one chosen for the field.
        setLatinKeyboard(mOtherKeyboard);

        mMicKeyboaord = (MicKeybaordView) inputViewAdds.findViewById(R.id.mic_keyboard);
        // The mic layout uses the same listener, so its mode key reaches the mic branch of onKey.
        mMicKeyboaord.setOnKeyboardActionListener(this);
        setMicKeyboard(MicKeyboard);
        mMicKeyboaord.setVisibility(View.VISIBLE);

        mEmojiLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);

        isEmojiKeyboardOpen = false;

        return inputViewAdds;
    }


    /**
     * Shows a layout in the main view, hides the emoji panel and labels the language button with
     * the language to switch to: the other language while an English layout is shown, English
     * otherwise. Applying the field's imeOptions lets the layout set its enter key for the field's
     * action. Needs the input view built and a current editor info.
     */
    private void setLatinKeyboard(LatinKeyboard nextKeyboard) {
        mEmojiLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.VISIBLE);
        isEmojiKeyboardOpen = false;
        boolean isUnicodeKeyborad = (nextKeyboard == mQwertyKeyboard) ||
                (nextKeyboard == mQwertyEmailKeyboard);
        int resid = isUnicodeKeyborad ? R.string.label_other_language
                : R.string.label_english_language;
        String keyboardBtnText = getString(resid);
        btnSwitchLanguage.setText(keyboardBtnText);
        nextKeyboard.setImeOptions(getResources(),
                getCurrentInputEditorInfo().imeOptions);
        mInputView.setKeyboard(nextKeyboard);
    }


    /**
     * Puts a layout on the mic keyboard view and marks the emoji panel as closed; it changes no
     * visibility.
     */
    private void setMicKeyboard(LatinKeyboard nextKeyboard) {


        isEmojiKeyboardOpen = false;

        mMicKeyboaord.setKeyboard(nextKeyboard);
    }


    /**
     * Restarts the animation and types the top recognition match followed by a space through
     * onText, which commits pending composing text first.
     */
    private void showResults(Bundle results) {

        recognitionProgressView.stop();
        recognitionProgressView.play();


        ArrayList<String> matches = results.
                getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // Takes the first, highest-ranked match; the intent asks for up to three.
        String text = matches.get(0) + " ";
        onText(text);
    }

    /**
     * No separate candidates view is made; suggestions are shown in the recycler inside the input
     * view.
     */
    @Override
    @SuppressLint("ResourceType")
    @TargetApi(23)
    public View onCreateCandidatesView() {
        Log.d(FLOW, "onCreateCandidatesView: ");

        return null;
    }

    /**
     * Outside fullscreen, the content inset is moved up to the visible inset, so the app's content
     * is laid out above the whole panel, strips included, rather than behind part of it.
     */
    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Resets composing state and chooses a layout and prediction mode from the field's input type.
     * Example: an email field, TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_EMAIL_ADDRESS, gets
     * mQwertyEmailKeyboard and no predictions; a phone field gets mNumericKeyboard. The choice is
     * stored in KeyboardState.keyboard for onStartInputView.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        Log.d(FLOW, "onStartInput: ");
        mComposing.setLength(0);
        // A restart on the same field keeps held meta keys; a new field drops them.
        if (!restarting) {
            mMetaState = 0;
        }

        // We are now going to initialize our state based on the type of
        // text being edited.
        mCompletionOn = false;
        mCompletions = null;

        mPredictionOn = true;


        // Only the class bits decide the branch; variation and flags are tested inside the text
        // case.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:

                mCurKeyboard = mQwertyKeyboard;
                mPredictionOn = true;
                // Variation bits only; flags such as auto-complete sit outside this mask and are
                // tested separately below.
                keyboardFlag = (attribute.inputType & InputType.TYPE_MASK_VARIATION);

                if (keyboardFlag == InputType.TYPE_TEXT_VARIATION_PASSWORD

                        || keyboardFlag == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {

                    mCurKeyboard = mQwertyKeyboard;
                    mPredictionOn = false;
                }

                if (keyboardFlag == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || keyboardFlag == InputType.TYPE_TEXT_VARIATION_URI
                        || keyboardFlag == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {

                    mCurKeyboard = mQwertyEmailKeyboard;
                    mPredictionOn = false;
                }

                // The editor offers its own completions for auto-complete fields, so dictionary
                // predictions are turned off.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = false;
                }

                // Acts only if mCurKeyboard is already the layout in view.
                updateShiftKeyState(attribute);
                break;

            case InputType.TYPE_CLASS_NUMBER:

                // Number fields get the English qwerty layout, with predictions left on.
                mCurKeyboard = mQwertyKeyboard;
                break;

            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:

                // Phones and dates use the numeric keyboard.
                mCurKeyboard = mNumericKeyboard;
                // Remembered so onPress can turn key previews off on the phone layout.
                KeyboardState.phoneKeyboard = mCurKeyboard;
                mPredictionOn = false;
                break;
            default:

                mCurKeyboard = mQwertyKeyboard;
                updateShiftKeyState(attribute);
        }

        KeyboardState.keyboard = mCurKeyboard;
        // Sets the enter key of the chosen layout for the field's action.
        KeyboardState.keyboard.setImeOptions(getResources(), attribute.imeOptions);
    }

    /**
     * Clears composing text and suggestions when the field loses input, and sets mCurKeyboard back
     * to English; mInputView stays null until onCreateInputView runs, hence the test.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        Log.d(FLOW, "onFinishInput: ");

        mComposing.setLength(0);
        updateCandidates();
        setCandidatesViewShown(false);
        mCurKeyboard = mQwertyKeyboard;
        if (mInputView != null) {
            mInputView.closing();
        }
    }

    /**
     * Runs each time the panel is shown for a field and needs onCreateInputView to have run.
     * Applies saved settings: caps lock, red dot, mic panel and option strip state, the open
     * counter, background, icon colors, transliteration toggle, shift state and key previews; then
     * it shows the layout chosen in onStartInput and sets isEnabled for it.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        Log.d(FLOW, "onStartInputView: ");
        Log.d("Viberationss", sessionManager.getVibration() + "");
        Log.d("getPopuppp", sessionManager.getPopup() + "");
        Log.d("getSounddd", sessionManager.getSound() + "");
        Log.d("isAutoCapitalizeee", sessionManager.isAutoCapitalize() + "");
        // checkToggleCapsLock flips the flag, so a caps lock left on from a previous field is
        // turned off here.
        if (mCapsLock) {
            checkToggleCapsLock();
        }

        if (mPermission.isPermissionAllowed()) {
            redDot.setVisibility(View.GONE);
        }

        if (ismicKeyboardOpen) {
            mMicLayout.setVisibility(View.GONE);
            ismicKeyboardOpen = false;
        }

        if (!isOptionLayoutOpen) {
            optionLayout.setVisibility(View.VISIBLE);
            isOptionLayoutOpen = true;
        }

        // Redraws the keys so color or shift changes show at once.
        mInputView.invalidateAllKeys();

        mDeleteCount = 0;

        openCounter++;
        sessionManager.setOpenCount(openCounter);


        // A saved value containing "keyboard" is treated as the name of a drawable and looked up
        // by name; any other value must be a color string Color.parseColor accepts, such as
        // "#FFFFFF", or it throws IllegalArgumentException.
        if (sessionManager.getBackgroundColor().contains("keyboard")) {

            String backgroundName = sessionManager.getBackgroundColor();
            if (!backgroundName.equals("white") && !backgroundName.equals("black")) {
                // getIdentifier returns 0 for an unknown name.
                int resId = getResources().getIdentifier(backgroundName, "drawable", getPackageName());
                parent_layout.setBackgroundResource(resId);
            }
        } else {
            parent_layout.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));

        }
        // The same saved color string tints the three icons and the language button text.
        btnEmoji.setColorFilter(Color.parseColor(sessionManager.getIconColor()));
        btnMic.setColorFilter(Color.parseColor(sessionManager.getIconColor()));
        btnSettings.setColorFilter(Color.parseColor(sessionManager.getIconColor()));
        btnSwitchLanguage.setTextColor(Color.parseColor(sessionManager.getIconColor()));

        // Shows the toggle state from the saved setting and mirrors it in isEnabled; the
        // visibility block below can still set isEnabled to false.
        if (sessionManager.getTransliteration()) {
            btnTransliteration.setImageResource(R.drawable.ic_switch_off);
            btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
            tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
            tv_text.setText("Fast Thai");
            isEnabled = true;
        } else {
            btnTransliteration.setImageResource(R.drawable.ic_switch_on);
            btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
            tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
            tv_text.setText("Fast Thai");
            isEnabled = false;
        }
        // Flips the saved setting and isEnabled; the new state applies from the next key press in
        // onKey.
        ll_transliteration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.getTransliteration()) {
                    btnTransliteration.setImageResource(R.drawable.ic_switch_on);
                    btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
                    tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
                    tv_text.setText("Fast Thai");
                    sessionManager.setTransliteration(false);
                    isEnabled = false;
                } else {
                    btnTransliteration.setImageResource(R.drawable.ic_switch_off);
                    btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
                    tv_text.setText("Fast Thai");
                    sessionManager.setTransliteration(true);
                    isEnabled = true;
                }


            }
        });


        // Shift follows the editor's capitalization mode only when auto-capitalize is on.
        if (sessionManager.isAutoCapitalize()) {
            updateShiftKeyState(attribute);
        }
        mInputView.setPreviewEnabled(sessionManager.getPopup());

        // Falls back to the current layout when onStartInput has not stored one.
        mCurKeyboard = KeyboardState.keyboard != null ? KeyboardState.keyboard : mCurKeyboard;
        setLatinKeyboard(mCurKeyboard);
        // onStartInput chooses only English layouts.
        isEnglish = true;
        // Dismisses any popup keyboard left open.
        mInputView.closing();

        // The transliteration toggle shows, and isEnabled follows the setting, only on
        // mQwertyKeyboard; any other layout hides it and turns transliteration off.
        if (mInputView.getKeyboard() == mQwertyKeyboard) {
            tv_text.setVisibility(View.VISIBLE);
            btnTransliteration.setVisibility(View.VISIBLE);
            if (sessionManager.getTransliteration()) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        } else {
            tv_text.setVisibility(View.GONE);
            btnTransliteration.setVisibility(View.GONE);
            isEnabled = false;
        }


    }


    /**
     * True when an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm =

                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();


    }

    /**
     * Works only in text fields; in other fields it just closes the emoji panel. From an English
     * layout it shows mOtherKeyboard; from any other layout it returns to English, choosing the
     * email layout again for email, URI and web email fields. Example: in an email field the first
     * press shows mOtherKeyboard and the second mQwertyEmailKeyboard, where the transliteration
     * toggle stays hidden.
     */
    private void switchInputLanguage() {
        mEmojiLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);

        if ((getCurrentInputEditorInfo().inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {

            boolean isQwertyKeyboard = (mInputView.getKeyboard() == mQwertyKeyboard)
                    || (mInputView.getKeyboard() == mQwertyEmailKeyboard);

            if (isQwertyKeyboard) {

                mCurKeyboard = mOtherKeyboard;
                isEnglish = false;

            } else {
                isEnglish = true;

                int keyboardFlag = getCurrentInputEditorInfo().inputType
                        & InputType.TYPE_MASK_VARIATION;

                if (keyboardFlag == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || keyboardFlag == InputType.TYPE_TEXT_VARIATION_URI
                        || keyboardFlag == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {

                    mCurKeyboard = mQwertyEmailKeyboard;

                } else {

                    mCurKeyboard = mQwertyKeyboard;
                }
            }

            setLatinKeyboard(mCurKeyboard);

            if (mInputView.getKeyboard() == mQwertyKeyboard) {
                tv_text.setVisibility(View.VISIBLE);
                btnTransliteration.setVisibility(View.VISIBLE);
                if (sessionManager.getTransliteration()) {
                    isEnabled = true;
                } else {
                    isEnabled = false;
                }
            } else {
                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;
            }
        }
    }

    /**
     * Acts only while mCompletionOn. A null array restores the option strip and runs the empty
     * path of setSuggestions; otherwise the non-null completion texts are shown when
     * auto-suggestion is on and either transliteration is off with predictions on, or a
     * non-English layout is active.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        Log.d(FLOW, "onDisplayCompletions: ");
        if (mCompletionOn) {
            mCompletions = completions;
            if (completions == null) {

                optionLayout.setVisibility(View.VISIBLE);
                setSuggestions(null, false, false);
                return;
            }

            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < completions.length; i++) {
                CompletionInfo ci = completions[i];
                if (ci != null) stringList.add(ci.getText().toString());
            }

            if (sessionManager.getAutoSuggestion() && !sessionManager.getTransliteration() && mPredictionOn) {
                setSuggestions(stringList, null, true, true);
            } else if (sessionManager.getAutoSuggestion()) {
                if (!isEnglish) {
                    setSuggestions(stringList, null, true, true);
                }
            }
        }
    }

    /**
     * Fills the suggestion strip, in place of the sub-option strip, with a new adapter over at
     * most nine entries. A null or empty list only shows the candidates area, and only when the
     * extract view is up.
     */
    public void setSuggestions(List<String> completions, String[][] wordChoices,
                               boolean completion, boolean typedWordValid) {

        // Lets the three-argument setSuggestions swap the strips back once the composing text is
        // empty.
        isFirstTime = true;
        System.out.println("completions>> " + completion);
        System.out.println("typedWordValid>> " + typedWordValid);
        if (completions != null && completions.size() > 0) {
            fList = completions;
            setCandidatesViewShown(true);
            List<String> adjList = new ArrayList<>();

            // Example: 12 completions keep the first 9, 5 are copied whole, and 2 are used as
            // passed.
            if (completions.size() > 8) {
                for (int i = 0; i < 9; i++) {
                    adjList.add(completions.get(i));
                }
                completions = adjList;
            } else if (completions.size() > 3 && completions.size() <= 8) {
                for (int i = 0; i < completions.size(); i++) {
                    adjList.add(completions.get(i));
                }
                completions = adjList;
            } else if (completions.size() > 3) {

                completions = adjList;
            }

            if (mSugestionLayout.getVisibility() == View.GONE) {
                mSugestionLayout.setVisibility(View.VISIBLE);
                mSubOptionLayout.setVisibility(View.GONE);
            }


            SuggestionsAdapter suggestionsAdapter = new SuggestionsAdapter(completions);
            recyclerView.setHasFixedSize(true);
            // reverseLayout true lays the items out from the end, so the first suggestion sits at
            // the right edge.
            recyclerView.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, true));
            recyclerView.setAdapter(suggestionsAdapter);

        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }

    }


    /**
     * Shows or hides the strips around the suggestion list. A non-empty list hides the option
     * strip with the slide animation; an empty one in extract mode swaps the suggestion strip for
     * the sub-option strip. Whenever the composing text is empty the candidates area is hidden,
     * and after a four-argument call the strips are swapped back once.
     */
    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        if (suggestions != null && suggestions.size() > 0) {
            optionLayout.setVisibility(View.GONE);
            optionLayout.setAnimation(fadeOut);
            isOptionLayoutOpen = false;
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            mSugestionLayout.setVisibility(View.GONE);
            mSubOptionLayout.setVisibility(View.VISIBLE);
        }
        if (mComposing.length() == 0) {
            setCandidatesViewShown(false);
            if (isFirstTime) {
                mSugestionLayout.setVisibility(View.GONE);
                mSubOptionLayout.setVisibility(View.VISIBLE);
                isFirstTime = false;
            }
        }
    }

    /**
     * Drops the composing text when the cursor or selection leaves its end, so the editor keeps
     * what was shown and a new word starts. Example: composing "abc" over 5..8 and a tap at 2
     * gives newSelStart 2, not 8, so the buffer is cleared and finishComposingText leaves "abc" in
     * place as plain text.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {

        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        if (mComposing.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * Turns a hardware key into a character with the tracked meta state and feeds it to onKey.
     * Returns false, leaving the key to the framework, for keys with no character or when no
     * editor is connected.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState,
                keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        // Releases one-shot meta keys once a character has used them.
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        if (c == 0 || ic == null) {
            return false;
        }

        // A dead key: the accent itself is kept as the character and lands in the composing text,
        // where the next key can combine with it.
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }

        // If the last composing character and this one combine, such as an accent followed by a
        // letter, the accent is removed and the combined character typed instead.
        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);

            if (composed != 0) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }

        onKey(c, null);

        return true;
    }

    /**
     * Handles hardware keys before the framework does; returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(FLOW, "onKeyDown: ");

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // The first back press closes an open popup keyboard instead of leaving.
                if (event.getRepeatCount() == 0 && mInputView != null) {
                    if (mInputView.handleBack()) {
                        return true;
                    }
                }
                break;


            case KeyEvent.KEYCODE_DEL:
                // With composing text the delete goes through onKey so mComposing shrinks; without
                // it the strips return to options and the framework deletes in the editor.
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                } else {
                    mSugestionLayout.setVisibility(View.GONE);
                    mSubOptionLayout.setVisibility(View.VISIBLE);
                }
                break;

            case KeyEvent.KEYCODE_SPACE:
                // Alt+Space types "android"; otherwise handled like any other key.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_A);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_N);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_R);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_O);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_I);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                // fall through

            default:
                // Other keys are translated only when predictions are on; otherwise the framework
                // handles them.
                if (mPredictionOn && translateKeyDown(keyCode, event)) {
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the strip in step with mComposing, unless completions are on or predictions off.
     * Non-empty text refreshes dictionary suggestions; empty text restores the option strip if
     * suggestions were shown and runs the empty path of setSuggestions.
     */
    private void updateCandidates() {

        if (!mCompletionOn && mPredictionOn) {
            if (mComposing.length() > 0) {
                remove = true;
                updatePredictions();
            } else {
                if (remove) {
                    optionLayout.setVisibility(View.VISIBLE);
                    isOptionLayoutOpen = true;
                }
                setSuggestions(null, false, false);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(FLOW, "onKeyUp: ");
        if (mPredictionOn) {
            // Mirrors translateKeyDown, which tracks meta state only when predictions are on.
            mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Commits the composing text as final text and empties it, then refreshes the strip. Setting
     * the shared adapter, made with an empty list the first time, replaces the suggestions on
     * screen. Nothing happens when nothing is composed.
     */
    private void commitTyped(InputConnection inputConnection) {

        if (mComposing.length() > 0) {

            if (mSuggestionsAdapter == null) {
                List<String> list = new ArrayList<>();
                mSuggestionsAdapter = new SuggestionsAdapter(list);
            }

            recyclerView.setAdapter(mSuggestionsAdapter);
            inputConnection.commitText(mComposing, 1);
            mComposing.setLength(0);
            updateCandidates();
        }
    }

    /**
     * Sets shift from caps lock or from the editor's capitalization mode at the cursor, only when
     * mCurKeyboard is the layout in view. Example: at the start of a sentence in a field with the
     * cap-sentences flag, getCursorCapsMode returns nonzero and the keys shift; after the first
     * letter it returns 0 and shift is released.
     */
    private void updateShiftKeyState(EditorInfo attr) {

        Log.d(FLOW, "updateShiftKeyState: ");
        if (attr != null
                && mInputView != null && mCurKeyboard == mInputView.getKeyboard()) {

            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();

            // TYPE_NULL editors offer no text, so caps stays 0.
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {

                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            mInputView.setShifted(mCapsLock || caps != 0);


            if (mInputView.getKeyboard() == mQwertyKeyboard ||
                    mInputView.getKeyboard() == mQwertyEmailKeyboard) {
                // Only the English layouts carry the shift icon kept by updateShiftIcon.
                updateShiftIcon();
            }
        }
    }

    /**
     * Character.isLetter takes code points, so letters of any script count, not only Latin ones.
     */
    private boolean isAlphabet(int code) {

        if (Character.isLetter(code)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a separator or character to the editor. Newline goes out as an enter key event so the
     * editor can run its action, digits as key events, and anything else is committed as one char.
     * Example: '7' gives 7 + KEYCODE_0, which is KEYCODE_7.
     */
    private void sendKey(int keyCode) {

        switch (keyCode) {
            case '\n':
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                updateShiftKeyState(getCurrentInputEditorInfo());
                break;

            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    sendDownUpKeyEvents(keyCode - '0' + KeyEvent.KEYCODE_0);

                } else {

                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Plays the key click and a 50 ms vibration, each only when enabled in the saved settings;
     * onKey calls it on every key.
     */
    public void sound_vibrate() {

        AudioManager mAudioManager = (AudioManager) getSystemService(
                Context.AUDIO_SERVICE);

        if (sessionManager.getSound()) {
            mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 5.5f);
        }
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        if (sessionManager.getVibration()) {
            vibrator.vibrate(50);
        }
    }

    /**
     * Dispatches each key code from the keyboard views and from translateKeyDown, then runs the
     * transliteration step. Word separators commit the composing text before the separator itself
     * is sent, so the editor gets the word and then the separator; delete, shift, close and mode
     * keys have their own handlers, and codes no branch names are handled as characters.
     */
    public void onKey(int primaryCode, int[] keyCodes) {

        Log.d(FLOW, "onKey: ");
        sound_vibrate();
        if (isWordSeparator(primaryCode)) {

            if (mComposing.length() > 0) {
                commitTyped(getCurrentInputConnection());
            }
            // Separators go to the editor directly and are not added to word or numberOfChracters.
            sendKey(primaryCode);
            updateShiftKeyState(getCurrentInputEditorInfo());

        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {

            if (mComposing.length() == 0) {
                // With nothing composed, the shift state is refreshed from the editor before the
                // delete.
                updateShiftKeyState(getCurrentInputEditorInfo());
            }
            handleBackspace();

        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {

            handleShift();

        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {

            handleClose();
            // Returns at once, so the transliteration step does not run after the panel hides.
            return;

        } else if (primaryCode == -100) {

            // no key action for this code

        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE &&
                mMicKeyboaord != null && ismicKeyboardOpen) {

            // The mode key on the mic layout closes the mic panel and shows the keys and option
            // strip again.
            if (mMicLayout.getVisibility() == View.VISIBLE) {
                mMicLayout.setVisibility(View.GONE);
                optionLayout.setVisibility(View.VISIBLE);
                mInputView.setVisibility(View.VISIBLE);
                ismicKeyboardOpen = false;
            }

        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mInputView != null) {

            // Mode key cycle: the English symbol pages go back to English qwerty, the
            // other-language symbol pages to mOtherKeyboard, the other layouts to their symbol
            // page, and any remaining layout, such as English qwerty, to the English symbols. Each
            // target except English qwerty hides the transliteration toggle and sets isEnabled
            // false.
            Keyboard current = mInputView.getKeyboard();
            if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {

                setLatinKeyboard(mQwertyKeyboard);

                tv_text.setVisibility(View.VISIBLE);
                btnTransliteration.setVisibility(View.VISIBLE);
                if (sessionManager.getTransliteration()) {
                    isEnabled = true;
                } else {
                    isEnabled = false;
                }
            } else if (current == mThaiSymbolsKeyboard ||
                    current == mThaiSymbolsShiftedKeyboard) {

                setLatinKeyboard(mOtherKeyboard);

                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;
            } else if (current == mOtherKeyboard || current == mOtherShiftedKeyboard) {

                setLatinKeyboard(mThaiSymbolsKeyboard);
                // Symbol pages open unshifted.
                mThaiSymbolsKeyboard.setShifted(false);
                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;

            } else {
                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;
                setLatinKeyboard(mSymbolsKeyboard);
                mSymbolsKeyboard.setShifted(false);
            }

            if (mInputView.getKeyboard() == mQwertyKeyboard ||
                    mInputView.getKeyboard() == mQwertyEmailKeyboard) {
                updateShiftIcon();
            }
        } else if (primaryCode == -10000) {

            // no key action for this code

        } else if (primaryCode == -10001) {

            // These codes append a fixed character to the composing text and show it; unlike
            // handleCharacter they add nothing to word or numberOfChracters.
            mComposing.append("\u200C");
            getCurrentInputConnection().setComposingText(mComposing, 1);

        } else if (primaryCode == -10002) {

            mComposing.append("\u1E8B");
            getCurrentInputConnection().setComposingText(mComposing, 1);

        } else if (primaryCode == -10003) {

            mComposing.append("\u1E8A");
            getCurrentInputConnection().setComposingText(mComposing, 1);

        } else if (primaryCode == 1567) {

            mComposing.append("\u061F");
            getCurrentInputConnection().setComposingText(mComposing, 1);

        } else {

            handleCharacter(primaryCode, keyCodes);
        }

        // Transliteration runs only while the setting is on, the toggle is enabled (which happens
        // only on mQwertyKeyboard), the English layout is active and the field is no password
        // field, whose words are neither sent nor cached. In every other case the else branch
        // resets word and numberOfChracters, so they track only what was typed while
        // transliteration was active.
        int variation = getCurrentInputEditorInfo().inputType
                & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        boolean isPassword = variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        if (sessionManager.getTransliteration() && isEnabled && isEnglish && !isPassword) {

            // 32 is the space code; by now the separator branch above has already sent it if it is
            // a separator.
            if (primaryCode == 32) {

                if (Helper.isNetworkAvailable(getApplicationContext())) {
                    try {
                        // loadRequest reads numberOfChracters when called, so the reset just below
                        // must come after the call.
                        loadRequest(word);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The next word is tracked from here on, whatever the answer and whenever it
                    // comes.
                    word = "";
                    numberOfChracters = 1;
                } else {
                    // Offline, the word is looked up in the local table that earlier answers
                    // filled.
                    if (!word.toLowerCase().equals("") && !word.toLowerCase().equals(null)) {

                        // loadRequest stores keys lowercase, so the lookup lowercases too.
                        String str = dataBaseAdapter.getSinlgeEntry(word.toLowerCase());

                        // numberOfChracters is one more than the characters appended since the
                        // last reset. When space is a word separator, the space has already been
                        // committed by sendKey at this point, so the count covers it as well. For
                        // example, typing 8 letters gives 9, which removes the 8 letters plus the
                        // space.
                        getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 0);
                        getCurrentInputConnection().setComposingText(str + " ", 1);
                        getCurrentInputConnection().finishComposingText();

                        word = "";
                        numberOfChracters = 1;

                    } else {
                        // With no word tracked the count is 1, so only the space is removed and a
                        // single space written back.
                        getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 0);
                        getCurrentInputConnection().setComposingText(" ", 1);
                        getCurrentInputConnection().finishComposingText();
                        word = "";
                        numberOfChracters = 1;
                    }
                }
            }
        } else {
            word = "";
            numberOfChracters = 1;
        }
    }

    /**
     * Returns the text after the last space in up to 50 characters before the cursor; with no
     * space, lastIndexOf gives -1 and the whole text is returned.
     */
    public String getLastWord() {

        CharSequence text = getCurrentInputConnection().getTextBeforeCursor(50, 0);
        String str = String.valueOf(text);
        str = str.substring(str.lastIndexOf(" ") + 1);
        return str;
    }

    /**
     * Replaces the composing text with the tapped suggestion and commits it; word and
     * numberOfChracters are not changed.
     */
    public void pickSuggestionManually(String word) {

        mComposing.setLength(0);
        mComposing.append(word);
        commitTyped(getCurrentInputConnection());
    }

    /**
     * Changes the text shown as composing in the editor but not mComposing, so the next edit of
     * mComposing shows the old buffer again.
     */
    public void updateComposingTextFromUserCorrections(String correctedPrediction) {
        if (correctedPrediction != null) {
            getCurrentInputConnection().setComposingText
                    (correctedPrediction, 1);
        }
    }

    /**
     * Commits pending composing text and then the given text in one batch edit, so the editor
     * applies both as one change; voice results come in here.
     */
    public void onText(CharSequence text) {
        Log.d(FLOW, "onText: ");
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.beginBatchEdit();
        if (mComposing.length() > 0) {
            commitTyped(ic);
        }
        // With newCursorPosition 1, the cursor is placed after the inserted text.
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Deletes one character: from the composing text if there is any, otherwise through a delete
     * key event to the editor. Then numberOfChracters drops by one, not below 1, and word is set
     * to the composing text. Example: composing "abc" with count 4 becomes "ab" with count 3 and
     * word "ab".
     */
    private void handleBackspace() {

        Log.d(FLOW, "handleBackspace: ");
        InputConnection ic = getCurrentInputConnection();

        if (ic == null) return;
        ic.beginBatchEdit();

        int length = mComposing.length();
        if (length > 0) {

            // Above the threshold the whole composing word goes at once.
            if (mDeleteCount > DELETE_ACCELERATE_AT) {
                mComposing.setLength(0);
                ic.setComposingText("", 1);
                updateCandidates();
            } else {
                mComposing.delete(length - 1, length);
                // updatePredictions already writes the shortened buffer to the editor; the next
                // line writes it again.
                updatePredictions();
                ic.setComposingText(mComposing, 1);

                updateCandidates();
            }

        } else {

            // Nothing is composed, so the character before the cursor is deleted in the editor.
            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            if (mDeleteCount > DELETE_ACCELERATE_AT) {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            }
        }

        ic.endBatchEdit();

        if (numberOfChracters > 1) {
            numberOfChracters = numberOfChracters - 1;
        }
        word = mComposing.toString();
    }


    /**
     * Shows the new composing text, then asks the dictionary for words starting with it in
     * lowercase, sorts them with LengthFirstComparator and rewrites each to the typed case through
     * normalizeWordCasePreserve. The list reaches the strip when auto-suggestion and predictions
     * are on and either transliteration is off or a non-English layout is active; when both hold
     * it is set twice with the same list.
     */
    private void updatePredictions() {

        getCurrentInputConnection().setComposingText(mComposing, 1);
        List<String> list = (List<String>) mDictionary
                .complete(mComposing.toString().toLowerCase());
        Collections.sort(list, new LengthFirstComparator());

        if (!mComposing.toString().equals("")) {
            for (int i = 0; i < list.size(); i++) {

                list.set(i, dikeyboard
                        .normalizeWordCasePreserve(mComposing.
                                        toString(),
                                list.get(i)));
            }
        }

        if (sessionManager.getAutoSuggestion() && !sessionManager.getTransliteration() && mPredictionOn) {
            setSuggestions(list, null, true, true);
        }

        if (sessionManager.getAutoSuggestion()) {
            if (!isEnglish && mPredictionOn) {
                setSuggestions(list, null, true, true);
            }
        }
    }

    /**
     * Shift key: on the English layouts it steps off, shift, caps lock, off; on the other layouts
     * it swaps to the shifted twin and back. Trace from off: not shifted, so shift goes on;
     * pressed again, caps lock turns on and setShifted(true || false) keeps shift; pressed again,
     * caps lock turns off and setShifted(false || !true) releases it.
     */
    private void handleShift() {
        Log.d(FLOW, "handleShift: ");
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();

        if (mQwertyKeyboard == currentKeyboard
                || mQwertyEmailKeyboard == currentKeyboard) {
            if (!mInputView.isShifted()) {
                mInputView.setShifted(mCapsLock || !mInputView.isShifted());
            } else {
                mCapsLock = !mCapsLock;
                mInputView.setShifted(mCapsLock || !mInputView.isShifted());

            }

        } else if (currentKeyboard == mSymbolsKeyboard) {

            // Both pages of each pair are marked shifted or unshifted so the shown state matches
            // the page.
            mSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);

        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {

            mSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mSymbolsKeyboard);
            mSymbolsKeyboard.setShifted(false);

        } else if (currentKeyboard == mThaiSymbolsKeyboard) {

            mThaiSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mThaiSymbolsShiftedKeyboard);
            mThaiSymbolsShiftedKeyboard.setShifted(true);

        } else if (currentKeyboard == mThaiSymbolsShiftedKeyboard) {

            mThaiSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mThaiSymbolsKeyboard);
            mThaiSymbolsKeyboard.setShifted(false);

        } else if (currentKeyboard == mOtherKeyboard) {

            mOtherKeyboard.setShifted(true);
            setLatinKeyboard(mOtherShiftedKeyboard);
            mOtherShiftedKeyboard.setShifted(true);

        } else if (currentKeyboard == mOtherShiftedKeyboard) {

            mOtherShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mOtherKeyboard);
            mOtherKeyboard.setShifted(false);
        }

        if (mInputView.getKeyboard() == mQwertyKeyboard ||
                mInputView.getKeyboard() == mQwertyEmailKeyboard) {
            updateShiftIcon();
        }
    }

    /**
     * Gives the first shift key found an icon for the current state, shifted, caps lock or normal,
     * and drops its label so the icon is drawn. Keys are redrawn as the search goes.
     */
    private void updateShiftIcon() {

        List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
        int lastPosition = keys.size() - 1;
        for (int i = 0; i < lastPosition; i++) {

            Keyboard.Key key = keys.get(i);
            mInputView.invalidateAllKeys();
            // Only the first shift key gets its icon replaced.
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {

                key.label = null;
                if (mInputView.isShifted() && !mCapsLock) {

                    key.icon = getResources().
                            getDrawable(R.drawable.ic_shift_shifted);

                } else if (mInputView.isShifted() && mCapsLock) {

                    key.icon = getResources().
                            getDrawable(R.drawable.ic_shift_caps);

                } else {
                    key.icon = getResources().
                            getDrawable(R.drawable.ic_shift_normal);
                }
                break;
            }
        }
    }

    /**
     * Adds a character to the composing text, uppercased while the keys are shown and shifted.
     * Letters also refresh suggestions and the shift state, which releases a one-time shift after
     * the letter; other characters are composed without that. Then the character is counted and
     * added to word. Example: from a reset, typing "h" and "i" gives count 3 and word "hi", or
     * "Hi" when the first key was shifted.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        Log.d(FLOW, "handleCharacter: ");

        if (isInputViewShown() && mInputView.isShifted()) {
            primaryCode = Character.toUpperCase(primaryCode);
        }

        if (isAlphabet(primaryCode)) {

            mComposing.append((char) primaryCode);
            updatePredictions();
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updateShiftKeyState(getCurrentInputEditorInfo());

        } else {

            mComposing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(mComposing, 1);
        }

        numberOfChracters = numberOfChracters + 1;

        // word collects the raw characters. loadRequest encodes it for the query string.
        word = word + String.valueOf((char) primaryCode);
    }

    /**
     * Commits pending text, hides the panel and closes popups.
     */
    private void handleClose() {
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        mInputView.closing();
    }

    private void checkToggleCapsLock() {
        mCapsLock = !mCapsLock;
    }

    private String getWordSeparators() {

        return mWordSeparators;
    }

    /**
     * Casts the code to char and looks for it among the separators, so a code is a separator when
     * its char appears in the resource string.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();

        return separators.contains(String.valueOf((char) code));
    }

    /**
     * Right swipe picks the default candidate only while completions are on.
     */
    public void swipeRight() {

        if (mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    /**
     * Releases the speech recognizer, the database and the request queue along with the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        speech.destroy();
        if (dataBaseAdapter != null) {
            dataBaseAdapter.close();
        }
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Left swipe deletes like backspace; down swipe closes the panel.
     */
    public void swipeLeft() {

        handleBackspace();
    }

    public void swipeDown() {
        handleClose();
    }

    public void swipeUp() {
    }

    /**
     * Sets key preview popups before a key shows: off for modifier keys and on the phone layout,
     * otherwise per the saved popup setting. Each key whose first code matches is checked, and the
     * last one decides.
     */
    @SuppressLint("ResourceType")
    public void onPress(int primaryCode) {

        Log.d(FLOW, "onPress: ");

        Keyboard current = mInputView.getKeyboard();


        for (Keyboard.Key key : current.getKeys()) {

            if (key.codes[0] == primaryCode) {

                if (key.modifier) {

                    mInputView.setPreviewEnabled(false);

                } else {

                    if (KeyboardState.phoneKeyboard == mInputView.getKeyboard()) {

                        mInputView.setPreviewEnabled(false);

                    } else {
                        mInputView.setPreviewEnabled(sessionManager.getPopup());
                    }
                }
            }
        }
    }

    public void onRelease(int primaryCode) {

    }

    public void pickDefaultCandidate() {

    }

    /**
     * Sends the typed word to the configured transliteration URL as a POST and, when an answer
     * arrives, replaces the word and its space with the first candidate followed by a space and
     * caches the pair in the database. Network errors are only logged, and an empty or malformed
     * answer leaves the text as it is.
     */
    public void loadRequest(final String s) throws UnsupportedEncodingException {

        // The word and its space, counted when the request is sent.
        final int count = numberOfChracters;

        // One request queue, made for the first lookup, serves every lookup.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // The raw word is encoded here, once, as UTF-8 for the query string.
        String url = sessionManager.getTransliterationUrl() + URLEncoder.encode(s, "utf-8");
        // URLEncoder turns, for example, "a b" into "a+b" and non-ASCII characters into
        // percent-escaped UTF-8 bytes.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.equals("")) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // The candidate list sits at index 1 of the first element of index
                                // 1 in the outer array; the first entry of that list is used.
                                JSONArray jsonArray1 = jsonArray.getJSONArray(1);
                                JSONArray jsonArray2 = jsonArray1.getJSONArray(0);

                                JSONArray namesList = jsonArray2.getJSONArray(1);
                                // Only the word and its space are replaced. They sit before the
                                // composing text typed since the request, which is composed again
                                // after the answer.
                                getCurrentInputConnection().beginBatchEdit();
                                getCurrentInputConnection().deleteSurroundingText(count, 0);
                                getCurrentInputConnection().setComposingText(namesList.getString(0) + " ", 1);
                                getCurrentInputConnection().finishComposingText();
                                getCurrentInputConnection().setComposingText(mComposing, 1);
                                getCurrentInputConnection().endBatchEdit();

                                // Stored under the lowercased word, matching the offline lookup in
                                // onKey.
                                dataBaseAdapter.insertEntry(s.toLowerCase(), namesList.getString(0));
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.d("Volley", "onErrorResponse: " + volleyError);
            }
        });

        queue.add(stringRequest);
    }

    /**
     * Adapter over the suggestion strings; each row shows one word and a tap commits it through
     * pickSuggestionManually.
     */
    public class SuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> listSuggestion;

        /**
         * Keeps the given list itself, so clearData empties the caller's list too.
         */
        public SuggestionsAdapter(List listSuggestion) {
            this.listSuggestion = listSuggestion;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CustomViewHolder(getLayoutInflater().
                    inflate(R.layout.king_item_suggestion, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // Binding errors are logged and leave the row as it was.
            try {
                ((CustomViewHolder) holder).textSuggestion.setText(listSuggestion.get(position));

                ((CustomViewHolder) holder).textSuggestion.setAnimation(AnimationUtils.
                        loadAnimation(getBaseContext(), R.anim.recycler_slide_from_right));

                ((CustomViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Commits the row's shown text, trimmed.
                            pickSuggestionManually(((CustomViewHolder) holder)
                                    .textSuggestion.getText().toString().trim());

                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return listSuggestion == null ? 0 : listSuggestion.size();
        }

        public void clearData() {
            listSuggestion.clear();
            notifyDataSetChanged();
        }

        /**
         * Swaps in a new list and redraws all rows.
         */
        public void setSuggestionsList(List<String> listSuggestionList) {
            listSuggestion = listSuggestionList;
            notifyDataSetChanged();
        }
    }

    /**
     * Row holder that keeps the suggestion text view.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView textSuggestion;

        public CustomViewHolder(View itemView) {
            super(itemView);
            try {
                textSuggestion = (TextView) itemView.findViewById(R.id.text_suggestion);
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
    }
}
