/*
 * Holds one display setting: a category ID, display order, texts, icon URL, link, enabled and
 * pinned flags and a note. Numeric and flag setters take strings and convert them, so input text
 * decides the stored values.
 */
package jp.gartador.hairbliss.shop;

public class ShopSetting {

    private int categoryId;
    private int displayOrder;

    private String title = "";
    private String subtitle = "";
    private String description = "";
    private String iconUrl = "";
    private String link = "";

    private boolean enabled = false;
    private String note = "";
    private boolean pinned = false;

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Integer.valueOf throws NumberFormatException for non-numeric or null text, leaving the
     * previous value; "12" stores 12.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = Integer.valueOf(categoryId);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Same conversion as setCategoryId: "3" stores 3, while "3.0" or "" throws
     * NumberFormatException.
     */
    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = Integer.valueOf(displayOrder);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getNote() {
        return note;
    }

    // "1" のときのみ有効
    public void setEnabled(String enabled) {
        // A null argument throws NullPointerException, because equals is called on the argument
        // itself.
        if (enabled.equals("1")) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * Only the exact string "1" pins; "true" or "01" unpin, and null throws NullPointerException.
     */
    public void setPinned(String pinned) {
        if (pinned.equals("1")) {
            this.pinned = true;
        } else {
            this.pinned = false;
        }
    }

}
