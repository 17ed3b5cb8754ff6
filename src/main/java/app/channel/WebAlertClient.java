/*
 * Turns a JavaScript alert from a page into the start of playback. The alert text is taken as a
 * stream address and the activity's web view is cleared. The address then goes to one of
 * PlayerActivity's two players, along with the current channel and this client's index.
 */
package app.channel;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gardera.bdixtv.PlayerActivity;

public class WebAlertClient extends WebChromeClient {

    public final PlayerActivity activity;
    public final int index;

    public WebAlertClient(PlayerActivity activity, int index) {
        super();
        this.activity = activity;
        this.index = index;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  {
        // Confirming dismisses the alert at once, and returning true tells the WebView that no
        // dialog is needed.
        result.confirm();
        activity.webView.loadUrl("about:blank");

        if (message.startsWith("http:") || message.startsWith("https:")) {
            // A stored player choice of 2 sends the address to the alternate player. Any other
            // value, including the unset 0, uses the default player.
            if (activity.prefsStore.getPlayerSelected(activity).intValue() == 2) {
                activity.playInAlternatePlayer(message, activity.channelPosition, index);
            } else {
                activity.playInDefaultPlayer(message, activity.channelPosition, index);
            }
        } else {
            if (activity.prefsStore.getPlayerSelected(activity).intValue() == 2) {
                activity.playInAlternatePlayer("http:" + message, activity.channelPosition, index);
            } else {
                activity.playInDefaultPlayer("http:" + message, activity.channelPosition, index);
            }
        }

        // Hides the loading view once playback has been handed off.
        activity.loadingView.setVisibility(View.GONE);
        return true;
    }

}
