/*
 * Plain JUnit tests for the shop parsers and records. ShopInfoParser and ShopCategoryParser are
 * fed fixed XML strings, ShopSetting is set through its string setters, and two shop-info records
 * are checked through a Java serialization round trip. Each parser test parses its constant, reads
 * the shops back by index or id, then empties the list and checks that it stays empty.
 */
package jp.gartador.hairbliss.shop;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ShopTest {

    /**
     * The first shops element fills every field checked; the second has only a name and an
     * extension.
     */
    private static final String SHOP_INFO = "<response>"
            + "<shops><id>1</id><shop_name>本店</shop_name><shop_tel>03-1111-2222</shop_tel>"
            + "<latitude>35.68</latitude><longitude>139.76</longitude><top_image_link>img.example.com/1.png</top_image_link></shops>"
            + "<shops><id>2</id><shop_name>駅前店</shop_name><shop_extension>{\"parking\":\"5\"}</shop_extension></shops>"
            + "</response>";

    /**
     * Shop 1 has a link without a scheme, flags 1 and 0, and a JSON extension with a null note.
     * Shop 2 has a full https link, flags 0 and 1, and an extension that is not JSON.
     */
    private static final String SHOP_CATEGORY = "<response><shops>"
            + "<shop><id>1</id><shop_name>本店</shop_name><category_id>3</category_id><latitude>35.68</latitude>"
            + "<longitude>139.76</longitude><top_image_link>img.example.com/1.png</top_image_link>"
            + "<first_shop_flag>1</first_shop_flag><shop_reservation_flag>0</shop_reservation_flag>"
            + "<shop_extension>{\"parking\":\"5\",\"note\":null}</shop_extension></shop>"
            + "<shop><id>2</id><shop_name>駅前店</shop_name><top_image_link>https://img.example.com/2.png</top_image_link>"
            + "<first_shop_flag>0</first_shop_flag><shop_reservation_flag>1</shop_reservation_flag>"
            + "<shop_extension>not json</shop_extension></shop>"
            + "</shops></response>";

    @Test
    public void shopInfoParserReadsEachShopAndCommitsFromTheEnd() {
        ShopInfoParser parser = new ShopInfoParser();
        assertTrue(parser.parse(SHOP_INFO));
        ArrayList<ShopInfoParser> shops = parser.getShops();
        assertEquals(2, shops.size());
        assertEquals(1, shops.get(0).getId());
        assertEquals("本店", shops.get(0).getShopName());
        assertEquals("03-1111-2222", shops.get(0).getTel());
        assertEquals(35.68f, shops.get(0).getLatitude(), 0);
        assertEquals(139.76f, shops.get(0).getLongitude(), 0);
        // このパーサはスキームを付けない
        assertEquals("img.example.com/1.png", shops.get(0).getTopImageLink());
        assertEquals("駅前店", shops.get(1).getShopName());

        // reverseShops leaves the list taken earlier empty and provides a new list in reverse
        // order, so shop 2 comes first.
        parser.reverseShops();
        assertEquals(0, shops.size());
        assertEquals(2, parser.getShops().get(0).getId());

        // commitLastShop copies the last shop in the list, shop 1, into the parser itself and
        // removes it, leaving one shop.
        parser.commitLastShop();
        assertEquals(1, parser.getId());
        assertEquals("本店", parser.getShopName());
        assertEquals(1, parser.getShops().size());

        parser.clearShops();
        assertEquals(0, parser.getShops().size());
        // Unclosed XML makes parse return false.
        assertFalse(parser.parse("<response><shops>"));
    }

    @Test
    public void shopCategoryParserReadsEachShopWithFlagsLinksAndExtension() {
        ShopCategoryParser parser = new ShopCategoryParser();
        assertTrue(parser.parse(SHOP_CATEGORY));
        assertEquals(2, parser.getShops().size());

        ShopCategoryParser first = parser.findShop(1);
        assertEquals("本店", first.getShopName());
        assertEquals(3, first.getCategoryId());
        assertEquals(35.68f, first.getLatitude(), 0);
        assertEquals(139.76f, first.getLongitude(), 0);
        // A link without a scheme gets an https scheme added, while shop 2's full link stays as
        // given.
        assertEquals("https://img.example.com/1.png", first.getTopImageLink());
        // Flag text 1 reads as true and 0 as false.
        assertTrue(first.isFirstShop());
        assertFalse(first.isReservationFlag());

        ShopCategoryParser second = parser.findShop(2);
        assertEquals("https://img.example.com/2.png", second.getTopImageLink());
        assertFalse(second.isFirstShop());
        assertTrue(second.isReservationFlag());

        // Extension lookups return the value text. A JSON null, a missing key, an extension that
        // is not JSON, or an unknown shop id all give null.
        assertEquals("5", parser.getExtensionValue(1, "parking"));
        assertNull(parser.getExtensionValue(1, "note"));
        assertNull(parser.getExtensionValue(1, "missing"));
        assertNull(parser.getExtensionValue(2, "parking"));
        assertNull(parser.getExtensionValue(9, "parking"));
        // 自身の id (既定 0) は自身を返す
        assertSame(parser, parser.findShop(0));

        parser.clearShops();
        assertNull(parser.findShop(1));
    }

    @Test
    public void shopSettingConvertsFlagsAndNumbers() {
        ShopSetting setting = new ShopSetting();
        setting.setEnabled("1");
        // Only "1" counts as true, so "true" leaves pinned false.
        setting.setPinned("true");
        setting.setCategoryId("12");
        setting.setDisplayOrder("3");
        assertTrue(setting.isEnabled());
        assertFalse(setting.isPinned());
        assertEquals(12, setting.getCategoryId());
        assertEquals(3, setting.getDisplayOrder());
        setting.setEnabled("0");
        assertFalse(setting.isEnabled());
        try {
            // A non-number throws NumberFormatException and keeps the previous order, 3.
            setting.setDisplayOrder("first");
            fail();
        } catch (NumberFormatException e) {
            assertEquals(3, setting.getDisplayOrder());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void shopInfoRecordsClearTheirListAndSurviveSerialization() throws Exception {
        AppleShopInfo apple = new AppleShopInfo();
        // The list is null until clearShopData creates it.
        assertNull(apple.getAppleShops());
        apple.clearShopData();
        AppleShopInfo appleShop = new AppleShopInfo();
        appleShop.setShopName("本店");
        appleShop.setLatitude(35.68f);
        apple.getAppleShops().add(appleShop);
        apple.setCurrentPage(2);
        AppleShopInfo appleCopy = copy(apple);
        // The copy keeps the page number and the nested shop's name and latitude.
        assertEquals(2, appleCopy.getCurrentPage());
        assertEquals("本店", appleCopy.getAppleShops().get(0).getShopName());
        assertEquals(35.68f, appleCopy.getAppleShops().get(0).getLatitude(), 0);
        ArrayList<AppleShopInfo> appleShops = apple.getAppleShops();
        // A later clearShopData empties the same list in place, as the reference taken earlier
        // shows.
        apple.clearShopData();
        assertEquals(0, appleShops.size());

        // The same list creation, copy and clearing checks hold for OmiseShopInfo, using its shop
        // code.
        OmiseShopInfo omise = new OmiseShopInfo();
        omise.clearShopData();
        OmiseShopInfo omiseShop = new OmiseShopInfo();
        omiseShop.setShopCode("S01");
        omise.getOmiseShops().add(omiseShop);
        OmiseShopInfo omiseCopy = copy(omise);
        assertEquals("S01", omiseCopy.getOmiseShops().get(0).getShopCode());
        omise.clearShopData();
        assertEquals(0, omise.getOmiseShops().size());
    }
}
