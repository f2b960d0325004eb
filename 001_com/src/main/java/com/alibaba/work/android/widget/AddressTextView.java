/*
 * Wraps whichever validator callers set, so that a validation pass can tell whether any token was
 * rejected and mark the field with an error. The constructor installs the wrapper as the real
 * validator, and setValidator only swaps its delegate. performValidation clears the flag, lets the
 * superclass check each token, then sets or clears the error.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;

public class AddressTextView extends MultiAutoCompleteTextView {

    private boolean valid = true;
    private final ValidatorWrapper validatorWrapper = new ValidatorWrapper();

    public AddressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setValidator(validatorWrapper);
    }

    @Override
    public void setValidator(AutoCompleteTextView.Validator validator) {
        validatorWrapper.setDelegate(validator);
    }

    @Override
    public void performValidation() {
        valid = true;
        super.performValidation();

        showError(!valid);
    }

    private void showError(boolean error) {
        if (error) {
            setError("error email address");
        } else {
            setError(null);
        }
    }

    private class ValidatorWrapper implements AutoCompleteTextView.Validator {
        private AutoCompleteTextView.Validator delegate = null;

        @Override
        public CharSequence fixText(CharSequence charSequence) {
            // The superclass calls fixText only for tokens that isValid rejected, so reaching here
            // records a failure; the text is returned unchanged.
            valid = false;
            return charSequence;
        }

        @Override
        public boolean isValid(CharSequence charSequence) {
            // With no delegate set, every token passes and no error is shown.
            return delegate != null ? delegate.isValid(charSequence) : true;
        }

        public void setDelegate(AutoCompleteTextView.Validator validator) {
            delegate = validator;
        }
    }
}
