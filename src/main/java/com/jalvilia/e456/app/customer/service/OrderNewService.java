/*
 * Loads the choices for a new order screen and submits the order, keeping all network work off the
 * calling thread. Each public call starts a worker thread that calls httpService and posts the raw
 * response string to the private handler. That handler's handleMessage runs on the thread that
 * built this service and parses the JSON there. Parsed payment types and cargo types go to the
 * caller's mHandler, the balance check writes the static OrderNewActivity.haveMoney, and an
 * accepted order ends in OrderNewActivity.NewOrderOk. The last order's arguments stay in fields so
 * a failed submit can be replayed from the retry dialog.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.OrderNewActivity;
import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.PaymentTypeBin;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.MessageHelp;
import com.jalvilia.e456.app.customer.help.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderNewService extends MyService {
	private Context context;
	private Handler mHandler;
	/**
	 * Message codes for the private handler only; results for the caller go out with
	 * OrderNewActivity's own codes.
	 */
	private static final int GetPayment = 11;
	private static final int GetCargoType = 12;
	private static final int HaveMoney = 13;
	private static final int NewOrder = 14;

	/**
	 * Copies of the last newOrder arguments, read back only by the retry button in
	 * handlerNewOrder.
	 */
	private String id, startId, endId, date, tonnage, volume, cargo, ohter,
			money, payment, CarTypess;
	private int random;
	private AddressBin startAddress, endAddress;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the service; that thread, normally the UI thread, runs every response parser and the
	 * Toast and dialog calls inside them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s;
			switch (msg.what) {
			case GetPayment:
				s = (String) msg.obj;
				handlerPaymentType(s);
				break;
			case GetCargoType:
				s = (String) msg.obj;
				handlerGetCargo(s);
				break;
			case HaveMoney:
				s = (String) msg.obj;
				handlerMoney(s);
				break;
			case NewOrder:
				s = (String) msg.obj;
				handlerNewOrder(s);
			default:
				break;
			}
		}
	};

	public OrderNewService(Context context, Handler mHandler) {
		super(context);
		this.context = context;
		this.mHandler = mHandler;
	}

	/**
	 * 车货类别
	 */
	public void getCargoType() {
		// Opens no wait dialog, so nothing needs closing when the reply arrives.
		new CargoTypeThread().start();
	}

	/**
	 * 付款方式
	 */
	public void getPaymentType() {
		MyLog.log("PaymentTypeThread");
		new PaymentTypeThread().start();
	}

	/**
	 * 判断金额是否为0
	 */
	public void haveMoney() {
		new HaveMoneyThread().start();
	}

	/**
	 * 新建订单
	 * 
	 * @param id
	 *            客户id
	 * @param startId
	 *            开始地点Id
	 * @param endId
	 *            结束地点Id
	 * @param date
	 *            出发时间
	 * @param tonnage
	 *            吨位
	 * @param volume
	 *            体积
	 * @param cargo
	 *            货物种类
	 * @param ohter
	 *            备注
	 * @param money
	 *            金额
	 * @param payment
	 *            支付方式
	 * @param random
	 *            是否随机派单
	 * @param CarTypess
	 *            车type
	 */
	public void newOrder(String id, String startId, String endId, String date,
			String tonnage, String volume, String cargo, String ohter,
			String money, String payment, int random, String CarTypess) {
		this.id = id;
		this.startId = startId;
		this.endId = endId;
		this.date = date;
		this.tonnage = tonnage;
		this.volume = volume;
		this.cargo = cargo;
		this.ohter = ohter;
		this.money = money;
		this.payment = payment;
		this.random = random;
		this.CarTypess = CarTypess;
		// The wait dialog is kept in the inherited d so handlerNewOrder can close it when the
		// response arrives.
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new NewOrderThread(id, startId, endId, date, tonnage, volume, cargo,
				ohter, money, payment, random, CarTypess).start();
	}

	/**
	 * 新建订单
	 * 
	 * @param id
	 *            客户id
	 * @param startAddress
	 *            开始地点Address
	 * @param endAddress
	 *            结束地点Address
	 * @param date
	 *            出发时间
	 * @param tonnage
	 *            吨位
	 * @param volume
	 *            体积
	 * @param cargo
	 *            货物种类
	 * @param ohter
	 *            备注
	 * @param money
	 *            金额
	 * @param payment
	 *            支付方式
	 * @param random
	 *            是否随机派单
	 * @param CarTypess
	 *            车type
	 */
	public void newOrder(String id, AddressBin startAddress,
			AddressBin endAddress, String date, String tonnage, String volume,
			String cargo, String ohter, String money, String payment,
			int random, String CarTypess) {
		this.id = id;
		// Only the address fields are set here; startId and endId keep whatever an earlier
		// ID-based call left in them.
		this.startAddress = startAddress;
		this.endAddress = endAddress;
		this.date = date;
		this.tonnage = tonnage;
		this.volume = volume;
		this.cargo = cargo;
		this.ohter = ohter;
		this.money = money;
		this.payment = payment;
		this.random = random;
		this.CarTypess = CarTypess;
		d = DialogService.getWaitDialog(context, "");
		d.show();
		new NewOrderThread(id, startAddress, endAddress, date, tonnage, volume,
				cargo, ohter, money, payment, random, CarTypess).start();
	}

	class PaymentTypeThread extends Thread {
		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.getPaymentType(),
					GetPayment);
			handler.sendMessage(msg);
			super.run();
		}
	}

	class CargoTypeThread extends Thread {
		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.getCargoType(),
					GetCargoType);
			handler.sendMessage(msg);
			super.run();
		}
	}

	class HaveMoneyThread extends Thread {
		@Override
		public void run() {
			Message msg = MessageHelp.getBin(httpService.haveMoney(), HaveMoney);
			handler.sendMessage(msg);
			super.run();
		}
	}

	/**
	 * Holds its own copy of the order arguments, so the request it sends does not change if a
	 * later newOrder call overwrites the service fields.
	 */
	class NewOrderThread extends Thread {
		private String id, startId, endId, date, tonnage, volume, cargo, ohter,
				money, payment, CarTypess;
		private int random;
		private AddressBin startAddress, endAddress;

		public NewOrderThread(String id, String startId, String endId,
				String date, String tonnage, String volume, String cargo,
				String ohter, String money, String payment, int random,
				String CarTypess) {
			this.id = id;
			this.startId = startId;
			this.endId = endId;
			this.date = date;
			this.tonnage = tonnage;
			this.volume = volume;
			this.cargo = cargo;
			this.ohter = ohter;
			this.money = money;
			this.payment = payment;
			this.random = random;
			this.CarTypess = CarTypess;
		}

		public NewOrderThread(String id, AddressBin startAddress,
				AddressBin endAddress, String date, String tonnage,
				String volume, String cargo, String ohter, String money,
				String payment, int random, String CarTypess) {
			this.id = id;
			this.startAddress = startAddress;
			this.endAddress = endAddress;
			this.date = date;
			this.tonnage = tonnage;
			this.volume = volume;
			this.cargo = cargo;
			this.ohter = ohter;
			this.money = money;
			this.payment = payment;
			this.random = random;
			this.CarTypess = CarTypess;
		}

		@Override
		public void run() {
			String s = "";
			// Picks the server call by which pair is set; if both pairs are non-null the address
			// call runs second and its response replaces the first.
			if (startId != null && endId != null) {
				s = httpService.newOrder(id, startId, endId, date, tonnage,
						volume, cargo, ohter, money, payment, random, CarTypess);
			}
			if (startAddress != null && endAddress != null) {
				s = httpService.newOrder(id, startAddress, endAddress, date,
						tonnage, volume, cargo, ohter, money, payment, random,
						CarTypess);
			}
			// The response string is posted with NewOrder so handlerNewOrder runs on the handler's
			// thread.
			Message msg = MessageHelp.getBin(s, NewOrder);
			handler.sendMessage(msg);
			super.run();
		}
	}

	private void handlerPaymentType(String s) {
		// When IsNull.isNull reports the response as missing it is dropped silently, since these
		// lookups open no wait dialog and offer no retry.
		if (!IsNull.isNull(s)) {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			// Only code 0 is success; any other code hands the raw response to httpService.isError
			// for reporting.
			if (code == 0) {
				List<JSONObject> list = JsonHelp.getList(jo, "object");
				List<PaymentTypeBin> bins = new ArrayList<PaymentTypeBin>();
				// Each PaymentTypeBin is parsed with gson from the element's JSON text. mHandler
				// must handle OrderNewActivity.GetPayment and receives the List of bins.
				for (JSONObject j : list) {
					bins.add(gson.fromJson(j.toString(), PaymentTypeBin.class));
					Message msg = MessageHelp.getBin(bins, OrderNewActivity.GetPayment);
					mHandler.sendMessage(msg);
				}

			} else {
				httpService.isError(context, s);
			}
		}
	}

	private void handlerGetCargo(String s) {
		// Same shape as handlerPaymentType: a missing response is ignored and a nonzero code goes
		// to httpService.isError.
		if (!IsNull.isNull(s)) {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// Splits the comma list, for example "a,b" into ["a","b"]. String.split drops
				// trailing empty entries. mHandler receives OrderNewActivity.GetCargoType.
				String[] ss = JsonHelp.getString(jo, "object").split(",");
				List<String> l = new ArrayList<String>();
				for (String s2 : ss) {
					l.add(s2);
				}
				Message msg = MessageHelp.getBin(l, OrderNewActivity.GetCargoType);
				mHandler.sendMessage(msg);
			} else {
				httpService.isError(context, s);
			}
		}
	}

	private void handlerMoney(String s) {
		// Runs without a dialog, so a missing response leaves OrderNewActivity.haveMoney
		// unchanged.
		if (!IsNull.isNull(s)) {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// Only an exact zero balance blocks: 0.0 shows the recharge toast and sets
				// haveMoney false, while 12.5 or any other value, negative included, sets it true.
				if (JsonHelp.getDouble(jo, "object") == 0) {
					Toast.makeText(context, "余额为0,请充值", Toast.LENGTH_LONG).show();
					OrderNewActivity.haveMoney = false;
				} else {
					OrderNewActivity.haveMoney = true;
				}

			} else {
				httpService.isError(context, s);
			}
		}
	}

	private void handlerNewOrder(String s) {
		MyLog.log("4");
		// The wait dialog from newOrder is closed first so it is gone on every outcome.
		DialogService.closeDialog(d);
		if (IsNull.isNull(s)) {
			// Retry replays the stored arguments, preferring the address overload whenever both
			// address fields are non-null; either overload opens a new wait dialog and thread.
			DialogService.getRetry(context, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (startAddress != null && endAddress != null) {
						newOrder(id, startAddress, endAddress, date, tonnage,
								volume, cargo, ohter, money, payment, random,
								CarTypess);
					} else {
						newOrder(id, startId, endId, date, tonnage, volume,
								cargo, ohter, money, payment, random, CarTypess);
					}
				}
			});
		} else {
			JSONObject jo = JsonHelp.newJson(s);
			int code = JsonHelp.getInt(jo, "code");
			if (code == 0) {
				// Success carries no payload; the caller gets only the NewOrderOk code.
				mHandler.sendEmptyMessage(OrderNewActivity.NewOrderOk);
			} else {
				httpService.isError(context, s);
			}
		}
	}

}
