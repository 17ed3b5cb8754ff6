/*
 * Reads and writes four integer positions in the private "BDIX_TV" preferences file: the selected
 * favorite, link, player and channel. Each getter returns 0 when its key was never written. Each
 * setter saves with apply, which updates the in-memory values at once and writes to disk in the
 * background. The adapters read these values to restore selections, and WebAlertClient reads the
 * player choice.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public Integer getFavoritePosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE);

        // A missing key and a stored 0 both read as 0, so the two cannot be told apart.
        if (prefs.contains("Favorite_Position")) {
            return prefs.getInt("Favorite_Position", 0);
        }

        return 0;
    }

    /**
     * Positions are saved with no range check, so readers must compare them against the current
     * list size.
     */
    public void setFavoritePosition(Context context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE).edit();
        editor.putInt("Favorite_Position", position);
        editor.apply();
    }


    public Integer getLinkPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE);
        if (prefs.contains("Link_Position")) {
            return prefs.getInt("Link_Position", 0);
        }
        return 0;
    }

    public void setLinkPosition(Context context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE).edit();
        editor.putInt("Link_Position", position);
        editor.apply();
    }

    /**
     * WebAlertClient treats a stored 2 as the alternate player and any other value, including the
     * unset 0, as the default player.
     */
    public Integer getPlayerSelected(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE);
        if (prefs.contains("Player_Selected")) {
            return prefs.getInt("Player_Selected", 0);
        }
        return 0;
    }

    public void setPlayerSelected(Context context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE).edit();
        editor.putInt("Player_Selected", position);
        editor.apply();
    }

    /**
     * Uses the same file and the same default of 0 as the other positions.
     */
    public Integer getChannelPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE);
        if (prefs.contains("Channel_Position")) {
            return prefs.getInt("Channel_Position", 0);
        }
        return 0;
    }

    public void setChannelPosition(Context context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "BDIX_TV", Context.MODE_PRIVATE).edit();
        editor.putInt("Channel_Position", position);
        editor.apply();
    }

}
