/*
 * Shows a one- or two-button dialog. ShowMessage and ShowQuestion store the text, button labels
 * and callback in static fields, then show a FragmentDialog whose onCreateView reads those fields
 * back. The fields therefore hold only the latest request. A second request made before the first
 * dialog builds its view changes what that dialog shows.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class UserDialog {

    /**
     * Dialog types: the message type shows only the positive button, and the question type also
     * shows the negative one.
     */
    private static final int SHOW_DIALOG_MESSAGE_TYPE = 0;
    private static final int SHOW_QUESTION_MESSAGE_TYPE = 1;

    private static int dialogType;
    private static String dialogTitle; // Если этот тайтл пустой, окно показывается без заголовка
    private static String dialogMessageText;
    private static String dialogPositiveButtonText;
    private static String dialogNegativeButtonText;
    /**
     * Runs before dismissal when the positive button is pressed. It is null for ShowMessage, so
     * there that button only closes the dialog.
     */
    private static IPositiveButtonCallBack positiveButtonOnClickCallback;

    public static void ShowMessage(FragmentManager fragmentManager, String dialogTitle, String message, String buttonText) {
        showDialog(fragmentManager, SHOW_DIALOG_MESSAGE_TYPE, dialogTitle, message, buttonText, null, null);
    }

    /**
     * callBack may be null; in that case both buttons only dismiss.
     */
    public static void ShowQuestion(FragmentManager fragmentManager, String dialogTitle, String message, String positiveButtonText, String negativeButtonText, IPositiveButtonCallBack callBack) {
        showDialog(fragmentManager, SHOW_QUESTION_MESSAGE_TYPE, dialogTitle, message, positiveButtonText, negativeButtonText, callBack);
    }

    private static void showDialog(FragmentManager fragmentManager, int type, String title, String message, String positiveBtnText, String negativeBtnText, IPositiveButtonCallBack callBack) {
        dialogType = type;
        dialogTitle = title;
        dialogMessageText = message;
        dialogPositiveButtonText = positiveBtnText;
        dialogNegativeButtonText = negativeBtnText;
        positiveButtonOnClickCallback = callBack;

        // The title must not be null. An empty title selects STYLE_NO_TITLE, so the dialog is
        // shown without a title area.
        int style = dialogTitle.isEmpty() ?
                DialogFragment.STYLE_NO_TITLE :
                DialogFragment.STYLE_NORMAL;

        DialogFragment newFragment = new FragmentDialog();
        // Убираем стили диалогового окна из Андроида
        newFragment.setStyle(style, R.style.DialogFullScreen);
        // Every dialog shown this way uses the same fragment tag.
        newFragment.show(fragmentManager, "DialogFragment");
    }

    public static class FragmentDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent. One layout serves both types, and the negative button is
            // shown or hidden below.
            View v = inflater.inflate(R.layout.show_message_dialog, null);
            Button negativeButton = v.findViewById(R.id.dialogNegativeButton);
            Button positiveButton = v.findViewById(R.id.dialogPositiveButton);

            View.OnClickListener exitListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };

            // The callback, when set, runs first; the dialog is dismissed afterwards.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(positiveButtonOnClickCallback != null)
                        positiveButtonOnClickCallback.onButtonCallBackClick();
                    dismiss();
                }
            });

            positiveButton.setText(dialogPositiveButtonText);

            TextView textMessage = v.findViewById(R.id.messageText);
            textMessage.setText(dialogMessageText);

            // Only the question type shows and wires the negative button. That button dismisses
            // without calling the callback.
            if(dialogType == SHOW_QUESTION_MESSAGE_TYPE) {
                negativeButton.setText(dialogNegativeButtonText);
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setOnClickListener(exitListener);
            }
            else {
                negativeButton.setVisibility(View.GONE);
            }

            return v;
        }
    }

}
