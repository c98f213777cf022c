/*
 * Fetches the store catalogue for the current user from /Order/GetProducts and parses the JSON
 * reply into one MoneyBase holding products, cards, xueShi items and VIP pricing.
 * getResponseString builds a signed POST from the stored UserId and the current time. parseJson
 * reads the reply and also writes the isVip flag back into the shared Cookie store. parseJson
 * relies on mCookie, which only getResponseString assigns, so the request step must run on the
 * same instance before parsing.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.MoneyBase;
import com.garlaria.question.question_student.entity.Products;
import com.garlaria.question.question_student.entity.ProductsCard;
import com.garlaria.question.question_student.entity.VipData;
import com.garlaria.question.question_student.entity.XueShi;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商品、卡片、学时及会员信息
 */
public class GetProductsManager extends AbstractManager<MoneyBase> {

    private Context mContext;
    /**
     * Assigned only in getResponseString. If parseJson runs before a request, mCookie is null, the
     * NullPointerException at mCookie.set is caught, and parseJson returns null.
     */
    private Cookie mCookie;

    public GetProductsManager(Context context) {
        super(context);
        TAG = getClass().getSimpleName();
        mContext = context;

    }

    @Override
    protected String getResponseString(Bundle params) {

        mCookie = Cookie.getInstance(mContext);

        // Falls back to an empty string when no UserId has been stored, and the request is still
        // sent with that empty uid.
        String uid = mCookie.getShare().getString("UserId", "");

        List<BasicNameValuePair> _httpParams = new ArrayList<BasicNameValuePair>();
        _httpParams.add(new BasicNameValuePair("uid", uid));

        long _timestamp = System.currentTimeMillis();
        _httpParams.add(new BasicNameValuePair("timestamp",
                String.valueOf(_timestamp)));

        // The token is the MD5 of uid followed by the decimal timestamp with no separator: uid
        // "42" with timestamp 5000 hashes the string "425000". The same timestamp is also sent as
        // its own parameter.
        String _tk = User_MyMD5.MD5Encode(uid + _timestamp);
        _httpParams.add(new BasicNameValuePair("tk", _tk));

        CSInteraction cs = CSInteraction.getInstance();

        // The base URL comes from HostUrlUtil, given the cookie store. Only the raw responseString
        // is returned, and parsing is left to parseJson.
        String result = cs.requestServerWithPost(context, HostUrlUtil
                        .getInstance().getUrl(mCookie) + "/Order/GetProducts", _httpParams,
                false, false).responseString;
        return result;
    }

    @Override
    protected MoneyBase parseJson(String jsonString) {

        // Logs the whole raw reply at error level before parsing.
        Log.e("TAG", "===" + jsonString);
        MoneyBase base = null;
        try {

            // Created before any parsing, so a reply with a non-zero ResultType still returns an
            // object carrying ResultType and Message, with no items added.
            base = new MoneyBase();
            JSONObject jBase = new JSONObject(jsonString);
            base.ResultType = jBase.getInt("ResultType");
            base.Message = jBase.getString("Message");
            if (base.ResultType == 0) {
                JSONObject jAppendData = jBase.getJSONObject("AppendData");
                base.isVip = jAppendData.getInt("isVip");

                // Saves the VIP flag into the shared store before the rest of AppendData is read.
                // The flag therefore stays saved even if a later field is missing and the method
                // ends up returning null.
                mCookie.set("isVip", base.isVip);

                JSONArray jProducts = jAppendData.getJSONArray("products");

                // Each entry must carry every key read below. org.json getters throw on a missing
                // or mistyped key, which turns the whole result into null rather than skipping the
                // entry.
                for (int i = 0; i < jProducts.length(); i++) {

                    JSONObject jProduct = jProducts.getJSONObject(i);
                    Products products = new Products();
                    products.Id = jProduct.getString("Id");
                    products.Name = jProduct.getString("Name");
                    products.Price = jProduct.getDouble("Price");
                    products.OriginalPrice = jProduct
                            .getDouble("OriginalPrice");
                    products.Image = jProduct.getString("Image");
                    products.DescInfo = jProduct.getString("DescInfo");
                    base.productses.add(products);

                }

                // Card keys are read as lower-case name, data and type plus a capitalised Image. A
                // reply that spells any of them with different case counts as a missing key.
                JSONArray jCards = jAppendData.getJSONArray("card");

                for (int i = 0; i < jCards.length(); i++) {

                    JSONObject jCard = jCards.getJSONObject(i);
                    ProductsCard card = new ProductsCard();
                    card.name = jCard.getString("name");
                    card.data = jCard.getInt("data");
                    card.type = jCard.getInt("type");
                    card.Image = jCard.getString("Image");


                    base.productsCards.add(card);

                }


                // An empty xueShi array just leaves the list empty, but the array itself must be
                // present.
                JSONArray jXueShis = jAppendData.getJSONArray("xueShi");

                for (int i = 0; i < jXueShis.length(); i++) {

                    JSONObject jXueShi = jXueShis.getJSONObject(i);
                    XueShi xueShi = new XueShi();

                    xueShi.Id = jXueShi.getInt("Id");
                    xueShi.Name = jXueShi.getString("Name");
                    xueShi.Price = jXueShi.getDouble("Price");
                    xueShi.OriginalPrice = jXueShi.getDouble("OriginalPrice");
                    xueShi.Image = jXueShi.getString("Image");
                    xueShi.DescInfo = jXueShi.getString("DescInfo");
                    xueShi.BuyCount = jXueShi.getInt("BuyCount");
                    xueShi.ImageDesc = jXueShi.getString("ImageDesc");
                    
                    
                    base.xueShis.add(xueShi);

                }

                // vipData is required on success. Its price is read as a string, unlike the double
                // prices of the products and xueShi entries.
                JSONObject jVipData = jAppendData.getJSONObject("vipData");
                base.vipData = new VipData();
                base.vipData.price = jVipData.getString("price");
                base.vipData.desc  = jVipData.getString("desc");
            }

        } catch (Exception e) {
            // Any failure, including a JSON error or a null mCookie, discards the partly built
            // result. Callers therefore get a fully parsed MoneyBase, one carrying only a non-zero
            // ResultType and Message, or null.
            base = null;
            e.printStackTrace();
        }
        return base;

    }

}
