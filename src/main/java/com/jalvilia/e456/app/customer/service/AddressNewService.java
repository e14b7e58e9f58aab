/*
 * Loads address choices one level at a time, from provinces down to cities, areas and streets, and
 * saves a new address. Each public call starts a worker thread that fetches raw text through
 * httpService and posts it to messageHandler, whose handler methods run on the thread that built
 * this service. There the text is parsed, and on code 0 the beans or a save signal go to the
 * caller's handler under the same what codes 11 to 15. A missing reply shows a no-network toast,
 * and other codes go to httpService.isError.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.R;
import com.jalvilia.e456.app.customer.bin.AddressNewBin;
import com.jalvilia.e456.app.customer.bin.AreaBin;
import com.jalvilia.e456.app.customer.bin.CityBin;
import com.jalvilia.e456.app.customer.bin.ProvinceBin;
import com.jalvilia.e456.app.customer.bin.StreetBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressNewService extends MyService {

    /**
     * Caller's handler; gets the parsed lists as msg.obj and the save signal, under what values 11
     * to 15.
     */
    private Handler mHandler;
    private Context context;

    public AddressNewService(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.mHandler = handler;
    }

    public void select1() {
        new Select1Thread().start();
    }

    /**
     * Each lower level is requested with the id of the item chosen one level up: province id for
     * cities, city id for areas, area id for streets. Every call starts its own thread, so replies
     * to quick successive calls may arrive in any order.
     */
    public void select2(ProvinceBin provinceBin) {
        new Select2Thread(provinceBin.getProvinceid()).start();
    }

    public void select3(CityBin cityBin) {
        new Select3Thread(cityBin.getCityid()).start();
    }

    public void select4(AreaBin areaBin) {
        new Select4Thread(areaBin.getAreaid()).start();
    }

    /**
     * The wait dialog is shown before the thread starts, and saveOk closes it on every outcome,
     * including an empty reply.
     */
    public void save(AddressNewBin bin) {
        d = DialogService.getWaitDialog(context, "");
        d.show();
        new SaveThread(bin).start();
    }

    /**
     * Serve both as internal message codes and as the what values sent to mHandler, so the
     * caller's handler must match these numbers.
     */
    private static final int Select1 = 11;
    private static final int Select2 = 12;
    private static final int Select3 = 13;
    private static final int Select4 = 14;
    private static final int SaveOk = 15;

    class Select1Thread extends Thread {

        @Override
        public void run() {
            // Runs off the creating thread and hands the raw reply over unparsed, since parsing,
            // toasts and dialog calls happen in messageHandler.
            String result = httpService.select1();
            Message message = MessageHelp.getBin(result, Select1);
            messageHandler.sendMessage(message);
            super.run();
        }

    }

    /**
     * On code 0 each element of the "object" array becomes a ProvinceBin through gson, and the
     * list goes to mHandler under Select1; handSelect2 to handSelect4 do the same for cities,
     * areas and streets.
     */
    private void handSelect1(String result) {
        // When IsNull.isNull accepts the reply, only the toast is shown and mHandler receives
        // nothing, so the caller gets no list for that request.
        if (IsNull.isNull(result)) {
            Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();

        } else {
            JSONObject jsonObject = JsonHelp.newJson(result);
            int code = JsonHelp.getInt(jsonObject, "code");
            if (code == 0) {
                List<JSONObject> jsonObjects = JsonHelp.getList(jsonObject,
                        "object");
                List<ProvinceBin> provinceBins = new ArrayList<ProvinceBin>();
                for (JSONObject jo : jsonObjects) {
                    ProvinceBin provinceBin = gson.fromJson(jo.toString(),
                            ProvinceBin.class);
                    provinceBins.add(provinceBin);
                }
                Message message = MessageHelp.getBin(provinceBins, Select1);
                mHandler.sendMessage(message);
            } else {
                // Any nonzero code passes the whole reply to httpService.isError, and mHandler
                // again receives no message.
                httpService.isError(context, result);

            }
        }

    }

    class Select2Thread extends Thread {
        private String id;

        public Select2Thread(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            String result = httpService.select2(id);
            Message message = MessageHelp.getBin(result, Select2);
            messageHandler.sendMessage(message);
            super.run();
        }

    }

    private void handSelect2(String result) {
        if (IsNull.isNull(result)) {
            Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();

        } else {
            JSONObject jsonObject = JsonHelp.newJson(result);
            int code = JsonHelp.getInt(jsonObject, "code");
            if (code == 0) {
                List<JSONObject> jsonObjects = JsonHelp.getList(jsonObject,
                        "object");
                List<CityBin> cityBins = new ArrayList<CityBin>();
                for (JSONObject jo : jsonObjects) {
                    CityBin cityBin = gson.fromJson(jo.toString(),
                            CityBin.class);
                    cityBins.add(cityBin);
                }
                Message message = MessageHelp.getBin(cityBins, Select2);
                mHandler.sendMessage(message);
            } else {
                httpService.isError(context, result);

            }
        }

    }

    class Select3Thread extends Thread {
        private String id;

        public Select3Thread(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            String result = httpService.select3(id);
            Message message = MessageHelp.getBin(result, Select3);
            messageHandler.sendMessage(message);
            super.run();
        }

    }

    private void handSelect3(String result) {
        if (IsNull.isNull(result)) {
            Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();

        } else {
            JSONObject jsonObject = JsonHelp.newJson(result);
            int code = JsonHelp.getInt(jsonObject, "code");
            if (code == 0) {
                List<JSONObject> jsonObjects = JsonHelp.getList(jsonObject,
                        "object");
                List<AreaBin> areaBins = new ArrayList<AreaBin>();
                for (JSONObject jo : jsonObjects) {
                    AreaBin areaBin = gson.fromJson(jo.toString(),
                            AreaBin.class);
                    areaBins.add(areaBin);
                }
                Message message = MessageHelp.getBin(areaBins, Select3);
                mHandler.sendMessage(message);
            } else {
                httpService.isError(context, result);

            }
        }

    }

    class Select4Thread extends Thread {
        private String id;

        public Select4Thread(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            String result = httpService.select4(id);
            Message message = MessageHelp.getBin(result, Select4);
            messageHandler.sendMessage(message);
            super.run();
        }

    }

    private void handSelect4(String result) {
        if (IsNull.isNull(result)) {
            Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();

        } else {
            JSONObject jsonObject = JsonHelp.newJson(result);
            int code = JsonHelp.getInt(jsonObject, "code");
            if (code == 0) {
                List<JSONObject> jsonObjects = JsonHelp.getList(jsonObject,
                        "object");
                List<StreetBin> streetBins = new ArrayList<StreetBin>();
                for (JSONObject jo : jsonObjects) {
                    StreetBin streetBin = gson.fromJson(jo.toString(),
                            StreetBin.class);
                    streetBins.add(streetBin);
                }
                Message message = MessageHelp.getBin(streetBins, Select4);
                mHandler.sendMessage(message);
            } else {
                httpService.isError(context, result);
            }
        }

    }

    class SaveThread extends Thread {
        private AddressNewBin bin;

        public SaveThread(AddressNewBin bin) {
            this.bin = bin;
        }

        @Override
        public void run() {
            // The address bean is sent as given; checking the reply waits until saveOk runs on the
            // handler's thread.
            String result = httpService.saveAddress(bin);
            Message message = MessageHelp.getBin(result, SaveOk);
            messageHandler.sendMessage(message);
            super.run();
        }

    }

    private void saveOk(String result) {
        // Closing the dialog first keeps it from staying open whichever branch follows.
        DialogService.closeDialog(d);
        if (IsNull.isNull(result)) {
            Toast.makeText(context, R.string.noWifi, Toast.LENGTH_LONG).show();

        } else {
            JSONObject jsonObject = JsonHelp.newJson(result);
            int code = JsonHelp.getInt(jsonObject, "code");
            if (code == 0) {
                Toast.makeText(context, "成功", Toast.LENGTH_LONG).show();
                // An empty message: the caller learns of success from what alone, with no obj.
                mHandler.sendEmptyMessage(SaveOk);
            } else {
                httpService.isError(context, result);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that creates the service, and the handSelect methods and saveOk run there rather than on the
     * workers. Each case casts msg.obj to String, the reply each worker wrapped through
     * MessageHelp.getBin.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Select1:
                    String result1 = (String) msg.obj;
                    handSelect1(result1);
                    break;
                case Select2:
                    String result2 = (String) msg.obj;
                    handSelect2(result2);
                    break;
                case Select3:
                    String result3 = (String) msg.obj;
                    handSelect3(result3);
                    break;
                case Select4:
                    String result4 = (String) msg.obj;
                    handSelect4(result4);
                    break;
                case SaveOk:
                    String result = (String) msg.obj;
                    saveOk(result);
                    break;

            }
        }
    };
}
