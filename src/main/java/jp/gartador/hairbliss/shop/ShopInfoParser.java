/*
 * Parses a shop-information response into a list of shop records, each held in another
 * ShopInfoParser instance. onStartElement adds an empty record when a "shops" element starts, and
 * onElementValue fills the newest record field by field while the current element is "shops". A
 * caller can then take the last record's values onto the holder itself with commitLastShop, which
 * removes that record from the list, or flip the list's order with reverseShops. Unlike
 * ShopCategoryParser, the top image link is stored as received, and the image ID arrives under
 * "image_id".
 */
package jp.gartador.hairbliss.shop;

import java.util.ArrayList;
import java.util.ListIterator;

import jp.gartador.hairbliss.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoParser extends ResponseParser {
    /**
     * Label string kept on each instance; nothing in this class reads it.
     */
    private String tag = "ShopInfoData";

    /**
     * Remembers the element name from the latest onElementValue call; it is only written here.
     */
    private String currentElement;
    // データアクティブフラグ
    private boolean active = false;

    private int id = 0;
    // 店舗名
    private String shopName = "";

    //店舗の説明文
    private String explain = "";

    //郵便番号
    private String zip = "";

    //都道府県、市区町村、住所詳細
    private String address = "";

    //電話番号
    private String tel = "";

    //営業時間
    private String openHours = "";

    //定休日
    private String holiday = "";

    //ホームページリンク
    private String url = "";
    //メールアドレス
    private String email = "";

    //LINE ID
    private String lineId = "";

    //Twitter URL
    private String twitterUrl = "";

    //FaceBookURL
    private String facebookUrl = "";

    //ブログURL
    private String blogUrl = "";

    //ID
    private String imageId = "";

    //Image link
    private String topImageLink = "";

    //緯度
    private float latitude = 0;

    // 経度
    private float longitude = 0;

    private JSONObject extension = null;

    /**
     * Records in arrival order; incoming values always go to the last one.
     */
    private ArrayList<ShopInfoParser> shops = new ArrayList<ShopInfoParser>();

    // 設定値クリア
    public void clearShops() {
        // Emptying the old list before replacing it means lists already obtained from getShops are
        // cleared too.
        if (this.shops != null && this.shops.size() != 0) {
            this.shops.clear();
        }
        this.shops = new ArrayList<ShopInfoParser>();
    }

    @Override
    protected void onStartElement(String name) {
        // The element name is the plural "shops", so each such start element begins one record.
        if (name.equals("shops")) {
            ShopInfoParser data = new ShopInfoParser();
            this.shops.add(data);
        }

    }

    @Override
    protected void onElementValue(String currentElement, String name, String value) {
        // Recorded before the check below, so it reflects every reported element, not only
        // "shops".
        this.currentElement = currentElement;
        if (currentElement.equals("shops")) {
            // Values seen before any "shops" element has started are discarded, since no record
            // exists yet.
            if (shops.size() <= 0) {
                return;
            }
            // Integer.valueOf and Float.valueOf below throw on non-numeric text, and that
            // exception leaves this hook with the record only partly filled.
            ShopInfoParser shop = shops.get(shops.size() - 1);
            if (name.equals("id")) {
                shop.id = Integer.valueOf(value);
            } else if (name.equals("shop_name")) {
                shop.shopName = value;
            } else if (name.equals("shop_url")) {
                shop.url = value;
            } else if (name.equals("shop_zip")) {
                shop.zip = value;
            } else if (name.equals("shop_email")) {
                shop.email = value;
            } else if (name.equals("shop_address")) {
                shop.address = value;
            } else if (name.equals("shop_tel")) {
                shop.tel = value;
            } else if (name.equals("shop_open_hours")) {
                shop.openHours = value;
            } else if (name.equals("shop_holiday")) {
                shop.holiday = value;
            } else if (name.equals("shop_blog_url")) {
                shop.blogUrl = value;
            } else if (name.equals("shop_line_id")) {
                shop.lineId = value;
            } else if (name.equals("shop_twitter_url")) {
                shop.twitterUrl = value;
            } else if (name.equals("shop_facebook_url")) {
                shop.facebookUrl = value;
            } else if (name.equals("shop_explain")) {
                shop.explain = value;
            } else if (name.equals("latitude")) {
                shop.latitude = Float.valueOf(value);
            } else if (name.equals("longitude")) {
                shop.longitude = Float.valueOf(value);
            } else if (name.equals("image_id")) {
                shop.imageId = value;
            } else if (name.equals("top_image_link")) {
                // Stored exactly as received, with no scheme added, so a link without "http" stays
                // relative.
                shop.topImageLink = value;
            } else if (name.equals("shop_extension")) {
                // Null or empty text is skipped, and text that is not valid JSON is silently
                // ignored, leaving extension at its earlier value.
                if (value != null && value.length() > 0) {
                    try {
                        shop.extension = new JSONObject(value);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    // 最後の店舗の値を自身に写し、リストから取り除く
    public void commitLastShop() {
        // Requires at least one record: with an empty list, get(-1) throws
        // IndexOutOfBoundsException. The extension object is not copied to the holder.
        ShopInfoParser shop = shops.get(shops.size() - 1);
        id = shop.id;
        shopName = shop.shopName;
        explain = shop.explain;
        zip = shop.zip;
        address = shop.address;
        tel = shop.tel;
        openHours = shop.openHours;
        holiday = shop.holiday;
        url = shop.url;
        email = shop.email;
        lineId = shop.lineId;
        twitterUrl = shop.twitterUrl;
        facebookUrl = shop.facebookUrl;
        blogUrl = shop.blogUrl;
        imageId = shop.imageId;
        topImageLink = shop.topImageLink;
        latitude = shop.latitude;
        longitude = shop.longitude;

        // Removing the record makes the next call take the one before it; with records [A, B, C],
        // two calls leave the holder with B's values and the list holding only A.
        shops.remove(shop);
    }

    @Override
    protected void onEndElement(String localName) {

    }

    /**
     * Produces a new list in reverse order; [A, B, C] becomes [C, B, A].
     */
    public void reverseShops() {
        // An empty or single-record list is left as the same object, so existing references stay
        // valid in that case.
        if (shops.size() < 2) {
            return;
        }
        ArrayList<ShopInfoParser> shopsReversed = new ArrayList<>();
        // Starting the iterator at size() places it after the last element, so previous() walks
        // from the end back to the start.
        ListIterator<ShopInfoParser> li = shops.listIterator(shops.size());
        while (li.hasPrevious()) {
            shopsReversed.add(li.previous());
        }
        // The old list is emptied before being replaced, so any reference from an earlier getShops
        // call now sees no records.
        shops.clear();
        shops = null;
        shops = shopsReversed;
    }

    public int getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }


    public String getExplain() {
        return explain;
    }

    public String getZip() {
        return zip;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getOpenHours() {
        return openHours;
    }

    public String getHoliday() {
        return holiday;
    }

    public String getUrl() {
        return url;
    }

    public String getEmail() {
        return email;
    }


    public String getLineId() {
        return lineId;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public String getTopImageLink() {
        return topImageLink;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    /**
     * Returns the live list; after reverseShops or clearShops call this again to get the current
     * one.
     */
    public ArrayList<ShopInfoParser> getShops() {
        return this.shops;
    }
}
