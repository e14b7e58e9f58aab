/*
 * Sends HTTP requests to a fixed server base address and returns response bodies as strings or
 * bytes. GET and form POST go through a fresh Apache HttpClient built by getHttpClient, while
 * upload and download use HttpURLConnection directly. Relative paths are prefixed with Url, and
 * parameter maps become query strings or form fields in key-set order. postRequest retries by
 * calling itself, counting attempts per thread. Most methods return null on failure; the
 * getRequest variants throw instead.
 */
package com.jalvilia.e456.app.customer.http;

import android.net.Uri;

import com.jalvilia.e456.app.customer.help.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    /**
     * Base address prefixed to the relative paths of getRequest(url, map), postRequest, upload,
     * download and getUrl; it is public and non-final, so changing it redirects all of them.
     */
    public static String Url = "http://www.shipper.example:8082/HZWebApp/shipperApi/";

    public static HttpClient httpClient;
    private static final int REQUEST_TIMEOUT = 10 * 1000;//设置请求超时10秒钟

    private static final int SO_TIMEOUT = 10 * 1000; //设置等待数据超时时间10秒钟


    private static final String TAG = "HttpUtil";

    /**
     * A new client per call means no connection pool or cookie store is shared between requests.
     */
    public static HttpClient getHttpClient() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        return new DefaultHttpClient(httpParams);
    }

    /**
     * get方式连接网络
     */
    public static String getRequest(String url) throws Exception {
        // Expects a complete URL, since Url is not prefixed here; returns the body only on status
        // 200, else null.
        HttpClient httpClient = getHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse httpResponse = httpClient.execute(get);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            return null;
        }
    }

    /**
     * Keys are appended as they are and only values go through Uri.encode; non-200 gives null and
     * exceptions reach the caller.
     */
    public static String getRequest(String url, Map<String, String> map)
            throws Exception {
        HttpClient httpClient = getHttpClient();
        log(url ,map);
        Set<String> set = map.keySet();
        StringBuffer stb = new StringBuffer(Url + url);
        stb.append("?");
        for (String s : set) {
            stb.append(s + "=" + Uri.encode(map.get(s)));
            stb.append("&");
        }
        // Drops the trailing "&", or the "?" when the map is empty: {id: "a b"} on "list" becomes
        // Url + "list?id=a%20b&", then Url + "list?id=a%20b".
        String getUrl = stb.toString().substring(0, stb.toString().length() - 1);
        HttpGet get = new HttpGet(getUrl);
        MyLog.log("get:" + getUrl);
        HttpResponse httpResponse = httpClient.execute(get);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return EntityUtils.toString(httpResponse.getEntity());
        } else {
            return null;
        }
    }

    // The tries of the request on this thread, so requests running side by side keep their own.
    public static ThreadLocal<Integer> postTries = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            // postRequest raises it per attempt, resets it to 0 on success and leaves -1 after
            // giving up.
            return 0;
        }
    };

    /**
     * A non-200 status or any exception retries recursively while the counter is below 4, so one
     * call makes at most four attempts: the counter goes 1, 2, 3, 4, and at 4 it becomes -1 and
     * null is returned.
     */
    public static String postRequest(String url, Map<String, String> rawParams) {
        // Each retry needs the relative path, because url is overwritten with the full address
        // below and would otherwise get Url prefixed twice.
        String path = url;


        try {
            // Clears the -1 left by an earlier call that gave up, so this call gets its full four
            // attempts.
            if (postTries.get() < 0)
                postTries.set(0);
            postTries.set(postTries.get() + 1);
            HttpClient httpClient = getHttpClient();
            url = getUrl(url);
            log(url ,rawParams);
            HttpPost post = new HttpPost(url);
            StringBuffer sb = new StringBuffer(url);
            // 设置参数
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            for (String key : rawParams.keySet()) {
                params.add(new BasicNameValuePair(key, rawParams.get(key)));
                sb.append(key + "=" + rawParams.get(key));
            }
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse httpResponse = httpClient.execute(post);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                MyLog.log("String result:" + result);
                postTries.set(0);
                return result;
            } else {
                if (postTries.get() < 4) {
                    return postRequest(path, rawParams);
                } else {
                    postTries.set(-1);
                }
                return null;
            }

        } catch (Exception e) {
            MyLog.log("", e);
            e.printStackTrace();
            if (postTries.get() < 4) {
                return postRequest(path, rawParams);
            } else {
                postTries.set(-1);
                return null;
            }
        }

    }

    /**
     * Builds a log line only, with unencoded values: {a: "1", b: "2"} gives url + "?a=1&b=2" after
     * the leading "&" is cut; an empty map logs the bare URL.
     */
    private static void log(String url,Map<String, String> rawParams) {
        String s = "";
        Set<String> keys = rawParams.keySet();
        for (String key : keys) {
            String value = rawParams.get(key);
            key = "&" + key + "=" + value;
            s += key;
        }
        if (s.length()>2) {
            url += "?"+ s.substring(1, s.length());
        }
        MyLog.log(url);
    }


    // 默认请求地址
    private static String getUrl(String url) {
        return Url + url;
    }

    /**
     * Sends one file as multipart/form-data in a part named file1, with the name after the last
     * "/" of filePath, and map entries as encoded query parameters. Returns the trimmed UTF-8
     * reply, or null on any exception; the connection is disconnected either way.
     */
    public static String upload(String servlet, Map<String, String> map,
                                String filePath) {
        HttpURLConnection con = null;
        try {
            String end = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";

            // ------------------------服务器地址---------------------------

            String url = Url + servlet + "?";

            Set<String> keys = map.keySet();
            int i = 0;
            for (String key : keys) {
                url += key + "=" + Uri.encode(map.get(key));
                // "&" goes only between pairs: two entries give "k1=v1&k2=v2", and an empty map
                // leaves a trailing "?".
                if (i < keys.size() - 1) {
                    url += "&";
                }
                i++;
            }
            MyLog.log(url);
            URL serUrl = new URL(url);

            con = (HttpURLConnection) serUrl
                    .openConnection();

            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);

            // ------------------------文件名-----------------------------
            String valueFileName = filePath.substring(
                    filePath.lastIndexOf("/") + 1, filePath.length());

            DataOutputStream ds = new DataOutputStream(
                    con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"file1\";filename=\"" + valueFileName
                    + "\"" + end);
            ds.writeBytes(end);

            // 每次写入1024bytes
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = -1;

            // Writes only the bytes each read returned, so the last partial chunk is not padded;
            // try-with-resources closes the file even if writing fails.
            try (FileInputStream fStream = new FileInputStream(filePath)) {
                while ((length = fStream.read(buffer)) != -1) {
                    // 向服务器端写文件
                    ds.write(buffer, 0, length);
                }
            }
            ds.writeBytes(end);
            // The closing boundary "--*****--" marks the end of the last part.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            ds.flush();

            InputStreamReader is = new InputStreamReader(con.getInputStream(), "UTF-8");

            StringBuffer response = new StringBuffer();
            int ch;
            while ((ch = is.read()) != -1) {
                response.append((char) ch);
            }
            System.out.println("上传成功" + response.toString().trim());
            is.close();
            ds.close();
            return response.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * For a non-200 status getInputStream returns null, readStream then throws on it, and the
     * catch turns that into a null result.
     */
    public static byte[] download(String servlet, Map<String, String> map) {
        try {

            String url = getUrl(servlet, map);
            InputStream inputStream = getInputStream(url);
            return readStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the whole body in memory and closes inStream, so the caller must not read it
     * afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        int len = -1;

        while ((len = inStream.read(buffer)) != -1) {

            outStream.write(buffer, 0, len);
        }
        outStream.close();

        inStream.close();

        return outStream.toByteArray();
    }

    /**
     * Sets only a 5-second connect timeout; the open response stream is returned for status 200,
     * otherwise null.
     */
    private static InputStream getInputStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            return conn.getInputStream();

        }
        return null;
    }

    // 根据下载文件参数得到下载文件地址
    public static String getUrl(String servlet, Map<String, String> map) {
        // A null map yields the bare Url and ignores servlet; "down" with {id: "7"} gives Url +
        // "down?id=7".
        String url = null;
        if (map != null) {
            url = Url + servlet + "?";

            Set<String> keys = map.keySet();
            int i = 0;
            for (String key : keys) {
                url += key + "=" + Uri.encode(map.get(key));
                if (i < keys.size() - 1) {
                    url += "&";
                }
                i++;
            }
            MyLog.log(url);
        } else {
            url = Url;
        }
        return url;

    }
}
