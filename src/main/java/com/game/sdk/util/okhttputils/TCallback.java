/*
 * Turns an OkHttp response body into a typed result and reports failures to subclass callbacks.
 * parseNetworkResponse reads the body and AES-decrypts it when none of the three expected keys are
 * found. It then cuts out the data, public_response and sign parts and parses public_response into
 * a ResultBean. When TTWAppService.sdkVersion is at least 440 it also checks an RSA signature. Any
 * failure is posted to the UI thread through onFaild and null is returned, and onResponse forwards
 * only non-null results to onSuccess.
 */
package com.game.sdk.util.okhttputils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.game.sdk.TTWAppService;
import com.game.sdk.util.DevLog;

import java.lang.reflect.Type;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TCallback<T> extends BaseCallback<T> {
    
    protected static final String CipherMethod = "AES/CBC/PKCS7PADDING";
    protected static final String KEY = "YOUR_AES_KEY";
    
    protected static final String VI = "d9d71b495a614afc";
    
    protected static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFZ0LzJbg7RRi+LX1660h+jxRP6JCwFWAe9W1NbRIrBvjJQ21oxK+fuhEV/ImDJT2E2/yoRe5+ZayWUsszu5UOGBkqUdFwZMf2tbhy9xkxp198PVsCY5LAwQUtVjG5cBovsGhmpdBSudY4B08kTDmdpKp28lLU6b4m0pOPwZMhAwIDAQAB";
    private Context mContext;
    /**
     * Gson target type for the data part; a list type is allowed because parsing goes through
     * getObjectOrListFromGson.
     */
    private Type type;//返回参数的数据结构
    /**
     * Written during parsing and read later by the posted runnables, so a second parse on the same
     * instance can change what a pending onFaild reports.
     */
    private ResultBean resultBean;
    private ResultBean resultResponse;
    
    public TCallback(Context context, Type type) {
        mContext = context;
        this.type = type;
    }
    
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String data = response.body().string();
        if (!TextUtils.isEmpty(data)) {
            // Order matters: index 0 is the payload key, 1 the public envelope, 2 the signature,
            // and the substring cuts below rely on that layout.
            String[] keys = new String[]{dataKey, "public_response", "sign"};
            // An empty map means none of the three keys appear as JSON, so the body is taken as
            // hex-encoded ciphertext.
            if (GsonUtil.getJsonListFromKeys(data, keys).size() == 0) {
                //解密后加载
                data = AES_Decrypt(data, KEY, VI);
            }
            DevLog.logE("TAG_JSON_" + dataKeyDesc, data + "");
            //判断JSON数据的完整性
            if (TextUtils.isEmpty(data)) {
                // The context must be an Activity because it is cast to one to reach the UI
                // thread; a null context suppresses the callback but still returns null.
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFaild(-1, "解析错误");
                        }
                    });
                }
                return null;
            }
            
            //从最外层实体转换实体
            Map<String, String> jsonListFromKeys = GsonUtil.getJsonListFromKeys(data, keys);
            String public_response = jsonListFromKeys.get(keys[1]);//获取String类型
            if (TextUtils.isEmpty(public_response)) {//如果是null的时候就要重新解析
                // Fallback cut when the value is not a plain string: for
                // ..."public_response":{...},"sign"... the +2 skips the closing quote and colon,
                // and the -2 drops the comma and quote before "sign".
                public_response = data.substring(data.lastIndexOf(keys[1]) + keys[1].length() + 2, data.lastIndexOf(keys[2]) - 2);
            }
            // Takes everything between the payload key and public_response, so for
            // "data":{"a":1},"public_response" it yields {"a":1}.
            String dataJson = data.substring(data.indexOf(keys[0]) + keys[0].length() + 2, data.lastIndexOf(keys[1]) - 2);//获取String类型的data数据,返回的不止data的数据，要多取几位
            Map<String, String> signValues = GsonUtil.getJsonListFromKeys(data, new String[]{keys[2]});
            String serverSign = signValues.get(keys[2]);
            //取不到sign时从原文中截取
            if (TextUtils.isEmpty(serverSign)) {
                // The +3 skips the quote, colon and opening quote, and the -1 drops the quote
                // before the final brace, so ..."sign":"abc"} gives abc.
                serverSign = data.substring(data.lastIndexOf(keys[2]) + keys[2].length() + 3, data.lastIndexOf("}") - 1);
            }
            resultBean = (ResultBean) GsonUtil.getObjectOrListFromGson(public_response, ResultBean.class);
            if (TTWAppService.sdkVersion >= 440) {
                //data,publicjson,sign
                String sign = ParamUtil.getSign(dataJson + public_response);
                // The signed text is ParamUtil.getSign of the raw data JSON followed by the raw
                // public_response, and serverSign is checked against it.
                boolean verify = RSA_verify(sign, serverSign);
                if (!verify) {
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFaild(resultBean == null ? -1 : resultBean.getCode(), "sign校验不一致！");
                            }
                        });
                    }
                    return null;
                }
            }
            if (resultBean != null) {
                // Only code 20000 leads to the data being parsed into T; any other non-null code
                // reports the server's sub_msg instead.
                if (resultBean.getCode() == 20000) {
                    T dataResultBean = (T) GsonUtil.getObjectOrListFromGson(dataJson, type);
                    // A null parse under code 20000 means the data part held an error object, so
                    // its sub_msg is reported, or "暂无数据" when that also fails to parse.
                    if (dataResultBean == null) {
                        //返回的是错误信息
                        resultResponse = (ResultBean) GsonUtil.getObjectOrListFromGson(dataJson, ResultBean.class);
                        String msg = "暂无数据";
                        if (resultResponse != null) {
                            msg = resultResponse.getSub_msg();
                        }
                        final String finalMsg = msg;
                        if (this.mContext != null) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFaild(resultBean.getCode(), finalMsg);
                                }
                            });
                        }
                    }
                    // May be null after a failure was already posted, and onResponse then skips
                    // onSuccess.
                    return dataResultBean;
                } else {
                    //返回的是错误信息
                    resultResponse = (ResultBean) GsonUtil.getObjectOrListFromGson(dataJson, ResultBean.class);
                    String msg = "暂无数据";
                    if (resultResponse != null) {
                        msg = resultResponse.getSub_msg();
                    }
                    final String finalMsg = msg;
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFaild(resultBean.getCode(), finalMsg);
                            }
                        });
                    }
                }
            }
            return null;
        }
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFaild(-1, "解析错误");
                }
            });
        }
        return null;
    }
    
    @Override
    public void onResponse(T response, int id) {
        // Null marks a failure already reported from parseNetworkResponse, so onSuccess runs only
        // for real results.
        if (response != null) {
            onSuccess(response, id);
        }
    }
    
    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        Log.e("TAG_CODE", e.toString() + "");
        // Transport errors always use code -1, the same code used for local parse failures.
        onFaild(-1, "网络异常");
    }
    
    /**
     * Hex-decodes the input, then decrypts with AES/CBC using the UTF-8 bytes of the key and IV.
     * Any failure, including bad hex, returns null, which the caller reports as a parse error.
     */
    public static String AES_Decrypt(String _str, String _key, String _iv) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(_iv.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(_key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance(CipherMethod);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] decryptedData = cipher.doFinal(hexStr2Bytes(_str));
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /*
     * Convert hex string to byte array
     */
    public static byte[] hexStr2Bytes(String s) {
        // Spaces are removed and letters upper-cased before pairing, so "1a ff" becomes "1AFF" and
        // yields bytes 0x1A and 0xFF (-1). An odd trailing character is dropped because the length
        // is halved with integer division.
        s = s.trim();
        s = s.replace(" ", "");
        s = s.toUpperCase(Locale.US);
        byte[] src = new byte[s.length() / 2];
        for (int i = 0; i < src.length; i++) {
            String s2 = ("0x" + s.substring(i * 2, i * 2 + 1) + s.substring(i * 2 + 1, i * 2 + 2));
            src[i] = (byte) (Integer.decode(s2) & 0xFF);
        }
        return src;
    }
    
    /**
     * Returns false on any Throwable, which also covers a null key from getKey. The original text
     * is hashed with its default-charset bytes.
     */
    private boolean RSA_verify(String origStr, String signStr) {
        boolean bRet = false;
        try {
            byte[] sign = android.util.Base64.decode(signStr, Base64.DEFAULT);
            //Create Signature
            Signature signetu = Signature.getInstance("SHA256withRSA");
            signetu.initVerify(getKey());
            signetu.update(origStr.getBytes());
            //Return result
            bRet = signetu.verify(sign);
        } catch (Throwable e) {
            bRet = false;
        }
        return bRet;
    }
    
    
    /**
     * The key string is Base64 DER in X.509 SubjectPublicKeyInfo form; null is returned on
     * failure, which RSA_verify then treats as a failed check.
     */
    private PublicKey getKey() {
        try {
            //Load key from Base64 string
            byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
            //Get public key
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * From parseNetworkResponse it runs on the UI thread through runOnUiThread; from onError it
     * runs on whichever thread calls onError.
     */
    public abstract void onFaild(int code, String msg);
    
    public abstract void onSuccess(T data, int id);
    
    /**
     * Empty hook that nothing in this class calls; subclasses may override it.
     */
    public void needLogin(String msg) {
    }
    
    
}
