/*
 * Lists saved addresses of one kind, "send" or "receive", taken from the launching intent.
 * AddressService loads the data and reports back through mHandler, whose message codes drive
 * everything: pages are added to the adapter, further pages and deletions are requested, and
 * deleted rows are removed. Picking an address either hands it back to the caller through the
 * static bin field with RESULT_OK, or, when the isChang extra is set, opens AddressNewActivity to
 * edit it. After a successful add or edit, the adapter is dropped and the first page is reloaded.
 */
package com.jalvilia.e456.app.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.adapter.AddressAdapter;
import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.AddressListBin;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.AddressService;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.google.gson.Gson;

public class AddressActivity extends MyActivity {

    /**
     * Single dispatch point for messages posted to mHandler; the what codes are the public
     * constants below, so anyone posting must use the same values.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetData:
                    AddressListBin bin = (AddressListBin) msg.obj;
                    setBin(bin);
                    break;
                case SelectOk:
                    try {
                        AddressBin selected = (AddressBin) msg.obj;
                        selectOk(selected);
                    } catch (Exception e) {
                        MyLog.log("selectAddress:", e);
                    }
                    break;
                case More:
                    service.getDataMore(type);
                    break;
                    
                case DeleteAddress:
                    AddressBin ab = (AddressBin) msg.obj;
                    deleteAddress(ab,msg.arg1);
                    break;
                    
                case DeleteAddressOk:
                    deleteAddressOk(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * arg1 is the row position carried with the DeleteAddressOk message; the adapter drops that
     * row before the list is refreshed.
     */
    private void deleteAddressOk(int arg1) {
        
        Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
        adapter.delete(arg1);
        adapter.notifyDataSetChanged();
        listView.invalidate();
    }

    private void deleteAddress(AddressBin ab, int deleteId) {
        service.deleteAddress(ab,deleteId);
        
    }
    
    /**
     * The edit screen receives the address as JSON under "bin", and its result returns under
     * request code Change.
     */
    private void selectOk(final AddressBin bin) {
        MyLog.log("isChang:"+isChang);
        if(isChang){
            Intent in = getChangeAdreess();
            in.putExtra("bin", gson.toJson(bin));
            startActivityForResult(in, Change);
        }else{
            // The chosen address goes back through this static field, not through the result
            // intent, so the caller must read AddressActivity.bin after RESULT_OK.
            AddressActivity.bin = bin;
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * "send" maps to the loading-address form (type "B" there); any other type maps to the
     * unloading form (type "A").
     */
    private Intent getChangeAdreess() {
        return type.equals("send") ? AddressNewActivity.getStartAddress(this)
                : AddressNewActivity.getEndAddress(this);
    }

    public static Intent getStartAddress(Context context) {
        Intent in = new Intent(context, AddressActivity.class);
        in.putExtra("type", "send");
        return in;
    }

    public static Intent getEndAddress(Context context) {
        Intent in = new Intent(context, AddressActivity.class);
        in.putExtra("type", "receive");
        return in;
    }

    private AddressService service;
    private ListView listView;
    private AddressAdapter adapter;
    private String type;
    private TextView title_textView;
    private Gson gson;
    private boolean isChang = false;
    public static AddressBin bin;
    public static final int GetData = 11;
    public static final int SelectOk = 12;
    public static final int More = 13;
    public static final int DeleteAddress = 17;
    public static final int DeleteAddressOk = 18;

    /**
     * The first page creates the adapter. Later pages are appended to the existing one, which is
     * why onActivityResult nulls the adapter to force a fresh list.
     */
    private void setBin(AddressListBin bin) {
        if (adapter == null) {
            adapter = new AddressAdapter(bin, this, mHandler);
            listView.setAdapter(adapter);
        } else {
            adapter.addBin(bin);
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        // initView must run first because initData writes the title, and initData must run before
        // initService because the service loads by type.
        initView();
        initData();
        initService();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        isChang = getIntent().getBooleanExtra("isChang", false);
        // The "type" extra must be present, since equals is called on it directly; any value other
        // than "send" is shown as an unloading address.
        if(type.equals("send")){
            title_textView.setText("装货地址");
        }else{
            title_textView.setText("卸货地址");
        }
    }

    private void initService() {
        gson = new Gson();
        service = new AddressService(this, mHandler);
        service.getData(type);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        title_textView = (TextView) findViewById(R.id.title_textView);
    }

    /**
     * Request codes for the add and edit screens; they are compared only in onActivityResult.
     */
    private static final int NewAddress = 15;
    private static final int Change = 16;

    public void newAddress(View view) {
        Intent in = null;
        if(type.equals("send")){
            in = AddressNewActivity.getStartAddress(this);
        }else{
            in = AddressNewActivity.getEndAddress(this); 
        }
        LoginService.toActivity(this, in, NewAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NewAddress:
                if (resultCode == RESULT_OK) {
                    // Clearing the adapter makes the next GetData build a new adapter from the
                    // first page instead of appending to rows that may now be stale.
                    adapter = null;
                    service.getOnePageData(type);
                }
                break;
            case Change:
                if (resultCode == RESULT_OK) {
                    adapter = null;
                    service.getOnePageData(type);
                }
                break;
            default:
                break;
        }
    }

}
