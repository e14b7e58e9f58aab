/*
 * Reads an old password, a new password and its repeat from three fields, shows a toast for the
 * first of these checks that fails: old empty, new empty, repeat empty, new and repeat differ.
 * Only when all pass does it give the old and new passwords to ChangePwdService.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.service.ChangePwdService;

import java.util.ArrayList;
import java.util.List;

public class ChangePwdActivity extends MyActivity {

    /**
     * Index 0 is the old password, 1 the new one and 2 its repeat, in the order initView adds
     * them.
     */
    private List<EditText> editTexts;
    private ChangePwdService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd);
        initView();
        service = new ChangePwdService(this);
    }

    private void initView() {
        editTexts = new ArrayList<EditText>();
        editTexts.add((EditText) findViewById(R.id.editText_1));
        editTexts.add((EditText) findViewById(R.id.editText_2));
        editTexts.add((EditText) findViewById(R.id.editText_3));
    }

    public void change(View view) {
        String pwdOld = editTexts.get(0).getText().toString();
        String pwd = editTexts.get(1).getText().toString();
        String pwd2 = editTexts.get(2).getText().toString();

        if (IsNull.isNull(pwdOld)) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_LONG).show();
        } else if (IsNull.isNull(pwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
        } else if (IsNull.isNull(pwd2)) {
            Toast.makeText(this, "请重复输入新密码", Toast.LENGTH_LONG).show();
        } else if (!pwd.equals(pwd2)) {
            Toast.makeText(this, "重复输入的密码和新密码不相同", Toast.LENGTH_LONG)
                    .show();
        } else {
            service.changePwd(pwdOld, pwd);
        }

    }
}
