/*
 * Runs the password change screen. The commit item calls onVerifyAction, which checks the three
 * fields locally and then queues a task that sends the user code with MD5 hashes of the old and
 * new passwords to "updataPsw". On a zero reply code, onNetFinished logs the user out, turns off
 * auto-login, clears the user info, opens LoginActivity and closes. Any other reply with a message
 * clears the old password field and shows that message.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.bravobex.studio.util.Encrypt;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class ChangePasswordActivity extends GDActivity implements View.OnClickListener {
    /**
     * Task id matched in onNetFinished to pick out the reply to the password request.
     */
    private static final int NET_REQ_CHANGE_PASSSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_changepassword);
        getGDActionBar().setTitle("修改密码");
        addActionBarItem("提交", R.id.commit);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        boolean b = true;
        switch (id) {
            case R.id.commit:
                onVerifyAction();
                b = true;
                break;
            default:
                b = false;
                break;
        }
        return b;
    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
        if (NET_REQ_CHANGE_PASSSWORD == taskId) {
            try {
                if (result.code == 0) {
                    mApp.logout(null);
                    // This must run before mUserInfo is set to null, because it reads userCode
                    // from it.
                    mApp.getWebServiceController("").logout(mApp.mUserInfo.userCode);
                    Config.getInstance().setAutoLogin(false, null, null);
                    Config.getInstance().updateUserInfo();
                    mApp.mUserInfo = null;
                    // The login screen is started before this screen closes with RESULT_OK.
                    startActivity(new Intent(this, LoginActivity.class));
                    showToast("密码修改成功");
                    onBackAction(RESULT_OK);
                } else if(!TextUtils.isEmpty(result.msg)) {
                    ((EditText)findViewById(R.id.old_password)).setText("");
                    showToast(result.msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void onVerifyAction() {
        // The values are final so the network runner can capture them, and they are not trimmed,
        // so spaces count toward the length.
        final String oldPassword = ((EditText)findViewById(R.id.old_password)).getText().toString();
        final String newPassword = ((EditText)findViewById(R.id.new_password)).getText().toString();
        String repeatNewPassword = ((EditText)findViewById(R.id.repeat_new_password)).getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("原密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatNewPassword)) {
            showToast("请输入新密码");
            return;
        }
        // The new password must be 6 to 16 characters inclusive; for example, 5 or 17 characters
        // are rejected and both new-password fields are cleared.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            showToast("请确认输入新密码在6-16位之间");
            ((EditText)findViewById(R.id.new_password)).setText("");
            ((EditText)findViewById(R.id.repeat_new_password)).setText("");
            return;
        }
        // Only the repeat field is cleared on a mismatch, so the user retypes just the
        // confirmation.
        if (!newPassword.equals(repeatNewPassword)) {
            showToast("新密码两次输入不一致");
            ((EditText)findViewById(R.id.repeat_new_password)).setText("");
            return;
        }
        addTask(NET_REQ_CHANGE_PASSSWORD, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object o = null;
                try {
                    WebServiceController controller = (WebServiceController) RoadApp
                            .getApplication().getWebServiceController("demo");

                    HashMap<String, String> params = new HashMap<String, String>();
                    // mUserInfo is read when the task runs, not when it is queued.
                    params.put("userCode", mApp.mUserInfo.userCode);
                    String psw = oldPassword;
                    // Both passwords are hashed with Encrypt.md5 before going into the parameters,
                    // so the plain text is never placed in the request map.
                    psw = Encrypt.md5(psw);
                    params.put("passWord", psw);
                    psw = newPassword;
                    psw = Encrypt.md5(psw);
                    params.put("newPwd", psw);
                    // Any exception is printed and null is returned as the task result.
                    o = controller.commit("updataPsw", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return o;
            }

        });
    }
}
