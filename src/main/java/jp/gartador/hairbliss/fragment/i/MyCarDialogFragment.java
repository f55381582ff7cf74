/*
 * Confirms removal of one car. Yes removes the car with the car_id argument from storage and
 * reloads the cards, and No only closes. Any dismissal releases the close button's lock on the
 * cards' adapter.
 */
package jp.gartador.hairbliss.fragment.i;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.gartador.hairbliss.R;
import jp.gartador.hairbliss.RootActivityImpl;
import jp.gartador.hairbliss.manager.DataManager;

/**
 * Asks before removing the car given by the "car_id" argument from my cars.
 */
public class MyCarDialogFragment extends DialogFragment {

    /**
     * Sets no arguments: the caller must add car_id (lower case, unlike the CAR_ID key used
     * elsewhere) before showing it.
     */
    public static MyCarDialogFragment newInstance() {
        return new MyCarDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_confirm_title)
                .setMessage(R.string.dialog_confirm_delete)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storage is changed before the reload, so the rebuilt cards no longer
                        // include this car.
                        DataManager.getInstance(getActivity()).removeCar(getArguments().getString("car_id"));
                        ((RootActivityImpl) getActivity()).myCarFragment.reload();
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after Yes, No or back alike, so the lock is always released once the dialog closes;
        // the cast assumes RootActivityImpl hosts it.
        super.onDismiss(dialog);
        // 閉じるボタンの多重防止を解除
        ((RootActivityImpl) getActivity()).myCarFragment.adapter.clickLocked = false;
    }
}
