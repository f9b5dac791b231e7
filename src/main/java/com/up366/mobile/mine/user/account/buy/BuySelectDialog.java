/*
 * Shows a payment-method picker with two radio buttons and confirm and cancel buttons. A radio
 * click stores the choice in position, and confirm passes that value to the hosting activity's
 * onSimpleSelect. Cancel calls onCanclePay on the same activity. Both buttons cast getActivity()
 * to OnSimpleClickListener, so the host must implement it or a ClassCastException is thrown.
 */
package com.up366.mobile.mine.user.account.buy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.mobile.R;

@NBSInstrumented
public class BuySelectDialog extends DialogFragment implements View.OnClickListener  {
    /**
     * Callback the hosting activity implements to receive the chosen method or the cancel.
     */
    public interface OnSimpleClickListener {
        void onSimpleSelect(int position);
        void onCanclePay();
    }

    /**
     * Defaults to 0, so confirming without touching a radio button reports 0.
     */
    private int position = 0;
    public BuySelectDialog() {
        // The style is set in the constructor so that it is already in place when onCreateDialog
        // builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the click handling for event tracing, so the exit call
        // must stay after the selection logic.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        // The WX button maps to 1. Any other view wired to this listener, including the Ali
        // button, maps to 0.
        if(view.getId() == R.id.cba_radio_wx) {
            position = 1 ;
        } else {
            position = 0 ;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.confirm_buy_pay_selector,null) ;
        RadioButton aliRadioButton = (RadioButton) root.findViewById(R.id.cba_radio_ali) ;
        RadioButton wxRadioButton = (RadioButton) root.findViewById(R.id.cba_radio_wx) ;
        if("UP366-MOBILE".equalsIgnoreCase("ismart")){
            wxRadioButton.setVisibility(View.GONE);
        }

        aliRadioButton.setOnClickListener(this);
        wxRadioButton.setOnClickListener(this);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(root)
        .setPositiveButton("\u652f\u4ed8", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Reads position at the moment of the click, so the last radio button tapped wins.
                OnSimpleClickListener listener = (OnSimpleClickListener) getActivity();
                listener.onSimpleSelect(position);
            }
        })
         .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
                 OnSimpleClickListener listener = (OnSimpleClickListener) getActivity();
                 listener.onCanclePay();
             }
         });
        return builder.create();
    }
}
