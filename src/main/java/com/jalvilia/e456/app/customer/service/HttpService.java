/*
 * Builds form-parameter maps for the customer app's server calls and posts each one through
 * HttpUtil.postRequest, handing the raw response text back to the caller. Requests for captchas,
 * registration, password recovery, login and version lookup start from an empty map. Most other
 * requests start from getMap, which puts the access token from a static LoginService into the map.
 * Most requests also get a random 0–9999 value from addRandom, while the two newOrder overloads
 * and newInquiry take that value from the caller. isError reads a response's code field and reacts
 * on screen to -1, -2 and -3, and any request that uses getMap needs the Context constructor to
 * have run first.
 */
package com.jalvilia.e456.app.customer.service;

import android.content.Context;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.AddressBin;
import com.jalvilia.e456.app.customer.bin.AddressNewBin;
import com.jalvilia.e456.app.customer.bin.EvaluationItemBin;
import com.jalvilia.e456.app.customer.bin.FindCarBin;
import com.jalvilia.e456.app.customer.bin.UserBin;
import com.jalvilia.e456.app.customer.help.CarHelp;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.JsonHelp;
import com.jalvilia.e456.app.customer.help.Md5Help;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.help.SexHelp;
import com.jalvilia.e456.app.customer.http.HttpUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * http通信服务
 */
public class HttpService {
    /**
     * Static, so every instance shares it, including those made by getBin. Each call to the
     * Context constructor replaces it, and only getMap reads it, so token-bearing requests use
     * whichever LoginService was built last.
     */
    private static LoginService loginService;

    /**
     * 构造
     *
     * @param mContext 上下文
     */
    public HttpService(Context mContext) {
        // Assigns the static field rather than an instance field, so building one HttpService with
        // a Context is what lets getMap work for instances later created through getBin. The null
        // second argument is passed straight to LoginService.
        loginService = new LoginService(mContext, null);
    }

    /**
     * Leaves the static LoginService as it is; only getBin calls this constructor.
     */
    private HttpService() {
    }

