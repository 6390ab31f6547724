package tech.torvotec.neighborhood.utils;

/**
 * One home-screen tile: its label, its drawable and its position code from IconUtil.
 */
public class IconModel {
    private final String iconName;
    private final int iconResource;
    private final int positionCode;

    public IconModel(String iconName, int iconResource, int positionCode) {
        this.iconName = iconName;
        this.iconResource = iconResource;
        this.positionCode = positionCode;
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconResource() {
        return iconResource;
    }
}
