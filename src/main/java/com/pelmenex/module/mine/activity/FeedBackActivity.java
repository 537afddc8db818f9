/*
 * Collects a feedback type from a radio group, a required text and an optional contact, and sends
 * them when the send button is pressed. On success the screen toasts and closes. On failure it
 * toasts and stays open with the input kept, so the user can send again.
 */
package com.pelmenex.module.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;

/**
 * Sends the user's feedback (its type, text and an optional contact) through SHVRApp.feedback;
 * an empty text is not sent.
 */
public class FeedBackActivity extends VRBaseActivity implements View.OnClickListener {
    private RadioGroup typeGroup;
    private EditText contentInput;
    private EditText contactInput;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolbarDefault();
        setTitleResId(R.string.mine_feedback);

        typeGroup = (RadioGroup) findViewById(R.id.rg_feedback_type);
        contentInput = (EditText) findViewById(R.id.et_feedback_content);
        contactInput = (EditText) findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_send).setOnClickListener(this);
    }

    /**
     * The checked button's position gives the type: 1 suggestion, 2 experience, 3 crash, 4 cannot
     * play.
     */
    private int getFeedbackType() {
        // The type comes from the checked button's position among the group's children, not from
        // its id, so reordering or inserting views in the layout changes the codes. For example,
        // with the third child checked, indexOfChild gives 2 and the type is 3.
        return typeGroup.indexOfChild(typeGroup.findViewById(typeGroup.getCheckedRadioButtonId())) + 1;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means text made only of spaces counts as empty and is not sent.
        String content = contentInput.getText().toString().trim();
        if (StringUtil.empty(content)) {
            SHVRToastUtil.showShortToast(this, R.string.feedback_empty);
            return;
        }
        // The contact is trimmed too but not checked, so it may be sent empty.
        SHVRApp.SHVRFeedbackInfo info = new SHVRApp.SHVRFeedbackInfo(getFeedbackType(), content, contactInput.getText().toString().trim());
        SHVRApp.getInstance().feedback(info, new SHVRApp.SHVROnFeedbackListener() {
            @Override
            public void onFeedback(SHVRResult result) {
                super.onFeedback(result);
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                    SHVRToastUtil.showShortToast(FeedBackActivity.this, R.string.feedback_success);
                    finish();
                } else {
                    SHVRToastUtil.showShortToast(FeedBackActivity.this, R.string.state_failed);
                }
            }
        });
    }
}