    /**
     * 获取实例
     */
    public static HttpService getBin() {
        // Returns a new object on every call rather than a cached one. Instances hold no state of
        // their own, so an instance from here depends on the static LoginService having been
        // assigned earlier through the Context constructor.
        return new HttpService();
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     * @return json数据
     */
    public String GetCaptcha(String phone) {
        // Stays null unless postRequest returns normally, so the caller gets null for any
        // exception thrown inside the try block. Callers must therefore check for null before
        // parsing the result.
        String strResult = null;
        try {
            // The map starts empty rather than from getMap, so this request carries no access
            // token and does not depend on the static LoginService being set.
            String url = "account/telValidateCodeF.action";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("tel", phone);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and logged under the "login" tag, then swallowed. Every
            // catch block in this class uses the same tag, whatever the request.
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 添加随机数
     */
    private void addRandom(Map<String, String> map) {
        // Math.random() returns a value in [0, 1), so the product lies in [0, 10000) and the int
        // cast truncates it to 0–9999. For example, 0.42371 gives 4237.1, which becomes 4237.
        int random = (int) (Math.random() * 10000);
        // Concatenating with "" turns the int into its decimal string. Any earlier "random" entry
        // in the same map is overwritten.
        map.put("random", "" + random);
    }

    /**
     * 寻找地图上的车辆
     */
    public String findMapCar(FindCarBin bin) {
        String strResult = null;
        try {
            String url = "carInfo/findAllsBysearch.action";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            // The centre, bounds and zoom are always added through concatenation with "", so they
            // are sent on every call. The filter fields further down go through addMap and are
            // left out when null.
            map.put("mapContext.centerX", bin.getLng() + "");
            map.put("mapContext.centerY", bin.getLat() + "");
            // The current epoch time in milliseconds from the device clock, taken fresh on each
            // call.
            map.put("getTime", new Date().getTime() + "");
            map.put("mapContext.minX", bin.getMinX() + "");
            map.put("mapContext.minY", bin.getMinY() + "");
            map.put("mapContext.maxX", bin.getMaxX() + "");
            map.put("mapContext.maxY", bin.getMaxY() + "");
            map.put("mapContext.zoom", bin.getZoom() + "");
            // Each filter is omitted when its getter returns null. An empty string is not null, so
            // it is still sent as an empty parameter.
            addMap("carInfo.carDescription", bin.getCarDescription(), map);
            addMap("carInfo.carLength", bin.getCarLength(), map);
            addMap("carInfo.carStatic", bin.getCarStatic(), map);
            addMap("carInfo.towWeight", bin.getTowWeight(), map);
            addMap("carInfo.atent", bin.getAtent(), map);
            addMap("carInfo.addPygidium", bin.getAddPygidium(), map);
            addMap("driverName", bin.getDriverName(), map);
            addMap("carInfo.carNo", bin.getCarNo(), map);
            addMap("carInfo.carLocation", bin.getCarLocation(), map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 寻找地图上的返程车辆
     */
    public String findRutureMapCar(FindCarBin bin) {
        String strResult = null;
        try {
            // Builds the same parameters as findMapCar, and only the endpoint differs. Unlike the
            // map search, this path has no ".action" suffix. The four car searches each build
            // their map by hand, so a parameter change usually has to be repeated in all of them.
            String url = "carInfo/findBackCarInfos";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("mapContext.centerX", bin.getLng() + "");
            map.put("mapContext.centerY", bin.getLat() + "");
            map.put("getTime", new Date().getTime() + "");
            map.put("mapContext.minX", bin.getMinX() + "");
            map.put("mapContext.minY", bin.getMinY() + "");
            map.put("mapContext.maxX", bin.getMaxX() + "");
            map.put("mapContext.maxY", bin.getMaxY() + "");
            map.put("mapContext.zoom", bin.getZoom() + "");
            addMap("carInfo.carDescription", bin.getCarDescription(), map);
            addMap("carInfo.carLength", bin.getCarLength(), map);
            addMap("carInfo.carStatic", bin.getCarStatic(), map);
            addMap("carInfo.towWeight", bin.getTowWeight(), map);
            addMap("carInfo.atent", bin.getAtent(), map);
            addMap("carInfo.addPygidium", bin.getAddPygidium(), map);
            addMap("driverName", bin.getDriverName(), map);
            addMap("carInfo.carNo", bin.getCarNo(), map);
            addMap("carInfo.carLocation", bin.getCarLocation(), map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 寻找列表上的车辆
     *
     * @param bin 基本信息
     */
    public String findListCar(FindCarBin bin, int page) {
        String strResult = null;
        try {
            // Builds the same map as findMapCar, plus one paging parameter.
            String url = "carInfo/findCarInfosPageBySearch.action";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("mapContext.centerX", bin.getLng() + "");
            map.put("mapContext.centerY", bin.getLat() + "");
            map.put("getTime", new Date().getTime() + "");
            map.put("mapContext.minX", bin.getMinX() + "");
            map.put("mapContext.minY", bin.getMinY() + "");
            map.put("mapContext.maxX", bin.getMaxX() + "");
            map.put("mapContext.maxY", bin.getMaxY() + "");
            map.put("mapContext.zoom", bin.getZoom() + "");
            // The page number goes out as pageFlag. The address, inquiry, order and message lists
            // send theirs as "page" instead.
            map.put("pageFlag", page + "");
            addMap("carInfo.carDescription", bin.getCarDescription(), map);
            addMap("carInfo.carLength", bin.getCarLength(), map);
            addMap("carInfo.carStatic", bin.getCarStatic(), map);
            addMap("carInfo.towWeight", bin.getTowWeight(), map);
            addMap("carInfo.atent", bin.getAtent(), map);
            addMap("carInfo.addPygidium", bin.getAddPygidium(), map);
            addMap("driverName", bin.getDriverName(), map);
            addMap("carInfo.carNo", bin.getCarNo(), map);
            addMap("carInfo.carLocation", bin.getCarLocation(), map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 寻找返程列表上的车辆
     *
     * @param bin 基本信息
     */
    public String findRuntureListCar(FindCarBin bin, int page) {
        String strResult = null;
        try {
            // Builds the same parameters as findListCar, including pageFlag. Only the endpoint
            // differs, and it has no ".action" suffix.
            String url = "carInfo/findBackCarInfosBySearch";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("mapContext.centerX", bin.getLng() + "");
            map.put("mapContext.centerY", bin.getLat() + "");
            map.put("getTime", new Date().getTime() + "");
            map.put("mapContext.minX", bin.getMinX() + "");
            map.put("mapContext.minY", bin.getMinY() + "");
            map.put("mapContext.maxX", bin.getMaxX() + "");
            map.put("mapContext.maxY", bin.getMaxY() + "");
            map.put("mapContext.zoom", bin.getZoom() + "");
            map.put("pageFlag", page + "");
            addMap("carInfo.carDescription", bin.getCarDescription(), map);
            addMap("carInfo.carLength", bin.getCarLength(), map);
            addMap("carInfo.carStatic", bin.getCarStatic(), map);
            addMap("carInfo.towWeight", bin.getTowWeight(), map);
            addMap("carInfo.atent", bin.getAtent(), map);
            addMap("carInfo.addPygidium", bin.getAddPygidium(), map);
            addMap("driverName", bin.getDriverName(), map);
            addMap("carInfo.carNo", bin.getCarNo(), map);
            addMap("carInfo.carLocation", bin.getCarLocation(), map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 如果不为null则添加到map中
     *
     * @param name 名
     * @param text 值
     * @param map  字典
     */
    private void addMap(String name, String text, Map<String, String> map) {
        // Only null is filtered out. A non-null value replaces any existing entry under the same
        // name.
        if (text != null) {
            map.put(name, text);
        }
    }

    /**
     * Creates a new map on each call, so callers can add entries without affecting other requests.
     * The token comes from the static loginService, which is null until a Context constructor has
     * run. In that case the call throws NullPointerException, and the request methods' catch
     * blocks turn it into a null result.
     */
    public static Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", loginService.getLogCode());
        return map;
    }

    /**
     * 注册时的获取验证码
     *
     * @param phone 手机号码
     * @return json数据
     */
    public String GetRegisterCaptcha(String phone) {
        // Unlike GetCaptcha, this sends the number under customer.mobile instead of tel and adds
        // no random value.
        String strResult = null;
        try {
            String url = "account/telValidateCodeR.action";
            Map<String, String> map = new HashMap<String, String>();
            map.put("customer.mobile", phone);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 注册用户
     *
     * @param captcha  验证码
     * @param password 密码
     * @param name     昵称
     * @param sex      性别
     * @return json数据
     */
    public String register(String phone, String captcha, String password, String rePassword, String account, String name, int sex) {
        // Hashed before the try block, so an exception from Md5Help.Md5 reaches the caller instead
        // of producing a null result. Only this digest goes into the map; the plain password never
        // does.
        String pwd = Md5Help.Md5(password);
        String strResult = null;
        try {
            String url = "account/aCustomerRegirster.action";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("account.username", account);
            map.put("account.password", pwd);
            map.put("customer.mobile", phone);
            map.put("vcode", captcha);
            map.put("customer.customerName", name);
            // SexHelp.getSex converts the int argument into the string that is sent as
            // customer.sex.
            map.put("customer.sex", SexHelp.getSex(sex));
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 找回密码
     *
     * @return json数据
     */
    public String findPwd(String captcha, String password, String phone) {
        // As in register, hashing happens outside the try block, and the server receives only the
        // digest under "password".
        String pwd = Md5Help.Md5(password);
        String strResult = null;
        try {
            String url = "account/aRegetPassword.action";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("vcode", captcha);
            map.put("password", pwd);
            map.put("tel", phone);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 登录
     *
     * @param account  账号
     * @param password 密码
     * @return json数据
     */
    public String login(String account, String password) {
        // Hashed outside the try block like register and findPwd, so only a failure during the
        // request itself yields null.
        String pwd = Md5Help.Md5(password);
        String strResult = null;
        try {
            String url = "account/aLogin.action";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("name", account);
            map.put("password", pwd);
            // accountType is always the literal "0" for this client; it is not taken from any
            // argument.
            map.put("accountType", "0");
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 是否是异常代码
     *
     * @param context 上下文
     * @param json    json数据
     */
    public void isError(Context context, String json) {
        // Parsing is delegated to JsonHelp, so what happens with a null or malformed string
        // depends on JsonHelp.newJson and getInt.
        JSONObject jo = JsonHelp.newJson(json);
        int code = JsonHelp.getInt(jo, "code");
        // Only -1, -2 and -3 produce a reaction. Any other code falls out of the switch and leaves
        // the UI untouched. Toast.makeText needs a thread with a Looper, so this method is meant
        // to be called from such a thread, normally the main thread.
        switch (code) {
            case -1:
                // Shows the errorMsg text from the server exactly as received.
                String error = JsonHelp.getString(jo, "errorMsg");
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                break;
            case -2:
                Toast.makeText(context, "登录失效", Toast.LENGTH_LONG).show();
                // The static flag is cleared before toLogin runs, so any code reached through
                // toLogin already sees the session as ended.
                LoginService.isLogin = false;
                LoginService.toLogin(context);
                break;
            case -3:
                Toast.makeText(context, "未知的异常", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 车辆详细信息
     *
     * @param id 车辆ID
     * @return json数据
     */
    public String getCarDetail(String id, String cartype) {

        String strResult = null;
        try {
            String url = "carInfo/findCarInfo.action";
            // Starts from getMap, so the access token is included. cartype is sent as
            // carInfo.carType alongside the id.
            Map<String, String> map = getMap();
            addRandom(map);
            map.put("carInfo.id", id);
            map.put("carInfo.carType", cartype);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 收藏或取消收藏
     *
     * @param isLove 是否是收藏
     * @param id     车辆ID
     */
    public String favorites(boolean isLove, String id) {
        String strResult = null;
        try {
            String url = "favorites/aCollecting.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The car id goes under the key "did".
            map.put("did", id);
            // CarHelp.haveFavorites turns the boolean into the value sent as "i", and
            // concatenation makes it a string.
            map.put("i", CarHelp.haveFavorites(isLove) + "");
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取地址列表
     *
     * @param type 地址类型
     * @param page 分页
     */
    public String getAddress(String type, int page) {
        String strResult = null;
        try {
            String url = "sAddress/aList.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The address type is passed through unchanged, and the page number is sent as "page".
            map.put("type", type);
            map.put("page", page + "");
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取省
     */
    public String select1() {
        String strResult = null;
        try {
            // Takes no parameter beyond the token and random value. select2, select3 and select4
            // each send the id chosen at the level above as parentId, so they are called in order:
            // province, city, area, street.
            String url = "address/aGetProvince.action";
            Map<String, String> map = getMap();
            addRandom(map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取市
     *
     * @param id 省ID
     */
    public String select2(String id) {
        String strResult = null;
        try {
            String url = "address/aGetCity.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // parentId is a province id taken from select1's result.
            map.put("parentId", id);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取区
     *
     * @param id 市ID
     */
    public String select3(String id) {
        String strResult = null;
        try {
            String url = "address/aGetArea.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // parentId here is a city id taken from select2's result.
            map.put("parentId", id);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取街道
     *
     * @param id 区ID
     */
    public String select4(String id) {
        String strResult = null;
        try {
            String url = "address/aGetStreet.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // parentId here is an area id taken from select3's result.
            map.put("parentId", id);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 保存地址详细
     *
     * @param bin 地址实体
     */
    public String saveAddress(AddressBin bin) {
        String strResult = null;
        try {
            String url = "sAddress/aUpdate.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // s.id is added only when IsNull.isNull returns false for it. A bin without an id
            // posts to the same update endpoint with no s.id at all.
            if (!IsNull.isNull(bin.getId())) {
                map.put("s.id", bin.getId());
            }
            // The street is optional in the same way. The fields that follow are put
            // unconditionally, even when their getters return null.
            if (!IsNull.isNull(bin.getStreetId())) {
                map.put("s.street", bin.getStreetId());
            }
            // This overload reads the province, city and area through the *Id getters. The
            // AddressNewBin overload uses getProvince, getCity and getArea instead, but both fill
            // the same s.* keys.
            map.put("s.province", bin.getProvinceId());
            map.put("s.city", bin.getCityId());
            map.put("s.area", bin.getAreaId());
            map.put("s.address", bin.getAddress());
            map.put("s.zipCode", bin.getZipCode());
            map.put("s.harvestName", bin.getHarvestName());
            map.put("s.phone", bin.getPhone());
            map.put("s.type", bin.getType());
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 保存地址详细
     *
     * @param bin 地址实体
     */
    public String saveAddress(AddressNewBin bin) {
        // Mirrors the AddressBin overload field for field against the same endpoint. Java picks
        // the overload from the argument's static type.
        String strResult = null;
        try {
            String url = "sAddress/aUpdate.action";
            Map<String, String> map = getMap();
            addRandom(map);
            if (!IsNull.isNull(bin.getId())) {
                map.put("s.id", bin.getId());
            }
            if (!IsNull.isNull(bin.getStreet())) {
                map.put("s.street", bin.getStreet());
            }
            map.put("s.province", bin.getProvince());
            map.put("s.city", bin.getCity());
            map.put("s.area", bin.getArea());
            map.put("s.address", bin.getAddress());
            map.put("s.zipCode", bin.getZipCode());
            map.put("s.harvestName", bin.getHarvestName());
            map.put("s.phone", bin.getPhone());
            map.put("s.type", bin.getType());
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 新询价
     *
     * @param driverId            订阅司机的id号
     * @param startId             始发地点id
     * @param endId               目的地id
     * @param deliveryTime        发货时间
     * @param inquiryDescription  询价说明
     */
    public String newInquiry(String driverId, String startId, String endId, String deliveryTime, String inquiryDescription, int random) {
        String strResult = null;
        try {
            String url = "inquiry/inquiry_aNew.action";
            Map<String, String> map = getMap();
            // Logs the caller's random value with a "4random" prefix before sending it.
            MyLog.log("4random"+random);
            // Uses the random value supplied by the caller instead of calling addRandom. Calling
            // again with the same value sends the same number.
            map.put("random", "" + random);
            // The single driverId argument goes out under the plural key driverIds, unchanged in
            // format.
            map.put("driverIds", driverId);
            map.put("startId", startId);
            map.put("endId", endId);
            map.put("inquiry.deliveryTime", deliveryTime);
            // inquiryDescription is sent as inquiry.guestDescription, and deliveryTime above as
            // inquiry.deliveryTime.
            map.put("inquiry.guestDescription", inquiryDescription);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }


    /**
     * 获取支付方式
     */
    public String getPaymentType() {
        String strResult = null;
        try {
            String url = "paymentMethod/paymentMethod_aList.action";
            // Only the token and random value are sent, with no other parameters.
            Map<String, String> map = getMap();
            addRandom(map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }


    /**
     * 获取货物类型
     */
    public String getCargoType() {
        String strResult = null;
        try {
            String url = "order/order_aGetOrderType.action";
            // Only the token and random value are sent. The response comes back as raw text, as
            // with every method here.
            Map<String, String> map = getMap();
            addRandom(map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }


    /**
     * 查询下单时的余额
     */
    public String haveMoney() {
        String strResult = null;
        try {
            String url = "balance/balance_aBalanceViewInOrder.action";
            // No account identifier is added beyond the accessToken from getMap.
            Map<String, String> map = getMap();
            addRandom(map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param driverId        订阅司机的id号
     * @param startId         始发地点id
     * @param endId           目的地id
     * @param deliveryTime    发货时间
     * @param goodsWeight     货物重量
     * @param goodsVoluem     货物体积
     * @param goodsType       货物类型
     * @param orderDesc       订单说明
     * @param orderPrice      支付金额
     * @param paymentMethodId 支付方式id
     * @param Scheduled       订单的scheduled值
     */
    public String newOrder(String driverId, String startId, String endId, String deliveryTime,
                           String goodsWeight, String goodsVoluem, String goodsType,
                           String orderDesc, String orderPrice, String paymentMethodId, int random, String Scheduled) {
        String strResult = null;
        try {
            String url = "order/order_aNew.action";
            Map<String, String> map = getMap();
            // As in newInquiry, the caller supplies the random value, so addRandom is not called.
            map.put("random", "" + random);
            map.put("driverId", driverId);
            map.put("startId", startId);
            map.put("endId", endId);
            // deliveryTime is sent as order.customerLoadTime, not under a delivery key.
            map.put("order.customerLoadTime", deliveryTime);
            map.put("order.goodsWeight", goodsWeight);
            // The key is spelled exactly "Order.goodsVoluem", and both newOrder overloads use that
            // spelling. A change here must be matched in the other overload.
            map.put("Order.goodsVoluem", goodsVoluem);
            map.put("order.goodsType", goodsType);
            map.put("order.orderDesc", orderDesc);
            map.put("order.orderPrice", orderPrice);
            map.put("order.paymentMethod.id", paymentMethodId);
            // Scheduled is passed through as given, null included.
            map.put("order.scheduled", Scheduled);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param driverId        订阅司机的id号
     * @param startAddress    始发地址
     * @param endAddress      目的地址
     * @param deliveryTime    发货时间
     * @param goodsWeight     货物重量
     * @param goodsVoluem     货物体积
     * @param goodsType       货物类型
     * @param orderDesc       订单说明
     * @param orderPrice      支付金额
     * @param paymentMethodId 支付方式id
     */
    public String newOrder(String driverId, AddressBin startAddress, AddressBin endAddress, String deliveryTime,
                           String goodsWeight, String goodsVoluem, String goodsType,
                           String orderDesc, String orderPrice, String paymentMethodId, int random, String Scheduled) {
        String strResult = null;
        try {
            String url = "order/order_aNew.action";
            // This overload sends the address parts themselves instead of start and end ids. It
            // shares the endpoint and the goods fields with the id-based overload.
            Map<String, String> map = getMap();
            map.put("random", "" + random);
            map.put("driverId", driverId);
            // Each address part is added only when it is non-null, so a partial address sends only
            // the parts it has. A null startAddress or endAddress throws NullPointerException
            // here, and the catch turns that into a null result.
            addMap("order.startProvince", startAddress.getProvince(), map);
            addMap("order.startCity", startAddress.getCity(), map);
            addMap("order.startArea", startAddress.getArea(), map);
            addMap("order.startStreet", startAddress.getStreet(), map);
            addMap("order.startAddress", startAddress.getAddress(), map);
            addMap("order.endProvince", endAddress.getProvince(), map);
            addMap("order.endCity", endAddress.getCity(), map);
            addMap("order.endArea", endAddress.getArea(), map);
            addMap("order.endStreet", endAddress.getStreet(), map);
            addMap("order.endAddress", endAddress.getAddress(), map);
            map.put("order.scheduled", Scheduled);
            map.put("order.customerLoadTime", deliveryTime);
            map.put("order.goodsWeight", goodsWeight);
            map.put("Order.goodsVoluem", goodsVoluem);
            map.put("order.goodsType", goodsType);
            map.put("order.orderDesc", orderDesc);
            map.put("order.orderPrice", orderPrice);
            map.put("order.paymentMethod.id", paymentMethodId);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param pageNumber 分页
     */
    public String getInquiry(int pageNumber) {
        String strResult = null;
        try {
            String url = "inquiry/inquiry_aList.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The page number is sent exactly as given. Whether numbering starts at 0 or 1 is up
            // to the caller and the server.
            map.put("page", pageNumber + "");
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param id 询价ID
     */
    public String getInquiryDetail(String id) {
        String strResult = null;
        try {
            String url = "inquiry/inquiry_aDetail.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The inquiry id is sent as inquiryId, alongside the token and random value.
            map.put("inquiryId", id);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param pageNumber 分页
     */
    public String getOrder(int pageNumber) {
        String strResult = null;
        try {
            String url = "order/order_aList.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The page number is sent as "page", the same as getInquiry and getMessage.
            map.put("page", pageNumber + "");
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param id 订单ID
     */
    public String getOrderDetail(String id) {
        String strResult = null;
        try {
            String url = "order/order_aDetail.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The order id is sent under the key orderId.
            map.put("orderId", id);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param pageNumber 分页
     */
    public String getMessage(int pageNumber) {
        String strResult = null;
        try {
            String url = "notice/notice_aList.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The page number is sent unchanged as "page".
            map.put("page", pageNumber + "");
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * Requests the customer info endpoint with no identifier besides the accessToken from getMap.
     * On any exception it returns null, like the other request methods.
     */
    public String getPersonal() {
        String strResult = null;
        try {
            String url = "customer/customer_aInfo.action";
            Map<String, String> map = getMap();
            addRandom(map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param bin 更新信息模板
     */
    public String updatePersonal(UserBin bin) {
        String strResult = null;
        try {
            String url = "customer/customer_aModify.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // Every UserBin field is put unconditionally, so the whole profile is sent on each
            // call, null values included. A field left unset in the bin is not skipped.
            map.put("customer.customerName", bin.getCustomerName());
            map.put("customer.scale", bin.getScale());
            map.put("customer.industry", bin.getIndustry());
            map.put("customer.company", bin.getCompany());
            map.put("customer.sex", bin.getSex());
            map.put("customer.age", bin.getAge());
            map.put("customer.cardNo", bin.getCardNo());
            map.put("customer.email", bin.getEmail());
            map.put("customer.qq", bin.getQq());
            map.put("customer.birthday", bin.getBirthday());
            map.put("customer.mobile", bin.getMobile());
            map.put("customer.introduction", bin.getIntroduction());
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * Lists favourite cars using only the token and random value. It pairs with favorites, which
     * adds or removes a single car.
     */
    public String getFavoritesCar() {
        String strResult = null;
        try {
            String url = "favorites/aList.action";
            Map<String, String> map = getMap();
            addRandom(map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * @param existingPassword 旧密码
     * @param newPassword      新密码
     */
    public String changePwd(String existingPassword, String newPassword) {
        String strResult = null;
        try {
            // Both passwords are hashed inside the try block, so unlike login, a hashing failure
            // here also yields null. Only the digests are sent.
            String existingPasswordMd5 = Md5Help.Md5(existingPassword);
            String newPasswordMd5 = Md5Help.Md5(newPassword);
            String url = "account/aChangePassword.action";
            Map<String, String> map = getMap();
            addRandom(map);
            map.put("oldPassword", existingPasswordMd5);
            map.put("newPassword", newPasswordMd5);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取下拉框
     *
     * @param tag 下拉框类型
     */
    public String getSpinner(String tag) {
        String strResult = null;
        try {
            String url = "config/config_dropDownList.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // tag is sent unchanged as "type" and selects which dropdown list the config endpoint
            // returns.
            map.put("type", tag);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取默认地址
     */
    public String getDefaultAddress() {
        String strResult = null;
        try {
            // This endpoint path has no ".action" suffix, unlike most paths in this class.
            String url = "sAddress/aGetDefaultAddress";
            Map<String, String> map = getMap();
            addRandom(map);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 版本更新
     */
    public String getVersion() {
        String strResult = null;
        try {
            String url = "version/version_aLast.action";
            // Starts from an empty map, so the version check carries no access token and works
            // before any LoginService exists.
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            // app is fixed at "1" here and in getNewVersionUrl, so the two requests must be kept
            // in step.
            map.put("app", "1");
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 下载地址
     */
    public String getNewVersionUrl(String version) {
        String strResult = null;
        try {
            String url = "version/version_aFileUrl.action";
            Map<String, String> map = new HashMap<String, String>();
            addRandom(map);
            map.put("app", "1");
            // The version string from the caller is sent unchanged next to the same fixed app
            // value.
            map.put("version", version);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 获取评价
     *
     * @param orderId 查询关键字
     */
    public String getDriverEvaluation(String orderId) {
        String strResult = null;
        try {
            String url = "comment/aCommentDetail.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // The order id is sent as c.keywords, not under an id key.
            map.put("c.keywords", orderId);
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 评分
     */
    public String evaluationDriver(EvaluationItemBin bin) {
        String strResult = null;
        try {
            String url = "comment/aComment.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // getOrderId is sent as order.orderNo. The scores are strings passed through with no
            // range check here.
            map.put("order.orderNo", bin.getOrderId());
            map.put("comment.commentContent", bin.getCommentContent());
            map.put("comment.efficiencyScore", bin.getEfficiencyScore());
            map.put("comment.mannerScore", bin.getMannerScore());
            map.put("comment.goodssaveScore", bin.getGoodssaveScore());
            map.put("comment.totalScore", bin.getTotalScore());
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }

    /**
     * 删除地址
     */
    public String deleteAddress(AddressBin ab) {
        String strResult = null;
        try {
            String url = "sAddress/aRemove.action";
            Map<String, String> map = getMap();
            addRandom(map);
            // Only the id of the AddressBin is used. A null ab throws inside the try block and
            // yields null.
            map.put("s.id", ab.getId());
            strResult = HttpUtil.postRequest(url, map);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.log("login", e);
        }
        return strResult;
    }
}
