/*
 * Dialog that collects chat text, checks it with isValidText and hands approved text to an
 * OnTextSendListener. The constructor inflates the layout and attaches the handlers. The keyboard
 * Send action and the confirm area both lead to sendMsgAndDismiss, while a tap on the input panel
 * or the keyboard being hidden closes the dialog and reports onDismissDialog. The listener is
 * called without a null check, so setOnTextSendListener must run before any of these paths fire.
 * mLastDiff is shared between the layout listener and dismiss.
 */
package org.bradarex.apprtc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class TextMsgDialog extends Dialog {


    /**
     * onTextSend receives trimmed text that has passed isValidText; sendMsgAndDismiss does not
     * call onDismissDialog, which the close paths that don't send use instead.
     */
    public static interface OnTextSendListener {
        public void onTextSend(String msg);

        public void onDismissDialog();
    }


    private InputMethodManager imm;
    private EditText messageTextView;
    private TextView confirmBtn;
    private OnTextSendListener mOnTextSendListener;
    private RelativeLayout rlDlg;
    private View mConfirmArea;
    private Context mContext;
    /**
     * Last gap in pixels between the root view height and the bottom of the visible frame; it is
     * positive while the keyboard covers part of the window.
     */
    private int mLastDiff = 0;


    /**
     * Installed on the input as both the selection and the insertion callback. onCreateActionMode
     * returns true so the mode starts, but onPrepareActionMode empties its menu, leaving no copy
     * or paste items to pick.
     */
    public static ActionMode.Callback actionmodecallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (menu != null) {
                menu.clear();
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    public TextMsgDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setContentView(R.layout.dialog_text_msg);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn = findViewById(R.id.confrim_btn);
        confirmBtn.setOnClickListener(new ContextMenuClickForwarder(this, 1));
        messageTextView = findViewById(R.id.et_input_message);
        // Only IME_ACTION_SEND is consumed; returning false for every other action leaves it to
        // the default editor handling.
        messageTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMsgAndDismiss();
                return true;
            }
            return false;
        });
        messageTextView.setCustomSelectionActionModeCallback(actionmodecallback);
        messageTextView.setCustomInsertionActionModeCallback(actionmodecallback);
        mConfirmArea = findViewById(R.id.confirm_area);
        // Kind 1 sends ViewClickDispatcher to its default branch, onConfirmAreaClick, so a tap on
        // this area sends the message.
        mConfirmArea.setOnClickListener(new ViewClickDispatcher(this, 1));
        rlDlg = findViewById(R.id.rl_outside_view);
        rlDlg.setOnClickListener(new ViewClickDispatcher2(this, 1));
        LinearLayout inputDialogView = findViewById(R.id.rl_inputdlg_view);
        inputDialogView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Rect rect = new Rect();
            // No window means nothing to measure, so this layout pass is skipped and mLastDiff
            // keeps its old value.
            if (getWindow() == null) {
                return;
            }
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            // Dismiss the dialog once the keyboard has been hidden.
            int heightDiff = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
            // Only a change from positive to zero or less counts. For example, mLastDiff 800
            // followed by heightDiff 0 dismisses, while 0 followed by 0 on first layout does not.
            if (heightDiff <= 0 && mLastDiff > 0) {
                dismiss();
                mOnTextSendListener.onDismissDialog();
            }
            mLastDiff = heightDiff;
        });
        // A tap on the panel itself hides the keyboard first, then closes the dialog and tells the
        // listener.
        inputDialogView.setOnClickListener(view -> {
            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
            dismiss();
            mOnTextSendListener.onDismissDialog();
        });
    }

    public static void onConfirmAreaClick(TextMsgDialog dialog, View view) {
        dialog.sendMessageFromConfirmArea(view);
    }

    public static void onOutsideViewClick(TextMsgDialog dialog, View view) {
        dialog.dismissOnOutsideTap(view);
    }

    public static void onConfirmButtonClick(TextMsgDialog dialog, View view) {
        dialog.sendMessageFromButton(view);
    }

    private void sendMessageFromConfirmArea(View view) {
        sendMsgAndDismiss();
    }

    private void sendMessageFromButton(View view) {
        sendMsgAndDismiss();
    }

    private void dismissOnOutsideTap(View v) {

        // A click whose view carries the panel's id is ignored; any other view id closes the
        // dialog.
        if (v.getId() != R.id.rl_inputdlg_view) {
            dismiss();
            mOnTextSendListener.onDismissDialog();
        }
    }

    /**
     * Matched as substrings of the lowercased text, so a listed word inside a longer word also
     * rejects the message.
     */
    private static final List<String> vulgarWords = Arrays.asList("sex", "lund", "chut", "fuck", "dick", "pussy", "bitch", "ass", "cock", "piss", "vagina", "blowjob", "prostitute", "porn", "gand", "land", "boob", "breast", "tits");

    /**
     * Returns null when the text passes, otherwise the message to show. The checks run in order:
     * empty, listed word, any digit. For example, "call 5" fails only on the digit rule and gets
     * the personal data message.
     */
    public static String isValidText(String input) {
        if (input.isEmpty()) {
            return "input can not be empty!";
        }
        input = input.toLowerCase();
        for (String word : vulgarWords) {
            if (input.contains(word)) {
                return "text message is not as per our policy";
            }
        }
        // Check if the text contains numbers
        if (input.matches(".*\\d+.*")) {
            return "sharing of personal data is restricted";
        }
        return null;
    }

    /**
     * On success the listener gets the text first, then the keyboard is hidden, the field is
     * cleared for the next show and the dialog is closed. On failure a short toast shows the
     * reason and the dialog stays open with the text kept.
     */
    private void sendMsgAndDismiss() {
        String textMsg = messageTextView.getText().toString().trim();
        String errorMsg = isValidText(textMsg);
        if (errorMsg == null) {
            mOnTextSendListener.onTextSend(textMsg);
            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
            messageTextView.setText("");
            dismiss();
        } else {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false for input made only of letters. Otherwise it removes spaces and returns true
     * if at least two digits appear anywhere or three digits run in a row. For example, "a1b2" is
     * true by count and "abc" is false.
     */
    public static boolean validatePhoneNumber(String phoneNo) {
        // Detects text that may contain a phone number
        if (Pattern.matches("[a-zA-Z]+", phoneNo)) {
            return false;
        }
        phoneNo = phoneNo.replace(" ", "");


        char[] characters = phoneNo.toCharArray(); // convert string into charecter array
        int charCode;
        boolean threeConsecutiveNumbers = false, lastCharacterWasNumber = false;
        int consecutiveNumberPairs = 0;

        int totalNumbers = 0;

        for (char character : characters) {
            charCode = character;  // get ascii value of each charecter
            // Codes 48 to 57 are the ASCII digits '0' to '9'.
            boolean currentCharacterIsNumber =  (charCode >= 48 && charCode <= 57) ? true : false;
            if (currentCharacterIsNumber && lastCharacterWasNumber) {
                // Each adjacent digit pair adds one and a non-digit resets the count, so the
                // second pair means three digits in a row. In "123" the pairs land at '2' and '3',
                // and the loop stops there.
                if (++consecutiveNumberPairs >= 2) {
                    threeConsecutiveNumbers = true;
                    break;
                }
            } else {
                consecutiveNumberPairs = 0;
            }
            lastCharacterWasNumber = currentCharacterIsNumber;
            if (currentCharacterIsNumber) {
                totalNumbers++;
            }
        }
        if (totalNumbers >= 2) {
            return true;
        }
        return threeConsecutiveNumbers;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting after super.dismiss means a reopened dialog detects the next keyboard hide
        // from zero rather than from the last measured gap.
        mLastDiff = 0;
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }


    @Override
    public void show() {
        // Focus is requested before showSoftInput so the input has a target. SHOW_IMPLICIT asks
        // for the keyboard without forcing it, and super.show then displays the dialog.
        messageTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageTextView, InputMethodManager.SHOW_IMPLICIT);
        super.show();
    }
}
