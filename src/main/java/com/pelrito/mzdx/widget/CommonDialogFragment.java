package com.pelrito.mzdx.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A question with a positive and a negative button, each answered through CommonDialogListener.
 */
public class CommonDialogFragment extends DialogFragment {

	public interface CommonDialogListener {
		void doPositiveListener();

		void doNegativeListener();
	}

	private CommonDialogListener listener;

	public static CommonDialogFragment newInstance(String message, CommonDialogListener listener) {
		CommonDialogFragment fragment = new CommonDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage(getArguments().getString("message"))
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.doPositiveListener();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.doNegativeListener();
					}
				}).create();
	}
}
