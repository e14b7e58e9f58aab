/*
 * Shows the customer's profile screen. At start it either sends the user to login or asks
 * PersonalService for the profile; setBin then fills the avatar, name, phone and three counters.
 * Buttons open related screens, most through LoginService.toActivity, and the version check
 * reports back through a Handler that reacts only to NoNewVersion. Logging out stores false under
 * "IsSave" and closes the screen.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.UserBin;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.help.SexHelp;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.service.PersonalService;
import com.jalvilia.e456.app.customer.service.VersionService;
import com.jalvilia.e456.app.customer.sql.SetupData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends MyActivity {

    private ImageView imageView;
    private List<TextView> textViews;
    private PersonalService service;
    private SetupData setupData;
    private Gson gson;
    private UserBin ub;
    private VersionService versionService;
    /**
     * Any message other than NoNewVersion is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VersionService.NoNewVersion:
                    Toast.makeText(PersonalActivity.this, "没有新版本",
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
        service = new PersonalService(this);
        versionService = new VersionService(this, mHandler);
        setupData = SetupData.getSetupData(this);
        gson = new Gson();
        initView();
        loadOrLogin();
    }

    public void getVersion(View view) {
        versionService.haveNew();
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.imageView);
        textViews = new ArrayList<TextView>();
        textViews.add((TextView) findViewById(R.id.textView_1));
        textViews.add((TextView) findViewById(R.id.textView_2));
        textViews.add((TextView) findViewById(R.id.textView_3));
        textViews.add((TextView) findViewById(R.id.textView_4));
        textViews.add((TextView) findViewById(R.id.textView_5));
    }

    public void about(View view) {
        Intent in = new Intent(this, AboutActivity.class);
        in.putExtra("title", "关于我们");
        startActivity(in);
    }

    /**
     * Only the saved "IsSave" setting is changed before the screen closes.
     */
    public void out(View view) {
        setupData.saveboolean("IsSave", false);
        finish();
    }

    /**
     * Profile data are fetched directly only when already logged in. Otherwise they load after a
     * successful return with request code ToLogin.
     */
    private void loadOrLogin() {
        if (!LoginService.isLogin) {
            LoginService.toLogin(this);
        } else {
            service.getData();
        }
    }

    public void toFavorites(View view) {
        LoginService.toActivity(this, FavoritesCarActivity.class);
    }

    public void toOrder(View view) {
        LoginService.toActivity(this, OrderActivity.class);
    }

    public void toInquiry(View view) {
        LoginService.toActivity(this, InquiryActivity.class);
    }

    public void changePwd(View view) {
        LoginService.toActivity(this, ChangePwdActivity.class);
    }

    /**
     * The profile goes along as JSON in "user" only after setBin has stored one; before that, the
     * intent has no extra.
     */
    public void myMessage(View view) {
        Intent in = new Intent(this, PersonalMessageActvity.class);
        if (ub != null) {
            in.putExtra("user", gson.toJson(ub));
        }
        LoginService.toActivity(this, in);
    }

    /**
     * The "isChang" flag is passed to the address screen, and with no request code no result comes
     * back here.
     */
    public void startAddress(View view) {
        Intent in = AddressActivity.getStartAddress(this);
        in.putExtra("isChang", true);
        LoginService.toActivity(this, in);
    }

    public void endAddress(View view) {
        Intent in = AddressActivity.getEndAddress(this);
        in.putExtra("isChang", true);
        LoginService.toActivity(this, in);
    }

    /**
     * A null profile is logged and ignored, so the previous display stays. The counts are joined
     * to "" because setText(int) would treat a number as a string resource id.
     */
    public void setBin(UserBin ub) {
        if (ub == null) {
            MyLog.log("ub==null");
            return;
        }
        this.ub = ub;
        MyLog.log("ub:" + ub.toString());
        // The image comes from SexHelp as a drawable resource id for the profile's sex value.
        int image = SexHelp.getSexImage(ub.getSex());
        String name = ub.getCustomerName();
        imageView.setImageResource(image);
        textViews.get(0).setText(name);
        textViews.get(1).setText(ub.getMobile());
        textViews.get(2).setText(ub.getInquirySize() + "");
        textViews.get(3).setText(ub.getFavoritesSize() + "");
        textViews.get(4).setText(ub.getOrderSize() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LoginService.ToLogin:// returned from the login screen
                MyLog.log("ToLogin");
                // A cancelled login leaves the profile fields empty, since no data request is
                // made.
                if (resultCode == RESULT_OK) {
                    service.getData();
                }
                break;
            default:
                break;
        }
    }
}
