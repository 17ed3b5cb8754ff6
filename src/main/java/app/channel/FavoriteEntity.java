/*
 * Plain holder for one saved favorite's id, name, logo, featured value and selection flag.
 * FavoritesAdapter reads and writes these public fields directly.
 */
package app.channel;

public class FavoriteEntity {
    public int rowId;

    public String favoriteId;

    public String favoriteName;

    public String favoriteLogo;

    public String favoriteFeatured;

    public boolean favoriteSelected;

}
