/*
 * One tab page that shows a web page in a WebView with pull-to-refresh. newInstance stores the tab
 * position and the whole tab list in the arguments Bundle. onCreateView reads them back and loads
 * the URL of that one tab. Because both values live in the arguments, they survive the fragment
 * being recreated.
 */
package app.channel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardera.bdixtv.R;

import java.util.ArrayList;

public class WebViewFragment extends Fragment {
    public WebView webView;
    /**
     * Bundle key for the tab index. The tab list uses the literal key "tabsList".
     */
    public static String ARG_POSITION = "arg_position";

    public static WebViewFragment newInstance(int position, ArrayList<TabItem> tabs) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putParcelableArrayList("tabsList",tabs);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        webView = view.findViewById(R.id.webView);
        // Get the position argument
        int position = getArguments().getInt(ARG_POSITION);
        // Set the content for the position in the webView
        ArrayList<TabItem> tabs = getArguments().getParcelableArrayList("tabsList");
        // position must be a valid index into the list passed to newInstance, or get throws.
        webView.loadUrl(tabs.get(position).url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        swipeRefreshLayout.setOnRefreshListener(() -> {
            webView.reload();
            // The refresh indicator is cleared as soon as reload is requested, so the spinner
            // stops before the page finishes loading.
            swipeRefreshLayout.setRefreshing(false);
        });
        return view;
    }


}
