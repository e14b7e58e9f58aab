/*
 * Builds a new freight order form and submits it. When the intent carries a JSON "bin" extra,
 * driver, car, addresses, price and cargo details are filled from that inquiry detail. Otherwise
 * the driver and car come from the static car bin, and the default addresses are requested.
 * Payment and cargo types are kept in static lists that outlive this screen, and a list is
 * requested whenever it is still null. Service replies arrive as Handler messages, and child
 * screens report back through onActivityResult. order() validates the fields in a fixed order and
 * passes them to OrderNewService; a NewOrderOk message shows a toast and closes the screen.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.CarDetailBin;
import com.jalvilia.e456.app.customer.bin.CarInfo;
import com.jalvilia.e456.app.customer.bin.Driver;
import com.jalvilia.e456.app.customer.bin.InquiryDetailBin;
import com.jalvilia.e456.app.customer.bin.PaymentTypeBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.AddressService;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.service.OrderNewService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OrderNewActivity extends MyActivity {

    /**
     * Shared static car data read by showData() and order(). initData() sets it to null when the
     * screen opens from an inquiry, so the inquiry's driver id is used instead.
     */
    public static CarDetailBin bin;
    private List<TextView> textViews;
    private List<EditText> editTexts;
    private Handler mHandler;
    private OrderNewService service;
    /**
     * Null means not fetched yet. Being static, a fetched list is reused by later instances in the
     * same process.
     */
    private static List<String> list_gargo;
    private static List<PaymentTypeBin> list_Payment;
    /**
     * Set when the user taps a selector button. When the list arrives later, toGargo()/toPayment()
     * see the flag and open the selector then.
     */
    private boolean toGargo, toPayment;
    private AddressService addressService;
    /**
     * Stay null until a default, inquiry or picked address fills them, and order() refuses to
     * submit while either is null.
     */
    private AddressBin startAddress, endAddress;
    /**
     * A value from 0 to 9999, drawn once per screen. Every order() call from this screen sends the
     * same value.
     */
    private int random;
    private static final int SelectEndAddress = 12, NewStartAddress = 13,
            NewEndAddress = 14;
    private Gson gson;
    public static final int GetCargoType = 18, NewOrderOk = 20;

    private Button button_neworder;
    /**
     * Compared case-insensitively with "X". A match changes the button text and sends "1" as the
     * car type flag. initData() clears it in the inquiry path.
     */
    public static String CarType = "";
    /**
     * Not assigned in this class. order() reads it only when paymentId is 1.
     */
    public static boolean haveMoney = false;
    /**
     * GetDate is a request code for the date picker, while GetPayment is the Handler message id
     * for the payment list.
     */
    public static final int GetDate = 15, GetPayment = 16;
    private final int SelectStartAddress = 11;
    private static final int ToPayment = 17, ToGargo = 19;
    private String dId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_new);
        random = (int) (Math.random() * 10000);
        // A Handler built without a Looper binds to the thread running onCreate, so service
        // replies are handled on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The default-address list requested in initData().
                    case AddressService.DefaultAddress:
                        @SuppressWarnings("unchecked")
                        List<AddressBin> bins = (List<AddressBin>) msg.obj;
                        showDefaultAddress(bins);
                        break;
                    case GetCargoType:
                        // Stores the list, then lets toGargo() open the selector only if the user
                        // had already tapped the cargo button.
                        list_gargo = (List<String>) msg.obj;
                        toGargo();
                        break;
                    case GetPayment:
                        // toPayment() also preselects the first entry if nothing is chosen yet.
                        list_Payment = (List<PaymentTypeBin>) msg.obj;
                        toPayment();
                        break;
                    case NewOrderOk:
                        Toast.makeText(OrderNewActivity.this, "下单成功",
                                Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        gson = new Gson();
        // initView must come first because the later steps index into textViews, editTexts and the
        // button. initService must run before initData, which sends requests through both
        // services.
        initView();
        initService();
        initData();
        // Fills driver and car from the static bin of a car; initData() clears it when the form
        // comes from an inquiry.
        showData();
    }

    /**
     * Requests any missing static lists. With no "bin" extra it asks for the default addresses;
     * otherwise it clears the static car state and fills the form from the inquiry JSON.
     */
    private void initData() {
        if (list_Payment == null) {
            service.getPaymentType();
        }

        if (list_gargo == null) {
            service.getCargoType();
        }

        String s = getIntent().getStringExtra("bin");
        if (IsNull.isNull(s)) {
            MyLog.log("获取默认地址");
            addressService.getDefaultAddress();
        } else {
            bin = null;
            CarType = "";
            InquiryDetailBin idBin = gson.fromJson(s, InquiryDetailBin.class);
            showData(idBin);
        }

        // In the inquiry path CarType was just cleared, so only a car passed in with type "X" gets
        // the reservation button text.
        if (CarType.equalsIgnoreCase("X")) {
            button_neworder.setText(getResources().getString(
                    R.string.yuding_order));
        }
    }

    /**
     * Field indexes follow initView: 0 name, 1 car number, 2 car description, 3 phone, 4 start, 5
     * end, 6 delivery time. A reply price of "N" leaves the price box empty.
     */
    private void showData(InquiryDetailBin idBin) {
        if (idBin != null) {
            Driver driver = idBin.getDriver();
            CarInfo carInfo = driver.getCarInfo();
            textViews.get(0).setText(driver.getDriverName());
            textViews.get(3).setText(driver.getTel());
            textViews.get(1).setText(carInfo.getCarNo());
            textViews.get(2).setText(carInfo.getCarDescription());
            textViews.get(6).setText(idBin.getDeliveryTime());
            String startAddressStr = idBin.getStartPoint();
            String endAddressStr = idBin.getEndPoint();
            startAddress = AddressBin.getBin(startAddressStr);
            textViews.get(4).setText(startAddress.getAllAddress());
            endAddress = AddressBin.getBin(endAddressStr);
            textViews.get(5).setText(endAddress.getAllAddress());
            String replyPrice = idBin.getReplyPrice();
            if (!replyPrice.equals("N")) {
                editTexts.get(0).setText(replyPrice);
            }
            // The guest description has one item per line, such as "a:12.5t\nb:30m". Each line is
            // split on ':' and the number is taken from the part after it.
            String[] ss = idBin.getGuestDescription().split("\n");

            // Kept for order(), which uses it when no static car bin is present.
            dId = driver.getDriverId();
            if (ss.length >= 1) {
                // first line: tonnage
                String[] ss2 = ss[0].split(":");
                String s = getNumber(ss2);
                MyLog.log("1:" + s);
                editTexts.get(1).setText(s);
            }
            if (ss.length >= 2) {
                // second line: volume
                String[] ss2 = ss[1].split(":");
                String s = getNumber(ss2);
                MyLog.log("2:" + s);
                editTexts.get(2).setText(s);
            }
            if (ss.length >= 3) {
                // third line: other remarks, skipped when it is only the "其他" label
                String[] ss2 = ss[2].split(":");
                // "x:note" fills the remarks with "note", and a single part fills it with the
                // whole line. Three or more parts (extra colons) leave the remarks untouched.
                if (ss2.length == 2) {
                    editTexts.get(3).setText(ss2[1]);
                    MyLog.log("3:" + ss2[1]);
                }
                if (ss2.length == 1) {
                    if (!ss2[0].equals("其他")) {
                        editTexts.get(3).setText(ss2[0]);
                    }
                }
            }
        }
    }

    /**
     * Picks the part to scan: the second of two parts, the only part, or "" otherwise. For
     * example, "a:b:c" splits into three parts and yields "".
     */
    private String getNumber(String[] ss2) {
        if (ss2.length == 2) {
            return getNumber(ss2[1]);
        } else if (ss2.length == 1) {
            return getNumber(ss2[0]);
        } else {
            return "";
        }
    }

    /**
     * Keeps the leading run of characters accepted by isInt and cuts at the first other character.
     * For example, "12.5t" gives "12.5", "t12" gives "", and a fully numeric string is returned
     * whole.
     */
    private String getNumber(String s) {
        for (int i = 0; i < s.length(); i++) {
            String ss = s.substring(i, i + 1);
            if (isInt(ss)) {
                continue;
            } else {
                s = s.substring(0, i);
                break;
            }
        }
        return s;
    }

    /**
     * Tests one character. "." counts as numeric, and otherwise Integer.parseInt decides, which
     * accepts any Unicode decimal digit; signs alone throw and give false.
     */
    private boolean isInt(String ss) {
        boolean numeric = false;
        if (ss != null) {
            if (ss.equals(".")) {
                return true;
            }
            try {
                Integer.parseInt(ss);
                numeric = true;
            } catch (Exception e) {

            }
        }
        return numeric;
    }

    private void initService() {
        service = new OrderNewService(this, mHandler);
        addressService = new AddressService(this, mHandler);
    }

    /**
     * A type of "D" sets the start address and "C" the end. A later entry of the same type
     * overwrites an earlier one, and a null list changes nothing.
     */
    private void showDefaultAddress(List<AddressBin> bins) {
        if (bins != null) {
            for (AddressBin ab : bins) {
                String type = ab.getType();
                if (type.equals("D")) {
                    startAddress = ab;
                    textViews.get(4).setText(startAddress.getAllAddress());
                } else if (type.equals("C")) {
                    endAddress = ab;
                    textViews.get(5).setText(endAddress.getAllAddress());
                }
            }
        }
    }

    public void toGargo(View view) {
        toGargo = true;
        toGargo();
    }

    /**
     * If the list is missing, the flag stays set and a fetch is requested; the GetCargoType reply
     * calls back here and opens the selector. The list reaches the selector through the static
     * SelectDataActivity.list.
     */
    private void toGargo() {
        if (toGargo) {
            if (list_gargo != null) {
                toGargo = false;
                SelectDataActivity.list = list_gargo;
                startActivityForResult(new Intent(this,
                                SelectDataActivity.class),
                        ToGargo);
            } else {
                service.getCargoType();
            }
        }
    }

    /**
     * While nothing is chosen yet and the list is present, the selection is set to its first entry
     * and that entry's name is shown. The balance check then runs for that entry. Opening the
     * selector follows the same flag rule as toGargo().
     */
    private void toPayment() {
        // The -1 check makes the preselection happen at most once, so a user's later choice is
        // never overwritten when the list reloads.
        if (list_Payment != null && paymentId == -1) {
            paymentId = 0;
            textViews.get(8).setText(list_Payment.get(paymentId).getName());
            haveMoney();
        }

        if (toPayment) {
            if (list_Payment != null) {
                toPayment = false;
                // Only the names are shown. The "id" that comes back is a position in
                // list_Payment.
                SelectDataActivity.list = getList(list_Payment);
                startActivityForResult(new Intent(this,
                                SelectDataActivity.class),
                        ToPayment);
            } else {
                service.getPaymentType();
            }
        }
    }

    /**
     * Builds a name list in the same order as the input, so the positions match the original list.
     */
    private List<String> getList(List<PaymentTypeBin> list_Payment) {
        List<String> list = new ArrayList<String>();
        for (PaymentTypeBin b : list_Payment) {
            list.add(b.getName());
        }
        return list;
    }

    public void toPayment(View view) {
        toPayment = true;
        toPayment();
    }

    /**
     * Fills only the four driver and car fields and leaves everything else as initData set it.
     */
    private void showData() {
        if (bin != null) {
            Driver driver = bin.getDriver();
            textViews.get(0).setText(driver.getDriverName());
            textViews.get(1).setText(bin.getCarNo());
            textViews.get(2).setText(bin.getCarDescription());
            textViews.get(3).setText(driver.getTel());
        }
    }

    /**
     * The order of adds fixes the indexes used everywhere: text 7 is the cargo name, text 8 the
     * payment name, and edits 0 to 3 are price, tonnage, volume and remarks.
     */
    private void initView() {
        textViews = new ArrayList<TextView>();
        textViews.add((TextView) findViewById(R.id.textView_1));
        textViews.add((TextView) findViewById(R.id.textView_2));
        textViews.add((TextView) findViewById(R.id.textView_3));
        textViews.add((TextView) findViewById(R.id.textView_4));
        textViews.add((TextView) findViewById(R.id.textView_5));
        textViews.add((TextView) findViewById(R.id.textView_6));
        textViews.add((TextView) findViewById(R.id.textView_7));
        textViews.add((TextView) findViewById(R.id.textView_8));
        textViews.add((TextView) findViewById(R.id.textView_9));

        editTexts = new ArrayList<EditText>();
        editTexts.add((EditText) findViewById(R.id.editText_1));
        editTexts.add((EditText) findViewById(R.id.editText_2));
        editTexts.add((EditText) findViewById(R.id.editText_3));
        editTexts.add((EditText) findViewById(R.id.editText_4));
        button_neworder = (Button) findViewById(R.id.OrderNewActivity_neworder);

    }

    /**
     * Checks run in this order: start, end, payment, balance, cargo, date, tonnage, price, volume.
     * The first failure shows a toast and returns without sending anything. Only the remarks may
     * be empty.
     */
    public void order(View view) {
        if (startAddress == null) {
            Toast.makeText(OrderNewActivity.this, "请选择装货地址",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (endAddress == null) {
            Toast.makeText(OrderNewActivity.this, "请选择卸货地址",
                    Toast.LENGTH_LONG).show();
            return;
        }

        String startId = startAddress.getId();
        String endId = endAddress.getId();

        String date = textViews.get(6).getText().toString();
        String money = editTexts.get(0).getText().toString();
        String tonnage = editTexts.get(1).getText().toString();
        String volume = editTexts.get(2).getText().toString();
        String ohter = editTexts.get(3).getText().toString();

        if (paymentId == -1) {
            Toast.makeText(OrderNewActivity.this, "请选择付款方式",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Position 1 of the payment list is the only choice that needs a positive balance.
        if (paymentId == 1) {
            if (!haveMoney) {
                Toast.makeText(OrderNewActivity.this, "余额为0，请充值，或修改付款方式",
                        Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (cargoId == -1) {
            Toast.makeText(OrderNewActivity.this, "请选择货物类型",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (IsNull.isNull(date)) {
            Toast.makeText(OrderNewActivity.this, "请选择日期", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        if (IsNull.isNull(tonnage)) {
            Toast.makeText(OrderNewActivity.this, "请输入重量", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (IsNull.isNull(money)) {
            Toast.makeText(OrderNewActivity.this, "请输入价格", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (IsNull.isNull(volume)) {
            Toast.makeText(OrderNewActivity.this, "请输入体积", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        if (IsNull.isNull(ohter)) {
            ohter = "";
        }
        String payment = list_Payment.get(paymentId).getId();
        String cargo = list_gargo.get(cargoId);
        String CarTypess = "";
        // Sends "1" for type "X" and an empty string for anything else.
        if (CarType.equalsIgnoreCase("X")) {
            CarTypess = "1";
        }

        // When both addresses have ids, only the ids are sent. Otherwise the whole address objects
        // are sent. The driver id comes from the static bin of a car, or from the inquiry detail.
        if (startId != null && endId != null) {
            String id = bin != null ? bin.getDriver().getDriverId() : dId;
            service.newOrder(id, startId, endId, date, tonnage, volume, cargo,
                    ohter, money, payment, random, CarTypess);
        } else {
            if (startAddress != null && endAddress != null) {
                service.newOrder(dId, startAddress, endAddress, date, tonnage,
                        volume, cargo, ohter, money, payment, random,
                        CarTypess);
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * The chosen text comes back in the "date" extra and is written to field 6.
     */
    public void getDate(View view) {
        startActivityForResult(new Intent(this,
                        GetDateActivity.class),
                GetDate);
    }

    public void sendAddress(View view) {
        sendAddress();
    }

    /**
     * The request code routes the result to the SelectStartAddress case of onActivityResult.
     */
    private void sendAddress() {
        Intent in = AddressActivity.getStartAddress(this);
        LoginService.toActivity(OrderNewActivity.this, in, SelectStartAddress);
    }

    public void getAddress(View view) {
        getAddress();
    }

    private void getAddress() {
        Intent in = AddressActivity.getEndAddress(this);
        LoginService.toActivity(OrderNewActivity.this, in, SelectEndAddress);
    }

    /**
     * After a new start address is saved (RESULT_OK), the address list opens so the user can pick
     * it.
     */
    public void newStartAddress(View view) {
        Intent in = AddressNewActivity.getStartAddress(this);
        LoginService.toActivity(OrderNewActivity.this, in, NewStartAddress);
    }

    public void newEndAddress(View view) {
        Intent in = AddressNewActivity.getEndAddress(this);
        LoginService.toActivity(OrderNewActivity.this, in, NewEndAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SelectStartAddress:
                if (resultCode == RESULT_OK) {
                    // The picked address is read from the static AddressActivity.bin, not from the
                    // result intent.
                    startAddress = AddressActivity.bin.newBin();
                    textViews.get(4).setText(startAddress.getAllAddress());
                }
                break;
            case SelectEndAddress:
                if (resultCode == RESULT_OK) {
                    endAddress = AddressActivity.bin.newBin();
                    textViews.get(5).setText(endAddress.getAllAddress());
                }
                break;
            case NewStartAddress:
                if (resultCode == RESULT_OK) {
                    sendAddress();
                }
                break;
            case NewEndAddress:
                if (resultCode == RESULT_OK) {
                    getAddress();
                }
                break;
            case GetDate:
                if (resultCode == RESULT_OK) {
                    String date = data.getStringExtra("date");
                    textViews.get(6).setText(date);
                }
                break;
            case ToPayment:
                if (resultCode == RESULT_OK) {
                    // A missing "id" becomes -1, which order() treats as no payment chosen.
                    paymentId = data.getIntExtra("id", -1);
                    String s = data.getStringExtra("data");
                    textViews.get(8).setText(s);
                    // Re-runs the balance check for the newly chosen payment.
                    haveMoney();
                }
                break;
            case ToGargo:
                if (resultCode == RESULT_OK) {
                    cargoId = data.getIntExtra("id", -1);
                    String s = data.getStringExtra("data");
                    textViews.get(7).setText(s);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Positions in list_Payment and list_gargo; -1 means nothing chosen yet.
     */
    private int cargoId = -1, paymentId = -1;

    /**
     * Requests a balance check only for payment position 1, matching the test in order().
     */
    private void haveMoney() {
        if (paymentId == 1) {
            service.haveMoney();
        }
    }
}
