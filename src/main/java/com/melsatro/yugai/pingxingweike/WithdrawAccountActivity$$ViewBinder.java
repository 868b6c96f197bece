/*
 * Connects the bank-account form's five text fields and two buttons to a WithdrawAccountActivity,
 * and sends taps on the send-code and confirm buttons to its onClick. bind finds each required
 * view by id in source, casts it into the same-named field and, for the two buttons, sets a
 * DebouncingOnClickListener that calls the target. unbind nulls all seven fields.
 * WithdrawAccountActivity calls ButterKnife.bind in onCreate before it uses any of these fields.
 */
package com.melsatro.yugai.pingxingweike;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WithdrawAccountActivity$$ViewBinder<T extends com.melsatro.yugai.pingxingweike.WithdrawAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
        view = finder.findRequiredView(source, R.id.et_bank_number, "field 'mEtBankNumber'");
        target.mEtBankNumber = finder.castView(view, R.id.et_bank_number, "field 'mEtBankNumber'");
        view = finder.findRequiredView(source, R.id.et_bank, "field 'mEtBank'");
        target.mEtBank = finder.castView(view, R.id.et_bank, "field 'mEtBank'");
        view = finder.findRequiredView(source, R.id.et_bank_adds, "field 'mEtBankAdds'");
        target.mEtBankAdds = finder.castView(view, R.id.et_bank_adds, "field 'mEtBankAdds'");
        view = finder.findRequiredView(source, R.id.et_verification, "field 'mEtVerification'");
        target.mEtVerification = finder.castView(view, R.id.et_verification, "field 'mEtVerification'");
        // From here on, the label names both the field and onClick, because a missing view breaks
        // both the field and the click binding.
        view = finder.findRequiredView(source, R.id.bt_send, "field 'mBtSend' and method 'onClick'");
        target.mBtSend = finder.castView(view, R.id.bt_send, "field 'mBtSend'");
        // The send-code and confirm buttons share one onClick on the target, which tells them
        // apart by view id; the debouncing listener drops taps that come too quickly after
        // another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the same seven fields that bind set, so after this any use of them from the activity
     * would meet null.
     */
    @Override
    public void unbind(T target) {
        target.mEtName = null;
        target.mEtBankNumber = null;
        target.mEtBank = null;
        target.mEtBankAdds = null;
        target.mEtVerification = null;
        target.mBtSend = null;
        target.mConfirm = null;
    }
}
