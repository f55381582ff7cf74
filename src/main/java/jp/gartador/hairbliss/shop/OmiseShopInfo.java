/*
 * Holds one store record as a serializable bean, with name, address, coordinates, company,
 * category, explanation, link, phone, hours, closing day, four images, app icon, app ID, shop code
 * and keyword, each set and read through plain accessors. An instance can also serve as a
 * container: it owns a list of OmiseShopInfo records plus a current page number. The list is
 * created or emptied by clearShopData and exposed by getOmiseShops as the same live object, so
 * callers fill it after clearing. Before the first clearShopData call the list is null.
 */
package jp.gartador.hairbliss.shop;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All field types are serializable, so the nested list of OmiseShopInfo records is serialized
 * along with the instance.
 */
public class OmiseShopInfo implements Serializable {
	// ID
	private int ID = 0;

	// 店舗名
	private String SHOP_NAME = "";

	// 住所
	private String ADDRESS = "";

	// 緯度
	private float LATITUDE = 0;

	// 経度
	private float LONGITUDE = 0;

	// アプリ会社名
	private String COMPANY_NAME = "";

	// カテゴリID
	private String ID_CATEGORY = "";

	// アプリ説明文
	private String TEXT_EXPLAIN = "";

	// 誘導先リンク
	private String URL = "";

	// 電話番号
	private String PHONE_NUMBER = "";

	// 営業時間
	private String WORK_TIME = "";

	// 定休日
	private String DAY_OFF = "";

	// 写真1
	private String IMAGE1 = "";

	// 2
	private String IMAGE2 = "";

	// 3
	private String IMAGE3 = "";

	// 4
	private String IMAGE4 = "";

	// APPアイコン
	private String APP_ICON = "";

	// アプリID
	private int APP_ID = 0;

	// OMISE shop code
	private String SHOP_CODE;

	// KEYWORD
	private String KEYWORD = "";

	/**
	 * Starts null; only clearShopData creates it, so call that before adding through
	 * getOmiseShops.
	 */
	private ArrayList<OmiseShopInfo> SHOP_DATA_OMISE_2_LIST = null;

	/**
	 * Plain stored value; nothing here derives or advances it.
	 */
	private int currentPage = 0;

	private int nextPage = 0;

	// 設定値クリア
	public void clearShopData() {
		// When the list holds items it is cleared in place, keeping the same object that earlier
		// getOmiseShops callers hold. Otherwise a new empty list is assigned, whether the field
		// was null or merely empty.
		if (SHOP_DATA_OMISE_2_LIST != null
				&& SHOP_DATA_OMISE_2_LIST.size() > 0) {
			SHOP_DATA_OMISE_2_LIST.clear();
		} else {
			// After either branch the field is non-null and empty, so getOmiseShops never returns
			// null once this method has run.
			SHOP_DATA_OMISE_2_LIST = new ArrayList<OmiseShopInfo>();

		}
	}

	// 設定値
	public void setLatitude(float LATITUDE) {
		// Stored as float: a value near 35 is kept to about 0.0000038 degrees, so finer digits are
		// rounded away.
		this.LATITUDE = LATITUDE;
	}

	public void setId(int ID) {
		this.ID = ID;
	}

	public void setShopName(String SHOP_NAME) {
		this.SHOP_NAME = SHOP_NAME;
	}

	// 参照値
	public int getId() {
		return ID;
	}

	// 設定値
	public void setLongitude(float LONGITUDE) {
		// Float storage near 139 gives steps of about 0.000015 degrees.
		this.LONGITUDE = LONGITUDE;
	}

	public void setAppId(int APP_ID) {
		this.APP_ID = APP_ID;
	}

	public void setAddress(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getShopName() {
		return SHOP_NAME;
	}

	// 設定値
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setCompanyName(String COMPANY_NAME) {
		this.COMPANY_NAME = COMPANY_NAME;
	}

	// 参照値
	public String getAddress() {
		return ADDRESS;
	}

	public void setIdCategory(String ID_CATEGORY) {
		this.ID_CATEGORY = ID_CATEGORY;
	}

	public float getLatitude() {
		return LATITUDE;
	}

	public void setTextExplain(String TEXT_EXPLAIN) {
		this.TEXT_EXPLAIN = TEXT_EXPLAIN;
	}

	public float getLongitude() {
		return LONGITUDE;
	}

	public void setUrl(String URL) {
		this.URL = URL;
	}

	public String getCompanyName() {
		return COMPANY_NAME;
	}

	public void setPhoneNumber(String PHONE_NUMBER) {
		this.PHONE_NUMBER = PHONE_NUMBER;
	}

	public String getIdCategory() {
		return ID_CATEGORY;
	}

	public void setWorkTime(String WORK_TIME) {
		this.WORK_TIME = WORK_TIME;
	}

	public String getTextExplain() {
		return TEXT_EXPLAIN;
	}

	public void setDayOff(String DAY_OFF) {
		this.DAY_OFF = DAY_OFF;
	}

	public String getUrl() {
		return URL;
	}

	public void setImage1(String IMAGE1) {
		this.IMAGE1 = IMAGE1;
	}

	public String getPhoneNumber() {
		return PHONE_NUMBER;
	}

	public void setImage2(String IMAGE2) {
		this.IMAGE2 = IMAGE2;
	}

	public String getWorkTime() {
		return WORK_TIME;
	}

	public void setImage3(String IMAGE3) {
		this.IMAGE3 = IMAGE3;
	}

	public String getDayOff() {
		return DAY_OFF;
	}

	public void setImage4(String IMAGE4) {
		this.IMAGE4 = IMAGE4;
	}

	public String getImage1() {
		return IMAGE1;
	}

	public void setAppIcon(String APP_ICON) {
		this.APP_ICON = APP_ICON;
	}

	public String getImage2() {
		return IMAGE2;
	}

	/**
	 * SHOP_CODE starts null, not empty like the other strings, so getShopCode returns null until
	 * this is called.
	 */
	public void setShopCode(String shop_code) {
		this.SHOP_CODE = shop_code;
	}

	public String getImage3() {
		return IMAGE3;
	}

	public void setKeyword(String KEYWORD) {
		this.KEYWORD = KEYWORD;
	}

	public String getImage4() {
		return IMAGE4;
	}

	public String getAppIcon() {
		return APP_ICON;
	}

	public int getAppId() {
		return APP_ID;
	}

	public String getShopCode() {
		return SHOP_CODE;
	}

	/**
	 * KEYWORD starts as an empty string, so this never returns null unless null was passed to
	 * setKeyword.
	 */
	public String getKeyword() {
		return KEYWORD;
	}

	// 参照値
	public ArrayList<OmiseShopInfo> getOmiseShops() {
		// Returns the live list rather than a copy; changes made by callers are visible through
		// this instance.
		return SHOP_DATA_OMISE_2_LIST;
	}

	public int getCurrentPage() {
		return currentPage;
	}

}
