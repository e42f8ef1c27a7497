/*
 * Shows a dialog fragment that asks for a height as a whole number and passes it to a listener
 * registered through setOnConfirmListener. Confirm trims the text and parses it with
 * Integer.parseInt, calls the listener if one is set, then dismisses. Empty or non-integer input
 * shows a toast and keeps the dialog open, and cancel only dismisses.
 */
package com.fd.ruler.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fd.ruler.R;

public class EditHeightDialogFragment extends DialogFragment {
    /**
     * Held only in this field, not in arguments or saved state, so a fragment recreated by the
     * system comes back without it, and confirm then just dismisses.
     */
    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View view = inflater.inflate(R.layout.dialog_edit_height, null);

        // 初始化View
        EditText etHeight = view.findViewById(R.id.et_height);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);

        // 取消按钮
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        // 确认按钮
        btnConfirm.setOnClickListener(v -> {
            String heightStr = etHeight.getText().toString().trim();
            if (heightStr.isEmpty()) {
                Toast.makeText(requireContext(), "请输入身高", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Signs are accepted, so "-5" and "0" pass; decimals such as "170.5" and numbers
                // beyond the int range throw and show the toast.
                int height = Integer.parseInt(heightStr);
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(height);
                }
                dismiss();
            } catch (NumberFormatException e) {
                Toast.makeText(requireContext(), "请输入有效数值", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setView(view);
        AlertDialog dialog = builder.create();

        // 设置对话框样式
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        return dialog;
    }

    /**
     * Receives the parsed height from the confirm click, on the UI thread.
     */
    public interface OnConfirmListener {
        void onConfirm(int height);
    }
}
