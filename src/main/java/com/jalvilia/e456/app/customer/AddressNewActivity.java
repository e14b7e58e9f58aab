/*
 * Form for adding or editing an address, made of four cascading pickers (province, city, area,
 * street) and four text fields. AddressNewService fetches each level's options and delivers them
 * through mHandler into list1 to list4. Each picker passes names to SelectDataActivity through its
 * static list and gets back the chosen index. Choosing a level stores that bin, requests the next
 * level's options and resets every lower level. save validates the form, sends an id-based
 * AddressNewBin to the service, leaves a name-based AddressBin in the static bin field, and
 * finishes with RESULT_OK once SaveOk arrives. A "bin" JSON extra switches the form to edit mode
 * with the fields prefilled.
 */
package com.jalvilia.e456.app.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.AddressNewBin;
import com.jalvilia.e456.app.customer.bin.AreaBin;
import com.jalvilia.e456.app.customer.bin.CityBin;
import com.jalvilia.e456.app.customer.bin.ProvinceBin;
import com.jalvilia.e456.app.customer.bin.StreetBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.AddressNewService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AddressNewActivity extends MyActivity {
    /**
     * Index 0 to 3 hold the province, city, area and street labels; the edit texts hold receiver
     * name, phone, zip code and detailed address in that order.
     */
    private List<TextView> textViews;
    private List<EditText> editTexts;
    /**
     * Option lists for each level. Null means not loaded yet, and the pickers treat null as a
     * failed load and request it again.
     */
    private List<ProvinceBin> list1;
    private List<CityBin> list2;
    private List<AreaBin> list3;
    private List<StreetBin> list4;
    private ProvinceBin provinceBin;
    private CityBin cityBin;
    private AreaBin areaBin;
    private StreetBin streetBin;
    private Button button;
    private AddressNewBin newBin;

    private RadioGroup radioGroup;
    /**
     * "B" when radioButton_1 is checked and "A" for radioButton_2; initData replaces it with the
     * intent's type.
     */
    private String type = "B";
    private RadioButton radioButton_1;
    private RadioButton radioButton_2;
    private Gson gson;
    private AddressBin binData;

    /**
     * Each SelectData code stores the list for its level; SaveOk ends the screen with RESULT_OK.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SelectData:
                    list1 = (List<ProvinceBin>) msg.obj;
                    break;
                case SelectData_2:
                    list2 = (List<CityBin>) msg.obj;
                    break;
                case SelectData_3:
                    list3 = (List<AreaBin>) msg.obj;
                    break;
                case SelectData_4:
                    list4 = (List<StreetBin>) msg.obj;
                    break;
                case SaveOk:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_new);
        gson = new Gson();
        // Views must exist before anything else. The service must exist before initData, because
        // showData calls it. The listener is attached last, so the setChecked calls in initData
        // leave the intent's type untouched.
        initView();
        initService();
        initData();
        initListener();
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.radioButton_1:
                        type = "B";
                        break;
                    case R.id.radioButton_2:
                        type = "A";
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void initData() {
        String b = getIntent().getStringExtra("bin");
        if (!IsNull.isNull(b)) {
            binData = gson.fromJson(b, AddressBin.class);
            button.setText("修改");
            showData(binData);
        }
        // The "type" extra is required here, because equals is called on it. Any value other than
        // "A" checks the first button.
        type = getIntent().getStringExtra("type");
        if(type.equals("A")){
            radioButton_2.setChecked(true);
        }else{
            radioButton_1.setChecked(true);
        }
    }

    /**
     * The selected bins are rebuilt from the stored names and ids, and the city, area and street
     * lists are requested for them, so each picker works without reselecting the levels above it.
     */
    private void showData(AddressBin bin) {
        MyLog.log("bin:"+bin.toString());
        textViews.get(0).setText(bin.getProvince());
        textViews.get(1).setText(bin.getCity());
        textViews.get(2).setText(bin.getArea());
        textViews.get(3).setText(bin.getStreet());
        
        editTexts.get(0).setText(bin.getHarvestName());
        editTexts.get(1).setText(bin.getPhone());
        editTexts.get(2).setText(bin.getZipCode());
        editTexts.get(3).setText(bin.getAddress());
        
        provinceBin = new ProvinceBin(bin.getProvince(), bin.getProvinceId());
        cityBin = new CityBin(bin.getCity(), bin.getCityId());
        areaBin = new AreaBin(bin.getArea(), bin.getAreaId());
        streetBin = new StreetBin(bin.getStreet(), bin.getStreetId());
        service.select2(provinceBin);
        service.select3(cityBin);
        service.select4(areaBin);
    }

    private void initView() {
        button = (Button) findViewById(R.id.button);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton_1 = (RadioButton) findViewById(R.id.radioButton_1);
        radioButton_2 = (RadioButton) findViewById(R.id.radioButton_2);
        textViews = new ArrayList<TextView>();
        editTexts = new ArrayList<EditText>();
        textViews.add((TextView) findViewById(R.id.textView_1));
        textViews.add((TextView) findViewById(R.id.textView_2));
        textViews.add((TextView) findViewById(R.id.textView_3));
        textViews.add((TextView) findViewById(R.id.textView_4));
        editTexts.add((EditText) findViewById(R.id.editText_1));
        editTexts.add((EditText) findViewById(R.id.editText_2));
        editTexts.add((EditText) findViewById(R.id.editText_3));
        editTexts.add((EditText) findViewById(R.id.editText_4));
    }

    private AddressNewService service;

    private void initService() {
        service = new AddressNewService(this, mHandler);
        service.select1();
    }

    /**
     * Checks run in order and stop at the first failure with a toast. A picker counts as unset
     * while its label still reads the pleaseSelect string.
     */
    public void save(View view) {
        if (textViews.get(0).getText().toString()
                .equals(getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择省", Toast.LENGTH_LONG).show();
        } else if (textViews.get(1).getText().toString()
                .equals(getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择城市", Toast.LENGTH_LONG).show();
        } else if (textViews.get(2).getText().toString()
                .equals(getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择区域", Toast.LENGTH_LONG).show();
        } else if (textViews.get(3).getText().toString()
                .equals(getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择街道", Toast.LENGTH_LONG).show();
        } else if (IsNull.isNull(editTexts.get(0).getText().toString())) {
            Toast.makeText(this, "请输入收货人", Toast.LENGTH_LONG).show();
        } else if (IsNull.isNull(editTexts.get(1).getText().toString())) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_LONG).show();
        } else if (IsNull.isNull(editTexts.get(2).getText().toString())) {
            Toast.makeText(this, "请输入邮编", Toast.LENGTH_LONG).show();
        } else if (IsNull.isNull(editTexts.get(3).getText().toString())) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_LONG).show();
        } else {
            // Two forms of the same address are built: ids for the service request, and names in
            // the static bin for the caller to read after RESULT_OK.
            newBin = getAddress(editTexts);
            bin = getAddressBin(editTexts);
            service.save(newBin);
        }
    }
    public static AddressBin bin;
    /**
     * Province, city and area must already be chosen, which the label checks in save ensure. The
     * street becomes an empty string when no street bin is held.
     */
    private AddressBin getAddressBin(List<EditText> fields) {
        AddressBin b = new AddressBin();
        b.setProvince(provinceBin.getProvince());
        b.setCity(cityBin.getCity());
        b.setArea(areaBin.getArea());
        if (streetBin != null) {
            b.setStreet(streetBin.getStreetName());
        }else{
            b.setStreet("");
        }
        b.setHarvestName(editTexts.get(0).getText().toString());
        b.setPhone(editTexts.get(1).getText().toString());
        b.setZipCode(editTexts.get(2).getText().toString());
        b.setAddress(editTexts.get(3).getText().toString());

        return b;
    }

    private AddressNewBin getAddress(List<EditText> editTexts) {
        AddressNewBin b = new AddressNewBin();
        b.setProvince(provinceBin.getProvinceid());
        b.setCity(cityBin.getCityid());
        b.setArea(areaBin.getAreaid());
        if (streetBin != null) {
            b.setStreet(streetBin.getStreetId());
        }
        b.setHarvestName(editTexts.get(0).getText().toString());
        b.setPhone(editTexts.get(1).getText().toString());
        b.setZipCode(editTexts.get(2).getText().toString());
        b.setAddress(editTexts.get(3).getText().toString());
        b.setType(type);
        // In edit mode, the stored address's id and type replace the radio choice, so the saved
        // type follows the original record.
        if(binData!=null){
            b.setId(binData.getId());
            b.setType(binData.getType());
        }
        return b;
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * These codes serve twice: as mHandler message codes and as startActivityForResult request
     * codes for the matching picker.
     */
    public static final int SelectData = 11;

    public void select1(View view) {
        if (list1 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            service.select1();
        } else {
            // The names are built in the same order as list1, so the index SelectDataActivity
            // returns points straight into list1.
            SelectDataActivity.list = getList(list1);
            Intent in = new Intent(this, SelectDataActivity.class);
            startActivityForResult(in, SelectData);
        }
    }

    /**
     * Needs a chosen province. If cities have not arrived yet, the request is sent again for the
     * current province.
     */
    public void select2(View view) {
        if (textViews.get(0).getText().toString()
                .equals(getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择省", Toast.LENGTH_LONG).show();
        } else if (list2 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            service.select2(provinceBin);
        } else {
            SelectDataActivity.list = getList2(list2);
            Intent in = new Intent(this, SelectDataActivity.class);
            startActivityForResult(in, SelectData_2);
        }
    }

    public void select3(View view) {
        if (textViews.get(1).getText().toString()
                .equals(getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择城市", Toast.LENGTH_LONG).show();
        } else if (list3 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            service.select3(cityBin);
        } else {
            SelectDataActivity.list = getList3(list3);
            Intent in = new Intent(this, SelectDataActivity.class);
            startActivityForResult(in, SelectData_3);
        }
    }

    public void select4(View view) {
        if (textViews.get(2).getText().toString()
                .equals(getString(R.string.pleaseSelect))) {
            Toast.makeText(this, "请选择区域", Toast.LENGTH_LONG).show();
        } else if (list4 == null) {
            Toast.makeText(this, "网络问题,请重试", Toast.LENGTH_LONG).show();
            service.select4(areaBin);
        } else {
            SelectDataActivity.list = getList4(list4);
            Intent in = new Intent(this, SelectDataActivity.class);
            startActivityForResult(in, SelectData_4);
        }
    }

    private List<String> getList4(List<StreetBin> list) {
        List<String> ss = new ArrayList<String>();
        for (StreetBin b : list) {
            ss.add(b.getStreetName());
        }
        return ss;
    }

    private List<String> getList3(List<AreaBin> list) {
        List<String> ss = new ArrayList<String>();
        for (AreaBin b : list) {
            ss.add(b.getArea());
        }
        return ss;
    }

    private List<String> getList2(List<CityBin> list) {
        List<String> ss = new ArrayList<String>();
        for (CityBin b : list) {
            ss.add(b.getCity());
        }
        return ss;
    }

    private List<String> getList(List<ProvinceBin> list) {
        List<String> ss = new ArrayList<String>();
        for (ProvinceBin b : list) {
            ss.add(b.getProvince());
        }
        return ss;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SelectData:
                if (resultCode == RESULT_OK) {
                    // A missing "id" extra defaults to 0, which selects the first entry.
                    int id = data.getIntExtra("id", 0);
                    provinceBin = list1.get(id);
                    textViews.get(0).setText(provinceBin.getProvince());
                    service.select2(provinceBin);

                    // Lower levels are wiped so that stale city, area or street choices cannot be
                    // saved under a new province. Their lists are nulled so their pickers wait for
                    // the fresh data.
                    clear(1);
                    cityBin = null;
                    areaBin = null;
                    streetBin = null;
                    list2 = null;
                    list3 = null;
                    list4 = null;
                }
                break;
            case SelectData_2:
                if (resultCode == RESULT_OK) {
                    int id = data.getIntExtra("id", 0);
                    cityBin = list2.get(id);
                    textViews.get(1).setText(cityBin.getCity());
                    service.select3(cityBin);

                    clear(2);
                    areaBin = null;
                    streetBin = null;
                    list3 = null;
                    list4 = null;
                }
                break;
            case SelectData_3:
                if (resultCode == RESULT_OK) {
                    int id = data.getIntExtra("id", 0);
                    areaBin = list3.get(id);
                    textViews.get(2).setText(areaBin.getArea());
                    service.select4(areaBin);

                    clear(3);
                    streetBin = null;
                    list4 = null;
                }
                break;

            case SelectData_4:
                if (resultCode == RESULT_OK) {
                    int id = data.getIntExtra("id", 0);
                    streetBin = list4.get(id);
                    textViews.get(3).setText(streetBin.getStreetName());
                }
                break;

            default:
                break;
        }
    }

    public static final int SelectData_2 = 12;
    public static final int SelectData_3 = 13;
    public static final int SelectData_4 = 14;
    public final static int SaveOk = 15;

    /**
     * Resets labels from start to the end. For example, clear(2) resets the area and street labels
     * and keeps province and city.
     */
    private void clear(int start) {
        for (int i = start; i < textViews.size(); i++) {
            textViews.get(i).setText(R.string.pleaseSelect);
        }
    }

    /**
     * "B" matches radioButton_1 and the "send" list; getEndAddress uses "A" for the receiving
     * side.
     */
    public static Intent getStartAddress(Context context) {
        Intent in = new Intent(context, AddressNewActivity.class);
        in.putExtra("type", "B");
        return in;
    }

    public static Intent getEndAddress(Context context) {
        Intent in = new Intent(context, AddressNewActivity.class);
        in.putExtra("type", "A");
        return in;
    }
}
