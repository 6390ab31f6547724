package tech.torvotec.neighborhood.utils;

/**
 * One dashboard entry: an image and a title, plus the number of items behind it as text (an
 * integer string, "0" for a new entry). Not to be confused with android.view.Menu.
 */
public class Menu {
    private final int imageId;
    private final String title;
    private final String count;

    public Menu(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
        this.count = "0";
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }
}
