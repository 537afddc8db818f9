/*
 * Lets the user edit a nickname and save it through SHVRUser. Input is trimmed and checked before
 * any request: an empty name is refused with a toast and an unchanged one just closes the screen.
 */
package com.pelmenex.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

/**
 * Edits the nickname passed in the "nickname" extra. A changed name is sent through
 * SHVRUser.modifyNickName and, once accepted, returned under the same extra with RESULT_OK.
 */
public class ModifyNameActivity extends VRBaseActivity implements View.OnClickListener {
    private EditText nameInput;
    private String nickname;
    private Context context;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // The activity is kept as context so the anonymous request listener can toast with it.
        context = this;
        initToolbarDefault();
        setTitleResId(R.string.modify_nickname);
        setSearchVisible(false);

        // The name given by the caller is the baseline for the unchanged check in onClick.
        nickname = getIntent().getStringExtra("nickname");
        nameInput = (EditText) findViewById(R.id.et_modify_name);
        nameInput.setText(nickname);
        findViewById(R.id.btn_modify_name_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String newName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            SHVRToastUtil.showShortToast(context, R.string.modify_nickname_empty);
            return;
        }
        // An unchanged name needs no request.
        if (newName.equals(nickname)) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no extra.
            finish();
            return;
        }
        SHVRUser.getInstance().modifyNickName(newName, new SHVRUser.SHVRCommonListener() {
            @Override
            public void onSuccess(SHVRResult result) {
                super.onSuccess(result);
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                    SHVRToastUtil.showShortToast(context, R.string.modify_nickname_success);
                    Intent intent = new Intent();
                    // The trimmed name is returned, so it may differ from the raw text in the
                    // field by surrounding spaces.
                    intent.putExtra("nickname", newName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // On failure the server's description is toasted and the screen stays open for
                    // another try.
                    SHVRToastUtil.showShortToast(context, result.getDesc());
                }
            }
        });
    }
}
