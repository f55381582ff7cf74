/*
 * Parses a shop-category response into a list of shop records, each record being another
 * ShopCategoryParser instance that only holds data. onStartElement appends a fresh record whenever
 * a "shop" element starts, and onElementValue writes each value reported inside a "shop" element
 * to the most recently appended record, converting numbers, "1"-style flags, scheme-less image
 * links and an embedded JSON extension on the way. After parsing, callers read the records through
 * getShops, look one up by ID with findShop, or pull a single extension string with
 * getExtensionValue. The holder instance itself keeps its own defaults, and findShop checks those
 * before the list.
 */
package jp.gartador.hairbliss.shop;

import java.util.ArrayList;

import jp.gartador.hairbliss.parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCategoryParser extends ResponseParser {
    // タグ名保存用
    private String tag = "ShopCategoryData";
    // データアクティブフラグ
    private boolean active = false;

    private int id = 0;
    // 店舗名
    private String shopName = "";

    // カテゴリID
    private int categoryId = 0;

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

    //店舗URL
    private String url = "";
    //店舗メールアドレス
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

    /**
     * Set only by a "first_shop_flag" value; exactly "1" gives true, anything else false.
     */
    private boolean firstShop = false;

    // 予約URL
    private String reservationUrl = "";

    // 予約導線
    private boolean reservationFlag;

    // 経度
    private float longitude = 0;

    /**
     * Stays null when no "shop_extension" value arrives or the value is not valid JSON.
     */
    private JSONObject extension = null;

    /**
     * Records in the order their "shop" elements started; the last one is always the target of
     * incoming values.
     */
    private ArrayList<ShopCategoryParser> shops = new ArrayList<ShopCategoryParser>();

    /**
     * Resolves the record through findShop, then reads one key from its extension JSON. A null
     * result means no such record, no extension, a missing or JSON-null key, or a getString
     * failure, so callers cannot tell these cases apart.
     */
    public String getExtensionValue(int shopId, String key) {
        ShopCategoryParser parser = findShop(shopId);
        if (parser == null) {
            return null;
        }
        JSONObject shopExtension = parser.getExtension();
        // isNull is true both for an absent key and for an explicit JSON null, so both return null
        // here.
        if (shopExtension == null || shopExtension.isNull(key)) {
            return null;
        }
        try {
            return shopExtension.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the first match only, so with duplicate IDs in the list the earlier record wins.
     */
    public ShopCategoryParser findShop(int id) {
        // The holder's own id is checked first; it stays 0 when the holder never receives values
        // itself, so findShop(0) returns this holder rather than a list record with id 0.
        if (this.id == id) {
            return this;
        }
        for (ShopCategoryParser shop : this.shops) {
            if (shop.getId() == id) {
                return shop;
            }
        }
        return null;
    }

    // 設定値クリア
    public void clearShops() {
        // Clearing the old list first means any reference previously taken from getShops is
        // emptied, not just detached.
        if (this.shops != null && this.shops.size() != 0) {
            this.shops.clear();
        }
        this.shops = new ArrayList<ShopCategoryParser>();
    }

    @Override
    protected void onStartElement(String name) {
        // Each start of a "shop" element appends an empty record; values that follow fill it until
        // the next "shop" starts.
        if (name.equals("shop")) {
            ShopCategoryParser data = new ShopCategoryParser();
            this.shops.add(data);
        }
    }

    @Override
    protected void onElementValue(String currentElement, String name, String value) {
        ShopCategoryParser shop;
        // Values reported under any other current element are ignored.
        if (currentElement.equals("shop")) {
            // A value arriving before any "shop" element has started has no record to go into, so
            // it is dropped.
            if (shops.size() <= 0) {
                return;
            }
            shop = shops.get(shops.size() - 1);

            if (name.equals("id")) {
                // Integer.valueOf throws NumberFormatException on a non-numeric or null value,
                // which propagates out of this hook.
                shop.id = Integer.valueOf(value);
            } else if (name.equals("shop_name")) {
                shop.shopName = value;
            } else if (name.equals("category_id")) {
                shop.categoryId = Integer.valueOf(value);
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
                // Float.valueOf throws NumberFormatException on text that is not a number and
                // NullPointerException on null.
                shop.latitude = Float.valueOf(value);
            } else if (name.equals("longitude")) {
                shop.longitude = Float.valueOf(value);
            } else if (name.equals("shop_image_id")) {
                shop.imageId = value;
            } else if (name.equals("top_image_link")) {
                // スキームが無いリンクには https:// を付ける
                shop.topImageLink = value;
                if (!shop.topImageLink.contains("http")) {
                    shop.topImageLink = "https://" + value;

                }


            } else if (name.equals("first_shop_flag")) {
                // Exact match only: "1" gives true, while "true" or "01" give false; a null value
                // throws NullPointerException.
                if (value.equals("1")) {
                    shop.firstShop = true;
                } else {
                    shop.firstShop = false;
                }

            } else if (name.equals("shop_reservation_url")) {
                shop.reservationUrl = value;

            } else if (name.equals("shop_reservation_flag")) {
                // Same rule as first_shop_flag: only the string "1" enables the reservation path.
                if (value.equals("1")) {
                    shop.reservationFlag = true;
                } else {
                    shop.reservationFlag = false;
                }

            } else if (name.equals("shop_extension")) {
                // Empty or null text leaves the extension unchanged; invalid JSON is swallowed and
                // also leaves it unchanged, normally null.
                if (value != null && value.length() > 0) {
                    try {
                        shop.extension = new JSONObject(value);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    /**
     * No closing work is needed, because each record is complete as soon as its values have been
     * assigned.
     */
    @Override
    protected void onEndElement(String localName) {

    }

    public String getShopName() {
        return shopName;
    }


    public int getCategoryId() {
        return categoryId;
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

    public boolean isFirstShop() {
        return firstShop;
    }

    public String getReservationUrl() {
        return reservationUrl;
    }

    public boolean isReservationFlag() {
        return reservationFlag;
    }

    public float getLongitude() {
        return longitude;
    }

    /**
     * Returns the live list; clearShops replaces it, so callers should fetch it again after
     * clearing.
     */
    public ArrayList<ShopCategoryParser> getShops() {
        return this.shops;
    }


    public JSONObject getExtension() {
        return extension;
    }

}
