/*
 * Interface with no methods. Lookups go through a concrete implementation, which FavoriteLoadTask
 * casts to in order to call findByFavoriteId.
 */
package app.channel;

public interface FavoriteDao {
}
