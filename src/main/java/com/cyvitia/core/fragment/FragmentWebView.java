package com.cyvitia.core.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page or an inline HTML text, as given by newUriArgs or newHtmlArgs.
 */
public class FragmentWebView extends Fragment {

	private static final String ARG_URI = "arg_uri";
	private static final String ARG_HTML = "arg_html";

	/**
	 * Each bundle is meant for setArguments. onCreateView needs the arguments from one of the two
	 * factories.
	 */
	public static Bundle newUriArgs(final Uri uri) {
		final Bundle args = new Bundle();
		args.putParcelable(ARG_URI, uri);
		return args;
	}

	public static Bundle newHtmlArgs(final String html) {
		final Bundle args = new Bundle();
		args.putString(ARG_HTML, html);
		return args;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final WebView webView = new WebView(getActivity());
		// Links open in this view rather than in a browser app.
		webView.setWebViewClient(new WebViewClient());
		final Bundle args = getArguments();
		// A Uri takes precedence; only without one is the HTML text shown.
		final Uri uri = args.getParcelable(ARG_URI);
		if (uri != null)
			webView.loadUrl(uri.toString());
		else
			webView.loadDataWithBaseURL(null, args.getString(ARG_HTML), "text/html", "UTF-8", null);
		return webView;
	}
}
