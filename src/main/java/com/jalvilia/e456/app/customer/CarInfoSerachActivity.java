/*
 * A search-filter screen: the user picks a departure and a destination address as a four-level
 * chain (province, city, area, street) through SelectAddressData, a time range from a dialog, and
 * two checkboxes, and Serach returns them as result extras. AddressSelectService loads each
 * level's list and posts it to MyHandler under a code from 1 to 8 (1–4 departure, 5–8
 * destination). The same codes serve as request codes for startActivityForResult, so
 * onActivityResult knows which level was picked and which next level to request. Static fields
 * keep the last search's choices after the activity finishes, and onCreate restores them through
 * Set once ONE is false.
 */
package com.jalvilia.e456.app.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.AreaBin;
import com.jalvilia.e456.app.customer.bin.CityBin;
import com.jalvilia.e456.app.customer.bin.ProvinceBin;
import com.jalvilia.e456.app.customer.bin.StreetBin;
import com.jalvilia.e456.app.customer.help.DialogOnclickHelp;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.service.AddressSelectService;

import java.util.ArrayList;
import java.util.List;

public class CarInfoSerachActivity extends MyActivity {
    /**
     * Stays true until the first Serach; while true, onCreate leaves the form at its layout
     * defaults instead of restoring the static values.
     */
    public static boolean ONE = true;
    /**
     * Static so the departure texts from the last Serach outlive this activity instance and Set
     * can show them again; an empty string stands for a level Serach did not reach.
     */
    private static String sprovince = "", scity = "", scountry = "", sxiaoqu = "";
    /**
     * Destination counterpart of the departure texts above, filled by Serach and read by Set in
     * the same way.
     */
    private static String eprovince = "", ecity = "", eountry = "", exiaoqu = "";
    /**
     * Label of the time range used by the last Serach, put back on eButton by Set.
     */
    private static String sstime = "";
    /**
     * The "type" extra: empty when both or neither checkbox is ticked, "1" when only the first is,
     * "2" when only the second is.
     */
    private static String htype = "";
    /**
     * 1 or 0 for each checkbox as it stood at the last Serach, so Set can tick them again.
     */
    private static int type1 = 0, type2 = 0;
    //出发地信息
    private TextView t_sprovince, t_scity, t_scountry, t_sxiaoqu;
    //目的地信息
    private TextView t_eprovince, t_ecity, t_eountry, t_exiaoqu;
    private Button eButton;
    private CheckBox checkBox1, checkBox2;
    /**
     * Mirror the checkbox states; the listeners and Set keep them current and Serach reads these
     * instead of the widgets.
     */
    private boolean ck1 = false, ck2 = false;
    private AddressSelectService addService;
    /**
     * list1–list4 hold the departure levels and list5–list8 the destination levels; null means not
     * loaded yet or cleared because a higher level changed. MyHandler fills them, and the
     * getAddressList methods keep their order, so row i in the picker is element i here.
     */
    private List<ProvinceBin> list1 = null;
    private List<CityBin> list2 = null;
    private List<AreaBin> list3 = null;
    private List<StreetBin> list4 = null;
    private List<ProvinceBin> list5 = null;
    private List<CityBin> list6 = null;
    private List<AreaBin> list7 = null;
    private List<StreetBin> list8 = null;
    //出发地
    private ProvinceBin SprovinceBin;
    /**
     * Chosen departure beans, one per level; each non-null bean is the parent passed to
     * AddressSelectService to load the next level, and a null bean blocks opening the level below.
     */
    private CityBin ScityBin;
    private AreaBin SareaBin;
    private StreetBin SstreetBin;
    //目的地
    private ProvinceBin EprovinceBin;
    /**
     * Chosen destination beans, used exactly like the departure beans above.
     */
    private CityBin EcityBin;
    private AreaBin EareaBin;
    private StreetBin EstreetBin;
    /**
     * Created during construction on the main thread, so the lists the service posts are stored on
     * that thread; it must exist before initservice hands it to the service.
     */
    private Handler mHandler = new MyHandler();
    /**
     * Choices shown by the time dialog; Serach maps each of these labels to a stime/etime pair.
     */
    private String[] TimeSS = {"所有", "今天", "昨天", "2-5天", "5-10天", "10天以上"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carinfoserach);
        // The widgets must be found before the listeners are set and before Set writes into them.
        initview();
        initservice();
        initlistener();
        // Only after a previous search are the old choices put back on screen.
        if (!ONE) {
            Set();
        }
    }

    /**
     * Only texts and checkbox states are restored, not beans or lists, so after a restore StoCity
     * and the deeper pickers show plese_again_select_province until the level above is picked
     * again. Each address level is written only if every level above it is non-empty, matching how
     * Serach fills the statics from the top down.
     */
    private void Set() {
        if (type1 == 1) {
            checkBox1.setChecked(true);
            ck1 = true;
        } else {
            checkBox1.setChecked(false);
            ck1 = false;
        }
        if (type2 == 1) {
            checkBox2.setChecked(true);
            ck2 = true;
        } else {
            checkBox2.setChecked(false);
            ck2 = false;
        }
        eButton.setText(sstime);

        if (!IsNull.isNull(sprovince)) {
            t_sprovince.setText(sprovince);
            if (!IsNull.isNull(scity)) {
                t_scity.setText(scity);
                if (!IsNull.isNull(scountry)) {
                    t_scountry.setText(scountry);
                    if (!IsNull.isNull(sxiaoqu)) {
                        t_sxiaoqu.setText(sxiaoqu);
                    }
                }
            }
        }

        if (!IsNull.isNull(eprovince)) {
            t_eprovince.setText(eprovince);
            if (!IsNull.isNull(ecity)) {
                t_ecity.setText(ecity);
                if (!IsNull.isNull(eountry)) {
                    t_eountry.setText(eountry);
                    if (!IsNull.isNull(exiaoqu)) {
                        t_exiaoqu.setText(exiaoqu);
                    }
                }
            }
        }
    }

    private void initview() {
        t_sprovince = (TextView) findViewById(R.id.huo_se_sprovince);
        t_scity = (TextView) findViewById(R.id.huo_se_scity);
        t_scountry = (TextView) findViewById(R.id.huo_se_scountry);
        t_sxiaoqu = (TextView) findViewById(R.id.huo_se_sxiaoqu);

        t_eprovince = (TextView) findViewById(R.id.huo_se_eprovince);
        t_ecity = (TextView) findViewById(R.id.huo_se_ecity);
        t_eountry = (TextView) findViewById(R.id.huo_se_ecountry);
        t_exiaoqu = (TextView) findViewById(R.id.huo_se_exiaoqu);

        eButton = (Button) findViewById(R.id.huoinfoselect_createtime);
        checkBox1 = (CheckBox) findViewById(R.id.carinfoselect_ckbox1);
        checkBox2 = (CheckBox) findViewById(R.id.carinfoselect_ckbox2);
    }

    /**
     * Requests the province list once per side; the number matches the MyHandler case that stores
     * the result, so 1 fills list1 and 5 fills list5.
     */
    private void initservice() {
        addService = new AddressSelectService(this, mHandler);
        addService.select1(1);
        addService.select1(5);
    }

    private void initlistener() {
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton check, boolean boo) {
                check.setChecked(boo);
                // Keeps ck1 in step with the box, since Serach reads ck1 rather than the widget.
                ck1 = boo;
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton check, boolean boo) {
                check.setChecked(boo);
                // Same as for the first box, for ck2.
                ck2 = boo;
            }
        });

        eButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the TimeSS choices with eButton passed along; Serach later reads the
                // chosen range back from eButton's text.
                DialogOnclickHelp.DialogShow(CarInfoSerachActivity.this, TimeSS, getResources().getString(R.string.huoinfo_etime), eButton);
            }
        });
    }

    /**
     * Puts only the departure labels back to pleaseSelect, which Serach treats as unchosen; the
     * departure beans and lists are left as they are.
     */
    public void Startaddress_reset(View v) {
        t_sprovince.setText(R.string.pleaseSelect);
        t_scity.setText(R.string.pleaseSelect);
        t_scountry.setText(R.string.pleaseSelect);
        t_sxiaoqu.setText(R.string.pleaseSelect);

    }

    /**
     * Destination counterpart of Startaddress_reset.
     */
    public void Endaddress_reset(View v) {
        t_eprovince.setText(R.string.pleaseSelect);
        t_ecity.setText(R.string.pleaseSelect);
        t_eountry.setText(R.string.pleaseSelect);
        t_exiaoqu.setText(R.string.pleaseSelect);
    }

    /**
     * Builds each address by joining the chosen levels from the top and stops at the first level
     * still showing pleaseSelect. Example: province "A", city "B", area unchosen gives saddress
     * "AB", with sprovince "A", scity "B", and scountry holding the pleaseSelect text, which Set
     * writes back unchanged.
     */
    public void Serach(View v) {
        StringBuffer sb = new StringBuffer();
        sb.append("");
        // Deeper levels are cleared first so that, when a higher level is unchosen, values from an
        // earlier search are not kept and later restored.
        scity = scountry = sxiaoqu = "";
        sprovince = t_sprovince.getText().toString();
        if (!sprovince.equals(getResources().getString(R.string.pleaseSelect))) {
            sb.append(sprovince);
            scity = t_scity.getText().toString();
            if (!scity.equals(getResources().getString(R.string.pleaseSelect))) {
                sb.append(scity);
                scountry = t_scountry.getText().toString();
                if (!scountry.equals(getResources().getString(R.string.pleaseSelect))) {
                    sb.append(scountry);
                    sxiaoqu = t_sxiaoqu.getText().toString();
                    if (!sxiaoqu.equals(getResources().getString(R.string.pleaseSelect))) {
                        sb.append(sxiaoqu);
                    }
                }
            }
        }

        StringBuffer sb2 = new StringBuffer();
        sb2.append("");
        // Same clearing for the destination levels.
        ecity = eountry = exiaoqu = "";
        eprovince = t_eprovince.getText().toString();
        if (!eprovince.equals(getResources().getString(R.string.pleaseSelect))) {
            sb2.append(eprovince);
            ecity = t_ecity.getText().toString();
            if (!ecity.equals(getResources().getString(R.string.pleaseSelect))) {
                sb2.append(ecity);
                eountry = t_eountry.getText().toString();
                if (!eountry.equals(getResources().getString(R.string.pleaseSelect))) {
                    sb2.append(eountry);
                    exiaoqu = t_exiaoqu.getText().toString();
                    if (!exiaoqu.equals(getResources().getString(R.string.pleaseSelect))) {
                        sb2.append(exiaoqu);
                    }
                }
            }
        }

        // Turns the time label into stime/etime strings: "今天" gives "0" and "1", "2-5天" gives "3"
        // and "6". If the text matches no TimeSS label, stime passes through as the button text,
        // etime stays empty and sstime keeps its previous value.
        String stime = eButton.getText().toString();
        String etime = "";
        // "所有" sends both bounds empty.
        if (stime.equalsIgnoreCase("所有")) {
            stime = "";
            etime = "";
            sstime = "所有";
        } else if (stime.equalsIgnoreCase("今天")) {
            stime = "0";
            etime = "1";
            sstime = "今天";
        } else if (stime.equalsIgnoreCase("昨天")) {
            stime = "2";
            etime = "3";
            sstime = "昨天";
        } else if (stime.equalsIgnoreCase("2-5天")) {
            stime = "3";
            etime = "6";
            sstime = "2-5天";
        } else if (stime.equalsIgnoreCase("5-10天")) {
            stime = "6";
            etime = "11";
            sstime = "5-10天";
        } else if (stime.equalsIgnoreCase("10天以上")) {
            // Only the lower bound is set here; etime stays empty.
            stime = "11";
            sstime = "10天以上";
        }
        // Ticking both boxes and ticking none give the same empty type; for example ck1 true and
        // ck2 false gives "1".
        if (ck1 == ck2) {
            htype = "";
        } else if (ck1) {
            htype = "1";
        } else {
            htype = "2";
        }

        // Saved as 1/0 so that Set can re-tick the boxes on the next visit.
        if (ck1) {
            type1 = 1;
        } else {
            type1 = 0;
        }
        if (ck2) {
            type2 = 1;
        } else {
            type2 = 0;
        }

        // From now on onCreate restores the values saved above.
        ONE = false;

        // The result carries the two joined addresses, the time bounds and the type; RESULT_OK
        // tells the caller to use them.
        Intent in = new Intent();
        in.putExtra("saddress", sb.toString());
        in.putExtra("eaddress", sb2.toString());
        in.putExtra("stime", stime);
        in.putExtra("etime", etime);
        in.putExtra("type", htype);
        setResult(Activity.RESULT_OK, in);
        finish();
    }

    /**
     * If the provinces have not arrived, it shows a toast and asks for them again under code 1.
     * Otherwise it hands their names to SelectAddressData through its static list and starts it
     * with request code 1, which onActivityResult case 1 handles.
     */
    public void StoProvince(View v) {
        if (list1 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select1(1);
        } else {
            SelectAddressData.list = getAddressList1(list1);
            Intent in = new Intent(this, SelectAddressData.class);
            startActivityForResult(in, 1);
        }
    }

    /**
     * Checks run in order: no province text gives a toast, a restored text without a bean asks for
     * the province again, an unloaded city list is requested again under code 2, and an empty one
     * shows no_address. Only a loaded, non-empty list opens the picker with code 2.
     */
    public void StoCity(View view) {
        if (t_sprovince.getText().toString().equals(
                getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择省", Toast.LENGTH_LONG).show();
        } else if (SprovinceBin == null) {
            Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
        } else if (list2 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select2(SprovinceBin, 2);
        } else {
            if (list2.size() > 0) {
                SelectAddressData.list = getAddressList2(list2);
                Intent in = new Intent(this, SelectAddressData.class);
                startActivityForResult(in, 2);
            } else {
                Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same checks one level down: city text and ScityBin, list3 requested under code 3, picker
     * opened with code 3.
     */
    public void StoArea(View view) {
        if (t_scity.getText().toString().equals(
                getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择市", Toast.LENGTH_LONG).show();

        } else if (ScityBin == null) {
            Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
        } else if (list3 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select3(ScityBin, 3);
        } else {
            if (list3.size() > 0) {
                SelectAddressData.list = getAddressList3(list3);
                Intent in = new Intent(this, SelectAddressData.class);
                startActivityForResult(in, 3);
            } else {
                Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same checks for streets: area text and SareaBin, list4 requested under code 4, picker opened
     * with code 4.
     */
    public void StoStreet(View view) {
        if (t_scountry.getText().toString().equals(
                getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择区/县", Toast.LENGTH_LONG).show();
        } else if (SareaBin == null) {
            Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
        } else if (list4 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select4(SareaBin, 4);
        } else {
            if (list4.size() > 0) {
                SelectAddressData.list = getAddressList4(list4);
                Intent in = new Intent(this, SelectAddressData.class);
                startActivityForResult(in, 4);
            } else {
                Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Destination counterpart of StoProvince, using list5 and code 5.
     */
    public void EtoProvince(View v) {
        if (list5 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select1(5);
        } else {
            SelectAddressData.list = getAddressList1(list5);
            Intent in = new Intent(this, SelectAddressData.class);
            startActivityForResult(in, 5);
        }
    }

    /**
     * Destination city picker: the same text, bean and list checks as StoCity, using list6 and
     * code 6.
     */
    public void EtoCity(View view) {
        if (t_eprovince.getText().toString().equals(
                getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择省", Toast.LENGTH_LONG).show();
        } else if (EprovinceBin == null) {
            Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
        } else if (list6 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select2(EprovinceBin, 6);
        } else {
            SelectAddressData.list = getAddressList2(list6);
            Intent in = new Intent(this, SelectAddressData.class);
            startActivityForResult(in, 6);
        }
    }

    /**
     * Destination area picker, using EcityBin, list7 and code 7.
     */
    public void EtoArea(View view) {
        if (t_ecity.getText().toString().equals(
                getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择市", Toast.LENGTH_LONG).show();

        } else if (EcityBin == null) {
            Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
        } else if (list7 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select3(EcityBin, 7);
        } else {
            SelectAddressData.list = getAddressList3(list7);
            Intent in = new Intent(this, SelectAddressData.class);
            startActivityForResult(in, 7);
        }
    }

    /**
     * Destination street picker, using EareaBin, list8 and code 8, with the empty-list toast.
     */
    public void EtoStreet(View view) {
        if (t_eountry.getText().toString().equals(
                getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择区/县", Toast.LENGTH_LONG).show();
        } else if (EareaBin == null) {
            Toast.makeText(this, R.string.plese_again_select_province, Toast.LENGTH_SHORT).show();
        } else if (list8 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            addService.select4(EareaBin, 8);
        } else {
            if (list8.size() > 0) {
                SelectAddressData.list = getAddressList4(list8);
                Intent in = new Intent(this, SelectAddressData.class);
                startActivityForResult(in, 8);
            } else {
                Toast.makeText(this, R.string.no_address, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the input order, so the index the picker returns can be used directly on list1 or
     * list5.
     */
    private List<String> getAddressList1(List<ProvinceBin> list) {
        List<String> ss = new ArrayList<String>();
        for (ProvinceBin b : list) {
            ss.add(b.getProvince());
        }
        return ss;
    }

    /**
     * Same order-keeping mapping for city lists.
     */
    private List<String> getAddressList2(List<CityBin> list) {
        List<String> ss = new ArrayList<String>();
        for (CityBin b : list) {
            ss.add(b.getCity());
        }
        return ss;
    }

    /**
     * Same order-keeping mapping for area lists.
     */
    private List<String> getAddressList3(List<AreaBin> list) {
        List<String> ss = new ArrayList<String>();
        for (AreaBin b : list) {
            ss.add(b.getArea());
        }
        return ss;
    }

    /**
     * Same order-keeping mapping for street lists.
     */
    private List<String> getAddressList4(List<StreetBin> list) {
        List<String> ss = new ArrayList<String>();
        for (StreetBin b : list) {
            ss.add(b.getStreetName());
        }
        return ss;
    }

    /**
     * The "id" extra is the picked row, defaulting to 0, used as an index into the list shown.
     * Picking a level stores its bean, resets every deeper label, bean and list, then requests the
     * next level. Example: picking row 3 with code 1 sets SprovinceBin to list1.get(3), nulls
     * list2–list4 and calls select2 with code 2, whose reply MyHandler stores in list2.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int id;
        int positon;
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    positon = data.getIntExtra("id", 0);
                    SprovinceBin = list1.get(positon);
                    t_sprovince.setText(SprovinceBin.getProvince());
                    t_scity.setText(getResources().getString(
                            R.string.pleaseSelect));
                    t_scountry.setText(getResources().getString(
                            R.string.pleaseSelect));
                    t_sxiaoqu.setText(getResources().getString(
                            R.string.pleaseSelect));
                    ScityBin = null;
                    SareaBin = null;
                    SstreetBin = null;
                    // Nulling the child lists before the new request makes the deeper pickers show
                    // the retry toast until fresh data arrives, instead of showing the previous
                    // province's children.
                    list2 = null;
                    list3 = null;
                    list4 = null;
                    // 获取city
                    addService.select2(SprovinceBin, 2);
                }

                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    id = data.getIntExtra("id", 0);
                    ScityBin = list2.get(id);
                    t_scity.setText(ScityBin.getCity());
                    t_scountry.setText(getResources().getString(
                            R.string.pleaseSelect));
                    t_sxiaoqu.setText(getResources().getString(
                            R.string.pleaseSelect));
                    // Bean and list below the new city are dropped so they can't mix with it.
                    SareaBin = null;
                    SstreetBin = null;
                    list3 = null;
                    list4 = null;
                    // 获取area
                    addService.select3(ScityBin, 3);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    id = data.getIntExtra("id", 0);
                    SareaBin = list3.get(id);
                    t_scountry.setText(SareaBin.getArea());
                    t_sxiaoqu.setText(getResources().getString(
                            R.string.pleaseSelect));
                    // Only the street level sits below an area, so only it is reset.
                    SstreetBin = null;
                    list4 = null;
                    // 获取street
                    addService.select4(SareaBin, 4);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    id = data.getIntExtra("id", 0);
                    // The street is the last level, so no further request follows.
                    SstreetBin = list4.get(id);
                    t_sxiaoqu.setText(SstreetBin.getStreetName());

                }
                break;

            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    positon = data.getIntExtra("id", 0);
                    // Destination province picked: the same reset and reload as case 1, requesting
                    // cities under code 6.
                    EprovinceBin = list5.get(positon);
                    t_eprovince.setText(EprovinceBin.getProvince());
                    t_ecity.setText(getResources().getString(
                            R.string.pleaseSelect));
                    t_eountry.setText(getResources().getString(
                            R.string.pleaseSelect));
                    t_exiaoqu.setText(getResources().getString(
                            R.string.pleaseSelect));
                    EcityBin = null;
                    EareaBin = null;
                    EstreetBin = null;
                    list6 = null;
                    list7 = null;
                    list8 = null;
                    // 获取city
                    addService.select2(EprovinceBin, 6);
                }

                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    id = data.getIntExtra("id", 0);
                    // Destination city picked: the same pattern as case 2, requesting areas under
                    // code 7.
                    EcityBin = list6.get(id);
                    t_ecity.setText(EcityBin.getCity());
                    t_eountry.setText(getResources().getString(
                            R.string.pleaseSelect));
                    t_exiaoqu.setText(getResources().getString(
                            R.string.pleaseSelect));
                    EareaBin = null;
                    EstreetBin = null;
                    list7 = null;
                    list8 = null;
                    // 获取area
                    addService.select3(EcityBin, 7);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    id = data.getIntExtra("id", 0);
                    // Destination area picked: the same pattern as case 3, requesting streets
                    // under code 8.
                    EareaBin = list7.get(id);
                    t_eountry.setText(EareaBin.getArea());
                    t_exiaoqu.setText(getResources().getString(
                            R.string.pleaseSelect));
                    EstreetBin = null;
                    list8 = null;
                    // 获取street
                    addService.select4(EareaBin, 8);
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    id = data.getIntExtra("id", 0);
                    // Last destination level; nothing further is requested.
                    EstreetBin = list8.get(id);
                    t_exiaoqu.setText(EstreetBin.getStreetName());
                }
                break;
        }
    }

    /**
     * Returns RESULT_CANCELED with no extras and leaves the static values and ONE untouched, so a
     * cancel does not change what the next visit restores.
     */
    public void Fanhui(View v) {
        Intent in = new Intent(this, CarInfoMangerActivity.class);
        setResult(Activity.RESULT_CANCELED, in);
        finish();
    }

    /**
     * msg.what picks which list receives msg.obj, with codes 1–8 matching the request codes above;
     * the unchecked casts rely on each code being posted with a list of the matching bean type,
     * and unknown codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取province
                case 1:
                    list1 = (List<ProvinceBin>) msg.obj;
                    break;
                // 获取city
                case 2:
                    list2 = (List<CityBin>) msg.obj;
                    break;
                // 获取area
                case 3:
                    list3 = (List<AreaBin>) msg.obj;
                    break;
                // 获取street
                case 4:
                    list4 = (List<StreetBin>) msg.obj;
                    break;

                // 获取province
                case 5:
                    list5 = (List<ProvinceBin>) msg.obj;
                    break;
                // 获取city
                case 6:
                    list6 = (List<CityBin>) msg.obj;
                    break;
                // 获取area
                case 7:
                    list7 = (List<AreaBin>) msg.obj;
                    break;
                // 获取street
                case 8:
                    list8 = (List<StreetBin>) msg.obj;
                    break;
                default:
                    break;
            }
        }
    }

}
