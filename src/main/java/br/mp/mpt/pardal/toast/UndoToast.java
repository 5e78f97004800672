/*
 * Shows a toast with an undo action and a seconds countdown, tied to one object. The constructor
 * inflates the layout, sends an undo click to onConfirmUndo, and starts a four-second timer. The
 * timer updates the countdown text each second, then calls onMissedUndo with whether undo was
 * clicked.
 */
package br.mp.mpt.pardal.toast;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.mp.mpt.pardal.R;

public class UndoToast extends Toast {
    private Object bean;
    private OnUndoToast callbackUndo;
    /**
     * Set to false by the constructor and to true by a click, then read when the timer finishes.
     */
    private Boolean undoClicked;

    public UndoToast(Context context) {
        super(context);
    }

    public UndoToast(Activity activity, int duration, int message, Object bean) {
        this(activity.getApplicationContext());
        this.undoClicked = false;
        this.bean = bean;
        setDuration(duration);
        setView(((LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_undo, null));
        ((TextView)getView().findViewById(R.id.toast_undo_message)).setText(message);
        ((TextView)getView().findViewById(R.id.toast_undo_countdown)).setText("(" + duration + "s)");
        ((LinearLayout)getView().findViewById(R.id.toast_undo_action_area)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UndoToast.this.undoClicked = true;
                UndoToast.this.callbackUndo.onConfirmUndo(UndoToast.this.bean);
            }
        });
        // The activity must implement OnUndoToast, or this cast throws ClassCastException.
        this.callbackUndo = (OnUndoToast) activity;
        new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                ((TextView) UndoToast.this.getView().findViewById(R.id.toast_undo_countdown)).setText("(" + (millisUntilFinished / 1000) + "s)");
            }

            public void onFinish() {
                // Runs after four seconds even when undo was clicked; the flag lets the callback
                // tell the two cases apart.
                UndoToast.this.callbackUndo.onMissedUndo(UndoToast.this.bean, UndoToast.this.undoClicked);
            }
        }.start();
    }

    public interface OnUndoToast {
        void onConfirmUndo(Object obj);

        void onMissedUndo(Object obj, Boolean alreadyClicked);
    }
}
